package com.velrevel.ffk.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;

/**
 * 在线咨询页面：列出客服的QQ、微信和电话，点电话打开拨号盘
 */
public class HelpConsultActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvConsultQQ, mTvConsultWX, mTvConsultTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_consult);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mTvConsultQQ = (TextView) findViewById(R.id.tv_consult_qq);
        mTvConsultWX = (TextView) findViewById(R.id.tv_consult_weixin);
        mTvConsultTel = (TextView) findViewById(R.id.tv_consult_tel);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.help_consult));
    }

    @Override
    protected void initData() throws Exception {
        showConsultLines(mTvConsultQQ, mTvConsultWX, mTvConsultTel);
    }

    /**
     * Fills the QQ, WeChat and phone consult lines. Each line shows
     * its description in grey (#7d7d7d) and the contact value in dark (#1b1b1b). The string
     * resources are inserted into the markup without escaping, so any HTML characters in them get
     * parsed.
     */
    public static void showConsultLines(TextView qq, TextView weixin, TextView tel) {
        qq.setText(consultLine(qq, R.string.qq_des, R.string.qq_number));
        weixin.setText(consultLine(weixin, R.string.weixin_des, R.string.weixin_number));
        tel.setText(consultLine(tel, R.string.phone_des, R.string.phone_number));
    }

    private static CharSequence consultLine(TextView view, int des, int value) {
        return Html.fromHtml("<font color='#7d7d7d'>" + view.getContext().getString(des) + "</font>"
                + "<font color='#1b1b1b'>" + view.getContext().getString(value) + "</font>");
    }

    @Override
    protected void setListener() throws Exception {
        mTvConsultTel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_consult_tel) {
            // 只打开拨号盘并填好号码，由用户自己拨出
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.phone_number)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
