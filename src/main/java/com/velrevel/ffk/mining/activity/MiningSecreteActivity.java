/*
 * Shows a static page from its layout under the title "硬积分秘籍"; initView, initData and setListener
 * are empty, so no views are bound and the page has no behaviour of its own.
 */
package com.velrevel.ffk.mining.activity;

import android.os.Bundle;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;

public class MiningSecreteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mining_secrete);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("硬积分秘籍");
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

    }

}
