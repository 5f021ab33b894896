/*
 * A bound Service whose ExecuteServiceAIDL binder lets another process cast web videos to the
 * current TV device, register a status callback, find or connect devices, read and write shared
 * preferences, add history bookmarks and fetch a VIP player list. registerCallback stores the
 * callback both in this service and in the static STBUtils.mCallBack. Status reports from sendToTV
 * and results from getVIPPlayers are sent through that static copy. One Volley RequestQueue is
 * created lazily, guarded by the service's monitor and stopped in onDestroy.
 */
package com.velrevel.ffk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.elvatro.multiscreen.easysyn.FlyParams;
import com.elvatro.stbadapte.HpplayDeviceAdapter;
import com.elvatro.stbadapte.SKDeviceAdapter;
import com.elvatro.stbadapte.XMPPDeviceAdapter;
import com.elvatro.stbadapte.sk.tvengine.constant.Constant;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.ExecuteServiceAIDL;
import com.velrevel.wk.ICallBack;

import java.util.List;

public class AIDLService extends Service {
	private ICallBack mCallBack;
	private RequestQueue mQueue;

	/**
	 * Synchronized on the service instance, the same lock onDestroy takes, so a queue is never
	 * created while teardown clears it.
	 */
	private synchronized RequestQueue getRequestQueue() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(WKUtilConfig.mContext);
		}
		return mQueue;
	}

	ExecuteServiceAIDL.Stub mBinder = new ExecuteServiceAIDL.Stub() {

		// Chooses the playback route from the current device. With no device, it returns false and
		// sends no status. If the TV app is not installed, LEBOBOX devices play through the Hpplay
		// adapter, devices with a DLNA device play over DLNA, and others get "SHOW_INSTALL" and
		// stay false. If it is installed, a network-video JSON command goes through STBManager. On
		// success the callback gets a start-success status and a history bookmark is queued;
		// otherwise it gets a start-failure status.
		@Override
		public boolean sendToTV(String curTitle, String playUrl, int playDuration,
				String sourceName, String curUrl, String iconUrl) {
			Activity mActivity = ApplicationUtil.mainActivity;
			boolean isOpendOnTV = false;
			Device currd = STBManager.getInstance().getCurrentDevice();
			if (currd == null) {
				SKLog.e("全网视频投屏时连接设备为空");
				isOpendOnTV = false;
			} else {
				if (!currd.isTVInstalled()) {
					try {
						if (currd.getDevType() == FFKDeviceType.LEBOBOX) {
							isOpendOnTV = HpplayDeviceAdapter.getInstance().play(
									null, playUrl, PlayTypeEnum.NETWORK_VIDEO, null,
									null);
						} else if (currd.getSkDlnaDevice() != null) {
							// 不能为空的去投屏
							DLNAStatusManager.getInstance().setCurrDLNAType(3);
							DLNAStatusManager.getInstance().dlna_video_play(mActivity,
									curTitle, playUrl, playDuration,
									DLNAStatusManager.getInstance().actionFinishedlistener);
							// Marked as opened once the DLNA call returns, without waiting for the
							// device to confirm playback.
							isOpendOnTV = true;
						} else {
							STBUtils.mCallBack.dlnaPushToTVStatus("SHOW_INSTALL");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				} else {
					String cmd = FlyParams.getNetworkVideoJson(curTitle, playUrl);
					SKLog.d("cmd====" + cmd);
					try {
						isOpendOnTV = STBManager.getInstance().play(
								Constant.PACKAGE_NAME_TVLIVEREMOTE, "", "", cmd,
								PlayTypeEnum.NETWORK_VIDEO, mActivity, null, null);
					} catch (Exception e) {
						SKLog.e(e);
					}
				}
				SKLog.d("AIDLService   isOpendOnTV=" + isOpendOnTV);
				if (isOpendOnTV) {
					try {
						STBUtils.mCallBack.dlnaPushToTVStatus("DLNA_STATUS_START_SUCCESS");
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					final BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
					bookMarkAndFavorite.setObjId(curUrl);
					bookMarkAndFavorite.setType("allVideo");
					bookMarkAndFavorite.setHistoryType("6");
				
			   bookMarkAndFavorite.setName(curTitle);
				bookMarkAndFavorite.setWebName(sourceName);// 网站名称
				bookMarkAndFavorite.setWebAddress(curUrl);// 网站地址

					bookMarkAndFavorite.setLogoUrl(iconUrl);
					// Binder methods run on binder pool threads, so the bookmark request is posted
					// to the main thread's looper.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {
							STBRequestUtils.getInstance().addBookmark(
									bookMarkAndFavorite);
						}
					});
				} else {
					try {
						STBUtils.mCallBack.dlnaPushToTVStatus("DLNA_STATUS_START_FAILURE");
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}
			}
			return isOpendOnTV;
		}

		@Override
		public void registerCallback(ICallBack mCallBack) throws RemoteException {
			SKLog.d("getServerHarlanInfo");
			AIDLService.this.mCallBack = mCallBack;
			// This static copy is what sendToTV status reports and the VIP player response call
			// into.
			STBUtils.mCallBack = mCallBack;

		}

		@Override
		public void unRegisterCallback() {
			SKLog.d("unRegisterCallback");
			AIDLService.this.mCallBack = null;
			STBUtils.mCallBack = null;
		}

		@Override
		public String getCurrentDeviceIp() {
			// With no current device, it connects to the first discovered DLNA device as a side
			// effect and returns that device's IP. It returns an empty string when no devices are
			// found.
			Device currentDevice = STBManager.getInstance().getCurrentDevice();
			String currentDeviceIp;
			if (currentDevice == null) {
				List<Device> deviceList = DlnaDeviceManager.getInstance()
						.getDeviceList();
				if (!SKTextUtil.isNull(deviceList)) {
					Device device = deviceList.get(0);
					STBManager.getInstance().connectDevice(device, false);
					currentDeviceIp = deviceList.get(0).getIp();
				} else {
					currentDeviceIp = "";
				}

			} else {
				currentDeviceIp = currentDevice.getIp();
			}

			return currentDeviceIp;
		}

		@Override
		public void connectDevice(String DeviceStr, boolean goToRemoteActivity) {
			Device currd = STBManager.getInstance().getCurrentDevice();
			if (currd == null) {
				STBManager.getInstance().startConnectDeviceActivity(null);
			} else {
				if (!SKTextUtil.isNull(DeviceStr))
					currd = new Device().getSaveHistoryDevice(DeviceStr);
				if (currd != null) {
					STBManager.getInstance().connectDevice(currd, false);
				}
			}

		}

		@Override
		public void goToTvRemoteActivity(boolean isVideoPage) {
			if (ApplicationUtil.mainActivity != null) {
				STBUtils.startTvRemoteActivity(ApplicationUtil.mainActivity, null,
						isVideoPage);
			}

		}

		@Override
		public int getVersionType() {
			int versionType;
			// Reports FFK when the app itself is another version but only the XMPP adapter, not
			// the SK adapter, has a connected device.
			if (ApplicationUtil.getVersionType() != VersionTypeEnum.FFK
					&& SKDeviceAdapter.getInstance().getCurrentDevice() == null
					&& XMPPDeviceAdapter.getInstance().getCurrentDevice() != null) {
				versionType = VersionTypeEnum.FFK.getValue();
			} else {
				versionType = ApplicationUtil.getVersionType().getValue();
			}
			return versionType;
		}

		@Override
		public void destoryDLNA() {
		}

		@Override
		public String getSharePerfanceByKey(String Key) {
			SKSharePerfance.getInstance().getString(Key, "");
			// Returns an empty string when the key has no stored value.
			return SKSharePerfance.getInstance().getString(Key, "");
		}

		@Override
		public void putSharePerfanceByKey(String Key, String value) {
			SKSharePerfance.getInstance().putString(Key, value);
		}

		@Override
		public void addBookmark(String curTitle, String playUrl, int playDuration,
				String sourceName, String curUrl, String iconUrl) {
			// Throttles history writes to one per second, but the timestamp below is updated on
			// every call, including skipped ones. For example, calls at 0, 600 and 1200 ms add
			// only the first bookmark, because each later call is just 600 ms after the previous
			// one.
			if (ApplicationUtil.getCurrentTimeMills()
					- BaseApplication.lastNetWorkHistoryTime > 1000) {
				final BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite();
				bookMarkAndFavorite.setObjId(curUrl);
				bookMarkAndFavorite.setType("allVideo");
				bookMarkAndFavorite.setHistoryType("6");
				bookMarkAndFavorite.setName(curTitle);
				bookMarkAndFavorite.setWebName(sourceName);// 网站名称
				bookMarkAndFavorite.setWebAddress(curUrl);// 网站地址

				// An empty or null icon URL falls back to a fixed logo string.
				if (SKTextUtil.isNull(iconUrl)) {
					bookMarkAndFavorite.setLogoUrl("2130903377");
				} else {
					bookMarkAndFavorite.setLogoUrl(iconUrl);
				}
				STBRequestUtils.getInstance().addBookmark(bookMarkAndFavorite);
			}
			BaseApplication.lastNetWorkHistoryTime = ApplicationUtil
					.getCurrentTimeMills();
		}

		@Override
		public void setSessionId(String mSessionId) {
			// Sends a back key to the device before storing the new session id.
			STBManager.getInstance().doControl("KEYCODE_BACK");
			STBManager.getInstance().setSessionId(mSessionId);
		}

		@Override
		public void getVIPPlayers() throws RemoteException {
			String url;

			// The URL is the stored SERVER_CONFIG base address followed by the getVIPPlayers path.
			url = SKSharePerfance.getInstance().getString(
					ServiceType.SERVER_CONFIG.getValue(), "")
					+ "/getVIPPlayers?cmdEncrypt=0";

			RequestQueue mQueue = getRequestQueue();
			StringRequest loginRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {

								JSONObject jsonObject;

								jsonObject = com.alibaba.fastjson.JSONObject
										.parseObject(response);

								// The "players" field is passed on as a raw string. Parse or
								// callback failures are only printed, and the empty error listener
								// means a failed request sends no callback at all.
								String aseString = jsonObject
										.getString("players");
								STBUtils.mCallBack.vipUrlSuccess(aseString);
							} catch (RemoteException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					},

					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			mQueue.add(loginRequest);
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Takes the same lock as getRequestQueue. Nulling the field after stop means any later
		// request builds a fresh queue.
		synchronized (this) {
			if (mQueue != null) {
				mQueue.stop();
				mQueue = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Clears only the instance field; STBUtils.mCallBack keeps the callback until
		// unRegisterCallback runs.
		mCallBack = null;
		return super.onUnbind(intent);
	}

}
