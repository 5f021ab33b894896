/*
 * Keeps the process-wide list of discovered UPnP devices and the device chosen for playback, and
 * announces changes by posting an EventAction with EVENTBUS_DEVICE_UPDATE on the default EventBus.
 * Devices enter through addDlnaDevice or setDlnaList, leave through removeDlnaDevice or
 * clearDlnaList, and are read back through getDeviceList, which keeps only media renderers. The
 * chosen device is set directly, taken from the virtual device when its location shows up in a new
 * list, or resynced with STBManager's current device in getChoiceDevice. createDLNADevice and
 * createDLNADevice2 build UPnP devices from an IP and port.
 */
package com.elvatro.dlna.devicelist;

import android.text.TextUtils;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;
import org.greenrobot.eventbus.EventBus;

/**
 * Dlna设备管理类
 */
public class DlnaDeviceManager {
    /**
     * Raw UPnP devices as discovered; they are converted to Device objects only when read through
     * getDeviceList.
     */
    private DeviceList mDlnaList = new DeviceList();
    /**
     * Device whose DLNA location setDlnaList compares with each discovered device.
     */
    private Device virtualDlnaDevice = null;
    private static DlnaDeviceManager mDeviceManager;
    /**
     * Device chosen for playback; getChoiceDevice may replace it with STBManager's current device.
     */
    private Device choiceDevice;

    public void searchDevice() {
        SKLog.d("start searchDevice");
        // Runs off the caller's thread so the three-second wait does not block it: posts the start
        // event, waits, then posts the event built from code 2002. An interrupt during the wait
        // skips the second event.
        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public
                    void run() {
                        try {
                            EventAction startAction = new EventAction(EventAction.EVENTBUS_DLNAFIND_START);
                            EventBus.getDefault().post(startAction);
                            Thread.sleep(3 * 1000);
                            EventAction stopAction = new EventAction(2002);
                            EventBus.getDefault().post(stopAction);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        thread.start();
    }

    /**
     * Dnla设备到Device设备的转换
     */
    public ArrayList<Device> getDeviceList(DeviceList list) {
        ArrayList<Device> deviceList = null;
        try {
            deviceList = new ArrayList<>();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    org.cybergarage.upnp.Device upnpDevice = list.getDevice(i);
                    Device device = new Device().dlnaDevice2Device(upnpDevice);
                    device.setName(upnpDevice.getFriendlyName());
                    if (null != device) {
                        // 只保留媒体渲染器(DMR)
                        if ("urn:schemas-upnp-org:device:MediaRenderer:1".equals(upnpDevice.getDeviceType())) {
                            deviceList.add(device);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during conversion discards partial results and returns null rather than
            // an empty list; a null or empty input gives an empty list.
            SKLog.e(e);
            deviceList = null;
        }
        return deviceList;
    }

    private DlnaDeviceManager() {
    }

    public static DlnaDeviceManager getInstance() {
        // Created lazily on first call; every caller shares this one instance and its device
        // state.
        return mDeviceManager == null ? (mDeviceManager = new DlnaDeviceManager()) : mDeviceManager;
    }

    public void clearDlnaList() {
        // Clearing the choice also posts an update event, before the list itself is emptied.
        clearChoiceDevice();
        if (mDlnaList != null && mDlnaList.size() > 0) {
            mDlnaList.clear();
        }
    }

    public List<Device> getDeviceList() {
        ArrayList<Device> list = null;
        try {
            // Iterates a shallow copy, so later additions to or removals from mDlnaList do not
            // alter the list being converted; null is returned if anything throws.
            DeviceList dlnaList = new DeviceList();
            dlnaList.addAll(mDlnaList);
            list = getInstance().getDeviceList(dlnaList);
        } catch (Exception e) {
            SKLog.e(e);
        }
        return list;
    }

    public void setDlnaList(DeviceList dlnaList) {
        org.cybergarage.upnp.Device device = null;
        String ips = "";
        if (dlnaList != null && !dlnaList.isEmpty()) {
            for (int i = 0; i < dlnaList.size(); i++) {
                device = dlnaList.getDevice(i);

                String ip = DeviceUtils.getIpFromLocation(device.getLocation());
                ips = ips + "||" + ip + "||";
                // Entries with no IP, or an IP ending in .1, are removed from the caller's list
                // itself; i is stepped back so the element that slides into slot i is checked too.
                if (TextUtils.isEmpty(ip) || ip.endsWith(".1")) {
                    dlnaList.remove(i);
                    i--;
                }
            }
            // Each device left in the list is compared with the virtual device's location; on a
            // match the virtual device becomes the chosen one.
            for (int j = 0; j < dlnaList.size(); j++) {
                if (virtualDlnaDevice != null && dlnaList.getDevice(j).getLocation().equals(virtualDlnaDevice.getDlnaLocation())) {
                    choiceDevice = virtualDlnaDevice;
                    break;
                }
            }
        }

        // The filtered list passed in becomes the manager's list itself, not a copy, and an update
        // event follows even when that list was null or empty.
        this.mDlnaList = dlnaList;
        EventAction action = new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE);
        EventBus.getDefault().post(action);
    }

    public Device getChoiceDevice() {
        // The choice is replaced with STBManager's current device when either is missing or their
        // IPs differ ignoring case, so a null current device yields null here.
        if (SKTextUtil.isNull(choiceDevice) || SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice()) ||
                !choiceDevice.getIp().equalsIgnoreCase(STBManager.getInstance().getCurrentDevice().getIp())) {
            choiceDevice = STBManager.getInstance().getCurrentDevice();
            if (!SKTextUtil.isNull(choiceDevice)) {
                if (SKTextUtil.isNull(choiceDevice.getSkDlnaDevice())) {
                    createUpnpDevice();
                }
            }
        } else {
            if (SKTextUtil.isNull(choiceDevice.getSkDlnaDevice())) {
                createUpnpDevice();
            }
        }
        return choiceDevice;
    }

    private void createUpnpDevice() {

    }

    public void setChoiceDevice(Device choiceDevice) {
        // Null is accepted and clears the choice; either way an update event is posted.
        this.choiceDevice = choiceDevice;

        if (choiceDevice == null) {
            SKLog.d("[setChoiceDevice] choiceDevice = null");
        } else {
            SKLog.d("[setChoiceDevice] choiceDevice = " + choiceDevice.toString());
        }

        EventAction action = new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE);
        EventBus.getDefault().post(action);
    }

    public Device getVirtualDlnaDevice() {
        return virtualDlnaDevice;
    }

    public void setVirtualDlnaDevice(Device virtualDlnaDevice) {
        this.virtualDlnaDevice = virtualDlnaDevice;
    }


    public void clearChoiceDevice() {
        this.choiceDevice = null;
        SKLog.d("[clearChoiceDevice] this.choiceDevice = null");
        EventAction action = new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE);
        EventBus.getDefault().post(action);
    }

    public org.cybergarage.upnp.Device createDLNADevice(String friendlyName, String ip, int openPort) {
        org.cybergarage.upnp.Device dlnaDevice = null;
        if (!TextUtils.isEmpty(friendlyName) && !TextUtils.isEmpty(ip)) {
            String location = "http://" + ip + ":" + openPort;
            try {
                dlnaDevice = MediaHandleUtil.createDevice(friendlyName, location);
            } catch (ParserException e) {
                SKLog.e("[createDLNADevice] " + e.getMessage());
            }
        } else {
            SKLog.i("[createDLNADevice] name is null or ip is null");
        }

        SKLog.d("[createDLNADevice] dlnaDevice = " + dlnaDevice);
        return dlnaDevice;
    }

    public org.cybergarage.upnp.Device createDLNADevice2(String device, String ip, int openPort) {
        String location = "http://" + ip + ":" + openPort + "/description.xml";
        if (openPort == 2870) {
            location = "http://" + ip + ":" + 2870 + "/dmr.xml";
        }

        SKLog.e("=====createDLNADevice2 " + location);
        org.cybergarage.upnp.Device parsedDev = null;
        try {
            URL locationUrl = new URL(location);
            Parser parser = UPnP.getXMLParser();
            // Fetches and parses the description XML from that URL; a device is built only when
            // the root has a device child, otherwise null is returned.
            Node rootNode = parser.parse(locationUrl);
            Node devNode = null;
            if (rootNode != null) {
                devNode = rootNode.getNode("device");
            }

            if (devNode != null) {
                parsedDev = new org.cybergarage.upnp.Device(rootNode, devNode);
                parsedDev.setLocation(location);
                parsedDev.setHTTPPort(openPort);
            }
        } catch (MalformedURLException e) {
            SKLog.e(e);
        } catch (ParserException e) {
            SKLog.e(e);
        } catch (Exception e) {
            SKLog.e(e);
        }
        // A parsed device is also attached to STBManager's current device, when there is one, as
        // its DLNA device.
        if (parsedDev != null && STBManager.getInstance().getCurrentDevice() != null) {
            STBManager.getInstance().getCurrentDevice().setSkDlnaDevice(parsedDev);
        }


        return parsedDev;
    }

    /**
     * Returns true only when the device is newly added. A duplicate still posts an update event
     * but returns false, and a null or filtered-out device returns false with no event.
     */
    public synchronized boolean addDlnaDevice(org.cybergarage.upnp.Device device) {
        boolean isFind = false;
        if (device != null) {
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            String name = device.getFriendlyName();

            // Skips devices with no IP, an IP ending in .1, or the same IP as this host as given
            // by Tools.getIpAddress().
            if (!TextUtils.isEmpty(ip) && !ip.endsWith(".1") && !ip.equals(Tools.getIpAddress())) {
                Device skdevice = new Device().dlnaDevice2Device(device);
                // Adapter registration comes before the duplicate check, so it repeats for a
                // device already in the list; a device on port 10079 is never passed to the
                // adapter.
                if (!"10079".equals(skdevice.getPort())) {
                    SKDeviceAdapter.getInstance().addDevice(skdevice);
                }
                if (mDlnaList == null) {
                    mDlnaList = new DeviceList();
                }
                if (!mDlnaList.isEmpty()) {
                    for (int i = 0; i < mDlnaList.size(); i++) {
                        org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
                        // Identity is friendly name plus IP, so the same device reached through
                        // another port or path counts as a duplicate.
                        if (name != null && ip != null && name.equals(dev.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(dev.getLocation()))) {
                            isFind = true;
                            break;
                        }
                    }
                }
                if (!isFind) {
                    mDlnaList.add(device);
                    EventAction action = new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE);
                    EventBus.getDefault().post(action);
                    return true;
                } else {
                    EventAction action = new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE);
                    EventBus.getDefault().post(action);
                }
            }
        }
        return false;
    }


    public synchronized boolean removeDlnaDevice(org.cybergarage.upnp.Device device) {
        boolean isRemove = false;
        org.cybergarage.upnp.Device match = null;
        if (mDlnaList == null) {
            mDlnaList = new DeviceList();
        }
        if (!mDlnaList.isEmpty()) {
            // Uses the same name-plus-IP rule as addDlnaDevice, so the argument need not be the
            // stored object; only the first match is removed.
            String name = device.getFriendlyName();
            String ip = DeviceUtils.getIpFromLocation(device.getLocation());
            for (int i = 0; i < mDlnaList.size(); i++) {
                org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
                if (name != null && ip != null && name.equals(dev.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(dev.getLocation()))) {
                    match = dev;
                    break;
                }
            }
            if (match != null) {
                isRemove = mDlnaList.remove(match);
            }
        }

        // An update event is posted only when something was actually removed.
        if (isRemove) {
            EventBus.getDefault().post(new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE));
        }

        return isRemove;

    }

}
