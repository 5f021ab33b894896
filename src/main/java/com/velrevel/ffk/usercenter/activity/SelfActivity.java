/*
 * Builds the personal centre screen. Views are bound once. Each resume then rereads stored
 * switches, login state, message counts and the connected device to decide which entries appear,
 * and refreshes the user header. When the user is logged in, onResume asks SKManager for red
 * packet figures and hands over mHandler, whose handleMessage fills the coin and cash counters on
 * the main thread. Event bus events update the message icon or the connection text in the title
 * bar, or open a dialog after a third-party account is bound. A single onClick dispatches on view
 * id to open other screens, with login, wallet and device checks gating some of them.
 */
package com.velrevel.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.RedPacketTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.activity.DiscoveryActivity;
import com.velrevel.ffk.discover.activity.RedDetailAcvitity;
import com.velrevel.ffk.discover.panel.RiseNumberTextView;
import com.velrevel.ffk.live.activity.HelpFeedbackActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.activity.JiaBeiYunActivity;
import com.velrevel.ffk.mining.activity.MiningPwdSettingActivity;
import com.velrevel.ffk.mining.activity.MyWalletActivity;
import com.velrevel.ffk.mining.activity.NetworkShopActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.HistoryRecordActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.res.dto.XiuInfoBean;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 文件描述：个人中心页面
 * <p>
 */

public class SelfActivity extends BaseActivity implements View.OnClickListener {
    private int click = 0;

    /**
     * Only one of these two header layouts is visible at a time, because initUserInfo swaps them
     * by login state. Both are click targets: one leads to account info and the other to login.
     */
    private RelativeLayout layout_login, layout_unlogin;
    private CustormImageView mIvLoginIcon;
    private TextView mTvNick;
    private LinearLayout ll_belnelia_container;
    private RelativeLayout mIpfsLayout;//IPFS
    private RelativeLayout mUserInfoLayout;
    private TextView mTvFFNum;
    private TextView mJiabeiyun;//家贝云
    private TextView mSelfShop;//商城
    private TextView mmyWallet;//我的钱包
    private LinearLayout mJiabeiyunLayout;//家贝云模块
    private TextView mInfoCollect;
    private TextView mInfoRecord;
    private TextView mInfoCash;
    private LinearLayout mLlRedContainer;
    /**
     * Coin and cash totals. handleMessage writes them, and their containers open the matching red
     * packet history.
     */
    private RiseNumberTextView mTvCoinsCount;
    private RiseNumberTextView mTvCashCount;
    private LinearLayout  mLlCoinCountContainer,  mLlCashCountContainer;

    //预约节目 帮助与反馈 扫一扫
    private TextView mInfoAppointment, mInfoHelpFeedback,  mMinfoScan;
    private TextView mInfoTv;
    private TextView mInfoFile;
    private TextView mInfoSetting;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so handleMessage runs on the UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 红包信息
                case FFKConstants.GET_RED_USER_INFO:
                    // Only GET_RED_USER_INFO is handled. A null payload leaves the counters
                    // showing their previous values.
                    Object objXiuInfo = msg.obj;
                    if (objXiuInfo == null) {
                        break;
                    }
                    XiuInfoBean xiuInfoBean = (XiuInfoBean) objXiuInfo;
                    if (xiuInfoBean != null) {
                        // Money is divided by 100 as a float, so 1234 shows as 12.34 and 50 shows
                        // as 0.5. Gold is shown as the raw integer.
                        mTvCashCount.setText(xiuInfoBean.getMoney() / 100f + "");
                        mTvCoinsCount.setText(xiuInfoBean.getGold() + "");
                    }

                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. initView and the other overrides look
        // views up in this layout, so it must be in place before they are called.
        setContentView(R.layout.controller_self);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each switch is read from shared preferences on every resume, with the resource boolean
        // as the fallback when the key was never stored. Changes made on other screens therefore
        // take effect when the user returns.
        boolean showUserInfo = SKSharePerfance.getInstance().getBoolean("SHOW_USER_INFO", getResources().getBoolean(R.bool.default_show_user_info));
        if (showUserInfo) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }

        boolean isOpenJiaBeiYun = SKSharePerfance.getInstance().getBoolean("IS_OPEN_JIABEIYUN", getResources().getBoolean(R.bool.default_open_jiabeiyun));
        if (isOpenJiaBeiYun) {
            mJiabeiyunLayout.setVisibility(View.VISIBLE);
            mSelfShop.setVisibility(View.VISIBLE);
            // 预先获取钱包账户
            WalletProxy.getInstance().getAccountId();
        } else {
            mJiabeiyunLayout.setVisibility(View.GONE);
            mSelfShop.setVisibility(View.GONE);
        }


        showConnectState();
        // Local file casting is hidden for the FFK version type, or when no SK device is current
        // but an XMPP device is. For example, with only an XMPP connection the entry and its two
        // divider lines disappear. The dividers must follow the entry's visibility, or stray lines
        // would remain.
        if (ApplicationUtil.getVersionType().equals(VersionTypeEnum.FFK) ||
                (SKDeviceAdapter.getInstance().getCurrentDevice() == null && XMPPDeviceAdapter.getInstance().getCurrentDevice() != null)) {
            mInfoFile.setVisibility(View.GONE);
            findViewById(R.id.info_file_linedown).setVisibility(View.GONE);
            findViewById(R.id.info_file_lineup).setVisibility(View.GONE);
        } else {
            mInfoFile.setVisibility(View.VISIBLE);
            findViewById(R.id.info_file_linedown).setVisibility(View.VISIBLE);
            findViewById(R.id.info_file_lineup).setVisibility(View.VISIBLE);
        }

        // A count above zero in either store switches the title bar to the new message icon. Both
        // at 0, which is also the default when unset, restore the normal icon.
        int systemMsgcount = SKSharePerfance.getInstance().getInt("HAS_NEW_SYSTEM_MSG", 0);
        int userMsgcount = SKSharePerfance.getInstance().getInt("HAS_NEW_USER_MSG", 0);

        if (systemMsgcount > 0 || userMsgcount > 0) {
            mTitleBar.setIvMsgResId(R.drawable.self_new_msg_btn_selector);
        } else {
            mTitleBar.setIvMsgResId(R.drawable.title_bar_self_msg_btn_selector);
        }

        // Red packet figures are only requested for a logged-in user, passing mHandler so the
        // reply can reach handleMessage. The cash entry follows IS_OPEN_RED in both branches. The
        // counter container is only shown when the user is logged in and the switch is on.
        if (Session.getInstance().isLogined()) {
            SKManager.getInstance().getRedPacketInfo(mHandler);
            boolean isRed = SKSharePerfance.getInstance().getBoolean("IS_OPEN_RED", false);
            if (isRed) {
                mInfoCash.setVisibility(View.VISIBLE);
                mLlRedContainer.setVisibility(View.VISIBLE);
            } else {
                mInfoCash.setVisibility(View.GONE);
                mLlRedContainer.setVisibility(View.GONE);
            }
        } else {
            mLlRedContainer.setVisibility(View.GONE);
            boolean isRed = SKSharePerfance.getInstance().getBoolean("IS_OPEN_RED", false);
            if (isRed) {
                mInfoCash.setVisibility(View.VISIBLE);
            } else {
                mInfoCash.setVisibility(View.GONE);
            }

        }

        // Runs last so the header reflects the login state read in this same pass.
        initUserInfo();
    }


    @Override
    protected void initView() throws Exception {
        // Every view used later by onResume, setListener and onClick is bound here. A missing id
        // would yield null and only fail when that view is first used.
        layout_login = (RelativeLayout) findViewById(R.id.layout_new_login);
        layout_unlogin = (RelativeLayout) findViewById(R.id.layout_new_unlogin);

        ll_belnelia_container = (LinearLayout) findViewById(R.id.controller_login_ll_ffnum);
        mIvLoginIcon = (CustormImageView) findViewById(R.id.controller_login_Iv_icon);
        mTvNick = (TextView) findViewById(R.id.controller_login_tv_nick);
        mTvFFNum = (TextView) findViewById(R.id.controller_login_tv_ffnum);
        mJiabeiyunLayout = (LinearLayout) findViewById(R.id.jiabeiyunlayout);
        mUserInfoLayout = (RelativeLayout) findViewById(R.id.user_info_layout);
        mJiabeiyun = (TextView) findViewById(R.id.jiabeiyun);
        mSelfShop = (TextView) findViewById(R.id.self_shop);
        mmyWallet = (TextView) findViewById(R.id.mywallet);
        mInfoCollect = (TextView) findViewById(R.id.info_collect);
        mInfoRecord = (TextView) findViewById(R.id.info_record);
        mInfoCash = (TextView) findViewById(R.id.info_cash);
        mLlRedContainer = (LinearLayout) findViewById(R.id.self_red_refer_container);
        mTvCoinsCount = (RiseNumberTextView) findViewById(R.id.self_red_gold_count);
        mTvCashCount = (RiseNumberTextView) findViewById(R.id.self_red_cash_count);
        mLlCoinCountContainer = (LinearLayout) findViewById(R.id.self_red_coin_count_container);
        mLlCashCountContainer = (LinearLayout) findViewById(R.id.self_red_cash_count_container);


        mInfoAppointment = (TextView) findViewById(R.id.info_appointment);
        mInfoHelpFeedback = (TextView) findViewById(R.id.info_help_feedback);
        mMinfoScan = (TextView) findViewById(R.id.info_discovery);
        mInfoTv = (TextView) findViewById(R.id.info_tv);
        mInfoFile = (TextView) findViewById(R.id.info_file);
        mInfoSetting = (TextView) findViewById(R.id.info_setting);


    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.FIRST);
        mTitleBar.setTvTitleText(getString(R.string.user_center));
        mTitleBar.setLineVisible(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        // Every entry routes to the single onClick below, which dispatches on view id. A view
        // registered here without a matching case there does nothing when tapped.
        layout_unlogin.setOnClickListener(this);
        layout_login.setOnClickListener(this);
        mInfoFile.setOnClickListener(this);
        mInfoAppointment.setOnClickListener(this);
        mInfoHelpFeedback.setOnClickListener(this);
        mMinfoScan.setOnClickListener(this);
        mInfoSetting.setOnClickListener(this);
        mInfoCollect.setOnClickListener(this);
        mInfoRecord.setOnClickListener(this);
        mInfoCash.setOnClickListener(this);
        mInfoTv.setOnClickListener(this);
        mLlCoinCountContainer.setOnClickListener(this);
        mLlCashCountContainer.setOnClickListener(this);
        mJiabeiyun.setOnClickListener(this);
        mSelfShop.setOnClickListener(this);
        mmyWallet.setOnClickListener(this);

    }

    /**
     * The title bar shows the connect prompt when STBManager has no current device. Otherwise the
     * device name is formatted into the linked message.
     */
    private void showConnectState() {
        Device device = STBManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(device)) {
            mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
        } else {
            mTitleBar.setTvConnectDeviceText(String.format(getString(R.string.device_already_link), device.getName()));
        }
    }

    /**
     * Delivered on the main thread by the event bus. The base handler runs first, then the action
     * is compared against three cases and any other action is ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        super.onDataSynEvent(eventAction);
        if (eventAction != null) {
            if (eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_SYSTEM || eventAction.getAction() == EventAction.SELF_MESSAGE_NEW_USER) {
                SKLog.d("【个人中心】", "消息有更新，显示红点");
                // Sets the new message icon straight away. The counts in preferences are only
                // consulted again on the next onResume.
                mTitleBar.setIvMsgResId(R.drawable.self_new_msg_btn_selector);
            } else if (eventAction.getAction() == EventAction.STB_CONNECT_STATUS) {
                showConnectState();
            } else if (eventAction.getAction() == EventAction.ACTION_ON_BIND_SUCCESS) {
                SKLog.d("【个人中心】", "第三那方账号与主账号绑定成功");
                // The payload is cast to a string map without checks. Both ffk_num and user_type
                // must be non-empty for the dialog to appear. The type codes WX, SW and QQ become
                // localized labels, and any other code is shown as received.
                Map<String, String> userInfo = (Map<String, String>) eventAction.getObject();
                String thirdPartyFFkNum = userInfo.get("ffk_num");
                String loginType = userInfo.get("user_type");

                if (!SKTextUtil.isNull(thirdPartyFFkNum) && !SKTextUtil.isNull(loginType)) {
                    if ("WX".equals(loginType)) {
                        loginType = getString(R.string.type_wx);
                    } else if ("SW".equals(loginType)) {
                        loginType = getString(R.string.type_sina);
                    } else if ("QQ".equals(loginType)) {
                        loginType = getString(R.string.type_qq);
                    }

                    // The label is inserted twice. For example, with type QQ the sentence names
                    // the number, then the QQ label, then the label again before the logged-in
                    // text.
                    String des = thirdPartyFFkNum + getString(R.string.already_and_you) + loginType + getString(R.string.account_link_success_and_you) + loginType + getString(R.string.account_already_login);

                    showDialog(des);
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so back or an outside tap leaves it open and only the OK view
     * closes it. The content view is set before show and the text is filled after, which works
     * because the dialog's findViewById reads the layout already set.
     */
    private void showDialog(String des) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bind_success_dialog);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView tvDes = (TextView) dialog.findViewById(R.id.bind_success_des);
        tvDes.setText(des);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initUserInfo() {
        SKLog.d("【个人中心】", "初始化用户信息");
        //如果已登录了，就赋值
        if (Session.getInstance().isLogined()) {
            layout_login.setVisibility(View.VISIBLE);
            layout_unlogin.setVisibility(View.GONE);
            User loginInfo = Session.getInstance().getUserInfo();
            // When the session reports a login but holds no User, the logged-in header is shown
            // with whatever values its views held before.
            if (loginInfo == null) {
                return;
            }

            String iconUrl = loginInfo.getHeadPicUrl();
            String nickName = loginInfo.getNickname();
            String name = loginInfo.getName();

            if (mIvLoginIcon != null) {
                mIvLoginIcon.setImageCircleHttpUrl(mActivity, iconUrl, R.mipmap.unlogin_icon);
            }

            // The placeholder prompt is set first so an empty nickname never leaves an earlier
            // nickname on screen.
            mTvNick.setText(getString(R.string.info_modify_nick));
            if (!TextUtils.isEmpty(nickName)) {
                mTvNick.setText(nickName);
            }

            //名字还可设置时不显示号码
            boolean isNameCanSet = loginInfo.isNameCanSet();
            // The number row's visibility is the inverse of isNameCanSet. An empty name keeps the
            // old text in mTvFFNum.
            if (isNameCanSet) {
                //不显示
                ll_belnelia_container.setVisibility(View.GONE);

            } else {
                //显示
                ll_belnelia_container.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(name)) {
                    mTvFFNum.setText(name);
                }
            }
        } else {
            //未登录
            layout_unlogin.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both counter containers open the same history screen and differ only in the
            // historyType extra taken from RedPacketTypeEnum.
            case R.id.self_red_coin_count_container:
                Intent intent = new Intent(this, RedDetailAcvitity.class);
                intent.putExtra("historyType", RedPacketTypeEnum.COIN.getValue());
                startActivity(intent);
                break;
            case R.id.self_red_cash_count_container:
                Intent intentCash = new Intent(this, RedDetailAcvitity.class);
                intentCash.putExtra("historyType", RedPacketTypeEnum.CASH.getValue());
                startActivity(intentCash);
                break;

            case R.id.jiabeiyun:
                //没有连接设备的话，不能进入家贝云界面
                Device device = STBManager.getInstance().getCurrentDevice();
                // With no current device the user gets a toast and the connect screen, which is
                // started with null rather than this activity.
                if (device == null) {
                    ToastUtils.showLongToast("未连接设备，请先连接");
                    STBManager.getInstance().startConnectDeviceActivity(null);
                } else {
                    SKLog.d("【个人中心】", "跳至家贝云");
                    Intent jiabei = new Intent(this, JiaBeiYunActivity.class);
                    startActivity(jiabei);
                }
                break;
            case R.id.mywallet:
                SKLog.d("【个人中心】", "跳至我的钱包");
                Intent myWalletIntent = new Intent(this, MyWalletActivity.class);
                startActivity(myWalletIntent);
                break;
            case R.id.self_shop:
                //是否创建钱包地址
                if (TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    SKDialogUtil.showCommonDialog(SelfActivity.this, null, getString(R.string.mining_createwallet_message), "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mActivity, MiningPwdSettingActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    //是否登陆
                    if (Session.getInstance().isLogined()) {
                        // The mall base address is read from preferences under the key given by
                        // ServiceType.FUC_URL, falling back to an empty string. The path, the
                        // query and the user's ticket are then appended, so with no stored base
                        // the URL starts with the path alone.
                        String mall = ServiceType.FUC_URL.getValue();
                        mall = SKSharePerfance.getInstance().getString(mall, "");
                        String sb = mall + "/user_toMall?m=mobile&c=main&a=index&ticket=" + Session.getInstance().getUserInfo().getTicket();
                        Intent network = new Intent(mActivity, NetworkShopActivity.class);
                        network.putExtra("title", getString(R.string.self_shop));
                        network.putExtra("urlValue", sb);
                        startActivity(network);
                    } else {
                        ToastUtils.showLongToast("使用此功能请先登录");
                    }
                }

                break;
            case R.id.info_record:
                SKLog.d("【个人中心】", "跳至影视、频道、全网视频、百度网盘历史记录页面");
                startActivity(new Intent(this, HistoryRecordActivity.class));
                break;
            // Logged-out users are sent to login instead of the cash screen.
            case R.id.info_cash:
                if (Session.getInstance().isLogined()) {
                    SKLog.d("【个人中心】", "跳至我要提现页面");
                    startActivity(new Intent(this, GetCashActivity.class));
                } else {
                    CommonUtils.startLoginActivity(this);
                }
                break;
            case R.id.info_collect:
                SKLog.d("【个人中心】", "跳至我的关注页面");
                startActivity(new Intent(this, SelfCollectActivity.class));
                break;
            case R.id.info_appointment:
                SKLog.d("【个人中心】", "跳至预约节目页面");
                startActivity(new Intent(this, SelfProgramActivity.class));
                break;
            case R.id.info_discovery:
                SKLog.d("【个人中心】", "跳至帮助与反馈页面");
                Intent intent2 = new Intent(this, DiscoveryActivity.class);
                startActivity(intent2);
                break;
            case R.id.info_help_feedback:
                SKLog.d("【个人中心】", "跳至帮助与反馈页面");
                Intent intent1 = new Intent(this, HelpFeedbackActivity.class);
                startActivity(intent1);
                break;
            case R.id.info_file:
                SKLog.d("【个人中心】", "跳至本地文件投屏页面");
                startActivity(new Intent(this, SelfFileActivity.class));
                break;
            case R.id.info_tv:
                ApplicationUtil.getInstance();
                // Taps within 2000 ms of BaseApplication.stopMomokanTime are dropped. For example,
                // at 1500 ms after it nothing opens, and at 2500 ms after it the connect screen
                // opens with this activity.
                if (ApplicationUtil.getCurrentTimeMills() - BaseApplication.stopMomokanTime > 2000) {
                    SKLog.d("【个人中心】", "跳至连接设备页面");
                    STBManager.getInstance().startConnectDeviceActivity(mActivity);
                }
                break;
            case R.id.info_setting:
                SKLog.d("【个人中心】", "跳至设置页面");
                startActivity(new Intent(this, SelfSettingActivity.class));
                break;
            case R.id.layout_new_login:
                SKLog.d("【个人中心】", "跳至账户信息页面");
                startActivity(new Intent(this, AccountInfoActivity.class));
                break;
            case R.id.layout_new_unlogin:
                SKLog.d("【个人中心】", "跳至验证码登录页面");
                CommonUtils.startLoginActivity(this);
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled and is not passed to the base class. All other
        // keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
