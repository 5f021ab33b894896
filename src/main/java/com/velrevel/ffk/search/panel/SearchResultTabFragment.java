/*
 * Shows one search category (channels, programs, apps or film assets) in a paged list and fetches
 * more pages when the list's load-more footer asks. A SearchByCategoryList passed in the arguments
 * picks the adapter and the first page. Its page counter then moves forward with each load. New
 * results are appended to the host activity's result map, and the adapters reload from the
 * activity. The outcome of each load goes to mHandler as a message, which tells the load-more
 * container whether another page may follow. Download, install, uninstall and channel-change
 * events arrive over EventBus while resumed and refresh the matching adapter.
 */
package com.velrevel.ffk.search.panel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevel.enums.SearchMainTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.search.adapter.SearchAppAdapter;
import com.velrevel.ffk.search.adapter.SearchAssetAdapter;
import com.velrevel.ffk.search.adapter.SearchChannelAdapter;
import com.velrevel.ffk.search.adapter.SearchProgramAdapter;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKSearchEngineAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.transport.searchengine.request.SearchByCategoryParameters;
import com.velrevel.transport.searchengine.response.SearchByCategoryJson;
import com.velrevel.util.ApplicationUtil;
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
 * 搜索结果Fragment
 */

public class SearchResultTabFragment extends Fragment {


    private static final String TAG = SearchResultTabFragment.class.getName();
    private View rootView;
    /**
     * Only the adapter for this tab's category is created; the other three stay null, which is why
     * each use is null-checked or sits in a branch for its category.
     */
    private SearchChannelAdapter mChannelAdapter;   //频道适配器
    private SearchAssetAdapter mAssetAdapter;
    private SearchMainActivity mContext;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadMore;
    private SearchAppAdapter mAppAdapter;
    private SearchProgramAdapter mProgramAdapter;
    /**
     * Message codes for mHandler; the three values only need to differ from each other.
     */
    private final int HAS_MORE_DATA = 1100;  //有更多数据
    private final int HAS_NO_DATA = 1101;    //没有更多数据
    private final int HAS_GROUP_COMPLETE = 1102;  //将节目分组完成


    /**
     * The list goes into the arguments under "list", which onCreateView reads back, so instances
     * must be made through this factory.
     */
    public static SearchResultTabFragment newInstance(SearchByCategoryList list) {
        SearchResultTabFragment searchResultHotFragment = new SearchResultTabFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("list",list);
        searchResultHotFragment.setArguments(bundle);
        return searchResultHotFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (SearchMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        // Declared final because the asset click listener and the load-more handler capture it.
        // Load-more advances this same object's page.
        final SearchByCategoryList list = extras.getParcelable("list");
        //防止多次加载
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result_tab, null);
            mLoadMore = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);
            mLoadMore.useDefaultFooter();
            mListView = (ListView) rootView.findViewById(R.id.load_more_small_image_list_view);
        }

        if (SKTextUtil.isNull(list)) {
            // With a null or empty list the view is returned with no adapter and no load-more
            // handler, so the footer never triggers a fetch.
            return rootView;
        }
        //频道数据
        if (SearchMainTypeEnum.CHANNEL.getValue().equals(list.getName())) {
            mChannelAdapter = new SearchChannelAdapter(mContext);
            mListView.setAdapter(mChannelAdapter);
            mChannelAdapter.setDatas(list.getResult(), 1);
            // The host activity handles clicks for channels, programs and apps; only assets use
            // their own listener.
            mListView.setOnItemClickListener(mContext);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more));
            //当频道总数量小于请求数量时，表示没有下一页
            if (!SKTextUtil.isNull(list.getResult())) {
                // 20 is the page size loadMoreData requests. A first page of 15 channels means no
                // next page; exactly 20 means there may be more.
                if (list.getResult().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    SKLog.d("【搜索页面】","获取更多频道");
                    //有下一页,可以加载更多
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }
        } else if (SearchMainTypeEnum.PROGRAM.getValue().equals(list.getName())) {   //节目
            mProgramAdapter = new SearchProgramAdapter(mContext);
            mListView.setAdapter(mProgramAdapter);
            //分组
            if (mContext.getCurrentPageChannelList() != null) {
                // Program rows come from the activity's current grouped channel list, not from
                // list.getResult().
                mProgramAdapter.setDatas(mContext.getCurrentPageChannelList(), 1);
                mListView.setOnItemClickListener(mContext);
                mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_program));
                // The threshold of 10 is applied to the grouped entries, not to the raw program
                // results.
                if (mContext.getCurrentPageChannelList().size() < 10) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    SKLog.d("【搜索页面】","获取更多节目");
                    //有下一页,可以加载更多
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }
        } else if (SearchMainTypeEnum.APPINFO.getValue().equals(list.getName())) {  //应用
            // Unlike the combined list, the app adapter here gets null instead of a fragment.
            mAppAdapter = new SearchAppAdapter(mContext, null);
            mListView.setAdapter(mAppAdapter);
            List<AppDetail> apps = new ArrayList<>();
            List<SearchByCategoryBean> result = list.getResult();
            if (result != null ) {
                for (SearchByCategoryBean bean : result){
                    // Each search bean is unwrapped to its AppDetail, keeping the order of the
                    // results.
                    apps.add(bean.getAppDetail());
                }
                mAppAdapter.setDatas(apps, 1);

                mListView.setOnItemClickListener(mContext);
                mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_apps));
                if (result.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    SKLog.d("【搜索页面】","获取更多应用");
                    //有下一页,可以加载更多
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }
        } else if (list.getName().contains(SearchMainTypeEnum.ASSET.getValue())) {                   //影视
            mAssetAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetAdapter);
            mAssetAdapter.setDatas(list.getResult(), 1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //去播放页面,观看影视
                    SKManager.getInstance().go2VodDetailOrBaoTuan(mContext,list.getResult(),position);
                }
            });
            //当总数量小于请求数量时，表示没有下一页
            if (!SKTextUtil.isNull(list.getResult())){
                if (list.getResult().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    SKLog.d("【搜索页面】","获取更多影视");
                    //有下一页,可以加载更多
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            }else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        }
        //加载下一页
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreData(list);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // FFK builds only redraw the app rows. Other builds reload them from the activity's app
        // list, so changes made while paused show.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            //刷新appAdapter
            if (mAppAdapter != null) {
                mAppAdapter.notifyDataSetChanged();
            }
        } else {
            //刷新appAdapter
            if (mAppAdapter != null) {
                // Only the app tab has mAppAdapter, so this does nothing on other tabs.
                mAppAdapter.setDatas(mContext.getApp2Map(SearchMainTypeEnum.APPINFO.getValue()), 1);
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前fragment显示时，判断是否已安装
        if (isVisibleToUser) {
            // This can run before onCreateView; then mAppAdapter is null and nothing happens.
            if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                //刷新appAdapter
                if (mAppAdapter != null) {
                    mAppAdapter.setInstalledApps();
                    mAppAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData(final SearchByCategoryList datas) {
        SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
        searchParameters.setName(datas.getName());
        // The page is advanced before the request. A list on page 1 asks for page 2, and the
        // counter stays at 2 whatever the outcome.
        datas.setPage((datas.getPage() + 1));
        //设置正确的页码
        searchParameters.setPage(datas.getPage());
        searchParameters.setPageSize(20);
        searchParameters.setKeyWord(mContext.getKeyword());
        // Non-FFK builds search the "subscribe" type; FFK builds search "live".
        if (ApplicationUtil.getVersionType() != VersionTypeEnum.FFK) {
            searchParameters.setType("subscribe");
        } else {
            searchParameters.setType("live");
        }
        searchParameters.setField_cityCode(SKServiceAgentConfig.getInstance().getCityCode());
        searchParameters.setTerminalType(TerminalType.TV);
        // The reply arrives through the callback. UI updates go to mHandler as messages and are
        // not made here directly.
        SKSearchEngineAgent.getInstance().searchByCategory(searchParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;
                        if (json != null && json.getResult() != null && json.getResult().size() != 0) {
                            if (json.getResult().get(0).getResult() != null
                                    && json.getResult().get(0).getResult().size() != 0) {
                                //可能没有下一页
                                datas.setPage(json.getResult().get(0).getPage());
                                List<SearchByCategoryBean> list = json.getResult().get(0).getResult();
                                getMoreData(datas, list);
                            } else {
                                mHandler.sendEmptyMessage(HAS_NO_DATA);
                            }

                        } else {
                            mHandler.sendEmptyMessage(HAS_NO_DATA);
                        }
                    } else {
                        // Any failed check, empty reply, exception or request error ends in
                        // HAS_NO_DATA. The footer then shows no more data and stops asking.
                        mHandler.sendEmptyMessage(HAS_NO_DATA);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SKLog.e(TAG,e.toString());
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                }
            }

            @Override
            public void onError(SKError error) {
                SKLog.e(TAG,error.toString());
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void getMoreData(SearchByCategoryList datas, List<SearchByCategoryBean> list) {
        // An empty page ends paging at once.
        if (SKTextUtil.isNull(list)) {
            mHandler.sendEmptyMessage(HAS_NO_DATA);
            return;
        }
        //更新数据
        mContext.getSearchResultMap().get(datas.getName()).getResult().addAll(list);
        if (SearchMainTypeEnum.CHANNEL.getValue().equals(datas.getName())) {//更新频道
            mChannelAdapter.setDatas(mContext.getSearchByCategoryBeans2Map(SearchMainTypeEnum.CHANNEL.getValue()), 1);
        } else if (SearchMainTypeEnum.PROGRAM.getValue().equals(datas.getName())) {//更新节目
            if (SKTextUtil.isNull(mContext.getCurrentPageChannelList())) {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
                return;
            }
            //判断页面并不是添加完成
            if (datas.getPage() > datas.getPageCount()) {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
                return;
            }
            // The activity regroups all programs held so far into its channel list.
            // HAS_GROUP_COMPLETE then makes the handler redraw the program adapter from that list.
            mContext.variesPrograms(mContext.getSearchByCategoryBeans2Map(SearchMainTypeEnum.PROGRAM.getValue()));
            //分组
            mContext.program2ChannelList();
            mHandler.sendEmptyMessage(HAS_GROUP_COMPLETE);
            // Programs return here and skip the page check below; the group-complete message later
            // signals that more may follow.
            return;

        } else if (SearchMainTypeEnum.APPINFO.getValue().equals(datas.getName())) {    //更新App
            mAppAdapter.setDatas(mContext.getApp2Map(SearchMainTypeEnum.APPINFO.getValue()), 1);
        } else if (datas.getName().contains(SearchMainTypeEnum.ASSET.getValue())) {  //更新影视
            mAssetAdapter.setDatas(mContext.getSearchByCategoryBeans2Map(datas.getName()), 1);
        } else {
            // An unknown category name only logs an error, and the page check below still runs.
            SKLog.e(TAG,mContext.getString(R.string.search_error));
        }

        // Paging stops only once the page passes pageCount: page 4 with a pageCount of 3 sends
        // HAS_NO_DATA, but page 3 of 3 sends HAS_MORE_DATA.
        if (datas.getPage() > datas.getPageCount()) {
            //没有下一页了
            mHandler.sendEmptyMessage(HAS_NO_DATA);
        } else {
            mHandler.sendEmptyMessage(HAS_MORE_DATA);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
     * from the network callback therefore reach mLoadMore on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case HAS_MORE_DATA:
                        //有下一页,可以加载更多
                        mLoadMore.loadMoreFinish(false, true);
                        break;
                    case HAS_NO_DATA:   //显示没有下一页
                        // loadMoreFinish(false, false) marks the load done with no further pages,
                        // so the footer shows the no-more text set in onCreateView.
                        mLoadMore.loadMoreFinish(false, false);
                        break;
                    case HAS_GROUP_COMPLETE: //已经将节目分组
                        if (mProgramAdapter != null) {
                            mProgramAdapter.setDatas(mContext.getCurrentPageChannelList(), 1);
                        }
                        // After regrouping, the program adapter is redrawn and a HAS_MORE_DATA
                        // message is posted, leaving the footer open for another page.
                        mHandler.sendEmptyMessage(HAS_MORE_DATA);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 事件监听
     * onDataSynEvent:用于app的下载、安装和卸载状态获取.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // The routing is the same as in the combined list, but it works on this tab's own
        // adapters, which are null unless the tab is of that category.
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == EventAction.STB_ON_INSTALL) {//app下载进度
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // The Double progress is truncated to an int. With status 0, the values 0, 100 and
                // -1 pick the start, done and failed toasts; other values show none.
                int progress = progressDouble.intValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");//包名
                SKLog.d("SearchResultTabFragment.onDataSynEvent : progress:" + progressDouble + ":" + progress + "packageName" +
                        packageNameT + "status:" + status);
                List<AppDetail> result = mContext.getApp2Map(SearchMainTypeEnum.APPINFO.getValue());
                if (!SKTextUtil.isNull(result)) {
                    for (int i = 0; i < result.size(); i++) {
                        String packageName = result.get(i).getAppFilePackage();//包名
                        if (packageName != null && packageNameT != null) {
                            if (packageNameT.equals(packageName)){
                                if (status == 0) {//开始下载
                                    if (progress == 0) {
                                        ToastUtils.showShortToast(R.string.app_start_download);
                                    } else if (progress == 100) {
                                        ToastUtils.showShortToast(R.string.app_download_success);
                                    }else if (progress == -1){
                                        //下载失败
                                        ToastUtils.showShortToast(R.string.app_download_fail);
                                    }
                                } else if (status == 1) {//安装执行到完成
                                    if (progress == 0) {//安装成功更新按钮为已安装  添加app包名
                                        if (mAppAdapter != null) {
                                            // With status 1, progress 0 means the install
                                            // succeeded, so the installed set is re-read for the
                                            // row's button.
                                            mAppAdapter.setInstalledApps();
                                        }
                                    }else if (progress == -1){
                                        //安装失败
                                        ToastUtils.showShortToast(R.string.app_install_fail);
                                    }
                                }

                                //更新状态
                                if (mAppAdapter != null) {
                                    // The app rows redraw on every event for a listed package,
                                    // including progress events that show no toast.
                                    mAppAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }

                }
            } else if (action == EventAction.STB_ON_STATUS) {//app变化状态

                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean  status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");//方法名
                String packageName = (String) map.get("packageName");//包名
                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
                if ("unInstallApp".equals(methodName)) {//卸载
                    if (status) {
                        if (mAppAdapter != null) {
                            //更新list  从list中删除当前app包名  别的地方一起 根据包名更新列表
                            mAppAdapter.setInstalledApps();//重新获取本地已安装的app数据包名
                            // The installed set is refreshed before the removed package is passed
                            // to unInstall, then the rows are redrawn.
                            mAppAdapter.unInstall(packageName);
                            //更新状态
                            mAppAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {//频道
                if (mChannelAdapter != null) {
                    // A channel change reloads the channel rows from the activity's channel beans;
                    // only channel tabs have this adapter.
                    mChannelAdapter.setDatas(mContext.getSearchByCategoryBeans2Map(SearchMainTypeEnum.CHANNEL.getValue
                            ()), 1);
                }
            }
        }
    }
}
