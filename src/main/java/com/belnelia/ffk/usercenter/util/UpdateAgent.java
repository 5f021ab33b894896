/*
 * Checks the server for a newer app build and leads the user into downloading it.
 * checkVersionUpdate refuses to start while BaseApplication.isUpdating is set; otherwise it builds
 * AppUpdateParameters from phone, SIM and package details and sends them through SKAppUpdateAgent.
 * A successful reply passes its first Updateinfo to checkAppUpdate. When that entry is newer than
 * the local build, a dialog is shown and the server code is saved as net_code for
 * SelfSettingHolder to read. Confirming starts UpdateService with the download URL and sets the
 * updating flag.
 */
package com.belnelia.ffk.usercenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.service.UpdateService;
import com.belnelia.ffk.utils.ManifestUtil;
import com.belnelia.transport.SKAppUpdateAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.Updateinfo;
import com.belnelia.transport.usercenter.request.AppUpdateParameters;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;

public class UpdateAgent {
	
	private static final String TAG = UpdateAgent.class.getName();
	private Activity mActivity;
	
	private UpdateAgent(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * Each call returns a new instance bound to the given Activity; the only state shared between
	 * instances is the static BaseApplication.isUpdating flag.
	 */
	public static UpdateAgent getInstance(Activity activity){
		return new UpdateAgent(activity);
	}

	public void checkVersionUpdate() {
		//判断当前是否在更新
		if(BaseApplication.isUpdating){
			SKToast.makeTextShort(mActivity, mActivity.getString(R.string.velrevel_tv_is_updating));
			return;
		}
		TelephonyManager tm = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String te1 = tm.getLine1Number();// 手机号码，有的可得，有的不可得
		// The SIM serial number is what gets sent as the imei parameter below.
		String imei = tm.getSimSerialNumber();// sim卡序列号
		
		//如果te1某些手机获取不到 则使用wifimac即可
		if(SKTextUtil.isNull(te1)){
			// When the line number is null or empty, the Wi-Fi MAC from PackageUtils is sent as
			// the mac parameter instead.
			te1 = PackageUtils.getWifiMac(mActivity);
		}
		
		//检测版本更新
		AppUpdateParameters mParameters = new AppUpdateParameters();
		mParameters.setVersion("3");
		mParameters.setMac(te1);
		
		int mLocalCode = PackageUtils.getVersionCode(mActivity);
		// Joins "3", the package type value and the local version code with underscores; for
		// example, a package type value of 1 with code 12 gives "3_1_12".
		String application = "3"+"_"+BaseApplication.packageType.getValue()+"_"+mLocalCode+"";
		mParameters.setApplication(application);
		mParameters.setImei(imei);
		String channel = ManifestUtil.getAppMetaData(mActivity,"UMENG_CHANNEL");
		mParameters.setChannelId(channel);
		mParameters.setTerminaltype(UserConstants.TERMINAL_TYPE);
		mParameters.setSystem("010");
		SKAppUpdateAgent.getInstance().getAppUpdate(mParameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				// A null reply is ignored silently; a non-zero ret only logs retInfo, and an empty
				// update list only logs a debug message.
				if (!SKTextUtil.isNull(jsonBean)) {
					AppUpdateJson mJson = (AppUpdateJson) jsonBean;
					int ret = mJson.getRet();
					String result = mJson.getRetInfo();
					if (ret == 0) {
						List<Updateinfo> infos = mJson.getUpdateinfo();
						if (SKTextUtil.isNull(infos)) {
							SKLog.d(mActivity.getString(R.string.already_most_new_vertion));
						} else {
							// Only the first entry is considered when the server returns several.
							Updateinfo mInfo = infos.get(0);
							checkAppUpdate(mInfo);
						}
					} else {
						SKLog.e(TAG, result);
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(SKError error) {
				SKLog.e(TAG, mActivity.getString(R.string.update_failure) + error.getRetInfo());
			}
		});
	}
	
	private void checkAppUpdate(final Updateinfo info) {
		String updateVersion = info.getUpdateversion();
		//弹框提示 是否可根据type不可取消
		int netCode = Integer.valueOf(updateVersion);
		int mLocalCode = PackageUtils.getVersionCode(mActivity);
		// Nothing is shown or saved unless the server code is strictly greater, so an equal
		// version counts as up to date.
		if (netCode > mLocalCode) {
			showUpdateDialog(info);
			//保存服务器版本号
			SKSharePerfance.getInstance().putInt("net_code", netCode);
		}
	}
	
	private void showUpdateDialog(final Updateinfo info) {
		String updatedes = mActivity.getString(R.string.update_des);
		String essage = info.getUpdatedetail();
		if (!SKTextUtil.isNull(essage)) {
			updatedes = essage;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setCancelable(false);
		builder.setTitle(R.string.update_title);
		builder.setMessage(updatedes);
		builder.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startUpdateService(info);
				// The flag is set only after the service has been asked to start, and from then on
				// it blocks later calls to checkVersionUpdate.
				BaseApplication.isUpdating = true;
			}
		});
		//强制更新时 不显示cancel按钮
		int updatetype = info.getUpdatetype();
		// Update type 2 leaves only the update button, and because the builder is not cancelable,
		// that button is the only way to close the dialog.
		if(2 != updatetype){
			builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		builder.show();
	}
	
	private void startUpdateService(Updateinfo info) {
		Intent intent = new Intent(mActivity, UpdateService.class);
		// The extra's key is the text of the update_url string resource, so UpdateService has to
		// read the URL with the same key.
		intent.putExtra(mActivity.getString(R.string.update_url), info.getUpdateurl());
		mActivity.startService(intent);
	}

}
