/*
 * Finds devices on the local network over multicast DNS with JmDNS, listening for services of TYPE
 * and passing added or removed ones to DeviceManager. startMDNS and stopMDNS each run the
 * synchronized startJmdns or stopJmdns on a new thread. startJmdns first stops any running
 * instance, then binds JmDNS to an IPv4 address, takes a Wi-Fi multicast lock and registers one
 * listener that is built once and reused. The listener records each added Device in addedDevices
 * by service name, so a later removal hands DeviceManager the same object. sendMdnsSearch and
 * refresh reuse the running instance, or start one when none exists.
 */
package com.galtedex.multiscreen.devicelist.mdnsdevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.enums.FFKDeviceType;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.NetworkTopologyDiscovery;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

/**
 * @Description: 局域网设备发现
 */
public class MdnsSearchManager {
	private static final String TAG = MdnsSearchManager.class.getSimpleName();
	/**
	 * Used as the service type for the listener and the resolver, and also as the multicast lock's
	 * tag.
	 */
	public static final String TYPE = "_easycontrol._udp.local."; // mmk
 																			// 设置唯一名称
	public static final long TIMEOUT = 4000;

	/**
	 * Volatile because sendMdnsSearch and getJmdns read it without the monitor that startJmdns and
	 * stopJmdns hold when they set or clear it.
	 */
	private volatile JmDNS jmdns; // 主要提供对多播的dns服务的发现
	/**
	 * A new lock is created on each start; stopJmdns releases it only while jmdns is non-null.
	 */
	private WifiManager.MulticastLock lock;// ！ 防止WiFi模块再次进入休眠，
															// JmDNS 需要借助WIFI 网络完成服务的发布与请求。

	private Context mContext;
	/**
	 * The singleton is not created under a lock, and it keeps the context from its first creation.
	 */
	private static MdnsSearchManager mdnsSearchManager = null;

	private MdnsSearchManager(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Context passed on later calls is ignored once the singleton exists.
	 */
	public static MdnsSearchManager newInstance(Context context) {
		if (mdnsSearchManager == null) {
			mdnsSearchManager = new MdnsSearchManager(context);
		}
		return mdnsSearchManager;
	}

	/**
	 * Runs the setup on its own thread, so the caller does not wait for startJmdns.
	 */
	public void startMDNS(){
		new Thread () {
			@Override
			public void run() {
				startJmdns ();
			};
		}.start ();
	}
	
	public void stopMDNS(){
		new Thread () {
			@Override
			public void run() {
				stopJmdns();
			};
		}.start ();
	}
	
	/**
	 * Calling stopJmdns first means a restart closes the previous instance and releases its lock
	 * before replacing them; the nested call works because the monitor is reentrant.
	 */
	private synchronized void startJmdns() {
		try {
			stopJmdns();
			InetAddress[] inetArray = NetworkTopologyDiscovery.Factory
					.getInstance().getInetAddresses();
			InetAddress address = null;
			for (int i = 0; i < inetArray.length; i++) {
				if (inetArray[i] instanceof Inet4Address) {
					address = inetArray[i];
				}
			}
			jmdns = JmDNS.create(address);
			lock = ((WifiManager) BaseApplication.getContext().getSystemService(Context.WIFI_SERVICE)).createMulticastLock(TYPE);
			lock.acquire();

			// Building the listener only once lets stopJmdns and refresh remove the same object
			// that was added.
			if (serviceListener == null)
			{
				serviceListener = new ServiceListener() {
					@Override
					public void serviceResolved(ServiceEvent ev) {
	
					}
	
					@Override
					public void serviceRemoved(ServiceEvent ev) {
	
						String TAG_SUB = "serviceRemoved name = " + ev.getName();
	
						DeviceLog.showLog(TAG, TAG_SUB, TAG_SUB);
						ServiceInfo info = ev.getInfo();
						// Prefer the stored Device so DeviceManager gets the very object it was
						// given on add; otherwise build one from the event.
						Device mdnsDevice = addedDevices.remove(ev.getName());
						if (mdnsDevice == null) {
							mdnsDevice = createMdnsDevice(info);
						}
						if (mdnsDevice != null) {
							DeviceManager.newInstance().removeMdnsDevice(mdnsDevice);
						}
	
						// String.valueOf turns a missing deviceid into the text "null" before
						// lowercasing, for the log line only.
						String mac = String.valueOf(info.getPropertyString("deviceid")).toLowerCase();
						String name = info.getName();
						String ip = info.getHostAddress();
	
						DeviceLog.showLog(TAG, TAG_SUB, "Service removed---: "
								+ "name = " + name + "&& ip = " + ip + " && mac = "
								+ mac);
					}
	
					@Override
					public void serviceAdded(ServiceEvent ev) {
	
						String TAG_SUB = "serviceAdded name = " + ev.getName();
						DeviceLog.showLog(TAG, TAG_SUB, TAG_SUB);
						// 这里ServiceInfo 无内容 需要重新解析
						ServiceInfo info = ev.getDNS().getServiceInfo(TYPE, ev.getName());
						// If the lookup gave no info, createMdnsDevice returns null and the event
						// is dropped.
						Device mdnsDevice = createMdnsDevice(info);
						if (mdnsDevice == null) {
							return;
						}
						DeviceManager.newInstance().addMdnsDevice(mdnsDevice);
						// A repeated add for the same service name replaces the earlier entry.
						addedDevices.put(ev.getName(), mdnsDevice);
	
						String mac1 = String.valueOf(info.getPropertyString("deviceid")).toLowerCase();
	
						String name1 = info.getName();
						String ip1 = info.getHostAddress();
						DeviceLog.showLog(TAG, TAG_SUB, "Service add+++: "
								+ "name = " + name1 + "&& ip = " + ip1 + " && mac = "
								+ mac1);
					}
				};
			}
			
			jmdns.addServiceListener(TYPE, serviceListener); // 发现感兴趣 服务监听
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ServiceListener serviceListener = null;

	private final Map<String, Device> addedDevices = new ConcurrentHashMap<String, Device>();

	/**
	 * Called directly and from startJmdns.
	 */
	private synchronized void stopJmdns() {
		String str = "stopJmdns";
		try {
			if (jmdns != null) 
			{
				if (serviceListener != null)
				{
					jmdns.removeServiceListener(TYPE, serviceListener); // 取消服务发现。
				}
				
				DeviceLog.showLog(TAG, "stopJmdns", str);
				jmdns.close();
				// Clearing the field makes sendMdnsSearch and refresh start a new instance on
				// their next call.
				jmdns = null;
				if (lock != null) {// 释放锁
					lock.release();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public JmDNS getJmdns() {
		return jmdns;
	}

	/**
	 * Returns null only when info is null; otherwise always an MMKBOX device tagged with the
	 * current Wi-Fi name, and its mac stays null when deviceid is absent.
	 */
	private Device createMdnsDevice(ServiceInfo info) {
		Device mdnsDevice = null;
		String wifiName = BaseApplication.curWifiSSID;
		if (info != null) {

			Log.d(TAG, "serviceInfo mmk ---> " + info.getPropertyString("mmk"));
			Log.d(TAG, "serviceInfo mirror ---> " + info.getPropertyString("mirror"));
			String name = info.getName();
			String ip = info.getHostAddress();
			String mac = info.getPropertyString("deviceid");
			if (mac != null) mac = mac.toLowerCase();
			info.getPropertyString("devtype");

			mdnsDevice = new Device(name, ip, mac, FFKDeviceType.MMKBOX);
			mdnsDevice.setWifiName(wifiName);
		}
		return mdnsDevice;
	}

	public void sendMdnsSearch() {
		// The local copy ensures the null check and the cast use the same instance even if another
		// thread stops it in between.
		JmDNS current = jmdns;
		if (current != null) 
		{
			((JmDNSImpl) current).startServiceResolver(TYPE);
		}
		else 
		{
			new Thread() {
				@Override
				public void run() {
					newInstance(mContext).startJmdns();
				}
			}.start();
		}
	}

	/**
	 * Clears DeviceManager's mDNS list, then removes the listener, empties the JmDNSImpl cache and
	 * re-adds it, so services are picked up again without relying on cached records.
	 */
	public synchronized void refresh() {
		DeviceLog.showLog(TAG, "refresh", "refresh");
		DeviceManager.newInstance().clearMdnsList();
		if (jmdns != null) 
		{
			JmDNSImpl jmDNSImpl = (JmDNSImpl) jmdns;
			jmdns.removeServiceListener(TYPE, serviceListener);
			jmDNSImpl.getCache().clear();
			jmdns.addServiceListener(TYPE, serviceListener);
		} 
		else {
			// Unlike sendMdnsSearch, this starts JmDNS on the caller's thread while holding the
			// monitor.
			MdnsSearchManager manager = newInstance(mContext);
			manager.startJmdns();
		}

	}

}
