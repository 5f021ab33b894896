/*
 * Runs the red packet draw screen. Tapping the big button sends a draw request, and the reply does
 * one of two things: it opens a chain of red packet and ad dialogs that ends in a claim request,
 * or it starts a countdown that blocks the button until the wait is over. Server replies and
 * pushed updates are turned into Messages on mHandler, whose cases update the button, the
 * countdown, the coin and cash totals and the info list. The clickable state of mRlXiuXiu is the
 * shared gate: the draw request turns it off, and the paths that finish or abandon a draw turn it
 * back on. currentCoin and currentCash hold the last shown totals so the next change can animate
 * from them, and drawId carries the claim id across the verification dialog.
 */
package com.velrevel.ffk.discover.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.enums.RedPacketTypeEnum;
import com.velrevel.enums.RedStepTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.adapter.XiuXiuInfoAdapter;
import com.velrevel.ffk.discover.listener.NoDoubleClickListener;
import com.velrevel.ffk.discover.listener.OnFinishListener;
import com.velrevel.ffk.discover.panel.RiseNumberTextView;
import com.velrevel.ffk.remotecontrol.util.VibratorUtil;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.RedTimeCountUtils;
import com.velrevel.ffk.view.LoadingView;
import com.velrevel.transport.SKResAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.dto.RedContentBean;
import com.velrevel.transport.res.dto.XiuActiveDrawBean;
import com.velrevel.transport.res.dto.XiuDrawBean;
import com.velrevel.transport.res.dto.XiuInfoBean;
import com.velrevel.transport.res.dto.XiuNotWaitBean;
import com.velrevel.transport.res.request.XiuActiveDrawParameters;
import com.velrevel.transport.res.request.XiuDrawParameters;
import com.velrevel.transport.res.request.XiuNotWaitParameters;
import com.velrevel.transport.res.response.XiuActiveDrawJson;
import com.velrevel.transport.res.response.XiuDrawJson;
import com.velrevel.transport.res.response.XiuNotWaitJson;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.OnRedCodeDialogMissListener;
import com.velrevel.util.dialog.OnRedDialogListener;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Activity behind the draw screen. Its own onClick handles the back arrow, the skip-wait button
 * and the two total panels, while the draw button gets a separate NoDoubleClickListener in
 * setListener.
 */
public class XiuXiuActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImBack;
    private RelativeLayout mRlXiuXiu;
    private LinearLayout mLlCoinCountContainer;
    private LinearLayout mLlCashCountContainer;
    private LinearLayout mLlCountContainer;
    private TextView mTxtTimeCount;
    private TextView mTxtTimeCutDown;
    private TextView mTxtXiuXiuDes;
    private TextView mTxtPlusCoin;
    private TextView mTxtPlusCash;
    private RiseNumberTextView mTvCoinsCount;
    private RiseNumberTextView mTvCashCount;
    private RecyclerView mRecyclerView;
    /**
     * Countdown for the current wait. Only one is kept: each new wait cancels and replaces the old
     * one, and onDestroy cancels it.
     */
    private RedTimeCountUtils mUtils;
    private XiuXiuInfoAdapter mAdapter;
    /**
     * Backing list for the info feed, created in initView. New entries are inserted at index 0, so
     * the newest shows first.
     */
    private List<XiuXiuInfoBean> mDatas;
    /**
     * Group chat created in initData with mHandler and left again in onDestroy.
     */
    private MultiUserChat mChat;
    /**
     * Coin price of skipping the wait, read from preferences with a default of 0. It is shown in
     * the waiting text and as the "-n" hint after a skip.
     */
    private int notWaitGold;
    private int shareGold;
    /**
     * Last coin total shown. It is the start value when mTvCoinsCount animates to a new total, so
     * it is overwritten right after each animation is set up.
     */
    private int currentCoin;
    /**
     * Last cash total shown, in whole units (server amounts divided by 100). It is the start value
     * for the cash rise animation.
     */
    private float currentCash;
    /**
     * Template URL from the latest successful draw. showAdDialog does nothing unless it is
     * non-empty, and the second-step ad dialogs load it.
     */
    private String currentAdUrl;
    /**
     * Set in showAdDialog from the draw result; chooses between the third-step and second-step
     * dialog chains.
     */
    private int adShowType;
    /**
     * Claim id kept across the verification dialog. missListener receives only the verification
     * result, so it needs this id to call activeDraw.
     */
    private String drawId;
    private LoadingView mLoadingView;
    /**
     * Handles of the running requests, kept so onDestroy can cancel them.
     */
    private SKAsyncTask activeDrawTask;
    private SKAsyncTask drawTask;
    private SKAsyncTask notWaitTask;

    /**
     * Built with the no-argument Handler constructor during field setup, so it binds to the looper
     * of the thread creating the activity, the main thread, and every UI change in handleMessage
     * runs there. Each case casts msg.obj to the type its sender put in.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // new entry for the red packet info list
                case FFKConstants.NEW_INFO:
                    if (msg.obj != null && msg.obj instanceof XiuXiuInfoBean) {
                        XiuXiuInfoBean bean = (XiuXiuInfoBean) msg.obj;
                        if (bean != null) {
                            // Only type 1 and type 2 entries are shown; any other type is dropped
                            // without touching the list.
                            if (1 == bean.getType()) {
                                bean.setDes(getString(R.string.xiu_cash_wa));
                                mDatas.add(0, bean);
                                if (mAdapter != null) {
                                    // The whole list is handed over again after each insert, so
                                    // the adapter sees the new head at index 0.
                                    mAdapter.setData(mDatas);
                                }
                            } else if (2 == bean.getType()) {
                                // getMoney is in hundredths: 150 becomes 150 / 100f = 1.5 in the
                                // formatted text.
                                bean.setDes(String.format(getString(R.string.get_cash_wa), "" + bean.getMoney() / 100f));
                                mDatas.add(0, bean);
                                if (mAdapter != null) {
                                    mAdapter.setData(mDatas);
                                }
                            }
                        }
                    }
                    break;

                // draw succeeded
                case FFKConstants.CLICK_XIUXIU:
                    // Draw succeeded: vibrate for 50 ms, hide the countdown, show the open text,
                    // remember the template URL and open the red packet dialog.
                    VibratorUtil.Vibrate(XiuXiuActivity.this, 50);
                    mTxtTimeCount.setVisibility(View.GONE);
                    mTxtTimeCutDown.setVisibility(View.GONE);
                    mTxtXiuXiuDes.setText(R.string.open_red_packet);
                    mRlXiuXiu.setBackgroundResource(R.mipmap.xiuxiu_btn);
                    // Stays disabled while the dialogs run; their close and give-up handlers and
                    // activeDraw turn it back on.
                    mRlXiuXiu.setClickable(false);
                    XiuDrawBean xiuDrawBean = (XiuDrawBean) msg.obj;
                    if (xiuDrawBean != null) {
                        // Must be set before showAdDialog runs, because that method checks it.
                        currentAdUrl = xiuDrawBean.getTemplateUrl();
                        showRedPacketDialog(xiuDrawBean);
                    }
                    break;

                // draw not yet possible, count down the wait in seconds
                case FFKConstants.WAIT_XIUXIU:
                    // Waiting state: the countdown and the skip button appear, and the text quotes
                    // the skip price in coins.
                    mTxtTimeCount.setVisibility(View.VISIBLE);
                    mTxtTimeCutDown.setVisibility(View.VISIBLE);
                    mTxtXiuXiuDes.setText(String.format(getString(R.string.no_want_wait), notWaitGold));
                    // msg.obj is the wait in seconds, sent as an Integer by onXiuXiuClick's
                    // ret-1000 branch.
                    int wait = (int) msg.obj;
                    mRlXiuXiu.setBackgroundResource(R.mipmap.wait_xiuxiu_bg);
                    mRlXiuXiu.setClickable(false);
                    // Cancel the previous countdown so two timers never write mTxtTimeCount at
                    // once.
                    if (mUtils != null) {
                        mUtils.cancel();
                        mUtils = null;
                    }
                    // Seconds become milliseconds with a 1000 ms tick, so a wait of 30 counts down
                    // 30000 ms once a second. onFinish restores the open state and makes the
                    // button clickable again.
                    mUtils = new RedTimeCountUtils(XiuXiuActivity.this, wait * 1000, 1000, mTxtTimeCount, new OnFinishListener() {
                        @Override
                        public void onFinish() {
                            mTxtTimeCount.setVisibility(View.GONE);
                            mTxtTimeCutDown.setVisibility(View.GONE);
                            mTxtXiuXiuDes.setText(R.string.open_red_packet);
                            mRlXiuXiu.setBackgroundResource(R.mipmap.xiuxiu_btn);
                            mRlXiuXiu.setClickable(true);
                        }
                    });
                    mUtils.start();
                    break;

                // current cash and coin totals
                case FFKConstants.GET_RED_USER_INFO:
                    XiuInfoBean result = (XiuInfoBean) msg.obj;
                    if (result != null) {
                        // Money arrives in hundredths: 1234 is shown as 12.34. Both totals are
                        // cached so later rise animations start from them.
                        mTvCashCount.setText(result.getMoney() / 100f + "");
                        mTvCoinsCount.setText(result.getGold() + "");
                        currentCoin = result.getGold();
                        currentCash = result.getMoney() / 100f;
                    }
                    break;

                // red packet dialog confirmed
                case FFKConstants.OPEN_RED_PACKET:
                    XiuDrawBean jsonBean = (XiuDrawBean) msg.obj;
                    // Sent by the red packet dialog's OK button; showAdDialog continues the chain
                    // with the same draw result.
                    showAdDialog(jsonBean);
                    break;

                // coins spent to shorten the wait
                case FFKConstants.SUBTRACT_A_MINUES:
                    // Posted by subtractOneMinutes when the skip reply is ret 1000, meaning some
                    // wait remains. The screen stays in the waiting state with the new wait and
                    // the new coin total.
                    mTxtTimeCount.setVisibility(View.VISIBLE);
                    mTxtTimeCutDown.setVisibility(View.VISIBLE);
                    mTxtXiuXiuDes.setText(String.format(getString(R.string.no_want_wait), notWaitGold));
                    mRlXiuXiu.setBackgroundResource(R.mipmap.wait_xiuxiu_bg);
                    mRlXiuXiu.setClickable(false);
                    XiuNotWaitBean result1 = (XiuNotWaitBean) msg.obj;
                    if (result1 != null) {
                        // Animate from the old total to the server's new one, for example 120 down
                        // to 100 when the skip costs 20. The new total is then stored as the next
                        // start value.
                        mTvCoinsCount.setInteger(currentCoin, result1.getGold());
                        mTxtPlusCoin.setVisibility(View.VISIBLE);
                        mTxtPlusCoin.setText("-" + notWaitGold);
                        currentCoin = result1.getGold();
                        mTvCoinsCount.start();

                        // Fade the "-n" hint out over one second, then hide it with INVISIBLE so
                        // the layout keeps its space.
                        AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
                        alp.setDuration(1000);
                        mTxtPlusCoin.startAnimation(alp);
                        alp.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mTxtPlusCoin.clearAnimation();
                                mTxtPlusCoin.setVisibility(View.INVISIBLE);
                            }
                        });

                        if (mUtils != null) {
                            mUtils.cancel();
                            mUtils = null;
                        }
                        // Restart the countdown from the reply's remaining seconds, replacing any
                        // running one.
                        mUtils = new RedTimeCountUtils(XiuXiuActivity.this, result1.getWait() * 1000, 1000, mTxtTimeCount, new OnFinishListener() {
                            @Override
                            public void onFinish() {
                                mTxtTimeCount.setVisibility(View.GONE);
                                mTxtTimeCutDown.setVisibility(View.GONE);
                                mTxtXiuXiuDes.setText(R.string.open_red_packet);
                                mRlXiuXiu.setBackgroundResource(R.mipmap.xiuxiu_btn);
                                mRlXiuXiu.setClickable(true);
                            }
                        });
                        mUtils.start();
                    }
                    break;

                // verification code page url
                case FFKConstants.GET_JS_URL:
                    // msg.obj is a page URL for the verification dialog; its outcome comes back
                    // through missListener.
                    String url = (String) msg.obj;
                    SKDialogUtil.getInstance().showRedCodeDialog(XiuXiuActivity.this, url, missListener);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the verification dialog's result for a cash claim. On success the ticket is sent as
     * the verify code for the claim id saved in drawId. On failure a toast is shown and no claim
     * is sent. Both outcomes set mLoadingView to the same status.
     */
    public OnRedCodeDialogMissListener missListener = new OnRedCodeDialogMissListener() {
        @Override
        public void onVerifySucc(String ticket, String randstr) {
            if (mLoadingView != null) {
                mLoadingView.setStatue(4);
            }
            activeDraw(drawId, ticket);
        }

        @Override
        public void onVerifyFail() {
            if (mLoadingView != null) {
                mLoadingView.setStatue(4);
            }
            ToastUtils.showShortToast("未验证成功");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views exist for anything the base class
        // does there. initView, initData and setListener are BaseActivity overrides that no code
        // in this class calls.
        setContentView(R.layout.activity_xiu_xiu);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The totals are requested 500 ms after every resume, so they refresh on returning from
        // login or from the detail pages. mHandler is handed over for the reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SKManager.getInstance().getRedPacketInfo(mHandler);
            }
        }, 500);

        // Guests do not see the totals; a tap on the draw button sends them to login instead.
        if (!Session.getInstance().isLogined()) {
            mLlCountContainer.setVisibility(View.GONE);
        } else {
            mLlCountContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() throws Exception {
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mImBack = (ImageView) findViewById(R.id.xiuxiu_iv_back);
        mRlXiuXiu = (RelativeLayout) findViewById(R.id.xiuxiu_rl_time_count);
        mLlCoinCountContainer = (LinearLayout) findViewById(R.id.xiuxiu_ll_gold_count_container);
        mLlCashCountContainer = (LinearLayout) findViewById(R.id.xiuxiu_ll_cash_count_container);
        mLlCountContainer = (LinearLayout) findViewById(R.id.xiuxiu_ll_count_container);
        mTxtTimeCount = (TextView) findViewById(R.id.xiuxiu_txt_time_count);
        mTxtTimeCutDown = (TextView) findViewById(R.id.xiuxiu_btn_time_cutdown);
        mTxtXiuXiuDes = (TextView) findViewById(R.id.xiuxiu_txt_xiu_des);
        mTxtPlusCoin = (TextView) findViewById(R.id.xiuxiu_txt_plus_coin);
        mTxtPlusCash = (TextView) findViewById(R.id.xiuxiu_txt_plus_cash);
        mTvCoinsCount = (RiseNumberTextView) findViewById(R.id.xiuxiu_txt_gold_count);
        // The rise animations for both totals last 500 ms.
        mTvCoinsCount.setDuration(500);
        mTvCashCount = (RiseNumberTextView) findViewById(R.id.xiuxiu_txt_cash_count);
        mTvCashCount.setDuration(500);
        mRecyclerView = (RecyclerView) findViewById(R.id.xiuxiu_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical list; with insertions at index 0 the newest info sits at the top.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new XiuXiuInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mDatas = new ArrayList<>();
    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        // Both prices default to 0 when no value is stored.
        notWaitGold = SKSharePerfance.getInstance().getInt("not_Wait_Gold", 0);
        shareGold = SKSharePerfance.getInstance().getInt("share_Gold", 0);
        // The chat is given mHandler so its updates can be posted as handler messages.
        mChat = XMPPRequestHander.getInstance().createMultiUserChat(mHandler);
    }

    @Override
    protected void setListener() throws Exception {
        mImBack.setOnClickListener(this);
        mLlCoinCountContainer.setOnClickListener(this);
        mLlCashCountContainer.setOnClickListener(this);
        mTxtTimeCutDown.setOnClickListener(this);
        // NoDoubleClickListener filters repeated taps; guests are sent to login instead of
        // drawing.
        mRlXiuXiu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!Session.getInstance().isLogined()) {
                    CommonUtils.startLoginActivity(XiuXiuActivity.this);
                } else {
                    onXiuXiuClick();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiuxiu_iv_back:
                onBackPressed();
                break;

            case R.id.xiuxiu_btn_time_cutdown:
                // Skip-wait button.
                subtractOneMinutes();
                break;

            case R.id.xiuxiu_ll_gold_count_container:
                // Both panels open RedDetailAcvitity, with historyType set to the COIN or CASH
                // value to choose which history it shows.
                Intent intent1 = new Intent(XiuXiuActivity.this, RedDetailAcvitity.class);
                intent1.putExtra("historyType", RedPacketTypeEnum.COIN.getValue());
                startActivity(intent1);
                break;

            case R.id.xiuxiu_ll_cash_count_container:
                Intent intent2 = new Intent(XiuXiuActivity.this, RedDetailAcvitity.class);
                intent2.putExtra("historyType", RedPacketTypeEnum.CASH.getValue());
                startActivity(intent2);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: leave the chat, stop the countdown and cancel every request still held, with
        // cancel(true) also asking for interruption.
        super.onDestroy();

        if (mChat != null) {
            // leave() can throw; the error is only logged, so the rest of the teardown still runs.
            try {
                mChat.leave();
                mChat = null;
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        if (mUtils != null) {
            mUtils.cancel();
            mUtils = null;
        }

        if (notWaitTask != null && !notWaitTask.isCancelled()) {
            notWaitTask.cancel(true);
        }

        if (activeDrawTask != null && !activeDrawTask.isCancelled()) {
            activeDrawTask.cancel(true);
        }

        if (drawTask != null && !drawTask.isCancelled()) {
            drawTask.cancel(true);
        }
    }

    /**
     * Sends a skip-wait request for a logged-in user and does nothing for guests. A reply that
     * passes checkResult means the wait is gone, so the button opens at once and the coin total is
     * set without animation. ret 1000 means some wait remains and is passed on to
     * SUBTRACT_A_MINUES, and ret 2005 shows the not-enough-coins toast. Other ret values are
     * ignored and errors are logged.
     */
    private void subtractOneMinutes() {
        if (Session.getInstance().isLogined()) {
            XiuNotWaitParameters parameters = new XiuNotWaitParameters();
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            notWaitTask = SKResAgent.getInstance().notWait(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // Nothing happens for an empty reply.
                    if (!SKTextUtil.isNull(jsonBean)) {
                        XiuNotWaitJson xiuNotWaitJson = (XiuNotWaitJson) jsonBean;
                        XiuNotWaitBean result = xiuNotWaitJson.getResult();
                        if (BaseJsonBean.checkResult(xiuNotWaitJson)) {
                            mTxtTimeCount.setVisibility(View.GONE);
                            mTxtTimeCutDown.setVisibility(View.GONE);
                            mTxtXiuXiuDes.setText(R.string.open_red_packet);
                            mRlXiuXiu.setBackgroundResource(R.mipmap.xiuxiu_btn);
                            mRlXiuXiu.setClickable(true);
                            mTvCoinsCount.setText(result.getGold() + "");
                            currentCoin = result.getGold();
                        } else if (1000 == xiuNotWaitJson.getRet()) {
                            Message msg = new Message();
                            msg.what = FFKConstants.SUBTRACT_A_MINUES;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        } else if (2005 == xiuNotWaitJson.getRet()) {
                            ToastUtils.showShortToast(getString(R.string.coins_not_enough));
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    SKLog.e(error);
                }
            });
        }
    }

    /**
     * Starts a draw for a logged-in user. It plays the enter animation and builds the request from
     * the session ticket, the device id (sent as both mac and devId) and the stored area, region,
     * county and city ids, each of which defaults to an empty string.
     */
    private void onXiuXiuClick() {
        if (Session.getInstance().isLogined()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.red_packet_enter);
            mRlXiuXiu.startAnimation(animation);
            XiuDrawParameters parameters = new XiuDrawParameters();
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            parameters.setMac(DeviceUUID.getDeviceId());
            parameters.setDevId(DeviceUUID.getDeviceId());
            String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
            parameters.setAreaId(areaId);
            String region = SKSharePerfance.getInstance().getString("third_region_id", "");
            parameters.setRegionId(region);
            String countyId = SKSharePerfance.getInstance().getString("third_county_id", "");
            parameters.setCountyId(countyId);
            String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
            parameters.setCityId(cityId);
            // Disabled before sending so no second draw starts while this one is in flight; each
            // reply branch decides whether the button comes back on.
            mRlXiuXiu.setClickable(false);
            drawTask = SKResAgent.getInstance().draw(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)) {
                        XiuDrawJson json = (XiuDrawJson) jsonBean;
                        boolean bol = BaseJsonBean.checkResult(json);
                        // A success passes the draw result to CLICK_XIUXIU and ret 1000 passes the
                        // wait seconds to WAIT_XIUXIU. Any other ret, or an error, makes the
                        // button clickable again so the user can retry.
                        if (bol) {
                            mRlXiuXiu.setClickable(false);
                            Message msg = new Message();
                            msg.what = FFKConstants.CLICK_XIUXIU;
                            msg.obj = json.getResult();
                            mHandler.sendMessage(msg);
                        } else if (1000 == json.getRet()) {
                            mRlXiuXiu.setClickable(false);
                            int wait = json.getResult().getWait();
                            Message msg = new Message();
                            msg.what = FFKConstants.WAIT_XIUXIU;
                            msg.obj = wait;
                            mHandler.sendMessage(msg);
                        } else {
                            mRlXiuXiu.setClickable(true);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    mRlXiuXiu.setClickable(true);
                    SKLog.e(error);
                }
            });
        }
    }

    /**
     * Shows the red packet dialog for a draw result and nothing for empty input. OK forwards the
     * same result through OPEN_RED_PACKET to showAdDialog; close abandons the draw and makes the
     * button clickable again.
     */
    private void showRedPacketDialog(final XiuDrawBean jsonBean) {
        if (!SKTextUtil.isNull(jsonBean)) {
            SKDialogUtil.getInstance().showRedPacketDialog(this, jsonBean, new OnRedDialogListener() {
                @Override
                public void onOkClick(Object o) {
                    Message msg = new Message();
                    msg.what = FFKConstants.OPEN_RED_PACKET;
                    msg.obj = jsonBean;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCloseClick(Object o) {
                    mRlXiuXiu.setClickable(true);
                }
            });
        }
    }

    /**
     * Claims a draw by id with an optional verify code, which is null when no verification was
     * needed, and returns at once for an empty id. On success it animates whichever total the
     * content type names. On a failed result it shows the server's text and re-enables the button;
     * errors are only logged.
     */
    private void activeDraw(String drawId, String verifyCode) {
        if (!SKTextUtil.isNull(drawId)) {
            XiuActiveDrawParameters parameters = new XiuActiveDrawParameters();
            parameters.setDrawId(drawId);
            parameters.setVerifyCode(verifyCode);
            activeDrawTask = SKResAgent.getInstance().activeDraw(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)) {
                        XiuActiveDrawJson activeDrawJson = (XiuActiveDrawJson) jsonBean;
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            final XiuActiveDrawBean drawBean = activeDrawJson.getResult();
                            if (drawBean != null && drawBean.getContent() != null) {
                                final RedContentBean redContentBean = drawBean.getContent();
                                if (RedPacketTypeEnum.COIN.getValue() == redContentBean.getType()) {
                                    // Coin claim: animate from currentCoin to the reply's gold
                                    // total and flash "+count". For example, a total of 100 and a
                                    // count of 5 shows +5 while the number rises to the reply's
                                    // 105.
                                    mTvCoinsCount.setInteger(currentCoin, drawBean.getGold());
                                    mTxtPlusCoin.setVisibility(View.VISIBLE);
                                    mTxtPlusCoin.setText("+" + redContentBean.getCount());
                                    currentCoin = drawBean.getGold();
                                    mTvCoinsCount.start();

                                    AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
                                    alp.setDuration(1000);
                                    mTxtPlusCoin.startAnimation(alp);
                                    alp.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mTxtPlusCoin.clearAnimation();
                                            mTxtPlusCoin.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                    // The draw is complete, so the button opens for the next one.
                                    mRlXiuXiu.setClickable(true);
                                } else if (RedPacketTypeEnum.CASH.getValue() == redContentBean.getType()) {
                                    // Cash claim: the cash total changes only after the success
                                    // dialog is closed.
                                    SKDialogUtil.getInstance().showGetCashSuccessDialog(XiuXiuActivity.this, null, new OnRedDialogListener() {
                                        @Override
                                        public void onCloseClick(Object o) {
                                            mTvCashCount.setFloat(currentCash, drawBean.getMoney() / 100f);
                                            mTxtPlusCash.setVisibility(View.VISIBLE);
                                            // Count is in hundredths, so 50 is shown as +0.5, just
                                            // as a getMoney value of 1250 gives a total of 12.5.
                                            mTxtPlusCash.setText("+" + redContentBean.getCount() / 100f);
                                            currentCash = drawBean.getMoney() / 100f;
                                            mTvCashCount.start();

                                            AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
                                            alp.setDuration(1000);
                                            mTxtPlusCash.startAnimation(alp);
                                            alp.setAnimationListener(new Animation.AnimationListener() {

                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    mTxtPlusCash.clearAnimation();
                                                    mTxtPlusCash.setVisibility(View.INVISIBLE);
                                                }
                                            });
                                            // Cash draw complete; the button opens again.
                                            mRlXiuXiu.setClickable(true);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Failed claim: show the server message and let the user draw again.
                            ToastUtils.showShortToast(activeDrawJson.getRetInfo());
                            mRlXiuXiu.setClickable(true);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    SKLog.e(error);
                }
            });
        }
    }

    /**
     * Continues after the red packet dialog and needs a draw result with content and a non-empty
     * currentAdUrl; otherwise it shows nothing. The third-step value shows an ad dialog first,
     * then a coin or cash packet dialog. The second-step value goes straight to a coin or cash ad
     * dialog that loads currentAdUrl. Any other adShowType shows nothing.
     */
    private void showAdDialog(XiuDrawBean jsonBean) {
        if (!SKTextUtil.isNull(jsonBean)) {
            adShowType = jsonBean.getAdShowType();
            final RedContentBean content = jsonBean.getContent();
            if (content != null && !SKTextUtil.isNull(currentAdUrl)) {
                if (RedStepTypeEnum.THRID.getValue() == adShowType) {
                    final XiuDrawBean finalJsonBean = jsonBean;
                    SKDialogUtil.getInstance().showAdDialog(XiuXiuActivity.this, jsonBean, new OnRedDialogListener() {

                        @Override
                        public void onCloseClick(Object o) {
                            // The ad dialog is passed back to its own close handler and dismissed
                            // before the packet dialog opens.
                            if (o != null && o instanceof Dialog) {
                                Dialog dialog = (Dialog) o;
                                dialog.dismiss();
                            }

                            if (RedPacketTypeEnum.COIN.getValue() == content.getType()) {
                                // Coin packet: closing this dialog is itself the claim, sent
                                // without a verify code.
                                SKDialogUtil.getInstance().showCoinPacketDialog(XiuXiuActivity.this, finalJsonBean, new OnRedDialogListener() {
                                    @Override
                                    public void onCloseClick(Object o) {
                                        activeDraw(finalJsonBean.getDrawId(), null);
                                    }
                                });
                            }

                            if (RedPacketTypeEnum.CASH.getValue() == content.getType()) {
                                SKDialogUtil.getInstance().showCashPacketDialog(XiuXiuActivity.this, finalJsonBean, new OnRedDialogListener() {
                                    @Override
                                    public void onOkClick(Object o) {
                                        // drawId is stored before branching so missListener can
                                        // claim it once verification succeeds. Only this path sets
                                        // mLoadingView before the check; the second-step path does
                                        // not.
                                        drawId = finalJsonBean.getDrawId();
                                        if (finalJsonBean.isNeedVerifyCode()) {
                                            if (mLoadingView != null) {
                                                mLoadingView.setStatue(0);
                                            }
                                            SKManager.getInstance().checkCode(XiuXiuActivity.this, mHandler);
                                        } else {
                                            activeDraw(drawId, null);
                                        }
                                    }

                                    @Override
                                    public void onCloseClick(Object o) {
                                        // Closing the cash dialog asks for confirmation first.
                                        // Only the confirm button makes the draw button clickable
                                        // again and dismisses the cash dialog.
                                        if (o != null && o instanceof Dialog) {
                                            final Dialog dialog = (Dialog) o;
                                            SKDialogUtil.getInstance().giveUpGetCashDialog(XiuXiuActivity.this, new OnRedDialogListener() {
                                                @Override
                                                public void onOkClick(Object o) {
                                                    mRlXiuXiu.setClickable(true);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else if (RedStepTypeEnum.SECOND.getValue() == adShowType) {
                    // Second-step chain: one ad dialog per content type, built from currentAdUrl
                    // instead of from the draw result.
                    final XiuDrawBean finalJsonBean = jsonBean;
                    if (RedPacketTypeEnum.COIN.getValue() == content.getType()) {
                        SKDialogUtil.getInstance().showCoinRedAdDialog(XiuXiuActivity.this, currentAdUrl, new OnRedDialogListener() {
                            @Override
                            public void onCloseClick(Object o) {
                                if (o != null && o instanceof Dialog) {
                                    Dialog dialog = (Dialog) o;
                                    dialog.dismiss();
                                }
                                // Dismiss first, then claim the coins without a verify code.
                                activeDraw(finalJsonBean.getDrawId(), null);
                            }
                        });
                    }

                    if (RedPacketTypeEnum.CASH.getValue() == content.getType()) {
                        SKDialogUtil.getInstance().showCashRedAdDialog(XiuXiuActivity.this, currentAdUrl, new OnRedDialogListener() {
                            @Override
                            public void onOkClick(Object o) {
                                // With verification the claim is sent from missListener after it
                                // succeeds; otherwise it is sent directly.
                                drawId = finalJsonBean.getDrawId();
                                if (finalJsonBean.isNeedVerifyCode()) {
                                    SKManager.getInstance().checkCode(XiuXiuActivity.this, mHandler);
                                } else {
                                    activeDraw(drawId, null);
                                }
                            }

                            @Override
                            public void onCloseClick(Object o) {
                                // As in the third-step path, giving up needs confirmation before
                                // the cash dialog closes and the draw button opens.
                                if (o != null && o instanceof Dialog) {
                                    final Dialog dialog = (Dialog) o;
                                    SKDialogUtil.getInstance().giveUpGetCashDialog(XiuXiuActivity.this, new OnRedDialogListener() {
                                        @Override
                                        public void onOkClick(Object o) {
                                            mRlXiuXiu.setClickable(true);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}
