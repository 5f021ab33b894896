package com.elvatro.stbadapte.sk.tvengine.protocol.pushapp;

import android.content.Context;

import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pushes the TV-side apk to boxes whose own app store accepts an upload over HTTP (VST 8051,
 * SaFa 8899, DangBei 5001, QiPo 12345): the apk is POSTed to the box, which installs it. Runs in
 * the background; a missing file or a failed upload is logged.
 */
public class PushUpdateTvRemote {

	private static PushUpdateTvRemote instance;

	private final Context mContext;

	private PushUpdateTvRemote(Context context) {
		mContext = context == null ? null : context.getApplicationContext();
	}

	public static synchronized PushUpdateTvRemote getInstance(Context context) {
		if (instance == null) {
			instance = new PushUpdateTvRemote(context);
		}
		return instance;
	}

	public void pushUpdateUrlVST(String ip, String port, File file) {
		push(ip, port, "upload", file);
	}

	public void pushUpdateUrlSaFa(String ip, String port, File file) {
		push(ip, port, "install", file);
	}

	public void pushUpdateUrlDangBei(String ip, String port, File file) {
		push(ip, port, "upload", file);
	}

	public void pushUpdateUrlQiPo(String ip, String port, File file) {
		push(ip, port, "install", file);
	}

	private void push(final String ip, final String port, final String path, final File file) {
		if (ip == null || file == null || !file.exists()) {
			SKLog.e("PushUpdateTvRemote: no box address or no apk to push");
			return;
		}
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL("http://" + ip + ":" + port + "/" + path + "?fileName=" + file.getName());
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
					conn.setFixedLengthStreamingMode(file.length());
					OutputStream os = conn.getOutputStream();
					try {
						InputStream in = new FileInputStream(file);
						try {
							byte[] buf = new byte[8192];
							int len;
							while ((len = in.read(buf)) != -1) {
								os.write(buf, 0, len);
							}
						} finally {
							in.close();
						}
					} finally {
						os.close();
					}
					SKLog.d("PushUpdateTvRemote " + url + " -> " + conn.getResponseCode());
				} catch (Exception e) {
					SKLog.e("PushUpdateTvRemote failed: " + e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}
}
