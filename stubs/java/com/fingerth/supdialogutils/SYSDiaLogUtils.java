// Stand-in for SupDialogUtils (com.fingerth.supdialogutils.SYSDiaLogUtils): static helpers that show a
// progress dialog and error/info/success message dialogs with one button. Pressing the button cancels
// the dialog, so an OnCancelListener given by the caller runs then as well.
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SYSDiaLogUtils {

    public enum SYSDiaLogType {
        IosType, DefaultType
    }

    private static Dialog sProgress;

    private SYSDiaLogUtils() {
    }

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    @SuppressWarnings("deprecation")
    public static void showProgressDialog(Context context, SYSDiaLogType type, String msg, boolean cancelable,
                                          DialogInterface.OnCancelListener listener) {
        dismissProgress();
        if (!canShow(context)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(listener);
        dialog.show();
        sProgress = dialog;
    }

    public static void dismissProgress() {
        Dialog dialog = sProgress;
        sProgress = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    public static boolean isProgressShowing() {
        return sProgress != null && sProgress.isShowing();
    }

    private static AlertDialog showMessage(Context context, String title, String msg, String btn,
                                           boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (!canShow(context)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .create();
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showErrorDialog(Context context, String title, String msg, String btn, boolean cancelable) {
        return showMessage(context, title, msg, btn, cancelable, null);
    }

    public static AlertDialog showErrorDialog(Context context, String title, String msg, String btn, boolean cancelable,
                                              DialogInterface.OnCancelListener listener) {
        return showMessage(context, title, msg, btn, cancelable, listener);
    }

    public static AlertDialog showInfoDialog(Context context, String title, String msg, String btn, boolean cancelable) {
        return showMessage(context, title, msg, btn, cancelable, null);
    }

    public static AlertDialog showInfoDialog(Context context, String title, String msg, String btn, boolean cancelable,
                                             DialogInterface.OnCancelListener listener) {
        return showMessage(context, title, msg, btn, cancelable, listener);
    }

    public static AlertDialog showSuccessDialog(Context context, String title, String msg, String btn, boolean cancelable) {
        return showMessage(context, title, msg, btn, cancelable, null);
    }

    public static AlertDialog showSuccessDialog(Context context, String title, String msg, String btn, boolean cancelable,
                                                DialogInterface.OnCancelListener listener) {
        return showMessage(context, title, msg, btn, cancelable, listener);
    }
}
