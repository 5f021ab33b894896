/*
 * Static front end to one shared DeviceScanner; every method delegates to it.
 */
package com.elvatro.stbadapte.sk.device;

import android.util.Log;

import com.elvatro.dlna.device.Device;

import java.util.List;

public class DeviceRC {
    private static String TAG = "DeviceRC";
    private static DeviceScanner mScanner = new DeviceScanner();

    /**
     * Runs freshIp on the calling thread, which opens connections and can sleep for seconds, then
     * posts the first LOOP so results arrive on the dispatch thread.
     */
    public static final synchronized void scanDevices(String ip, ScanDeviceListener listener) {
        mScanner.freshIp(ip);
        mScanner.setScanDeviceListener(listener);
        Log.w(TAG,"mScanner.getCount  "+mScanner.getCount());
        mScanner.startConnect();
    }

    public static synchronized void stop() {
        mScanner.stop();
    }


    /**
     * Unlike scanDevices, hands the IP to the dispatch thread as a START message.
     */
    public static final synchronized void reStart(String ip, ScanDeviceListener listener) {
        setListener(listener);
        mScanner.start(ip);
    }

    public static void setListener(ScanDeviceListener listener) {
        mScanner.setScanDeviceListener(listener);
    }

    public static void setList(List<Device> list, String ip, int[] ports, boolean searchList){
        mScanner.setList(list, ip, ports, searchList);
    }

}
