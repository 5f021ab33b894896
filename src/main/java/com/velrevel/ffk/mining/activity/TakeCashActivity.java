/*
 * Lets the user withdraw an amount up to a limit passed in the launching intent. The typed amount
 * is kept to two decimals, checked against that limit and handed to a background HandlerThread.
 * The worker reads the source address from shared preferences and the target account from
 * WalletProxy, then posts back to the main thread to show the withdrawal dialog. That dialog's OK
 * callback shows either a success dialog, which finishes the activity when cancelled, or an error
 * dialog. The isTaking flag blocks repeated clicks while a request is queued and is cleared once
 * the dialog is on screen.
 */
package com.velrevel.ffk.mining.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TakeCashActivity extends BaseActivity implements View.OnClickListener {
    private Button btnTakCash;
    private EditText inputCount;
    private TextView hintError;
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * Upper limit parsed from the "maxCount" string extra; initData and onNewIntent both expect
     * that extra to hold a valid decimal.
     */
    private BigDecimal maxCount;
    /**
     * Guards onClick against a second submission; it is read and written only on the main thread.
     */
    private boolean isTaking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base class's
        // onCreate finds these views.
        setContentView(R.layout.activity_take_cash);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A re-delivered intent replaces the limit; the hint is refreshed in onResume, which
            // runs after onNewIntent.
            maxCount = new BigDecimal(intent.getStringExtra("maxCount"));
            SKLog.i(TAG, "new intent get max count:" + maxCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rounds half-up to two places for display only, e.g. 12.345 shows as 12.35; onClick
        // compares against the unrounded value.
        hintError.setText("当前可提取硬积分数量：" + maxCount.setScale(2, RoundingMode.HALF_UP));
        hintError.setTextColor(getResources().getColor(R.color.mining_gray));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            // Quitting the looper ends the worker thread and drops any withdrawal message still
            // queued.
            handlerThread.getLooper().quit();
        }
    }

    @Override
    protected void initView() throws Exception {
        btnTakCash = (Button) findViewById(R.id.btn_take_cash);
        inputCount = (EditText) findViewById(R.id.input_count);
        hintError = (TextView) findViewById(R.id.hint_error);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("提取硬积分");
        mTitleBar.setTitleBarBackgroud(R.color.mining_gray_white);
    }

    @Override
    protected void initData() throws Exception {
        maxCount = new BigDecimal(getIntent().getStringExtra("maxCount"));
        SKLog.i(TAG, "get max count:" + maxCount);
        handlerThread = new HandlerThread("taking cash");
        mainHandler = new Handler(getMainLooper());
        // The thread must be started before getLooper is called below, otherwise getLooper returns
        // null and workHandler has no looper.
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SKLog.i(TAG, "get taking cash message:" + msg.what);
                // Runs on the worker thread, so the preference read and the WalletProxy lookup
                // stay off the UI thread; the default mining id resource is used when no address
                // is stored.
                final String from = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(),
                                                                            getString(R.string.DEFAULT_MINING_ID));
                final String to   = WalletProxy.getInstance().getAccountId();
                final String iconNumber = (String) msg.obj;
                // Dialogs must be built on the main thread, so the work hands off through
                // mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SKDialogUtil.getInstance().showTakingCashDialog(TakeCashActivity.this, from, to,
                                iconNumber, new OnDialogClickListener() {
                            @Override
                            public void onOkClick(Object obj) {
                                isTaking = false;
                                // obj carries the dialog's outcome as a Boolean; success ends with
                                // the activity finishing, while failure keeps the screen open for
                                // another attempt.
                                if ((Boolean) obj) {
                                    SYSDiaLogUtils.showSuccessDialog(mActivity, "操作成功",
                                                                     "提现成功,约30秒后到账！",
                                                                     "OK", false, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                                } else {
                                    SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告",
                                                                   "提现失败,请确认支付密码是否正确！",
                                                                   "取消", false);
                                }
                            }
                        });
                        // The dialog now covers the button, and its cancel button reports
                        // nothing, so a cancelled withdrawal must not leave the flag set.
                        isTaking = false;
                    }
                });
            }
        };
    }

    @Override
    protected void setListener() throws Exception {
        btnTakCash.setOnClickListener(this);
        inputCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the hint from the red over-limit warning back to the gray
                // available amount.
                hintError.setText("当前可提取硬积分数量：" + maxCount.setScale(2, RoundingMode.HALF_UP));
                hintError.setTextColor(getResources().getColor(R.color.mining_gray));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two digits after the decimal point
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // No dot, or a leading dot such as ".123", leaves the text untouched.
                if (posDot <= 0) {
                } else {
                    if (temp.length() - posDot - 1 > 2) {
                        // Deletes the one character at the third decimal place, so typing "1.234"
                        // becomes "1.23"; the delete fires this watcher again, so a pasted
                        // "1.2345" is trimmed one digit at a time down to "1.23".
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_cash: {
                // Ignores clicks while a withdrawal is already queued.
                if (isTaking) {
                    return;
                }
                if (!TextUtils.isEmpty(inputCount.getText().toString())) {
                    BigDecimal count;
                    try {
                        // Text such as "." fails to parse and gets the same prompt as empty input.
                        count = new BigDecimal(inputCount.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showShortToast("请输入提现金额");
                        return;
                    }
                    // compareTo ignores scale, so 10.00 against a limit of 10 passes; only amounts
                    // strictly above the limit show the red warning.
                    if (maxCount.compareTo(count) < 0) {
                        hintError.setText("输入数量超过可提现数量");
                        hintError.setTextColor(Color.RED);
                        return;
                    }
                    Message message = new Message();
                    message.what = 0;
                    // The raw text, not the parsed BigDecimal, goes to the worker and on to the
                    // dialog.
                    message.obj  = inputCount.getText().toString();
                    SKLog.i(TAG, "take cash:" + new BigDecimal(inputCount.getText().toString()));
                    workHandler.sendMessage(message);
                    // Set after sending; the worker's post also runs on the main thread, so it
                    // cannot clear the flag before this line has run.
                    isTaking = true;
                } else {
                    ToastUtils.showShortToast("请输入提现金额");
                }
            }
                break;
        }
    }
}
