/*
 * Keeps one shared registry of discovered set-top devices and the user's current pick. Devices
 * come from two discovery paths: an mDNS list of app Device objects and a UPnP DeviceList of DLNA
 * devices. The add and remove methods skip duplicates by MAC plus IP, or by name plus IP when the
 * MAC is empty, and changes to the mDNS list post an EventBus update. Adding an mDNS device can
 * also start an automatic connect through STBManager when nothing is connected. setChoiceDevice
 * resolves the chosen device against both lists, stores the matches, may send the logged-in user
 * id, and notifies state listeners.
 */
package com.elvatro.multiscreen.devicelist;

import android.text.TextUtils;

import com.elvatro.STBManager;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.devicelist.listener.DeviceStateListener;
import com.elvatro.multiscreen.devicelist.utils.DeviceUtils;
import com.elvatro.multiscreen.devicelist.utils.WifiUtil;
import com.elvatro.multiscreen.devicelist.wifidevice.WifiDevice;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.velrevel.enums.ActionEnum;
import com.velrevel.enums.CmdEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.DeviceList;
import org.greenrobot.eventbus.EventBus;

/**
 * 设备管理类
 */
public class DeviceManager {

	/**
	 * Created lazily by newInstance; every caller then shares this one object and its lists.
	 */
	private static DeviceManager mDeviceManager = null;
	/**
	 * Copy-on-write, so getMdnsList can remove entries while iterating over a snapshot without a
	 * ConcurrentModificationException.
	 */
	private List<Device> mMdnsList = new CopyOnWriteArrayList();
	/**
	 * UPnP devices, matched against app devices by friendly name and by the IP taken from their
	 * location URL.
	 */
	private DeviceList mDlnaList = new DeviceList();
	/**
	 * 网络变化时的wifi列表
	 */
	private ArrayList<WifiDevice> mWifiList = new ArrayList<WifiDevice>();
	/**
	 * wifi管理类
	 */
	private WifiUtil mWifiUtil;

	/**
	 * 设备状态变化监听集合
	 */
	private ArrayList<DeviceStateListener> deviceStateListenerList;
	/**
	 * 选择的设备
	 */
	private Device choiceDevice = null;

	/**
	 * 正在连接的device
	 */
	private Device connecttingDevice = null;

	public Device getConnecttingDevice() {
		return connecttingDevice;
	}

	/**
	 * Set while a connection is pending; the Wi-Fi receiver clears it once Wi-Fi connects if the
	 * pending device is an MMKBOX.
	 */
	public void setConnecttingDevice(Device connecttingDevice) {
		this.connecttingDevice = connecttingDevice;
	}

	/**
	 * 用户在搜索结果点选中的设备
	 */
	private Device tempDevice = null;
	/**
	 * mdns中选中的设备
	 */
	private Device choiceMdnsDevice = null;
	/**
	 * dlna中选中的设备
	 */
	private org.cybergarage.upnp.Device choiceDlnaDevice = null;

	private DeviceManager() {
	}

	/**
	 * Returns the shared instance, creating it only on the first call; later calls return the same
	 * object.
	 */
	public static DeviceManager newInstance() {
		if (mDeviceManager == null) {
			mDeviceManager = new DeviceManager();
		}
		return mDeviceManager;
	}

	/**
	 * Finds the mDNS entry matching the given device, by name and IP when its MAC is empty,
	 * otherwise by MAC and IP. Without a match, an MMKBOX-typed device or one whose port string
	 * contains 39520 or 2870 yields a fresh MMKBOX Device with an empty MAC; anything else yields
	 * null. Null input returns null.
	 */
	public Device getMdnsDevice(Device device) {
		Device mdnsDevice = null;
		if (device == null) {
			SKLog.d("device = null");
		} else {
				SKLog.d("device = " + device.toString());
			String mac = device.getMac();
			String ip = device.getIp();
			String name = device.getName();
			if (mMdnsList != null && mMdnsList.size() > 0) {
				// Without a MAC, name plus IP is the identity, so two boxes with the same name on
				// different IPs stay distinct.
				if (TextUtils.isEmpty(mac)){
					for (int i = 0; i < mMdnsList.size(); i++) {
						Device temDevice = mMdnsList.get(i);
						if (name != null && ip != null && name.equals(temDevice.getName())
								&& ip.equals(temDevice.getIp())
								) {
							mdnsDevice = temDevice;
							break;
						}
					}
				}else {
					for (int i = 0; i < mMdnsList.size(); i++) {
						Device temDevice = mMdnsList.get(i);
						if (mac.equals(temDevice.getMac())
								&& ip.equals(temDevice.getIp())
								) {
							mdnsDevice = temDevice;
							break;
						}
					}
				}
			}
			if (mdnsDevice == null){
				String port = device.getPort();
				// 列表中没有时,按设备类型或端口判断是否为MMKBOX
				if (device.getDevType()== FFKDeviceType.MMKBOX || (port!=null && ( port.contains(String.valueOf(39520))||port.contains(String.valueOf(2870))))){
					// The built device is returned only and is not added to the mDNS list.
					mdnsDevice = new Device(name,ip,"",FFKDeviceType.MMKBOX);
				}
			}
		}
		if (mdnsDevice == null) {
			SKLog.d("mdnsDevice = null");
		} else {
			SKLog.d("mdnsDevice = " + mdnsDevice.toString());
		}
		return mdnsDevice;
	}

	/**
	 * Adds the device unless an entry with the same identity is already listed; returns true only
	 * when it was added. Even when nothing was added, including null input, it may auto-connect:
	 * with no current device in STBManager it connects to the saved history device, else to the
	 * first mDNS entry.
	 */
	public synchronized boolean addMdnsDevice(Device mdnsDevice) {
		boolean isadd = false;
		if (mMdnsList == null) {
			mMdnsList = new ArrayList<Device>();
		}
		if (mdnsDevice != null) {
				if (!mMdnsList.isEmpty()) {
					boolean isExisted = false;
					String mac = mdnsDevice.getMac();
					String ip = mdnsDevice.getIp();
					String name = mdnsDevice.getName();
					for (Device dev : mMdnsList) {
						// The incoming device's MAC picks the test, so a device without a MAC
						// still matches a listed entry on name plus IP alone.
						if (TextUtils.isEmpty(mac)){
							if (name != null && ip != null && name.equals(dev.getName()) && ip.equals(dev.getIp())) {
								isExisted = true;
								break;
							}
						}else {
							if (mac.equals(dev.getMac()) && ip != null && ip.equals(dev.getIp())) {
								isExisted = true;
								break;
							}
						}
					}

					if (!isExisted) {
						isadd = mMdnsList.add(mdnsDevice);
					}
				} else {
					isadd = mMdnsList.add(mdnsDevice);
				}
		}
		Device device1 = new Device().getSaveHistoryDevice();
		// The saved history device takes precedence over discovery order; nothing happens while a
		// device is already current.
		if (SKTextUtil.isNull(STBManager.getInstance()
				.getCurrentDevice())) {
			if (device1 != null) {
                SKLog.d("默认连接上次连接的设备:" + device1.toString());
				STBManager.getInstance().connectDevice(device1, true);
			} else {
				if (!SKTextUtil.isNull(mMdnsList)) {
					if (STBManager.getInstance().getCurrentDevice() == null) {
						STBManager.getInstance().connectDevice(mMdnsList.get(0), true);
					}
				}
			}
		}
		if (isadd) {
			// 通知在线设备列表有新设备加入
			EventBus.getDefault().post(new EventAction(EventAction.MMK_EVENTBUS_DEVICE_UPDATE));
		}
		return isadd;
	}

	/**
	 * Returns true when a listed entry has the same identity as the argument; only then is the
	 * passed object removed from the list and an update event posted.
	 */
	public synchronized boolean removeMdnsDevice(Device mdnsDevice) {
		boolean isremove = false;
		if (mMdnsList != null) {
			if (mMdnsList.size() > 0) {
				if (mdnsDevice != null) {
					String name = mdnsDevice.getName();
					String ip = mdnsDevice.getIp();
					String mac = mdnsDevice.getMac();
					for (Device dev : mMdnsList) {
						if (TextUtils.isEmpty(mac)){
							if (name != null && name.equals(dev.getName())
									&& ip != null && ip.equals(dev.getIp())) {
								isremove = true;
								break;
							}
						}else {
							if (mac.equals(dev.getMac())
									&& ip != null && ip.equals(dev.getIp())) {
								isremove = true;
								break;
							}
						}
					}
				}
			}
		}
		if (isremove) {
			mMdnsList.remove(mdnsDevice);
			EventBus.getDefault().post(new EventAction(EventAction.MMK_EVENTBUS_DEVICE_UPDATE));
		}
		return isremove;
	}

	/**
	 * Returns the DLNA device resolved for the current choice rather than searching the list.
	 */
	public org.cybergarage.upnp.Device getDlnaDevice() {
		return getChoiceDlnaDevice();
	}

	/**
	 * Scans the DLNA list for the first device whose friendly name equals the given name and whose
	 * location IP equals the given IP; null when none matches.
	 */
	public org.cybergarage.upnp.Device getDlnaDevice(Device device) {
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (device == null) {
			SKLog.d("device = null");
		} else {
				SKLog.d("device = " + device.toString());
			if (mDlnaList != null && mDlnaList.size() > 0) {
				for (int i = 0; i < mDlnaList.size(); i++) {
					org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
					String name = dev.getFriendlyName();
					String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
					if (device.getName().equals(name) && device.getIp().equals(ip)) {
						dlnaDevice = dev;
						break;
					}
				}
			}
		}
			if (dlnaDevice == null) {
				SKLog.d("dlnaDevice = null");
			} else {
				SKLog.d("dlnaDevice = " + dlnaDevice.toString());
			}
		return dlnaDevice;
	}

	
	/**
	 * Adds the UPnP device unless one with the same friendly name and location IP exists; null
	 * input returns false. A newly added device is linked as the chosen DLNA device when a choice
	 * exists without a DLNA match and name and IP agree, so a choice made before DLNA discovery
	 * gets linked later.
	 */
	public synchronized boolean addDlnaDevice(org.cybergarage.upnp.Device dlnaDevice) {
		boolean isAdd = false;
		if (dlnaDevice == null) {
		} else {
			String name = dlnaDevice.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
			if (mDlnaList == null) {
				mDlnaList = new DeviceList();
			}
			if (!mDlnaList.isEmpty()) {
				boolean isExit = false;
				for (int i = 0; i < mDlnaList.size(); i++) {
					org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
					if (name != null && ip != null && name.equals(dev.getFriendlyName())
							&& ip.equals(DeviceUtils.getIpFromLocation(dev.getLocation()))) {
						isExit = true;
						break;
					}
				}
				if (!isExit) {
					isAdd = mDlnaList.add(dlnaDevice);
				}
			} else {
				isAdd = mDlnaList.add(dlnaDevice);
			}
			if (isAdd){
				// 新加入的dlna设备与已选设备一致时,设为选中的dlna设备
				org.cybergarage.upnp.Device choiceDev = getDlnaDevice();
				Device device = getChoiceDevice();
				if (device != null && choiceDev == null ){
					String devlp = device.getIp();
					String devName = device.getName();
					if (ip!= null && name != null && ip.equals(devlp) && name.equals(devName)){
						setChoiceDlnaDevice(dlnaDevice);
					}
				}
			}

		}
		return isAdd;
	}

	/**
	 * Removes the passed object only if an entry with the same friendly name and location IP is
	 * listed, returning the list's remove result. The chosen DLNA device is left as it is.
	 */
	public synchronized boolean removeDlnaDevice(org.cybergarage.upnp.Device dlnaDevice) {
		boolean isRemove = false;
		if (mDlnaList == null) {
			mDlnaList = new DeviceList();
		}
		if (!mDlnaList.isEmpty()) {
			org.cybergarage.upnp.Device device = null;
			String name = dlnaDevice.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlnaDevice.getLocation());
			for (int i = 0; i < mDlnaList.size(); i++) {
				org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
				if (name != null && ip != null && name.equals(dev.getFriendlyName()) && ip.equals(DeviceUtils.getIpFromLocation(dev.getLocation()))) {
					device = dev;
					break;
				}
			}
			if (device != null) {
				isRemove = mDlnaList.remove(dlnaDevice);
			}
		}
		return isRemove;
	}

	/**
	 * Clears without posting an update event and without touching the chosen devices.
	 */
	public void clearMdnsList() {
		if (mMdnsList != null) {
			if (mMdnsList.size() > 0) {
				mMdnsList.clear();
			}
		}
	}
	public void clearDlnaList() {
		if (mDlnaList != null) {
			if (mDlnaList.size() > 0) {
				mDlnaList.clear();
			}
		}
	}

	/**
	 * Before returning, drops every entry whose type is not MMKBOX from the shared list itself.
	 * The live list is returned, so callers see and change the registry directly. An exception
	 * during pruning is logged and the list is returned as it stands.
	 */
	public List<Device> getMdnsList() {
		try {
			if (!SKTextUtil.isNull(mMdnsList)){
				synchronized (mMdnsList) {
					// 只保留MMKBOX类型的设备
					for (Device device : mMdnsList) {
						if (device.getDevType() != FFKDeviceType.MMKBOX){
							mMdnsList.remove(device);
							SKLog.e("======:::deviceList remove:" + device);
						}
					}
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}
		return mMdnsList;
	}

	/**
	 * Returns the live DeviceList held by this manager.
	 */
	public synchronized DeviceList getDlnaList() {
		return mDlnaList;
	}

	public ArrayList<WifiDevice> getWifiList() {
		return mWifiList;
	}

	public void setWifiList(ArrayList<WifiDevice> wifiList) {
		this.mWifiList = wifiList;
	}

	public WifiUtil getWifiUtil() {
		return mWifiUtil;
	}

	public void setWifiUtil(WifiUtil wifiUtil) {
		this.mWifiUtil = wifiUtil;
	}

	public Device getChoiceDevice() {
		return choiceDevice;
	}

	/**
	 * Stores the choice and resolves its mDNS and DLNA counterparts from the current lists; null
	 * clears both. An MMKBOX choice also sends the logged-in user id to the box. Listeners get
	 * deviceChange in every case, null included.
	 */
	public synchronized void setChoiceDevice(Device choiceDevice) {
		this.choiceDevice = choiceDevice;
		if (choiceDevice == null){
			setChoiceMdnsDevice(null);
			setChoiceDlnaDevice(null);
			SKLog.d("choiceDevice = null");
		}else {
			setChoiceMdnsDevice(getMdnsDevice(choiceDevice));
			setChoiceDlnaDevice(getDlnaDevice(choiceDevice));
			SKLog.d("choiceDevice = " + choiceDevice.toString());
			if (choiceDevice.getDevType().equals(FFKDeviceType.MMKBOX)){
                sendUserIdMsg();
            }
		}
		if (deviceStateListenerList != null && deviceStateListenerList.size() > 0) {
			for (DeviceStateListener dds : deviceStateListenerList) {
				dds.deviceChange(choiceDevice);
			}
		}
	}

	public Device getTempDevice() {
		return tempDevice;
	}

	public void setTempDevice(Device tempDevice) {
		this.tempDevice = tempDevice;
	}

	public Device getChoiceMdnsDevice() {
		return choiceMdnsDevice;
	}

	public void setChoiceMdnsDevice(Device choiceMdnsDevice) {
		this.choiceMdnsDevice = choiceMdnsDevice;
	}

	public org.cybergarage.upnp.Device getChoiceDlnaDevice() {
		return choiceDlnaDevice;
	}

	public void setChoiceDlnaDevice(org.cybergarage.upnp.Device choiceDlnaDevice) {
		this.choiceDlnaDevice = choiceDlnaDevice;
	}

	/**
	 * Clears the search pick, then the choice, so listeners receive deviceChange(null).
	 */
	public void clearChoiceDevice(){
		setTempDevice(null);
		setChoiceDevice(null);
        SKLog.d("this.choiceDevice = null");
	}

	/**
	 * Builds a new Device with only name, IP, MAC, Wi-Fi name and type from the source; null in
	 * gives null out. The Wi-Fi password and port are not copied from the source.
	 */
	public static Device createDevice(Device mdnsDevice) {
		Device device = null;
		if (mdnsDevice != null) {
			String name = mdnsDevice.getName();
			String ip = mdnsDevice.getIp();
			String mac = mdnsDevice.getMac();
			String wifiName = mdnsDevice.getWifiName();

            device = new Device(name, ip, mac);
            device.setWifiName(wifiName);
            device.setDevType(mdnsDevice.getDevType());
		}
		return device;
	}

	//登录信息上报给机顶盒
	private void sendUserIdMsg(){
        if (FFKDeviceType.MMKBOX.equals(choiceDevice.getDevType())){
            Device mdnsDevice = new Device(choiceDevice.getName(),choiceDevice.getIp(),choiceDevice.getMac(),FFKDeviceType.MMKBOX);
			mdnsDevice.setWifiName(choiceDevice.getWifiName());
			mdnsDevice.setWifiPwd(choiceDevice.getWifiPwd());
			mdnsDevice.setDevType(choiceDevice.getDevType());
        }
        // Sends only for a logged-in session: FlyParams turns the user id into a command string,
        // which goes through STBManager as an EASYSET message.
        if (Session.getInstance().isLogined()) {
        String comStr = FlyParams.getUserIdCommond(Session.getInstance().getUserInfo().getId());
        SKLog.i("slideSend.sendMsgToTV sendUserIdMsg");
        IDFProtocolData data = new IDFProtocolData(ActionEnum.EASYSET, CmdEnum.EASYSET, comStr);
        STBManager.getInstance().sendMessage(data);
    }


	}

	/**
	 * 备注名在偏好设置中的键前缀,后接设备mac
	 */
	private static final String DEVICE_REMARK_NAME = "deviceRemarkName_";

	/**
	 * 修改设备备注名:按设备mac保存。
	 * mac或备注名为空时不保存,返回false
	 *
	 * @param mac  设备mac
	 * @param type 设备类型
	 * @param name 备注名
	 * @return 是否保存成功
	 */
	public boolean changeDeviceRemarkName(String mac, int type, String name) {
		// A MAC or name that SKTextUtil.isNull rejects returns false without writing anything.
		if (SKTextUtil.isNull(mac) || SKTextUtil.isNull(name)) {
			return false;
		}
		// For MAC "aa:bb" the key is "deviceRemarkName_aa:bb"; a later call with the same MAC
		// overwrites the name. Returns the preference store's put result.
		return com.velrevel.util.SKSharePerfance.getInstance().putString(DEVICE_REMARK_NAME + mac, name);
	}

}
