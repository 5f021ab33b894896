/*
 * Records app start and exit events and per-program viewing rows in a local datareport table,
 * uploads them in batches and deletes what the server accepted. postStartInfo and postExitInfo
 * build a report and pass it to write2DB, which stores only its first event and merges content
 * rows that share serId and programName. postData2System starts two repeating tasks on mHandler,
 * timed in minutes from the stored "interval" and "duration" settings. Each pass reads MAX(_id),
 * turns user and guest rows into DataReport JSON through bean2DataReport, and hands the joined
 * text to postJsonData.
 */
package com.belnelia.transport.datareport;

import android.database.DatabaseUtils;
import android.os.Handler;

import com.google.gson.Gson;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.datareport.db.DataReportBean;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.datareport.request.DataReportParameters;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.DatabaseManager;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataReportManager {

	public static final String TAG = "DataReportManager";
	
	private static DataReportManager mInstance;
	
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so the
	 * first getmInstance call must come from a thread with a Looper, and both upload loops then
	 * run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	
	public static DataReportManager getmInstance() {
		if (null == mInstance) {
			synchronized (DataReportManager.class) {
				mInstance = new DataReportManager();
			}
		}

		return mInstance;
	}
	
	private DataReportManager() {
		
	}
	
	/**
	 * Synchronized so start, exit and content writes reach the helper one at a time. Returns
	 * quietly when SKTextUtil.isNull flags the report, its event list, the first event or the
	 * header, and logs any exception instead of throwing; events after the first are never stored.
	 */
	public synchronized void write2DB(DataReport dataReport) {
		try {
			if (SKTextUtil.isNull(dataReport)) {
				return;
			}

			ArrayList<Event> events = dataReport.getEvent();
			if (SKTextUtil.isNull(events)) {
				return;
			}
			// 取第1个事件
			Event event = events.get(0);
			if (SKTextUtil.isNull(event)) {
				return;
			}

			Header header = dataReport.getHeader();
			if (SKTextUtil.isNull(header)) {
				return;
			}

			Content content = event.getContent();
			// Events without content, such as the start and exit events built below, are always
			// added as new rows with the four content columns empty.
			if (SKTextUtil.isNull(content)) {

				// 保存到数据库
				BaseApplication.dataReportDBHelper.add(
						event.getTime(),
						event.getTag(),
						header.getAppkey(),
						header.getUser_id(),
						header.getDev_id(),
						"",
						"",
						"",
						"");
			} else {
				String serId = content.getSerId();
				String programName = content.getProgramName();
				// A row already stored for this serId and programName is updated instead of
				// duplicated; update is not given the event time or device id.
				if (BaseApplication.dataReportDBHelper.find(serId, programName)) {
					BaseApplication.dataReportDBHelper.update(header.getUser_id(),
							event.getTag(),
							header.getAppkey(),
							content.getSerId(),
							content.getProgramName(),
							String.valueOf(content.getDurationTime()),
							content.getPackageName());
				} else {
					// 保存到数据库
					BaseApplication.dataReportDBHelper.add(
							event.getTime(),
							event.getTag(),
							header.getAppkey(),
							header.getUser_id(),
							header.getDev_id(),
							content.getSerId(),
							content.getProgramName(),
							String.valueOf(content.getDurationTime()),
							content.getPackageName());
				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Each call posts new runnables, so calling it twice runs each loop twice. Both settings are
	 * minute counts: "5" gives a delay of 5 * 60 * 1000 = 300000 ms. A missing setting skips its
	 * loop; a non-numeric "interval" throws into the outer catch, and the duration loop is then
	 * not scheduled either.
	 */
	public void postData2System() {
		try {
			String interval = SKSharePerfance.getInstance().getString("interval", null);
			if (!SKTextUtil.isNull(interval)) {
				
				final Integer intervalTime = Integer.valueOf(interval);
				final Runnable rn = new Runnable() {
					
					@Override
					public void run() {	
						try {
							
							// Rows added after this point are not part of this upload and stay.
							long maxId = DatabaseUtils.longForQuery(DatabaseManager.mSQLiteDatabase, "SELECT MAX(_id) FROM datareport", null);
							User user = Session.getInstance().getUserInfo();
							// Nothing is serialized unless a user is logged in; otherwise sb stays
							// empty, postJsonData sends nothing and only the reschedule happens.
							boolean logined = Session.getInstance().isLogined();
							StringBuffer sb = new StringBuffer();
							
							// 用户已经登录
							if (logined && !SKTextUtil.isNull(user)) {
								// 查询用户数据
								List<DataReportBean> userList = BaseApplication.dataReportDBHelper.findList(user.getId());
								if (!SKTextUtil.isNull(userList)) {
									
									for (int i = 0 ; i < userList.size(); i++) {
										DataReport dataReport = bean2DataReport(userList.get(i));
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										if (userList.size() - 1 == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									} 
								}
								
								// The separator is added even when a list is empty, so the ends
								// are trimmed below: user rows [a] and no guests give "a," which
								// becomes "a", and two empty lists give "," which becomes "" and
								// is not sent.
								sb.append(",");
								
								// 查询游客数据
								List<DataReportBean> visitorList = BaseApplication.dataReportDBHelper.findList("");
								// Guest rows are fetched by the empty user id, the value
								// postStartInfo and postExitInfo store when no user is known.
								if (!SKTextUtil.isNull(visitorList)) {
									
									for (int i = 0; i < visitorList.size(); i++) {
										DataReport dataReport = bean2DataReport(visitorList.get(i));
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										
										if (visitorList.size() - 1 == i) {
											sb.append(json);
										}else {
											sb.append(json + ",");
										}
									}
								}
							}
							
							// At most one end is trimmed; with both lists filled the text is "a,b"
							// and needs no trimming.
							String result = sb.toString().trim();
							if (result.startsWith(",")) {
								result = result.substring(1, result.length());
							} else if(result.endsWith(",")){
								result = result.substring(0, result.length() - 1);
							}
							
							postJsonData(result, maxId);
							
							// This reschedules after each pass. The catch below re-posts
							// too, so an exception does not end this loop.
							mHandler.postDelayed(this, intervalTime  * 60 * 1000);
						} catch (Exception e) {
							SKLog.e(TAG, e.toString());
							mHandler.postDelayed(this, intervalTime  * 60 * 1000);
						}
					}
				};
				
				mHandler.postDelayed(rn, intervalTime * 60 * 1000);
			}
			
			
			String duration = SKSharePerfance.getInstance().getString("duration", null);
			final String number = SKSharePerfance.getInstance().getString("number", null);
			if(!SKTextUtil.isNull(duration)) {
				final Integer durationTime = Integer.valueOf(duration);
				final Runnable rn = new Runnable() {
					
					@Override
					public void run() {	
						try {
							long maxId = DatabaseUtils.longForQuery(DatabaseManager.mSQLiteDatabase, "SELECT MAX(_id) FROM datareport", null);
							User user = Session.getInstance().getUserInfo();
							boolean logined = Session.getInstance().isLogined();
							StringBuffer sb = new StringBuffer();
							
							// 用户已经登录
							if (logined && !SKTextUtil.isNull(user)) {
								// 查询用户数据
								List<DataReportBean> userList = BaseApplication.dataReportDBHelper.findList(user.getId());
								// Both lists are read before serializing because the upload
								// decision below needs both sizes.
								List<DataReportBean> visitorList = BaseApplication.dataReportDBHelper.findList("");
								
								if (!SKTextUtil.isNull(userList)) {
									
									for (int i = 0 ; i < userList.size(); i++) {
										DataReport dataReport = bean2DataReport(userList.get(i));
										
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										
										if (userList.size() - 1 == i) {
											sb.append(json);
										} else {
											sb.append(json + ",");
										}
									} 
								}
								
								sb.append(",");
								
								if (!SKTextUtil.isNull(visitorList)) {
									for (int i = 0; i < visitorList.size(); i++) {
										DataReport dataReport = bean2DataReport(visitorList.get(i));
										// In this loop guest rows are sent under the logged-in
										// user's id; only the serialized copy changes, not the
										// stored row.
										dataReport.getHeader().setUser_id(user.getId());
										Gson gson = new Gson();
										String json = gson.toJson(dataReport);
										
										if (visitorList.size() - 1 == i) {
											sb.append(json);
										}else {
											sb.append(json + ",");
										}
									}
								}
								
								
								// This uploads only when both lists are non-empty and their sizes
								// add up to at least "number". "number" must then be numeric,
								// because otherwise the exception skips this pass's upload.
								if (!SKTextUtil.isNull(userList) && !SKTextUtil.isNull(visitorList)) {
									if (userList.size() + visitorList.size() >= Integer.valueOf(number)) {
										String result = sb.toString().trim();
										if (result.startsWith(",")) {
											result = result.substring(1, result.length());
										} else if(result.endsWith(",")){
											result = result.substring(0, result.length() - 1);
										}
										
										postJsonData(result, maxId);
									}
								}
							}
							
							// Rescheduled whether or not the threshold was met, so rows below it
							// wait for a later pass.
							mHandler.postDelayed(this, durationTime  * 60 * 1000);
						} catch (Exception e) {
							SKLog.e(TAG, e.toString());
							mHandler.postDelayed(this, durationTime  * 60 * 1000);
						}
					}
				};
				
				mHandler.postDelayed(rn, durationTime * 60 * 1000);
			}
			
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
	
	/**
	 * Rebuilds one report from a stored row: a single event carrying the row's time, tag and
	 * content, with an empty duration sent as 0. Rows whose app key is "app" gain a second "exit"
	 * event, and the header is filled from the row plus fixed values.
	 */
	private DataReport bean2DataReport(DataReportBean bean) {
		DataReport dataReport = new DataReport();
		Event event = new Event();
		Content content = new Content();
		
		content.setSerId(bean.getSer_id());
		content.setProgramName(bean.getProgram_name());
		if (SKTextUtil.isNull(bean.getDuration_time())) {
			content.setDurationTime(0L);
		} else {
			content.setDurationTime(Long.valueOf(bean.getDuration_time()));
		}
		event.setContent(content);
		event.setTime(bean.getTime());
		event.setTag(bean.getTag());
		
		ArrayList<Event> events = new ArrayList<Event>();
		events.add(event);
		
		// app 记录额外补一个退出事件
		if ("app".equals(bean.getApp_key())) {
			Event event1 = new Event();
			
			// Start time in seconds plus the duration in minutes times 60: a row whose time
			// converts to 36000 s with duration "15" gets an exit time of 36000 + 900 = 36900 s.
			// Long.valueOf here has no 0 default, so a non-numeric duration throws and the calling
			// pass ends in its catch.
			long startTime = SKDateUtil.dealTimeToMillis(bean.getTime()) / 1000;
			long endTime =  startTime + Long.valueOf(bean.getDuration_time()) * 60;
			event1.setTime(SKTimeUtils.secondsToData(endTime));
			event1.setTag("exit");
			
			Content content1 = new Content();
			// For "app" rows the package name goes on both the original event's content and the
			// exit event's; other rows carry no package name.
			content.setPackageName(bean.getPackage_name());
			content1.setPackageName(bean.getPackage_name());
			event1.setContent(content1);
			
			events.add(event1);
		}
		
		dataReport.setEvent(events);
		
		Header header = new Header();
		header.setAppkey(bean.getApp_key());
		header.setTerminalType("3");
		
		header.setDev_id(bean.getDev_id());// wifi mac地址
		header.setUser_id(bean.getUser_id());
		// The header package is this application's own package, not the row's package_name, which
		// goes into the event content above.
		header.setPackage_name(BaseApplication.getContext().getPackageName());
		header.setYuser_id("");// 传空
		header.setSmartCardID("");// 智能卡id 传空
		
		dataReport.setHeader(header);
		
		return dataReport;
	}
	
	/**
	 * Wraps the comma-joined objects into a JSON array, so "{a},{b}" becomes "[{a},{b}]". The
	 * upload is asynchronous. Rows up to maxId are deleted only on ret 0, so errors and other ret
	 * values leave the rows for a later pass, and rows written during the upload always stay.
	 */
	private void postJsonData(String data, final long maxId) {
		// Empty data sends no request.
		if (!SKTextUtil.isNull(data)) {
			final String json = "[" + data + "]";
			
			SKLog.i(TAG, "parameters.setContent(json)-->" + json);
			
			// 提交数据
			DataReportParameters parameters = new DataReportParameters();
			parameters.setContent(json);
			
			IDCAgent.getInstance().dataReport(null, parameters, HttpMethod.POST, new RequestListener() {
				
				@Override
				public void onError(SKError error) {
					
				}
				
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// A null reply deletes nothing.
					if (null != jsonBean) {
						int ret = jsonBean.getRet();
						if (ret == 0) {
							SKLog.i(TAG, jsonBean.getRetInfo());
							// 上传完毕后删除已上传的数据 (rows written since maxId was read stay)
							DatabaseManager.mSQLiteDatabase.delete("datareport", "_id <= ?", new String[]{String.valueOf(maxId)});
						}else{
							SKLog.i(TAG,  jsonBean.getRetInfo());
						}
					}
					
				}
			});
		}
	}

	/**
	 * Builds a content-less "start" event stamped with the current time, app key "ffk", the device
	 * id from PackageUtils.getWifiMac and the session user's id, or "" when there is none, and
	 * stores it through write2DB. The app version set here is not among the columns write2DB
	 * saves.
	 */
	public void postStartInfo() {
		try {
			DataReport dataReport = new DataReport();
			Event event = new Event();
			event.setTime(SKTimeUtils.getDateSS(new Date()));
			event.setTag("start");
			ArrayList<Event> events = new ArrayList<Event>();
			events.add(event);
			dataReport.setEvent(events);
			
			Header header = new Header();
			header.setAppkey("ffk");
			
			header.setTerminalType("3");
			header.setPackage_name(BaseApplication.getContext().getPackageName());
			header.setDev_id(PackageUtils.getWifiMac(BaseApplication.getContext()));
			header.setYuser_id("");// 传空
			header.setSmartCardID("");// 智能卡id 传空
			
			User user = Session.getInstance().getUserInfo();
			if (SKTextUtil.isNull(user)) {
				header.setUser_id("");
			} else {
				header.setUser_id(user.getId());
			}
			header.setApp_ver(PackageUtils.getVersionName(BaseApplication.getContext()));
			
			
			dataReport.setHeader(header);
			
			// 写本地
			getmInstance().write2DB(dataReport);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
	/**
	 * Same as postStartInfo but tagged "exit"; bean2DataReport adds no extra exit event to these
	 * "ffk" rows, since it does that only for app key "app".
	 */
	public void postExitInfo() {
		try {
			DataReport dataReport = new DataReport();
			Event event = new Event();
			event.setTime(SKTimeUtils.getDateSS(new Date()));
			event.setTag("exit");
			ArrayList<Event> events = new ArrayList<Event>();
			events.add(event);
			dataReport.setEvent(events);
			
			Header header = new Header();
			header.setAppkey("ffk");
			
			header.setTerminalType("3");
			header.setPackage_name(BaseApplication.getContext().getPackageName());
			header.setDev_id(PackageUtils.getWifiMac(BaseApplication.getContext()));
			header.setYuser_id("");// 传空
			header.setSmartCardID("");// 智能卡id 传空
			
			User user = Session.getInstance().getUserInfo();
			if (SKTextUtil.isNull(user)) {
				header.setUser_id("");
			} else {
				header.setUser_id(user.getId());
			}
			
			header.setApp_ver(PackageUtils.getVersionName(BaseApplication.getContext()));
			
			dataReport.setHeader(header);
			
			// 写本地
			getmInstance().write2DB(dataReport);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}
}
