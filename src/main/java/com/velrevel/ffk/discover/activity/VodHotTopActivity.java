/*
 * Shows one video ranking chosen by the "type" and "name" extras, fetched page by page and cached
 * per page. Type 503 shows a tab bar of pages holding 50 entries each. Type 504 shows a single
 * page of 100 entries with the tabs hidden. Selecting a tab sets mCurPage and sets the adapter's
 * first rank number for that page, then either shows the page's cached list or fetches it.
 * getNetData and setData file each reply under mCurPage, and a loading GIF swaps visibility with
 * the list around each fetch.
 */
package com.velrevel.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.adapter.VodTopAdapter;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.transport.iepg.request.GetVideoListParameters;
import com.velrevel.transport.iepg.response.VideoListJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VodHotTopActivity extends BaseActivity {

    /**
     * One-based page number shared by the tab listener, getNetData and setData; without tabs it
     * stays 1.
     */
    private int mCurPage = 1;
    private TabLayout mTabLayout;
    private ListView mListView;
    private VodTopAdapter mVodTopAdapter;
    /**
     * One cache per tab page; an empty cache means that page has not been loaded yet.
     */
    private List<VodTypeItemBean> mListVod1 = new ArrayList<VodTypeItemBean>();
    private List<VodTypeItemBean> mListVod2 = new ArrayList<VodTypeItemBean>();
    private List<VodTypeItemBean> mListVod3 = new ArrayList<VodTypeItemBean>();
    private List<VodTypeItemBean> mListVod4 = new ArrayList<VodTypeItemBean>();
    private List<VodTypeItemBean> mListVod5 = new ArrayList<VodTypeItemBean>();
    /**
     * Entries per request, set in initData from the type; for a type other than 503 or 504 it
     * stays 0.
     */
    private int pageSize;
    private String[] topNumArray;
    private CustormImageView mImLoading;
    private String type;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vod_hot_250);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mTabLayout = (TabLayout) findViewById(R.id.tab_top);
        mListView = (ListView) findViewById(R.id.vod_hot_list);
        mImLoading = (CustormImageView) findViewById(R.id.im_load);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setRemoteVisible(View.VISIBLE);
        // A missing name gives an empty title.
        mTitleBar.setTvTitleText(SKTextUtil.isNull(name) ? "" : name);
    }

    @Override
    protected void initData() throws Exception {
        // parseInt throws NumberFormatException when the "type" extra is missing or not a number.
        if (Integer.parseInt(type) == 503) {
            pageSize = 50;
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // One tab is added per string in the vod_top_num_list array, in array order; tab index
            // i becomes page i + 1 in the listener.
            topNumArray = getResources().getStringArray(R.array.vod_top_num_list);
            for (int i = 0; i < topNumArray.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(topNumArray[i]));
            }

        } else if (Integer.parseInt(type) == 504) {
            pageSize = 100;
            mTabLayout.setVisibility(View.GONE);
        }
        mImLoading.asGif(this, R.mipmap.loading_gif);
        mVodTopAdapter = new VodTopAdapter(this);
        mListView.setAdapter(mVodTopAdapter);
        getNetData();
    }

    @Override
    protected void setListener() throws Exception {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions start at 0, so the first tab is page 1.
                mCurPage = tab.getPosition() + 1;
                // Each case sets its page's first rank number as (page - 1) × 50 + 1, so the third
                // tab gives 101. It then shows the cached list, or fetches the page when the cache
                // is empty. A position past the fifth tab matches no case, so mCurPage changes but
                // nothing is shown or fetched.
                switch (mCurPage) {
                    case 1:
                        mVodTopAdapter.setTopStartNum(1);
                        if (SKTextUtil.isNull(mListVod1)) {
                            getNetData();
                        } else {
                            mVodTopAdapter.setData(mListVod1);
                        }
                        break;
                    case 2:
                        mVodTopAdapter.setTopStartNum(51);
                        if (SKTextUtil.isNull(mListVod2)) {
                            getNetData();
                        } else {
                            mVodTopAdapter.setData(mListVod2);
                        }
                        break;
                    case 3:
                        mVodTopAdapter.setTopStartNum(101);
                        if (SKTextUtil.isNull(mListVod3)) {
                            getNetData();
                        } else {
                            mVodTopAdapter.setData(mListVod3);
                        }
                        break;
                    case 4:
                        mVodTopAdapter.setTopStartNum(151);
                        if (SKTextUtil.isNull(mListVod4)) {
                            getNetData();
                        } else {
                            mVodTopAdapter.setData(mListVod4);
                        }
                        break;
                    case 5:
                        mVodTopAdapter.setTopStartNum(201);
                        if (SKTextUtil.isNull(mListVod5)) {
                            getNetData();
                        } else {
                            mVodTopAdapter.setData(mListVod5);
                        }
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void getNetData() {
        // The list is hidden as soon as a fetch starts, so a tab switch never shows another page's
        // rows while the request runs.
        mImLoading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        GetVideoListParameters parameters = new GetVideoListParameters();
        parameters.setQueryType(type);
        parameters.setOrderFlag("1");
        parameters.setPageSize(pageSize);
        // setData files the response only if mCurPage still equals this page when it arrives.
        parameters.setCurPage(mCurPage);
        // Copied into a final local because mCurPage can change before the reply arrives.
        final int requestPage = mCurPage;
        SKIepgAgent.getInstance().getVideoList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    List<VodTypeItemBean> list = ((VideoListJson) jsonBean).getResultObject();
                    // An empty result leaves the loading GIF showing and the list hidden; a result
                    // for a page no longer selected changes nothing.
                    if (!SKTextUtil.isNull(list) && requestPage == mCurPage) {
                        mImLoading.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        setData(list);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // The error's message is shown as a toast and the GIF is hidden, but the list
                // stays hidden until a later fetch succeeds or a cached tab is chosen.
                ToastUtils.showShortToast(error.getRetInfo());
                mImLoading.setVisibility(View.GONE);
            }
        });
    }

    private void setData(List<VodTypeItemBean> list) {
        // The reply is copied into the current page's cache, and the adapter gets that cache
        // rather than the reply list, so returning to the tab reuses it without a request. For
        // type 504 mCurPage stays 1, so its single page always lands in mListVod1.
        switch (mCurPage) {
            case 1:
                mListVod1.clear();
                mListVod1.addAll(list);
                mVodTopAdapter.setData(mListVod1);
                break;
            case 2:
                mListVod2.clear();
                mListVod2.addAll(list);
                mVodTopAdapter.setData(mListVod2);
                break;
            case 3:
                mListVod3.clear();
                mListVod3.addAll(list);
                mVodTopAdapter.setData(mListVod3);
                break;
            case 4:
                mListVod4.clear();
                mListVod4.addAll(list);
                mVodTopAdapter.setData(mListVod4);
                break;
            case 5:
                mListVod5.clear();
                mListVod5.addAll(list);
                mVodTopAdapter.setData(mListVod5);
                break;
        }
    }
}
