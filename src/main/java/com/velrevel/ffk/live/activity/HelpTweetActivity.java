/*
 * Collects a feedback report and sends it to the user-center service. The user picks a problem
 * category with radio buttons, types a description (a live counter tracks its length), optionally
 * gives TV and box models, and picks a contact channel and address. On submit, onSubmitClick
 * checks that the description and address are filled in and match the chosen channel's format. It
 * then fills the shared mParameters with the form values and device details, and opens a
 * confirmation dialog. Confirming calls submit(), which posts mParameters asynchronously and
 * reports the outcome in a toast, then closes the activity.
 */
package com.velrevel.ffk.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.spinner.NiceSpinner;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.request.FeedbackParameters;
import com.velrevel.transport.usercenter.response.FeedbackJson;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 反馈页面
 */

public class HelpTweetActivity extends BaseActivity implements View.OnClickListener {


    /***未发现设备**/
    private final static int TWEET_NOT_FIND_DEVICE = 1;
    /**
     * 电视无响应
     **/
    private final static int TWEET_NOT_RESPONSE = 2;
    /**
     * 其他
     **/
    private final static int TWEET_OTHER = 0;

    /**
     * The "m" view fields are bound in initView; the plain fields below hold the last values read
     * from the form by onSubmitClick.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mRbNoDevice;
    private RadioButton mRbNotResponse;
    private RadioButton mRbOther;
    private EditText mEtQuestion;
    private TextView mTvQuestionDefault;
    private EditText mEtTVType;
    private EditText mEtBoxType;
    private NiceSpinner mNiceSpinner;
    private EditText mEtConnectAddress;
    private TextView mTvSubmit;
    /**
     * One of the TWEET_* codes; it starts as TWEET_NOT_FIND_DEVICE and the radio listener keeps it
     * in step with the checked button.
     */
    private Integer tweetType;
    private String question;
    private String tvType;
    private String boxType;
    /**
     * 1 = email, 2 = phone, 3 = QQ, derived from the spinner's visible text rather than its
     * position.
     */
    private Integer connectType;
    private String connectAddress;
    private Dialog mDialog;
    /**
     * Built fresh on each valid submit and read later by submit(), so the dialog's OK button sends
     * whatever the last validation produced.
     */
    private FeedbackParameters mParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so it is already in place for anything
        // the base class does there.
        setContentView(R.layout.activity_help_tweet);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mRadioGroup = (RadioGroup) findViewById(R.id.tweet_rg_container);
        mRbNoDevice = (RadioButton) findViewById(R.id.tweet_rb_no_device);
        mRbNotResponse = (RadioButton) findViewById(R.id.tweet_rb_not_response);
        mRbOther = (RadioButton) findViewById(R.id.tweet_rb_other);
        mEtQuestion = (EditText) findViewById(R.id.tweet_et_question);
        mTvQuestionDefault = (TextView) findViewById(R.id.tweet_question_string_default);
        mEtTVType = (EditText) findViewById(R.id.tweet_et_tv_type);
        mEtBoxType = (EditText) findViewById(R.id.tweet_et_box_type);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.tweet_sp_contact_type);
        mEtConnectAddress = (EditText) findViewById(R.id.tweet_et_contact_address);
        mTvSubmit = (TextView) findViewById(R.id.tweet_tv_submit);
        // Checking the button and setting tweetType together keeps the UI and the stored category
        // in agreement from the start.
        mRadioGroup.check(R.id.tweet_rb_no_device);
        tweetType = TWEET_NOT_FIND_DEVICE;
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);//设置titleBar的布局风格
        mTitleBar.setTvTitleText(getString(R.string.help_tweet));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mTvSubmit.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioButtonCheckedListener());

        //初始化NiceSpinner 数据源
        List<String> dataset = new LinkedList<>(Arrays.asList(getString(R.string.type_qq), getString(R.string.type_phone), getString(R.string.type_email)));
        // The spinner lists QQ, phone and email in that order; the numeric contact codes come from
        // string matching in onSubmitClick, so reordering this list does not change them.
        mNiceSpinner.attachDataSource(dataset);

        //设置监听器，超出长度时提示
        mEtQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 200 characters the counter stops updating and a toast is shown instead, so
                // the counter keeps its last value. For example, after typing 5 characters it
                // reads "5" followed by the suffix string.
                if (s.length() > 200) {
                    ToastUtils.showShortToast(getString(R.string.question_string_default_length));
                } else {
                    mTvQuestionDefault.setText(s.length() + getString(R.string.question_string_default));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private class RadioButtonCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids that match none of the three buttons leave tweetType unchanged.
            switch (checkedId) {
                case R.id.tweet_rb_no_device:
                    tweetType = TWEET_NOT_FIND_DEVICE;
                    break;
                case R.id.tweet_rb_not_response:
                    tweetType = TWEET_NOT_RESPONSE;
                    break;
                case R.id.tweet_rb_other:
                    tweetType = TWEET_OTHER;
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; clicks from any other view are ignored.
        if (v != null) {
            if (v.getId() == mTvSubmit.getId()) {
                onSubmitClick();
            }
        }
    }

    /**
     * 点击提交事件
     */
    private void onSubmitClick() {
        // All inputs are trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        question = mEtQuestion.getText().toString().trim();
        tvType = mEtTVType.getText().toString().trim();
        boxType = mEtBoxType.getText().toString().trim();
        connectAddress = mEtConnectAddress.getText().toString().trim();
        if (SKTextUtil.isNull(question)) {
            ToastUtils.showShortToast(getString(R.string.tweet_question_description));
        } else if (SKTextUtil.isNull(connectAddress)) {
            ToastUtils.showShortToast(getString(R.string.tweet_contact_type));
        } else {
            // The contact code is chosen by comparing the spinner text with the same string
            // resources that filled it, giving email 1, phone 2 and QQ 3.
            String type = mNiceSpinner.getText().toString().trim();

            if (getString(R.string.type_email).equals(type)) {
                connectType = 1;
            } else if (getString(R.string.type_phone).equals(type)) {
                connectType = 2;
            } else if (getString(R.string.type_qq).equals(type)) {
                connectType = 3;
            }

            //校验地址
            switch (connectType) {
                case 1://邮件
                    boolean isEmail = connectAddress.matches("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
                    if (!isEmail) {
                        ToastUtils.showShortToast(getString(R.string.tweet_please_input_right_email));
                        return;
                    }
                    break;
                case 2://电话
                    // Accepts either a mobile number of 1 followed by ten digits (13812345678) or
                    // a landline with an optional 0-prefixed area code, optionally in parentheses
                    // or followed by a dash, then a 5–8 digit number not starting with 0 and an
                    // optional dash extension (010-12345678).
                    boolean isPhone = connectAddress.matches("^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$");
                    if (!isPhone) {
                        ToastUtils.showShortToast(getString(R.string.tweet_please_input_right_phone));
                        return;
                    }
                    break;
                case 3://QQ
                    // Requires five or more digits with a nonzero first digit: 12345 passes, while
                    // 01234 and 1234 fail.
                    boolean isQQ = connectAddress.matches("[1-9][0-9]{4,}");
                    if (!isQQ) {
                        ToastUtils.showShortToast(getString(R.string.tweet_please_input_right_qq));
                        return;
                    }
                    break;
                default:
                    break;

            }
            // Optional TV and box models are set only when non-empty. Both ROM and app version are
            // set twice; the later calls win, so the ROM version sent is Build.VERSION.RELEASE.
            mParameters = new FeedbackParameters();
            //问题类型
            mParameters.setType(tweetType);
            //问题描述
            mParameters.setDetail(question);
            //电视型号
            if (!SKTextUtil.isNull(tvType))
                mParameters.setTvModel(tvType);
            //盒子型号
            if (!SKTextUtil.isNull(boxType))
                mParameters.setBoxModel(boxType);
            //联系方式
            mParameters.setContactWay(connectType);
            //联系地址
            mParameters.setContactInfo(connectAddress);
            //rom版本号
            mParameters.setRomVersion(PackageUtils.getSystemVersion());
            //App版本号
            mParameters.setAppVersion(PackageUtils.getVersionName(this));
            //手机网络
            mParameters.setPhoneAccess(getPhoneAccess());
            //手机品牌
            mParameters.setPhoneBrand(PackageUtils.getDevBrand());
            //手机IP地址
            mParameters.setPhoneIp(PackageUtils.getLocalIpAddress());
            //手机MAC地址
            mParameters.setPhoneMac(DeviceUUID.getDeviceId());
            //手机序列号  同MAC地址
            mParameters.setPhoneSerialNumber(DeviceUUID.getDeviceId());

            //手机型号
            mParameters.setPhoneModel(PackageUtils.getDevModel());
            //自定义类型
            mParameters.setCustomType(SKServiceAgentConfig.getInstance().getCustomType());
            //rom版本号
            mParameters.setRomVersion(Build.VERSION.RELEASE);
            //app 版本号
            mParameters.setAppVersion(PackageUtils.getVersionName(this));
            //点击提交 弹窗
            showDialog();
        }
    }

    /**
     * Turns the numeric network status from PackageUtils into a label; codes 1–5 give WIFI, 2G,
     * 3G, 4G and MOBILE, and any other value gives NONE.
     */
    private String getPhoneAccess() {
        int netStatus = PackageUtils.getNetStatus(this);
        String netAccess;
        switch (netStatus) {
            //WIFI
            case 1:
                netAccess = "WIFI";
                break;

            //2G
            case 2:
                netAccess = "2G";
                break;

            //3G
            case 3:
                netAccess = "3G";
                break;

            //4G
            case 4:
                netAccess = "4G";
                break;

            //MOBILE
            case 5:
                netAccess = "MOBILE";
                break;
            //NONE
            default:
                netAccess = "NONE";
                break;
        }
        return netAccess;
    }

    private void showDialog() {

        // A dialog is created only when none exists, so repeated taps while it is open do not
        // stack dialogs.
        if (mDialog == null) {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // With cancel disabled, back or an outside touch cannot close the dialog; only its OK
            // button does.
            mDialog.setCancelable(false);

            mDialog.setContentView(R.layout.tweet_submit_dialog);

            View sureBtn = mDialog.findViewById(R.id.tweet_dialog_ok);

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // submit() is asynchronous, so the activity finishes right after the request
                    // starts without waiting for the reply.
                    submit();
                    mDialog.dismiss();

                    finish();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the reference on dismiss lets the next showDialog call build a new
                    // dialog.
                    mDialog = null;
                }
            });

            mDialog.show();

        }


    }

    /**
     * 提交数据到服务器
     */
    private void submit() {
        SKUserCenterAgent.getInstance().feedback(mParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A null response, or one that fails checkResult, shows the generic failure toast;
                // only a passing result is cast to FeedbackJson and shows the server's own
                // message.
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        FeedbackJson feedbackJson = (FeedbackJson) jsonBean;
                        ToastUtils.showShortToast(feedbackJson.getMessage());
                    } else {
                        ToastUtils.showShortToast(getString(R.string.help_tweet_submit_failure));
                    }
                } else {
                    ToastUtils.showShortToast(getString(R.string.help_tweet_submit_failure));
                }
            }

            @Override
            public void onError(SKError error) {
                // Transport errors are logged with their return info and shown to the user as the
                // same generic failure.
                SKLog.e(error.getRetInfo());
                ToastUtils.showShortToast(getString(R.string.help_tweet_submit_failure));
            }
        });
    }
}
