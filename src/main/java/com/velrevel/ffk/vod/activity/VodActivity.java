/*
 * VOD home page: it fetches the catalog tree under parent "60002" and fills a tabbed ViewPager.
 * The first-level entries become tabs, and the entries under the first returned entry form the hot
 * list. onResume and EventBus events keep a network warning bar and the title bar's set-top-box
 * connection text up to date. Events can also switch tabs by alias or jump back to the first tab.
 * The two catalog lists are shared by the request callback and the tab lookup.
 */
package com.velrevel.ffk.vod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.adapter.VodTabAdapter;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.CatalogInfo;
import com.velrevel.transport.iepg.request.GetCatalogParameters;
import com.velrevel.transport.iepg.response.CatalogInfoJson;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点播页面
 *
 */
public class VodActivity extends BaseActivity {

	/**
	 * The pending catalog request; it is cancelled before a new one starts so that only one is
	 * active.
	 */
	private AsyncTask mGetCatalogTypeTask;
	private TabLayout mTabLayout;
	private VodTabAdapter vodTabAdapter;

	private ViewPager mViewPager;
	private ArrayList<CatalogInfo> mCatalogList;// 所有的从服务器获得的一级目录列表
	private ArrayList<CatalogInfo> mHotSubCatalogList;//精彩推荐的二级目录列表

	private RelativeLayout mNetworkBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vod);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		mNetworkBar = (RelativeLayout) findViewById(R.id.network_state_bar);

	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.FIRST);
	}

	@Override
	protected void initData() throws Exception {
		// The lists are created only once and are cleared in place by each catalog reply. The
		// adapter, however, is created again on every initData call.
		if (mCatalogList == null) {
			mCatalogList = new ArrayList<CatalogInfo>();
		}

		if (mHotSubCatalogList == null) {
			mHotSubCatalogList = new ArrayList<CatalogInfo>();
		}

		vodTabAdapter = new VodTabAdapter(getSupportFragmentManager());

		mViewPager.setAdapter(vodTabAdapter);
		mTabLayout.setupWithViewPager(mViewPager);

		getCatalogType();
	}

	@Override
	protected void setListener() throws Exception {
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NetworkUtil.toWifiSet(mActivity);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both indicators are refreshed on every resume, because network or device state may have
		// changed while the page was in the background.
		changeNetworkStateBar();
		showConnectState();
	}

	/**
	 * 获取点播目录
	 */
	private void getCatalogType() {

		if (mGetCatalogTypeTask != null) {
			mGetCatalogTypeTask.cancel(true);
		}

		GetCatalogParameters params = new GetCatalogParameters();
		// The request asks for the children of "60002" with iteration "1". The reply is then split
		// by parent id.
		params.setParentId("60002");
		params.setIteration("1");

		mGetCatalogTypeTask = SKIepgAgent.getInstance().getCatalog(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				try {
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						CatalogInfoJson result = (CatalogInfoJson) jsonBean;
						List<CatalogInfo> catalogList = result.getCatalog();

						if(!SKTextUtil.isNull(catalogList)) {
							// The lists are cleared only when the reply is non-empty. After an
							// empty reply the adapter receives the lists from the previous load
							// again.
							mCatalogList.clear();
							mHotSubCatalogList.clear();
							// The first returned entry is taken as the hot column. For example, if
							// its column id is X, every entry whose parent id is X goes into the
							// hot list. An entry can land in both lists.
							String hotColumnID = catalogList.get(0).getColumnID();
							for (CatalogInfo info : catalogList) {
								if ("60002".equals(info
										.getParentID())) {
									mCatalogList.add(info);
								}

								if (info.getParentID().equals(hotColumnID)) {
									mHotSubCatalogList.add(info);
								}

							}
						}

						vodTabAdapter.setHotSubCatalog(mHotSubCatalogList, mCatalogList);

					} else {
						SKLog.e("jsonBean==null");
					}
				} catch (Exception e) {
					SKLog.e(e.getMessage());
				}

			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		if (eventAction != null) {
			super.onDataSynEvent(eventAction);

			int action = eventAction.getAction();
			if (action == EventAction.ACTION_VOD_SUBCATALOG_MORE){
				String titleName = (String) eventAction.getObject();
				if (titleName != null) {
					setCurrentTabByName(titleName);
				}
			}else if (action == EventAction.REFRESH_GUANZHU_FIRST){
				if (mViewPager != null) {
					// Jumps back to the first tab.
					mViewPager.setCurrentItem(0);
				}
			}else if (EventAction.WIFI_STATES_CHANGE == action) {
				changeNetworkStateBar();
			} else if (action == EventAction.STB_CONNECT_STATUS) {
				SKLog.d("=====================STB_CONNECT_STATUS :LIveActivity");
				showConnectState();
			}
		}
	}

	/**
	 * 显示连接状态
	 *
	 */
	private void showConnectState() {
		Device device = STBManager.getInstance().getCurrentDevice();
		// With no current device the title bar shows the connect prompt; otherwise it shows the
		// device name in the already-linked text.
		if (SKTextUtil.isNull(device)) {
			mTitleBar.setTvConnectDeviceText(getString(R.string.click_connect_device));
		} else {
			mTitleBar.setTvConnectDeviceText(String.format(
					getString(R.string.device_already_link), device.getName()));
		}
	}

	/**
	 * 通过click内容切换tab
	 *
	 * @param titleName
	 */
	public void setCurrentTabByName(String titleName) {
		if (mViewPager != null) {
			// The position in mCatalogList is used as the pager page index. Aliases are compared
			// ignoring case, and when nothing matches the current tab stays as it is.
			for (int i = 0; i < mCatalogList.size(); i++) {
				if (mCatalogList.get(i).getAlias().equalsIgnoreCase(titleName)) {
					mViewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

	/**
	 * 更新网络状态
	 */
	public void changeNetworkStateBar() {

		// A null network type is treated as being offline.
		Integer wifiState = NetworkUtil.getNetworkType(this);
		if (wifiState != null) {
			mNetworkBar.setVisibility(View.GONE);
		} else {
			// 断网的情况
			networkDisabled();
		}
	}

	/**
	 * 断网,展示断网Layout，设定断网Text
	 */
	public void networkDisabled() {
		TextView tip = (TextView) mNetworkBar.findViewById(R.id.tv_connect_tip);
		tip.setText(R.string.net_state_disable);
		// In offline mode the bar shows the link to Wi-Fi settings and hides its close icon, so
		// the bar stays visible until the network returns.
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(
				View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(
				View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
