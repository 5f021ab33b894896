/*
 * Asks the update server whether a newer build of this app exists and, if so, shows the update
 * dialog over the activity given to the constructor. checkVersionUpdate builds the request. Its
 * callback either records the local version code under the net_code preference or hands the first
 * returned VersionInfo to checkAppUpdate, which compares version numbers. Request failures are
 * reported as a service alarm and logged.
 */
package com.velrevel.ffk.usercenter.util;

import android.app.Activity;

import com.elvatro.STBRequestUtils;
import com.velrevel.enums.AlarmCodeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.transport.SKAppUpdateAgent;
import com.velrevel.transport.appupdate.dto.VersionInfo;
import com.velrevel.transport.appupdate.request.AppUpdateParameters;
import com.velrevel.transport.appupdate.response.AppUpdateJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.dialog.SKDialogUtil;
import com.velrevel.util.log.SKLog;

import java.util.List;

public class UpdateAgent {

    private static final String TAG = UpdateAgent.class.getName();

    /**
     * Supplies the string for the in-progress toast and is the owner of the update dialog.
     */
    private Activity mActivity;

    public UpdateAgent(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns at once with a toast when BaseApplication.isUpdating is set, sending nothing. The
     * application field joins the fixed 3, the package type value and the local version code with
     * underscores. For example, a package type value of 5 and version code 120 give 3_5_120.
     */
    public void checkVersionUpdate(final boolean updateType, String channelId) {
        if (BaseApplication.isUpdating) {
            ToastUtils.showShortToast(mActivity.getString(R.string.velrevel_tv_is_updating));
            return;
        }
        String imei = DeviceUUID.getDeviceId();
        AppUpdateParameters mParameters = new AppUpdateParameters();
        mParameters.setVersion("3");
        int mLocalCode = PackageUtils.getVersionCode(mActivity);
        final String application = "3" + "_" + BaseApplication
                .packageType.getValue() + "_" + mLocalCode;
        mParameters.setApplication(application);
        mParameters.setImei(imei);
        mParameters.setChannelId(channelId);
        mParameters.setTerminaltype(UserConstants.TERMINAL_TYPE);
        mParameters.setSystem("010");
        SKServiceAgentConfig agentConfig = SKServiceAgentConfig.getInstance();
        String citycode = agentConfig.getCityCode();
        mParameters.setAreacode(citycode);
        SKAppUpdateAgent.getInstance().versionupdate(
                mParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // A null response is ignored. When the result checks out but the update
                        // list is empty, or when the result fails, the local version code is read
                        // from WKUtilConfig.mContext and written to net_code.
                        if (!SKTextUtil.isNull(jsonBean)) {
                            AppUpdateJson mJson = (AppUpdateJson) jsonBean;
                            String result = mJson.getRetInfo();
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                List<VersionInfo> infos = mJson.getUpdateinfo();
                                if (SKTextUtil.isNull(infos)) {
                                    int localCode = PackageUtils.getVersionCode(WKUtilConfig
                                            .mContext);
                                    SKSharePerfance.getInstance().putInt("net_code", localCode);
                                } else {
                                    VersionInfo mInfo = infos.get(0);
                                    // When updateType is true, the entry's update type is forced
                                    // to 2 before the comparison.
                                    if (updateType && null != mInfo) {
                                        mInfo.setUpdatetype(2);
                                    }

                                    checkAppUpdate(mInfo);
                                }
                            } else {
                                int localCode = PackageUtils.getVersionCode(WKUtilConfig
                                        .mContext);
                                SKSharePerfance.getInstance().putInt("net_code", localCode);
                                SKLog.e(TAG, result);
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        // The alarm carries the same application string built above, together with
                        // the error's message.
                        STBRequestUtils.getInstance().reportServiceAlarm(application, "3", "视客APP升级失败," + error.getRetInfo(), AlarmCodeEnum.UPDATEFAILED.getValue());
                        SKLog.e("视客APP升级失败", error.getRetInfo());
                    }
                });
    }


    /**
     * Acts only when the server version is strictly higher than the local code. With local code
     * 120, a server version of 121 stores 121 in net_code and opens the dialog, while 120 or lower
     * stores nothing and shows nothing. The version string must parse as a decimal integer.
     */
    private void checkAppUpdate(VersionInfo info) {
        String mVersionName = info.getUpdateversion();
        int netCode = Integer.valueOf(mVersionName);
        int localCode = PackageUtils.getVersionCode(WKUtilConfig.mContext);
        if (netCode > localCode) {
            SKSharePerfance.getInstance().putInt("net_code", netCode);
            SKDialogUtil.getInstance().showUpdateDialog(mActivity, info);
        }
    }
}
