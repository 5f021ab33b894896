/*
 * Lets the user send an amount from their own wallet address to another address, typed in or
 * filled from a scan result. The spendable maximum arrives as the string extra "maxCount", read in
 * initData and again in onNewIntent, and is shown in onResume. Pressing pay checks that both
 * addresses and the amount are present, that the amount parses and does not exceed the maximum,
 * and then hands the transfer to a confirmation dialog whose boolean result picks a success dialog
 * or an error dialog.
 */
package com.velrevel.ffk.mining.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.util.GoToActivityUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.dialog.SKDialogUtil;

import java.math.BigDecimal;

public class MiningPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView fromAdress;
    private EditText toAdress;

    private ImageView scan;
    private EditText iconNumber;
    private Button payBtn;
    /**
     * Kept as text so it can be parsed into a BigDecimal at pay time; "0" until an extra supplies
     * a value, which makes any positive amount fail the balance check.
     */
    private String maxCount = "0";
    private TextView maxCountView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mining_pay);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String extra = intent.getStringExtra("maxCount");
            if (extra != null) {
                maxCount = extra;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so a maxCount taken from onNewIntent is shown once the activity
        // comes back to the front.
        maxCountView.setText(getResources().getText(R.string.myWalletCount) + maxCount);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() throws Exception {
        fromAdress = (TextView) findViewById(R.id.from_address);
        toAdress = (EditText) findViewById(R.id.to_address);

        scan = (ImageView) findViewById(R.id.scan);

        iconNumber = (EditText) findViewById(R.id.icon_number);
        payBtn = (Button) findViewById(R.id.btn_pay);
        maxCountView = (TextView) findViewById(R.id.max_count);

        // The sender field holds the account id from WalletProxy; when that is empty the pay
        // button stops with a prompt to set the wallet password first.
        fromAdress.setText(WalletProxy.getInstance().getAccountId());
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("转账");
    }

    @Override
    protected void initData() throws Exception {
        String extra = getIntent().getStringExtra("maxCount");
        if (extra != null) {
            maxCount = extra;
        }
    }

    @Override
    protected void setListener() throws Exception {
        scan.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        fromAdress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("ShareLabel", fromAdress.getText().toString());
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showLongToast("我的钱包地址已复制到剪切板");
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        iconNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two digits after the decimal point by deleting the third
                // fractional digit. Because editing the Editable here calls this watcher again,
                // longer input is trimmed one digit per pass: "1.2345" becomes "1.235" and then
                // "1.23".
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // posDot > 0 leaves text that starts with a dot, such as ".123", untouched.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                GoToActivityUtils.goToCaptureActivity(mActivity, true, false, false);
                break;
            case R.id.btn_pay:
                if (TextUtils.isEmpty(toAdress.getText().toString())) {
                    ToastUtils.showShortToast("请输入收款方地址");
                    return;
                }
                if (TextUtils.isEmpty(iconNumber.getText().toString())) {
                    ToastUtils.showShortToast("请输入转账金额");
                    return;
                }
                if (TextUtils.isEmpty(fromAdress.getText().toString())) {
                    ToastUtils.showShortToast("请先设置我的钱包密码");
                    return;
                }
                // Amounts are compared as BigDecimal so decimal strings keep their exact value;
                // "10" against "10.00" compares equal and passes.
                BigDecimal max = new BigDecimal(maxCount);
                BigDecimal max2;
                try {
                    max2 = new BigDecimal(iconNumber.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShortToast("请输入正确的转账金额");
                    return;
                }
                // An amount strictly above the maximum is refused: with maxCount "10", "10.5" is
                // rejected and "10" goes through.
                if (max.compareTo(max2) < 0) {
                    ToastUtils.showShortToast("余额不足");
                    return;
                }
                // The dialog receives the sender, receiver and amount as text; its listener gets a
                // Boolean telling whether the transfer succeeded.
                SKDialogUtil.getInstance().showSendMonyDialog(mActivity, fromAdress.getText().toString(), toAdress.getText().toString(),
                        iconNumber.getText().toString(), new OnDialogClickListener() {
                            @Override
                            public void onOkClick(Object object) {
                                boolean isOk = (boolean) object;
                                if (isOk) {
                                    // The success dialog closes this activity when it is
                                    // cancelled, while the error dialog leaves the form open so
                                    // the user can try again.
                                    SYSDiaLogUtils.showSuccessDialog(mActivity, "操作成功", "转账成功,约30秒后到账！", "OK", false, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            finish();
                                        }
                                    });
                                } else {
                                    SYSDiaLogUtils.showErrorDialog(mActivity, "错误警告", "转账失败,请确认支付密码是否正确！", "取消",
                                            false);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data overwrites the receiver field with its "scanStringResult"
        // extra, whatever the request code.
        if (data != null) {
            toAdress.setText(data.getStringExtra("scanStringResult"));
        }
    }
}
