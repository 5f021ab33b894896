/*
 * Polls booked programmes and posts a status-bar notification shortly before each one starts. A
 * daemon Timer ticks every 10 seconds: it reloads the shared BaseApplication.bookListinfos from
 * the database when empty, then posts a message to mHandler. The handler walks the list on the
 * handler's thread and notifies about any programme due within 60 seconds. It then drops that
 * booking from the list and the database. Access to the list is guarded by BOOK_LOCK. On each
 * start, a logged-in user's local favourite and bookmark channel rows are also uploaded, and each
 * row is deleted locally once its upload succeeds.
 */
package com.belnelia.ffk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预约service
 * 
 */

public class SKReminderService extends Service{

	private NotificationManager mNotificationManager;
	private int SLEEP_TIME = 1000 * 10;// 每次检测预约列表的时间间隔。10秒
	private int NOT_TIME = 1000 * 60;// 检测预约列表中节目是否在60秒内开始播出，如果已有预约节目到播出前一分钟就发送状态栏通知。60秒
	private Map<String, String> notBook = new HashMap<String, String>();

	private int icon = R.mipmap.ic_logo_small;
	private String TAG = "SKReminderService";
	private int MESSAGE_CHECK_WILL_START = 1;
	/**
	 * Built while the service is created, so the Handler uses the main looper; Timer ticks hand
	 * the check over through this message rather than running it on the Timer thread, and any
	 * exception is only printed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == MESSAGE_CHECK_WILL_START){
				try {
					if(!SKTextUtil.isNull(BaseApplication.bookListinfos)){
						checkBookStart();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	private Timer mTimer = null;
	private TimerTask mTask = null;
	/**
	 * Static lock shared by the Timer thread, the start-up thread and the handler, all of which
	 * read or replace the shared booking list.
	 */
	private static final Object BOOK_LOCK = new Object();
 
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() { 
		// Configuration and city code are loaded before super.onCreate.
		SKManager.getPram(this, "serverConfig");
		SKManager.getCityCode(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopSyncStatus();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Clearing the list makes the next queryBookList reload it from the database, so a restart
		// picks up bookings added since the last load.
		notBook.clear();
		synchronized (BOOK_LOCK) {
			BaseApplication.bookListinfos.clear();
		}
		syncStatusWithRepeats();
		// A one-off load fills the list at once, so it is ready before the Timer's first tick 10
		// seconds later.
		new Thread() {
			@Override
			public void run() {
				queryBookList();
			}
		}.start();

		// 统一更新本地收藏，预约，频道历史，频道预约数据到服务器
		if(Session.getInstance().isLogined()){
			User mCurrentUser = Session.getInstance().getUserInfo();
			if(mCurrentUser != null && !SKTextUtil.isNull(mCurrentUser.getTicket()))
				updateLocalData(mCurrentUser);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Null checks make this callable repeatedly, from onDestroy and before each reschedule.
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

	public void syncStatusWithRepeats() {

		// Stopping first means a second onStartCommand replaces the running timer instead of
		// adding a second one.
		stopSyncStatus();

		mTask = new TimerTask() {
			public void run() {
				queryBookList(); 
				mHandler.sendEmptyMessage(MESSAGE_CHECK_WILL_START);
			}
		};

		// The daemon Timer first runs after SLEEP_TIME and then every SLEEP_TIME, that is at 10 s,
		// 20 s, 30 s and so on.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, SLEEP_TIME, SLEEP_TIME);
	}

	private void queryBookList() {
		// The unlocked check lets ticks with a loaded list skip the lock; the check is repeated
		// inside it because another thread may have filled the list meanwhile. The list is
		// reloaded only when SKTextUtil.isNull judges it empty, and the assignment replaces the
		// shared reference.
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			synchronized (BOOK_LOCK) {
				if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
					BaseApplication.bookListinfos.clear();
				}
				BaseApplication.bookListinfos = BaseApplication.bookDBHelper.queryBookListByTicket(null,null,null);
			}
		}
	}

	private void checkBookStart() {
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			synchronized (BOOK_LOCK) {
				// The loop walks backwards because entries are removed inside it, and removing at
				// or after the current index leaves the indices still to visit unchanged.
				for (int len = BaseApplication.bookListinfos.size() - 1; len >= 0; len--) {
					Book book = BaseApplication.bookListinfos.get(len);
					if(!TextUtils.isEmpty(book.getBeginTime())){
						long beginTime = SKDateUtil.dealTimeToMillis(book.getBeginTime().trim());
						// A negative difference also matches, so a booking whose start has passed
						// is notified once and dropped; with 30 000 ms left, 30 000 <= 60 000
						// triggers it.
						if (beginTime- BaseApplication.getCurrentTimeMills() <= NOT_TIME) {
							try {
								sendNotification(book);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The booking is removed from the list and the database even if
							// sendNotification threw, so no booking is notified twice.
							BaseApplication.bookListinfos.remove(book);
							BaseApplication.bookDBHelper.delete(Integer.valueOf(book.getProgramId()),
									Integer.valueOf(book.getChannelID()),book.getResourceCode());
						} 
					}
				}
			}
		}
	}

	private synchronized void sendNotification(Book book) {
		if (book != null) { 
			String startTime = "";
			try {
				// This keeps the characters from index 11 up to the last three; any exception
				// leaves startTime empty and the text is still sent.
				startTime = book.getBeginTime().substring(11, book.getBeginTime().length() - 3);
			} catch (Exception e) {}
			Intent notificationIntent = new Intent(this, TVDetailsActivity.class);
			notificationIntent.putExtra("com.belnelia.ffk.live.resourceCode", book.getResourceCode());
			notificationIntent.putExtra("com.belnelia.ffk.live.name", book.getChannelName());
			notificationIntent.putExtra("com.belnelia.ffk.live.logo_url", book.getChannelPath());
			notificationIntent.putExtra("com.belnelia.ffk.live.service_id", Integer.valueOf(book.getServiceId()));
			notificationIntent.putExtra("com.belnelia.ffk.live.ts_id", Integer.valueOf(book.getTSID()));
			notificationIntent.putExtra("com.belnelia.ffk.live.network_id", Integer.valueOf(book.getNetworkId()));
			// Using the programme id as the request code gives each booking its own PendingIntent,
			// and FLAG_UPDATE_CURRENT refreshes the extras when the same id recurs.
			PendingIntent contentIntent = PendingIntent.getActivity(this, book.getProgramId(),
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			SKLog.d(TAG, "NotificationManager send Notification");

			String str = book.getChannelName()+":"+book.getEventName()+startTime+" 即将播放";
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder
			.setContentIntent(contentIntent)
			.setWhen(System.currentTimeMillis())
			.setTicker(getResources().getString(R.string.live_notify_tips))
			.setContentTitle(getResources().getString(R.string.live_notify_tips))
			.setContentText(str)
			.setDefaults(Notification.DEFAULT_SOUND)
			.setOngoing(false)
			.setSmallIcon(icon);
			Notification notify = mBuilder.build();
			// Assigning rather than OR-ing replaces whatever flags build() set; FLAG_AUTO_CANCEL
			// removes the notification when tapped.
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			// The programme id is also the notification id, so a second notice for the same
			// programme replaces the first.
			mNotificationManager.notify(book.getProgramId(), notify);
		}
	}

	/**
	 * The three database updates run whether or not a network is present; only the uploads need a
	 * network type. A marked row goes up as a favourite, and an unmarked row of history type "0"
	 * as a bookmark.
	 */
	private void updateLocalData(User user) {
		BaseApplication.channelHistoryDBHelper.updateChannelToFavorite();
		BaseApplication.channelHistoryDBHelper.deleteAllFavorite();
		// 更新数据库数据到直播电视预约表
		BaseApplication.channelHistoryDBHelper
		.updateChannelMarkbook(user.getId());
		if(NetworkUtil.getNetworkType(this) != null){
			List<BookMark> bookMarks = BaseApplication.channelHistoryDBHelper.findAllChannelList(user
					.getId());
			for (BookMark bookMark : bookMarks) {
				if (bookMark.isMark()) {
					uploadFavorites(bookMark,user);
				}
				if("0".equals(bookMark.getChannelHistoryType())){
					if (!bookMark.isMark()) {
						uploadBookmarks(bookMark,user);
					}
				} 
			}
		} 
	}

	private void uploadBookmarks(BookMark bookMark, User user) {
		UserAddFavoriteParameters reqParameters = new UserAddFavoriteParameters();
		reqParameters.setTicket(user.getTicket());
		reqParameters.setType("channel");
		reqParameters.setName(bookMark.getName());
		reqParameters.setObjId(bookMark.getObjId());
		reqParameters.setLogoUrl(bookMark.getLogoUrl());
		// The data field carries the service id as text, alongside the numeric serviceID.
		reqParameters.setData(bookMark.getServiceID()+"");
		reqParameters.setNetworkID(bookMark.getNetworkID());
		reqParameters.setTsID(bookMark.getTsID());
		reqParameters.setServiceID(bookMark.getServiceID());
		reqParameters.setIconUrl(bookMark.getIconUrl());
		reqParameters.setCustomTypes(bookMark.getCustomTypes());
		
		SKUserCenterAgent.getInstance().addBookmark(null, reqParameters, HttpMethod.GET, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean baseBean) {
				// The local row is deleted only after the server reports success.
				if(BaseJsonBean.checkResult(baseBean)){
					BaseApplication.channelHistoryDBHelper.deleteChannel(user.getId(), bookMark.getObjId());
				}
			}
		});

	}


	/**
	 * Unlike uploadBookmarks, this also sends the logic number; success deletes the same local row
	 * by user id and object id.
	 */
	private void uploadFavorites(BookMark favorite, User user) {
		UserAddFavoriteParameters reqParameters=new UserAddFavoriteParameters();
		reqParameters.setName(favorite.getName());
		reqParameters.setObjId(favorite.getObjId());
		reqParameters.setLogoUrl(favorite.getLogoUrl());
		reqParameters.setLogicNumber(favorite.getLogicNumber());
		reqParameters.setIconUrl(favorite.getIconUrl());
		reqParameters.setTicket(user.getTicket());
		reqParameters.setType("channel");
		reqParameters.setCustomTypes(favorite.getCustomTypes());
		reqParameters.setNetworkID(favorite.getNetworkID());
		reqParameters.setTsID(favorite.getTsID());
		reqParameters.setServiceID(favorite.getServiceID());
		SKUserCenterAgent.getInstance().addFavorite(null, reqParameters, HttpMethod.GET,new RequestListener(){

			@Override
			public void onComplete(BaseJsonBean baseBean) {
				// A failed or rejected upload leaves the local row in place.
				if(BaseJsonBean.checkResult(baseBean)){
					BaseApplication.channelHistoryDBHelper.deleteChannel(user.getId(),favorite.getObjId());
				}
			}
		});

	}
}
