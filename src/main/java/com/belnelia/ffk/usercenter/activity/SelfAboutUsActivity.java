/*
 * Shows a static about-us page. The layout is set first, then the base activity's hooks put the
 * shared title bar, with its title, and an AboutUsHolder view into two frame containers. No data
 * is loaded, and the back area in the title bar only closes the screen.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.AboutUsHolder;

/**
 * 关于我们
 */
public class SelfAboutUsActivity extends BaseActivity {
    private FrameLayout mFlTitlebar;
    private FrameLayout mFlContent;
    private AboutUsHolder mAboutHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.about_us_fl_titlebar);
        mFlContent = (FrameLayout) findViewById(R.id.about_us_fl_content);

        mAboutHolder = new AboutUsHolder(this);
        mFlContent.addView(mAboutHolder.getRootView());
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.about_us));

    }

    @Override
    protected void initData() {
        return;
    }

    @Override
    protected void setListener() throws Exception {
        // The back listener is attached here rather than in initTitleBar, and it only finishes the
        // activity.
        mFlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
