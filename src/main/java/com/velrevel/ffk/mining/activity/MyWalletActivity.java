/*
 * Shows the user's wallet balance and routes to the transfer, withdraw, receive and history
 * screens, each guarded by a prompt to create a wallet when no account exists. Balances are
 * fetched on a background HandlerThread and handed to a main-thread handler. That handler updates
 * the text and schedules the next fetch seven seconds later, forming a polling loop that onResume
 * starts and onStop cancels. A separate one-shot fetch reads the balance of a configured wallet
 * address into maxCount, which is passed to the withdraw screen. initData must have created both
 * handlers before onResume posts to workHandler.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.math.BigDecimal;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView balance;
    private TextView takeCash;
    private RelativeLayout pay;
    private RelativeLayout get;
    private RelativeLayout detail;
    private HandlerThread handlerThread;
    private Handler mainHandler;
    private Handler workHandler;
    /**
     * Balance of the configured wallet address, as text. It stays "0" until MSG_GET_MAX_BALANCE
     * completes, is written on the worker thread and is read when the withdraw screen is opened.
     */
    String maxCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views exist by the time the base class's
        // onCreate runs.
        setContentView(R.layout.activity_my_wallet);
        super.onCreate(savedInstanceState);
        // No account yet: the user is offered MiningPwdSettingActivity. Only the confirm button
        // has an action, and the rest of the screen still loads.
        if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
            SKDialogUtil.showCommonDialog(this, null, getString(R.string.mining_createwallet_message),
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MyWalletActivity.this, MiningPwdSettingActivity.class);
                            startActivity(intent);
                        }
                    });
        }
        SKLog.i(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending requests are removed first, so each resume leaves one balance request and one
        // max-balance request queued rather than stacking another polling loop.
        workHandler.removeMessages(MSG_GET_BALANCE);
        workHandler.removeMessages(MSG_GET_MAX_BALANCE);
        workHandler.sendEmptyMessage(MSG_GET_BALANCE);
        workHandler.sendEmptyMessage(MSG_GET_MAX_BALANCE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling both the worker's queued fetches and the main thread's pending refresh stops
        // the loop while the screen is not visible.
        workHandler.removeMessages(MSG_GET_BALANCE);
        workHandler.removeMessages(MSG_GET_MAX_BALANCE);
        mainHandler.removeMessages(MSG_REFRESH_BALANCE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the worker looper drops any queued fetches; handlerThread is assigned only in
        // initData, so it is null if that never ran.
        if (handlerThread != null) {
            handlerThread.getLooper().quit();
        }
    }

    @Override
    protected void initView() throws Exception {
        balance = (TextView) findViewById(R.id.balance);
        takeCash = (TextView) findViewById(R.id.take_cash);
        pay = (RelativeLayout) findViewById(R.id.transform_container);
        get = (RelativeLayout) findViewById(R.id.get_cash_container);
        detail = (RelativeLayout) findViewById(R.id.detail_container);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("我的钱包");
        mTitleBar.setTvTitleTextColor(Color.WHITE);
        mTitleBar.setTitleBarBackgroud(R.color.mining_gray_red);
    }

    /**
     * Codes shared by both handlers: 0 and 2 are handled by workHandler, and 1 by mainHandler.
     */
    private final int MSG_GET_BALANCE = 0;
    private final int MSG_REFRESH_BALANCE = 1;
    private final int MSG_GET_MAX_BALANCE = 2;

    @Override
    protected void initData() throws Exception {
        // The wallet service host comes from saved preferences, falling back to the
        // DEFAULT_MINING_URL string resource.
        WalletProxy.getInstance().init(SKSharePerfance.getInstance().getString(ServiceType.WEB3J_MINER_HOST.getValue(),
                getString(R.string.DEFAULT_MINING_URL)));

        mainHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_BALANCE:
                        // msg.obj is the BigDecimal fetched by the worker. It is cached in
                        // FFKConstants.balanceWeiBi and shown rounded half-up to two places, e.g.
                        // 12.345 shows as 12.35 and 3 as 3.00.
                        BigDecimal bigInteger = (BigDecimal) msg.obj;
                        FFKConstants.balanceWeiBi = bigInteger;
                        balance.setText(bigInteger.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                        // Each refresh schedules the next fetch 7 s later and replaces any pending
                        // one, so only one balance fetch stays queued.
                        workHandler.removeMessages(MSG_GET_BALANCE);
                        workHandler.sendEmptyMessageDelayed(MSG_GET_BALANCE, 7 * 1000);
                        break;
                }
            }
        };

        handlerThread = new HandlerThread("mywallet");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_GET_BALANCE:
                        SKLog.i(TAG, "mining account:" + WalletProxy.getInstance().getAccountId());
                        // Any duplicate queued fetch is cleared first. With no account id, the
                        // worker just re-checks every 7 s without touching the UI; once a balance
                        // is posted, the loop continues through mainHandler instead.
                        workHandler.removeMessages(MSG_GET_BALANCE);
                        if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                            workHandler.sendEmptyMessageDelayed(MSG_GET_BALANCE, 7 * 1000);
                            return;
                        }
                        BigDecimal bigInteger = WalletProxy.getInstance().getBanlance(WalletProxy.getInstance().getAccountId());
                        SKLog.i(TAG, "getBalance:" + bigInteger);
                        // The result is sent to the main thread because the TextView may only be
                        // updated there; mainHandler then schedules the next fetch.
                        Message message = new Message();
                        message.what = MSG_REFRESH_BALANCE;
                        message.obj = bigInteger;
                        mainHandler.sendMessage(message);
                        break;
                    case MSG_GET_MAX_BALANCE:
                        // One-shot: only onResume queues this fetch again. It reads the balance of
                        // the wallet address stored in preferences, or of the DEFAULT_MINING_ID
                        // resource, not the user's own account.
                        workHandler.removeMessages(MSG_GET_MAX_BALANCE);
                        BigDecimal maxDecimal = WalletProxy.getInstance().getBanlance(
                                SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(),
                                        getString(R.string.DEFAULT_MINING_ID)));
                        maxCount = maxDecimal + "";
                        SKLog.i(TAG, "get max balance:" + maxCount);
                        break;
                }
            }
        };
    }

    @Override
    protected void setListener() throws Exception {
        takeCash.setOnClickListener(this);
        pay.setOnClickListener(this);
        get.setOnClickListener(this);
        detail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action first requires an account id; without one, the same create-wallet prompt as
        // in onCreate is shown and no screen opens.
        switch (v.getId()) {
            case R.id.take_cash:
                if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this, null, getString(R.string.mining_createwallet_message),
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyWalletActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });
                    return;
                }
                Intent takeIntent = new Intent(this, TakeCashActivity.class);
                // Withdraw receives maxCount, the configured address's balance, as its maxCount
                // extra.
                takeIntent.putExtra("maxCount", maxCount);
                startActivity(takeIntent);
                break;
            case R.id.transform_container:
                if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this, null, getString(R.string.mining_createwallet_message),
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyWalletActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });
                    return;
                }
                Intent payIntent = new Intent(this, MiningPayActivity.class);
                // Transfer receives the balance text exactly as shown, rounded to two decimals, or
                // the layout's initial text if no refresh has happened yet.
                payIntent.putExtra("maxCount", balance.getText().toString());
                startActivity(payIntent);
                break;
            case R.id.get_cash_container:
                if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this, null, getString(R.string.mining_createwallet_message),
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyWalletActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });
                    return;
                }

                Intent getIntent = new Intent(this, MinigGetActivity.class);
                startActivity(getIntent);
                break;
            case R.id.detail_container:
                if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(this, null, getString(R.string.mining_createwallet_message),
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MyWalletActivity.this, MiningPwdSettingActivity.class);
                                    startActivity(intent);
                                }
                            });
                    return;
                }
                Intent detailIntent = new Intent(this, WalletDetailActivity.class);
                startActivity(detailIntent);
                break;
        }
    }
}
