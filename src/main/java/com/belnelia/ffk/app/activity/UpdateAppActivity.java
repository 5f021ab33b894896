/*
 * Shows which of the user's apps have a newer store version and lets the user install them one at
 * a time or all at once on the connected box. Installed versions come from bookmarks: a paged
 * user-center bookmark list in the FFK build, or the box's app list delivered as event 4002 in the
 * WK build. Their package names go to the app-store service, and initAppInfoDownloads keeps only
 * apps whose store version code is higher. mBookMarks, mNewAppInfo and appInfoDownloads are shared
 * state rebuilt by these callbacks, and mHandler stops the pull-down and load-more indicators once
 * a request ends.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppUpdateAdapter;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailsParameters;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that the back button and the disconnect panel share the
 * single onClick switch below.
 */
public class UpdateAppActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "UpdateAppActivity";
    
    /**
     * Sent as the page size of each bookmark request, so every FFK page holds up to 20 bookmarks.
     */
    private static final int ONE_PAGE_LIMIT = 20;  //每页数目
        
    /**
     * Rows shown by mAdapter. It starts as the optional "downloadList" extra and is replaced by a
     * new list on each rebuild in initAppInfoDownloads, so the adapter must be given it again
     * through setApps.
     */
    private List<AppInfoDownload> appInfoDownloads = new ArrayList<AppInfoDownload>();
    
    private ListView mAppListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private AppUpdateAdapter mAdapter;
    private TextView mTvAppNull;
    
    private LinearLayout mMyAppDeviceDisconnect;
    
    private TextView mAllUpdateTextView;
    private LinearLayout mAllUpdateLl;
    
    private FrameLayout mFlTitleBar;
    
    /**
     * Both tasks are kept so that starting a new request cancels the one in flight, and so that
     * onDestroy can cancel both.
     */
    private AsyncTask mLoadBookMarkListTask;
    private AsyncTask mLoadAppVersionListTask;
    private boolean mHasMore;
    private List<AppDetail> mNewAppInfo = new ArrayList<AppDetail>(); //新版本数据
    
    private final int FRESH = 0;
    /**
     * The only message mHandler acts on; each request path sends it when it finishes.
     */
    private final int REFRESH_BOOKMARK_FINISH = 1;
    private final int LOADMORE_BOOKMARK_FINISH = 2;
    
    /**
     * Page numbers start at 1. Load-more increments this before requesting, and a pull-down resets
     * it to 1.
     */
    private int currentPage = 1;
    /**
     * Zero means no bookmark response has reported a total yet; load-more and mHandler both treat
     * that as more data available.
     */
    private int mTotalPage = 0;
                
    private List<BookMark> mBookMarks = new ArrayList<BookMark>(); //收藏数据
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made during the base class
        // setup can find their views.
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // Without this extra the list starts empty. Nothing is fetched in onCreate, so rows appear
        // only after a pull-down, load-more or device-change event.
        if(intent.getSerializableExtra("downloadList") != null){
            appInfoDownloads = (List<AppInfoDownload>)intent.getSerializableExtra("downloadList");
        }
        
        mAllUpdateTextView = (TextView)findViewById(R.id.app_my_app_update_tip_all_text2);
        mTvAppNull = (TextView)findViewById(R.id.app_null);
        mAllUpdateLl = (LinearLayout)findViewById(R.id.app_my_app_update_tip);
        mAppListView = (ListView) findViewById(R.id.listview_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
                            
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_apps));
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                SKLog.d(TAG, "onPullUpToRefresh!");
                
                // Incremented before the check. With mTotalPage 3 and currentPage 3 it becomes 4
                // and no request is sent.
                currentPage++;
                
                if (mTotalPage > 0 && currentPage <= mTotalPage) {
                    getNetData(false);
                }else if(mTotalPage == 0){   //还未获取到总页数
                    getNetData(false);
                }
            }
        });

        // 下拉刷新逻辑
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when PtrDefaultHandler reports that the list view can
                // be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down passes true, which makes the FFK path restart at page 1 and clear the
                // previous bookmarks and rows.
                getNetData(true);
            }
        });
        
       mAdapter = new AppUpdateAdapter(UpdateAppActivity.this);  //list的适配器
       mAdapter.setApps(appInfoDownloads);
       mAppListView.setAdapter(mAdapter);

       mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            // Rows with an appId open the detail screen. Any other row is installed directly on
            // the box from its APK URL, package, name and version code.
            AppDetail info = mAdapter.getItem(position);
            Intent intent = new Intent(UpdateAppActivity.this,AppDetailActivity.class);
            if(info!= null && info.getAppId() != null){
                intent.putExtra("appId", info.getAppId());
                startActivity(intent);
            }else{
                SKToast.makeTextShort(mActivity, R.string.app_download_start);
                STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
            }
       }});
         
       // Update-all sends an install for every listed app and sets status 7 on each entry. The
       // list is then handed back to the adapter so the rows redraw.
       mAllUpdateTextView.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v) {
                if(appInfoDownloads != null){
                    SKToast.makeTextShort(mActivity, R.string.app_download_start);
                    for(int i=0; i<appInfoDownloads.size(); i++){
                        AppDetail info = appInfoDownloads.get(i).appInfo;
                        appInfoDownloads.get(i).loadInfo.setStatus(7);
                        STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                    }
                    mAdapter.setApps(appInfoDownloads);
                    mAdapter.notifyDataSetChanged();
                }
           }});     
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Redraws rows with the current entry statuses each time the screen returns to the
        // foreground.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.recom_app_fl_titlebar);
        mMyAppDeviceDisconnect = (LinearLayout)findViewById(R.id.app_my_app_disconnect);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // mFlBack, mTvTitle and mTitleBarHolder come from BaseActivity. The holder's root view is
        // placed inside this screen's title frame.
        mFlBack.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.update_app));
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mMyAppDeviceDisconnect.setOnClickListener(this);
    }

    public void onEvent(NetworkInfo.State wifiState) {

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG,"onDestroy...");
        // Cancels pending requests and drops every queued handler message, so callbacks stop
        // updating this screen's views after it is destroyed.
        if (mLoadBookMarkListTask != null)
            mLoadBookMarkListTask.cancel(true);
        if (mLoadAppVersionListTask != null)
            mLoadAppVersionListTask.cancel(true);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }  

    /**
     * Pull-down and load-more both enter here. The flag tells the FFK path whether to restart from
     * page 1.
     */
    private void getNetData(boolean isPullDown){
         getBookMarkList(isPullDown);
    }
    
    /**
     * The disconnect panel opens the device connection screen, and the back button closes this
     * activity.
     */
    public void onClick(View v) {  
        int id = v.getId();  
        switch(id){  
        case R.id.app_my_app_disconnect:
            Intent intent = new Intent(UpdateAppActivity.this, ConnectDeviceActivity.class);
            mActivity.startActivity(intent);
            break;
        case R.id.holder_com_fl_back:
            finish();
            break;
        default:
           break;  
        }        
    }
          
    /**
     * Builds one row for each store entry that matches a bookmark by package name, or by appId
     * equal to the bookmark's package, and whose version code is higher. Example: a bookmark "a.b"
     * at version 5 with store version 7 is added with status 4, while store version 5 drops it.
     * The inner loop stops at the first matching bookmark.
     */
    private void initAppInfoDownloads(){
        List<BookMark> apps = mBookMarks;
        // With no bookmark list and no store data, the current rows are left unchanged.
        if(apps == null && mNewAppInfo.size() == 0){
            return;
        }
        
        // A new list instance is created on each rebuild, and setApps at the end hands it to the
        // adapter.
        appInfoDownloads = new ArrayList<AppInfoDownload>();
        
        for(int i = 0 ; i< mNewAppInfo.size(); i++){
            AppInfoDownload appInfoDownload = new AppInfoDownload(mNewAppInfo.get(i));
            String packageName = appInfoDownload.appInfo.getAppFilePackage();
            String appID = appInfoDownload.appInfo.getAppId();
            for (BookMark app : apps) {
                if((packageName != null && packageName.equals(app.getAppFilePackage())) || (appID != null && appID.equals(app.getAppFilePackage()))){
                    // Only a strictly greater version code counts as an update.
                    if(appInfoDownload.appInfo.getVersionCode() > app.getVersionCode()){
                        appInfoDownload.loadInfo.setStatus(4);//更新按钮
                        appInfoDownloads.add(appInfoDownload);
                    }
                    break;
                }
            }
            // Logged for every store entry, whether or not it was added.
            SKLog.i(TAG, "initAppInfoDownloads :"+appInfoDownload.loadInfo.getStatus() +" "+appInfoDownload.loadInfo.getProgress()+" url:"+appInfoDownload.loadInfo.getUrl());
        }

        mAdapter.setApps(appInfoDownloads);
    }
    
    /**
     * The WK build asks the box for its app list and ignores the flag and page. The list comes
     * back as event 4002 in onEventMainThread. Paging applies only to the FFK path.
     */
    private void getBookMarkList(final boolean isRefresh) {
        if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
            STBManager.getInstance().loadStbAppList();
        } else {
            getBookMarkList_FFK(isRefresh);
        }
    }
    
    private void getBookMarkList_FFK(final boolean isPullDown) {

        // Load-more keeps currentPage, which onLoadMore has already incremented.
        if (isPullDown) {
            currentPage = 1;
        }
        
        // ffk用户中心
        UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
        parameters.setType("app");
        parameters.setPageSize(ONE_PAGE_LIMIT);
        parameters.setPage(currentPage);
        // The ticket is added only when a user is logged in; otherwise the request is sent without
        // one.
        if (Session.getInstance().getUserInfo() != null) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }

        if (mLoadBookMarkListTask != null)
            mLoadBookMarkListTask.cancel(true);
        
        mLoadBookMarkListTask = SKUserCenterAgent.getInstance()
                .getBookmarkList(null, parameters, HttpMethod.GET, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        BookMarksJson json = (BookMarksJson) jsonBean;
                        SKLog.d(TAG, "json=: " + json);
                        if (json != null) {
                            if (json.getRet() == 0) {
                                if (mAdapter != null) {
                                    // Refreshed on every successful response, which updates the
                                    // limit that onLoadMore and mHandler check.
                                    mTotalPage = json.getPager().getTotal();
                                    if (isPullDown) { // 下拉刷新
                                        mAdapter.clear();
                                        mBookMarks.clear();
                                    }
                                    // Bookmarks are appended on load-more, so every loaded page is
                                    // compared against server versions. The adapter and bookmarks
                                    // are only cleared on pull-down.
                                    mBookMarks.addAll(json.getResult());
                                    // Sends the accumulated bookmarks, not only the new page, so
                                    // the rebuilt list covers every loaded page.
                                    getNewData(mBookMarks); //获取最新版本号
                                }
                            }
                            
                            // Sent for any non-null response, even when ret is nonzero, so the
                            // indicators stop. A null response sends nothing.
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    };

                    @Override
                    public void onError(SKError error) {
                        // Failures also stop the pull-down and load-more indicators.
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                });
    }
    
    @Override
    public void onEventMainThread(EventAction eventAction) {
        // The FFK build ignores these box events, including the base class's handling of them.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            return;
        }

        super.onEventMainThread(eventAction);
        if(eventAction != null){
            int action = eventAction.getAction();
            int progress;
            // Event 4004 carries a map with a Double progress, an Integer status and the package
            // name. The progress is truncated to an int.
            if(action == 4004){  //盒子下载进度
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                progress = (int)progressDouble.doubleValue();
                Integer status = (Integer)map.get("status");
                String packageNameT = (String)map.get("packageName");
                Log.d(TAG, "onEvent : progress:"+progressDouble+":"+progress + "packageName"+packageNameT +"status:"+status);
                
                if(appInfoDownloads != null){
                    // An empty list hides the update-all bar and shows the empty-list text.
                    if(appInfoDownloads.size() == 0){
                        mAllUpdateLl.setVisibility(View.GONE);
                        mTvAppNull.setVisibility(View.VISIBLE);
                    }else{
                        for(int i = 0; i < appInfoDownloads.size(); i++){
                            String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                            if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {   
                                // Status 1 with progress 0 is treated as installed. The entry is
                                // marked 3 and its row redrawn, then it is removed from the list.
                                if (status == 1 && progress == 0) {// installed
                                    appInfoDownloads.get(i).loadInfo.setStatus(3);
                                    mAdapter.updateProgressPartly(mAppListView, i);
                                    appInfoDownloads.remove(i);
                                    mAdapter.notifyDataSetChanged();
                                    SKToast.makeTextShort(this, R.string.app_download_success);
                                } else if (progress == -1) {// install error
                                    appInfoDownloads.get(i).loadInfo.setStatus(0);
                                    mAdapter.updateProgressPartly(mAppListView, i);
                                    SKToast.makeTextShort(this, R.string.app_download_error);
                                }
                            }
                        }      
                    }                
                }
            }else if (action == 4003){  //卸载成功
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean)map.get("status");        
                String methodName = (String)map.get("methodName");
                String packageName = (String)map.get("packageName");
                Log.d(TAG, "onEvent :status:"+status +"methodName:"+methodName + "packageName:" + packageName);
                
                // Only successful uninstall results refresh the matching rows.
                if("unInstallApp".equals(methodName) && status){
                    SKToast.makeTextShort(this, R.string.app_delete_success);
                    updateListviewItem(packageName);               
                }
                              
            }else if (action == 4002) {  //盒子返回app数据
                @SuppressWarnings("unchecked")
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                // The box's list replaces all bookmarks. Each one is converted into a BookMark,
                // and then the same store version lookup as the FFK path runs.
                if (appInfoList != null) {
                    mBookMarks.clear();
                    for (APPInfo appInfo : appInfoList) {
                        BookMark bookMark = new BookMark();
                        bookMark.setName(appInfo.getLabel());
                        bookMark.setAppFilePackage(appInfo.getAppFilePackage());
                        bookMark.setIconUrl(appInfo.getIconUrl());
                        bookMark.setVersionCode(appInfo.getVersionCode());
                        mBookMarks.add(bookMark);
                    }
                    getNewData(mBookMarks); //获取最新版本号
                }
            }else if (action == 4005){  //设备变化
                // With no current device, all three lists are cleared and the disconnect panel is
                // shown. With a device, the panel is hidden and a full reload starts from page 1.
                Device currentDevice = STBManager.getInstance().getCurrentDevice();
                if (SKTextUtil.isNull(currentDevice)) {
                    appInfoDownloads.clear();
                    mNewAppInfo.clear();
                    mBookMarks.clear();
                    mAllUpdateLl.setVisibility(View.GONE);
                    mMyAppDeviceDisconnect.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mMyAppDeviceDisconnect.setVisibility(View.GONE);
                    getBookMarkList(true);
                }
            }
        }
    }
    
    private void getNewData(List<BookMark> bookMarks){
      // When SKTextUtil.isNull rejects the list, no store request is made and no finish message is
      // sent from here.
      if (!SKTextUtil.isNull(bookMarks)) {
          // Package names are joined with a trailing comma after each one, giving "a.b,c.d," for
          // two bookmarks. Bookmarks without a package are skipped.
          StringBuffer packageNames = new StringBuffer();
          for (BookMark bookMark : bookMarks) {
              if (bookMark.getAppFilePackage() != null) {
                  packageNames.append(bookMark.getAppFilePackage() + ",");
              }
          }
          if(mLoadAppVersionListTask != null)
          mLoadAppVersionListTask.cancel(true);
          
          AppDetailsParameters parameters = new AppDetailsParameters();
          parameters.setPackageNames(packageNames.toString());
          parameters.setTerminalType(TerminalType.TV);        
          mLoadAppVersionListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET,
                  new RequestListener() {
                      @Override
                      public void onComplete(BaseJsonBean jsonBean) {
                          super.onComplete(jsonBean);
                          AppDetailsJson bean = (AppDetailsJson) jsonBean;
                          SKLog.d(TAG, "onComplete");

                          if (bean != null) {
                              if (bean.getResultObject() != null) { 
                                  // The store result replaces the previous store data before the
                                  // rows are rebuilt from it.
                                  mNewAppInfo = bean.getResultObject();
                                  initAppInfoDownloads(); 
                                  mAdapter.notifyDataSetChanged();
                              }    
                              // Sent only when a response object arrived, even if its result was
                              // empty.
                              mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                          }
                      }

                      @Override
                      public void onError(SKError error) {
                          super.onError(error);
                          // On error, the rows are rebuilt from whatever store data an earlier
                          // response left in mNewAppInfo.
                          initAppInfoDownloads();
                          mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                      }

                  });
      } 
    }
    
    /**
     * Created with no Looper argument, so it runs on the thread that constructed the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_BOOKMARK_FINISH:// 下拉加载完成~
                if(mAdapter != null){
                    mAdapter.notifyDataSetChanged();                   
                }
                mPtrFrameLayout.refreshComplete();
                // Reports more data while the total is unknown or the current page is below it.
                // With a total of 3, page 2 gives true and page 3 gives false.
                mLoadMoreListViewContainer.loadMoreFinish(false, mTotalPage == 0 || currentPage < mTotalPage);
                break;
            default:
                break;
            }
        }

    };
    
    /**
     * Only redraws the rows whose package matches. The list contents are not changed.
     */
    private void updateListviewItem(String packageNameT){
        if(appInfoDownloads != null){
            for(int i = 0; i < appInfoDownloads.size(); i++){
                String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {   
                    mAdapter.updateProgressPartly(mAppListView, i);
                }
            }        
        }         
    }
}
