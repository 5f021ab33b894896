/*
 * Shows the avatar, nickname and provider of a third-party account taken from the ThirdUserBean in
 * the "third_user_info" extra, and lets the user register a new account or bind an existing one.
 * initData fills the views from the bean, and both buttons forward that same bean to the next
 * screen under the same extra key. The title bar's back button opens CodeLoginActivity and closes
 * this screen.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.bean.ThirdUserBean;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;

/**
 * @desc 快速登录注册
 */
public class UniteLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvType;
    private TextView mTvName;
    private CustormImageView mIvHeadIcon;
    private Button mBtnRegister;
    private Button mBtnLink;
    /**
     * Read from the intent in initData and forwarded by both button actions; quickRegister may
     * overwrite its avatar and nickname first.
     */
    private ThirdUserBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in the other screens of this package.
        setContentView(R.layout.activity_unite_login);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() throws Exception {
        mIvHeadIcon = (CustormImageView) findViewById(R.id.iv_unite_head_icon);
        mTvType = (TextView) findViewById(R.id.tv_unite_type);
        mTvName = (TextView) findViewById(R.id.tv_unite_name);
        mBtnRegister = (Button) findViewById(R.id.btn_unite_register);
        mBtnLink = (Button) findViewById(R.id.btn_unite_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.unite_login));

        /**
         * 点击标题栏中的返回键，跳转至登录页并关闭当前页
         */
        mTitleBar.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CodeLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        // The caller must supply this extra; without it, mBean is null and the following
        // getHeadUrl call throws a NullPointerException.
        mBean = getIntent().getParcelableExtra("third_user_info");
        String iconUrl = mBean.getHeadUrl();
        String nickName = mBean.getNickName();
        String type = mBean.getThirdUserType();
        //默认头像和昵称
        mIvHeadIcon.setImageResource(R.mipmap.main_self_unlogin);
        // The default avatar set just above stays when the URL is null or empty.
        if (!TextUtils.isEmpty(iconUrl)) {
            mIvHeadIcon.setImageRoundHttpUrl(this, iconUrl, 5, R.mipmap.main_self_unlogin);

        }
        //设置名称
        mTvName.setText(getString(R.string.nick_default));
        if (!TextUtils.isEmpty(nickName)) {
            mTvName.setText(nickName);

        }
        //设置方式
        mTvType.setText(getString(R.string.type_wx));
        // Provider codes QQ, SW and WX map to their own labels; a null, empty or other code keeps
        // the type_wx default set just above.
        if (!TextUtils.isEmpty(type)) {
            if ("QQ".equals(type)) {
                mTvType.setText(getString(R.string.honey_qq));
            } else if ("SW".equals(type)) {
                mTvType.setText(getString(R.string.honey_sina));
            } else if ("WX".equals(type)) {
                mTvType.setText(getString(R.string.honey_wx));
            }
        }

    }

    @Override
    protected void setListener() throws Exception {
        mBtnRegister.setOnClickListener(this);
        mBtnLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unite_register:
                quickRegister();
                break;
            case R.id.btn_unite_link:
                quickLink();
                break;
            default:
                break;
        }
    }

    /**
     * 快速关联账号
     */
    private void quickLink() {
        // Opens the bind screen without finishing this one; any avatar or nickname that
        // quickRegister wrote into mBean goes along.
        Intent intent = new Intent(this, LoginBindActivity.class);
        intent.putExtra("third_user_info", mBean);
        startActivity(intent);
    }

    /**
     * 快速注册
     */
    private void quickRegister() {
        User user = Session.getInstance().getUserInfo();
        // The bean's avatar URL and nickname are replaced with the session user's only when both
        // objects exist, even if those values are null. Either way, the bean, which may be null,
        // is sent to SelfRegisterActivity.
        if (!SKTextUtil.isNull(user) && !SKTextUtil.isNull(mBean)) {
            String iconUrl = user.getHeadPicUrl();
            String nickName = user.getNickname();

            mBean.setHeadUrl(iconUrl);
            mBean.setNickName(nickName);
        }

        Intent intent = new Intent(this, SelfRegisterActivity.class);
        intent.putExtra("third_user_info", mBean);
        startActivity(intent);

    }


}
