/*
 * Reports this device's details to a remote endpoint through one lazily created instance. boxInfo
 * queues work on the main looper that gathers stored region, city and ISP values, device
 * identifiers, the app version and the channel into a BoxInfoParameters. It then sends them with
 * SKYNMAgent and logs the outcome with the caller's label.
 */
package com.velrevel.util;

import android.os.Handler;
import android.os.Looper;

import com.velrevel.transport.SKYNMAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.ynm.DeviceUtil;
import com.velrevel.transport.ynm.request.BoxInfoParameters;
import com.velrevel.util.log.SKLog;

/**
 * 说明：发送网络请求工具类
 */
public class NetWorkRequestUtils {
    private static NetWorkRequestUtils mInstance = null;

    private NetWorkRequestUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static NetWorkRequestUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetWorkRequestUtils();
        }
        return mInstance;
    }

    /**
     * 上传盒子信息
     */
    public void boxInfo(final String logStr) {

        // Posting to the main looper means the values are read and the request is started on the
        // main thread, after boxInfo has already returned.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Preference values that are missing are sent as empty strings.
                String thirdRegionId = SKSharePerfance.getInstance().getString("third_region_id", "");
                String thirdCityId = SKSharePerfance.getInstance().getString("third_city_id", "");
                String isp = SKSharePerfance.getInstance().getString("third_isp", "");

                BoxInfoParameters boxInfoParameters = new BoxInfoParameters();
                // The device id fills both the serial number and the MAC field.
                boxInfoParameters.setSerialNumber(DeviceUUID.getDeviceId());
                boxInfoParameters.setMac(DeviceUUID.getDeviceId());
                boxInfoParameters.setBrand(DeviceUtil.getBrand());
                boxInfoParameters.setModel(DeviceUtil.getMode());
                boxInfoParameters.setSystemVersion(DeviceUtil.getSDK() + "");
                boxInfoParameters.setAppVersion(PackageUtils.getVersionName(WKUtilConfig.mContext));
                boxInfoParameters.setRegionId(thirdRegionId);
                boxInfoParameters.setCityId(thirdCityId);
                boxInfoParameters.setIsp(isp);
                // The channel comes from manifest meta-data and is null when that entry is absent.
                String channel = ManifestUtil.getAppMetaData(WKUtilConfig.mContext, "UMENG_CHANNEL");
                boxInfoParameters.setChannel(channel);
                SKYNMAgent.getInstance().boxInfo(boxInfoParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // A response that arrives but fails checkResult is logged as a failure
                        // here. Errors delivered as SKError go to onError instead.
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            SKLog.i("【网管系统】" + logStr + "设备信息上报成功");
                        } else {
                            SKLog.i("【网管系统】" + logStr + "设备信息上报失败");
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        SKLog.e("设备信息上报失败" + error.getRetInfo());
                    }
                });

            }
        });
    }
}
