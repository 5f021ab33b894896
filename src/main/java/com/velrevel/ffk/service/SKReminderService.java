/*
 * Background service that keeps the app's device links and reminders running. onCreate loads
 * configuration, logs into XMPP and registers network receivers. Each onStartCommand reloads
 * reserved programs into the shared DbUtils.bookListinfos list and starts a daemon timer; outside
 * the FFK build it also starts two heartbeat listener threads. The timer thread watches
 * set-top-box heartbeats, reconnects XMPP, restarts dead listeners, trims the day's log and checks
 * whether the app is in the background, and it hands reminder checks to the main thread through
 * mHandler. BOOK_LOCK guards the shared book list across threads, and onDestroy tears down what
 * the start path created.
 */
package com.velrevel.ffk.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.service.DlnaBroadcastReceiver;
import com.elvatro.dlna.util.DeviceFindWithDlna;
import com.elvatro.multiscreen.devicelist.WifiBroadcastReceiver;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.util.DeviceHeartBeatBoosLink;
import com.elvatro.stbadapte.util.DeviceHeartBeatThread;
import com.elvatro.stbadapte.util.SKDeviceUtil;
import com.elvatro.stbadapte.xmpp.XMPPRequestHander;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.module.ipfs.util.IpfsUtil;
import com.velrevel.module.main.MainActivity;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.BookMarkAndFavoriteUtils;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A started service, not a bound one: onBind returns null, so callers reach it only through
 * startService and EventBus events.
 */
public class SKReminderService extends Service {

	/**
	 * Timer period in milliseconds: 5000, so the timer task runs every 5 s after its first 10 s
	 * delay.
	 */
	private int SLEEP_TIME = 1000 * 5;
	/**
	 * Lead window for reminders: a reserved program qualifies once its begin time is at most 60000
	 * ms (one minute) away or already past.
	 */
	private int NOT_TIME = 60000;
	
	// 处理通知栏。
	private NotificationManager mNotificationManager;

	private Map<String, String> notBook = new HashMap<String, String>();
	/**
	 * Pending favorites to announce; isSendNotify drains it and sends one notification per entry.
	 */
	private List<BookMarkAndFavorite> updateList = new ArrayList<BookMarkAndFavorite>();
	private String TAG = SKReminderService.class.getSimpleName();

	private WifiBroadcastReceiver wifiBroadcastReceiver;
	private DlnaBroadcastReceiver dlnaBroadcastReceiver;
	private DeviceFindWithDlna deviceFindWithDlna;
	private DeviceHeartBeatThread deviceHeartBeatThread;
	private DeviceHeartBeatBoosLink deviceHeartBeatBoosLink;

	/**
	 * Tick counter, read and incremented only on the timer thread; it selects which ticks run the
	 * XMPP check (every 60th) and the book and log work (every other).
	 */
	private int checkNum;
	
	private int MESSAGE_CHECK_WILL_START = 0x01;
	/**
	 * Created without an explicit Looper while the service object is constructed, so it is bound
	 * to the main thread and checkBookStart runs there rather than on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_CHECK_WILL_START) {
				try {
					if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
						checkBookStart();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Removing through the iterator notifies each favorite once and leaves the list empty, so a
	 * later call does not repeat them.
	 */
	private void isSendNotify() {
		if (!SKTextUtil.isNull(updateList)) {
			Iterator<BookMarkAndFavorite> sListIterator = updateList.iterator();
			while (sListIterator.hasNext()) {
				BookMarkAndFavorite e = sListIterator.next();
				sendNotification(e);
				sListIterator.remove();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SKLog.d("SKReminderService onCreate");
		SKManager.getInstance().getPram(this, "serverConfig");
		// 加载xmpp
		XMPPDeviceAdapter.getInstance().login(null);
		// 加载通知栏。
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// 城市编码
		SKManager.getInstance().getCityCode(this);
		// 动态配置
		SKManager.getInstance().getDrawConfig();
		// Called once per service instance; onDestroy unregisters whichever receiver this created.
		initWifiBroadCast();
	}

	/**
	 * <功能描述> 初始化wifi和Dlna广播
	 */
	private void initWifiBroadCast() {
		IntentFilter intFilter = new IntentFilter();
		// wifi网络状态、wifi连接状态和网络连接变化
		intFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// FFK builds register only the wifi receiver. Other builds register the DLNA receiver only
		// when the "dlna_enabled" preference (default from R.bool.default_dlna_enabled) is true,
		// and otherwise register no receiver at all.
		if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
			//ffk只注册wifi广播，不需要dlna逻辑
			wifiBroadcastReceiver = new WifiBroadcastReceiver();
			registerReceiver(wifiBroadcastReceiver, intFilter);
		} else {
			boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean(
					"dlna_enabled",
					getResources().getBoolean(R.bool.default_dlna_enabled));
			if (dlnaProtocolbox) {
				// 注册dlna状态
				dlnaBroadcastReceiver = new DlnaBroadcastReceiver();
				registerReceiver(dlnaBroadcastReceiver, intFilter);
			}
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on every startService call, and EventBus rejects registering the
		// same subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		//调用登录方法
		SKManager.getInstance().autoLogin();

		// Emptying the list under BOOK_LOCK makes queryBookList, which loads only into an empty
		// list, reread every reservation from the database.
		notBook.clear();
		synchronized (BOOK_LOCK) {
			DbUtils.bookListinfos.clear();
		}
		// Restarting the timer cancels any earlier one first, so repeated starts do not stack
		// timers.
		syncStatusWithRepeats();
		// The first load runs off the main thread; the timer also calls queryBookList, and
		// BOOK_LOCK keeps the two from replacing the list at the same time.
		new Thread() {
			@Override
			public void run() {
				queryBookList();
			}
		}.start();
		if (Session.getInstance().isLogined()) {
			User user = Session.getInstance().getUserInfo();
			new BookMarkAndFavoriteUtils().updateLocalData(user);
		}
		// Heartbeat listeners run only outside the FFK build, matching the DLNA split in
		// initWifiBroadCast.
		if(VersionTypeEnum.FFK != ApplicationUtil.getVersionType()){
			startDeviceHeartBeatThread();
			startDeviceHeartBeatBoosLink();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		SKLog.d(TAG, "onDestroy");
		// The timer is cancelled first so that no later tick restarts the heartbeat threads after
		// they are torn down below.
		stopSyncStatus();
		EventBus.getDefault().unregister(this);
		// Locks the same monitor as the synchronized start methods, so teardown cannot interleave
		// with a restart.
		synchronized (this) {
			if (deviceHeartBeatThread != null) {
				deviceHeartBeatThread.disconnect();
				deviceHeartBeatThread.interrupt();
				deviceHeartBeatThread = null;
			}
			if (deviceHeartBeatBoosLink != null) {
				deviceHeartBeatBoosLink.disconnect();
				deviceHeartBeatBoosLink.interrupt();
				deviceHeartBeatBoosLink = null;
			}
		}
		if (deviceFindWithDlna != null) {
			deviceFindWithDlna.cleanAway();
		}
		// Only the receiver chosen in initWifiBroadCast is non-null, so only that one is
		// unregistered.
		if (dlnaBroadcastReceiver != null) {
			unregisterReceiver(dlnaBroadcastReceiver);
		}
		if (wifiBroadcastReceiver != null) {
			unregisterReceiver(wifiBroadcastReceiver);
		}
		super.onDestroy();
	}
	
	// 启动DLNA搜索
	public void startDLNAFindThread() {
		try {
			// FFK builds never search for DLNA devices. Otherwise any earlier finder is cleaned up
			// before a new one starts, so only one search runs at a time.
			if(VersionTypeEnum.FFK != ApplicationUtil.getVersionType()){
				SKLog.d(TAG, "startDLNAFindThread");
			
				if (deviceFindWithDlna != null) {
					deviceFindWithDlna.cleanAway();
				}
				deviceFindWithDlna = new DeviceFindWithDlna(SKReminderService.this);
				deviceFindWithDlna.startDLNA();
			}
			
		} catch (Exception e) {
			SKLog.e(e);
		}
	}
	
	/**
	 * Replaces any running listener: it disconnects and interrupts the old thread, waits 20 ms and
	 * then starts a fresh one. Exceptions, including an interrupted sleep, are dropped silently,
	 * and the timer's liveness check restarts the listener on a later tick.
	 */
	public synchronized void startDeviceHeartBeatThread() {
		try {
			if (deviceHeartBeatThread != null) {
				SKLog.d("【设备搜索】停止上一次10088端口接收设备线程DeviceHeartBeatThread.interrupt(");
				deviceHeartBeatThread.disconnect();
				SKLog.d("【设备搜索】HeartbeatManager, heartSendThread exist");
				deviceHeartBeatThread.interrupt();
				deviceHeartBeatThread=null;
				Thread.sleep(20);

			}
			if (deviceHeartBeatThread == null) {
				SKLog.d("开启10088端口接收设备信息startDeviceHeartBeatThread");
				deviceHeartBeatThread = new DeviceHeartBeatThread();
				deviceHeartBeatThread.start();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The same replace-and-restart sequence as startDeviceHeartBeatThread, applied to the
	 * DeviceHeartBeatBoosLink listener.
	 */
	public synchronized void startDeviceHeartBeatBoosLink() {
		try {
			if (deviceHeartBeatBoosLink != null) {
				SKLog.d("【设备搜索】停止上一次10088端口接收设备线程DeviceHeartBeatThread.interrupt(");
				deviceHeartBeatBoosLink.disconnect();
				SKLog.d("【设备搜索】HeartbeatManager, heartSendThread exist");
				deviceHeartBeatBoosLink.interrupt();
				deviceHeartBeatBoosLink=null;
				Thread.sleep(20);

			}
			if (deviceHeartBeatBoosLink == null) {
				SKLog.d("开启10089端口接收设备信息startDeviceHeartBeatBoosLink");
				deviceHeartBeatBoosLink = new DeviceHeartBeatBoosLink();
				deviceHeartBeatBoosLink.start();
			}
		} catch (Exception e) {

		}
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private Timer mTimer = null;// 定时器
	private TimerTask mTask = null;
	private static final Object BOOK_LOCK = new Object();

	/**
	 * Does nothing when no timer exists. cancel plus purge drops the scheduled task, and the
	 * fields are nulled so syncStatusWithRepeats starts from a clean state.
	 */
	public void stopSyncStatus() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	// 定时器，判断当前设备状态，在线或者不在线
	//下发登录请求
	public void syncStatusWithRepeats() {
		stopSyncStatus();
		// Runs on the Timer's own thread, not on the main thread.
		mTask = new TimerTask() {
			public void run() {
				//通过登录 机顶盒下发过来的更新时间来判断当前设备的状态，
				//长时间无操作会造出现不在线，当前播放无播放状态
				Device device = STBManager.getInstance().getCurrentDevice();
				if (device != null) {
					if(device.getDevType() == FFKDeviceType.SKBOX){//机顶盒
						//超过30秒
						if (System.currentTimeMillis() - DeviceHeartBeatThread.heartBeatSuccessTime > 30000) {
							device.setTVInstalled(false);
							//1分钟内则检查设备是否在线
							if (System.currentTimeMillis() - DeviceHeartBeatThread.heartBeatSuccessTime < 60000) {
								SKDeviceUtil.getInstance().checkDeviceIsOnline(true, true);
							}
						}
					}
				}
				// checkNum rises by one per 5 s tick, so this runs on ticks 0, 60, 120 and so on,
				// about every 5 minutes, starting with the first tick.
				if(checkNum % 60 == 0){
					checkLogin();
				}
				
				// The post-increment tests the old value: ticks 0, 2, 4 pass and ticks 1, 3, 5 do
				// not, so this block runs every 10 s.
				if(checkNum++ % 2 != 1){
					queryBookList();
					// The reminder scan is posted to mHandler so it runs on the main thread after
					// this tick has reloaded the list.
					mHandler.sendEmptyMessage(MESSAGE_CHECK_WILL_START);
					checkLogSizes();
					if(VersionTypeEnum.FFK != ApplicationUtil.getVersionType()){
						// Any heartbeat thread that has died or was never started is replaced on
						// this tick.
						if(deviceHeartBeatThread == null || !deviceHeartBeatThread.isAlive()){
							SKLog.d("重新启动10088端口接收设备信息");
							startDeviceHeartBeatThread();
						}
						if(deviceHeartBeatBoosLink == null || !deviceHeartBeatBoosLink.isAlive()){
							SKLog.d("重新启动10089端口接收设备信息");
							startDeviceHeartBeatBoosLink();
						}
					}
					//如果视客处于后台超过10分钟则退出登录 判断视客处于后台的函数
					isApplicationBroughtToBackground();
				}
			}
		};
		// A daemon Timer, so its thread does not keep the process alive; the first run is after 10
		// s, then every SLEEP_TIME.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 1000 * 10, SLEEP_TIME);
	}

	private void checkLogin() {// 连接xmpp
		// Reconnects only when XMPPRequestHander reports no active login.
		if (!XMPPRequestHander.isLogin()) {
			XMPPDeviceAdapter.getInstance().login(null);
		}
	}

	private void queryBookList() {
		try {
			// Double-checked: the outer test avoids taking BOOK_LOCK when books are already
			// loaded. Inside the lock, the list is emptied and replaced by the full reservation
			// set, queried with all-null filters.
			if (SKTextUtil.isNull(DbUtils.bookListinfos)) {
				synchronized (BOOK_LOCK) {
					if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
						DbUtils.bookListinfos.clear();
					}
					DbUtils.bookListinfos = DbUtils.bookDBHelper
							.queryBookListByTicket(null, null, null);
				}
			}
		} catch (Exception e) {
			SKLog.e(e);
		}

	}
	
	private void checkLogSizes(){
		// The file work runs on the shared thread pool so the timer thread does not wait on
		// storage.
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					SKLog.setLever(BaseApplication.getInstance().SKLOGLEVEL);
					
					SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			        Date now = new Date();
			        String data = dateformat.format(now);
			        // Only today's file is checked: Log/log-yyyy-MM-dd.txt under external storage.
			        String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/" + "log-" + data + ".txt";
					File f = new File(mLogLocation);
					
					// Deletes the file once it exceeds 2 * 1024 * 1024 = 2,097,152 bytes.
					if (FileUtils.getFileSizes(f) > 2 * 1024 * 1024L && f.exists()) {
						//Log文件太大的话则删除掉
						f.delete();
					}
				} catch (Exception e) {
					Log.i("检查日志大小checkLogSizes", e.getMessage());
				}
				
			}
		});
		
	}
	
	/**
	 * objId must be numeric, because Integer.valueOf throws NumberFormatException otherwise. It
	 * serves as both the PendingIntent request code and the notification id, so a newer update for
	 * the same object replaces the earlier notification and its extras.
	 */
	private synchronized void sendNotification(BookMarkAndFavorite book) {
			String str = book.getObjId();
			Intent notificationIntent = new Intent(this,
					VodDetailActivity.class);
			notificationIntent.putExtra("resourceCode", book.getObjId());
			notificationIntent.putExtra("resourceName", book.getName());
			PendingIntent contentIntent = PendingIntent.getActivity(this,
					Integer.valueOf(str), notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			SKLog.d("NotificationManager send Notification");
			String content = "您关注的影视《" + book.getName() + "》有资源更新";
			Notification.Builder mBuilder = new Notification.Builder(this);
			mBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
					.setTicker(getResources().getString(R.string.baotuan_update_notify_tips))
					.setContentTitle(getResources().getString(R.string.baotuan_update_notify_tips))
					.setContentText(content).setDefaults(Notification.DEFAULT_SOUND)
					.setOngoing(false).setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_logo));
			if (Build.VERSION.SDK_INT >= 21) {
				mBuilder.setColor(Color.parseColor("#c1e4de"));
			}
			if (Build.VERSION.SDK_INT >= 21) {
				mBuilder.setSmallIcon(R.mipmap.ic_logo_notify_small);
			} else {
				mBuilder.setSmallIcon(R.mipmap.ic_logo);
			}
			Notification notify = mBuilder.build();
			// Assigning flags replaces those the builder set, leaving only auto-cancel, so tapping
			// the notification dismisses it.
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(Integer.valueOf(str), notify);
			// Tells subscribers that a new-resource message exists once the notification has been
			// posted.
			EventBus.getDefault().post(new EventAction(EventAction.SELF_MESSAGE_NEW_RESOURCE));

	}

	private synchronized void sendNotification(Book book) {
		if (book != null) {
			String time = "";
			try {
				// For a begin time shaped like "yyyy-MM-dd HH:mm:ss", index 11 starts HH and
				// length - 3 drops ":ss", giving "HH:mm". Shorter or missing values throw; the
				// exception is swallowed and the time text stays empty.
				time = book.getBeginTime().substring(11,
						book.getBeginTime().length() - 3);
			} catch (Exception e) {

			}
			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent tvDetailIntent = new Intent(this, TVDetailsActivity.class);
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.resourceCode",
					book.getResourceCode());
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.customer_types",
					book.getCustomerTypes());
			tvDetailIntent
					.putExtra("com.velrevel.ffk.live.name",
							book.getChannelName());
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.logo_url",
					book.getChannelPath());
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.service_id",
					Integer.valueOf(book.getServiceId()));
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.ts_id",
					Integer.valueOf(book.getTSID()));
			tvDetailIntent.putExtra(
					"com.velrevel.ffk.live.network_id",
					Integer.valueOf(book.getNetworkId()));
			// getActivities places MainActivity beneath TVDetailsActivity, so backing out of the
			// detail screen lands on the main screen.
			Intent[] intents = new Intent[] { mainIntent, tvDetailIntent };
			// programId is both the request code and the notification id, so each program gets its
			// own notification and PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras for
			// a repeated program.
			PendingIntent contentIntent = PendingIntent.getActivities(this,
					book.getProgramId(), intents,
					PendingIntent.FLAG_UPDATE_CURRENT);
			SKLog.d("NotificationManager send Notification");
			String content = book.getChannelName() + ":"
					+ book.getEventName() + time + " 即将播放";
			Notification.Builder mBuilder = new Notification.Builder(this);
			mBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
					.setTicker(getResources().getString(R.string.live_notify_tips))
					.setContentTitle(getResources().getString(R.string.live_notify_tips))
					.setContentText(content).setDefaults(Notification.DEFAULT_SOUND)
					.setOngoing(false).setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_logo));
			if (Build.VERSION.SDK_INT >= 21) {
					mBuilder.setColor(Color.parseColor("#c1e4de"));
			}
			if (Build.VERSION.SDK_INT >= 21) {
				mBuilder.setSmallIcon(R.mipmap.ic_logo_notify_small);
			} else {
				mBuilder.setSmallIcon(R.mipmap.ic_logo);
			}
			Notification notify = mBuilder.build();
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(book.getProgramId(), notify);
		}

	}

	private void checkBookStart() {
		if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
			synchronized (BOOK_LOCK) {
				// Iterates from the end so that removing a book does not shift the entries still
				// to be visited.
				for (int len = DbUtils.bookListinfos.size() - 1; len >= 0; len--) {
					Book book = DbUtils.bookListinfos.get(len);
					if (!TextUtils.isEmpty(book.getBeginTime())) {
						// Example: a begin time 50 s away gives 50000 <= 60000, so the book
						// qualifies; past begin times give negative values and qualify too.
						if (SKDateUtil.dealTimeToMillis(book.getBeginTime()
								.trim())
								- ApplicationUtil.getCurrentTimeMills() <= NOT_TIME) {
							// A book already notified has show false and stays listed until its
							// start is 6 s or less away, then it is removed from memory. Either
							// way, return ends the whole scan for this tick, so earlier entries
							// wait for a later tick.
							if (!book.isShow()) {
								if (SKDateUtil.dealTimeToMillis(book
										.getBeginTime().trim())
										- ApplicationUtil
												.getCurrentTimeMills() <= 6000) {
									DbUtils.bookListinfos.remove(book);
								}
								return;
							}
							// Clearing the flag before notifying keeps the next tick from
							// notifying again, and deleting the database row keeps a reload from
							// bringing the book back.
							book.setShow(false);
							sendNotification(book);
							DbUtils.bookDBHelper.delete(book.getProgramId(),
									book.getResourceCode());
						}
					}
				}
			}
		}
	}

	/**
	 * Delivered on the main thread; only the two DLNA actions are handled, and any other action is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		if (eventAction != null) {
			int action = eventAction.getAction();
			
			switch (action) {
			
			case EventAction.EVENTBUS_DLNAFIND_START:// 搜索dlna设备
				SKLog.d(TAG, "onEvent " + "EVENTBUS_STARTDLNAFIND");
				startDLNAFindThread();
				break;
			case EventAction.EVENTBUS_DLNAFIND_STOP:// 停止搜索dlna设备
				SKLog.d(TAG, "onEvent " + "EVENTBUS_STOPDLNAFIND");
				if (deviceFindWithDlna != null) {
					deviceFindWithDlna.cleanAway();
				}
				break;
			}
		}
	}
	
	/**
	 * Reads the top task from ActivityManager.getRunningTasks(1). A top package that is neither
	 * the app's own nor its ":webview" variant counts as background.
	 */
	public static boolean isApplicationBroughtToBackground() {
	     ActivityManager am = (ActivityManager)WKUtilConfig.mContext.getSystemService(Context.ACTIVITY_SERVICE);
	     List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	     if (tasks != null && !tasks.isEmpty()) {
		         ComponentName topActivity = tasks.get(0).topActivity;
		         if (!topActivity.getPackageName().equals(WKUtilConfig.mContext.getPackageName()) && !topActivity.getPackageName().equals(WKUtilConfig.mContext.getPackageName()+":webview")) {
		        	 SKLog.d("======视客正在后台运行======");
		        	 // On each background check, IPFS is shut down and an exit report is sent
		        	 // while homeTime is 0. XMPP is logged out once checkAppHomeDuration(10
		        	 // minutes) holds while still logged in.
		        	 IpfsUtil.shutdownIpfs(WKUtilConfig.mContext);
		        	 if(ApplicationUtil.homeTime==0){
		        		//统计应用后台时间
		        		 DataReportManager.getmInstance().exit(WKUtilConfig.mContext);
		        	 }

	            	//判断时间
			        if(ApplicationUtil.checkAppHomeDuration(10 * 60 * 1000L)&&XMPPRequestHander.isLogin()){
			        	SKLog.e("视客在后台运行的时间超过10分钟，XMPP还在登录状态退出登录。");
			        	XMPPDeviceAdapter.getInstance().loginOut();
			        }
		        	return true;
	         }else {
	        	 SKLog.d("======视客正在前台运行======");
	        	 // Back in the foreground, homeTime is reset, and a usage start event is reported
	        	 // if none is running (startTime 0).
	        	 ApplicationUtil.homeTime = 0L;
	        	 if(DataReportManager.startTime==0){
	        		//统计应用活跃时间
	        		 DataReportManager.getmInstance().startEvent(WKUtilConfig.mContext);
	        	 }
	         }
	     }
	 
	     // Also returned when no task information is available.
	     return false;
     }
}
