/*
 * Help and feedback screen that links eight clickable rows to other screens. setListener attaches
 * this activity as the click listener of every row, and onClick routes each row id to its own
 * handler. Five handlers open HelpCourseActivity with a title and a "urlKey" extra, so the page
 * shown is the stored host plus that key. The others open the feedback, online consult and network
 * setup screens. initView also loads three question groups from string resources into a map keyed
 * by group title.
 */
package com.velrevel.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.connectdevice.activity.DeviceHelpMethodActivity;
import com.velrevel.ffk.view.SettingItemView;
import com.velrevel.transport.url.RequestHelpFeedbackUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮助与反馈ACTIVITY
 */

public class HelpFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mFlTweet;
    private LinearLayout mFlCourse;
    private LinearLayout mFlConsult;
    private LinearLayout mFlMethod;
    private LinearLayout mFRemote;
    private LinearLayout mFDevice;
    /**
     * Filled in initView by mapping each of the first three group titles to its question array.
     */
    private Map<String, String[]> mMap;
    private SettingItemView mFeedBackCourse1;
    private SettingItemView mFeedBackCourse2;

    /**
     * 提问列表
     */
    private String[] mGropTitle;
    private String[] mGrop_0;
    private String[] mGrop_1;
    private String[] mGrop_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, so the views exist if the base class's onCreate
        // runs initView and setListener.
        setContentView(R.layout.activity_help_feedback);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTweet = (LinearLayout) findViewById(R.id.help_feedback_tweet);
        mFeedBackCourse1 = (SettingItemView) findViewById(R.id.help_feedback_course1);
        mFeedBackCourse2 = (SettingItemView) findViewById(R.id.help_feedback_course2);
        mFlCourse = (LinearLayout) findViewById(R.id.help_feedback_course);
        mFlConsult = (LinearLayout) findViewById(R.id.help_feedback_consult);
        mFlMethod = (LinearLayout) findViewById(R.id.help_feedback_method);
        mFRemote = (LinearLayout) findViewById(R.id.help_feedback_remote);
        mFDevice = (LinearLayout) findViewById(R.id.help_feedback_device);

        // 动态问题列表
        mMap = new HashMap<String, String[]>();
        // The title array needs at least three entries, or the puts below throw
        // ArrayIndexOutOfBoundsException; two equal titles would leave only the later group in the
        // map.
        mGropTitle = getResources()
                .getStringArray(R.array.offen_see_question_group_title);
        mGrop_0 = getResources().getStringArray(R.array.offen_see_question_group_0);
        mGrop_1 = getResources().getStringArray(R.array.offen_see_question_group_1);
        mGrop_2 = getResources().getStringArray(R.array.offen_see_question_group_2);
        mMap.put(mGropTitle[0], mGrop_0);
        mMap.put(mGropTitle[1], mGrop_1);
        mMap.put(mGropTitle[2], mGrop_2);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.help_feedback));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        // All eight views share this activity as their listener, and onClick tells them apart by
        // view id.
        mFlTweet.setOnClickListener(this);
        mFlConsult.setOnClickListener(this);
        mFlCourse.setOnClickListener(this);
        mFlMethod.setOnClickListener(this);
        mFRemote.setOnClickListener(this);
        mFDevice.setOnClickListener(this);
        mFeedBackCourse1.setOnClickListener(this);
        mFeedBackCourse2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.help_feedback_course1:
                onCourse1Click();
                break;
            case R.id.help_feedback_course2:
                onCourse2Click();
                break;
            case R.id.help_feedback_device:
                onSeachClick();
                break;
            case R.id.help_feedback_course:
                onCourseClick();
                break;
            case R.id.help_feedback_remote:
                onRemoteClick();
                break;
            case R.id.help_feedback_method:
                onMethodClick();
                break;
            case R.id.help_feedback_tweet:
                onTweetClick();
                break;
            case R.id.help_feedback_consult:
                onConsultClick();
                break;
        }
    }

    /**
     * "第三方链接接入"
     */
    private void onCourse1Click() {
        // Only urlKey is passed, so HelpCourseActivity builds the page address from the stored
        // host plus this key.
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.link_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.INSERT_L_LINK.getValue());
        startActivity(intent);
    }

    /**
     * "外接扫描模块接入"
     */
    private void onCourse2Click() {
        // Uses the same title as the first link course and differs only in the URL key.
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.link_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.OUT_SCAN_LINK.getValue());
        startActivity(intent);
    }

    /**
     * 反馈
     */
    private void onTweetClick() {
        // Opens the feedback screen with no extras.
        Intent intent = new Intent(this, HelpTweetActivity.class);
        startActivity(intent);
    }

    /**
     * 在线咨询
     */
    private void onConsultClick() {
        // Opens the online consult screen with no extras.
        Intent intent = new Intent(this, HelpConsultActivity.class);
        startActivity(intent);
    }

    /**
     * 连接课程
     */
    private void onCourseClick() {
        // Opens the general usage guide, with the help course title and its own URL key.
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_course));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_USE.getValue());
        startActivity(intent);
    }

    /**
     * 配网方法
     */
    private void onMethodClick() {
        // Network setup help is a native screen, not a web page, so no URL extras are passed.
        Intent intent = new Intent(this, DeviceHelpMethodActivity.class);
        startActivity(intent);

    }

    /**
     * 搜索不到机顶盒
     */
    public void onSeachClick() {
        // Opens the web help page for when no set-top box is found, using its own title and the
        // third-party URL key.
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_search_no_device));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_THIRD.getValue());
        startActivity(intent);
    }

    /**
     * 遥控器失灵
     */
    public void onRemoteClick() {
        // Opens the web help page for a remote control that does not respond, using the remote URL
        // key.
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_remote_useless));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_REMOTE.getValue());
        startActivity(intent);
    }
}
