package com.belnelia.alikeypad.util;

import android.text.TextUtils;
import android.util.Log;

import com.belnelia.alikeypad.AliRC;
import com.belnelia.alikeypad.listener.AliSocketMsgListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;

public class AliSocket {
	
	private final static int sPort = 3988; //yunos的 PORT
	private String TAG = "AliSocket";
	private Selector mSelector;
	private SocketChannel mSc;
	private LooperThread mLooperThread;
	public boolean mIsRegister = false;
	private Charset charset = Charset.forName("UTF-8");
	private AliSocketMsgListener mListener;
	private String mIP = "";

	/**
	 * Connects in blocking mode, then switches to non-blocking and registers for reads so getMsg
	 * can select. mIsRegister is set even when the connect fails; the return value reports the
	 * connect result.
	 */
	public boolean registerSocket(String ip) {
		TAG = AliRC.getTag();
		boolean iscon = false;
		mIsRegister = true;
		try {
			if (mSelector != null) mSelector.close();
			if (mSc != null) mSc.close();
			mSelector = Selector.open();
			mSc = SocketChannel.open();
			mIP = ip;
			iscon = mSc.connect(new InetSocketAddress(ip, sPort));
			Log.i(TAG, "connect ip :[ " + ip + " ]  is Ok ? " + iscon);
			mSc.configureBlocking(false);
			mSc.register(mSelector, SelectionKey.OP_READ);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return iscon;
	}

	/**
	 * 注册完成后，自己维护一个socket连接，过指定时间，就一直保持socket连接  （心跳
	 * param ip yunos的设备IP地址
	 */
	public void registerAliveModule(String ip) {
		if (ip != null && !"".equals(ip)) {
			// Only one heartbeat thread runs at a time, and it reuses the channel opened by
			// registerSocket.
			if (mLooperThread != null) {
				mLooperThread.interrupt();
				mLooperThread = null;
			}
			mLooperThread = new LooperThread();
			mLooperThread.socketChannel = mSc;
			mLooperThread.inetSocketAddress =  new InetSocketAddress(ip, sPort);
			mLooperThread.start();
		}
	}
	
	/**
	 * 给 循环发送 的线程设置心跳buffer
	 */
	public void setAliveButeBuffer(ByteBuffer alive) {
		// Has no effect until registerAliveModule has created the thread.
		if (mLooperThread != null) 
			mLooperThread.aliveBuffer = alive;
	}
	
	public void setSocketMsgListener(AliSocketMsgListener listener) {
		mListener = listener;
	}
	
	
	/**
	 * True only for the same non-empty IP last passed to registerSocket, and only while still
	 * registered.
	 */
	public boolean isRegister(String ip) {
		boolean isreg = false;
		if ( ! TextUtils.isEmpty(ip) && ip.equals(mIP)) 
			isreg = mIsRegister;
		return isreg;
	}
	
	/**
	 * @param bytebuffer 需要发送的buffer
	 * @param isNeed  是否需要等待yunos回复数据
	 */
	synchronized public boolean sendMsg(ByteBuffer bytebuffer, boolean isNeed) throws Exception {
		if (bytebuffer == null || ! mIsRegister || mSc == null) return false;
		Log.i(TAG, " isConntected ?  : " + mSc.isConnected()) ;
		boolean ok = false;
		// Rewind so the whole buffer is sent even if it was written or encoded before.
		bytebuffer.rewind();
		try {
			mSc.write(bytebuffer);
			ok = true;
			// Waits up to 2 seconds for a reply carrying a sid.
			if (isNeed)
			   getMsg();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return ok;
	}
	
	/**
	 * 当前连接的设备与本机断开连接，将无法继续维护后续心跳。 如果再次连接设备，则需要重新注册
	 */
	public void disConnet()  throws Exception {
		mIsRegister = false;
		if (mLooperThread != null) {
			mLooperThread.interrupt();
			mLooperThread = null;
		}
		if (mSelector != null) mSelector.close();
		if (mSc != null) {
			mSc.finishConnect();
			mSc.close();
		}
	}
	
	private void getMsg() throws Exception {
		Log.i(TAG, "getMsg---1");
		if (mSelector != null) {
			int readyChannels = mSelector.select(2000);
			Log.i(TAG, "getMsg---readyChannels == " + readyChannels);
			if (readyChannels == 0) 
				return;
			// 调用select，channel为select返回的channel
			Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
			Iterator<SelectionKey> keyIterator = selectedKeys.iterator();
			while (keyIterator.hasNext()) {
				SelectionKey sk = keyIterator.next();
				keyIterator.remove();
				SocketChannel sc = (SocketChannel) sk.channel();
				ByteBuffer buff = ByteBuffer.allocate(1024);
				String content = "";
				while (sc.read(buff) > 0) {
					buff.flip();
					content += charset.decode(buff);
					buff.clear();
				}
				// Takes the text from five characters after "sid" up to the first "}". For
				// {"sid":42}, s is 7 and e is 9, which gives "42".
				int s = content.indexOf("sid") + 5;
				int e = content.indexOf("}");
				// indexOf returns -1 when "sid" is absent, which makes s equal 4.
				if (s <= 4)
					return;
				Log.i(TAG, "msg: " + content);
				int sid = Integer.valueOf(content.substring(s,e));
				if (mListener != null) mListener.respSid(sid);
			}
		}
	}
	
	/**
	 * 当前socket  发送数据的线程
	 *
	 */
	class LooperThread extends Thread {
		
		public InetSocketAddress inetSocketAddress;
		public SocketChannel socketChannel;
		public ByteBuffer aliveBuffer;
		
		public boolean looper = true;
		
		public LooperThread() {
		}
		
		/**
		 * Also clears looper, because run() catches the InterruptedException from sleep and would
		 * keep looping.
		 */
		public void interrupt() {
			looper = false;
			super.interrupt();
		};
		
		private void keepAlive() {
			if (socketChannel == null || inetSocketAddress == null) return;
			if ( ! socketChannel.isConnected()) {
				try {
					socketChannel.connect(inetSocketAddress);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			if (aliveBuffer != null) {
				aliveBuffer.rewind();
				Log.i(TAG, "-- i am alive --") ;
				try {
					socketChannel.write(aliveBuffer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void run() {
			while (looper) {
				try {
					// Sends one heartbeat about every 10 seconds; the first goes out only after
					// the first sleep.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				keepAlive();
			}
		}
	}
}
