/*
 * Lists the apps of one subject page by page, where pull-to-refresh starts again at page 1 and
 * reaching the list's end loads the next page. Both paths call getNetData, which cancels any
 * pending request, asks SKAppStoreAgent for LIMIT apps at mCurrPage, adds the results to mAppDatas
 * and posts REFRESH_BOOKMARK_FINISH. mHandler then stamps the intent's IDs on every item, passes
 * the list to the adapter and ends both indicators. mAppDatas is shared by the handler, the item
 * click listener and the EventBus handler, which matches download and install events to items by
 * package name; the EventBus registration is made in onResume and dropped in onPause.
 */
package com.velrevel.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.AppAdapter;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.request.AppInfoParameters;
import com.velrevel.transport.appstore.response.AppInfoJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用专题+分类列表
 */
public class AppListActivity extends BaseActivity {
    private ListView mAppListView;
    private LoadMoreListViewContainer mLayoutLoad;
    private PtrClassicFrameLayout mLayoutRefresh;
    private AppAdapter appAdapter;

    /**
     * Next page to request: starts at 1, is reset to 1 by a refresh, and goes up by one only after
     * a page that returned items.
     */
    private int mCurrPage = 1;
    /**
     * Total page count from the last successful response, used only to derive mHasMore.
     */
    private int mTotalPage = 1;

    /**
     * Page size sent as the request limit.
     */
    private int LIMIT = 20;
    /**
     * categoryID, subjectID, panelID and panelType come from the intent; subjectID is also the
     * type id of every request, and all four are copied onto each item and passed on to the detail
     * screen.
     */
    private String categoryID;
    private String subjectID;
    private String panelID;
    private String panelType;

    private String subjectName;

    /**
     * Every item loaded so far, in page order; the click listener indexes it by list position,
     * which matches the adapter because the handler gives the adapter this same list.
     */
    private List<AppDetail> mAppDatas = new ArrayList<>();

    /**
     * Whether a later page exists, passed to the load-more footer when a request ends.
     */
    private boolean mHasMore = true;

    /**
     * The request in flight, kept only so the next getNetData call can cancel it.
     */
    private AsyncTask mAsyncTask;

    private final int REFRESH_BOOKMARK_FINISH = 0x123;

    /**
     * A Handler built with no looper binds to the thread that creates the activity, which is the
     * main thread, so the list and indicator updates below run there whatever thread the request
     * callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BOOKMARK_FINISH:
                    // The IDs are set again on every item, including items from earlier pages,
                    // each time a request ends.
                    for (int i = 0; i < mAppDatas.size(); i++) {
                        mAppDatas.get(i).setCategoryID(categoryID);
                        mAppDatas.get(i).setSubjectID(subjectID);
                        mAppDatas.get(i).setPanelID(panelID);
                        mAppDatas.get(i).setPanelType(panelType);
                    }
                    appAdapter.setApps(mAppDatas);
                    mLayoutRefresh.refreshComplete();
                    // mHasMore decides whether the footer offers another page or shows the
                    // no-more-data text.
                    mLayoutLoad.loadMoreFinish(false, mHasMore);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initTitleBar reads subjectName, so the extras are read before super.onCreate is called.
        setContentView(R.layout.activity_app_list);
        categoryID = getIntent().getStringExtra("categoryID");
        subjectID = getIntent().getStringExtra("subjectID");
        subjectName = getIntent().getStringExtra("subjectName");
        panelType = getIntent().getStringExtra("panelType");
        panelID = getIntent().getStringExtra("panelID");
        super.onCreate(savedInstanceState);
        DataReportManager.getmInstance().detailSubject(this, subjectID, panelID, panelType);

    }

    @Override
    protected void initView() throws Exception {
        mAppListView = (ListView) findViewById(R.id.list_view);
        appAdapter = new AppAdapter(this);
        mAppListView.setAdapter(appAdapter);
        mLayoutRefresh = (PtrClassicFrameLayout) findViewById(R.id.layout_refresh);
        mLayoutRefresh.setContext(this);
        mLayoutLoad = (LoadMoreListViewContainer) findViewById(R.id.layout_load);
        mLayoutLoad.useDefaultFooter();
        // Text the footer shows once no further page is reported.
        mLayoutLoad.setNoMoreDataStr(getString(R.string.no_more_data));
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(subjectName);
    }

    @Override
    protected void initData() throws Exception {
         // First load, with mCurrPage still 1.
         getNetData();
    }

    @Override
    protected void setListener() throws Exception {
        mLayoutLoad.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Requests mCurrPage, which was already moved past the last page that returned
                // items.
                getNetData();
            }
        });
        mLayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The refresh check is made on the list view itself rather than on the content
                // view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response replace mAppDatas rather than extend it.
                mCurrPage = 1;
                getNetData();
            }
        });
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AppListActivity.this,AppDetailActivity.class);
                AppDetail info = mAppDatas.get(position);
                intent.putExtra("appId",info.getAppId());
                intent.putExtra("subjectID",subjectID);
                intent.putExtra("categoryID",categoryID);
                intent.putExtra("panelID",panelID);
                intent.putExtra("panelType",panelType);
                intent.putExtra("packageName",info.getAppFilePackage());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!SKTextUtil.isNull(mAppDatas)) {
            appAdapter.setApps(mAppDatas);
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Cancelling the old task keeps a refresh and a load-more from both completing and adding
        // their pages to the same list.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        AppInfoParameters parameters = new AppInfoParameters();
        parameters.setTypeId(subjectID);
        parameters.setStart(mCurrPage);
        parameters.setLimit(LIMIT);
        parameters.setTerminalType(TerminalType.TV);
        parameters.setDetail(0);

        mAsyncTask = SKAppStoreAgent.getInstance().getAppsBYTypeId(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
               AppInfoJson bean = (AppInfoJson) baseJsonBean;
                SKLog.d("获取应用专题列表数据请求 onComplete");
                if (bean != null && bean.getResultObject() != null) {
                    // Example: with 3 total pages, a response for page 2 gives mHasMore true and
                    // one for page 3 gives false; the check uses the requested page because
                    // mCurrPage is only increased afterwards.
                    mTotalPage = bean.getResultObject().getTotalPage();
                    mHasMore = mCurrPage < mTotalPage;
                    List<AppDetail> apps = bean.getResultObject().getResultList();
                    // Page 1 means a first load or a refresh, so the old items are dropped
                    // instead of appended to, also when the page is empty.
                    if (mCurrPage == 1) {
                        mAppDatas.clear();
                    }
                    // An empty or missing list leaves mCurrPage as it was, and still ends the
                    // refresh or load-more.
                    if(!SKTextUtil.isNull(apps)){
                        mAppDatas.addAll(apps);
                        mCurrPage += 1;
                    }
                    // List and view updates are left to mHandler rather than done here.
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                } else {
                    // A missing bean or result is handled like a failed request: the indicators
                    // end and a toast is shown.
                    onError(null);
                }
            }

            @Override
            public void onError(SKError skError) {
                // Ends the refresh or load-more, so either can be tried again.
                mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                ToastUtils.showShortToast(R.string.get_net_data_fail);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction eventAction) {
        super.onDataSynEvent(eventAction);
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.STB_ON_INSTALL) {
                // The event object is cast to a map whose "progress" is a Double, "status" an
                // Integer and "packageName" a String; other types would fail the casts.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // The fraction is dropped, so 99.7 becomes 99 and shows no toast.
                int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                if (mAppDatas != null) {
                    for (int i = 0; i < mAppDatas.size(); i++) {
                        String packageName = mAppDatas.get(i).getAppFilePackage();

                        // Every item with the matching package is handled, so a package listed
                        // twice shows its toast twice.
                        if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                            if (status == 0) {//下载状态
                                // With status 0, progress 0 means started, 100 means done and -1
                                // means failed. Any other value shows no toast.
                                if (progress == 0) {
                                    ToastUtils.showShortToast(R.string.app_start_download);
                                } else if (progress == 100) {
                                    ToastUtils.showShortToast(R.string.app_download_success);
                                } else if (progress == -1) {
                                    ToastUtils.showShortToast(R.string.app_download_fail);
                                }
                            } else if (status == 1) {
                                // With status 1, progress 0 makes the adapter refresh its
                                // installed apps and progress -1 shows the install-failed toast.
                                if (progress == 0) {
                                    if (appAdapter != null) {
                                        appAdapter.setInstalledApps();
                                    }
                                } else if (progress == -1) { //安装失败
                                    ToastUtils.showShortToast(R.string.app_install_fail);
                                }

                            }

                            // Rows are redrawn for each matched item, whatever the status and
                            // progress.
                            if (appAdapter != null) {
                                appAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

            } else if (action == EventAction.STB_ON_STATUS) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");

                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);

                // Only a successful uninstall changes the adapter: the installed apps are
                // refreshed, the package is marked uninstalled and the rows are redrawn.
                if ("unInstallApp".equals(methodName)) {
                    if (status) {
                        appAdapter.setInstalledApps();
                        appAdapter.unInstall(packageName);
                        appAdapter.notifyDataSetChanged();
                    }
                }
            } else if (EventAction.MMK_CUROPENDONTVOBJ_CHANGE == action) {
                // Rows are redrawn for this event with no change to the data.
                if (appAdapter != null) {
                    appAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so install and status events sent while the
        // screen is paused are not received.
        EventBus.getDefault().unregister(this);
    }
}
