package com.velrevel.ffk.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.been.DownLoadStatus;
import com.elvatro.been.DownloadInfo;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.velrevel.ffk.R;
import com.velrevel.ffk.remotecontrol.activity.TvRemoterActivity;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.List;

/**
 * 类名称：AppUtils
 * 类描述：应用商店的状态按钮、安装/打开/卸载操作等公共处理
 * <p>
 * The status codes are those of {@link DownLoadStatus}; the box adapter keeps the live status of
 * each requested install in {@link STBUtils#appDownloads}.
 */
public class AppUtils {

	private static volatile AppUtils mInstance;

	private AppUtils() {
	}

	public static AppUtils getmInstance() {
		if (mInstance == null) {
			synchronized (AppUtils.class) {
				if (mInstance == null) {
					mInstance = new AppUtils();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Status of an app on the connected box: an app the box lists as installed opens on the TV
	 * (as the list adapters decide), else the tracked install request's status, else it can be
	 * downloaded to the TV.
	 */
	public int getAppStatus(String packageName) {
		if (SKTextUtil.isNull(packageName)) {
			return DownLoadStatus.APP_DOWNLOAD_TO_TV;
		}
		if (STBManager.getInstance().getCurrentDevice() != null) {
			List<APPInfo> installed = STBManager.getInstance().getCachStbAppList();
			if (!SKTextUtil.isNull(installed)) {
				for (APPInfo app : installed) {
					if (packageName.equals(app.getAppFilePackage())) {
						return DownLoadStatus.APP_OPEN_ON_TV;
					}
				}
			}
		}
		DownloadInfo info = STBUtils.appDownloads.get(packageName);
		if (info != null) {
			return info.getStatus();
		}
		return DownLoadStatus.APP_DOWNLOAD_TO_TV;
	}

	/**
	 * Text and look of the status button.
	 *
	 * @param isUpdate the button stands in the update list: an app not yet requested shows "update"
	 */
	public void showDownTVStatus(Context context, int status, TextView view, boolean isUpdate) {
		if (view == null || context == null) {
			return;
		}
		int textId;
		boolean busy = false;
		switch (status) {
			case DownLoadStatus.APP_WAIT_DOWNLOAD:
				textId = R.string.app_status_wait_download;
				busy = true;
				break;
			case DownLoadStatus.APP_DOWNLOADING:
				textId = R.string.app_status_downloading;
				busy = true;
				break;
			case DownLoadStatus.APP_WAIT_INSTALL:
				textId = R.string.app_status_installing;
				busy = true;
				break;
			case DownLoadStatus.APP_OPEN_ON_TV:
				textId = R.string.app_status_open;
				break;
			case DownLoadStatus.APP_UPDATE:
				textId = R.string.app_status_update;
				break;
			case DownLoadStatus.APP_DOWNLOAD_FAIL:
			case DownLoadStatus.APP_DOWNLOAD_FAIL_URL_NULL_STATUS:
				textId = R.string.app_status_retry;
				break;
			case DownLoadStatus.APP_DOWNLOAD_TO_TV:
			default:
				textId = isUpdate ? R.string.app_status_update : R.string.app_status_download;
				break;
		}
		view.setText(context.getString(textId));
		// Busy states keep the button clickable (a tap shows why nothing starts) but look pressed.
		view.setSelected(busy);
		view.setBackgroundResource(R.drawable.app_status_btn_selector);
		view.setTextColor(context.getResources().getColorStateList(R.color.app_status_btn_text));
	}

	/**
	 * Click on the status button: install (or update, or retry) on the box, or open the installed
	 * app and show the remote. Without a connected box the connect screen opens.
	 */
	public void downloadBtnClick(Context context, int status, AppDetail app, TextView view) {
		if (app == null) {
			return;
		}
		if (STBManager.getInstance().getCurrentDevice() == null) {
			STBManager.getInstance().startConnectDeviceActivity(context);
			return;
		}
		switch (status) {
			case DownLoadStatus.APP_WAIT_DOWNLOAD:
				ToastUtils.showShortToast(R.string.app_is_waite_download);
				break;
			case DownLoadStatus.APP_DOWNLOADING:
			case DownLoadStatus.APP_WAIT_INSTALL:
				ToastUtils.showShortToast(R.string.app_is_downloading);
				break;
			case DownLoadStatus.APP_OPEN_ON_TV:
				if (STBManager.getInstance().startApp(context, app)) {
					ToastUtils.showShortToast(R.string.app_open_string);
					STBUtils.startTvRemoteActivity(context, app, false);
				}
				break;
			default:
				installApp(context, app, view);
				break;
		}
	}

	private void installApp(Context context, AppDetail app, TextView view) {
		String fileUrl = app.getApkFileUrl();
		if (SKTextUtil.isNull(fileUrl) && app.getResourceFile() != null) {
			fileUrl = app.getResourceFile().getFileUrl();
		}
		if (SKTextUtil.isNull(fileUrl)) {
			SKLog.d("installApp 下载地址为空 " + app.getAppFilePackage());
			ToastUtils.showShortToast(R.string.app_download_fail);
			showDownTVStatus(context, DownLoadStatus.APP_DOWNLOAD_FAIL_URL_NULL_STATUS, view, false);
			return;
		}
		boolean sent = STBManager.getInstance().installApp(app.getAppId(), fileUrl,
				app.getAppFilePackage(), app.getName(), app.getVersionCode());
		if (sent) {
			ToastUtils.showShortToast(R.string.app_is_waite_download);
			showDownTVStatus(context, getAppStatus(app.getAppFilePackage()), view, false);
		} else {
			ToastUtils.showShortToast(R.string.app_install_fail);
		}
	}

	/**
	 * Asks for confirmation, then asks the box to remove the app. The box answers with event 4003.
	 */
	public void unInstallApp(final Context context, final APPInfo app) {
		if (app == null || SKTextUtil.isNull(app.getAppFilePackage())) {
			return;
		}
		if (STBManager.getInstance().getCurrentDevice() == null) {
			STBManager.getInstance().startConnectDeviceActivity(context);
			return;
		}
		String name = SKTextUtil.isNull(app.getLabel()) ? app.getAppFilePackage() : app.getLabel();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.app_sure_delete_dialog);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		((TextView) dialog.findViewById(R.id.dialog_txt)).setText(context.getString(R.string.app_uninstall_confirm, name));
		TextView ok = (TextView) dialog.findViewById(R.id.app_sure_btn);
		ok.setText(R.string.app_uninstall_ok);
		dialog.findViewById(R.id.app_native_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!STBManager.getInstance().unInstallApp(app.getAppFilePackage())) {
					ToastUtils.showShortToast(R.string.app_delete_error);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Gives a ListView placed inside a scrolling parent the full height of its rows.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int dividers = adapter.getCount() > 0 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
		params.height = totalHeight + dividers;
		listView.setLayoutParams(params);
	}

	/**
	 * The device entry of "my apps": turns the room's signal to HDMI on the box and opens the
	 * remote, as the same entry in the system settings does.
	 */
	public void deviceOnclick(Activity activity) {
		if (activity == null) {
			return;
		}
		if (XMPPDeviceAdapter.getInstance().openHDMI(activity)) {
			activity.startActivity(new Intent(activity, TvRemoterActivity.class));
		}
	}
}
