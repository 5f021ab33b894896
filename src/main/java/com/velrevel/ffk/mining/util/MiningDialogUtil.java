/*
 * Shows a modal dialog in which the user enters a password to pay a score amount from the current
 * wallet to the platform address. Opening the dialog starts a background balance fetch that writes
 * FFKConstants.balanceWeiBi. When password entry finishes, that shared value is compared with the
 * score: either an insufficient-balance notice appears, or sendMoney runs on a worker thread. The
 * result goes back to the main thread, which closes the progress indicator, shows success or
 * error, and reports to the listener.
 */
package com.velrevel.ffk.mining.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.FFKConstants;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.module.common.view.PayPsdInputView;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SoftKeyboardUtil;
import com.velrevel.util.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.web3j.utils.Convert;

public class MiningDialogUtil {
    private static MiningDialogUtil mInstance;
    private MiningDialogUtil() {

    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same object
     * afterwards.
     */
    public static MiningDialogUtil getInstance() {
        if (mInstance == null) {
            synchronized (MiningDialogUtil.class) {
                mInstance = new MiningDialogUtil();
            }
        }
        return mInstance;
    }

    Thread thread;
    /**
     * Interrupts and replaces any earlier balance thread. It then fetches the balance of the
     * current account id off the main thread and stores it in the static
     * FFKConstants.balanceWeiBi, where the payment check reads it.
     */
    private void getBanlance(){
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BigDecimal mybigInteger = WalletProxy.getInstance().getBanlance(WalletProxy.getInstance().getAccountId());
                FFKConstants.balanceWeiBi = mybigInteger;
                thread =  null;
            }
        });
        thread.start();
    }

    Thread payThread;
     public void paymentPopup(final Activity context, String score, final OnDialogClickListener listener) {
        getBanlance();
        AlertDialog.Builder ackDialog = new AlertDialog.Builder(context,R.style.customerAlertDialog);
        View contentView = View.inflate(context, R.layout.dialog_pay_shop, null);
        final ImageView tvCancel = (ImageView) contentView.findViewById(R.id.tv_cancel);
        final PayPsdInputView editCode = (PayPsdInputView) contentView.findViewById(R.id.pay_psd);
        final TextView scoreView = (TextView) contentView.findViewById(R.id.mining_play_score);
        scoreView.setText(String.valueOf(score));
        ackDialog.setView(contentView);
        // With cancel disabled, back presses and outside touches do not close the dialog; only the
        // cancel icon or the payment flow dismisses it.
        ackDialog.setCancelable(false);
        final AlertDialog dialog = ackDialog.create();
        dialog.show();
        SoftKeyboardUtil.popSoftkeyboardInAlertDialog(context, editCode);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.closeKeyboard(context);
                dialog.dismiss();

            }
        });

        editCode.setComparePassword(new PayPsdInputView.onPasswordListener() {

            @Override
            public void onDifference(String oldPsd, String newPsd) {
            }

            @Override
            public void onEqual(String psd) {

            }

            @Override
            public void inputFinished(String inputPsd) {
                // An empty password only shows a toast and leaves the dialog open for another try.
                if (SKTextUtil.isNull(editCode.getText().toString())) {
                    ToastUtils.showShortToast("密码不能为空");
                }else {
                    final String psd = editCode.getText().toString();
                    String weibi = "0";
                    // The balance fetch may not have finished yet, so this reads whatever value is
                    // present; null counts as zero.
                    if (FFKConstants.balanceWeiBi == null) {
                        weibi = "0";
                    } else {
                        weibi = FFKConstants.balanceWeiBi.setScale(2, RoundingMode.HALF_UP).toString();
                    }
                    // Example: a balance of 12.345 rounds HALF_UP to 12.35, so a score of 12.35
                    // passes and a score of 13 is refused. Float.parseFloat throws
                    // NumberFormatException if score is not numeric.
                    final Float myYJF2 = Float.valueOf(weibi);
                    if (myYJF2 < Float.parseFloat(score)) {
                        SYSDiaLogUtils.showInfoDialog(context, "操作提示",
                                "积分不足，请去做任务赚取积分！",
                                "取消", false);
                        dialog.dismiss();
                    } else {
                        if (SKTextUtil.isNull(psd)) {

                        } else {
                            SYSDiaLogUtils.showProgressDialog(context, SYSDiaLogUtils.SYSDiaLogType.IosType, "正在支付...", false, null);
                            // Any earlier payment thread is interrupted before a new one starts.
                            // The progress indicator stays up until the posted result runnable
                            // removes it.
                            if (MiningDialogUtil.this.payThread != null) {
                                MiningDialogUtil.this.payThread.interrupt();
                                MiningDialogUtil.this.payThread = null;
                            }
                            MiningDialogUtil.this.payThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String from = WalletProxy.getInstance().getAccountId();
                                            String to = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_PLT_ADDR.getValue(), "");
                                            // The destination is the platform address saved in
                                            // shared preferences, or empty if none is saved. The
                                            // score is taken as ether and scaled by 10^18 to wei,
                                            // so a score of 2 sends 2000000000000000000.
                                            final boolean result = WalletProxy.getInstance().sendMoney(from, to, psd, Convert.toWei("" + score, Convert.Unit.ETHER).toString());
                                            dialog.dismiss();
                                            // Dialogs and the listener must run on the main
                                            // thread, so the outcome is posted to the main looper.
                                            // onOkClick receives the same boolean that chose the
                                            // success or error dialog.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SYSDiaLogUtils.dismissProgress();
                                                    if (result) {
                                                        SYSDiaLogUtils.showSuccessDialog(context, "操作成功", "恭喜你，支付成功！", "OK", false);
                                                    } else {
                                                        SYSDiaLogUtils.showErrorDialog(context, "错误警告", "支付失败,请确认支付密码是否正确！", "取消", false);
                                                    }
                                                    if (listener != null) {
                                                        listener.onOkClick(result);
                                                    }
                                                }
                                            });
                                            payThread = null;
                                        }
                                    });
                            MiningDialogUtil.this.payThread.start();



                        }
                    }


                }
            }
        });

    }
}
