/*
 * Shows the signed-in user's account details from Session, lets the user open the pages that
 * change them, binds or unbinds third-party accounts, and signs out. The third-party rows come
 * from the fixed datas list built in initView. userListOpen asks the user center for the bound
 * accounts, keeps them in mUsers and flags the matching rows; unbinding and signing out both read
 * mUsers afterwards. Binding is started through SKManager.thirdLogin, which is handed mHandler,
 * and the handler's messages drive the loading view and reload the list after a success. Unbinding
 * and signing out each pass through a non-cancelable confirm dialog first.
 */
package com.velrevel.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.adapter.ThirdBindAdapter;
import com.velrevel.ffk.usercenter.bean.ThirdLoginBean;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.LoadingView;
import com.velrevel.ffk.view.ModifyPasswordMenuDialog;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserAccountListParameters;
import com.velrevel.transport.usercenter.request.UserAccountUnBindParameters;
import com.velrevel.transport.usercenter.response.AccountListJson;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    private CustormImageView mIvLoginIcon;//登录头像
    private TextView mTvNickName;//昵称
    private TextView mTvBelneLia;//视客号
    private TextView mTvPassword;//密码
    private TextView mTvPhoneNum;//电话号码
    /**
     * Tappable rows that wrap the value texts above. setListener routes each of them to onClick,
     * which picks a page by view id.
     */
    private RelativeLayout mRlHeadIcon;
    private RelativeLayout mRlNickname;
    private RelativeLayout mRlBelneLia;
    private RelativeLayout mRlPassword;
    private RelativeLayout mRlPhone;
    private Button mBtnBack;//退出登录的按钮
    private LoadingView mLoadingView;//加载
    /**
     * Shows one row per entry in datas, in the same order, so a clicked position indexes datas
     * directly.
     */
    private NoScrollListView mListView;
    private ThirdBindAdapter adapter;
    /**
     * Fixed list of WX, QQ and SW rows built in initView. The bind flags on these beans are the
     * state the adapter shows, and userListOpen and onUnBindClick change them in place.
     */
    private List<ThirdLoginBean> datas;
    /**
     * Receives progress messages for third-party binding. It is passed to SKManager.thirdLogin and
     * also gets USER_LOGIN_BACK from onResume and onActivityResult. START and BACK set the loading
     * view's status to 0 and 1, COMPLETE reloads the bound list so the new account shows as bound,
     * and ERROR appends the result's retInfo to the failure toast.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SKTextUtil.isNull(msg)) {
                return;
            }

            switch (msg.what) {
                case UserConstants.USER_LOGIN_START:
                    if (mLoadingView != null) {
                        mLoadingView.setStatue(0);
                    }
                    break;
                case UserConstants.USER_LOGIN_COMPLETE://绑定成功
                    SKLog.d("【账户信息】", "绑定第三方账号成功！");
                    userListOpen();
                    break;
                case UserConstants.USER_LOGIN_ERROR://绑定失败

                    // The cast assumes the sender put a UsertJson in obj for this case; any other
                    // object would throw a ClassCastException here.
                    UsertJson result = (UsertJson) msg.obj;
                    ToastUtils.showShortToast(getString(R.string.account_manage_bind_failure) + result.getRetInfo());
                    SKLog.d("【账户信息】", "绑定第三方账号失败！" + result.getRetInfo());
                    break;
                case UserConstants.USER_LOGIN_BACK:
                    if (mLoadingView != null) {
                        mLoadingView.setStatue(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created on the first tap of the password row when the password can't be set, then reused on
     * later taps.
     */
    private ModifyPasswordMenuDialog mModifyPasswordMenuDialog;
    /**
     * Third-party accounts last returned by the user center. It is null until userListOpen
     * succeeds, and onUnBindClick removes entries from it. unBind and loginOut both decide from
     * this list.
     */
    private List<User> mUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks its views up in this layout, so the layout must be in place before those
        // lookups.
        setContentView(R.layout.activity_account_info);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Queued on every resume, so the loading view is set to status 1 two seconds later even
        // when no bind is in progress. onDestroy drops it if the page closes first.
        mHandler.sendEmptyMessageDelayed(UserConstants.USER_LOGIN_BACK, 2000);
        // All texts are refilled from Session on each resume, so changes made on the pages opened
        // from onClick show up on return.
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            //头像
            String headPicUrl = user.getHeadPicUrl();
            // Without a URL, the icon keeps whatever the layout shows.
            if (!SKTextUtil.isNull(headPicUrl)) {
                mIvLoginIcon.setImageCircleHttpUrl(mActivity, headPicUrl, R.mipmap.unlogin_icon);
            }
            //昵称
            String nickName = user.getNickname();
            if (!SKTextUtil.isNull(nickName)) {
                mTvNickName.setText(nickName);
                mTvNickName.setTextColor(getResources().getColor(R.color.all_gray));
            }
            //视客号
            boolean nameCanSet = user.isNameCanSet();
            // When the name can still be set, the row shows a 'set' prompt in the theme color
            // instead of the name. onClick uses the same flag to allow or refuse the edit page.
            if (nameCanSet) {
                mTvBelneLia.setText(getString(R.string.account_info_setting));
                mTvBelneLia.setTextColor(getResources().getColor(R.color.theme_text));
            } else {
                mTvBelneLia.setText(user.getName());
                mTvBelneLia.setTextColor(getResources().getColor(R.color.all_gray));
            }

            //密码
            boolean passwordCanSet = user.isPasswordCanSet();
            if (passwordCanSet) {
                mTvPassword.setText(getString(R.string.account_info_setting));
                mTvPassword.setTextColor(getResources().getColor(R.color.theme_text));
            } else {
                mTvPassword.setText(getString(R.string.account_info_modify));
                mTvPassword.setTextColor(getResources().getColor(R.color.all_gray));
            }
            //手机号
            String phone = user.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                // Masks the middle four digits of an eleven-digit run, e.g. 12345678901 becomes
                // 123****8901. A string without eleven consecutive digits is shown unchanged.
                phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mTvPhoneNum.setText(phone);
                mTvPhoneNum.setTextColor(getResources().getColor(R.color.all_gray));
            }
            SKLog.d("【账户信息】", "初始化账户信息");
        }
    }

    @Override
    protected void initView() {
        mIvLoginIcon = (CustormImageView) findViewById(R.id.account_info_iv_icon);
        mTvNickName = (TextView) findViewById(R.id.account_info_tv_nickname);
        mTvBelneLia = (TextView) findViewById(R.id.account_info_belnelia_tv_belnelia);
        mTvPassword = (TextView) findViewById(R.id.account_info_tv_password);
        mTvPhoneNum = (TextView) findViewById(R.id.account_info_phone_tv_phonenum);

        mRlHeadIcon = (RelativeLayout) findViewById(R.id.account_info_head_rl_icon);
        mRlNickname = (RelativeLayout) findViewById(R.id.account_info_rl_nickname);
        mRlBelneLia = (RelativeLayout) findViewById(R.id.account_info_belnelia);
        mRlPassword = (RelativeLayout) findViewById(R.id.account_info_rl_password);
        mRlPhone = (RelativeLayout) findViewById(R.id.account_info_phone);

        mListView = (NoScrollListView) findViewById(R.id.account_info_bind_container);
        mLoadingView = (LoadingView) findViewById(R.id.account_info_loading_view);

        // Row order here fixes the list positions: 0 is WX, 1 is QQ and 2 is SW. Each bean's self
        // type is compared with User.getUserType() when marking, unbinding and signing out. Its
        // package name is what the click handler checks for installation.
        datas = new ArrayList<>();
        ThirdLoginBean wxBean = new ThirdLoginBean();
        wxBean.setResId(R.mipmap.account_info_wechat);
        wxBean.setPacakageName("com.tencent.mm");//第三方应用包名
        wxBean.setType(SHARE_MEDIA.WEIXIN);
        wxBean.setTypeName(getString(R.string.type_wx));
        wxBean.setSelfType("WX");

        ThirdLoginBean qqBean = new ThirdLoginBean();
        qqBean.setResId(R.mipmap.account_info_qq);
        qqBean.setPacakageName("com.tencent.mobileqq");
        qqBean.setType(SHARE_MEDIA.QQ);
        qqBean.setTypeName(getString(R.string.type_qq));
        qqBean.setSelfType("QQ");

        ThirdLoginBean sinaBean = new ThirdLoginBean();
        sinaBean.setResId(R.mipmap.account_info_weibo);
        sinaBean.setPacakageName("com.sina.weibo");
        sinaBean.setType(SHARE_MEDIA.SINA);
        sinaBean.setTypeName(getString(R.string.type_sina));
        sinaBean.setSelfType("SW");

        datas.add(wxBean);
        datas.add(qqBean);
        datas.add(sinaBean);
        adapter = new ThirdBindAdapter(this);
        mListView.setAdapter(adapter);
        // Rows start with no bind flag set; userListOpen flags them once the server answers.
        adapter.setDatas(datas);

        mBtnBack = (Button) findViewById(R.id.account_info_btn_back);
        // The sign-out button is shown only when Session reports a logged-in user at the time the
        // views are built.
        boolean isLogin = Session.getInstance().isLogined();
        mBtnBack.setVisibility(isLogin ? View.VISIBLE : View.GONE);

    }


    @Override
    protected void initTitleBar() throws Exception {
        this.mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        this.mTitleBar.setTvTitleText(this.getString(R.string.account_info));
    }

    @Override
    protected void initData() {
        // Loads the bound-account list once at start; a successful bind reloads it through the
        // handler.
        userListOpen();
    }

    @Override
    protected void setListener() throws Exception {
        // All five rows and the sign-out button share onClick, which dispatches on the view id.
        mRlHeadIcon.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mRlBelneLia.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap passes three checks in order. The app behind the row's package name must
                // be installed, and the device must have a network. Then the row's bind flag
                // chooses between unbinding and binding.
                if (!SKTextUtil.isNull(datas)) {
                    ThirdLoginBean bean = datas.get(position);
                    boolean isInstalled = CommonUtils.isInstalled(AccountInfoActivity.this, bean.getPacakageName());
                    if (isInstalled) {
                        if (NetworkUtil.getNetworkType(AccountInfoActivity.this) == null) {
                            ToastUtils.showShortToast(getString(R.string.net_state_disable));
                        } else if (bean.isBind()) {//判读是否已经绑定
                            unBind(bean);
                        } else {
                            //未绑定
                            User user = Session.getInstance().getUserInfo();
                            if (user != null) {
                                // The binding result comes back later as handler messages, not as
                                // a return value. Nothing happens when Session holds no user.
                                SKManager.getInstance().thirdLogin(AccountInfoActivity.this, bean.getType(), mHandler, user.getId());
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.share_uninstalled) + bean.getTypeName());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Read once up front because several cases gate navigation on the user's flags or phone.
        User userInfo = Session.getInstance().getUserInfo();
        switch (view.getId()) {
            case R.id.account_info_head_rl_icon://更换头像
                SKLog.d("【账户信息】", "跳至设置头像页面");
                startActivity(new Intent(this, SelfPhotoActivity.class));
                break;
            case R.id.account_info_rl_nickname://昵称修改
                SKLog.d("【账户信息】", "跳至昵称修改页面");
                startActivity(new Intent(this, NickModifyActivity.class));
                break;
            case R.id.account_info_belnelia://视客号
                // Only a user whose name can still be set may open the edit page. Everyone else,
                // including the case of no session user, gets an explanatory toast.
                if (userInfo != null && userInfo.isNameCanSet()) {
                    SKLog.d("【账户信息】", "跳至视客号修改页面");
                    startActivity(new Intent(this, BelneLiaModifyActivity.class));
                } else {
                    ToastUtils.showShortToast(getString(R.string.info_modify_belnelia_des));
                }

                break;
            case R.id.account_info_rl_password://密码修改
                if (userInfo != null && userInfo.isPasswordCanSet()) {
                    SKLog.d("【账户信息】", "跳至设置密码页面");
                    startActivity(new Intent(this, SetPasswordActivity.class));
                } else {
                    //弹出一个Item
                    if (mModifyPasswordMenuDialog == null) {
                        mModifyPasswordMenuDialog = new ModifyPasswordMenuDialog(AccountInfoActivity.this, this);
                    }
                    mModifyPasswordMenuDialog.show();
                }
                break;
            case R.id.account_info_phone://手机号修改
                // A non-null phone leads to rebinding and a null one to first binding; an empty
                // string counts as present in this check.
                if (userInfo != null && userInfo.getPhone() != null) {
                    SKLog.d("【账户信息】", "跳至换绑手机页面");
                    Intent intent = new Intent(this, PhoneRebindingActivity.class);
                    startActivity(intent);
                } else {
                    SKLog.d("【账户信息】", "跳至绑定手机页面");
                    Intent intent = new Intent(this, PhoneBindingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.account_info_btn_back://退出登录
                onBackClick();
                break;
            /**
             * 弹出修改密码的dialog
             */
            //通过旧密码修改
            case R.id.comment_copy:
                SKLog.d("【账户信息】", "跳至通过旧密码修改密码页面");
                startActivity(new Intent(this, OldModifyPasswordActivity.class));
                break;
            //使用手机号修改
            case R.id.comment_report:
                User info = Session.getInstance().getUserInfo();
                // Changing the password by phone needs a phone on record; otherwise only a toast
                // is shown.
                if (info == null || info.getPhone() == null) {
                    ToastUtils.showShortToast(getString(R.string.info_password_default));
                } else {
                    SKLog.d("【账户信息】", "跳至通过手机修改密码页面");
                    startActivity(new Intent(this,PhoneModifyPasswordActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定第三方账号（解绑）
     *
     * @param bean
     */
    private void unBind(ThirdLoginBean bean) {
        if (bean == null) return;
        SKLog.d("【账户信息】", "解绑第三方账号");
        User userInfo = Session.getInstance().getUserInfo();
        // Copies the session user's name onto every listed account. It then opens a confirm dialog
        // for each account whose user type matches the row's self type, so the unbind request
        // carries that account's own id. When SKTextUtil.isNull reports mUsers as null, nothing
        // happens.
        if (!SKTextUtil.isNull(mUsers)) {
            for (User user : mUsers) {
                user.setName(userInfo.getName());
                if (!SKTextUtil.isNull(user)) {
                    if (user.getUserType().equals(bean.getSelfType())) {
                        showDialog(bean.getTypeName(), user);//调取解绑接口

                    }
                }
            }
        }

    }

    private void showDialog(String des, final User user) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Not cancelable, so the dialog closes only through its two buttons, and only the OK
        // button goes on to the unbind request.
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);

        // The prompt is built from the row's type name, e.g. the type_qq string for the QQ row.
        tvTitle.setText(getString(R.string.are_you_realy_unbind, des));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onUnBindClick(user);

            }
        });

    }

    /**
     * 解除绑定的点击事件
     *
     * @param user
     */
    private void onUnBindClick(final User user) {
        // Sends the account's own id as openUserId. On success, every row with the same self type
        // is flagged unbound, the adapter is refreshed and the account leaves mUsers, so a later
        // sign-out no longer counts it.
        UserAccountUnBindParameters parameters = new UserAccountUnBindParameters();
        if (!SKTextUtil.isNull(user)) {
            parameters.setOpenUserId(user.getId());
            SKUserCenterAgent.getInstance().user_unbindOpen(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // When the server answers but the result check fails, no toast is shown.
                        // Only a null response or a transport error reports failure.
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            for (ThirdLoginBean bean :
                                    datas) {
                                if (bean != null) {
                                    if (user != null) {
                                        if (bean.getSelfType().equals(user.getUserType())) {
                                            bean.setBind(false);
                                            if (adapter != null) {
                                                adapter.setDatas(datas);
                                            }
                                            if (!SKTextUtil.isNull(mUsers)) {//解绑后，移除list中的第三方账号数据。
                                                mUsers.remove(user);

                                            }
                                            SKLog.e(TAG, getString(R.string.account_manage_unbind));
                                            ToastUtils.showShortToast(getString(R.string.account_manage_unbind) + jsonBean.getRetInfo());
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(getString(R.string.account_manage_unbind_failure));
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    ToastUtils.showShortToast(getString(R.string.account_manage_unbind_failure));
                }
            });
        }

    }

    private void onBackClick() {

        // Uses the same non-cancelable confirm layout as the unbind dialog, with the sign-out
        // question as its title.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_sure_delete_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.app_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.app_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);

        tvTitle.setText(getString(R.string.are_you_realy_login_out));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出登录
                loginOut();
                dialog.dismiss();
            }
        });

    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Chooses between signing out now and sending the user to finish account setup first. With
        // no phone, the user goes to PhoneBindingActivity with an extra chosen by what is still
        // unset or bound. With a phone and a password that can still be set, the user goes to
        // SetPasswordActivity. Only otherwise are the saved login details removed and the page
        // finished.
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            boolean passwordCanSet = user.isPasswordCanSet();//未设置密码
            String phone = user.getPhone();
            boolean nameCanSet = user.isNameCanSet();
            if (SKTextUtil.isNull(phone)) {
                //未绑定手机号码
                if (SKTextUtil.isNull(mUsers)) {
                    //没有绑定任何第三方账号
                    if (nameCanSet) {
                        // Both flags set gives tiao3, only the name flag gives tiao2, and only the
                        // password flag gives tiao1.
                        if (passwordCanSet) {
                            //设置视客号、密码、绑定手机
                            Intent intent = new Intent(this, PhoneBindingActivity.class);
                            intent.putExtra("tiao3", true);
                            startActivity(intent);
                        } else {
                            //设置视客号、绑定手机号
                            Intent intent = new Intent(this, PhoneBindingActivity.class);
                            intent.putExtra("tiao2", true);
                            startActivity(intent);
                        }
                    } else {
                        if (passwordCanSet) {
                            //设置密码、绑定手机号
                            Intent intent = new Intent(this, PhoneBindingActivity.class);
                            intent.putExtra("tiao1", true);
                            startActivity(intent);

                        } else {
                            //没有设置密码、视客号
                            ToastUtils.showShortToast(getString(R.string.login_out_success));
                            SKManager.getInstance().removeUserLoginInfo(this);
                            finish();

                        }

                    }
                } else {
                    //已经绑定其他第三方账号
                    Intent intent = new Intent(this, PhoneBindingActivity.class);
                    intent.putExtra("quit", true);
                    // Joins the bound type names with 或. Each name gets a trailing 或 and the final
                    // single character is cut off, e.g. QQ then WX gives type_qq + 或 + type_wx.
                    // User types other than QQ, WX and SW add nothing, and an empty result leaves
                    // the third extra unset.
                    StringBuilder sb = new StringBuilder();
                    for (User u :
                            mUsers) {
                        if (u != null) {
                            if ("QQ".equals(u.getUserType())) {
                                sb.append(getString(R.string.type_qq) + "或");
                            } else if ("WX".equals(u.getUserType())) {
                                sb.append(getString(R.string.type_wx) + "或");
                            } else if ("SW".equals(u.getUserType())) {
                                sb.append(getString(R.string.type_sina) + "或");
                            }
                        }
                    }
                    String third = sb.toString();
                    if (!TextUtils.isEmpty(third)) {
                        intent.putExtra("third", third.substring(0, third.length() - 1));
                    }
                    startActivity(intent);
                }
            } else {
                //已经绑定手机号码并登录成功
                if (passwordCanSet) {
                    Intent intent = new Intent(this, SetPasswordActivity.class);
                    intent.putExtra("quit", true);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getString(R.string.login_out_success));
                    SKManager.getInstance().removeUserLoginInfo(this);
                    finish();

                }
            }
        }

    }

    /**
     * 获取第三方登录列表
     */
    private void userListOpen() {
        // Uses the session user's ticket. Without a session user, no request is sent and the rows
        // keep their current flags.
        SKLog.d("【账户信息】", "获取第三方登录列表");
        UserAccountListParameters accountListParameters = new UserAccountListParameters();
        User user = Session.getInstance().getUserInfo();
        if (!SKTextUtil.isNull(user)) {
            accountListParameters.setTicket(user.getTicket());
            SKUserCenterAgent.getInstance().user_listOpen(accountListParameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            if (!SKTextUtil.isNull(jsonBean)) {
                                boolean bol = BaseJsonBean.checkResult(jsonBean);
                                if (bol) {
                                    AccountListJson accountListJson = (AccountListJson) jsonBean;
                                    // Replaces mUsers with the server's list, then flags every row
                                    // whose self type equals some account's user type. This loop
                                    // only sets rows to bound, and the adapter is refreshed only
                                    // when SKTextUtil.isNull does not report the list as null.
                                    mUsers = accountListJson.getResult();
                                    if (!SKTextUtil.isNull(mUsers)) {
                                        for (User user : mUsers) {
                                            for (ThirdLoginBean bean : datas) {
                                                if (!SKTextUtil.isNull(user) && !SKTextUtil.isNull(bean)) {
                                                    if (bean.getSelfType().equals(user.getUserType())) {
                                                        bean.setBind(true);
                                                    }
                                                }
                                            }
                                        }
                                        if (adapter != null) {
                                            adapter.setDatas(datas);
                                        }
                                    }
                                }
                            } else {
                                // A null response shows the failure toast, as a transport error
                                // does in onError below.
                                ToastUtils.showShortToast(getString(R.string.account_manage_obtain_list_failure));
                            }
                        }

                        @Override
                        public void onError(SKError error) {
                            super.onError(error);
                            ToastUtils.showShortToast(getString(R.string.account_manage_obtain_list_failure));
                        }
                    }
            );
        }

    }

    @Override
    protected void onDestroy() {
        // Pending messages, such as the delayed 1207 from onResume, are dropped with the page.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 5650 returns without data, USER_LOGIN_BACK is sent at once instead of
        // waiting for the delayed message queued in onResume.
        if (requestCode == 5650 && data == null) {
            mHandler.sendEmptyMessage(UserConstants.USER_LOGIN_BACK);
        }
        SKLog.d("【账户信息】", "第三方绑定回调");
        // Every result is forwarded to the Umeng share API so it can complete a pending
        // third-party authorization.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
