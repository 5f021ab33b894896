/*
 * Drives a bottom bar for casting one local media item to a DLNA device. show() records the item's
 * type, title and URL, and refreshView() redraws the device, Wi-Fi and casting labels from
 * DLNAManager. A tap on the send area either posts event 3015 when Wi-Fi or a device is missing,
 * or toggles casting through send2TV(). Incoming bus events become a handler message, so every
 * refresh reuses the last stored title and URL.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.SKTextUtil;

/**
 * 设备的投屏
 */
public class LocalMediaBottomBtnView implements View.OnClickListener {

	/**
	 * Bar for casting local media to the current DLNA device. It subscribes to the event bus when
	 * constructed and unsubscribes only in hide(). Calling show() after hide() subscribes
	 * again, so events 3014 and 5001 refresh it once more.
	 */
	private String dlnaUrl;// 投屏的地址
	private String dlnaTitle;// 投屏的标题
	/**
	 * Starts empty, so send() matches none of its media types until show() supplies one.
	 */
	private String dlnaType = "";// 投屏的类型

	private TextView mTvLinkState;// 投屏状态的文本
	private TextView mTvLinkWifi;// wiifi连接的文本
	private TextView mTvLinkDeclare;// 额外的文本说明
	private ImageView mIvLinkIcon;// 图标
	private LinearLayout mLLSend;// 投屏的整个按钮

	private Context context;
	private View view;
	/**
	 * Lets show() register again only after hide() has unregistered, so it never registers twice.
	 */
	private boolean isRegistered;// 是否已注册事件总线

	private final int REFRESH_VIEW = 1;// 刷新View

	public LocalMediaBottomBtnView(Context context) {
		this.context = context;
		// 初始化
		init();
		// 注册事件总线
		BaseApplication.eventBus.register(this);
		isRegistered = true;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Inflated with no parent; getRootView() returns it for placement.
		view = LayoutInflater.from(context).inflate(
				R.layout.botton_dlna_link_state, null);

		mTvLinkState = (TextView) view.findViewById(R.id.dlna_tv_link_state);
		mTvLinkWifi = (TextView) view.findViewById(R.id.dlna_tv_link_wifi);
		mTvLinkDeclare = (TextView) view
				.findViewById(R.id.dlna_tv_link_state_declare);
		mIvLinkIcon = (ImageView) view.findViewById(R.id.dlna_iv_link_state_icon);
		mLLSend = (LinearLayout) view.findViewById(R.id.dlna_ll_link_send);

		mLLSend.setOnClickListener(this);

	}

	/**
	 * 重新刷新页面
	 */
	public void refreshView(String title, String url) {

		// Kept in the fields so handler-driven refreshes can repeat the call with the same values.
		this.dlnaTitle = title;
		this.dlnaUrl = url;

		mIvLinkIcon.setVisibility(View.VISIBLE);
		mTvLinkDeclare.setVisibility(View.VISIBLE);

		// 已连接的tv设备
		Device device = DLNAManager.getInstance().getCurrentDevice();
		// A device with a name shows the linked text with that name; a null device or a nameless
		// one both fall back to the prompt to link.
		if (!SKTextUtil.isNull(device)) {
			if (!SKTextUtil.isNull(device.getName())) {
				mTvLinkState.setText(context.getString(R.string.self_already_link,
						device.getName()));
			} else {
				mTvLinkState.setText(context.getString(R.string.self_please_link_device));
			}

		} else {
			mTvLinkState.setText(context.getString(R.string.self_please_link_device));
		}

		// 连接的wifi名字
		String wifiName = DeviceUtils.getConnectWifi(context);
		if (!SKTextUtil.isNull(wifiName)) {
			mTvLinkWifi
					.setText(context.getString(R.string.self_current_wifi, wifiName));
		} else {
			mTvLinkWifi.setText(context.getString(R.string.self_unlink_wifi));
		}

		// Casting counts as active when the status is START_SUCCESS or START_CONNECTTING; both
		// give the selected icon and the already-casting text, and every other status clears them.
		if (DLNAManager.getInstance().getDlnaStatus()
				.equals("DLNA_STATUS_START_SUCCESS")
				|| DLNAManager.getInstance().getDlnaStatus()
						.equals("DLNA_STATUS_START_CONNECTTING")) {
			mTvLinkDeclare.setSelected(true);
			mIvLinkIcon.setSelected(true);
			mTvLinkDeclare.setText(context.getString(R.string.self_already_cast_screen));
		} else {
			mTvLinkDeclare.setSelected(false);
			mIvLinkIcon.setSelected(false);
			mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
		}
	}

	/**
	 * 显示按钮
	 * 
	 * @param type
	 *            数据类型
	 * @param title
	 *            标题
	 * @param url
	 *            数据地址
	 */
	public void show(String type, String title, String url) {
		this.dlnaType = type;
		this.dlnaTitle = title;
		this.dlnaUrl = url;

		if (!isRegistered) {
			BaseApplication.eventBus.register(this);
			isRegistered = true;
		}

		// Without a URL only the send area is hidden; the bar itself is still made visible below.
		if (SKTextUtil.isNull(dlnaUrl)) {
			mLLSend.setVisibility(View.GONE);
		} else {
			mLLSend.setVisibility(View.VISIBLE);
		}

		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏按钮
	 */
	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}

		// Unregisters even if the bar was already hidden.
		BaseApplication.eventBus.unregister(this);
		isRegistered = false;
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	public View getRootView() {
		return view;
	}

	// ---------------------------- click事件--------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (mLLSend.getId() == id) {
			boolean isConnectWiFi = DeviceUtils.hasConnectWifi(context);// 是否已经连接wifi
			Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();// 选中的设备
			// Casting needs both Wi-Fi and a chosen device; if either is missing, nothing is sent
			// and event 3015 is posted instead.
			if (!isConnectWiFi || SKTextUtil.isNull(choiceDevice)) {// 没有连接 则跳转到设置界面
				BaseApplication.eventBus.post(new EventAction(3015));
			} else {
				send2TV();// 发送数据至TV
			}
		}
	}

	/**
	 * 投屏
	 */
	private void send2TV() {
		// The tap toggles: an active status stops casting, any other status starts it. The labels
		// are switched before the DLNAManager calls, without waiting for their result.
		if (DLNAManager.getInstance().getDlnaStatus()
				.equals("DLNA_STATUS_START_SUCCESS")
				|| DLNAManager.getInstance().getDlnaStatus()
						.equals("DLNA_STATUS_START_CONNECTTING")) {
			mTvLinkDeclare.setSelected(false);
			mIvLinkIcon.setSelected(false);
			mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
			unSend();
		} else {
			mTvLinkDeclare.setSelected(true);
			mIvLinkIcon.setSelected(true);
			mTvLinkDeclare.setText(context.getString(R.string.self_already_cast_screen));
			send();
		}
	}

	/**
	 * 停止
	 */
	private void unSend() {
		// Stops playback first, then calls destoryDLNA.
		DLNAManager.getInstance().stopDLNA();
		DLNAManager.getInstance().destoryDLNA();
	}

	/**
	 * 开始
	 */
	private void send() {
		// 判断投屏类型
		if ("object.item.videoItem".equals(dlnaType)) {
			// 停止上一次播放
			DLNAManager.getInstance().stopDLNA();

			// 设置播放信息并播放视频
			VideoThumbnailBean mBean = new VideoThumbnailBean();
			// Each branch stops the previous playback before starting the new one. For video the
			// title and URL also go into a VideoThumbnailBean on DLNAManager, and the pushed play
			// info is cleared.
			mBean.setFile(dlnaUrl);
			mBean.setTitle(dlnaTitle);

			DLNAManager.getInstance().setmBean(mBean);
			DLNAManager.getInstance().setCurPushedPlayInfo(null);

			// 设置播放类型
			DLNAManager.getInstance().setDlnaType(2);

			// 开始播放v
			DLNAManager.getInstance().dlna_video_play(
					context,
					dlnaTitle,
					dlnaUrl,
					0,
					DLNAManager.getInstance().actionFinishedlistener);

			// 通知已改变投屏状态
			BaseApplication.eventBus.post(new EventAction(5001));
		} else if ("object.item.imageItem".equals(dlnaType)) {
			// 停止上一次播放
			DLNAManager.getInstance().stopDLNA();

			// 设置播放类型
			DLNAManager.getInstance().setDlnaType(3);

			// 开始播放
			DLNAManager.getInstance().dlna_image_play(
					context,
					dlnaTitle,
					dlnaUrl,
					DLNAManager.getInstance().actionFinishedlistener);

			// 通知已改变投屏状态
			BaseApplication.eventBus.post(new EventAction(5001));
		} else if ("object.item.audioItem".equals(dlnaType)) {
			// 停止上一次播放
			DLNAManager.getInstance().stopDLNA();

			// Unlike video and image, audio sets no DLNA type and passes null instead of
			// actionFinishedlistener. Every branch posts 5001, which comes back here through
			// onEventMainThread and redraws the labels; a type matching none of the three sends
			// nothing and posts nothing.
			DLNAManager.getInstance().dlna_music_play(
					context,
					dlnaTitle,
					dlnaUrl,
					null);
			// 通知已改变投屏状态
			BaseApplication.eventBus.post(new EventAction(5001));
		}
	}

	// ----------------------------eventbus------------------------------------------------------------------------------------------------

	public void onEventMainThread(EventAction object) {
		// Events 3014 and 5001 are handled the same way; any other action is ignored.
		if (object.getAction() == 3014) {//已连接
			// Queued to mHandler rather than refreshing in place, so the redraw runs on a later
			// pass of the handler's message loop.
			mHandler.sendEmptyMessage(REFRESH_VIEW);
		} else if (object.getAction() == 5001) {
			mHandler.sendEmptyMessage(REFRESH_VIEW);
		}
	}

	// ----------------------------handler------------------------------------------------------------------------------------------------

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				// Uses the stored fields, so the redraw reflects the values from the last show()
				// or refreshView() call.
				refreshView(dlnaTitle, dlnaUrl);
				break;

			default:
				break;
			}
		}
	};

}
