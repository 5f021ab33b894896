/*
 * Shows an overlay list of live-channel sources for one resource code, and hands the picked source
 * to the set-top box to play. The constructor inflates the layout into the given parent and
 * requests the source list; a successful reply fills both channelSourceLists and the adapter. show
 * makes the overlay visible, subscribes to the application event bus and asks the box for each
 * source's install status. Replies with action 4003 then update the matching entries and redraw
 * the list. hide conceals the overlay and unsubscribes, so install-status replies stop arriving.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.activity.SelfTVActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.transport.iepg.request.GetChannelSrcParameters;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.List;
import java.util.Map;

public class ChangeChannelSourceView implements View.OnClickListener {

	private Activity context;
	private ViewGroup mLayout;
	private View view;
	private ListView mSourceListView;
	private ChangeSourceListAdapter adapter;
	/**
	 * Resource code sent with the source-list request; fixed at construction.
	 */
	private String channelResourceCode;
	/**
	 * Stays null until the first successful source-list reply; item clicks and install-status
	 * updates index into it.
	 */
	private List<ChannelSource> channelSourceLists;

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
	public ChangeChannelSourceView(Activity context, ViewGroup mLayout,
			String channelResourceCode) {

		this.context = context;
		this.mLayout = mLayout;
		this.channelResourceCode = channelResourceCode;
		init();
	}

	private void init() {

		// Inflated without a parent root; addView below supplies the layout params.
		view = LayoutInflater.from(context).inflate(
				R.layout.change_channel_source_layout, null);

		mLayout.addView(view);

		// A tap anywhere on the overlay's root that no child view consumes hides the overlay.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				hide();
			}
		});

		adapter = new ChangeSourceListAdapter(context);

		mSourceListView = (ListView) view
				.findViewById(R.id.change_channel_source_listview);
		mSourceListView.setAdapter(adapter);
		mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listview, View view,
					int position, long id) {

				// The package is saved under CHOICED_LIVE_APP because the adapter marks the row
				// whose package matches it. The source is then played as PlayType.VOB using its
				// package, name, download URL and command.
				SKSharePerfance.getInstance().putString("CHOICED_LIVE_APP",
						channelSourceLists.get(position).getPkgName());

				STBManager.getInstance().play(
						channelSourceLists.get(position).getPkgName(),
						channelSourceLists.get(position).getName(),
						channelSourceLists.get(position).getData()
								.getAndroidDownloadUrl(),
						channelSourceLists.get(position).getData().getCmd(),
						PlayType.VOB, context, null);

				// The redraw moves the connected mark to the row that was just picked.
				adapter.notifyDataSetChanged();
			}
		});

		// No list is held at construction, so this sends the single list request for this
		// instance.
		if (SKTextUtil.isNull(channelSourceLists)) {
			refreshData();
		}
	}

	/**
	 * The resourceCode argument does not change which list is shown. If show runs before the list
	 * reply arrives, no status queries go out until the next show.
	 */
	public void show(String resourceCode) {

		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
		// Registers on show unless already registered; hide unregisters. Install-status replies
		// (action 4003) reach this view only while it is registered.
		if (!BaseApplication.eventBus.isRegistered(this)) {
			BaseApplication.eventBus.register(this);
		}

		adapter.notifyDataSetChanged();

		if (!SKTextUtil.isNull(channelSourceLists)) {
			for (ChannelSource source : channelSourceLists) {
				STBManager.getInstance().getInstallStatus(source.getPkgName());
			}
		}
	}

	public void hide() {

		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
		// This runs even when the overlay is already hidden.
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

	/**
	 * Only a reply that passes checkResult replaces the list. onError and onStart only call the
	 * base listener, so a failed request keeps the current list.
	 */
	private void refreshData() {

		GetChannelSrcParameters parameters = new GetChannelSrcParameters();
		parameters.setResourceCode(channelResourceCode);

		SKIepgAgent.getInstance().getChannelSrc(parameters,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						super.onComplete(baseJsonBean);

						if (BaseJsonBean.checkResult(baseJsonBean)) {

							// The cast depends on getChannelSrc replying with a ChannelSrcJson.
							ChannelSrcJson jsonTemp = (ChannelSrcJson) baseJsonBean;

							channelSourceLists = jsonTemp.getSources();

							adapter.addNewDatas(channelSourceLists);

						}

					}

					@Override
					public void onError(SKError error) {

						super.onError(error);
					}

					@Override
					public void onStart() {

						super.onStart();
					}
				});
	}

	@SuppressWarnings({ "unchecked" })
	public void onEventMainThread(EventAction event) {

		switch (event.getAction()) {

		// install status reported back from the set-top box
		case 4003: {

			// The event object is read as a map with methodName, packageName and status keys.
			Map<String, Object> statu = (Map<String, Object>) event.getObject();
			Object methodName = statu.get("methodName");

			// For example, a reply with packageName p and status true marks every source whose
			// package is p as installed and redraws the list.
			if ("getInstallStatus".equals(methodName)) {
				for (int i = 0; i < channelSourceLists.size(); i++) {
					if (channelSourceLists.get(i).getPkgName()
							.equals(statu.get("packageName"))) {
						channelSourceLists.get(i).setInstalled(
								(Boolean) statu.get("status"));
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
		default:
		}

	}

	public View getRootView() {

		return this.view;
	}

}
