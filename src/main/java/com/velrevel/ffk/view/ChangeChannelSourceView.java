/*
 * Manages an overlay that lists the sources available for one channel and marks those whose
 * package appears in the app list cached by STBManager. On construction it inflates the overlay
 * into the given container and requests the sources for the resource code; a successful response
 * fills the adapter and posts a status message. Handling that message compares each source's
 * package with the cached app list and redraws the list. show() posts the same message, so the
 * marks follow the latest cache. Picking a row saves its package under a shared preference key and
 * forwards the click to an optional listener.
 */
package com.velrevel.ffk.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.been.APPInfo;
import com.velrevel.ffk.R;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelSource;
import com.velrevel.transport.iepg.request.GetChannelSrcParameters;
import com.velrevel.transport.iepg.response.ChannelSrcJson;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class ChangeChannelSourceView implements View.OnClickListener {
	private Activity context;
	private List<ChannelSource> channelSourceLists;
	private List<APPInfo> installedAppFromTV;
	private ChangeSourceListAdapter adapter;
	private View view;
	private ViewGroup mLayout;
	private String channelResourceCode;
	private TextView mChangeTextView;
	private ListView mSourceListView;
	private AdapterView.OnItemClickListener changeSourceListItemClickListener;
	private final int UPDATE_SOURCE_STATUS = 1;
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that built this object.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SOURCE_STATUS:
				installedAppFromTV = STBManager.getInstance().getCachStbAppList();

				// If either list is empty, no marks change and the list is not redrawn.
				if (!SKTextUtil.isNull(channelSourceLists) && !SKTextUtil.isNull(installedAppFromTV)) {
					// 设置安装与否标识
					for (int i = 0; i < channelSourceLists.size(); i++) {
						// Each source is reset to not installed before every comparison and set
						// back on a case-insensitive package match, which ends the inner loop;
						// with apps [a, b] and source package B the flag goes false, false, then
						// true and stays true, while a source with no match ends false.
						for (APPInfo appInfo : installedAppFromTV) {
							channelSourceLists.get(i).setInstalled(false);
							if (channelSourceLists.get(i).getPkgName().equalsIgnoreCase(appInfo.getAppFilePackage())) {
								channelSourceLists.get(i).setInstalled(true);
								break;
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	public ChangeChannelSourceView(Activity context, ViewGroup layout, String channelResourceCode, TextView txView) {
		this.context = context;
		this.mLayout = layout;
		this.channelResourceCode = channelResourceCode;
		mChangeTextView = txView;

		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.change_channel_source_layout, null);
		// The overlay is added to the container once; show and hide only toggle its visibility.
		mLayout.addView(view);
		// A tap landing on the overlay itself rather than on a list row hides it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		adapter = new ChangeSourceListAdapter(context);

		mSourceListView = (ListView) view.findViewById(R.id.change_channel_source_listview);
		mSourceListView.setAdapter(adapter);
		mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes channelSourceLists directly, which holds because the adapter
				// was filled from that same list in refreshData.
				SKSharePerfance.getInstance().putString("CHOICED_LIVE_APP", channelSourceLists.get(position).getPkgName());

				if (changeSourceListItemClickListener != null) {
					changeSourceListItemClickListener.onItemClick(parent, view, position, id);
				}
				adapter.notifyDataSetChanged();
			}
		});

		// The list is still unset while the constructor runs, so the source request is issued when
		// the view is built.
		if (SKTextUtil.isNull(channelSourceLists)) {
			refreshData();
		}

	}

	public void setChangeSourceListItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		changeSourceListItemClickListener = itemClickListener;
	}

	public void show(String resourceCode) {
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}

		// The status message is posted even if the overlay was already visible, so reopening picks
		// up a newer cached app list.
		mHandler.sendEmptyMessage(UPDATE_SOURCE_STATUS);
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	public void destroy() {
		// Clears the sources and drops the reference so the loaded list can be released.
		if (!SKTextUtil.isNull(channelSourceLists)) {
			channelSourceLists.clear();
			channelSourceLists = null;
		}
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cannot_connect_btn) {
			STBManager.getInstance().startConnectDeviceActivity(context);
			hide();

		} else if (id == R.id.cancel_btn) {
			hide();
		}

	}

	/**
	 * 刷新频道源数据
	 */
	private void refreshData() {
		GetChannelSrcParameters gcs = new GetChannelSrcParameters();
		gcs.setResourceCode(channelResourceCode);

		SKIepgAgent.getInstance().getChannelSrc(gcs, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				// Only a response that passes checkResult is used; on failure the list stays unset
				// and the adapter keeps its earlier rows.
				if (BaseJsonBean.checkResult(jsonBean)) {
					ChannelSrcJson csj = (ChannelSrcJson) jsonBean;
					channelSourceLists = csj.getSources();
					adapter.addNewDatas(channelSourceLists);
					// Posted after the data arrives because the install marks need both the
					// sources and the cached app list.
					mHandler.sendEmptyMessage(UPDATE_SOURCE_STATUS);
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

	public View getRootView() {
		return view;
	}
}
