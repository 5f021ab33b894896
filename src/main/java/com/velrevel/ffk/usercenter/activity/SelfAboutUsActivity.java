/*
 * Shows the about-us layout under a second-level titled bar. The view, data and listener hooks are
 * empty, so the screen has no interaction or data of its own.
 */
package com.velrevel.ffk.usercenter.activity;

import android.os.Bundle;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;

public class SelfAboutUsActivity extends  BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.about_us));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {

    }
}
