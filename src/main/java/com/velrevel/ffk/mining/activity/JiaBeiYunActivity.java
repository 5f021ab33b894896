/*
 * Mining dashboard that shows the wallet balance and mining status. Queries run through
 * WalletProxy on a background HandlerThread (workHandler), and their results go as messages to a
 * main-looper Handler that updates the views. workHandler is created in initData and must exist
 * before onResume sends its first queries. The status query re-queues itself every 7 seconds, and
 * each status reply that says mining also triggers a fresh balance query. The last balance is kept
 * in maxCount and handed to the take-cash screen. Take-cash and history need a wallet account, so
 * without one they offer a route to wallet setup instead.
 */
package com.velrevel.ffk.mining.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.math.BigDecimal;

public class JiaBeiYunActivity extends BaseActivity implements View.OnClickListener{
    private TextView takeCash;
    private TextView iconSecret;
    private TextView history;
    private TextView miningState;
    private TextView balance;
    private RelativeLayout earnContainer;
    private ImageView miningStateIcon;
    private ImageView miningStateSmallIcon;

    /**
     * mainHandler runs on the UI thread and handles only the REFRESH codes; workHandler runs on
     * handlerThread and handles only the GET codes.
     */
    private Handler mainHandler;
    private HandlerThread handlerThread;
    private Handler workHandler;
    private final int MSG_GET_BALANCE = 0;
    private final int MSG_REFRESH_BALANCE = 1;
    private final int MSG_GET_STATUS = 2;
    private final int MSG_REFRESH_STATUS = 3;

    /**
     * Last balance received, unrounded. It stays 0 until the first balance reply arrives and is
     * passed to TakeCashActivity as a string.
     */
    private BigDecimal maxCount = new BigDecimal(0);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jia_bei_yun);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and prompts for wallet creation when no account exists, or for
        // login when the account exists but the session is not logged in.
        checkEthAccount();
    }





    @Override
    protected void initView() throws Exception {
        takeCash = (TextView) findViewById(R.id.take_cash);
        iconSecret = (TextView) findViewById(R.id.secret);
        history = (TextView) findViewById(R.id.history);
        miningState = (TextView) findViewById(R.id.state_text);
        balance = (TextView) findViewById(R.id.balance);
        earnContainer = (RelativeLayout) findViewById(R.id.earn_container);
        miningStateIcon = (ImageView) findViewById(R.id.state_icon);
        miningStateSmallIcon = (ImageView) findViewById(R.id.state_small);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("家贝云");
        mTitleBar.setTvTitleTextColor(Color.WHITE);
        mTitleBar.setTitleBarBackgroud(R.color.mining_gray_red);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before sending leaves at most one pending query of each kind, so returning to
        // the screen does not start a second polling loop.
        workHandler.removeMessages(MSG_GET_BALANCE);
        workHandler.removeMessages(MSG_GET_STATUS);
        workHandler.sendEmptyMessage(MSG_GET_BALANCE);
        workHandler.sendEmptyMessage(MSG_GET_STATUS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued queries and queued UI updates so polling pauses while the screen is not
        // visible; onResume starts it again.
        workHandler.removeMessages(MSG_GET_BALANCE);
        workHandler.removeMessages(MSG_GET_STATUS);
        mainHandler.removeMessages(MSG_REFRESH_BALANCE);
        mainHandler.removeMessages(MSG_REFRESH_STATUS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handlerThread != null) {
            // Quitting the looper ends the worker thread and discards any messages still queued on
            // it.
            handlerThread.getLooper().quit();
        }
    }

    @Override
    protected void initData() throws Exception {
        Log.i("devuser", "init ming url:" + SKSharePerfance.getInstance().getString(ServiceType.WEB3J_MINER_HOST.getValue(), getString(R.string.DEFAULT_MINING_URL)));
        // The proxy gets the mining host from preferences, or the default string resource, before
        // any balance or status query uses it.
        WalletProxy.getInstance().init(SKSharePerfance.getInstance().getString(ServiceType.WEB3J_MINER_HOST.getValue(), getString(R.string.DEFAULT_MINING_URL)));

        mainHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_BALANCE:
                        BigDecimal bigInteger = (BigDecimal) msg.obj;
                        maxCount = bigInteger;
                        // Display is rounded half-up to two decimals, for example 3.14159 shows as
                        // 3.14 and 2.675 as 2.68, while maxCount keeps the full value.
                        balance.setText("" + bigInteger.setScale(2, BigDecimal.ROUND_HALF_UP));
                        break;
                    case MSG_REFRESH_STATUS:
                        // The status arrives as a boxed Boolean and is unboxed by this cast.
                        boolean isMining = (boolean) msg.obj;
                        if(isMining) {
                            miningState.setText("挖矿中");
                            // While mining, each status reply refreshes the balance too, so the
                            // balance updates about every 7 seconds. Removing first avoids
                            // stacking balance queries.
                            workHandler.removeMessages(MSG_GET_BALANCE);
                            workHandler.sendEmptyMessage(MSG_GET_BALANCE);
                            miningStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.mining_start));
                            miningStateSmallIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_red));
                        } else {
                            miningState.setText("休息中");
                            miningStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.mining_stop));
                            miningStateSmallIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_gray));
                        }
                        break;
                }
            }
        };
        // The thread must be started before getLooper, so that the looper exists when workHandler
        // is built on it.
        handlerThread = new HandlerThread("jiabeiyun");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_GET_BALANCE:
                        SKLog.i(TAG, "mining account:" + SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(), getString(R.string.DEFAULT_MINING_ID)));

                        // This call runs on the worker thread, so the UI thread is not held while
                        // the balance is fetched for the stored wallet address or the default id.
                        BigDecimal bigInteger = WalletProxy.getInstance().getBanlance(SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(), getString(R.string.DEFAULT_MINING_ID)));
                        SKLog.i(TAG, "getBalance:" + bigInteger);
                        Message message = new Message();
                        message.what = MSG_REFRESH_BALANCE;
                        message.obj = bigInteger;
                        mainHandler.sendMessage(message);
                        break;
                    case MSG_GET_STATUS:
                        // 延续查询状态
                        workHandler.removeMessages(MSG_GET_STATUS);
                        // Together with the delayed send below, the removal above leaves exactly
                        // one future status query queued after each run.
                        boolean isMining = WalletProxy.getInstance().isMining();
                        SKLog.i(TAG, "isMining:" + isMining);

                        Message statusMsg = new Message();
                        statusMsg.what = MSG_REFRESH_STATUS;
                        statusMsg.obj = isMining;
                        mainHandler.sendMessage(statusMsg);

                        // Polling interval of 7*1000 = 7000 ms between status queries.
                        workHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, 7*1000);
                        break;
                }
            }
        };



    }

    @Override
    protected void setListener() throws Exception {
        takeCash.setOnClickListener(this);
        iconSecret.setOnClickListener(this);
        history.setOnClickListener(this);
        earnContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_cash:
                // With no wallet account, the dialog's listener opens MiningPwdSettingActivity
                // instead of the take-cash screen.
                if(TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this,
                            null,
                            "创建我的钱包账户，请前往设置",
                            "确定",
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JiaBeiYunActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });


                } else {
                    Intent takeIntent = new Intent(this, TakeCashActivity.class);
                    // The balance goes across unrounded, for example "12.3456789", not the
                    // two-decimal text shown on screen.
                    takeIntent.putExtra("maxCount", maxCount.toString());

                    startActivity(takeIntent);
                }
                break;
            case R.id.secret:
                Intent secreateIntent = new Intent(this, MiningSecreteActivity.class);
                startActivity(secreateIntent);
                break;
            case R.id.history:
                // History has the same account gate as take-cash.
                if(TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this,
                            null,
                            "创建我的钱包账户，请前往设置",
                            "确定",
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(JiaBeiYunActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });

                } else {
                    Intent historyIntent = new Intent(this, MiningHistoryActivity.class);
                    startActivity(historyIntent);
                }
                break;
            case R.id.earn_container:
                // The account and login prompts may appear, but the ad event list is opened in
                // every case.
                checkEthAccount();
                Intent intent = new Intent(mActivity, AdEventActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 校验以太坊账户是否已创建，并检查登录状态
     */
    private void checkEthAccount() {
        // A missing account is checked first; the login state is examined only when an account id
        // exists.
        String accountId = WalletProxy.getInstance().getAccountId();
        if(SKTextUtil.isNull(accountId)) { // 提示创建账户
            SKDialogUtil.showCommonDialog(this,
                    null,
                    getString(R.string.mining_createwallet_message),
                    "确定",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mActivity, MiningPwdSettingActivity.class);
                            startActivity(intent);
                        }
                    });
        } else if(!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(this);
        }
    }
}
