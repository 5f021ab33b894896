/*
 * Main video-on-demand screen: a tabbed ViewPager of top-level catalogs, plus a title bar with
 * search, remote-control and device-connection entries. initView gives CatalogTabAdapter the same
 * mCatalogList and catalogMap instances this class later fills in place. For that reason, the
 * adapter and indicator must be notified after each fill. getCatalogType requests the catalogs
 * under parent 60002, keeps direct children as tabs and groups the rest by parent id.
 * Device-connection events refresh the connect label, and clicks open search, the remote control
 * or the connect flow.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.vod.adapter.CatalogTabAdapter;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.request.GetCatalogParameters;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "VodActivity";

	private FrameLayout mFlTitlebar;
	private View mContentView;

	private TabPageIndicator indicator;// 指示器
	private ViewPager mViewPager;
	private ArrayList<CatalogInfo> mCatalogList;
	private CatalogTabAdapter catalogAdapter;

	private final int VOD_GET_CATALOG_LOAD_DATA_FINISH = 0X0001;
	/**
	 * Maps a parent catalog id to its children in reply order. It is shared by reference with the
	 * adapter, so entries added later are seen without handing it over again.
	 */
	private Map<Integer, ArrayList<CatalogInfo>> catalogMap = new HashMap<Integer, ArrayList<CatalogInfo>>();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Refreshes the adapter and tabs, then reveals the content view if it is still
			// INVISIBLE.
			case VOD_GET_CATALOG_LOAD_DATA_FINISH:
				catalogAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				if (mContentView.getVisibility() == View.INVISIBLE) {
					mContentView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vod);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mContentView = findViewById(R.id.vod_content);
		// 初始化viewpage
		mViewPager = (ViewPager) findViewById(R.id.vp_vod);
		// Created before the adapter so that the adapter holds this exact list. The later addAll
		// is then visible through it.
		mCatalogList = new ArrayList<CatalogInfo>();
		indicator = (TabPageIndicator) findViewById(R.id.indicator_vod_type);
		catalogAdapter = new CatalogTabAdapter(getSupportFragmentManager(),
				mCatalogList, catalogMap);
		mViewPager.setAdapter(catalogAdapter);
		// Must follow setAdapter. TabPageIndicator.setViewPager throws IllegalStateException when
		// the pager has no adapter.
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void initTitleBar() throws Exception {
		// The title bar container is looked up here, not in initView, so it is ready before
		// mTitleBarHolder's view is added.
		mFlTitlebar = (FrameLayout) findViewById(R.id.vod_fl_titlebar);
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlRight.setVisibility(View.VISIBLE);
		mFlBack.setVisibility(View.GONE);
		mConnectDevice.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.GONE);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(
				R.color.common_titlebar_bg));
		mFlRight.setVisibility(View.VISIBLE);
		mFlRight.setImageResource(R.drawable.common_titlebar_search_selector);
		mFirRightImageView
				.setImageResource(R.drawable.title_bar_remote_control_selector);
		mFirRightImageView.setVisibility(View.VISIBLE);
		// Assumes the remote-control selector inflates to a StateListDrawable. If the drawable for
		// the current state is an AnimationDrawable, setVisible(true, true) restarts it from its
		// first frame.
		StateListDrawable drawable = (StateListDrawable) mFirRightImageView
				.getDrawable();
		Drawable current = drawable.getCurrent();
		if (current instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) current;
			animationDrawable.setVisible(true, true);
		}

	}

	@Override
	protected void initData() throws Exception {
		getCatalogType();
	}

	@Override
	protected void setListener() throws Exception {
		mFirRightImageView.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
		mConnectDevice.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getCatalogType() {
		// 第一级目录下的所有元素
		GetCatalogParameters params = new GetCatalogParameters();
		// 第一级别的目录
		params.setParentId(60002);
		params.setIteration("1");
		SKIepgAgent.getInstance().getCatalog(params, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				try {
					// 检测结果是否正常返回
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						CatalogInfoJson result = (CatalogInfoJson) jsonBean;
						List<CatalogInfo> catalogInfoList = result
								.getCatalog();
						// Only entries whose parent is 60002 become tabs. For example, an entry
						// with parent 70001 goes into catalogMap under key 70001 instead.
						List<CatalogInfo> rootCatalog = new ArrayList<CatalogInfo>();
						for (CatalogInfo catalogInfo : catalogInfoList) {
							if (catalogInfo.getParentID() == 60002) {
								rootCatalog.add(catalogInfo);// 根目录
							} else {
								int rootCataId = catalogInfo.getParentID();
								ArrayList<CatalogInfo> subCata = catalogMap
										.get(rootCataId);
								if (subCata == null) {
									subCata = new ArrayList<CatalogInfo>();
									// The child list is created on the first child for a parent
									// and reused for the rest.
									catalogMap.put(rootCataId, subCata);
								}
								subCata.add(catalogInfo);
							}
						}
						// Appends without clearing, so a second call would add the tabs and
						// children again.
						mCatalogList.addAll(rootCatalog);
						// The adapter and indicator are notified directly from the callback, not
						// through mHandler, so the content view's visibility is not changed here.
						catalogAdapter.notifyDataSetChanged();
						indicator.notifyDataSetChanged();
					} else {
						SKLog.e("jsonBean==null");
					}
				} catch (Exception e) {
					// Only the message is logged. On any exception the tabs stay as they were.
					SKLog.e(e.getMessage());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}

		});
	}

	@Override
	public void onEventMainThread(EventAction action) {
		super.onEventMainThread(action);
		// 连接状态改变
		if (action != null
				&& action.getAction() == 4005) {
			// Other action codes are left to the base class handler called above.
			showConnectState();
		}
	}

	/**
	 * 连接状态
	 */
	private void showConnectState() {
		// With no current device, the label prompts the user to connect. Otherwise the device name
		// is formatted into the device_already_link string.
		Device device = STBManager.getInstance().getCurrentDevice();
		if (SKTextUtil.isNull(device)) {
			mConnectDevice.setText(getString(R.string.click_connect_device));
		} else {
			mConnectDevice.setText(String.format(
					getString(R.string.device_already_link), device.getName()));
		}
	}

	@Override
	public void onClick(View v) {
		// Compares view ids, so these three views need distinct ids for each branch to be reached.
		if (v.getId() == mConnectDevice.getId()) {
			onConnectDevice();
		} else if (v.getId() == mFlRight.getId()) {
			Intent intent = new Intent(VodActivity.this, SearchActivity.class);
			startActivity(intent);
		} else if (v.getId() == mFirRightImageView.getId()) {
			BaseApplication.goToTvRemoterActivity(this, true);
		}
	}

}
