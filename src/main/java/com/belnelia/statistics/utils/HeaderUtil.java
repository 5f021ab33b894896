/*
 * Assembles a StatisticalInfo.Header that describes the host app and device for statistics
 * reporting. The public build method is the only entry point, and it calls the private getters one
 * after another. Each getter reads one value from the package manager, the application meta-data,
 * a system property through Tools, or the Wi-Fi service, or it returns a fixed constant. No state
 * is kept between calls, so every build reads each value again.
 */
package com.belnelia.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.belnelia.statistics.json.StatisticalInfo;

public class HeaderUtil {

    private static final String TAG = "HeaderUtil";
    /**
     * Meta-data keys that getChannel and getAppkey look up in the application's manifest.
     */
    private static final String IDC_CHANNEL = "BELNELIA_CHANNEL";
    private static final String IDC_APPKEY = "BELNELIA_APPKEY";
    /**
     * System property names passed to Tools.getProperties, with an empty string as the fallback.
     */
    private static final String IDC_SYS_DEVICES_SN = "sys.devices.sn";
    private static final String IDC_RO_BUILD_VERSION_RELEASE = "ro.build.version.release";

    /**
     * get version code
     */
    private static int getAppVersionCode(Context ctx) {
        // Stays -1 if the package lookup throws, so the header reports "-1" as its version code.
        int code = -1;
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            code = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * get version name
     */
    private static String getAppVersionName(Context ctx) {
        // Returned unchanged as an empty string when the package lookup throws.
        String versionName = "";
        try {
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * get device Sn
     */
    private static String getDevSn() {
        return Tools.getProperties(IDC_SYS_DEVICES_SN, "");
    }

    /**
     * get OS
     */
    private static String getOs() {
        return "Android";
    }

    /**
     * get Os version
     */
    private static String getOsVer() {
        return Tools.getProperties(IDC_RO_BUILD_VERSION_RELEASE, "");
    }

    /**
     * get sdk_type
     */
    private static String getSdkType() {
        return "Android";
    }

    /**
     * get sdk Version
     */
    private static String getSdkVer() {
        return "2.0";
    }

    /**
     * get MAC address
     */
    private static String getMacAddr(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * get Channel
     */
    private static String getChannel(Context context) {
        // Stays empty when the package is not found or the app has no meta-data bundle; if the
        // bundle lacks the key, Bundle.getString yields null instead.
        String channel = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                channel = metaData.getString(IDC_CHANNEL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    private static String getAppkey(Context context) {
        // Follows the same lookup and fallback rules as getChannel, with the app key meta-data
        // name.
        String appkey = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                appkey = metaData.getString(IDC_APPKEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appkey;
    }

    /**
     * build Header
     */
    public static StatisticalInfo.Header build(Context mContext) {
        // Only getMacAddr and getPackageName are outside a try block, so a failure in those two
        // escapes from build.
        StatisticalInfo.Header header = new StatisticalInfo.Header();
        header.setAppkey(getAppkey(mContext));
        header.setChannel(getChannel(mContext));
        header.setSdk_ver(getSdkVer());
        header.setSdk_type(getSdkType());
        header.setOs_ver(getOsVer());
        header.setOs(getOs());
        header.setApp_ver(getAppVersionName(mContext));
        // Concatenating with an empty string turns the int into text, so 42 becomes "42".
        header.setVer_code(getAppVersionCode(mContext) + "");
        // The device id field is filled with the Wi-Fi MAC address.
        header.setDev_id(getMacAddr(mContext));
        header.setDev_sn(getDevSn());
        header.setPackage_name(mContext.getPackageName());
        return header;
    }

}
