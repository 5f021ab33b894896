/*
 * Presents a help screen with four topic rows and three contact lines. Each row opens
 * HelpCourseActivity with a title and a URL key taken from RequestHelpFeedbackUrls. Each contact
 * line shows a grey label followed by a dark value. The activity is its own click listener, and
 * onClick routes by view id to the row handlers or to external intents for the QQ and phone lines.
 * Views are looked up in initView, so initData and setListener depend on initView having run
 * first.
 */
package com.velrevel.ffk.connectdevice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.HelpCourseActivity;
import com.velrevel.ffk.view.SettingItemView;
import com.velrevel.transport.url.RequestHelpFeedbackUrls;

public class DeviceHelpMethodActivity extends BaseActivity implements View.OnClickListener {

    private SettingItemView mSivBox, mSivThird, mSivMarket, mSivU;
    private TextView mTvConsultQQ, mTvConsultWX, mTvConsultTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup the base class makes during
        // its own onCreate can find these views.
        setContentView(R.layout.activity_device_help_method);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        // Each cast assumes the layout declares that id as a SettingItemView; a different view
        // type throws ClassCastException here.
        mSivBox = (SettingItemView) findViewById(R.id.help_method_siv_box);
        mSivThird = (SettingItemView) findViewById(R.id.help_method_siv_third);
        mSivMarket = (SettingItemView) findViewById(R.id.help_method_siv_market);
        mSivU = (SettingItemView) findViewById(R.id.help_method_siv_u);
        mTvConsultQQ = (TextView) findViewById(R.id.tv_consult_qq);
        mTvConsultWX = (TextView) findViewById(R.id.tv_consult_weixin);
        mTvConsultTel = (TextView) findViewById(R.id.tv_consult_tel);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.help_method));
    }

    @Override
    protected void initData() throws Exception {
        // Html.fromHtml builds one styled string from two font spans, label in grey and number in
        // near-black. The resource text is inserted unescaped, so any markup characters in it are
        // interpreted as HTML.
        mTvConsultQQ.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.qq_des) + "</font>"
                + "<font color='#1b1b1b'>" + getString(R.string.qq_number) + "</font>"));
        mTvConsultWX.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.weixin_des) + "</font>"
                + "<font color='#1b1b1b'>" + getString(R.string.weixin_number) + "</font>"));
        mTvConsultTel.setText(Html.fromHtml("<font color='#7d7d7d'>" + getString(R.string.phone_des) + "</font>"
                + "<font color='#1b1b1b'>" + getString(R.string.phone_number) + "</font>"));

    }

    @Override
    protected void setListener() throws Exception {
        mSivBox.setOnClickListener(this);
        mSivThird.setOnClickListener(this);
        mSivMarket.setOnClickListener(this);
        mSivU.setOnClickListener(this);
        // The WeChat line also gets this listener, but onClick has no case for its id, so its
        // clicks reach the default branch and do nothing.
        mTvConsultQQ.setOnClickListener(this);
        mTvConsultWX.setOnClickListener(this);
        mTvConsultTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case is chosen by view id, so a null view is ignored rather than dereferenced.
        if (v != null) {
            switch (v.getId()) {
                case R.id.help_method_siv_box:
                    onBoxClick();
                    break;
                case R.id.help_method_siv_third:
                    onThirdClick();
                    break;
                case R.id.help_method_siv_market:
                    onMarketClick();
                    break;
                case R.id.help_method_siv_u:
                    onUClick();
                    break;
                case R.id.tv_consult_qq:
                    // ACTION_VIEW with an http URI hands the link to whichever app the system
                    // resolves for it, typically a browser or the QQ client.
                    String url = "http://qm.qq.com/cgi-bin/qm/qr?k=YOUR_QQ_GROUP_KEY";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.tv_consult_tel:
                    // ACTION_DIAL only pre-fills the dialer and does not place the call, so no
                    // call permission is required.
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each of the four row handlers follows the same pattern. The receiving activity must read the
     * extras under the exact keys "title" and "urlKey".
     */
    private void onBoxClick() {
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_box));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_DEV.getValue());
        startActivity(intent);
    }

    private void onThirdClick() {
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_third));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_THIRD.getValue());
        startActivity(intent);
    }

    private void onMarketClick() {
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_market));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_APPLICATION.getValue());
        startActivity(intent);
    }

    private void onUClick() {
        Intent intent = new Intent(this, HelpCourseActivity.class);
        intent.putExtra("title", getString(R.string.help_u));
        intent.putExtra("urlKey", RequestHelpFeedbackUrls.BELNELIA_FD_U.getValue());
        startActivity(intent);
    }

}
