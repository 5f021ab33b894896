/*
 * Runs a UDP channel to the TV at serverIp on port 12170 through one shared EasybusUdp socket.
 * Each send starts a new SendThread that replaces the previous one, and a ReceiverThread loops
 * reading packets. Heartbeat packets update HeartbeatManager, STBManager and MMKUtil, while
 * easyapp and easyplay requests are posted on EventBus. mReceivetime records the last packet or
 * receiver start, and a send after more than 6000 ms of silence restarts the receiver. serverIp
 * must be set before any of this runs, and release stops both threads and closes the socket.
 */
package com.elvatro.multiscreen.easysyn;

import android.os.Handler;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.IDFProtocolData;
import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.transport.udp.EasybusUdp;
import com.elvatro.easycontrol.syn.SynCommand;
import com.elvatro.easycontrol.syn.YFPCommand;
import com.elvatro.multiscreen.momokan.HeartbeatManager;
import com.elvatro.stbadapte.util.MMKUtil;
import com.velrevel.enums.ActionEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

public abstract class DataSendAndReceive implements IDataSendAndReceive {
    public EasybusUdp iEasybus;
    public ReceiverThread mReceiverThread;
    public long mReceivetime = 0;
    public String serverIp;
    public SendThread mSendThread;
    public static Handler mHandler;

    @Override
    public void initSocket() {
        // Builds the socket on first use; later, the socket is kept while its remote host text
        // ends with serverIp and replaced otherwise, and connect is called in every case.
        if(iEasybus == null){
            iEasybus = new EasybusUdp(serverIp, 12170);
        }else{
            if(!iEasybus.getRemoteHost().endsWith(serverIp)){
                try {
                    iEasybus.disconnect();
                    iEasybus = new EasybusUdp(serverIp, 12170);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            iEasybus.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMsgToTV(AbstractEasybusCommand command) {
        SKLog.i("[sendMsgToTV]");
        try {
            // Only one send thread is kept: the previous one is interrupted and dropped, and there
            // is a 20 ms pause before the new one starts.
            if (null != mSendThread) {
                SKLog.d("---> release mSendThread");
                mSendThread.interrupt();
                mSendThread = null;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (null == mSendThread) {
                mSendThread = new SendThread(command);
                mSendThread.start();
            } else {
                SKLog.d("sendMsgToTV mSendThread is exist...");
            }
            // mReceivetime starts at 0, so the first send always starts the receiver; after that,
            // a send restarts it only if no packet has arrived for more than 6000 ms.
            long curTime = System.currentTimeMillis();
            if (curTime - mReceivetime > 6000) {
                restartReceiverTread();
            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * Replaces the send thread the same way but never checks the receiver; if the 20 ms sleep is
     * interrupted, control lands in the catch and no new thread starts.
     */
    public void sendMsgToTV(YFPCommand command) {
        SKLog.i("[sendMsgToTV]");
        try {
            if (null != mSendThread) {
                SKLog.d("---> release mSendThread");
                mSendThread.interrupt();
                mSendThread = null;
                Thread.sleep(20);
            }
            mSendThread = new SendThread(command);
            mSendThread.start();
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * Sends one command, first creating and connecting the socket under the instance lock if none
     * exists; the send itself runs outside the lock.
     */
    public class SendThread extends Thread {
        AbstractEasybusCommand command;

        public SendThread(AbstractEasybusCommand command) {
            this.command = command;
        }

        @Override
        public void run() {
            try {
                synchronized (DataSendAndReceive.this) {
                    if (iEasybus == null) {
                        initSocket();
                    }
                }
                if (iEasybus != null) {
                    iEasybus.send(command);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void restartReceiverTread() {
        try {
            //启动 HeartReceiveThread
            SKLog.d("====restartReceiverTread====");
            // Interrupts the old receiver and waits 20 ms before starting a new one; resetting
            // mReceivetime gives the new thread 6000 ms before a send can restart it again.
            if (mReceiverThread != null) {
                SKLog.e("HeartbeatManager, heartReceiveThread exist");
                mReceiverThread.interrupt();
                mReceiverThread = null;
                Thread.sleep(20);
            }
            mReceiverThread = new ReceiverThread();
            mReceiverThread.start();
            mReceivetime = System.currentTimeMillis();
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    @Override
    public void release() {
        if (mSendThread != null) {
            SKLog.d("---> release mSendThread");
            mSendThread.interrupt();
            mSendThread = null;
        }

        if (mReceiverThread != null) {
            mReceiverThread.interrupt();
            mReceiverThread = null;
        }
        if (iEasybus != null) {
            SKLog.d("---> release iEasybus");
            try {
                iEasybus.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            iEasybus = null;
        }
    }

    /**
     * Counts consecutive SocketTimeoutExceptions in the receive loop; it goes back to 0 whenever a
     * packet arrives.
     */
    int socketTimeoutCount = 0;

    /**
     * 子线程去接收数据
     */
    class ReceiverThread extends Thread {
        @Override
        public void run() {
            SKLog.d("ReceiverThread -> begin");
            // Loops until interrupted, creating and connecting the socket under the instance lock
            // whenever release or startup has left it null.
            while (!isInterrupted()) {
                try {
                    synchronized (DataSendAndReceive.this) {
                        if (iEasybus == null) {
                            iEasybus = new EasybusUdp(serverIp, 12170);
                            iEasybus.connect();
                        }
                    }
                    if (iEasybus != null) {
                        // A receive timeout is caught at the bottom of the loop as
                        // SocketTimeoutException.
                        byte[] dataReceive = iEasybus.receive();

                        //重置心跳时间和断开标识符
                        long receivetime = System.currentTimeMillis();

                        // Every packet, heartbeat or not, refreshes mReceivetime and clears
                        // HeartbeatManager's disconnect type and receive counter.
                        mReceivetime = receivetime;
                        HeartbeatManager.heartbeatDisconnectType = 0;
                        HeartbeatManager.heartReceiveCounter = 0;

                        SynCommand msgReceive = new SynCommand();
                        byte[] msgData = msgReceive.getMsgDataBytes(dataReceive);

                        String msgType = msgReceive.getMsgType();

                        String data1 = new String(dataReceive);
                        if(data1.contains("easyapp")){
                            SKLog.i("msgType:::"+msgType);

                        }

                        msgReceive.dataFromBytes(msgData);
                        String data = new String(msgData);
                        socketTimeoutCount = 0;
                        SKLog.i("receive:::" + msgType + ":::" + data + "::: "+serverIp+":12170");

                        // Heartbeat messages are fully handled here and then skip to the next
                        // packet: text containing easyheartbeat is stored and passed to MMKUtil,
                        // force_interrupted sets disconnect type 1, and disconnect or connect are
                        // only stored; any other heartbeat text is ignored.
                        if (ActionEnum.EASYHEARTBEAT.getValue().equals(msgType)) {
                            if (data.contains("easyheartbeat") || data.contains("easyheartbeat.local")) {
                                STBManager.getInstance().setmCurrentHeartbeat(data);
                                MMKUtil mmkUtil = MMKUtil.getInstance();
                                mmkUtil.mmkHeartbeatMessage(data);
                            } else if ("force_interrupted".equals(data)) {
                                HeartbeatManager.heartbeatDisconnectType = 1;
                                SKLog.d("HeartReceiveThread FORCE_INTERRUPTED...");
                                STBManager.getInstance().setmCurrentHeartbeat(data);

                            } else if ("disconnect".equals(data)) {
                                //UDP通道断开
                                STBManager.getInstance().setmCurrentHeartbeat(data);
                            } else if ("connect".equals(data)) {
                                //UDP通道连接成功
                                STBManager.getInstance().setmCurrentHeartbeat(data);
                            }
                            continue;
                        }

                        // If nothing is currently opened on the TV, break ends this thread;
                        // because mReceivetime was just refreshed, a send restarts the receiver
                        // only after 6000 ms more of silence.
                        if (SKTextUtil.isNull(STBUtils.getInstance().getCurOpendOnTVObj())) {
                            break;
                        }

                        // easyapp requests go to both EventBus and MMKUtil.onSendData and easyplay
                        // requests only to EventBus; other actions, or a null decode, are dropped.
                        IDFProtocolData req = IDFProtocolData.decoding(data);
                        if (req != null) {
                            if (ActionEnum.EASYAPP.getValue().equals(req.getAction())) {
                                EventBus.getDefault().post(new EventAction(EventAction.MMK_MSG_EASYAPP, req));
                                MMKUtil.onSendData(req);
                            } else if(ActionEnum.EASYPLAY.getValue().equals(req.getAction())) {
                                EventBus.getDefault().post(new EventAction(EventAction.MMK_MSG_EASYPLAY, req));
                            }
                        }

                    }
                } catch (SocketTimeoutException e) {
                    // Counts 0 to 5 pass with no action, so the seventh timeout in a row (count 6)
                    // is the first to rebuild the socket, and each later timeout rebuilds it again
                    // until a packet resets the count.
                    if (socketTimeoutCount > 5) {
                        initSocket();
                    }
                    socketTimeoutCount++;
                } catch (Exception e) {
                    // Any other failure is logged and the loop tries again at once.
                    SKLog.e(e);
                }
            }
        }
    }
}
