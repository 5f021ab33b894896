/*
 * TCP transport that opens a socket to one fixed host and port, writes payloads of at most 1024
 * bytes and reads until the stream ends or a read times out. connect() builds the socket on a
 * background thread while holding the instance lock, then sends the text from STBUtils.yfpInfo.
 * Once a string containing "userCode=" has been written, the sendYfpInfo flag lets command sends
 * write their bytes. Until then, command sends start another connect instead. Failed writes go
 * through checkConnect, which counts errors and reconnects while the count is below 15.
 */
package com.elvatro.easybus.transport.tcp;

import com.elvatro.STBUtils;
import com.elvatro.easybus.message.AbstractEasybusCommand;
import com.elvatro.easybus.transport.IEasybus;
import com.velrevel.util.log.SKLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;

public class EasybusTcp implements IEasybus{
    private String remoteHost;
    private int remotePort;
    /**
     * Milliseconds the connect call may wait before it throws.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Read timeout of 8000 ms; a read that waits this long throws, which ends the read loops
     * below.
     */
    private static final int INPUT_STREAM_READ_TIMEOUT = 1000 * 8;
    private Socket mSocket;
    private InputStream mInputStream;
    private OutputStream mOutputStream;


    /**
     * Set by send(String) only after a successful write of text containing "userCode="; while
     * false, send(command) connects instead of writing.
     */
    private boolean sendYfpInfo =false;
    /**
     * Failure counter shared by connect, the send methods and checkConnect; a successful connect
     * or write resets it to 0.
     */
    private int connectErrorNum = 0;

    public EasybusTcp(String remoteIp, int remotePort) {
        this.remoteHost = remoteIp;
        this.remotePort = remotePort;
    }

    @Override
    public void connect() {
        if (mSocket != null) {
            try {
                disconnect();
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        // The connection is made on a new thread, so connect returns at once and the streams stay
        // null until that thread finishes; checkConnect(true) returns false in that window.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Concurrent connect threads run one at a time; the socket is checked again here
                // because another thread may have set it after the outer check.
                synchronized (EasybusTcp.this) {
                try {
                    if (mSocket != null) {
                        disconnect();
                    }
                    mSocket = new Socket();
                    SocketAddress mSHostAddress = new InetSocketAddress(remoteHost, remotePort);
                    mSocket.connect(mSHostAddress, CONNECT_TIMEOUT);
                    if (mSocket.isConnected()) {
                        SKLog.i("connected to host success");
                        mSocket.setSoTimeout(INPUT_STREAM_READ_TIMEOUT);
                        mInputStream = mSocket.getInputStream();
                        mOutputStream = mSocket.getOutputStream();

                        connectErrorNum=0;
                    } else {
                        mSocket.close();
                    }

                    // This goes through send(String), so it is this text that can set sendYfpInfo.
                    if(STBUtils.yfpInfo!=null){
                        String data = STBUtils.yfpInfo.getfypInfo();
                        send(data);
                    }
                    connectErrorNum = 0;
                } catch (Exception e) {
                    // checkConnect(false) increments the counter too, so one failed attempt adds
                    // 2. From 0, the count becomes 1 and then 2, and since 2 < 15 another connect
                    // starts.
                    connectErrorNum++;
                    checkConnect(false);
                }
                }
            }
        }).start();

    }
    @Override
    public void send(AbstractEasybusCommand command) throws Exception {
        // Before the userCode text has been sent, the command is dropped and only a reconnect is
        // started.
        if (!sendYfpInfo)
        {
            connect();
        } else {
            byte[] data = command.toBytes();
            // A payload over 1024 bytes is dropped without an error.
            if (data.length > 1024)
                return;
            if(!checkConnect(true))
                return;
            try {
                mOutputStream.write(data);
                mOutputStream.flush();
                connectErrorNum=0;
            } catch (IOException e) {
                checkConnect(false);
                SKLog.e(e);
                throw e;
            }catch (Exception e){
                checkConnect(false);
            }

        }

    }

    public void send(byte[] data){
        if (data.length > 1024)
            return;
        if(!checkConnect(true))
            return;
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
            connectErrorNum=0;
        } catch (Exception e) {
            checkConnect(false);
        }
    }

    /**
     * With true, returns true only when the socket reports connected and the output stream exists.
     * Otherwise it runs the failure branch, which may reconnect, and returns false. With false, it
     * counts a failure and always returns false.
     */
    private boolean checkConnect(boolean check) {

        boolean check_ = false;
        if (check) {
            if (mSocket != null && mSocket.isConnected()) {
                if (mOutputStream != null)
                    check_ = true;
                else
                    checkConnect(false);
            } else {
                checkConnect(false);
            }
        } else {
            connectErrorNum++;
            // Once the count reaches 15, failures stop starting new connect attempts.
            if (connectErrorNum < 15)
                connect();
            else
                check_ = false;
        }
        return check_;
    }

    @Override
    public void send(AbstractEasybusCommand command, String remoteIp) throws Exception {

    }

    @Override
    public void send(AbstractEasybusCommand command, String remoteIp, int remotePort) throws Exception {

    }

    @Override
    public byte[] receive() throws Exception {

        // Appends each chunk of up to 1024 bytes by copying into a larger array; chunks of 1024
        // and 476 bytes give 1500. An IOException, including the read timeout, ends the loop and
        // keeps what was read.
        byte[] data = new byte[0];
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = mInputStream.read(buf)) != -1) {
                byte[] temp = new byte[data.length + len];
                System.arraycopy(data, 0, temp, 0, data.length);
                System.arraycopy(buf, 0, temp, data.length, len);
                data = temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data.length != 0) {
            // new String(data) decodes with the platform default charset.
            SKLog.d("receiveTCP data::" + new String(data));
        } else {
            // An empty read is reported as null rather than as an empty array.
            data = null;
        }
        return data;
    }

    public void send(String text) {

        if (text == null)
            return;

        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        if (data.length > 1024)
            return;
        if (!checkConnect(true))
            return;
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
            // The flag is set only after the write and flush succeed, so a failed write leaves
            // command sends in reconnect mode.
            if(text.contains("userCode="))
                sendYfpInfo=true;
        } catch (Exception e) {
            e.printStackTrace();
            checkConnect(false);
        }

    }

    @Override
    public void disconnect() throws Exception {
        // The fields are cleared even if a close fails.
        if(mSocket != null){
            try {
                if (mInputStream != null)
                    mInputStream.close();
                if (mOutputStream != null)
                    mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mInputStream = null;
                mOutputStream = null;
                mSocket = null;
            }
        }
    }

    /**
     * Repeats receive's reading loop for as long as the socket and input stream are present. Each
     * non-empty batch is handed to processData.
     */
    class ReceiveThread extends Thread{

        @Override
        public void run() {
            super.run();
            while (mSocket != null && mSocket.isConnected() && mInputStream != null) {

                byte[] data = new byte[0];
                byte[] buf = new byte[1024];
                int len;
                try {
                    while ((len = mInputStream.read(buf)) != -1) {
                        byte[] temp = new byte[data.length + len];
                        System.arraycopy(data, 0, temp, 0, data.length);
                        System.arraycopy(buf, 0, temp, data.length, len);
                        data = temp;
                    }
                } catch (IOException e) {
                }

                if (data.length != 0) {
                    processData(data);
                }
            }

        }
    }

    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Empty here; a subclass can override it to handle the batches that ReceiveThread collects.
     */
    public void processData(byte[] data) {
    }

    @Override
    public String getRemoteHost() {
        return this.remoteHost;
    }

    @Override
    public int getRemotePort() {
        return this.remotePort;
    }
}
