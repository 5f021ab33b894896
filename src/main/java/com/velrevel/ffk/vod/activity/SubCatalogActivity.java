/*
 * Shows a paged grid of the assets in one second-level catalog, whose title, catalog id and parent
 * id come from the launching intent's extras. initData asks SKManager for page 1, and each
 * load-more gesture asks for the next page. Both requests report back through mHandler, which
 * checks that the reply is for the page currently requested. mCurrentPageIndex is the shared state
 * between the requests and the handler; pull-to-refresh is switched off.
 */
package com.velrevel.ffk.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreGridViewContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.vod.adapter.SubCatalogAdapter;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.response.AssetListVoJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;

import java.util.List;

/**
 * 二级目录界面
 *
 */
public class SubCatalogActivity extends BaseActivity {

	private String mTitle;
	private String mCatalogId;
	private String mParentId;
	/**
	 * Extra keys the launcher must use; the parent id key is lower case, unlike the other two.
	 */
	private final String CATALOG_TITLE = "CATALOG_TITLE";
	private final String CATALOG_ID = "CATALOG_ID";
	private final String PARENT_ID = "parent_id";
	private final int GET_SUB_CATALOG_LIST_COMPLETE = 0;
	private final int LOAD_MORE_SUB_CATALOG_LIST_COMPLETE = 1;

	private GridViewWithHeaderAndFooter mGridview;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreGridViewContainer mLoadMoreContainer;
	private SubCatalogAdapter mCatalogAdapter;

	/**
	 * One-based number of the last page requested; it stays 0 until initData runs.
	 */
	private int mCurrentPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sub_catalog);

		// The launching intent must carry extras. They are read before super.onCreate, so the
		// fields are already set if the base class runs initView, initTitleBar or initData from
		// there.
		Bundle bundle = getIntent().getExtras();
		mTitle = bundle.getString(CATALOG_TITLE);
		mCatalogId = bundle.getString(CATALOG_ID);
		mParentId = bundle.getString(PARENT_ID);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.sub_catalog_gridview);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.sub_catalog_ptr_frame);
		mLoadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.sub_catalog_load_more);

		mLoadMoreContainer.useDefaultFooter();
		mLoadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));

		mCatalogAdapter = new SubCatalogAdapter(SubCatalogActivity.this);
		mCatalogAdapter.setHasMaxLimit(false);
		// The adapter gets the parent id as its column id and this catalog's id as its second id.
		mCatalogAdapter.setColumnId(mParentId);
		// 二级目录的catalogId作为sectionID
		mCatalogAdapter.setSecondId(mCatalogId);
		mGridview.setAdapter(mCatalogAdapter);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleText(mTitle);
	}

	@Override
	protected void initData() throws Exception {
		// Every load starts over from page 1; later pages are added only through onLoadMore.
		mCurrentPageIndex = 1;
		SKManager.getInstance().getAssetList(mHandler, mCatalogId, mCurrentPageIndex, ApplicationUtil.getVersionType());
	}

	@Override
	protected void setListener() throws Exception {
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Always false, so a pull never starts a refresh and the empty onRefreshBegin is
				// never reached.
				return false;
			}
		});

		mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// The index is raised before the request, so the reply for the new page passes the
				// handler's page check.
				mCurrentPageIndex++;
				SKManager.getInstance().getAssetList(mHandler, mCatalogId, mCurrentPageIndex, ApplicationUtil.getVersionType());
			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SKManager.GET_VOD_SECOND_CATALOG_COMPLETE:
				// 只处理当前页码的返回结果
				if (mCurrentPageIndex == msg.arg1) {
					AssetListVoJson result = (AssetListVoJson) msg.obj;
					List<AssetListVo> assetList = result.getAssetList();
					if (SKTextUtil.isNull(assetList)) {
						// The second loadMoreFinish argument is true only when page 1 came back
						// empty.
						if (mCurrentPageIndex == 1) {
							mLoadMoreContainer.loadMoreFinish(false, true);
						}else {
							mLoadMoreContainer.loadMoreFinish(false, false);
						}
						// Undoes the increment from onLoadMore. For example, if page 3 is empty
						// the index goes back to 2, and the next load-more asks for page 3 again.
						mCurrentPageIndex--;
					} else {
						if (mCurrentPageIndex == 1) {
							// A non-empty page 1 replaces the grid contents; later pages are added
							// after the existing items.
							mCatalogAdapter.removeAllDatas();
						}
						mCatalogAdapter.addNewDatas(assetList);
						mLoadMoreContainer.loadMoreFinish(false, true);
					}
				}
				break;

			default:
				break;
			}
		}
	};

}
