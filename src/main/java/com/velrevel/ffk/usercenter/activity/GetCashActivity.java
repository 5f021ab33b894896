/*
 * Screen for withdrawing the user's whole balance, with amounts held in hundredths. initData loads
 * the avatar, asks SKManager for the balance and joins a multi-user chat, and both report to
 * mHandler. The button runs checkCashClick. It checks the stored minimum, then calls
 * checkWithdraw, and on success starts a verification step whose GET_JS_URL message opens a code
 * dialog. When that code is verified, missListener calls getCashClick, which sends the withdraw
 * request. Other server return codes lead to WeChat binding, phone binding through onBindPhone, or
 * a toast.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.discover.adapter.XiuXiuInfoAdapter;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.BindPhoneBean;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.LoadingView;
import com.velrevel.transport.SKResAgent;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.dto.XiuInfoBean;
import com.velrevel.transport.res.request.XiuCheckWithDrawParameters;
import com.velrevel.transport.res.request.XiuWithDrawParameters;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserModifyPhoneParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.NetworkUtil;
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
 * Description：提现
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 头像
     */
    private CustormImageView mImgHead;

    /**
     * 返回按钮
     */
    private ImageView mBack;

    /**
     * 加载页面
     */
    private LoadingView mLoadingView;

    /**
     * 当前余额
     */
    private TextView mTxtCash;

    /**
     * 最低提现金额说明
     */
    private TextView mTxtCashDes1;

    /**
     * 申请提现
     */
    private Button mBtnGetAllCash;

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 适配器
     */
    private XiuXiuInfoAdapter mAdapter;

    /**
     * 嗖嗖群消息
     */
    private List<XiuXiuInfoBean> mDatas;

    /**
     * 当前可以提现的金额
     * 默认为0
     */
    private float currentCash;

    /**
     * Chat handle created in initData and kept only so onDestroy can leave it; it is set to null
     * only after leave() succeeds.
     */
    private MultiUserChat mChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_cash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mImgHead = (CustormImageView) findViewById(R.id.self_cash_head_img);
        mBack = (ImageView) findViewById(R.id.self_cash_back);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mTxtCash = (TextView) findViewById(R.id.self_cash_cash_txt);
        mTxtCashDes1 = (TextView) findViewById(R.id.self_cash_flow_1);
        mBtnGetAllCash = (Button) findViewById(R.id.self_cash_get_allcash_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.self_cash_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new XiuXiuInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mDatas = new ArrayList<>();
        // The minimum is stored in hundredths with a default of 100. The text shows drawMin/100
        // with integer division, so both 100 and 150 display as 1.
        int drawMin = SKSharePerfance.getInstance().getInt("with_draw_Min", 100);
        // The description text and the button check both use this stored minimum.
        mTxtCashDes1.setText(String.format(getString(R.string.get_cash_flow_1),drawMin/100));
    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initData() throws Exception {
        String headPicUrl = Session.getInstance().getUserInfo().getHeadPicUrl();
        mImgHead.setImageCircleHttpUrl(this,headPicUrl,R.mipmap.unlogin_icon);
        // mHandler receives the replies. Until a GET_RED_USER_INFO message sets currentCash it
        // stays 0, so the button only shows the failure dialog against the default minimum of 100.
        SKManager.getInstance().getRedPacketInfo(mHandler);
        // The chat is created with the same handler, so incoming chat items reach the case 256
        // branch of handleMessage.
        mChat = XMPPRequestHander.getInstance().createMultiUserChat(mHandler);
    }

    @Override
    protected void setListener() throws Exception {
        mBack.setOnClickListener(this);
        mBtnGetAllCash.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat may be null if creation failed. A failing leave() is only logged, and the field
        // then keeps its value.
        if(mChat != null){
            try {
                mChat.leave();
                mChat = null;
            }catch (Exception e){
                SKLog.e(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.self_cash_back:
                    onBackPressed();
                break;
            case R.id.self_cash_get_allcash_btn:
                checkCashClick();
                break;
        }
    }

    /**
     * 检查是否达到提现的标准
     */
    private void checkCashClick(){
        // The balance and the stored minimum are both in hundredths. Below the minimum, only the
        // failure dialog is shown and no request is sent.
        if(currentCash < SKSharePerfance.getInstance().getInt("with_draw_Min", 100)){
            // The same failure dialog is used for a withdraw answer of 2001, so both cases look
            // alike to the user.
            SKDialogUtil.getInstance().getCashSuccessDialog(this,getString(R.string.get_cash_fail),getString(R.string.get_cash_fail_des),getString(R.string.know));
        }else{
            XiuCheckWithDrawParameters parameters = new XiuCheckWithDrawParameters();
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
            SKResAgent.getInstance().checkWithdraw(parameters,new RequestListener(){

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // A null response is ignored without any message, and return codes not listed
                    // below are also ignored.
                    if(!SKTextUtil.isNull(jsonBean)){
                        int ret = jsonBean.getRet();
                        if(BaseJsonBean.checkResult(jsonBean)){
                           // The loading view shown here is hidden again by the GET_JS_URL case,
                           // just before the code dialog opens.
                           mHandler.sendEmptyMessage(UserConstants.USER_LOGIN_START);
                           SKManager.getInstance().checkCode(GetCashActivity.this,mHandler);
                        }else if(2003 == ret){
                            SKDialogUtil.getInstance().getCashBindWeixinDialog(GetCashActivity.this, new OnRedDialogListener() {
                                @Override
                                public void onOkClick(Object obj) {
                                    // The WeChat package must be installed and a network type must
                                    // be present before thirdLogin is called. A null session user
                                    // makes the click do nothing.
                                    boolean isInstalled = CommonUtils.isInstalled(GetCashActivity.this,"com.tencent.mm");
                                    if(isInstalled){
                                        if(NetworkUtil.getNetworkType(GetCashActivity.this) == null){
                                            ToastUtils.showShortToast(getString(R.string.net_state_disable));
                                        }else{
                                            User user = Session.getInstance().getUserInfo();
                                            if(user != null){
                                                SKManager.getInstance().thirdLogin(GetCashActivity.this,SHARE_MEDIA.WEIXIN,mHandler,user.getId());
                                            }
                                        }
                                    }else{
                                        ToastUtils.showShortToast(getString(R.string.share_uninstalled) + getString(R.string.type_wx));
                                    }
                                }
                            });
                        }else if(2002 == ret){
                            ToastUtils.showShortToast(getString(R.string.not_care_gzh));
                        }else if(2006 == ret){
                            SKDialogUtil.getInstance().getCashBindPhoneDialog(GetCashActivity.this, new OnRedDialogListener() {
                                @Override
                                public void onOkClick(Object obj) {
                                    // The dialog hands back its input as an Object. Only a
                                    // BindPhoneBean is forwarded, so any other value is dropped.
                                    if(obj instanceof BindPhoneBean){
                                        BindPhoneBean bindPhoneBean = (BindPhoneBean) obj;
                                        onBindPhone(bindPhoneBean);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    // A transport error shows the generic failure text and does not touch the
                    // loading view.
                    ToastUtils.showShortToast(getString(R.string.get_cash_fail));
                }
            });
        }
    }

    /**
     * 手机绑定
     */
    private void onBindPhone(BindPhoneBean bindPhoneBean){
        // The user is captured as final so the request callback can update the same session object
        // later. A missing user or bean returns without feedback.
        final User mUser = Session.getInstance().getUserInfo();
        if(null == mUser || null == bindPhoneBean){
            return;
        }
        // The phone number and the SMS code are both required. Either one empty gives the same
        // "not null" toast.
        if(SKTextUtil.isNull(bindPhoneBean.getPhone()) || SKTextUtil.isNull(bindPhoneBean.getCode())){
            ToastUtils.showShortToast(getString(R.string.self_phone_num_not_null));
            return;
        }
        UserModifyPhoneParameters mModifyPhoneParameters = new UserModifyPhoneParameters();
        mModifyPhoneParameters.setNewPhone(bindPhoneBean.getPhone());
        mModifyPhoneParameters.setNewSmsActCode(bindPhoneBean.getCode());
        mModifyPhoneParameters.setTicket(mUser.getTicket());
        SKUserCenterAgent.getInstance().user_modifyPhone(mModifyPhoneParameters,new RequestListener(){

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                // checkResult decides success. Only then is jsonBean cast to UsertJson, so failure
                // answers of other types never reach the cast.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    UsertJson mJson = (UsertJson) jsonBean;
                    User user = mJson.getResult();
                    // The server's phone is preferred. If the result or its phone is empty, the
                    // number the user typed is stored instead, and then the session is saved.
                    String phone = user != null ? user.getPhone() : null;
                    if (SKTextUtil.isNull(phone)) {
                        mUser.setPhone(bindPhoneBean.getPhone());
                    } else {
                        mUser.setPhone(phone);
                    }
                    Session.getInstance().setUserInfo(mUser);
                    ToastUtils.showShortToast(getString(R.string.self_bind_phone_success));
                }else if(jsonBean != null){
                    String des = jsonBean.getRetInfo();
                    ToastUtils.showShortToast(des + getString(R.string.self_bind_phone_failure));
                }
            }

            @Override
            public void onStart() {
                // Only the base behavior runs at start; no loading view is shown for phone
                // binding.
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                ToastUtils.showShortToast(getString(R.string.self_bind_phone_failure));
            }
        });
    }


    /**
     * 提示
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg != null){
                switch (msg.what){
                    // Chat items are kept only when their type is 2. Money is in hundredths, so
                    // 250 becomes "2.5" in the formatted text.
                    case 256: //嗖嗖信息
                        if(msg.obj != null && msg.obj instanceof XiuXiuInfoBean){
                            XiuXiuInfoBean bean = (XiuXiuInfoBean) msg.obj;
                            if(bean != null && 2 == bean.getType()){
                                bean.setDes(String.format(getString(R.string.get_cash_wa),(bean.getMoney()/100f)+""));
                                // New items go to index 0 so the newest is first. The same list
                                // instance is handed to the adapter each time.
                                mDatas.add(0,bean);
                                if(mAdapter != null){
                                    mAdapter.setData(mDatas);
                                }
                            }
                        }
                        break;
                    case FFKConstants.GET_RED_USER_INFO:  //嗖嗖值
                        // The message object is cast directly, so this code expects a XiuInfoBean
                        // or null here.
                        XiuInfoBean result = (XiuInfoBean) msg.obj;
                        if(result != null){
                            // Money 1234 displays as ¥12.34. currentCash keeps the raw 1234 in
                            // hundredths for the minimum check and the withdraw amount.
                            mTxtCash.setText("¥" + result.getMoney() /100f);
                            currentCash = result.getMoney();
                        }
                        break;
                    case FFKConstants.GET_JS_URL:
                        //显示验证码
                        mHandler.sendEmptyMessage(UserConstants.USER_LOGIN_BACK);
                        String url = (String) msg.obj;
                        SKDialogUtil.getInstance().showRedCodeDialog(GetCashActivity.this,url,missListener);
                        break;
                    case UserConstants.USER_LOGIN_START: //显示加载
                        if(mLoadingView != null){
                            mLoadingView.setStatue(0);
                        }
                        break;
                    case UserConstants.USER_LOGIN_BACK: //隐藏加载
                        if(mLoadingView != null){
                            mLoadingView.setStatue(1);
                        }
                        break;
                    case UserConstants.USER_LOGIN_COMPLETE: //绑定成功
                        ToastUtils.showShortToast(getString(R.string.account_manage_bind_success));
                        break;
                    case UserConstants.USER_LOGIN_ERROR: //绑定失败
                        // msg.obj must be a UsertJson; its retInfo is appended to the bind-failure
                        // text.
                        UsertJson result1 = (UsertJson) msg.obj;
                        ToastUtils.showLongToast(getString(R.string.account_manage_bind_failure) + result1.getRetInfo());
                        break;
                }
            }
        }
    };

    /**
     * 验证码校验结果回调
     */
    public OnRedCodeDialogMissListener missListener =  new OnRedCodeDialogMissListener() {
        @Override
        public void onVerifySucc(String ticket,String randstr) {
            getCashClick(ticket);
        }

        @Override
        public void onVerifyFail() {
            ToastUtils.showShortToast(getString(R.string.check_fail));
        }
    };

    /**
     * 提现
     */
    private void getCashClick(String verifyCode){
        // Loading is shown here. onComplete hides it through the handler, and onError hides it
        // directly.
        mHandler.sendEmptyMessage(UserConstants.USER_LOGIN_START);
        XiuWithDrawParameters parameters = new XiuWithDrawParameters();
        parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        // The whole balance is requested, truncated to int; for example 1234.0 sends 1234
        // hundredths.
        parameters.setMoney((int)(currentCash));
        parameters.setVerifyCode(verifyCode);
        SKResAgent.getInstance().withdraw(parameters,new RequestListener(){

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                mHandler.sendEmptyMessage(UserConstants.USER_LOGIN_BACK);
                if(!SKTextUtil.isNull(jsonBean)){
                    if(BaseJsonBean.checkResult(jsonBean)){
                        // After a successful withdraw the balance is set to zero locally, so the
                        // label shows ¥0.0 without asking the server again.
                        currentCash = currentCash - currentCash;
                        mTxtCash.setText("¥" + (currentCash/100f));
                        SKDialogUtil.getInstance().getCashSuccessDialog(GetCashActivity.this,getString(R.string.get_cash_sucess),getString(R.string.get_cash_sucess_des),getString(R.string.ok));
                    }else{
                        int ret = jsonBean.getRet();
                        // Return 2001 reuses the below-minimum dialog. Any other failure shows the
                        // server's retInfo as a toast.
                        if(2001 == ret){
                            SKDialogUtil.getInstance().getCashSuccessDialog(GetCashActivity.this,getString(R.string.get_cash_fail),getString(R.string.get_cash_fail_des),getString(R.string.know));
                        }else{
                            ToastUtils.showShortToast(jsonBean.getRetInfo());
                        }

                    }
                }
            }

            @Override
            public void onError(SKError error) {
                // An error only hides loading; the balance and label keep their old values, and no
                // message is shown.
                if(mLoadingView != null){
                    mLoadingView.setStatue(1);
                }
            }
        });
    }



}
