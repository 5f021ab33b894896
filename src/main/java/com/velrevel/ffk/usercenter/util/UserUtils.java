/*
 * Singleton helpers for the phone-number account flow and for logout. getPhoneExist checks the
 * number's format and asks the server about it. Depending on the flag, it then either requests an
 * SMS code through getMsgCode, which drives a countdown on the send button, or shows a message
 * dialog or toast. verifyCode then submits the typed code and calls back a TransformUIListener on
 * success. seeDialog confirms logout before loginOut clears the stored login and opens
 * SelfActivity, and inputModelVisibile raises the keyboard after a delay.
 */
package com.velrevel.ffk.usercenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfActivity;
import com.velrevel.ffk.utils.CodeTimeCountUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.request.PhoneExistParameters;
import com.velrevel.transport.usercenter.request.SMSActCodeParameters;
import com.velrevel.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 提供用户相关的方法
 */
public class UserUtils {
    private static UserUtils mInstance;
    /**
     * Eleven, the same digit count the phone pattern in getPhoneExist demands.
     */
    public static final int NUMBER_LENGTH = 11;
    /**
     * 验证手机号是否存在标志
     */
    public static final int EXIST_PHONE = 1;

    /**
     * Creates the shared instance on the first call and returns that instance afterwards.
     */
    public static UserUtils getInstance() {
        if (mInstance == null) {
            synchronized (UserUtils.class) {
                mInstance = new UserUtils();
            }
        }
        return mInstance;
    }

    /**
     * 获取验证码
     *
     * @param activity
     * @param phoneNum
     * @param btnCode
     */
    public void getMsgCode(final Activity activity, String phoneNum, Button btnCode) {
        // The countdown helper gets the button and the values 60000 and 1000. It is created before
        // the request but started only once the server accepts it, and it is cancelled on a
        // rejected or failed request. A rejection that arrives with a null response shows no toast
        // and does not cancel it.
        final CodeTimeCountUtils mUtils = new CodeTimeCountUtils(activity, 60000, 1000, btnCode);
        SMSActCodeParameters parameters = new SMSActCodeParameters();
        parameters.setPhone(phoneNum);
        SKUserCenterAgent.getInstance().user_getSMSActCode(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    ToastUtils.showShortToast(activity.getString(R.string.please_notice_receive));
                    mUtils.start();
                } else {
                    if (jsonBean != null) {
                        ToastUtils.showShortToast(jsonBean.getRetInfo());
                        mUtils.cancel();
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                ToastUtils.showShortToast(error.getRetInfo());
                mUtils.cancel();
            }
        });
    }

    /**
     * 验证用户输入的验证码
     */
    public void verifyCode(final Context mContext, EditText etCode, EditText etPhone,
                           boolean mIsNumInputOver, final TransformUIListener smsActCodeListener) {
        // Both fields are trimmed. If either is empty, or mIsNumInputOver is false, the method
        // returns without a request or any message.
        String mCode = etCode.getText().toString().trim();
        String mPhoneNum = etPhone.getText().toString().trim();
        if (!SKTextUtil.isNull(mCode) && !SKTextUtil.isNull(mPhoneNum)) {
            if (mIsNumInputOver) {
                UserVerifySMSActCodeParameters parameters = new UserVerifySMSActCodeParameters();
                parameters.setPhone(mPhoneNum);
                parameters.setSmsActCode(mCode);
                SKUserCenterAgent.getInstance().user_verifySMSActCode(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        // Only an accepted code reaches the listener, and a null listener is
                        // allowed. Any other result shows the code-error toast, while a transport
                        // error shows the server's message instead.
                        if (bol) {
                            if (smsActCodeListener != null) {
                                smsActCodeListener.transform();
                            }
                        } else {
                            ToastUtils.showLongToast(mContext.getString(R.string.identifying_code_error));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        ToastUtils.showLongToast(error.getRetInfo());
                    }
                });
            }
        }
    }

    /**
     * 判断手机号是否存在
     */
    public void getPhoneExist(final int flag, final Activity activity, final String mPhoneNum, final Button mBtnCode, final String des) {
        // An empty number gets one prompt and a malformed number a different toast; neither
        // reaches the server.
        if (TextUtils.isEmpty(mPhoneNum)) {
            ToastUtils.showShortToast(activity.getString(R.string.self_please_input_phone_number));
        } else {
            // Needs exactly 11 digits, a leading 1, and a second digit from 3 to 9.
            // "13800000000" passes. "12800000000" and the 10-digit "1380000000" fail.
            boolean isPhoneNum = mPhoneNum.matches("^[1][3-9][0-9]{9}$");
            if (!isPhoneNum) {
                ToastUtils.showShortToast(activity.getString(R.string.self_please_input_valid_phone_number));
            } else {
                PhoneExistParameters parameters = new PhoneExistParameters();
                parameters.setPhone(mPhoneNum);
                SKUserCenterAgent.getInstance().user_phoneExist(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            // Flag 0 requests the SMS code when the check result succeeds and
                            // otherwise shows des in a dialog. Flag 1 reverses this: it shows a
                            // not-registered toast on success and requests the code otherwise. Any
                            // other flag value does nothing, and a null response is ignored.
                            if (flag == 0) {
                                if (bol) {
                                    getMsgCode(activity, mPhoneNum, mBtnCode);
                                } else {
                                    showDialog(activity, des);
                                }
                            } else if (flag == 1) {
                                if (bol) {
                                    ToastUtils.showShortToast(activity.getString(R.string.phone_number_not_register));
                                } else {
                                    getMsgCode(activity, mPhoneNum, mBtnCode);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        ToastUtils.showShortToast(error.getRetInfo());
                    }
                });
            }
        }
    }

    private void showDialog(final Activity activity, final String mPhoneNum, final Button mBtnCode) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unbind);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.unbind_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.unbind_native_btn);
        TextView des1 = (TextView) dialog.findViewById(R.id.unbind_tv_des1);
        TextView des20 = (TextView) dialog.findViewById(R.id.unbind_tv_des20);
        TextView des21 = (TextView) dialog.findViewById(R.id.unbind_tv_des21);
        TextView des3 = (TextView) dialog.findViewById(R.id.unbind_tv_des3);
        TextView des4 = (TextView) dialog.findViewById(R.id.unbind_tv_des4);
        // 设置提示文字
        des1.setText(activity.getString(R.string.whether_continue_register));
        des20.setVisibility(View.GONE);
        des21.setVisibility(View.GONE);
        des3.setVisibility(View.GONE);
        des4.setVisibility(View.GONE);
        tvOk.setTextColor(activity.getResources().getColor(R.color.help_method_bg_pressed));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getMsgCode(activity, mPhoneNum, mBtnCode);
            }
        });

    }

    /**
     * 显示提示信息的dialog
     *
     * @param mContext
     */
    private void showDialog(Context mContext, String des) {
        // The dialog is non-cancelable, so the back key does not close it. The close icon and the
        // OK text both just dismiss it, with no further action.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quit_login_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_sure_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);
        ImageView ivDelete = (ImageView) dialog.findViewById(R.id.dialog_delete);
        tvTitle.setText(des);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 退出用户的dialog
     *
     * @param acvitity
     */
    public void seeDialog(final Activity acvitity, String des) {
        // Uses the same layout as the message dialog, but here OK finishes the activity and then
        // logs out, which starts SelfActivity from that activity. The close icon only dismisses.
        final Dialog dialog = new Dialog(acvitity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quit_login_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_sure_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_txt);
        ImageView ivDelete = (ImageView) dialog.findViewById(R.id.dialog_delete);
        tvTitle.setText(des);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish avoids the leaked-window error Android reports for a
                // dialog still showing when its activity is destroyed.
                dialog.dismiss();
                acvitity.finish();
                UserUtils.this.loginOut(acvitity);
            }
        });

    }

    /**
     * 点击退出账户
     *
     * @param acvitity
     */
    public void loginOut(Activity acvitity) {
        // Shows the success toast, removes the saved login through SKManager, then opens
        // SelfActivity from the given activity. It does not finish that activity itself.
        ToastUtils.showShortToast(acvitity.getString(R.string.login_out_success));
        SKManager.getInstance().removeUserLoginInfo(acvitity);
        acvitity.startActivity(new Intent(acvitity, SelfActivity.class));
    }

    /**
     * 当打开界面就弹出键盘实现输入框自动聚焦效果
     */
    public void inputModelVisibile(final EditText et) {
        // The task runs once, 300 ms after the call, on the Timer's own background thread. It then
        // cancels the timer so that thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
                timer.cancel();
            }
        }, 300);
    }

}
