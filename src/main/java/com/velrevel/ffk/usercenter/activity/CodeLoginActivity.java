/*
 * Login screen with two modes that share one layout: SMS code login and password login, toggled
 * from the title bar. SMS login first verifies the code with the user-center agent, and only on
 * success hands the phone and code to SKManager. Password login checks lengths locally before
 * calling SKManager directly. Both paths, and the third-party login adapter, get the same
 * mHandler, whose messages show or hide the loading view, report errors, or close the screen on
 * success. Results from other activities are forwarded to UMShareAPI, and request 5650 without
 * data also hides the loading view.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.adapter.ThirdLoginAdapter;
import com.velrevel.ffk.usercenter.bean.ThirdLoginBean;
import com.velrevel.ffk.usercenter.panel.SpaceItemDecoration;
import com.velrevel.ffk.usercenter.util.UserUtils;
import com.velrevel.ffk.view.LoadingView;
import com.velrevel.ffk.view.LoginRegisterItemView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 验证码登录页面
 *
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {


    //底部容器
    private LinearLayout layout_code_login, layout_password_login;

    //第三方登陆
    private RecyclerView mRecyclerView;

    //加载等待
    private LoadingView mLoadingView;

    //验证码登录控件
    private LoginRegisterItemView mLrivCodeNum;
    private LoginRegisterItemView mLrivCode;
    //提示文字
    private TextView mTvHint;
    //验证码登录按钮
    private Button mBtnCodeLogin;
    //验证码的EditText
    private EditText mEtCode;
    //验证码电话的EditText
    private EditText mEtCodeNum;
    //验证码按钮
    private Button mBtnCode;
    //验证码
    private String mCode;
    //电话号码
    private String mNum;
    //手机号是否已输入完整
    private boolean mIsNumInputOver = false;


    //-------------------------------------密码登录控件--------------------------
    //账号输入
    private LoginRegisterItemView mLrivNum;
    //密码输入
    private LoginRegisterItemView mLrivPassword;
    //密码登录按钮
    private Button mBtnLogin;
    //忘记密码
    private TextView mTvForgetPassword;
    //输入密码的EditText
    private EditText mEtPassword;
    //输入账号的EditText
    private EditText mEtNum;

    /**
     * Local message code that hides the loading view. It must differ from the UserConstants codes
     * handled in the same switch, or the switch would not compile.
     */
    private static final int LOGIN_SUCCESS_WAITING = 1207;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class's
        // onCreate looks them up.
        setContentView(R.layout.activity_code_login);
        super.onCreate(savedInstanceState);
        SKLog.d("【验证码登录】", "初始化QQ登录API");
    }


    @Override
    protected void onResume() {
        super.onResume();
        //等待2秒，如果还是出现旋转状态，就取消
        mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS_WAITING, 2000);
    }

    @Override
    protected void onDestroy() {
        //取消
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        //底部布局
        layout_code_login = (LinearLayout) findViewById(R.id.layout_code_login);
        //第三方登陆图标
        mRecyclerView = (RecyclerView) findViewById(R.id.login_icon_container);
        //等待控件
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);

        //电话号
        mLrivCodeNum = (LoginRegisterItemView) findViewById(R.id.code_login_phone);
        mLrivCodeNum.getIvIcon().setImageResource(R.mipmap.login_phone_icon);
        //验证码
        mLrivCode = (LoginRegisterItemView) findViewById(R.id.code_login_code);
        mLrivCode.getIvIcon().setImageResource(R.mipmap.login_code_icon);
        // 协议
        mTvHint = (TextView) findViewById(R.id.code_login_hint);
        //登录按钮
        mBtnCodeLogin = (Button) findViewById(R.id.code_login_btn);
        //输入框
        mEtCodeNum = mLrivCodeNum.getEtNum();
        // Both EditTexts belong to the compound item views, so listeners and text reads go through
        // these references rather than layout ids.
        mEtCode = mLrivCode.getEtNum();
        //获取验证码按钮
        mBtnCode = mLrivCode.getBtnCode();


        //密码登录布局
        layout_password_login = (LinearLayout) findViewById(R.id.layout_password_login);
        //账号输入布局
        mLrivNum = (LoginRegisterItemView) findViewById(R.id.password_login_num);
        // The password-mode views are looked up here even though that layout starts hidden, so
        // transform and the click handlers can use them without null checks.
        mLrivNum.getIvIcon().setImageResource(R.mipmap.login_num_icon);
        //密码输入布局
        mLrivPassword = (LoginRegisterItemView) findViewById(R.id.password_login_password);
        mLrivPassword.getIvIcon().setImageResource(R.mipmap.login_pw_icon);
        //登录按钮
        mBtnLogin = (Button) findViewById(R.id.password_login_btn_login);
        //忘记密码
        mTvForgetPassword = (TextView) findViewById(R.id.password_login_forget_password);
        //登录按钮文字
        mBtnLogin.setText(getString(R.string.self_login));

        mEtNum = mLrivNum.getEtNum();
        mEtPassword = mLrivPassword.getEtNum();

        // 默认显示是验证码登录布局
        layout_code_login.setVisibility(View.VISIBLE);
        // The title text set in initTitleBar must match this default, because transform decides
        // the current mode from the title text.
        layout_password_login.setVisibility(View.GONE);

    }

    @Override
    protected void initTitleBar() throws Exception {
        // 标题栏样式
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.code_login));
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvEditText(getString(R.string.titlebar_password_login));
        mTitleBar.setTvEditTextColor(getResources().getColor(R.color.theme_text));
        // The title bar's edit text is the only control that switches between the two modes.
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transform();
            }
        });
    }

    public void transform() {
        String title;
        // The title text is the mode state. If it equals code_login, the screen switches to
        // password mode; any other title switches back to code mode. Title and edit text swap on
        // each call, so two clicks return to the start.
        if (getString(R.string.code_login).equals(mTitleBar.getTvTitleText())) {
            layout_code_login.setVisibility(View.GONE);
            layout_password_login.setVisibility(View.VISIBLE);
            title = getString(R.string.titlebar_password_login);
            mTitleBar.setTvTitleText(title);
            mTitleBar.setTvEditText(getString(R.string.code_login));

            mEtNum.setFocusable(true);
            mEtNum.setFocusableInTouchMode(true);
            // Focus moves to the account field only when entering password mode; switching back
            // leaves focus where it was.
            mEtNum.requestFocus();

            SKLog.d("【验证码登录】", "切换至密码登录模块");

        } else {
            layout_code_login.setVisibility(View.VISIBLE);
            layout_password_login.setVisibility(View.GONE);
            title = getString(R.string.code_login);
            mTitleBar.setTvTitleText(title);
            mTitleBar.setTvEditText(getString(R.string.titlebar_password_login));

            SKLog.d("【验证码登录】", "切换至验证码登录模块");
        }
    }

    @Override
    protected void initData() {
        //设置横向布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置间距
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 15)));

        //设置第三方的数据
        List<ThirdLoginBean> datas = new ArrayList<ThirdLoginBean>();
        //QQ登录
        ThirdLoginBean qqBean = new ThirdLoginBean();
        qqBean.setResId(R.mipmap.ic_logo_qq);
        qqBean.setPacakageName("com.tencent.mobileqq");
        qqBean.setType(SHARE_MEDIA.QQ);
        qqBean.setTypeName(getString(R.string.type_qq));

        //微信登录
        ThirdLoginBean wxBean = new ThirdLoginBean();
        wxBean.setResId(R.mipmap.ic_logo_wx);
        wxBean.setPacakageName("com.tencent.mm");
        wxBean.setType(SHARE_MEDIA.WEIXIN);
        wxBean.setTypeName(getString(R.string.type_wx));

        //新浪登录
        ThirdLoginBean sinaBean = new ThirdLoginBean();
        sinaBean.setResId(R.mipmap.ic_logo_sina);
        sinaBean.setPacakageName("com.sina.weibo");
        sinaBean.setType(SHARE_MEDIA.SINA);
        sinaBean.setTypeName(getString(R.string.type_sina));

        // The add order fixes the icon order in the horizontal list: QQ, then WeChat, then Sina.
        datas.add(qqBean);
        datas.add(wxBean);
        datas.add(sinaBean);

        //设置适配器
        ThirdLoginAdapter adapter = new ThirdLoginAdapter(this, datas, mHandler);
        mRecyclerView.setAdapter(adapter);


        /* 提示 */
        mTvHint.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.sweet_hint)
                + "</font><font color='#84db95'>" + getString(R.string.user_service_protocol)
                + "</font>"));
    }


    @Override
    protected void setListener() throws Exception {
        //验证码登录按钮监听
        mBtnCodeLogin.setOnClickListener(this);
        mTvHint.setOnClickListener(this);
        //密码登录按钮
        mBtnLogin.setOnClickListener(this);
        //忘记密码
        mTvForgetPassword.setOnClickListener(this);

        // --------------------验证码登录---------------------
        //获取验证码按钮监听
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经输入了手机号
                if (mIsNumInputOver && mEtCodeNum != null) {
                    SKLog.d("【验证码登录】", "获取短信验证码");
                    // Sends the raw, untrimmed phone text, and passes the button to the helper as
                    // well.
                    UserUtils.getInstance().getMsgCode(CodeLoginActivity.this, mEtCodeNum.getText().toString(), mBtnCode);
                }
            }
        });

        // 手机号未输入完整前的验证码按钮状态
        mBtnCode.setSelected(true);
        mEtCodeNum.requestFocus();
        mEtCodeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //是否可以开始申请验证码了
                if (s != null) {
                    String number = s.toString();
                    // Only the length is checked, not the characters. Typing the 11th character
                    // sets the flag, and deleting one or typing a 12th clears it again, so the
                    // code button responds only at exactly 11 characters.
                    if (number.length() == 11) {
                        SKLog.d("【验证码登录】", "输入手机号长度正确");
                        mIsNumInputOver = true;
                        mBtnCode.setSelected(false);
                    } else {
                        SKLog.d("【验证码登录】", "输入手机号长度不正确");
                        mIsNumInputOver = false;
                        mBtnCode.setSelected(true);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes the four views that registered this activity as their listener in setListener;
        // the code button and the title bar use their own listeners.
        switch (view.getId()) {
            //验证码登录按钮
            case R.id.code_login_btn:
                onLoginByCodeClick();
                break;
            //用户协议
            case R.id.code_login_hint:
                SKLog.d("【验证码登录】", "跳至用户协议页面");
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
            case R.id.password_login_btn_login:
                onLoginByPasswordClick();
                break;
            case R.id.password_login_forget_password:
                SKLog.d("【密码登录】", "跳至忘记密码页面");
                Intent intent = new Intent(this, SelfForgetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction without a Looper argument, so it is bound to the thread
     * that builds the activity. As an anonymous inner class it reaches the activity's views and
     * finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!SKTextUtil.isNull(msg)) {
                switch (msg.what) {
                    //加载控件显示
                    case UserConstants.USER_LOGIN_START:
                        if (mLoadingView != null) {
                            // Status 0 shows the loading animation; status 1 in the
                            // LOGIN_SUCCESS_WAITING case hides it.
                            mLoadingView.setStatue(0);
                        }
                        break;
                    //在第三方登陆和正常登陆中,登陆成功
                    case UserConstants.USER_LOGIN_COMPLETE:
                        SKLog.d("【验证码登录】", "验证码登录成功！");
                        finish();
                        break;
                    //账号或密码错误,或者加载错误
                    case UserConstants.USER_LOGIN_ERROR:
                        // For this code the sender must put a UsertJson in msg.obj; any other
                        // object would make this cast throw.
                        UsertJson result = (UsertJson) msg.obj;
                        ToastUtils.showLongToast(getString(R.string.self_login_failure)
                                + result.getRetInfo());
                        SKLog.d("【验证码登录】", "验证码登录失败！" + result.getRetInfo());
                        break;
                    //取消加载
                    case LOGIN_SUCCESS_WAITING:
                        if (mLoadingView != null) {
                            mLoadingView.setStatue(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 点击验证码登录
     */
    private void onLoginByCodeClick() {
        SKLog.d("【验证码登录】", "点击登录");
        // Trimmed values go into fields rather than locals because the asynchronous verify
        // callback reads them later when it calls loginParameter.
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtCodeNum.getText().toString().trim();
        //判空,并且发送请求
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mCode)) {
            //判断手机号和验证码是否正确
            UserVerifySMSActCodeParameters parameters = new UserVerifySMSActCodeParameters();
            parameters.setPhone(mNum);
            parameters.setSmsActCode(mCode);
            // Two-step login: the server first verifies the phone and code pair. Only a successful
            // check result leads to the SKManager login call. A failed check shows the wrong-code
            // toast, and a transport error shows the error's own message.
            SKUserCenterAgent.getInstance().user_verifySMSActCode(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        //判空
                        if (!SKTextUtil.isNull(mHandler) && !SKTextUtil.isNull(mNum) && !SKTextUtil.isNull(mCode)) {
                            //标记请求
                            SKManager.getInstance().loginParameter(CodeLoginActivity.this, mHandler, mNum, mCode, "CODE", null, null);
                        }
                    } else {
                        ToastUtils.showLongToast(getString(R.string.identifying_code_error));
                    }
                }

                @Override
                public void onStart() {
                    // Nothing is done on start; the loading view is shown only when
                    // USER_LOGIN_START reaches the handler.
                    super.onStart();
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    ToastUtils.showLongToast(error.getRetInfo());
                }
            });
        } else {
            ToastUtils.showShortToast(getString(R.string.self_phone_code_not_null));
        }


    }

    /**
     * 密码登录点击
     */
    private void onLoginByPasswordClick() {
        String num = mEtNum.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();

        // Checks run in a fixed order, and the first failure shows a toast and stops: empty
        // fields, then account length 5 to 24, then password length 6 to 20. For example, the
        // account "1234" with a valid password fails the second check, and SKManager is never
        // called.
        if (TextUtils.isEmpty(num) || TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getString(R.string.self_account_not_null));
            return;
        } else if (num.length() < 5 || num.length() > 24) {
            ToastUtils.showShortToast(getString(R.string.info_modify_belnelia_length));
        } else if (password.length() > 20 || password.length() < 6) {
            ToastUtils.showShortToast(getResources().getString(R.string.login_register_item_max_set));
        } else {
            // 登录
            if (!SKTextUtil.isNull(num) && !SKTextUtil.isNull(password) && !SKTextUtil.isNull(mHandler)) {
                SKManager.getInstance().loginParameter(this, mHandler, num, password, null, null, null);
                SKLog.d("【密码登录】", "点击登录");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SKLog.d("【验证码登录】", "友盟第三方登录回调处理");
        // When request 5650 returns no data, the loading view is hidden at once instead of waiting
        // for the 2-second fallback from onResume.
        if (requestCode == 5650) {
            //没有返回数据时取消加载
            if (data == null) {
                mHandler.sendEmptyMessage(LOGIN_SUCCESS_WAITING);
            }
        }
        // Every result, including 5650, is still forwarded to UMShareAPI before the base class
        // handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
