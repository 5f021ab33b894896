/*
 * Shows a paged grid of ad events fetched through SKAdAgent. The first page is requested from
 * initData, and a further page is requested each time the load-more container asks for one.
 * mCurrentPageIndex is the shared state: onLoadMore increments it before a request, and the
 * response callback decrements it again when a page comes back empty, fails the result check or
 * errors, so the next scroll asks for the same page again. A page-1 response replaces the
 * adapter's items, and later pages are appended to them.
 */
package com.velrevel.ffk.mining.activity;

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
import com.velrevel.ffk.mining.adapter.AdEventAdapter;
import com.velrevel.transport.SKAdAgent;
import com.velrevel.transport.ad.dto.AdEvent;
import com.velrevel.transport.ad.request.AdEventListParameters;
import com.velrevel.transport.ad.response.AdEventListJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.List;

public class AdEventActivity extends BaseActivity {
    private GridViewWithHeaderAndFooter mGridview;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreGridViewContainer mLoadMoreContainer;
    private AdEventAdapter mAdEventAdapter;
    /**
     * 1-based number of the page last requested. It is 0 until initData sets it to 1, and a
     * rejected first page rolls it back to 0.
     */
    private int mCurrentPageIndex = 0;
    /**
     * No message type is handled here, so every message falls through to default and is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad_catalog);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.sub_catalog_gridview);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.sub_catalog_ptr_frame);
        mLoadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.sub_catalog_load_more);
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setNoMoreDataStr(getResources().getString(R.string.mining_views_load_more_loaded_no_more_assets));
        mAdEventAdapter = new AdEventAdapter(this);
        mAdEventAdapter.setHasMaxLimit(false);
        mGridview.setAdapter(mAdEventAdapter);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("做任务、赚积分");
        mTitleBar.setRemoteVisible(View.VISIBLE);
    }

    @Override
    protected void initData() throws Exception {

        // Starting at 1 lets the response handler tell a first load, which replaces the items,
        // from a later page, which is appended.
        mCurrentPageIndex = 1;
        getAdEventList();

    }


    /**
     * 获取广告列表
     */
    private void getAdEventList() {
        AdEventListParameters parameters = new AdEventListParameters();
        parameters.setIsCmd("1");

        parameters.setMediaType("phone");
        parameters.setMediaId("video_test");

        parameters.setPage(mCurrentPageIndex);
        // Each request asks for at most 20 items, so page n covers items 20*(n-1)+1 to 20*n.
        parameters.setPageSize(20);
        // The same device id is sent as both the mac and the devId field.
        parameters.setMac(DeviceUUID.getDeviceId());
        parameters.setDevId(DeviceUUID.getDeviceId());
        // The four region ids come from shared preferences and are sent as empty strings if they
        // were never stored.
        String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
        parameters.setAreaId(areaId);
        String region = SKSharePerfance.getInstance().getString("third_region_id", "");
        parameters.setRegionId(region);
        String countyId = SKSharePerfance.getInstance().getString("third_county_id", "");
        parameters.setCountyId(countyId);
        String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
        parameters.setCityId(cityId);
        SKAdAgent.getInstance().adEventList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A response that fails checkResult is handled like onError (rollback and footer
                // reset) but shows no toast.
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    AdEventListJson result = (AdEventListJson) jsonBean;
                    List<AdEvent> assetList = result.getResult();
                    // An empty page means no more data. The footer's second flag stays true only
                    // when page 1 itself is empty; for a later page it is false. For example, page
                    // 3 coming back empty calls loadMoreFinish(false, false) and moves the index
                    // back to 2.
                    if(SKTextUtil.isNull(assetList)) {

                        if (mCurrentPageIndex == 1) {
                            mLoadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            mLoadMoreContainer.loadMoreFinish(false, false);
                        }
                        // Undoes the increment made in onLoadMore, so the index again names the
                        // last page that returned data and the next load-more retries the same
                        // page.
                        mCurrentPageIndex--;
                    } else {
                        if(mCurrentPageIndex == 1) {
                            // Clearing before adding keeps a reload of page 1 from duplicating
                            // items already shown.
                            mAdEventAdapter.removeAllDatas();
                        }
                        mAdEventAdapter.addNewDatas(assetList);
                        mLoadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    mCurrentPageIndex--;
                    mLoadMoreContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Same rollback as a failed result check, so a network failure on page 4 leaves
                // the index at 3 and the next scroll requests page 4 again.
                mCurrentPageIndex--;
                mLoadMoreContainer.loadMoreFinish(false, true);
                ToastUtils.showLongToast("获取广告列表失败");
            }
        });
    }

    @Override
    protected void setListener() throws Exception {

        // checkCanDoRefresh always returns false, so pull-to-refresh never starts and the empty
        // onRefreshBegin is never reached.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Incremented before the request is sent; the callback rolls it back if that page
                // yields nothing usable.
                mCurrentPageIndex++;
                getAdEventList();

            }
        });
    }
}
