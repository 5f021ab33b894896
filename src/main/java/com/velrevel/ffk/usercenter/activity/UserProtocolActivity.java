/*
 * Displays the user protocol layout under a second-level title bar and adds no views, data or
 * listeners of its own.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so lookups during the superclass call can find
        // its views.
        setContentView(R.layout.activity_user_protocol);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.belnelia_user_protocol));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {

    }
}
