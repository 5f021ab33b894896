/*
 * Drives an overlay listing DLNA devices and connects to the one the user taps, optionally
 * starting playback of a pending video, image or audio item once the connection is reported.
 * show() makes the overlay visible, starts a device search, fills the list and registers with
 * EventBus; hide() hides it and unregisters. Device updates and connection events arrive through
 * onDataSynEvent on the main thread, which refreshes the list, closes the overlay or starts
 * playback. The inner adapter draws one row per device and shows a connected mark on the row
 * matching the current device by name and IP.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeDeviceView implements View.OnClickListener {
	private final String TAG = ChangeDeviceView.class.getSimpleName();

	private Context context;
	private List<Device> deviceLists;
	private ChangeDeviceListAdapter adapter;
	private View view;
	private ViewGroup mLayout;
	private ListView mDeviceListView;
	private TextView mCannotConnectBtn;
	private TextView no_device_tip;
	private Button cancel_btn;
	private String dlnaTitle;
	private String dlnaUrl;
	/**
	 * Empty until show(type, title, url) sets it; a plain show() keeps whatever type an earlier
	 * call left.
	 */
	private String dlnaType = "";
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	public ChangeDeviceView(Context context, ViewGroup layout) {
		this.context = context;
		this.mLayout = layout;

		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.dlna_change_device_layout, null);
		mLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		mCannotConnectBtn = (TextView) view.findViewById(R.id.cannot_connect_btn);
		mCannotConnectBtn.setOnClickListener(this);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);
		no_device_tip = (TextView) view.findViewById(R.id.no_device_tip);
		mDeviceListView = (ListView) view.findViewById(R.id.change_device_listview);
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The device is taken from the adapter rather than deviceLists so the index
				// matches the rows actually drawn.
				Device positionDevice = adapter.getDevices().get(position);
				if (positionDevice != null) {
					try {
						// Storage permission is requested first; connecting happens only inside
						// the granted callback.
						AndPermission.with(context).runtime().permission(Permission.Group.STORAGE).rationale(new RuntimeRationale())
								.onGranted(new Action<List<String>>() {
									@Override
									public void onAction(List<String> permissions) {
										Device currentDevice = STBManager.getInstance().getCurrentDevice();
										// Tapping the device already in use, compared by IP, just
										// closes the overlay instead of reconnecting.
										if (currentDevice != null && currentDevice.getIp().equals(positionDevice.getIp())) {
											hide();
										} else {
											STBManager.getInstance().connectDevice(positionDevice, true);
										}
									}
								}).onDenied(new Action<List<String>>() {
									@Override
									public void onAction(@NonNull List<String> permissions) {
										// On denial a settings dialog is offered for the refused
										// permissions.
										PermissionUtil util = new PermissionUtil(context);
										util.showSettingDialog(permissions, null);
									}
								}).start();
					} catch (Exception e) {
						SKLog.e(TAG);
					}
				}
			}
		});
	}

	public void show(String dlnaType, String dlnaTitle, String dlnaUrl) {
		this.dlnaType = dlnaType;
		this.dlnaTitle = dlnaTitle;
		this.dlnaUrl = dlnaUrl;
		show();
	}

	public void show() {
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
		// A new search starts on every show, while refreshData displays whatever list the manager
		// already holds.
		DlnaDeviceManager.getInstance().searchDevice();
		refreshData();
		// The guard avoids EventBus rejecting a second registration when show() is called while
		// the overlay is open.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
		EventBus.getDefault().unregister(this);
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cannot_connect_btn) {
			// This button restarts discovery and keeps the overlay open.
			DlnaDeviceManager.getInstance().searchDevice();
			ToastUtils.showShortToast(context.getString(R.string.flysee_start_device));
		} else if (id == R.id.cancel_btn) {
			hide();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {

		if (eventAction != null) {
			int action = eventAction.getAction();
			if (action == EventAction.EVENTBUS_DEVICE_UPDATE) {
				refreshData();
			} else if (action == EventAction.BOX_DLNA_CONNECT) {
				// The overlay closes only if the manager reports a current device after this
				// event.
				Device device = STBManager.getInstance().getCurrentDevice();
				if (device != null) {
					hide();
				}

			} else if (action == EventAction.STB_CONNECT_STATUS) {
				// Redraws so the connected mark moves to the newly current device, then tells
				// other subscribers a device is connected.
				adapter.notifyDataSetChanged();
				EventBus.getDefault().post(new EventAction(EventAction.ACTION_DLNA_DEVICE_CONNECTED));
				// The type strings are UPnP item classes; each branch starts the matching playback
				// with the stored title and url, then posts a status update.
				if ("object.item.videoItem".equals(dlnaType)) {// 视频
					DLNAStatusManager.getInstance().dlna_video_play(context, dlnaTitle, dlnaUrl, 0,
							DLNAStatusManager.getInstance().actionFinishedlistener);
					EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
				} else if ("object.item.imageItem".equals(dlnaType)) {// 图片
					DLNAStatusManager.getInstance().setCurrDLNAType(3);
					DLNAStatusManager.getInstance().dlna_image_play(context, dlnaTitle, dlnaUrl,
							DLNAStatusManager.getInstance().actionFinishedlistener);
					EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
				} else if ("object.item.audioItem".equals(dlnaType)) {// 音频
					DLNAStatusManager.getInstance().dlna_music_play(context, dlnaTitle, dlnaUrl, null);
					EventBus.getDefault().post(new EventAction(EventAction.PLAYER_ACTION_DLNA_STATUS_UPDATE));
				}
				// Runs after every connection-status event, whether or not a media type matched.
				hide();
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// deviceLists is only loaded for version types other than FFK; for FFK it is never
		// assigned here.
		VersionTypeEnum versionValue = ApplicationUtil.getVersionType();
		if (versionValue != VersionTypeEnum.FFK) {
			deviceLists = DlnaDeviceManager.getInstance().getDeviceList();
			// When the manager has no list yet a search is started; an EVENTBUS_DEVICE_UPDATE
			// event later runs this refresh again.
			if (null == deviceLists) {
				DlnaDeviceManager.getInstance().searchDevice();
			}
		}

		// The empty tip and the list swap visibility so exactly one of them is shown.
		if (SKTextUtil.isNull(deviceLists)) {
			no_device_tip.setVisibility(View.VISIBLE);
			mDeviceListView.setVisibility(View.GONE);
		} else {
			no_device_tip.setVisibility(View.GONE);
			mDeviceListView.setVisibility(View.VISIBLE);
		}

		// The adapter is created on the first refresh; later refreshes only hand it the new list.
		if (adapter == null) {
			adapter = new ChangeDeviceListAdapter(deviceLists, context);
			mDeviceListView.setAdapter(adapter);
		} else {
			adapter.setDevices(deviceLists);
		}

	}

	public View getRootView() {
		return view;
	}

	class ViewHolder {
		TextView mDeviceName;
		ImageView mConnectedBtn;
	}

	public class ChangeDeviceListAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list so getCount and getView work before any data is set.
		 */
		private List<Device> devices = new ArrayList<Device>();
		private Context context;

		public ChangeDeviceListAdapter(Context c) {
			this.context = c;
		}

		public ChangeDeviceListAdapter(List<Device> devices, Context c) {
			// A null list is replaced with an empty one.
			this.devices = devices == null ? new ArrayList<Device>() : devices;
			this.context = c;
		}

		public List<Device> getDevices() {
			return devices;
		}

		/**
		 * Keeps the caller's list itself, so later changes to it appear on the next redraw.
		 */
		public synchronized void setDevices(List<Device> devices) {
			this.devices = devices;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Guards against setDevices having stored a null or empty list.
			return SKTextUtil.isNull(devices) ? 0 : devices.size();
		}

		@Override
		public Object getItem(int position) {
			return SKTextUtil.isNull(devices) ? null : devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.devicelist_dialog_view_item, null);
				// Each new row gets a fixed height from a dimension resource, since a row inflated
				// with a null parent carries no layout params.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(
						R.dimen.player_change_source_item_land_height)));
				holder.mDeviceName = (TextView) convertView.findViewById(R.id.device_name);
				holder.mConnectedBtn = (ImageView) convertView.findViewById(R.id.connected_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Device device = devices.get(position);
			// A null entry leaves the recycled row's previous text and mark unchanged.
			if (!SKTextUtil.isNull(device)) {
				holder.mDeviceName.setText(device.getDlnaName());
				Device currentDevice = STBManager.getInstance().getCurrentDevice();
				// A row is marked connected only when both the DLNA name and the IP match the
				// current device.
				if ((currentDevice != null) && (currentDevice.getDlnaName().equals(device.getDlnaName())) && (currentDevice.getIp().equals(device.getIp()))) {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

}
