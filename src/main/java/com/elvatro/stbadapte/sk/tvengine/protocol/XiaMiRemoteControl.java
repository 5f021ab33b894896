/*
 * Sends key presses to a box over a plain TCP socket. getInstance(host, port) creates and connects
 * the singleton and replaces it when the host changes. The no-argument getInstance returns
 * whatever instance exists, which is null before the first two-argument call. doControl builds a
 * fixed 68-byte frame holding the key code and sends it on the shared thread pool. A long left or
 * right press is limited to one burst of four frames per 70 ms. send writes to the socket, and on
 * a write error or a missing connection it reconnects and drops that frame.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.view.KeyEvent;

import com.elvatro.STBManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;

public class XiaMiRemoteControl {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int INPUT_STREAM_READ_TIMEOUT = 8 * 1000;

    private static XiaMiRemoteControl instance;
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Static, so a new instance overwrites the host and port seen through every instance.
     */
    private static String remoteHost;
    private static int remotePort;

    //盒子无法接收过长的数据，超长数据不发送
    int MAX_SIZE = 8 * 1024;


    /**
     * Counts connect failures until one succeeds. connect uses it to retry itself just once.
     */
    private int connectErrorNum = 0;

    private XiaMiRemoteControl(String remoteIp, int remotePort) {
        remoteHost = remoteIp;
        XiaMiRemoteControl.remotePort = remotePort;
    }

    public static XiaMiRemoteControl getInstance() {
        return instance;
    }

    public static XiaMiRemoteControl getInstance(String remoteHost, int remotePort) {
        //多线程加锁
        synchronized (XiaMiRemoteControl.class) {
            if (instance == null) {
                instance = new XiaMiRemoteControl(remoteHost, remotePort);
                try {
                    instance.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // The check uses a suffix match, so a stored host that merely ends with the
                    // requested one counts as the same and is not reconnected.
                    if(!instance.getRemoteHost().endsWith(remoteHost)){
                        instance = new XiaMiRemoteControl(remoteHost, remotePort);
                        instance.connect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    private boolean isConnect() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * Example: the first failure sets connectErrorNum to 1, and the finally block calls connect
     * again. If that fails too, the count becomes 2 and no retry follows. Success resets it to 0.
     * After two failures, later calls make a single attempt until one succeeds.
     */
    public void connect() {
        if (mSocket != null) {
            try {
                disconnect();
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        try {
            mSocket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(remoteHost, remotePort);
            mSocket.connect(socketAddress, CONNECT_TIMEOUT);
            if (mSocket.isConnected()) {
                SKLog.d("connected to host success");
                mSocket.setSoTimeout(INPUT_STREAM_READ_TIMEOUT);
                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
            } else {
                mSocket.close();
            }
            connectErrorNum = 0;
        } catch (IOException e) {
            connectErrorNum++;
            e.printStackTrace();
        } catch (Exception e) {
            connectErrorNum++;
        } finally {
            if (connectErrorNum > 0 && connectErrorNum < 2) {
                connect();
            }
        }
    }

    /**
     * The streams and socket are set to null only if every close succeeds. If a close throws, the
     * fields keep their stale references.
     */
    public void disconnect() {
        try {

            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mSocket != null) {
                mSocket.close();
            }
            mInputStream = null;
            mOutputStream = null;
            mSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastSendDownTime is when the last long-press burst was sent; lastSendTime is when the latest
     * long press arrived.
     */
    long lastSendDownTime = 0;

    long lastSendTime = 0;

    public void doControl(final int keyCode, final boolean isLong) {

        byte[] dataHead = {};
        byte[] dataEnd = {};

        byte[] key = {(byte) keyCode};

        // The frame is 68 bytes. The key code is cast to one byte at offset dataHead.length, so
        // only its low 8 bits are kept.
        final byte[] data = new byte[17 + 1 + 50];

        System.arraycopy(dataHead, 0, data, 0, dataHead.length);
        System.arraycopy(key, 0, data, dataHead.length, key.length);
        System.arraycopy(dataEnd, 0, data, dataHead.length + key.length, dataEnd.length);


        // Example: with a burst sent at 0 ms, a long press at 50 ms is skipped and one at 100 ms
        // sends. The first long press always sends, because lastSendDownTime starts at 0.
        if (isLong && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {

            lastSendTime = System.currentTimeMillis();

            if (lastSendTime - lastSendDownTime > 70) {

                lastSendDownTime = System.currentTimeMillis();

                final int sendNumber = 4;
                // Four copies go out as one 272-byte write.
                final byte[] sendData = new byte[(17 + 1 + 50) * sendNumber];
                for (int i = 0; i < sendNumber; i++) {
                    System.arraycopy(data, 0, sendData, i * (17 + 1 + 50), data.length);
                }

                ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The burst goes through this instance. The other branch goes through
                        // getInstance with the current IP and port 6091, which may create or
                        // replace the singleton first.
                        XiaMiRemoteControl.this.send(sendData);
                    }
                });

            }

        } else {
            ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    XiaMiRemoteControl.getInstance(RemoteControlUtil.getInstance().getIp(), 6091).send(data);
                }
            });
        }

    }

    public void send(byte[] data) {
        // Nothing is sent without a current device or with empty data.
        if (STBManager.getInstance().getCurrentDevice() == null || SKTextUtil.isNull(data)) return;

        if (data.length > MAX_SIZE)
            return;

        if (mSocket != null && mSocket.isConnected() && mOutputStream != null) {
            try {
                mOutputStream.write(data);
                mOutputStream.flush();
            } catch (Exception e) {
                // The frame that failed is not resent after reconnecting.
                connect();

                e.printStackTrace();
            }
        } else if (!isConnect()) {
            connect();
        }
    }

    /**
     * Unlike send(byte[]), this method neither checks for a current device nor reconnects; if
     * there is no open stream, the text is silently dropped.
     */
    public void send(String text) {
        if (text != null) {
            byte[] data = text.getBytes(Charset.forName("UTF-8"));
            if (data.length > MAX_SIZE) {
                return;
            }
            if (mSocket != null && mSocket.isConnected() && mOutputStream != null) {
                try {
                    mOutputStream.write(data);
                    mOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
