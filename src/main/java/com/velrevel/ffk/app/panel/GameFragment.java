/*
 * Shows one category of apps as a paged list with pull-to-refresh and load-more, and keeps its
 * rows in step with download, install and uninstall events. onCreate reads the category id from
 * the arguments, and onCreateView builds the views, wires the listeners and requests the first
 * page. Refresh and load-more both go through getNetData, whose callback merges the results into
 * mAppDatas and posts a message to mHandler. That handler is the only place that pushes the list
 * into the adapter and toggles the no-data layout. The EventBus subscription lasts from onResume
 * to onPause, and onDestroy cancels the request and drops pending messages.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.app.adapter.AppAdapter;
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
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends Fragment {
    private static final String TAG = "GameFragment";

    /**
     * Message code for mHandler that shows the merged list and closes the footer; NO_DATA below
     * must keep a different value.
     */
    private static final int REFRESH_BOOKMARK_FINISH = 0;
    public static final String TYPE_ID = "TYPE_ID";//分类id

    /**
     * A 1-based page number, reset to 1 on pull-to-refresh and advanced only after a page returns
     * rows, so an empty or failed page is requested again on the next load-more.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Taken from each successful response and compared with the current page to derive mHasMore.
     */
    private int mTotalPage = 1;
    private static final int LIMIT = 20;//每一页
    private String categoryID;//分类id

    /**
     * Holds only the latest request, because each getNetData call overwrites it; onDestroy cancels
     * just that one.
     */
    private AsyncTask mAsyncTask;
    /**
     * Rows of every page loaded so far; it is cleared only when page 1 returns rows or returns
     * nothing.
     */
    private List<AppDetail> mAppDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Handed to the load-more footer to decide whether further loads are offered.
     */
    private boolean mHasMore = true;

    private AppAdapter mAdapter;
    private ListView mAppListView;
    private View mLayoutNodata;
    private TextView mTvNoDataTip;
    private final int NO_DATA = 291;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;


    public static GameFragment newInstance(Bundle bundle) {
        GameFragment fragment = new GameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the isNull check rejects the argument, categoryID stays null and every request
        // carries a null type id.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID))) {
            categoryID = getArguments().getString(TYPE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.app_game1, null);
        mAppListView = (ListView) view.findViewById(R.id.listview_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setContext(mContext);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr("");
        mLayoutNodata = view.findViewById(R.id.app_no_data);

        mTvNoDataTip = (TextView) view.findViewById(R.id.tv_no_data_tip);
        mTvNoDataTip.setText(getString(R.string.app_list_no_data));

        // Order matters: the adapter must exist before getNetData, because the handler calls
        // mAdapter.setApps when the response arrives, and the listeners are wired before the first
        // load.
        initAdapterData();
        setListener();
        getNetData();
        SKLog.d(TAG, "onCreateView()  " + categoryID);
        return view;
    }

    private void initAdapterData() {
        mAdapter = new AppAdapter(mContext);
        mAppListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        SKLog.d(TAG, "onResume()  " + categoryID);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On returning to the fragment, the rows already loaded are pushed to the adapter again
        // without a new request.
        if (!SKTextUtil.isNull(mAppDatas)) {
            mAdapter.setApps(mAppDatas);
        }
    }

    private void setListener() {
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getNetData();
            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check uses mAppListView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 before the request makes the response replace mAppDatas
                // instead of appending to it.
                mCurrentPageIndex = 1;
                getNetData();
            }
        });

        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AppDetailActivity.class);
                // Without an adapter the detail screen still opens, but with no extras.
                if (mAdapter != null) {
                    AppDetail info = mAdapter.getItem(position);
                    intent.putExtra("appId", info.getAppId());
                    intent.putExtra("categoryID", categoryID);
                    intent.putExtra("packageName", info.getAppFilePackage());
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment; every adapter and no-data change goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BOOKMARK_FINISH:
                    // The no-data layout is only hidden here, never shown, so a layout shown by
                    // NO_DATA stays visible until rows arrive.
                    if (!mAppDatas.isEmpty()) {
                        mLayoutNodata.setVisibility(View.GONE);
                    }
                    mAdapter.setApps(mAppDatas);
                    mLoadMoreListViewContainer.loadMoreFinish(false, mHasMore);
                    break;
                case NO_DATA:
                    // An empty first page clears any rows from earlier loads before showing the
                    // no-data layout.
                    mAppDatas.clear();
                    mAdapter.setApps(mAppDatas);
                    mLayoutNodata.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void getNetData() {
        AppInfoParameters parameters = new AppInfoParameters();
        parameters.setTypeId(categoryID);
        // The page number itself is sent as the start value: the third load sends start 3 with
        // limit 20.
        parameters.setStart(mCurrentPageIndex);
        parameters.setLimit(LIMIT);
        parameters.setTerminalType(TerminalType.TV);
        parameters.setDetail(0);
        mAsyncTask = SKAppStoreAgent.getInstance().getAppsBYTypeId(null, parameters, HttpMethod.GET,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // Closed first, so the refresh header ends on every outcome of the
                        // response.
                        mPtrFrameLayout.refreshComplete();
                        AppInfoJson bean = (AppInfoJson) jsonBean;
                        // With a null bean or result object the list and the page index stay as
                        // they were; only the header and the footer are reset.
                        if (bean != null && bean.getResultObject() != null) {
                            mTotalPage = bean.getResultObject().getTotalPage();
                            // Computed before the index advances: page 2 of 3 gives true, and page
                            // 3 of 3 gives false.
                            mHasMore = mCurrentPageIndex < mTotalPage;
                            List<AppDetail> apps = bean.getResultObject().getResultList();
                            if (!SKTextUtil.isNull(apps)) {
                                // Page 1 replaces the rows of earlier loads; later pages append to
                                // them.
                                if (mCurrentPageIndex == 1) {
                                    mAppDatas.clear();
                                }
                                mAppDatas.addAll(apps);
                                mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                                mCurrentPageIndex++;
                            } else if (mCurrentPageIndex == 1) {
                                mHandler.sendEmptyMessage(NO_DATA);
                            } else {
                                mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                            }
                        } else {
                            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        mPtrFrameLayout.refreshComplete();
                        // On error the list and mHasMore keep their previous values; only the
                        // header and the footer close.
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            // download / install progress of an app
            if (action == EventAction.STB_ON_INSTALL) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // The cast truncates, so 99.9 becomes 99; a toast appears only for exactly 0, 100
                // or -1.
                int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                if (mAppDatas != null) {
                    // Every row with a matching package reacts, so duplicate rows show the same
                    // toast more than once.
                    for (int i = 0; i < mAppDatas.size(); i++) {
                        String packageName = mAppDatas.get(i).getAppFilePackage();
                        if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                            // Status 0 toasts the download start, success or failure according to
                            // progress; status 1 refreshes the installed set at progress 0 or
                            // toasts an install failure at -1.
                            if (status == 0) {
                                if (progress == 0) {
                                    ToastUtils.showShortToast(R.string.app_start_download);
                                } else if (progress == 100) {
                                    ToastUtils.showShortToast(R.string.app_download_success);
                                } else if (progress == -1) {
                                    ToastUtils.showShortToast(R.string.app_download_fail);
                                }
                            } else if (status == 1) {
                                if (progress == 0) {
                                    if (mAdapter != null) {
                                        mAdapter.setInstalledApps();
                                    }
                                } else if (progress == -1) {
                                    ToastUtils.showShortToast(R.string.app_install_fail);
                                }
                            }
                            // Each matching row triggers a redraw, even when no toast was shown.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (action == EventAction.STB_ON_STATUS) {
                // result of an app management call, e.g. uninstall
                Map<String, Object> map = (Map) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                Log.d("GameFragment", "onEvent :status:" + status + "methodName:" + methodName
                        + "packageName:" + packageName);

                if ("unInstallApp".equals(methodName)) {
                    // Only a successful uninstall changes the adapter: it refreshes the installed
                    // set, drops the package, then redraws.
                    if (status) {
                        mAdapter.setInstalledApps();
                        mAdapter.unInstall(packageName);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {
                // Any other change of this kind only redraws the rows.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the guarded register in onResume, so events posted while the fragment is
        // paused are not received.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        // Removes pending list and no-data messages so they cannot touch the views after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
