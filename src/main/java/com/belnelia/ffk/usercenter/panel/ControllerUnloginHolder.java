/*
 * Panel for the user-center header that shows an avatar and a nickname and routes taps on its
 * login area to the right screen. initUserData loads the saved user from the serialized file into
 * Session and fills the views. The click path reads only Session, so what a tap opens depends on
 * the user Session holds at that moment.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfPhotoActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSerializable;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

public class ControllerUnloginHolder extends BaseHolder<Void> implements View.OnClickListener {

	private RelativeLayout mRlLogin;//点击区域
	private CustormImageView mIvIcon;//头像
	private TextView mTvLoginState;//显示用户信息

	public CustormImageView getIvIcon() {
		return mIvIcon;
	}

	public TextView getTvLoginState() {
		return mTvLoginState;
	}

	public ControllerUnloginHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_controller_unlogin,
				null);
		mRlLogin = (RelativeLayout) view.findViewById(R.id.login_Rl_click);
		mIvIcon = (CustormImageView) view.findViewById(R.id.login_Iv_icon);
		mTvLoginState = (TextView) view.findViewById(R.id.login_tv_state);
		// The holder itself is the listener; onClick filters by id, so only this area reacts.
		mRlLogin.setOnClickListener(this);
		return view;
	}

	/**
	 * 初始化用户数据
	 */
	private void initUserData() {
		Session ss = Session.getInstance();
		User user = (User) SKSerializable.readObject("user.bat");
		// Stored even when the read returns null, so Session then holds no user and a later tap
		// opens the login screen.
		ss.setUserInfo(user);

		if (user != null) {
			String num = user.getName();
			String nickName = user.getNickname();
			String headPicUrl = user.getHeadPicUrl();

			// An empty nickname or picture URL leaves the layout's own text or image in place.
			if (!TextUtils.isEmpty(nickName)) {
				mTvLoginState.setText(nickName);
			}

			SKLog.d("headPicUrl : " + headPicUrl);

			if (!TextUtils.isEmpty(headPicUrl)) {
				// Loads the picture by URL, with R.mipmap.main_self_unlogin passed as the drawable
				// resource.
				mIvIcon.setImageRoundHttpUrl(mContext, headPicUrl, 5,
						R.mipmap.main_self_unlogin);
			}

		}
	}

	@Override
	protected void initData(Void data) {

	}

	// ----------------------------------------点击事件---------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		if (mRlLogin.getId() == v.getId()) {
			onLoginClick();
		}
	}

	private void onLoginClick() {
		User mUser = Session.getInstance().getUserInfo();
		// A missing user and a user without a ticket both go to login; only a user with a ticket
		// reaches the photo screen.
		if (SKTextUtil.isNull(mUser)) {// 如果为null
			Intent intent = new Intent(mContext, SelfLoginActivity.class);
			mContext.startActivity(intent);
		} else if (SKTextUtil.isNull(mUser.getTicket())) {
			Intent intent = new Intent(mContext, SelfLoginActivity.class);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, SelfPhotoActivity.class);
			mContext.startActivity(intent);
		}
	}
}
