/*
 * Runs a TCP server that answers HTTP GET requests and plain JSON messages, giving each accepted
 * connection its own OperateServer thread. The constructor binds to the given address on a port
 * the OS chooses. run() then loops while running: it waits in 2-second steps when not on Wi-Fi and
 * rebuilds the socket whenever it is null. rebuildServer() closes the socket and sets a flag, so
 * the next rebuild binds the new address and reports its port through STBHelperManager.
 * stopServer() ends the loop and unregisters the connectivity receiver that buildServer registers.
 */
package com.elvatro.stbadapte.sk.tvengine.engine.webserver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvatro.been.CallbackInfo;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.sk.tvengine.receiver.NetworkStateReceiver;
import com.elvatro.stbadapte.sk.tvengine.util.Tools;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TVServer extends Thread
{
	private int mPort = 10100;
	private ServerSocket mServerSocket;
	private boolean running = true;
	private Context mContext;
	/**
	 * Set by rebuildServer so the next successful buildServer reports its new port and clears the
	 * flag; the constructor's first build never reports.
	 */
	private boolean rebuild = false;
	private String mIpAddr;

	private NetworkStateReceiver mNetReceiver;

	public TVServer(String ipAddr, int port, Context context)
	{
		this.mContext = context.getApplicationContext();
		mIpAddr = ipAddr;
		// Port 0 lets the OS pick a free port, which buildServer stores in mPort. If the bind
		// fails, the exception is only logged, mServerSocket stays null and run() retries the
		// bind.
		buildServer(mIpAddr, 0);
	}

	public int getPort()
	{
		return mPort;
	}

	private void buildServer(String ipAddr, int port)
	{
		try
		{
			InetAddress iNetAddr = InetAddress.getByName(ipAddr);
			mServerSocket = new ServerSocket(port, 0, iNetAddr);
			mServerSocket.setReuseAddress(true);
			mPort = mServerSocket.getLocalPort();
			SKLog.d(" create server socket success, ip : " + ipAddr + " port : " + mPort);
			// Runs on every successful build, but registerReceiver returns early while a receiver
			// exists, so only one is registered at a time.
			registerReceiver();
			if (rebuild)
			{
				SKLog.d("send notify to tv " + mPort);
				STBHelperManager.getInstance().reportServerPort(mPort);
				rebuild = false;
			}
		}
		catch (Exception e)
		{
			SKLog.d(" mServerSocket error ip : " + ipAddr);

			e.printStackTrace();
		}
	}

	/**
	 * Accepts only relative names with no backslash, NUL or '..' segment. For example 'apks/a.apk'
	 * passes, while '/x', 'a/../b' and 'a\b' fail.
	 */
	private boolean isRelativeAssetName(String name)
	{
		if (name.startsWith("/") || name.indexOf('\\') != -1 || name.indexOf('\0') != -1)
		{
			return false;
		}
		for (String part : name.split("/"))
		{
			if ("..".equals(part))
			{
				return false;
			}
		}
		return true;
	}

	private void registerReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (mNetReceiver != null)
		{
			return;
		}
		mNetReceiver = new NetworkStateReceiver();
		mContext.registerReceiver(mNetReceiver, intentFilter);
	}

	/**
	 * Does nothing when the address is unchanged. Otherwise, closing the socket makes a blocked
	 * accept() in run() throw, and the loop rebuilds on the new address once Wi-Fi is present.
	 */
	public void rebuildServer(String ipAddr)
	{
		SKLog.d("rebuildServer start : oldIp -- " + mIpAddr + " newIp --- " + ipAddr);
		if (!ipAddr.equals(mIpAddr))
		{
			closeServer();
			mIpAddr = ipAddr;
			rebuild = true;
		}
	}

	@Override
	public void run()
	{
		// Every exception is swallowed here, including the one from a closed socket and the
		// InterruptedException from stopServer's interrupt, and the loop then re-checks running.
		while (running)
		{
			try
			{
				Integer type = NetworkUtil.getNetworkType(WKUtilConfig.mContext);
				// The null check keeps the Integer from being unboxed when no network type is
				// known.
				if (type == null || type != ConnectivityManager.TYPE_WIFI)
				{
					// 未接网络，先挂起
					sleep(2000);
				}
				else
				{
					// 接上网络 mServerSocket 未初始化则重新初始化一次.
					if (mServerSocket == null)
					{
						SKLog.d("server socket is null, sleep 500 msecond and rebuild server");
						sleep(500);
						SKLog.d("rebuild server");
						buildServer(mIpAddr, 0);
					}
					else
					{
						// Blocks until a client connects. Each connection is handled on its own
						// thread, so one slow client does not hold up later accepts.
						Socket socket = mServerSocket.accept();
						SKLog.d("new connection coming");
						new OperateServer(socket).start();
					}
				}
			}
			catch (Exception e)
			{
				// ignored, keep serving
			}
		}
	}

	/**
	 * Nulling the field in finally, even when close fails, is what makes run() rebuild the socket.
	 */
	private void closeServer()
	{
		SKLog.d("closeServer");
		if (mServerSocket != null)
		{
			try
			{
				mServerSocket.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				mServerSocket = null;
			}
		}
	}

	/**
	 * running is cleared before the socket is closed and the thread is interrupted, so when
	 * accept() or sleep() is broken the loop sees false and exits.
	 */
	public void stopServer()
	{
		try
		{
			running = false;
			if (mServerSocket != null)
			{
				try
				{
					mServerSocket.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (mNetReceiver != null)
			{
				mContext.unregisterReceiver(mNetReceiver);
				mNetReceiver = null;
			}
			interrupt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	class OperateServer extends Thread
	{
		private Socket mSocket;

		public OperateServer(Socket socket)
		{
			mSocket = socket;
		}

		@Override
		public void run()
		{
			if (mSocket == null)
			{
				SKLog.d(" socket is null");
				return;
			}
			StringBuilder sb = new StringBuilder();

			try
			{
				InputStream is = mSocket.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line;
				// Reading stops at the first empty line or at end of stream, so a JSON message
				// must end with a blank line or a closed output side. After a read error, the text
				// gathered so far is still used.
				while ((line = br.readLine()) != null)
				{
					sb.append(line).append("\n");
					if (TextUtils.isEmpty(line))
					{
						SKLog.d(" input stream read finish, break; ");
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			String data = sb.toString();
			SKLog.d(" receive socket data : " + data);

			if (TextUtils.isEmpty(data))
			{
				try
				{
					if (mSocket != null)
					{
						mSocket.close();
					}
				}
				catch (IOException e)
				{
					SKLog.e(e);
				}
				return;
			}

			// action param
			String httpData = "";
			CallbackInfo callbackInfo = null;
			if (data.startsWith("GET"))
			{
				// Takes the text between 'GET /' (5 characters) and ' HTTP/', so 'GET
				// /a.action?x=1 HTTP/1.1' gives 'a.action?x=1'. For 'GET / HTTP/1.1' the index is
				// 5 and the result is empty.
				int index = data.indexOf(" HTTP/");

				if (index >= 5)
				{
					httpData = data.substring(5, index);
				}
				httpData.replaceAll("[/]+", "/");
			}
			else
			{
				try
				{
					callbackInfo = new Gson().fromJson(data, CallbackInfo.class);
				}
				catch (JsonSyntaxException e)
				{
					SKLog.e(e);
				}
				catch (Exception e)
				{
					SKLog.e(e);
				}
			}
			if (TextUtils.isEmpty(httpData) && callbackInfo == null)
			{
				if (mSocket != null)
				{
					try
					{
						mSocket.close();
					}
					catch (IOException e)
					{
						SKLog.e(e);
					}
					catch (Exception e)
					{
						SKLog.e(e);
					}
				}
				return;
			}
			String action = "";
			String params = "";
			try
			{
				// Splits at the first '?', so 'a.action?x=1' gives action 'a.action' and params
				// 'x=1'. Without a '?', the whole path becomes the action.
				if (!TextUtils.isEmpty(httpData))
				{
					int index = httpData.indexOf("?");

					if (index != -1)
					{
						action = httpData.substring(0, index);
						if (!httpData.equals(action))
						{
							params = httpData.substring(index + 1, httpData.length());
						}
					}
					else
					{
						action = httpData;
					}
				}

				if ("download.action".equals(action))
				{
					String fileName = "";
					if (!TextUtils.isEmpty(params))
					{
						// Drops the first 9 characters, the length of 'fileName=', without
						// checking them, so 'fileName=a.apk' yields 'a.apk'. Params shorter than 9
						// characters throw here, and the catch below logs it.
						fileName = params.substring("fileName=".length(), params.length());
					}
					SKLog.d(" fileName : " + fileName);
					if (!isRelativeAssetName(fileName))
					{
						SKLog.d(" invalid fileName : " + fileName);
						return;
					}
					File file = Tools.asset2File(fileName, mContext);
					if (file != null)
					{
						// 读文件
						byte[] data1 = Tools.file2Bytes(file);
						// 客户端接受
						String head = "HTTP/1.1 200 OK\n" + "Server: Bolutions/1\n" + "Content-Length: %length%\n" + "Connection: close\n" + "Content-Type: application/octet-stream\n" + "Content-Disposition: attachment;filename=%fileName%\n\n";

						head = head.replace("%length%", "" + data1.length);
						head = head.replace("%fileName%", fileName);
						OutputStream out = mSocket.getOutputStream();
						out.write(head.getBytes());
						out.write(data1);
						out.flush();
					}
					return;
				}
				String response;
				if (callbackInfo != null)
				{
					response = ControlManager.getInstance(mContext).parseData(callbackInfo);
				}
				else
				{
					response = ControlManager.getInstance(mContext).parseData(action, params);
				}

				SKLog.d(" response : " + response);
				String head = "HTTP/1.1 200 OK\n" + "Server: Bolutions/1\n" + "Content-Length: %length%\n" + "Connection: close\n" + "Content-Type: text/html; charset=UTF-8\n\n";

				// Counts the bytes from response.getBytes(), which uses the same default encoding
				// the PrintWriter below writes with, rather than counting characters.
				head = head.replace("%length%", "" + response.getBytes().length);

				PrintWriter out = new PrintWriter(mSocket.getOutputStream(), true);
				out.print(head);
				out.print(response);
				out.flush();
			}
			catch (Exception e)
			{
				SKLog.d(e);
			}
			finally
			{
				// Runs on every path after parsing, including the early returns in
				// download.action, so each handled connection is closed.
				try
				{
					if (mSocket != null)
					{
						mSocket.close();
					}
				}
				catch (Exception e)
				{
					SKLog.d(e);
				}
			}
		}
	}
}
