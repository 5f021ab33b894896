/*
 * Shows an overlay listing DLNA devices and lets the user make one the current device. If media
 * details were stored, it then starts that media on the new device. show loads the list from
 * DLNAManager and subscribes to the event bus, and action 2001 reloads the list while subscribed.
 * Clicking a row either hides the overlay, when the device is already current, or switches device,
 * posts events, plays by dlnaType and hides. The inner adapter keeps its own device list and marks
 * the row that matches the current device by name.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.SelfTVActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeDeviceView implements View.OnClickListener {

	private Context context;
	private ViewGroup mLayout;
	private View view;
	private ListView mDeviceListView;
	private TextView no_device_tip;
	private Button cancel_btn;
	private ChangeDeviceListAdapter adapter;

	private TextView mCannotConnectBtn;
	/**
	 * Starts empty, so no playback branch matches until show(type, title, url) stores a type.
	 */
	private String dlnaType = "";

	/**
	 * Title and URL passed to the DLNA play calls; they are kept until the next show with
	 * arguments while hidden.
	 */
	private String dlnaTitle, dlnaUrl;

	private List<Device> deviceLists;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}

	};

	/**
	 * Builds and attaches the overlay at once, so mLayout must be able to take a child view when
	 * this runs.
	 */
	public ChangeDeviceView(Context context, ViewGroup mLayout) {

		this.context = context;
		this.mLayout = mLayout;
		init();
	}

	private void init() {

		view = LayoutInflater.from(context).inflate(
				R.layout.dlna_change_device_layout, null);
		mLayout.addView(view);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		// Both buttons are routed to this class's onClick.
		mCannotConnectBtn = (TextView) view.findViewById(R.id.cannot_connect_btn);
		mCannotConnectBtn.setOnClickListener(this);

		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);

		no_device_tip = (TextView) view.findViewById(R.id.no_device_tip);
		mDeviceListView = (ListView) view
				.findViewById(R.id.change_device_listview);
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's list, which refreshData replaces on each
				// reload.
				if (adapter.getDevices().get(position) != null) {

					// A device counts as already current when its port equals the current device's
					// port. Picking it only hides the overlay and starts no playback.
					if ((DLNAManager.getInstance().getCurrentDevice() != null && DLNAManager
							.getInstance().getCurrentDevice().getPort()
							.equals(adapter.getDevices().get(position).getPort()))) {

						hide();
					} else {

						DLNAManager.getInstance().setCurrentDevice(
								adapter.getDevices().get(position));
						// Action 3014 is posted on every switch, before any playback starts.
						BaseApplication.eventBus.post(new EventAction(3014));

						// 投发播放
						if ("object.item.videoItem".equals(dlnaType)) {
							// Video plays from position 0 with the manager's own finished
							// listener, and 5001 is posted after the call.
							DLNAManager.getInstance().dlna_video_play(context,
									dlnaTitle, dlnaUrl, 0,
									DLNAManager.getInstance().actionFinishedlistener);

							BaseApplication.eventBus.post(new EventAction(5001));

						} else if ("object.item.imageItem".equals(dlnaType)) {
							// For images, the manager's DLNA type is set to 3 before the play
							// call.
							DLNAManager.getInstance().setDlnaType(3);
							DLNAManager.getInstance().dlna_image_play(context,
									dlnaTitle, dlnaUrl, DLNAManager.getInstance().actionFinishedlistener);
							BaseApplication.eventBus.post(new EventAction(5001));

						} else if ("object.item.audioItem".equals(dlnaType)) {
							// Audio playback passes no finished listener.
							DLNAManager.getInstance().dlna_music_play(context,
									dlnaTitle, dlnaUrl, null);
							BaseApplication.eventBus.post(new EventAction(5001));
						}

						// Any other dlnaType, including the empty default, arrives here with only
						// the device switched. The redraw moves the connected mark before the
						// overlay hides.
						adapter.notifyDataSetChanged();
						hide();
					}
				}
			}
		});

	}

	/**
	 * Media details are stored only while the overlay is hidden. While it is visible the whole
	 * call is ignored, and the earlier details stay.
	 */
	public void show(String dlnaType, String dlnaTitle, String dlnaUrl) {
		if (!isVisible()) {
			this.dlnaType = dlnaType;
			this.dlnaTitle = dlnaTitle;
			this.dlnaUrl = dlnaUrl;
			show();
		}
	}

	public void show() {

		// The list reloads only on the change from hidden to visible. The bus check runs
		// separately, so repeated calls register only once.
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
			refreshData();
		}
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
		// Unregisters even when the overlay was already hidden.
		BaseApplication.eventBus.unregister(this);
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.cannot_connect_btn) {
			Intent intent = new Intent(context, SelfTVActivity.class);
			context.startActivity(intent);
			hide();
		} else if (id == R.id.cancel_btn) {
			hide();
		}
	}

	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			// device list changed
			if (eventAction.getAction() == 2001) {
				refreshData();
			}
		}
	}

	/**
	 * A list that SKTextUtil.isNull reports as null or empty shows the no-device tip in place of
	 * the list.
	 */
	private void refreshData() {
		deviceLists = DLNAManager.getInstance().getDLNADeviceList();
		if (SKTextUtil.isNull(deviceLists)) {
			no_device_tip.setVisibility(View.VISIBLE);
			mDeviceListView.setVisibility(View.GONE);
		} else {
			no_device_tip.setVisibility(View.GONE);
			mDeviceListView.setVisibility(View.VISIBLE);
		}

		// The adapter is created on the first load; later loads swap its list and redraw the rows.
		if (adapter == null) {
			adapter = new ChangeDeviceListAdapter(deviceLists, context);
			mDeviceListView.setAdapter(adapter);
		} else {
			adapter.setDevices(deviceLists);
			adapter.notifyDataSetChanged();
		}

	}

	public View getRootView() {
		return this.view;
	}

	/**
	 * A null list passed to the constructor or setDevices becomes an empty list, so getCount and
	 * getItem always have a list to read.
	 */
	public class ChangeDeviceListAdapter extends BaseAdapter {
		private Context context;
		private List<Device> devices = new ArrayList<Device>();

		public ChangeDeviceListAdapter(Context context) {
			this.context = context;
		}

		public ChangeDeviceListAdapter(List<Device> devices, Context context) {
			this.devices = devices == null ? new ArrayList<Device>() : devices;
			this.context = context;
		}

		public List<Device> getDevices() {
			return devices;
		}

		public synchronized void setDevices(List<Device> devices) {
			this.devices = devices == null ? new ArrayList<Device>() : devices;
		}

		@Override
		public int getCount() {

			return devices.size();
		}

		@Override
		public Object getItem(int position) {

			return devices.get(position);
		}

		/**
		 * Ids are simply row positions.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled through the ViewHolder kept in the tag. New rows get a fixed
			// height from player_change_source_item_land_height.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.devicelist_dialog_view_item, null);
				convertView
						.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								(int) context
										.getResources()
										.getDimension(
												R.dimen.player_change_source_item_land_height)));

				holder.mDeviceName = (TextView) convertView
						.findViewById(R.id.device_name);
				holder.mConnectedBtn = (ImageView) convertView
						.findViewById(R.id.connected_status);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			Device mDevice = devices.get(position);
			if (!SKTextUtil.isNull(mDevice)) {
				holder.mDeviceName.setText(mDevice.getName());
				// The mark shows when the current device's name equals this row's name; a missing
				// current device or name hides it.
				if ((DLNAManager.getInstance().getCurrentDevice() != null && DLNAManager
						.getInstance().getCurrentDevice().getName() != null && DLNAManager
						.getInstance().getCurrentDevice().getName()
						.equals(mDevice.getName()))) {

					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	class ViewHolder {
		TextView mDeviceName;
		ImageView mConnectedBtn;
	}

}
