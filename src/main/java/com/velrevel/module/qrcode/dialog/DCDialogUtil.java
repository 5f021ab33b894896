/*
 * Shows a modal dialog where the user enters a code in a PayPsdInputView, then passes that code to
 * a caller's listener when entry completes. A lazily created shared instance exposes
 * addDeviceDialog. That method stops the device adapter's search, inflates and shows the dialog,
 * and raises the soft keyboard on the code field. The dialog closes in one of two ways: through
 * the cancel image, which also hides the keyboard, or once a non-empty code is finished.
 */
package com.velrevel.module.qrcode.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.elvatro.stbadapte.SKDeviceAdapter;
import com.velrevel.module.common.view.OnDialogClickListener;
import com.velrevel.module.common.view.PayPsdInputView;
import com.velrevel.module.multiscreen.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SoftKeyboardUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;

public class DCDialogUtil {
	private static DCDialogUtil mInstance;
	public static int type = 4;
	private static boolean isShowDialog = false;

	private DCDialogUtil() {
	}

	public static DCDialogUtil getInstance() {
		if (mInstance == null) {
			synchronized (DCDialogUtil.class) {
				mInstance = new DCDialogUtil();
			}
		}
		return mInstance;
	}

	/**
	 * The dialog is built non-cancelable, so back presses and outside touches leave it open. On
	 * success the listener gets a two-element array holding the typed code and then the
	 * xmpp_init_box string.
	 */
	public void addDeviceDialog(final Activity context,
			final OnDialogClickListener listener) {
		SKDeviceAdapter.getInstance().stopSearchDevice();
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.customerAlertDialog);
		android.view.View v = android.view.View.inflate(context,
				R.layout.dialog_add_device, null);

		ImageView tvCancel = (ImageView) v.findViewById(R.id.tv_cancel);
		final PayPsdInputView editCode = (PayPsdInputView) v
				.findViewById(R.id.edit_code);
		builder.setView(v);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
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
				// Reads the field's current text rather than the inputPsd argument; empty text
				// only shows a toast and keeps the dialog up.
				if (SKTextUtil.isNull(editCode.getText().toString())) {
					ToastUtils.showShortToast("");
				} else {
					dialog.dismiss();
					String[] deviceInfo = new String[] {
							editCode.getText().toString(),
							UIUtils.getString(R.string.xmpp_init_box) };
					listener.onOkClick(deviceInfo);
				}
			}
		});
	}

}
