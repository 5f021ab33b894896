/*
 * Holds one remote set-top box entry, which comes from DLNA discovery, from a list of remote
 * accounts or from records stored in shared preferences. It converts those sources into Device
 * objects and stores entries back as ":::"-joined records. saveDevice writes an eight-field record
 * keyed by version, IP and current Wi-Fi name, which getSaveDevice reads. saveHistoryDevice writes
 * a seven-field record under one key per version, which getMainSaveHistoryDevice reads. Both
 * readers blank a malformed record. The DLNA side is resolved lazily through the cached
 * skDlnaDevice, which getSkDlnaDevice finds in DlnaDeviceManager's list by IP and name, and an
 * OtODeviceAdapter is kept until release().
 */
package com.elvatro.dlna.device;

import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.multiscreen.remote.OtODeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.protocol.RemoteControlUtil;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.ums.dto.UmsDevice;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: Device  <br>
 * Description:设备信息 <br>
 *
 */

public class Device {
    /**
     * 远程盒子介绍
     **/
    private String name = "";
    /**
     * Empty means the name is not resolved yet. getDlnaName fills it from the linked DLNA device,
     * and getSkDlnaDevice may overwrite it or reset it to "".
     */
    private String dlnaName = "";
    /**
     * Defaults to SKBOX. Its getValue() integer is the fourth field of both saved formats and is
     * turned back into a type with FFKDeviceType.getDeviceType.
     */
    private FFKDeviceType devtype = FFKDeviceType.SKBOX;
    /**
     * For remote-account entries this holds the account id rather than an address (see
     * umsDevices2Devices). It is the key for duplicate removal, saved-record keys and DLNA
     * matching.
     */
    private String ip = "";
    private String mac = "";
    /**
     * The save methods store this only when it is 6095 or 13511 and write 5555 otherwise; port2Str
     * turns it into a label for toString.
     */
    private String port = "";
    private String wifiName = "";
    /**
     * Unlike the other strings it has no "" default, so it stays null until set; neither saved
     * format includes it.
     */
    private String wifiPwd;
    private String dlnaPort = "";
    /**
     * Refreshed only by getDlnaLocation when a DLNA device is linked; otherwise it keeps its last
     * value, "" at first.
     */
    private String dlnaLocation = "";

    /**
     * 设备是否有红外功能
     **/
    private boolean isir = false;

    /**
     * Last field of both record formats; the readers split it with limit -1 so an empty trailing
     * value still occupies a slot.
     */
    private String irType = "";
    /**
     * 是否在视客TV端成功安装
     **/
    private boolean isTVInstalled = false;
    /**
     * Created in the four-argument constructor for MMKBOX, or on the first adapter() call;
     * release() frees it and nulls it, so a later adapter() call builds a new one.
     */
    private OtODeviceAdapter mAdapter;
    private boolean isBoosLink = false;
    private String appkey = "";
    private String packageName;

    private long createTime;
    /**
     * Kept apart from devtype; it is the second field of both saved formats and is stored as free
     * text.
     */
    private String skDeviceType;

    /**
     * A non-empty cached name is returned at once. Otherwise the DLNA device is resolved, which
     * may search the manager list, and its friendly name is cached, so callers get "" rather than
     * null.
     */
    public String getDlnaName() {
        if (!SKTextUtil.isNull(dlnaName)) {
            return dlnaName;
        } else {
            if (skDlnaDevice == null) {
                skDlnaDevice = getSkDlnaDevice();
            }
            if (skDlnaDevice != null) {
                dlnaName = skDlnaDevice.getFriendlyName();
            }
            // The friendly name of a linked device can be null; normalising it to "" keeps the
            // isNull check on the next call consistent.
            if (dlnaName == null) {
                dlnaName = "";
            }
            return dlnaName;
        }
    }

    public void setDlnaName(String dlnaName) {
        this.dlnaName = dlnaName;
    }

    /**
     * Unlike getDlnaName this never starts a search; with no linked device it returns the last
     * stored location.
     */
    public String getDlnaLocation() {
        if (skDlnaDevice != null) {
            dlnaLocation = skDlnaDevice.getLocation();
        }
        return dlnaLocation;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public String getModel() {
        return model;
    }

    /**
     * 设置设备型号
     *
     * @param model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 设备型号
     */
    private String model;

    public String getDlnaPort() {
        return dlnaPort;
    }

    public void setDlnaPort(String dlnaPort) {
        this.dlnaPort = dlnaPort;
    }

    public String getIrType() {
        return irType;
    }

    public void setIrType(String irType) {
        this.irType = irType;
    }

    public boolean isir() {
        return isir;
    }

    public void setIsir(boolean isir) {
        this.isir = isir;
    }

    public String getSkDeviceType() {
        return skDeviceType;
    }

    public void setSkDeviceType(String skDeviceType) {
        this.skDeviceType = skDeviceType;
    }

    public boolean isBoosLink() {
        return isBoosLink;
    }

    public void setBoosLink(boolean boosLink) {
        isBoosLink = boosLink;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Uses no state of this object. Only entries whose status is exactly "online" are kept, each
     * as an XMPPBOX with IR enabled and the account id stored as ip.
     */
    public List<Device> umsDevices2Devices(List<UmsDevice> deviceInfos) {
        List<Device> deviceList = new ArrayList<Device>();
        if (!SKTextUtil.isNull(deviceInfos)) {
            // Numbers entries whose nickname equals the default name. For three online entries all
            // carrying it, the names become D, D2 and D3. An entry with an empty nickname also
            // gets D, but it does not advance the counter because its nickname is not equal to D.
            int i = 1;
            for (UmsDevice umsDevice : deviceInfos) {
                // Calling equals on the literal keeps a null status from throwing.
                if ("online".equals(umsDevice.getStatus())) {
                    Device device = new Device();
                    device.setIp(umsDevice.getId());
                    device.setIsir(true);
                    device.setName(umsDevice.getNickName());
                    // Replaces the name set just above when the nickname is null or empty.
                    if (SKTextUtil.isNull(umsDevice.getNickName())) {
                        device.setName(UIUtils.getString(R.string.device_xmpp_name));
                    }
                    if (UIUtils.getString(R.string.device_xmpp_name).equals(umsDevice.getNickName())) {
                        if (i > 1) {
                            device.setName(UIUtils.getString(R.string.device_xmpp_name) + i);
                        }
                        i++;
                    }
                    device.setDevType(FFKDeviceType.XMPPBOX);
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * 去除重复的盒子.
     *
     * @param list
     */
    public static void removeDuplicate(ArrayList<Device> list) {
        if (!SKTextUtil.isNull(list)) {
            try {
                for (int i = 0; i < list.size() - 1; i++) {
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).getIp().equals(list.get(i).getIp())) {
                            Device removed = list.remove(j);
                            // removed.toString() is the full diagnostic text, so each removal also
                            // reads network state and preferences.
                            SKLog.e("remove Duplicate Device " + removed.toString());
                        }
                    }
                }
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
    }

    public Device() {
    }

    /**
     * devtype is left at its field default; no type argument is taken.
     */
    public Device(String name, String ip, String mac) {
        super();
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        if (devtype == FFKDeviceType.MMKBOX) {
            mAdapter = OtODeviceAdapter.create();
        }
    }

    /**
     * Only MMKBOX devices get an adapter up front; the others get one on their first adapter()
     * call.
     */
    public Device(String name, String ip, String mac, FFKDeviceType devType) {
        super();
        this.name = name;
        this.ip = ip;
        this.mac = mac;
        this.devtype = devType;
        if (devType == FFKDeviceType.MMKBOX) {
            mAdapter = OtODeviceAdapter.create();
        }
    }

    public String getConnectDeviceName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public FFKDeviceType getDevType() {
        return devtype;
    }

    public void setDevType(FFKDeviceType devtype) {
        this.devtype = devtype;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    /**
     * For the FFK version type the flag is forced to true and stays true in the field. toString
     * and getSkDlnaDevice read the field directly, so they see that change only after this getter
     * has run.
     */
    public boolean isTVInstalled() {
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            isTVInstalled = true;
        }
        return isTVInstalled;
    }

    /**
     * The parameter name aside, this sets only the installed flag.
     */
    public void setTVInstalled(boolean registerIr) {
        this.isTVInstalled = registerIr;
    }

    public OtODeviceAdapter adapter() {
        if (mAdapter == null) {
            mAdapter = OtODeviceAdapter.create();
        }
        return mAdapter;
    }

    /**
     * release资源
     */
    public void release() {
        // Nulling the field makes a repeated call a no-op.
        if (mAdapter != null) {
            mAdapter.releaseRes();
            mAdapter = null;
        }
    }

    /**
     * 保存历史连接成功的盒子。
     */
    public void saveHistoryDevice() {
        // Stores one history entry per version type, replacing the previous one, as IP, box type,
        // port, type value, name, IR flag and IR type. A port of 8899 is saved as 5555, while 6095
        // is kept. Null fields are concatenated as the text "null".
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        String savePort = "5555";
        if ("6095".equals(this.port) || "13511".equals(this.port)) {
            savePort = this.port;
        }
        // @formatter:off
        //格式：远程盒子IP:::盒子类型:::adb调试端口号:::盒子厂家:::盒子名称:::是否有红外:::空调类型
        SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(),
                this.getIp() + ":::" + this.getSkDeviceType() + ":::" + savePort + ":::" + this.getDevType().getValue() + ":::" + this.getName() + ":::"
                        + this.isir() + ":::" + this.irType);
        // Logs the same record under the same key at debug level.
        SKLog.d("choiceSKDevice" + versionValue.getValue(),
                this.getIp() + ":::" + this.getSkDeviceType() + ":::" + savePort + ":::" + this.getDevType().getValue() + ":::" + this.getName() + ":::"
                        + this.isir() + ":::" + this.irType);
    }

    public void saveDevice() {
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        String savePort = "5555";
        if ("6095".equals(this.port) || "13511".equals(this.port)) {
            savePort = this.port;
        }
        // @formatter:off
        //格式：远程盒子IP:::盒子类型:::adb调试端口号:::盒子厂家:::盒子名称:::是否有红外:::盒子型号：:::空调类型
        SKSharePerfance.getInstance().putString(versionValue.getValue() + "_" + this.ip + "_" + ApplicationUtil.wifiName,
                this.ip + ":::" + this.skDeviceType + ":::" + savePort + ":::" + this.devtype.getValue() + ":::" + this.name + ":::"
                        + this.isir + ":::" + this.model + ":::" + this.irType);
        // @formatter:on
    }

    /**
     * 根据ip获取保存的设备
     *
     * @param ip
     * @return
     */
    public Device getSaveDevice(String ip) {
        // Returns null for an empty ip, a missing record, a malformed record or any parse error. A
        // record with no separator or with fewer than eight fields is overwritten with "", so
        // later lookups treat it as absent.
        try {
            if (SKTextUtil.isNull(ip)) {
                return null;
            }
            VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
            String devStr = SKSharePerfance.getInstance()
                    .getString(versionValue.getValue() + "_" + ip + "_" + ApplicationUtil.wifiName, "");
            if (!SKTextUtil.isNull(devStr)) {
                if (!devStr.contains(":::")) {
                    SKSharePerfance.getInstance().putString(versionValue.getValue() + "_" + ip + "_" + ApplicationUtil.wifiName, "");
                } else {
                    // @formatter:on
                    // 格式：远程盒子IP:::盒子类型:::adb调试端口号:::盒子厂家:::盒子名称:::是否有红外:::盒子型号：:::空调类型
                    if (devStr.split(":::", -1).length >= 8) {
                        Device device = new Device();
                        device.setIp(devStr.split(":::")[0]);
                        device.setSkDeviceType(devStr.split(":::")[1]);
                        String savePort = "5555";
                        // The port is checked against the same two values on reading, so any other
                        // stored port comes back as 5555.
                        if ("6095".equals(devStr.split(":::")[2]) || "13511".equals(devStr.split(":::")[2])) {
                            savePort = devStr.split(":::")[2];
                        }
                        device.setPort(savePort);
                        // A non-numeric type field throws NumberFormatException, which is caught
                        // below; the method then returns null and leaves the record unchanged.
                        int devType = Integer.valueOf(devStr.split(":::")[3]);
                        device.setDevType(FFKDeviceType.getDeviceType(devType));
                        device.setName(devStr.split(":::")[4]);
                        // Boolean.valueOf yields true only for "true" in any letter case; any
                        // other text gives false.
                        boolean isir = Boolean.valueOf(devStr.split(":::")[5]);
                        device.setIsir(isir);
                        device.setModel(devStr.split(":::")[6]);
                        device.setIrType(devStr.split(":::", -1)[7]);
                        return device;
                    } else {
                        SKSharePerfance.getInstance().putString(versionValue.getValue() + "_" + ip + "_" + ApplicationUtil.wifiName, "");
                    }
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return null;
    }

    /**
     * 移除历史用过的盒子
     */
    public void removeHistoryDevice() {
        // Writes "" instead of deleting the key; the readers treat an empty value as no record.
        VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
        SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(), "");
    }

    /**
     * Linked UPnP device. dlnaDevice2Device and setSkDlnaDevice set it directly, and
     * getSkDlnaDevice finds it by search.
     */
    private org.cybergarage.upnp.Device skDlnaDevice;

    /**
     * 获取软件自身dlnaDevice
     *
     * @return
     */
    private org.cybergarage.upnp.Device getSkDlnaDevice2() {
        return skDlnaDevice;
    }

    /**
     * 根据设备类型，来做一些特殊处理策略，取较优设备。
     *
     * @return
     */
    public org.cybergarage.upnp.Device getSkDlnaDevice() {
        // TV版本只有TV投屏
        if (skDlnaDevice != null) {
            if (isTVInstalled && dlnaName.startsWith("视客遥控_")) {
                skDlnaDevice = null;
                dlnaName = "";
            } else {
                dlnaName = skDlnaDevice.getFriendlyName();
                return skDlnaDevice;
            }
        }
        // Each list entry is a Device whose own skDlnaDevice holds the discovered UPnP device.
        List<Device> dlnaList = DlnaDeviceManager.getInstance().getDeviceList();
        if (!SKTextUtil.isNull(dlnaList)) {
            if (isTVInstalled) {
                for (Device devv : dlnaList) {
                    if (devv.getIp().equals(ip) && devv.getName().startsWith("视客遥控_")) {
                        skDlnaDevice = devv.getSkDlnaDevice2();
                        return skDlnaDevice;
                    }
                }
            }
            for (Device devv : dlnaList) {
                if (devv.getIp().equals(ip) && devv.getName().equals(dlnaName) && !devv.getName().startsWith("视客遥控_")) {
                    skDlnaDevice = devv.getSkDlnaDevice2();
                    return skDlnaDevice;
                }
            }
            if (skDlnaDevice == null) {
                for (Device devv : dlnaList) {
                    if (devv.getIp().equals(ip) && !devv.getName().startsWith("视客遥控_")) {
                        skDlnaDevice = devv.getSkDlnaDevice2();
                        return skDlnaDevice;
                    }
                }
            }
        }
        // Null when the list is empty or nothing matches; dlnaName is not updated by a match here,
        // which getDlnaName handles.
        return skDlnaDevice;
    }

    public void setSkDlnaDevice(org.cybergarage.upnp.Device dlnaDevice) {
        this.skDlnaDevice = dlnaDevice;
    }

    /**
     * 不读取历史设备，始终返回null。
     *
     * @return
     */
    public Device getSaveHistoryDevice() {
        return null;
    }

    /**
     * Reads the record written by saveHistoryDevice. Its port is used as stored, already limited
     * there to 6095, 13511 or 5555, and model is not part of this format. Records with no
     * separator or fewer than seven fields are blanked.
     */
    public Device getMainSaveHistoryDevice() {
        try {
            VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
            String devStr = SKSharePerfance.getInstance().getString("choiceSKDevice" + versionValue.getValue(), "");
            if (!SKTextUtil.isNull(devStr)) {
                if (!devStr.contains(":::")) {
                    SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(), "");
                } else {
                    // @formatter:off
                    // 格式：远程盒子IP:::盒子类型:::adb调试端口号:::盒子厂家:::盒子名称:::是否有红外:::空调类型
                    if (devStr.split(":::", -1).length >= 7) {
                        Device device = new Device();
                        device.setIp(devStr.split(":::")[0]);
                        device.setSkDeviceType(devStr.split(":::")[1]);
                        device.setPort(devStr.split(":::")[2]);
                        int devType = Integer.valueOf(devStr.split(":::")[3]);
                        device.setDevType(FFKDeviceType.getDeviceType(devType));
                        device.setName(devStr.split(":::")[4]);
                        boolean isir = Boolean.valueOf(devStr.split(":::")[5]);
                        device.setIsir(isir);
                        device.setIrType(devStr.split(":::", -1)[6]);
                        return device;
                    } else {
                        SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(), "");
                    }
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return null;
    }

    /**
     * Parses a caller-supplied string in the seven-field history format. A null or empty string
     * returns null without touching storage, while a malformed one blanks the stored history key
     * instead.
     */
    public Device getSaveHistoryDevice(String devStr) {
        try {
            VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
            if (!SKTextUtil.isNull(devStr)) {
                if (!devStr.contains(":::")) {
                    SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(), "");
                } else {
                    // @formatter:on
                    // 格式：远程盒子IP:::盒子类型:::adb调试端口号:::盒子厂家:::盒子名称:::是否有红外:::空调类型
                    if (devStr.split(":::", -1).length >= 7) {
                        Device device = new Device();
                        device.setIp(devStr.split(":::")[0]);
                        device.setSkDeviceType(devStr.split(":::")[1]);
                        device.setPort(devStr.split(":::")[2]);
                        int devType = Integer.valueOf(devStr.split(":::")[3]);
                        device.setDevType(FFKDeviceType.getDeviceType(devType));
                        device.setName(devStr.split(":::")[4]);
                        boolean isir = Boolean.valueOf(devStr.split(":::")[5]);
                        device.setIsir(isir);
                        device.setIrType(devStr.split(":::", -1)[6]);
                        return device;
                    } else {
                        SKSharePerfance.getInstance().putString("choiceSKDevice" + versionValue.getValue(), "");
                    }
                }
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        Integer type = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
        SKLog.d("【设备搜索】 网络状态：" + type);
        // A null network type omits the network line entirely; any non-null value other than 1 is
        // reported as mobile.
        if (type != null) {
            // 1 表示WIFI网络
            if (type.intValue() == 1) {
                String wifiName = DeviceUtils.getConnectWifi(WKUtilConfig.mContext);
                buffer.append("手机当前WIFI=" + wifiName + "\r\n");
            } else {
                buffer.append("手机当前为手机移动网络" + "\r\n");
            }
        }
        String portText = port2Str(port);
        buffer.append("连接或安装形式(端口)为：" + portText + "\r\n");
        // Reads the field, not isTVInstalled(), so the FFK override appears only if the getter ran
        // earlier.
        if (!isTVInstalled) {
            buffer.append("已连接上了盒子，但视客TV端未连接成功。" + "\r\n");
        } else {
            // The box details are printed only when a serial number is stored; the other values
            // default to "".
            String deviceId = SKSharePerfance.getInstance().getString("boxSerialNumber", "");
            if (!SKTextUtil.isNull(deviceId)) {
                buffer.append("机顶盒信息如下:" + "\r\n");
                buffer.append("设备号=" + deviceId + "\r\n");
                String BOX_MODEL = SKSharePerfance.getInstance().getString("boxModel", "");
                buffer.append("型号=" + BOX_MODEL + "\r\n");
                String BOX_BRAND = SKSharePerfance.getInstance().getString("boxBrand", "");
                buffer.append("品牌=" + BOX_BRAND + "\r\n");
                String BOX_MAX = SKSharePerfance.getInstance().getString("boxMac", "");
                buffer.append("MAC=" + BOX_MAX + "\r\n");
                String BOX_ROMVERSION = SKSharePerfance.getInstance().getString("boxRomVersion", "");
                buffer.append("系统版本=" + BOX_ROMVERSION + "\r\n");
                String BOX_APPVERSION = SKSharePerfance.getInstance().getString("boxAppVersion", "");
                buffer.append("应用版本=" + BOX_APPVERSION + "\r\n");
                String BOX_ACCESS = SKSharePerfance.getInstance().getString("boxAccess", "");
                buffer.append("联网方式=" + BOX_ACCESS + "\r\n");
            }
        }
        // dlnaName is printed as stored and may be "" if it was never resolved.
        buffer.append("设备名称=" + name + "\r\n" +
                "DLNA名称=" + dlnaName + "\r\n" +
                "账号类型=" + devtype + "\r\n" +
                "设备IP或XMPP账号=" + ip + "\r\n" +
                "设备端口=" + port + "\r\n" +
                "本地投屏DLNA端口=" + dlnaPort + "\r\n" +
                "是否支持遥控器=" + isir);
        return buffer.toString();
    }

    /**
     * Same text as toString without the installed-state and box-details section, so it does not
     * read the box entries in preferences.
     */
    public String toString2() {
        StringBuffer buffer = new StringBuffer();
        Integer type = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
        SKLog.d("【设备搜索】 网络状态：" + type);
        if (type != null) {
            // 1 表示WIFI网络
            if (type.intValue() == 1) {
                String wifiName = DeviceUtils.getConnectWifi(WKUtilConfig.mContext);
                buffer.append("手机当前WIFI=" + wifiName + "\r\n");
            } else {
                buffer.append("手机当前为手机移动网络" + "\r\n");
            }
        }
        String portText = port2Str(port);
        buffer.append("连接或安装形式(端口)为：" + portText + "\r\n");
        buffer.append("设备名称=" + name + "\r\n" +
                "DLNA名称=" + dlnaName + "\r\n" +
                "账号类型=" + devtype + "\r\n" +
                "设备IP或XMPP账号=" + ip + "\r\n" +
                "设备端口=" + port + "\r\n" +
                "本地投屏DLNA端口=" + dlnaPort + "\r\n" +
                "是否支持遥控器=" + isir);
        return buffer.toString();
    }

    /**
     * DlnaDevice2Device.
     *
     * @param dlnaDevice
     * @return
     */
    public Device dlnaDevice2Device(org.cybergarage.upnp.Device dlnaDevice) {
        if (dlnaDevice == null) {
            return null;
        }
        String name = dlnaDevice.getFriendlyName();
        String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
        String manufacture = dlnaDevice.getManufacture();
        // This concatenation of name, manufacturer and description is only a lookup key for
        // updateDeviceByModel, not the value given to setModel.
        String model = name + dlnaDevice.getManufacture() + dlnaDevice.getModelDescription();
        Device device = new Device();
        device.setDevType(FFKDeviceType.SKBOX);
        device.setIp(ip);
        device.setModel(manufacture);
        device.setPort("10079");
        device.setName(name);
        device.setDlnaName(name);
        device.setSkDlnaDevice(dlnaDevice);
        // Runs last so it can adjust fields already set above, based on the key.
        RemoteControlUtil.updateDeviceByModel(device, model);
        return device;
    }

    /**
     * (将Port转换为文字.).
     *
     * @param port
     * @return
     */
    private String port2Str(String port) {
        String portStr = "";
        if (SKTextUtil.isNull(port)) {
            return portStr;
        }

        if ("6095".equals(port)) {
            portStr = "小米(6095)";
        } else if ("13511".equals(port)) {
            portStr = "天猫(13511)";
        } else if ("10079".equals(port)) {
            portStr = "视客TV(10079)";
        } else if ("8899".equals(port)) {
            portStr = "沙发管家(8899)";
        } else if ("12345".equals(port)) {
            portStr = "奇珀市场(12345)";
        } else if ("12104".equals(port)) {
            portStr = "悟空遥控(12104)";
        } else if ("8051".equals(port)) {
            portStr = "VST应用(8051)";
        } else if ("5001".equals(port)) {
            portStr = "当贝市场(5001)";
        } else if ("10080".equals(port)) {
            portStr = "集成了视客安装SDK(10080)";
        } else if ("5555".equals(port)) {
            portStr = "ADB命令(5555)";
        }
        return portStr;
    }

}
