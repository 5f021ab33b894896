/*
 * Shows a paged list of recommended apps fetched from the app store service and opens a detail
 * screen for a tapped app. onCreate wires the pull-down and pull-up gestures to getNetData, which
 * requests page currentPage of ONE_PAGE_LIMIT items. On success it records mTotalPage and hands
 * the adapter the old rows plus the new page. currentPage and mTotalPage are shared between the
 * gesture handlers and the response callbacks: a pull-up moves currentPage forward before the
 * request, and the callbacks move it back if the request fails. Once the last page is loaded the
 * list allows only pull-from-start, and a pull-down enables both directions again.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.adapter.AppAdapter;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppRecommendParameters;
import com.velrevel.transport.appstore.response.AppInfoJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity  implements View.OnClickListener {

    private static final String TAG                = "RecommendActivity";
    private FrameLayout           mFlTitleBar;
    /** 每批刷新的个数 */
    private static final int      ONE_PAGE_LIMIT   = 20;

    private PullToRefreshListView mListView;
    private AppAdapter            mAdapter;
    /**
     * Rebuilt by initAppInfoDownloads on every successful response and then passed to the adapter;
     * null until the first page arrives.
     */
    private List<AppDetail>       appInfoDownloads = null;

    private final int FRESH = 0;
    /** 当前页 */
    private int                   currentPage      = 1;
    /** 总页数 */
    private int                   mTotalPage       = 0;


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FRESH:
                    SKLog.i(TAG,"notifyDataSetChanged !!!" + msg.arg1);


                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);

        mListView = (PullToRefreshListView) this.findViewById(R.id.listview_list);
        // BOTH lets the user pull down to reload from page one and pull up to fetch the next page;
        // getNetData narrows this once the last page is reached.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new AppAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                SKLog.d(TAG, "onPullDownToRefresh!");

                getNetData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                SKLog.d(TAG, "onPullUpToRefresh!");

                // The page is advanced before the request is made. While mTotalPage is still 0 (no
                // response yet) the request is sent regardless, and a failed request steps the
                // page back in the callbacks. Example: with mTotalPage 3, currentPage 2 becomes 3,
                // which passes the check and loads page 3.
                currentPage++;
                if (mTotalPage > 0 && currentPage <= mTotalPage) {
                    getNetData(false);
                } else if (mTotalPage == 0) {
                    getNetData(false);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before the adapter lookup, so list
                // position 1 reads adapter item 0; a null item opens nothing.
                AppDetail info = mAdapter.getItem(position - 1);
                Intent intent = new Intent(RecommendActivity.this,AppDetailActivity.class);
                if (mAdapter!=null) {
                    if (info == null) {
                        return;
                    }
                    intent.putExtra("appId", info.getAppId());

                }

                startActivity(intent);
            }
        });
        // Loads page one when the screen is created, through the same path as a pull-down.
        getNetData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdapter != null) {
            // Rebinds the rows on return to this screen, so they reflect any change made while
            // another screen was in front.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.recom_app_fl_titlebar);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        // Back taps go to onClick, which finishes this screen.
        mTitleBar.mImgBack.setOnClickListener(this);
        mTitleBar.setTvTitleText(getString(R.string.recommend_app));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

    }


    public void onEvent(NetworkInfo.State wifiState) {


    }

    @Override
    protected void onDestroy() {

        Log.i(TAG,"onDestroy...");

        super.onDestroy();

    }

    private void getNetData(final boolean isPullDown) {
        // A pull-down restarts from page one and re-enables pull-up, which an earlier last-page
        // load may have turned off.
        if (isPullDown) {
            currentPage = 1;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // These checks apply only once a response has set mTotalPage. Reaching the last page
        // disables pull-up before the request, so the user cannot ask past it. Example: mTotalPage
        // 3 and currentPage 4 shows a toast and sends nothing.
        if (mTotalPage > 0) {
            if (currentPage > mTotalPage) {
                Toast.makeText(RecommendActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                return;
            } else if (currentPage == mTotalPage) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        AppRecommendParameters parameters = new AppRecommendParameters();
        // The page number, not a row offset, is sent as the start, with ONE_PAGE_LIMIT rows per
        // page.
        parameters.setStart(currentPage);
        parameters.setLimit(ONE_PAGE_LIMIT);
        SKAppStoreAgent.getInstance().getRecommedApps(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                AppInfoJson json = (AppInfoJson) jsonBean;
                SKLog.d(TAG, "json=: " +json);
                if (json != null) {
                    // Only a ret of 0 counts as success.
                    if (((json.getRet() == 0) && (null != mAdapter))) {
                        mTotalPage = json.getResultObject().getTotalPage();
                        // On a pull-down the adapter is emptied first, so initAppInfoDownloads
                        // copies no old rows and the list shows page one alone.
                        if(isPullDown)
                        {
                            mAdapter.clear();
                        }
                        initAppInfoDownloads(json.getResultObject().getResultList());

                        mAdapter.setApps(appInfoDownloads);
                        // Reaching the last page by pull-up also disables further pull-up here,
                        // since the total may only now be known.
                        if (mTotalPage == currentPage) {  //如果是最后一页
                            SKLog.d(TAG, "mTotalPage=: " +mTotalPage);
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    } else if (!isPullDown) {
                        // A non-zero ret on a pull-up steps the page back, so the next pull-up
                        // asks for the same page again.
                        currentPage--;
                    }

                    // The refresh indicator is stopped after both a successful response and a
                    // non-zero ret.
                    if (null != mListView) {
                        mListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                // Stops the spinner on failure. A failed pull-up steps currentPage back.
                if (!isPullDown) {
                    currentPage--;
                }
                if (null != mListView) {
                    mListView.onRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.holder_com_img_back:
                finish();
                break;
        }

    }

    /**
     * Builds a fresh list on each call: the rows already shown followed by the new page, since the
     * adapter's setApps replaces its rows. apps must not be null.
     */
    private void initAppInfoDownloads(List<AppDetail> apps){
        // Example: 20 rows already shown plus a 20-row page gives a new 40-row list.
        appInfoDownloads = new ArrayList<>(mAdapter.getApps());
        for (int i=0;i<apps.size();i++){
            SKLog.i(TAG,"initAppInfoDownloads :" + apps.get(i).getName());
            appInfoDownloads.add(apps.get(i));
        }
    }
}
