/*
 * Shows a paged list of apps for the type id passed in the arguments, with pull-down refresh and
 * pull-up load-more. Both gestures call getNetData, which moves the page counter and asks the app
 * store agent for LIMIT apps. Each result is wrapped in an AppInfoDownload, marked against the
 * installed-app list in mAppInfoList, and added to the adapter. REFRESH_BOOKMARK_FINISH then
 * redraws the list and closes both loading indicators. Resume and re-show post REFRESH_DATA, which
 * reloads page one unless AllAppFragment.isRefresh was cleared by opening an app. Between onResume
 * and onPause, event-bus events update rows for download progress, uninstall and the installed-app
 * list.
 */
package com.belnelia.ffk.app.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.adapter.AppAdapter1;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppInfoParameters;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameFragment extends Fragment {
    public static final String TYPE_ID = "TYPE_ID";
    private static final String TAG = "GameFragment";// 标志字符串
    /**
     * Page size sent with every request; pages are numbered from 1.
     */
    private static final int LIMIT = 20;
    private BaseActivity mActivity;// Activity对象
    private ListView mAppListView;// listview
    /**
     * Page number of the last request. A refresh sets it to 1 and a load-more raises it by one. It
     * is lowered again when a request fails or returns nothing.
     */
    private int mCurrentPageIndex = 1;// 当前页码信息
    private AppAdapter1 mAdapter;
    private View view;
    private String typeId;
    /**
     * Rebuilt from each response, so it holds only the latest page's rows. The event handlers read
     * mAdapter.getApps() to reach every row.
     */
    private List<AppInfoDownload> appInfoDownloads = null;
    
    private PtrClassicFrameLayout mPtrFrameLayout;

    private static final int REFRESH_DATA = 1;
    /**
     * Delay in milliseconds before REFRESH_DATA is handled, so the reload runs after the current
     * lifecycle callback has returned.
     */
    private int delayTime =1;
    private static final int REFRESH_BOOKMARK_FINISH = 0;

    /**
     * Passed to loadMoreFinish. Only an empty load-more sets it to false, and each refresh sets it
     * back to true.
     */
    private boolean mHasMore = true;

    // 加载更多容器
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    

    public static GameFragment newInstance(Bundle bundle) {
        GameFragment fragment = new GameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity or this cast throws. The view tree is built
        // here rather than in onCreateView, so each onCreateView returns the same view instance.
        mActivity = (BaseActivity) getActivity();
        view = View.inflate(mActivity, R.layout.app_game1, null);
        mAppListView = (ListView) view.findViewById(R.id.listview_list);

        mPtrFrameLayout = (PtrClassicFrameLayout) view
                .findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view
                .findViewById(R.id.load_more_list_view_container);
        // 使用默认的加载更多样式
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getResources().getString(
                R.string.cube_views_load_more_loaded_no_more_apps));

        // 上拉加载更多
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Load-more requests the next page and appends its rows.
                getNetData(false);
            }
        });

        // 下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                // Pull-down is allowed only when mAppListView itself can be pulled down, not the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetData(true);
            }
        });
        // Called after mAppListView is found, since it sets the adapter and click listener on it.
        initAdapterData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        SKLog.d(TAG, "onCreateView!");
        // getArguments() is dereferenced here, so the fragment needs an arguments bundle. typeId
        // changes only when TYPE_ID holds a value; otherwise it keeps its earlier value, null at
        // first.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID))) {
            typeId = getArguments().getString(TYPE_ID);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SKLog.d(TAG, "onAttach!");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册事件
        BaseApplication.eventBus.register(this);
        // Removing a pending REFRESH_DATA first keeps resume and re-show from queuing two reloads.
        mHandler.removeMessages(REFRESH_DATA);
        mHandler.sendEmptyMessageDelayed(REFRESH_DATA, delayTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            
            mHandler.removeMessages(REFRESH_DATA);
            mHandler.sendEmptyMessageDelayed(REFRESH_DATA, delayTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.eventBus.unregister(this);
    }
    
    /**
     * Bound to the thread that creates the fragment. Request callbacks only post messages, and the
     * list, pull-down header and load-more footer are updated here.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
             switch (msg.what) {
            case REFRESH_BOOKMARK_FINISH:
               if (mAdapter != null) {
                   mAdapter.notifyDataSetChanged();
               }
               // Both indicators are closed on every finish, whether a refresh or a load-more
               // started the request.
               mPtrFrameLayout.refreshComplete();
               mLoadMoreListViewContainer.loadMoreFinish(false, mHasMore);
               break;
            case REFRESH_DATA:
                // Outside the FFK version type, this also asks STBManager to reload its app list.
                if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                    // 发通知给组件，更新展示商品列表
                    STBManager.getInstance().loadStbAppList();
                }
                // The flag is false only after a list item was clicked. Returning from the detail
                // screen then skips one reload and keeps the scroll position, and the flag is
                // reset for later resumes.
                if (AllAppFragment.isRefresh) {
                    getNetData(true);
                    if (appInfoDownloads != null && appInfoDownloads.size() > 0) {
                        // Once a reload is requested, the list jumps back to the first row if an
                        // earlier response left rows.
                        mAppListView.setSelection(0);
                    }
                } else {
                    AllAppFragment.isRefresh = true;
                }
          
             break;
            }
             
         }
};

    /**
     * 获取请求数据
     * @param isRefresh 判断是下拉还是上拉刷新
     */
    private void getNetData(final boolean isRefresh) {
        final int previousPageIndex = mCurrentPageIndex;
        // Example: with the counter at 3, a refresh requests page 1 and a load-more requests page
        // 4. On failure the counter goes back to 3 in both cases.
        if (isRefresh) {
            mCurrentPageIndex = 1;
            mHasMore = true;
        }else{
            mCurrentPageIndex++;
        }
        AppInfoParameters parameters = new AppInfoParameters();
        parameters.setTypeId(typeId);
        parameters.setStart(mCurrentPageIndex);
        parameters.setLimit(LIMIT);
        parameters.setTerminalType(TerminalType.TV);
        parameters.setDetail(0);

        SKAppStoreAgent.getInstance().getAppsBYTypeId(null, parameters,
                HttpMethod.GET, new RequestListener() {

                    @Override
                    public void onError(SKError error) {
                        // Undoes the increment so the same page is requested next time, or
                        // restores the earlier page after a failed refresh.
                        if (isRefresh) {
                            mCurrentPageIndex = previousPageIndex;
                        } else {
                            mCurrentPageIndex--;
                        }
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                    	AppInfoJson bean = (AppInfoJson)jsonBean;
                    	SKLog.d(TAG, "onComplete");
                        if (bean == null) {
                            return;
                        }
                        // A missing result object is handled the same way as an empty page.
                        if (bean.getResultObject() == null) {
                            noMoreData(isRefresh);
                            return;
                        }
                        List<AppDetail> apps = bean.getResultObject().getResultList();
                        if (SKTextUtil.isNull(apps)) {
                            noMoreData(isRefresh);
                        } else {
                            // Only a refresh clears the adapter, so a load-more appends its page
                            // after the existing rows.
                            if (isRefresh) {
                                mAdapter.clear();
                            }
                            // Wraps the page and sets install status from mAppInfoList before the
                            // rows reach the adapter.
                            initAppInfoDownloads(apps);
                            mAdapter.addApps(appInfoDownloads);
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    }
                    
                        
                    });
       
    }
    /**
     * 没有更多数据时的处理
     * @param isRefresh
     */
    private void noMoreData(boolean isRefresh) {
        // Undoes the page step. An empty load-more of page 5 leaves the counter at 4. After a
        // refresh it drops from 1 to 0, so the next load-more asks for page 1 again.
        mCurrentPageIndex--;
        // An empty refresh still reports more data and clears the rows. Only an empty load-more
        // marks the end. Both post the finish message.
        if (isRefresh) {
            mHasMore = true;
            mAdapter.clear();
        } else {
            mHasMore = false;
        }
        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
    }

    /**
     * 适配器数据以及listview点击事件
     */
    private void initAdapterData() {
        // The adapter is created before the click listener that reads its items.
        mAdapter = new AppAdapter1(mActivity);
        mAppListView.setAdapter(mAdapter);
        // A click reads the adapter's item at that position for its app id. It also clears
        // AllAppFragment.isRefresh, so the REFRESH_DATA posted on return is skipped once.
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        AppDetailActivity.class);
                if (mAdapter != null) {
                    AppDetail info = mAdapter.getItem(position);
                    AllAppFragment.isRefresh = false;
                    intent.putExtra("appId", info.getAppId());
                }
                getActivity().startActivity(intent);
                }

        });
    }

    /**
     * Each AppInfoDownload takes any download record the manager holds for its package, so a row
     * shows that record's status and progress after a reload.
     */
    private void initAppInfoDownloads(List<AppDetail> apps) {
        appInfoDownloads = new ArrayList<AppInfoDownload>();
        for (int i = 0; i < apps.size(); i++) {
            AppInfoDownload appInfoDownload = new AppInfoDownload(apps.get(i));
            SKLog.i(TAG,
                    "initAppInfoDownloads :"
                            + appInfoDownload.loadInfo.getStatus() + " "
                            + appInfoDownload.loadInfo.getProgress() + " url:"
                            + appInfoDownload.loadInfo.getUrl());
            appInfoDownloads.add(appInfoDownload);
        }
        // False sets statuses on the new page's rows without redrawing, since they are added to
        // the adapter only after this returns.
        updateDownLoadStatus(false);
    }
    
    /**
     * Installed apps as last delivered by a 4002 event. Until then the list is empty, so new rows
     * keep the status their download record already had.
     */
    List<APPInfo> mAppInfoList = new ArrayList<APPInfo>();
    
    /**
     * Called through the event bus while registered. Null events and the FFK version type are
     * ignored.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType()) && eventAction != null) {
            int action = eventAction.getAction();
            System.out.println("----------GameFragment onEventMainThread----------------"
                    + action);
            if (action == 4004) {//刷新进度
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // Progress arrives as a Double and is truncated toward zero, so 0.9 counts as 0 in
                // the success check below.
                int progress = (int)progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                Log.d(TAG, "onEvent : progress:" + progressDouble + ":"
                        + progress +"packageName" +packageNameT +"status:" + status);
                // Every row with a matching package is updated, not just the first.
                List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
                if (appInfoDownloads != null) {
                    for (int i = 0; i < appInfoDownloads.size(); i++) {
                       String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                        if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                            // Success needs status 1 together with progress 0. Progress -1 is
                            // treated as failure whatever the status, and any other pair changes
                            // nothing.
                            if (status == 1 && progress == 0) {//下载成功
                                appInfoDownloads.get(i).loadInfo.setStatus(3);
                                mAdapter.updateProgressPartly(mAppListView, i);
                               SKToast.makeTextShort(getActivity(), R.string.app_download_success);
                            }else if (progress == -1) {//下载失败
                                appInfoDownloads.get(i).loadInfo.setStatus(0);
                                mAdapter.updateProgressPartly(mAppListView, i);
                                SKToast.makeTextShort(getActivity(), R.string.app_download_error);
                            }
                        }
                    }
                }
            }else if (action == 4003) {//安装卸载（包含）状态
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");

                Log.d(TAG, "onEvent :" + "status:" + status + "methodName:"
                        + methodName + "packageName:" + packageName);
                // Only a successful uninstall is acted on. Other method names and failed results
                // are logged and otherwise ignored.
                if ("unInstallApp".equals(methodName) && status) {//卸载成功处理
                    SKToast.makeTextShort(getActivity(), R.string.app_delete_success);
                    //更新UI本地数据的状态
                    updateListviewItem(packageName,0);                               
                }
            }else if (action == 4002) {//获得更新的APP列表
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                if (appInfoList != null) {
                    // The list is replaced, not merged, so an app missing from the latest event
                    // counts as not installed at the next recheck.
                    mAppInfoList = appInfoList;
                    //更新本地的数据状态
                    updateDownLoadStatus(true);
                }
            }
        }
    }
    
    /**
     * With true, every row in the adapter is rechecked, and a row with no match in mAppInfoList is
     * reset to status 0. With false, only the rows of the page just built are checked, and rows
     * without a match keep their status.
     */
    public void updateDownLoadStatus(boolean isUpdateView){
        if (isUpdateView) {
            List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
            if (appInfoDownloads != null && mAppInfoList != null) {
                for (int i = 0; i < appInfoDownloads.size(); i++) {
                    String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                    boolean isFind = false;
                    if (packageName != null) {
                        for (APPInfo appInfo : mAppInfoList) {
                            if (packageName.equals(appInfo.getAppFilePackage())) {
                                appInfoDownloads.get(i).loadInfo.setStatus(6);//已安装
                             // Status 4 is chosen when the listed version code is above the
                             // installed one, for example 7 listed against 5 installed.
                             if(appInfoDownloads.get(i).appInfo.getVersionCode()>appInfo.getVersionCode()){
                                 appInfoDownloads.get(i).loadInfo.setStatus(4);//有新版本
                             }
                                isFind = true;
                                break;
                            }
                        }  
                        // isFind stays false only when no installed entry has this package, which
                        // covers an app uninstalled since the last list.
                        if (!isFind) {
                            appInfoDownloads.get(i).loadInfo.setStatus(0);//没有安装
                        }
                        mAdapter.notifyDataSetChanged();             
                    }
                }
            }
        }else{
        // This branch uses the field holding only the latest page, not the adapter's rows.
        if (appInfoDownloads != null && mAppInfoList != null) {

            for (int i = 0; i < appInfoDownloads.size(); i++) {
                String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                if (packageName != null) {
                    for (APPInfo appInfo : mAppInfoList) {
                        if (packageName.equals(appInfo.getAppFilePackage())) {
                            appInfoDownloads.get(i).loadInfo.setStatus(6);//已安装
                            if(appInfoDownloads.get(i).appInfo.getVersionCode()>appInfo.getVersionCode()){
                                appInfoDownloads.get(i).loadInfo.setStatus(4);//有新版本
                            }else{
                                appInfoDownloads.get(i).loadInfo.setStatus(6);//已安装
                            }
                            if (isUpdateView) {
                               mAdapter.updateProgressPartly(mAppListView,i);
                            }
                            break;
                        }                     
                    }
                }
            }
        }
        }
    }
    
    /**
     * 刷新显示 列表项状态UI
     * 
     * @param packageNameT
     */
    private void updateListviewItem(String packageNameT,int status) {
        List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
        if (appInfoDownloads != null) {
            for (int i = 0; i < appInfoDownloads.size(); i++) {
                String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                    appInfoDownloads.get(i).loadInfo.setStatus(status);
                    mAdapter.updateProgressPartly(mAppListView, i);
                }
            }
        }
    }
}
