/*
 * Shows every search category together in one list, fed by the host search activity and kept in
 * step with app download, install and uninstall events. When the view is created, the activity's
 * category map goes into a SearchAllAdapter. That adapter also exposes the nested app and channel
 * adapters that the refresh code below updates. Events arrive over EventBus only between onResume
 * and onPause, because the fragment registers and unregisters there. Visibility changes and
 * resumes re-read the device's installed apps, so the app rows reflect changes made while the page
 * was hidden.
 */
package com.velrevel.ffk.search.panel;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrevel.enums.SearchMainTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.search.adapter.SearchAllAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultAllFragment extends Fragment {

    private static final String TAG = "SearchResultAllFragment";
    private View rootView;
    /**
     * Set in onAttach and used for all data: the category map, the app list and the channel list
     * all come from the host activity.
     */
    private SearchMainActivity mContext;
    private ListView mListView;
    private SearchAllAdapter mAllAdapter;
    /**
     * Keyed by category name. Taken from the host activity when the view is built and handed
     * straight to the adapter.
     */
    private Map<String, SearchByCategoryList> mAllMap;//总集合

    public static SearchResultAllFragment newInstance() {
        return new SearchResultAllFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SearchMainActivity; any other activity makes this cast throw
        // ClassCastException.
        mContext = (SearchMainActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // With a null root, the inflater does not apply the container's layout params to the
        // layout root; the pager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_search_all, null);
        mListView = (ListView) rootView.findViewById(R.id.search_all_lv);

        //设置总集合
        mAllMap = mContext.getSearchResultMap();
        // The adapter gets this fragment as well as the activity, unlike the per-category tabs,
        // which build their adapters without it.
        mAllAdapter = new SearchAllAdapter(mContext, SearchResultAllFragment.this);
        mListView.setAdapter(mAllAdapter);
        // The combined list passes 0 as the second argument where the per-category tabs pass 1.
        mAllAdapter.setDatas(mAllMap, 0);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // EventBus throws if the same subscriber registers twice, and onResume can run many times,
        // hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // FFK builds only redraw the rows. Other builds reload the app rows from the activity, so
        // installs made while paused are picked up.
        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            //刷新adapter
            if (mAllAdapter != null) {
                mAllAdapter.notifyDataSetChanged();
            }
        } else {
            //刷新appAdapter
            if (mAllAdapter != null && mAllAdapter.getAppAdapter() != null) {
                // Both adapters can still be null if onResume runs before the view is built or if
                // the combined list has no app section.
                mAllAdapter.getAppAdapter().setDatas(mContext.getApp2Map(SearchMainTypeEnum.APPINFO.getValue()), 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当前fragment显示时，判断是否已安装
        if (isVisibleToUser) {
            // This can be called before onCreateView, so the null checks are needed. The
            // installed-app set is re-read before redrawing so the row buttons match the device.
            if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                //刷新appAdapter
                if (mAllAdapter != null && mAllAdapter.getAppAdapter() != null) {
                    mAllAdapter.getAppAdapter().setInstalledApps();
                    mAllAdapter.getAppAdapter().notifyDataSetChanged();
                }
            }
        }
    }



    /**
     * 事件监听
     * onDataSynEvent:用于app的下载、安装和卸载状态获取.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        // ThreadMode.MAIN delivers on the UI thread, so the toasts and adapter updates below may
        // run directly. Nothing is delivered while paused.
        if (eventAction != null) {
            int action = eventAction.getAction();
            // Progress arrives as a Double and is truncated, so 99.7 becomes 99. With status 0,
            // progress 0 means the download started (later values below 100 show no toast), 100
            // means the download finished and -1 means it failed. With status 1, 0 means installed
            // and -1 means the install failed.
            if (action == EventAction.STB_ON_INSTALL) {//app下载进度
                // The payload is a map with "progress" (Double), "status" (Integer) and
                // "packageName" (String).
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = progressDouble.intValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");//包名
                SKLog.e(TAG + ".onDataSynEvent : progress:" + progressDouble + ":" + progress + "packageName" +
                        packageNameT + "status:" + status);
                // Only events for packages in the activity's app search results react. A package
                // missing from that list gets no toast or redraw.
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
                                        if (mAllAdapter != null && mAllAdapter.getAppAdapter() != null) {
                                            // Re-reads the device's installed packages so the
                                            // app's row turns to its installed state.
                                            mAllAdapter.getAppAdapter().setInstalledApps();
                                        }
                                    }else if (progress == -1){
                                        //安装失败
                                        ToastUtils.showShortToast(R.string.app_install_fail);
                                    }
                                }

                                //更新状态
                                if (mAllAdapter != null && mAllAdapter.getAppAdapter() != null) {
                                    // Runs for every matching event, including mid-download
                                    // progress with no toast, so the row can redraw its download
                                    // state.
                                    mAllAdapter.getAppAdapter().notifyDataSetChanged();
                                }
                            }

                        }
                    }

                }
            } else if (action == EventAction.STB_ON_STATUS) {//app变化状态

                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                // The status here is a Boolean success flag, unlike the Integer phase in the
                // install event.
                Boolean  status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");//方法名
                String packageName = (String) map.get("packageName");//包名
                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
                // Only successful uninstalls are handled; any other method name or a false status
                // is ignored.
                if ("unInstallApp".equals(methodName)) {//卸载
                    if (status) {
                        if (mAllAdapter != null && mAllAdapter.getAppAdapter() != null) {
                            //更新list  从list中删除当前app包名  别的地方一起 根据包名更新列表
                            mAllAdapter.getAppAdapter().setInstalledApps();//重新获取本地已安装的app数据包名
                            // The installed set is refreshed first, then the removed package is
                            // passed to unInstall, and only then are the rows redrawn.
                            mAllAdapter.getAppAdapter().unInstall(packageName);
                            //更新状态
                            mAllAdapter.getAppAdapter().notifyDataSetChanged();
                        }
                    }
                }
            } else if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {//频道
                if (mAllAdapter != null && mAllAdapter.getChannelAdapter() != null) {
                    // A channel change reloads the channel section from the activity's current
                    // channel beans.
                    mAllAdapter.getChannelAdapter().setDatas(mContext.getSearchByCategoryBeans2Map(SearchMainTypeEnum
                            .CHANNEL.getValue()), 0);
                }
            }
        }
    }

    /**
     * 生命周期和事件订阅的跟随
     */
    @Override
    public void onPause() {
        super.onPause();
        //取消事件订阅
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in onResume, so a hidden or paused fragment gets no
            // events.
            EventBus.getDefault().unregister(this);
        }
    }
}
