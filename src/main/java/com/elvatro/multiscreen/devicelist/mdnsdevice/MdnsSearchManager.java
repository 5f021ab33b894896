/*
 * Finds devices that advertise the _easycontrol._udp service over mDNS using JmDNS, and keeps
 * DeviceManager's mDNS list in step with them. One shared instance owns the JmDNS instance, a
 * Wi-Fi multicast lock and a single ServiceListener. startJmdns first tears down any previous
 * instance, then binds to an IPv4 address; stopJmdns undoes this. Resolved services that appear
 * are turned into Device objects by createMdnsDevice and added to the list, and services that go
 * away are removed from it. startJmdns, stopJmdns, sendMdnsSearch and refresh are synchronized on
 * the instance, so their nested calls to each other reenter the same lock.
 */
package com.elvatro.multiscreen.devicelist.mdnsdevice;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.elvatro.STBUtils;
import com.elvatro.dlna.device.Device;
import com.elvatro.multiscreen.devicelist.DeviceManager;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.NetworkTopologyDiscovery;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.JmDNSImpl;

public class MdnsSearchManager {
	private JmDNS jmdns;
	public static final String TYPE = "_easycontrol._udp.local.";
	public static final long TIMEOUT = 4000;
	private static MdnsSearchManager mdnsSearchManager;
	private WifiManager.MulticastLock lock;
	private ServiceListener serviceListener = null;

	private Context mContext;
	private MdnsSearchManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Creates the shared instance on first use; on later calls the context passed in is ignored
	 * and the first one is kept.
	 */
	public static MdnsSearchManager newInstance(Context context) {
		if (mdnsSearchManager == null) {
			mdnsSearchManager = new MdnsSearchManager(context);

		}
		return mdnsSearchManager;
	}
	/**
	 * Runs startJmdns on a new thread, so this call returns before JmDNS setup finishes.
	 */
	public void startMDNS(){
		new Thread() {
			@Override
			public void run() {
				startJmdns();
			}
		}.start();
	}

	public void stopMDNS(){
		new Thread() {
			@Override
			public void run() {
				stopJmdns();
			}
		}.start();
	}
	private synchronized void startJmdns() {
		try {
			// Closing any running instance first means repeated starts replace the current JmDNS
			// instance and release its lock, rather than stacking them.
			stopJmdns();
			InetAddress[] addressList = NetworkTopologyDiscovery.Factory
					.getInstance().getInetAddresses();
			InetAddress ipAddress = null;
			// Keeps the last IPv4 address in the list; if there is none, ipAddress is still null
			// when it is passed to JmDNS.create.
			for (int i = 0; i < addressList.length; i++) {
				if (addressList[i] instanceof Inet4Address) {
					ipAddress = addressList[i];
				}
			}
			jmdns = JmDNS.create(ipAddress);
			// While held, the multicast lock lets the Wi-Fi interface pass multicast packets to
			// the app; it is created from WKUtilConfig.mContext, not mContext.
			lock = ((WifiManager) WKUtilConfig.mContext.getSystemService(Context.WIFI_SERVICE)).createMulticastLock(TYPE);
			lock.acquire();
			// The listener is built once and reused across restarts, so stopJmdns and refresh
			// always remove the same object that was added.
			if (serviceListener == null) {
				serviceListener = new ServiceListener() {
					@Override
					public void serviceResolved(ServiceEvent event) {
					}

					@Override
					public void serviceRemoved(ServiceEvent event) {
						String funstring = "serviceRemoved name = " + event.getName();
						SKLog.d(funstring);
						ServiceInfo info = event.getInfo();
						Device device = createMdnsDevice(info);
						DeviceManager.newInstance().removeMdnsDevice(device);
						// Lowercases the deviceid property, if any, the same way
						// createMdnsDevice does.
						final String mac = String.valueOf(info.getPropertyString("deviceid")).toLowerCase();
						String tvName = info.getName();
						String ip = info.getHostAddress();
						SKLog.d(funstring + "Service removed---: name = " + tvName + "&& ip = " + ip + " && mac = " + mac);
					}

					@Override
					public void serviceAdded(ServiceEvent event) {
						String funstring = "serviceAdded name = " + event.getName();
						SKLog.d(funstring);
						// Asks JmDNS for the service info by name; a null result means the service
						// was not resolved, so no device is added.
						ServiceInfo info = event.getDNS().getServiceInfo(TYPE, event.getName());
						if (info == null) {
							SKLog.d(funstring + " not resolved");
							return;
						}

						Device device = createMdnsDevice(info);
						DeviceManager.newInstance().addMdnsDevice(device);
						// String.valueOf turns a missing deviceid into the text "null", which only
						// reaches the log.
						final String mac = String.valueOf(info.getPropertyString("deviceid")).toLowerCase();
						String tvName = info.getName();
						String ip = info.getHostAddress();
						SKLog.d(funstring + "Service add+++: name = " + tvName + "&& ip = " + ip + " && mac = " + mac);

					}
				};
			}
			jmdns.addServiceListener(TYPE,
					serviceListener);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized void stopJmdns() {
		String funName = "stopJmdns";
		try {
			// The lock is released only when a JmDNS instance was running, which matches
			// startJmdns acquiring it just after creating one.
			if (jmdns != null) {
				if (serviceListener != null) {
					jmdns.removeServiceListener(TYPE, serviceListener);
				}
				SKLog.d(funName);
				jmdns.close();
				jmdns = null;
				if(lock != null) lock.release();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public JmDNS getJmdns(){
		return jmdns;
	}

	/**
	 * Builds an MMKBOX Device from the service name, the host address and the lowercased deviceid
	 * property (null if absent), and tags it with the current Wi-Fi SSID; a null info gives null.
	 */
	private Device createMdnsDevice(ServiceInfo info) {
		String cSSID = STBUtils.curWifiSSID;
		Device device = null;
		if (info != null) {
			SKLog.d("serviceInfo mmk ---> " + info.getPropertyString("mmk"));
			SKLog.d("serviceInfo mirror ---> " + info.getPropertyString("mirror"));
			final String tvName = info.getName();
			String ip = info.getHostAddress();
			String mac = info.getPropertyString("deviceid");
			if (mac != null) mac = mac.toLowerCase();
			info.getPropertyString("devtype");
			device = new Device(tvName, ip, mac, FFKDeviceType.MMKBOX);
			device.setIp(ip);
			device.setWifiName(cSSID);
		}
		return device;
	}

    public synchronized void sendMdnsSearch() {
        // If JmDNS is running, the JmDNSImpl cast starts resolving the service type again;
        // otherwise JmDNS is started on a new thread, since newInstance returns this same object.
        if(jmdns != null){
			((JmDNSImpl) jmdns).startServiceResolver(TYPE);
		}else{
			new Thread() {
				@Override
				public void run() {
					newInstance(mContext).startJmdns();
				}
			}.start();
		}

    }

	public synchronized void refresh() {
		SKLog.d("refresh");
		// Empties the mDNS list, then removes the listener, clears the JmDNS cache and adds the
		// listener back, so the list is rebuilt only from what is reported after the refresh.
		DeviceManager.newInstance().clearMdnsList();
		if(jmdns != null){
			JmDNSImpl dns = (JmDNSImpl) jmdns;
			jmdns.removeServiceListener(TYPE,
					serviceListener);
			dns.getCache().clear();
			jmdns.addServiceListener(TYPE,
					serviceListener);
		}else{
			// Unlike sendMdnsSearch, this starts JmDNS on the calling thread while still holding
			// this lock.
			newInstance(mContext).startJmdns();
		}

	}
}
