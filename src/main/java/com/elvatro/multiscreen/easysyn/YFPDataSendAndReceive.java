/*
 * Singleton UDP Easybus link to the box whose IP and port come from STBUtils.yfpInfo. The
 * constructor copies that address into serverIp and serverPort, then opens the link through the
 * overridden initSocket.
 */
package com.elvatro.multiscreen.easysyn;

import com.elvatro.STBUtils;
import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class YFPDataSendAndReceive extends DataSendAndReceive {
	
	private static YFPDataSendAndReceive instance;
	public int serverPort;
	
	public static YFPDataSendAndReceive getInstance(){
		if (instance == null) {
			synchronized (YFPDataSendAndReceive.class) {
				instance = new YFPDataSendAndReceive();
			}
		}
		return instance;
	}
	
	private YFPDataSendAndReceive() {
		if(STBUtils.yfpInfo != null) {
			SKLog.d("getEasybus:::EasybusTcp:::" + "remoteIp=" + serverIp + ",remotePort="
					+ serverPort);
			serverIp = STBUtils.yfpInfo.getYfpIp();
			serverPort = STBUtils.yfpInfo.getYfpPort();
		}
		SKLog.d("YFPDataSendAndReceive serverIp = " + serverIp +  ", serverPort=" + serverPort);
		initSocket();
	}

	@Override
	public void initSocket() {
		// With no bus yet, an EasybusUdp is built only when yfpInfo exists and has both an IP and
		// a port; otherwise iEasybus stays null.
		if(iEasybus == null) {
			try {

				if(STBUtils.yfpInfo!=null&&!SKTextUtil.isNull(STBUtils.yfpInfo.getYfpIp())&&!SKTextUtil.isNull(STBUtils.yfpInfo.getYfpPort()))
				{
					SKLog.d("getEasybus:::EasybusTcp:::" + "remoteIp=" + serverIp + ",remotePort="
							+ serverPort);

					iEasybus = new EasybusUdp(STBUtils.yfpInfo.getYfpIp(), STBUtils.yfpInfo.getYfpPort());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An existing bus is replaced only when its remote host no longer ends with serverIp,
			// and the old bus is disconnected first.
			if(!iEasybus.getRemoteHost().endsWith(serverIp)){
				try {
					iEasybus.disconnect();
					iEasybus = null;
					iEasybus = new EasybusUdp(STBUtils.yfpInfo.getYfpIp(), STBUtils.yfpInfo.getYfpPort());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
		
		// connect runs on every call, whether the bus was just built or reused; any exception is
		// printed rather than thrown.
		try {
			iEasybus.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
