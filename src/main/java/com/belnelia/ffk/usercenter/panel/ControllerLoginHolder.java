/*
 * Builds the login header row: it inflates the layout, fills the nickname, account name and avatar
 * from the session's current user, and opens SelfInfoActivity when the row is tapped. The user is
 * read once, when the view is built. The getters give callers the inflated views, which are null
 * until initView has run.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.SelfInfoActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.Session;

public class ControllerLoginHolder extends BaseHolder<Void> implements View.OnClickListener {
    private CustormImageView mIvIcon;
    private TextView mTvNick, mTvFFNum;
    private RelativeLayout mRlLogin;
    private ImageView mIvArrow;
    private User mUser;

    public CustormImageView getIvIcon() {
        return mIvIcon;
    }

    public TextView getTvNick() {
        return mTvNick;
    }

    public TextView getTvFFNum() {
        return mTvFFNum;
    }

    public RelativeLayout getRlLogin() {
        return mRlLogin;
    }

    public ImageView getIvArrow() {
        return mIvArrow;
    }

    public ControllerLoginHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View initView() {
        View holderView = View.inflate(mContext, R.layout.holder_controller_login, null);
        mRlLogin = (RelativeLayout) holderView.findViewById(R.id.controller_login_Rl_click);
        mIvIcon = (CustormImageView) holderView.findViewById(R.id.controller_login_Iv_icon);
        mTvNick = (TextView) holderView.findViewById(R.id.controller_login_tv_nick);
        mTvFFNum = (TextView) holderView.findViewById(R.id.controller_login_tv_ffnum);
        mIvArrow = (ImageView) holderView.findViewById(R.id.controller_login_Iv_arrow);
        mRlLogin.setOnClickListener(this);
        // The session user is read only here. Nothing else in this holder reads it again.
        initUserData();
        return holderView;
    }

    private void initUserData() {
        mUser = Session.getInstance().getUserInfo();
        // With no user in the session, the views keep the content from the layout.
        if (mUser != null) {
            String ucId = mUser.getName();
            String nick = mUser.getNickname();
            String headUrl = mUser.getHeadPicUrl();
            // The nickname and avatar are set only when non-empty, so the layout defaults stay
            // otherwise. The account name is set even when it is empty or null.
            if (!TextUtils.isEmpty(nick)) {
                mTvNick.setText(nick);
            }
            mTvFFNum.setText(ucId);
            if (!TextUtils.isEmpty(headUrl)) {
                mIvIcon.setImageRoundHttpUrl(mContext, headUrl, 5, R.mipmap.main_self_unlogin);
            }
        }
    }

    @Override
    protected void initData(Void data) {

    }

    @Override
    public void onClick(View view) {
        // Compares view ids, so only a click on the header row opens the profile screen.
        if (mRlLogin.getId() == view.getId()) {
            onLoginClick();
        }
    }

    private void onLoginClick() {
            Intent intent = new Intent(mContext, SelfInfoActivity.class);
            mContext.startActivity(intent);
    }
}
