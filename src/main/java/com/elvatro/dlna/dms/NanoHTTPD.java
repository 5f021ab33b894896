package com.elvatro.dlna.dms;

import android.net.Uri;

import com.velrevel.util.log.SKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * A small HTTP file server: serves the files under rootDir (GET and HEAD, optional single byte
 * range) so that a DLNA renderer can fetch the phone's photos and videos, each at its full path
 * (http://phone-ip:port/full/path). Starts listening in the constructor; stop() closes it.
 */
public class NanoHTTPD {

	private final File mRootDir;
	private final ServerSocket mServerSocket;
	private final Thread mThread;

	public NanoHTTPD(int port, File rootDir) throws IOException {
		mRootDir = rootDir;
		mServerSocket = new ServerSocket(port);
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mServerSocket.isClosed()) {
					try {
						final Socket socket = mServerSocket.accept();
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						});
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						break;
					}
				}
			}
		}, "NanoHTTPD");
		mThread.setDaemon(true);
		mThread.start();
	}

	public int getPort() {
		return mServerSocket.getLocalPort();
	}

	public void stop() {
		try {
			mServerSocket.close();
		} catch (IOException e) {
			SKLog.e(e);
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String requestLine = in.readLine();
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			long rangeStart = -1;
			String line;
			while ((line = in.readLine()) != null && line.length() > 0) {
				String lower = line.toLowerCase(Locale.US);
				if (lower.startsWith("range:") && lower.contains("bytes=")) {
					String r = lower.substring(lower.indexOf("bytes=") + 6).trim();
					int dash = r.indexOf('-');
					try {
						rangeStart = Long.parseLong(dash > 0 ? r.substring(0, dash) : r);
					} catch (NumberFormatException e) {
						rangeStart = -1;
					}
				}
			}
			OutputStream out = socket.getOutputStream();
			if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
				return;
			}
			String path = Uri.decode(parts[1].split("\\?")[0]);
			File file = new File(path);
			String canonicalRoot = mRootDir.getCanonicalPath();
			if (!canonicalRoot.endsWith(File.separator)) {
				canonicalRoot = canonicalRoot + File.separator;
			}
			String canonical = file.getCanonicalPath();
			if (!canonical.startsWith(canonicalRoot) || !file.isFile() || !file.canRead()) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
				return;
			}
			long length = file.length();
			long start = rangeStart >= 0 && rangeStart < length ? rangeStart : 0;
			StringBuilder head = new StringBuilder();
			head.append(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
			head.append("Content-Type: ").append(mimeType(file.getName())).append("\r\n");
			head.append("Accept-Ranges: bytes\r\n");
			head.append("Content-Length: ").append(length - start).append("\r\n");
			if (start > 0) {
				head.append("Content-Range: bytes ").append(start).append('-').append(length - 1).append('/').append(length).append("\r\n");
			}
			head.append("Connection: close\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			if ("GET".equals(parts[0])) {
				InputStream fis = new FileInputStream(file);
				try {
					fis.skip(start);
					byte[] buf = new byte[16 * 1024];
					int n;
					while ((n = fis.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					fis.close();
				}
			}
			out.flush();
		} catch (IOException e) {
			SKLog.d("NanoHTTPD: " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static String mimeType(String name) {
		String n = name.toLowerCase(Locale.US);
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".mp4")) {
			return "video/mp4";
		} else if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (n.endsWith(".3gp")) {
			return "video/3gpp";
		}
		return "application/octet-stream";
	}
}
