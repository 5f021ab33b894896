/*
 * Downloads an APK from the URL in the start intent on a worker thread, shows progress in a custom
 * notification, then opens the system installer. The worker thread only posts messages to
 * MyHandler, which runs on the looper of onStartCommand and does all notification and UI work. The
 * message codes are: 3 for a progress redraw, 2 for done with the file path, 4 for failure with
 * text, and 0 for a plain toast. download_precent is shared by both threads: the worker writes it
 * and case 3 reads it. After success or failure the service stops itself and clears
 * BaseApplication.isUpdating.
 */
package com.velrevel.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.module.main.SplashActivity;
import com.velrevel.util.FileUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用自身更新：下载SKDialogUtil传来的安装包地址，在通知栏显示进度，下载完成后启动安装。
 */
public class UpdateService extends Service {

	/**
	 * Action of the broadcast sent after the installer is launched; it carries the download URL as
	 * "url".
	 */
	private static final String APP_FINISHED = "app_finished";
	/**
	 * Checked after each chunk. When it is true the copy loop stops and the downloaded file is
	 * deleted instead of installed.
	 */
	private boolean cancelUpdate = false;

	private NotificationManager nm;
	private Notification notification;
	private RemoteViews views;

	/**
	 * Last percentage reported, from 0 to 100.
	 */
	private int download_precent = 0;
	private String downloadUrl;

	/**
	 * A fixed id, so every notify replaces the same notification and cancel removes it.
	 */
	private int notificationId = 1234;
	private static final String TAG = "UpdateService";
	private MyHandler myHandler;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is used only through start requests.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String apkName = null;
		Bitmap apkIcon = null;
		// A restarted sticky service receives a null intent. In that case no name, icon or
		// download is taken from it.
		if (!SKTextUtil.isNull(intent)) {
			apkName = intent.getStringExtra("apkName");
			apkIcon = intent.getParcelableExtra("apkIcon");
		}
		SKLog.d(TAG, "apkIcon=: "+apkIcon);
		views = new RemoteViews(this.getPackageName(),
				R.layout.notification_update);
		if (!SKTextUtil.isNull(apkName)) {
			views.setTextViewText(R.id.nf_name, apkName);
		}
		if (!SKTextUtil.isNull(apkIcon)) {
			SKLog.d(TAG, "apkIcon=: "+apkIcon);

			views.setImageViewBitmap(R.id.ivLogo, apkIcon);
		}
		// Tapping the notification opens SplashActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContent(views);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		// Without an app name the title is the app's own name plus "更新"; with one it is that name
		// plus "下载".
		if (SKTextUtil.isNull(apkName)) {
			builder.setTicker(this.getString(R.string.app_name)+"更新");
			builder.setContentTitle(this.getString(R.string.app_name)+"更新");
		} else {
			builder.setTicker(apkName+"下载");
			builder.setContentTitle(apkName+"下载");
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentIntent(contentIntent);
		// Built once; the handler later reuses this notification and views to redraw progress.
		notification = builder.build();

		nm.notify(notificationId, notification);
		// Bound to the looper of the calling thread, which is the main thread for onStartCommand,
		// so worker messages are handled there.
		myHandler = new MyHandler(Looper.myLooper(), this);
		// Draws the initial 0% bar. Case 3 reads the shared field, not the message object.
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);
		if (!SKTextUtil.isNull(intent)) {
			// SKDialogUtil puts the download address under the update_url key
			downFile(intent.getStringExtra(getString(R.string.update_url)));
		}
		return super.onStartCommand(intent, flags, startId);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the notification if the service stops before the handler has cancelled it.
		nm.cancel(notificationId);
		
	}

	// 文件下载的handler
	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				// 提示信息
				case 0:
					ToastUtils.showShortToast(msg.obj.toString());
					break;
				// 安装程序
				case 2:
					// Case 2 resets progress, removes the notification, starts the installer,
					// broadcasts, then stops the service.
					download_precent = 0;
					nm.cancel(notificationId);
					File afile = new File(msg.obj.toString());
					Instanll(afile, context);
					Intent intent = new Intent(APP_FINISHED);
					intent.putExtra("url", downloadUrl);
					sendBroadcast(intent);
					stopSelf();
					break;
				// 更新进度条
				case 3:
					views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
					views.setProgressBar(R.id.pbDownload, 100, download_precent, false);
					notification.contentView = views;
					nm.notify(notificationId, notification);
					break;
				// 下载失败
				case 4:
					// Case 4 removes the notification, shows the error, clears the updating flag
					// and stops the service.
					nm.cancel(notificationId);
					ToastUtils.showShortToast(msg.obj.toString());
					BaseApplication.isUpdating = false;
					stopSelf();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 下载更新文件
	 * 
	 * @param url
	 */
	private void downFile(final String url) {
		// Kept for the completion broadcast.
		downloadUrl = url;
		new Thread() {
			public void run() {
				HttpClient client = null;
				InputStream is = null;
				BufferedInputStream bis = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
                try {
                    client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					is = entity.getContent();
					File file = null;
					if (is != null) {
						file = new File(FileUtils.getExternalStoragePath()+"update");
						if (!file.exists()) {
							file.mkdirs();
						}
						// The local name is the URL's last path segment; for example,
						// ".../app.apk" becomes "update/app.apk".
						file = new File(FileUtils.getExternalStoragePath()+"update/"
								+ url.substring(url.lastIndexOf("/") + 1));
						// An existing file of that name is renamed with a timestamp suffix and
						// deleted, so createNewFile starts from an empty file.
						if (file.exists()) {
							File file1 = new File(
									file.getAbsolutePath()
											+ System.currentTimeMillis());
							file.renameTo(file1);
							file1.delete();
						}
						file.createNewFile();
						// 以读出流作为参数创建一个带有缓冲的输入流
						bis = new BufferedInputStream(is);
						// 创建一个新的写入流，将读取到的数据写入到文件中
						fos = new FileOutputStream(file);
						// 已写入流作为参数创建一个带有缓冲的写入流
						bos = new BufferedOutputStream(fos);
						int read;
						long count = 0;
						int precent = 0;
						byte[] buffer = new byte[1024];
						// The copy runs in 1024-byte chunks until end of stream or cancellation.
						while ((read = bis.read(buffer)) != -1 && !cancelUpdate) {
							bos.write(buffer, 0, read);
							count += read;
							// Example: with a length of 2,000,000 and count 30,720, the percentage
							// is 1, one more than 0, so a redraw is posted. Redraws are posted
							// only when progress rises by at least one point.
							precent = (int) (((double) count / length) * 100);
							//每下载1%就更新一次界面
							if (precent-download_precent >= 1) {
								download_precent = precent;
								Message message = myHandler.obtainMessage(3, download_precent);
								myHandler.sendMessage(message);
							}
						}
						// The streams are closed here and again in finally. closeQuietly ignores
						// any IOException from those second closes.
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}

                    // The path is rebuilt the same way as the file created above, and case 2 opens
                    // it for installation.
                    if (!cancelUpdate) {
                        Message message = myHandler.obtainMessage(2, FileUtils.getExternalStoragePath()
                                + "update/"
                                + url.substring(url.lastIndexOf("/") + 1));
                        myHandler.sendMessage(message);
                    } else {
                        file.delete();
                    }
				} catch (ClientProtocolException e) {
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
				} catch (IOException e) {
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
				} catch (Exception e) {
                    Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(message);
				} finally {
					closeQuietly(bos);
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(is);
					if (client != null) {
						// Releases the HTTP client's connections whether or not the download
						// succeeded.
						client.getConnectionManager().shutdown();
					}
				}
			};
		}.start();
	}

	/**
	 * Closes a stream if present and swallows IOException, so cleanup cannot mask the real
	 * outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	// 安装程序
	private void Instanll(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
		// The flag is cleared once the installer has been launched.
		BaseApplication.isUpdating = false;
	}
}
