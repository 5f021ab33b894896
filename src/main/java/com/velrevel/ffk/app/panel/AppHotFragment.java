/*
 * Shows one app category as a pull-to-refresh, load-more list whose header holds a banner carousel
 * and a nested list of app panels. getPanelData fetches the category's panels and sorts them into
 * banner items and panel entries, while getNetData fetches pages of apps into mAppDatas. Both
 * callbacks only store data and post a message to mHandler, which pushes the data into the views
 * and ends the refresh and load-more states. The category id comes from the TYPE_ID argument and
 * goes into every request and every detail or list screen opened from here. An EventBus
 * subscription, active from onResume to onPause, updates the list on install, uninstall and status
 * events.
 */
package com.velrevel.ffk.app.panel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.activity.AppListActivity;
import com.velrevel.ffk.app.adapter.AppAdapter;
import com.velrevel.ffk.app.adapter.AppHotHeadAdapter;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.vod.panel.Banner;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.appstore.dto.AppPanelInfo;
import com.velrevel.transport.appstore.dto.AppPanelItem;
import com.velrevel.transport.appstore.request.AppInfoParameters;
import com.velrevel.transport.appstore.request.AppPanelInfoParameters;
import com.velrevel.transport.appstore.response.AppInfoJson;
import com.velrevel.transport.appstore.response.AppPanelInfoJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppHotFragment extends Fragment {

    private Context mContext;
    private View mView;
    private LoadMoreListViewContainer mLayoutLoad; // 加载更多listView Container
    private PtrClassicFrameLayout mLayoutRefresh; // 下拉刷新Layout
    private ListView mListView;
    /**
     * Page size sent with every app request.
     */
    private static final int LIMIT = 20;
    /**
     * Next page to request; it starts at 1, pull-to-refresh resets it to 1, and it grows by one
     * only after a page that returned apps.
     */
    private int mCurrPage = 1;
    private int mTotalPage = 1;
    private String categoryID; //分类id
    /**
     * Whether the server reported pages beyond the one just loaded; passed to the load-more
     * footer.
     */
    private boolean mHasMore = true;
    private AppAdapter mAdapter;
    private List<AppDetail> mAppDatas = new ArrayList<>();
    private String mBannerPanelID; //Banner区域panel的id
    /**
     * Sent as panelType with banner clicks; panels of type 2 are the ones read into the banner.
     */
    private String mBannerPanelType = "2"; //Banner 区域类型
    private Banner mBanner; //轮播图
    private List<AppPanelItem> mAppPanelBanner;  //Banner 区域
    private List<AppPanelInfo> mAppPanelData;    //游戏专区面板

    //  获取全部应用专区面板
    private AsyncTask mGetPanelTask;
    /**
     * Running app-page request, cancelled in onDestroyView.
     */
    private AsyncTask mAsyncTask;
    private List<AppPanelInfo> appPanelInfos;
    private View mHeadView;
    private ListView listHeadView;
    private AppHotHeadAdapter appHotHeadAdapter;
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private final int REFRESH_PANEL_FINISH = 291;
    private final int REFRESH_LIST_FINISH = 0X01;

    public static AppHotFragment newInstance(Bundle bundle) {
        AppHotFragment fragment = new AppHotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Requires arguments carrying TYPE_ID, as set through newInstance; this category id goes
        // into every request below.
        categoryID = getArguments().getString("TYPE_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(mContext, R.layout.app_game1, null);
        mListView = (ListView) mView.findViewById(R.id.listview_list);
        mLayoutLoad = (LoadMoreListViewContainer) mView.findViewById(R.id.load_more_list_view_container);
        mLayoutLoad.useDefaultFooter();
        // An empty no-more-data text keeps the footer blank once the last page is loaded.
        mLayoutLoad.setNoMoreDataStr("");
        mLayoutRefresh = (PtrClassicFrameLayout) mView.findViewById(R.id.load_more_list_view_ptr_frame);
        mLayoutRefresh.disableWhenHorizontalMove(true);
        mLayoutRefresh.setContext(mContext);
        mAppPanelBanner = new ArrayList<>();
        mAppPanelData = new ArrayList<>();
        // The header is added before the adapter is set, which older ListView versions require.
        initHeadView();
        mAdapter = new AppAdapter(mContext);
        mListView.setAdapter(mAdapter);
        setListener();
        // Panels and the first app page are requested side by side; each one finishes through its
        // own handler message.
        getPanelData();
        getNetData();
        return mView;
    }

    private void initHeadView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_app_hot_head, mListView, false);
        mBanner = (Banner) mHeadView.findViewById(R.id.app_banner);
        mBanner.setBannerStyle(4);
        mBanner.setDelayTime(5000);
        mBanner.setBackgroundResource(R.mipmap.default_img_big);
        mBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Banner positions are read as starting at 1: position 1 maps to item 0 of
                // mAppPanelBanner.
                AppPanelItem appPanelItem = mAppPanelBanner.get(position - 1);
                Intent intent;
                // Item type 1 opens app detail with its typeValue as the app id; any other type
                // opens an app list with typeValue as the subject id.
                if (appPanelItem.getType() == 1) {
                    /*应用详情*/
                    intent = new Intent(mContext, AppDetailActivity.class);
                    intent.putExtra("appId", appPanelItem.getTypeValue());
                    intent.putExtra("categoryID",categoryID);
                    intent.putExtra("panelID", mBannerPanelID);
                    intent.putExtra("panelType", mBannerPanelType);
                } else {
                    /*应用列表*/
                    intent = new Intent(mContext, AppListActivity.class);
                    intent.putExtra("categoryID",categoryID);
                    intent.putExtra("subjectID", mAppPanelBanner.get(position - 1).getTypeValue());
                    intent.putExtra("subjectName", mAppPanelBanner.get(position - 1).getItemName());
                    intent.putExtra("panelID", mBannerPanelID);
                    intent.putExtra("panelType", mBannerPanelType);
                }
                mContext.startActivity(intent);

            }
        });
        listHeadView = (ListView) mHeadView.findViewById(R.id.list_head);
        appHotHeadAdapter = new AppHotHeadAdapter(mContext);
        appHotHeadAdapter.setCategoryID(categoryID);
        listHeadView.setAdapter(appHotHeadAdapter);
        // Passing false makes the header unselectable; as a header it takes list position 0, which
        // is why item clicks subtract one.
        mListView.addHeaderView(mHeadView, null, false);
    }

    private void setListener() {
        mLayoutLoad.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more just requests mCurrPage, which already points past the last page
                // loaded.
                getNetData();
            }
        });
        mLayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset paging so the response replaces the list instead of appending to it, then
                // reload the panels as well.
                mCurrPage = 1;
                getPanelData();
                getNetData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AppDetailActivity.class);
                if (mAdapter != null) {
                    // Position 0 is the header view, so the adapter item is position - 1; for
                    // example, tapping the first app row gives position 1 and item 0. Without an
                    // adapter the intent starts with no extras.
                    AppDetail info = mAdapter.getItem(position - 1);
                    intent.putExtra("appId", info.getAppId());
                    intent.putExtra("categoryID",categoryID);
                    intent.putExtra("packageName", info.getAppFilePackage());
                }
                mContext.startActivity(intent);

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Register for install and status events while visible; onPause unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Push the data already loaded to the adapter again, so the list shows it when the
        // fragment comes back.
        if (!SKTextUtil.isNull(mAppDatas)) {
            mAdapter.setApps(mAppDatas);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGetPanelTask != null) {
            mGetPanelTask.cancel(true);
        }
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        // Drop queued messages so no handler case touches the views after they are destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    /*请求面板专区*/
    private void getPanelData() {
        AppPanelInfoParameters parameters = new AppPanelInfoParameters();
        parameters.setTypeId(categoryID);
        parameters.setDetail(0);
        parameters.setTerminalType(TerminalType.TV);
        mGetPanelTask = SKAppStoreAgent.getInstance().getAppTypePanelList(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                AppPanelInfoJson bean = (AppPanelInfoJson) jsonBean;
                // A null response or null result keeps the previous banner and panels and posts no
                // message, so a pull-to-refresh relies on the app request's message to end.
                if (SKTextUtil.isNull(bean) || bean.getResultObject() == null) {
                    return;
                }
                appPanelInfos = bean.getResultObject();
                mAppPanelBanner.clear();
                mAppPanelData.clear();
                // Panels are split by type: items of every type-2 panel go into the banner list,
                // and mBannerPanelID ends up as the last type-2 panel's id; type 1 panels go to
                // the header list; other types are dropped.
                for (AppPanelInfo appPanelInfo : appPanelInfos) {
                    if (appPanelInfo.getPanelType() == 2) {
                        mAppPanelBanner.addAll(appPanelInfo.getItemList());
                        mBannerPanelID = appPanelInfo.getPanelId();
                    } else if (appPanelInfo.getPanelType() == 1) {
                        mAppPanelData.add(appPanelInfo);
                    }
                }
                // Hand off to mHandler so the views are updated on its thread rather than inside
                // the callback.
                mHandler.sendEmptyMessage(REFRESH_PANEL_FINISH);
            }

            @Override
            public void onError(SKError error) {
                // On error no message is posted, so the banner and panels keep their earlier
                // state.
                super.onError(error);
            }
        });
    }

    /**
     * 获取热门应用数据
     * */

    private void getNetData() {
        AppInfoParameters parameters = new AppInfoParameters();
        parameters.setTypeId(categoryID);
        // mCurrPage goes out as the start value, so start counts pages, not rows.
        parameters.setStart(mCurrPage);
        parameters.setLimit(LIMIT);
        parameters.setTerminalType(TerminalType.TV);
        parameters.setDetail(0);
        mAsyncTask = SKAppStoreAgent.getInstance().getAppsBYTypeId(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                AppInfoJson bean = (AppInfoJson) jsonBean;
                // Even without a usable result the finish message is posted, so the refresh and
                // load-more indicators stop.
                if (bean == null || bean.getResultObject() == null) {
                    mHandler.sendEmptyMessage(REFRESH_LIST_FINISH);
                    return;
                }
                mTotalPage = bean.getResultObject().getTotalPage();
                // Computed before mCurrPage is increased: on page 2 of 3 this is true, and on page
                // 3 of 3 it is false, so the footer stops offering more.
                mHasMore = mCurrPage < mTotalPage;
                List<AppDetail> apps = bean.getResultObject().getResultList();
                if (!SKTextUtil.isNull(apps)) {
                    // Page 1 replaces the list and later pages append. An empty page 1 empties
                    // the list; a later empty page changes neither the list nor the counter.
                    if (mCurrPage == 1) {
                        mAppDatas.clear();
                    }
                    mAppDatas.addAll(apps);
                    // As a result, the next load-more after an error or an empty page asks for the
                    // same page again.
                    mCurrPage++;
                } else if (mCurrPage == 1) {
                    mAppDatas.clear();
                }
                mHandler.sendEmptyMessage(REFRESH_LIST_FINISH);
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                mHandler.sendEmptyMessage(REFRESH_LIST_FINISH);
            }
        });
    }


    /**
     * Handler bound to the looper of the thread that creates the fragment; both request callbacks
     * report here, so view updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST_FINISH://刷新列表完成
                    mLayoutRefresh.refreshComplete();
                    // false reports no error; mHasMore decides whether the footer still offers
                    // more.
                    mLayoutLoad.loadMoreFinish(false, mHasMore);
                    // Every loaded app, earlier pages included, is stamped with this fragment's
                    // category id before the adapter gets the list.
                    for (int i = 0; i < mAppDatas.size(); i++) {
                        mAppDatas.get(i).setCategoryID(categoryID);
                    }
                    mAdapter.setApps(mAppDatas);
                    break;
                case REFRESH_PANEL_FINISH://获取面板专区完成
                    // With no banner items the carousel is hidden; otherwise its images are the
                    // items' poster values in list order.
                    if (SKTextUtil.isNull(mAppPanelBanner)) {
                        mBanner.setVisibility(View.GONE);
                    } else {
                        ArrayList<String> mBanners = new ArrayList<>();
                        for (int i = 0; i < mAppPanelBanner.size(); i++) {
                            mBanners.add(mAppPanelBanner.get(i).getItemPoster());
                        }
                        mBanner.setVisibility(View.VISIBLE);
                        mBanner.setImages(mBanners);
                    }
                    appHotHeadAdapter.setData(mAppPanelData);
                    AppUtils.getmInstance().setListViewHeightBasedOnChildren(listHeadView);
                    mLayoutRefresh.refreshComplete();
                    // Both handler cases end the refresh, so whichever response arrives first ends
                    // the pull-to-refresh animation.
                    mLayoutLoad.loadMoreFinish(false, mHasMore);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
    /*安装进度 */
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.STB_ON_INSTALL) {
                // The event object is a map with progress (Double), status (Integer) and
                // packageName entries. Progress is truncated to int, so 99.7 becomes 99, and only
                // the exact values 0, 100 and -1 trigger any action.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                if (mAppDatas != null) {
                    for (int i = 0; i < mAppDatas.size(); i++) {
                        String packageName = mAppDatas.get(i).getAppFilePackage();
                        // Every loaded app with the event's package name is handled, and the
                        // adapter is notified once per match.
                        if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                            // For downloads, progress 0 shows the start toast, 100 shows
                            // success and -1 shows failure. For installs, 0 refreshes the
                            // installed apps and -1 shows failure.
                            if (status == 0) { // 下载
                                if (progress == 0) {
                                    ToastUtils.showShortToast(R.string.app_start_download);
                                } else if (progress == 100) {
                                    ToastUtils.showShortToast(R.string.app_download_success);
                                } else if (progress == -1) { //失败
                                    ToastUtils.showShortToast(R.string.app_download_fail);
                                }
                            } else if (status == 1) { //安装
                                if (progress == 0) { //成功
                                    mAdapter.setInstalledApps();
                                } else if (progress == -1) { //失败
                                    ToastUtils.showShortToast(R.string.app_install_fail);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (action == EventAction.STB_ON_STATUS) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                SKLog.i("onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
                // Only a successful unInstallApp call updates the list; a false status or another
                // method name is only logged.
                if ("unInstallApp".equals(methodName) && status) {
                    mAdapter.setInstalledApps();
                    mAdapter.unInstall(packageName);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {
                if (mAdapter != null) {
                    // Only redraws the rows; no data is reloaded.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
