/*
 * Produces a device identifier that stays the same across calls by storing it in two places: as
 * the name of the single entry under the external-storage "/uuid/" directory, and under the "uuid"
 * shared-preference key. getDeviceId first asks getUUID for a stored value and returns it if
 * checkUUID accepts it. Otherwise it tries the Wi-Fi MAC, the IMEI, then the SIM serial, and
 * finally a random UUID. It saves whichever value it uses through saveUUID, so later calls take
 * the stored path.
 */
package com.velrevel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velrevel.util.log.SKLog;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.UUID;

/**
 * deviceUUID 处理类
 * 本类提供一个获取deviceUUID的方法：getDeviceId()
 *
 */
@SuppressLint("MissingPermission")
public class DeviceUUID {

    /**
     * 设备唯一标识，deviceId
     */
    public static String getDeviceId() { // ID生成逻辑
        String did = "";
        //首先读取本地保存的UUID
        did = getUUID();
        //如果有直接返回，没有继续生成ID
        if (checkUUID(did)){
            // A valid stored value returns here, so the hardware identifiers are read only when
            // nothing usable has been stored yet.
            return did;
        }else {
            //如果用户给了权限，使用该方式获取设备唯一标识
            Context applicationContext = WKUtilConfig.mContext;
            // Each source has its own try block, so a missing service or a refused call is logged
            // and the next source is tried.
            try {
                WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                String wifiMacAddress = wifiInfo.getMacAddress();
                //保存WiFi
                if (checkUUID(did)){
                    saveUUID(wifiMacAddress);
                    return wifiMacAddress;
                }
            } catch (Exception e) {
                SKLog.i(e);
            }
            //通过imei获取
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String imei = tm.getDeviceId();
                //保存DeviceId
                if (checkUUID(imei)){
                    saveUUID(imei);
                    return imei;
                }
            }catch (Exception e){
                SKLog.i(e);
            }
            try {
                String simSerialNumber = tm.getSimSerialNumber();
                //保存simSerialNUmber
                if (checkUUID(simSerialNumber)){
                    saveUUID(simSerialNumber);
                    return simSerialNumber;
                }
            }catch (Exception e){
                SKLog.i(e);
            }
            //上述获取都不成功，则是用UUID生成唯一标识
            did = UUID.randomUUID().toString();
            saveUUID(did);
            return did;
        }
    }


    /**
     * 获取本地UUID，有两种方式获取：
     * 一、从文件读取
     * 二、从SharePreferance中读取
     * 如果文件没有读取，就从SharePreferance中读取
     */
    private static String getUUID(){
        String did = "";
        boolean noFile = true;
        try {
            //文件存储，以uuid作为文件名称
            File saveFile = new File(FileUtils.getExternalStoragePath() + "/uuid/");
            if (saveFile != null){
                File[] files = saveFile.listFiles();
                if (!SKTextUtil.isNull(files)){
                    // The identifier is the file name itself, not the file's content; saveUUID
                    // clears the directory first, so it normally holds one entry.
                    did = files[0].getName();
                    noFile = false;
                }else{
                    noFile = true;
                }
            }
        }catch (Exception e){
            // If the directory cannot be read, the preference copy is used instead.
            did = SKSharePerfance.getInstance().getString("uuid","");
        }
        //如果文件存储不成功，使用Share存储记录
        if (SKTextUtil.isNull(did)){
            did = SKSharePerfance.getInstance().getString("uuid","");
        }
        //将从share中读取的did保存到文件中
        if (!SKTextUtil.isNull(did) && noFile){
            saveUUID(did);
        }
        return did;
    }

    /**
     * UUID的过滤条件，去除是null或者值为0的UUID
     */
    private static boolean checkUUID(String uuid){
        // Rejects empty values, exactly "0", and any value containing seven zeros in a row, so
        // "1200000003" fails.
        return !(SKTextUtil.isNull(uuid) || "0".equals(uuid) || uuid.contains("0000000"));
    }

    /**
     *UUID存储的方式：
     * 一、文件存储
     * 二、Share存储一次记录
     */
    private static void saveUUID(String uuid){
        try {
            if (CheckPermission.getInstance().permissionSet(Permission.Group.STORAGE)){
                SKSharePerfance.getInstance().putString("uuid",uuid);
                return;
            }
            //文件存储，以uuid作为文件名称
            String filePath = FileUtils.getExternalStoragePath() + "/uuid/" + uuid;
            // Clearing the directory first leaves the new identifier as the only entry that
            // getUUID reads back.
            SKDirUtil.deleteAll(FileUtils.getExternalStoragePath() + "/uuid/");
            SKDirUtil.newDir(filePath);
            SKSharePerfance.getInstance().putString("uuid",uuid);
        } catch (Exception e){
            //以Share存储UUID
            SKSharePerfance.getInstance().putString("uuid",uuid);
        }
        SKLog.d("getDeviceId : ", uuid);
    }
}
