/*
 * Exchanges UDP commands with a TV at serverIp on port 12170 through EasybusUdp. sendMsgToTV
 * stores the command, makes sure a socket exists and starts a fresh SendThread, which copies the
 * command when it is built and sends it. The first call also starts one long-lived ReceiverThread
 * that decodes each packet into IDFProtocolData. EASYAPP and EASYPLAY actions are posted to the
 * application event bus as event 7007, and EASYAPP ones also update player sync state through
 * onSendData. The socket, threads and loop flag are public fields shared with subclasses, which
 * implement release.
 */
package com.galtedex.multiscreen.easysyn;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.momokan.IDFProtocolData;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.PlayerState;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class DataSendAndReceive implements IDataSendAndReceive {

	private static final String TAG = "DataSendAndReceive";

	/**
	 * ReceiverThread loops while this is true; nothing in this class sets it false.
	 */
	public boolean mReceive = true;

	public String serverIp;

	public EasybusUdp udp;// 发送
	public SendThread mSendThread;// 发送线程

	/**
	 * Static, so the last handler given to sendMsgToTV is shared by every instance; this class
	 * only stores it.
	 */
	public static Handler mHandler;

	private AbstractEasybusCommand command;
	public ReceiverThread mReceiverThread;

	/**
	 * One decoder object is reused for every packet by the receiver thread.
	 */
	private SynCommand receiveCommand = new SynCommand();

	/**
	 * Keeps the current socket when its remote host ends with serverIp; otherwise disconnects it
	 * and opens a new one. connect is then called in either case, and socket errors are only
	 * printed.
	 */
	@Override
	public void initSocket() {
		if (udp == null) {
			udp = new EasybusUdp(serverIp, 12170);
		} else {
			if(!(udp.getRemoteHost().endsWith(serverIp))){
				try {
					udp.disconnect();
					udp = new EasybusUdp(serverIp, 12170);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		try {
			udp.connect();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 发送数据到服务端
	 * @param msg
	 * @param handler
	 * @return void
	 */
	public void sendMsgToTV(AbstractEasybusCommand msg, Handler handler) {
		mHandler = handler;
		sendMsgToTV(msg);
	}

	@Override
	public void sendMsgToTV(AbstractEasybusCommand msg) {
		SKLog.i(TAG, "[sendMsgToTV]");
		// SendThread copies this field when it is created, so each call sends its own message.
		command = msg;
		if (udp == null) {
			initSocket();
		}
		// Any earlier send thread is interrupted and dropped, so the new thread carries the latest
		// command.
		if (mSendThread != null) {
			SKLog.d(TAG, "---> release mSendThread");
			mSendThread.interrupt();
			mSendThread = null;
		}
		if (mSendThread == null) {
			mSendThread = new SendThread();
			mSendThread.start();
		} else {
			Log.d(TAG, "sendMsgToTV mSendThread is exist...");
		}
		/*
		 * 启动接收数据线程
		 */
		if (mReceiverThread == null) {
			// The receiver is started only while mReceiverThread is null, so a single one runs per
			// instance.
			mReceive = true;
			mReceiverThread = new ReceiverThread();
			mReceiverThread.start();
		}

	}

	public class SendThread extends Thread {
		/**
		 * This initializer runs when sendMsgToTV constructs the thread, right after it sets
		 * command.
		 */
		private final AbstractEasybusCommand mCommand = command;

		@Override
		public void run() {
			try {
				if (udp != null) {
					udp.send(mCommand);
				} else {
					// When there is no socket at run time, this pass only sets one up and the
					// command is not sent.
					initSocket();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ReceiverThread extends Thread {

		@Override
		public void run() {
			Log.d(TAG, "ReceiverThread -> begin");
			while (mReceive) {
				try {
					// The receiver creates and connects its own socket when none exists.
					if (udp == null) {
						udp = new EasybusUdp(serverIp, 12170);
						udp.connect();
					}
					if (udp != null) {
						byte[] body = udp.receive();
						// getMsgDataBytes strips the header; the remaining bytes are parsed for
						// the message type, and their text is what IDFProtocolData decodes.
						byte[] bodydata = receiveCommand.getMsgDataBytes(body);
						receiveCommand.dataFromBytes(bodydata);
						String currentMsgType = receiveCommand
								.getCurrentMsgType(); // 数据类型
						String receiverString = new String(bodydata);
						ILog.i("receive::: DataSendAndReceive :::"
								+ currentMsgType + ":::" + receiverString
								+ "::: " + serverIp + ":" + 12170);
						IDFProtocolData idfDecoding = IDFProtocolData
								.decoding(receiverString);
						// Packets that do not decode are skipped.
						if (idfDecoding != null) {
							if (Action.EASYAPP.getValue().equals(
									idfDecoding.getAction())) {
								BaseApplication.eventBus
										.post(new EventAction(
												7007,
												idfDecoding));
								// Both actions post event 7007, but only EASYAPP replies go on to
								// onSendData.
								onSendData(idfDecoding);
							}else if (Action.EASYPLAY.getValue().equals(
									idfDecoding.getAction())) {
								BaseApplication.eventBus
								.post(new EventAction(
										7007,
										idfDecoding));
							}
						}

					}
				} catch (Exception e) {
					SKLog.e(e);
					// Any failure is logged and followed by a one-second pause, so a repeating
					// error does not spin the loop.
					SystemClock.sleep(1000);
				}
			}
			Log.d(TAG, "ReceiverThread -> end");
			super.run();
		}
	}

	/**
	 * Ignores CONTROL, UNKNOWN and CONNECT and acts only on result "0". PULL stops the status sync
	 * timer. STATUS decodes the param into a ResourceInfo, stores it and stops the timer when the
	 * state is STOP or COMPLETE; PLAY does nothing.
	 */
	private void onSendData(IDFProtocolData iDFData) {
		Cmd cmd = iDFData.getCmd();
		if (cmd == Cmd.CONTROL || cmd == Cmd.UNKNOWN || cmd == Cmd.CONNECT) {
			return;
		}

		try {
			String result = iDFData.getResult();
			if (!SKTextUtil.isNull(result) && "0".equals(result)) {
				String rc = iDFData.getParam();
				try {
					if (cmd == Cmd.PLAY) {
						return;
					}

					if (cmd == Cmd.PULL) {// 停止循环拉取状态信息的定时器
						MMKPLayerControlerManager.getInstance()
								.stopSyncStatus();// 停止定时器
					} else if (cmd == Cmd.STATUS) {
						if (!SKTextUtil.isNull(rc)) {
							final ResourceInfo info = ResourceInfo
									.decoding(rc);
							if (info != null) {
								int playState = info.getPlayerState();
								// 更新资源信息到正式的 mResourceInfo中
								MMKPLayerControlerManager.getInstance()
										.setmResourceInfo(info);
								PlayerState tempPlayerState = PlayerState
										.getPlayerState(playState);
								switch (tempPlayerState) {
								case STOP:
								case COMPLETE:
									MMKPLayerControlerManager.getInstance()
											.stopSyncStatus();// 停止定时器
									break;
								default:
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					// Errors are only logged.
					ILog.e(e.getMessage());
				}
			}

		} catch (Exception e) {
			ILog.e("", e.getMessage());
		}
	}

	/**
	 * Subclasses decide how to tear down the socket and threads.
	 */
	@Override
	public abstract void release();
}
