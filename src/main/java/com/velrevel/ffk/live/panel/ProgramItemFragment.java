/*
 * Shows the live programs of one category in a grid, with pull-to-refresh and paged load-more of
 * 20 items per page. The views are built once in onCreate and returned from onCreateView, where a
 * non-empty TYPE_ID argument starts the first refresh. getLivePrograms requests a page, and its
 * callback checks that the page is still current. The callback then updates the shared
 * mProgramList and mCurrentPageIndex and posts a message code to mHandler. The handler updates the
 * adapter, the empty view, the pull header and the load-more footer. EventBus events for device
 * changes, and the other action it handles, rebind the adapter to mProgramList.
 */
package com.velrevel.ffk.live.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.adapter.ProgramItemAdapter;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKDepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.LiveProgramsRelate;
import com.velrevel.transport.iepg.request.GetLiveProgramsParameters;
import com.velrevel.transport.iepg.response.GetLiveProgramsJson;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 节目导视栏目内容
 */
public class ProgramItemFragment extends Fragment implements AdapterView.OnItemClickListener{

    public static final String TYPE_ID = "type_id";
    /**
     * mContext is captured in onCreate and later used for inflation, resources and the detail
     * Intent.
     */
    private Activity mContext;
    private LinearLayout rootView;
    private PtrFrameLayout mPtrFrameLayout;
    private GridViewWithHeaderAndFooter mGridView;
    private LoadMoreGridViewContainer mLoadMoreContainer;
    private ProgramItemAdapter mProgramItemAdapter;
    private String typeId;
    private SKAsyncTask asyncTask;
    /**
     * Holds the next page to request. It is 1 during a refresh and rises by one after each page
     * that returns data.
     */
    private int mCurrentPageIndex;
    private View emptyView;
    /**
     * Holds the page index saved before a request, which is put back if that request fails.
     */
    private int mOldPageIndex;
    /**
     * Snapshot of the DLNA device list, compared against the current list on each device-update
     * event.
     */
    private List<Device> oldDlnaDeviceList;

    public static ProgramItemFragment newInstance(Bundle bundle){
        ProgramItemFragment programItemFragment = new ProgramItemFragment();
        programItemFragment.setArguments(bundle);
        return programItemFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The root view is inflated here without a parent, so the same view instance is returned
        // by every onCreateView call.
        rootView = (LinearLayout) View.inflate(mContext, R.layout.fragment_program, null);
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.load_more_grid_view);
        mLoadMoreContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.load_more_grid_view_container);
        mLoadMoreContainer.useDefaultFooter();
        mLoadMoreContainer.setNoMoreDataStr(mContext.getResources().getString(R.string.cube_views_load_more_loaded_no_more_program));
        // init
        mProgramItemAdapter = new ProgramItemAdapter(mContext);
        mGridView.setAdapter(mProgramItemAdapter);
        mGridView.setOnItemClickListener(this);
        // 加载更多监听
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more does nothing until the first refresh has returned data and advanced
                // the index past 1. The current index is saved so that an error can restore it.
                if(mCurrentPageIndex>1){
                    mOldPageIndex = mCurrentPageIndex;
                    getLivePrograms(mCurrentPageIndex,false);
                }
            }
        });
        // 刷新下拉监听
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // 在没有网络的情况下，禁用下拉刷新功能
                return NetworkUtil.getNetworkType(mContext) != null
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshPrograms();
            }
        });

        emptyView = rootView.findViewById(R.id.program_empty_view);
        // The device snapshot is taken before EventBus registration, so the first device-update
        // event has a baseline to compare with.
        oldDlnaDeviceList = DlnaDeviceManager.getInstance().getDeviceList();
        // The check is needed because onResume also registers. The subscription stays active until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A refresh runs on every view creation that has a non-empty type id, so returning to the
        // fragment reloads page 1.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID))) {
            typeId = getArguments().getString(TYPE_ID);
            refreshPrograms();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request and unregistering keep callbacks and events from reaching
        // this fragment after it is destroyed.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新操作
     */
    private void refreshPrograms(){
        // The old index is saved first, so a failed refresh puts back the previous paging
        // position. For example, if index 3 is saved and the request then fails, onError sets the
        // index back from 1 to 3.
        mOldPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = 1;
        getLivePrograms(mCurrentPageIndex,true);
    }

    private void getLivePrograms(final int pageIndex, final boolean isRefresh){
        SKLog.d("【直播页面,节目导视栏目】","获取按分类的所有频道节目 ");
        GetLiveProgramsParameters parameters = new GetLiveProgramsParameters();
        parameters.setTypeId(typeId);
        parameters.setPageSize(20);
        // The request reads the field, not pageIndex. Every call shown passes the field's current
        // value, so the two are equal when the request is sent.
        parameters.setCurPage(mCurrentPageIndex);

        // An earlier request is cancelled only for load-more pages. During a refresh, an older
        // reply is dropped instead by the pageIndex check in the callbacks.
        if(asyncTask != null && mCurrentPageIndex > 1){
            asyncTask.cancel(true);
        }

        asyncTask = SKDepgAgent.getInstance().getLivePrograms(parameters,new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A reply is applied only if its page is still the current one. For example, a
                // reply for page 3 that arrives after a refresh has reset the index to 1 is
                // ignored.
                if(pageIndex == mCurrentPageIndex) {
                    try {
                        if (jsonBean != null) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                GetLiveProgramsJson result = (GetLiveProgramsJson) jsonBean;
                                List<LiveProgramsRelate> programList = result.getLiveResult();
                                if (SKTextUtil.isNull(programList)) {
                                    // An index below 2 means this request was the page-1 refresh,
                                    // so an empty result empties the whole list. On later pages,
                                    // an empty result only ends load-more.
                                    if (mCurrentPageIndex < 2) {
                                        mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                    } else {
                                        mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                    }
                                } else {
                                    if (mCurrentPageIndex < 2) {
                                        mProgramList.clear();
                                        // The index is advanced before the messages are posted.
                                        // After the first page it is 2, so the next load-more asks
                                        // for page 2.
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        // The handler reads mProgramList directly and ignores
                                        // msg.obj, so both of these messages lead to the same
                                        // update.
                                        mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                                        mHandler.obtainMessage(REFRESH_DATA_FINISH, mProgramList).sendToTarget();
                                    } else {
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                                    }
                                }
                            } else {
                                if (mCurrentPageIndex < 2) {
                                    mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                } else {
                                    mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                }
                            }
                        } else {
                            if (mCurrentPageIndex < 2) {
                                mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                            } else {
                                mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                            }
                        }
                    } catch (Exception e){
                        // Exceptions are only logged; no message is posted, so the pull header and
                        // footer get no completion call from this reply.
                        SKLog.e(e);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                if (pageIndex != mCurrentPageIndex) {
                    return;
                }
                // If a reply is still current, the index goes back to its value from before the
                // request. Whether the user is told the refresh or the load-more failed depends on
                // isRefresh, not on the index.
                mCurrentPageIndex = mOldPageIndex;
                if(isRefresh){
                    mHandler.sendEmptyMessage(REFRESH_DATA_FAILED);
                }else{
                    mHandler.sendEmptyMessage(LOAD_DATA_ERROR);
                }
            }
        });
    }

    /**
     * These message codes are local to this fragment's handler.
     */
    private final int REFRESH_DATA_FINISH = 1;
    private final int LOAD_DATA_FINISH = 2;
    private final int REFRESH_DATA_EMPTY = 3;
    private final int LOAD_DATA_EMPTY = 4;
    private final int LOAD_DATA_ERROR = 5;
    private final int REFRESH_DATA_FAILED = 6;

    /**
     * This single list is shared by the request callback, the handler, the adapter and
     * onItemClick. It is filled in place and never replaced.
     */
    private ArrayList<LiveProgramsRelate> mProgramList = new ArrayList<>();

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_DATA_FINISH:
                    if(emptyView.getVisibility()==View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if(View.GONE == mPtrFrameLayout.getVisibility()){
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    }
                    // The white background is set in every branch that changes whether the grid or
                    // the empty view is shown.
                    rootView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                    mPtrFrameLayout.refreshComplete();
                    // After a refresh, the footer is always reset to say that more pages may
                    // follow, whatever the page size.
                    mLoadMoreContainer.loadMoreFinish(false, true);
                    mProgramItemAdapter.setData(mProgramList);
                    break;
                case REFRESH_DATA_FAILED:
                    // A failed refresh shows the empty view only if nothing was loaded before.
                    // Otherwise the existing items stay, and only the pull header reports the
                    // failure.
                    if(mProgramList.isEmpty()){
                        if(emptyView.getVisibility()==View.GONE) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if(View.VISIBLE == mPtrFrameLayout.getVisibility()){
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                        rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    }else{
                        mPtrFrameLayout.refreshFailed();
                    }
                    break;
                case LOAD_DATA_FINISH:
                    mPtrFrameLayout.refreshComplete();
                    // More pages are assumed only when the total count is a multiple of 20. For
                    // example, 40 items give true and 37 items give false.
                    boolean hasMore = (mProgramList.size() % 20 == 0);
                    mLoadMoreContainer.loadMoreFinish(false, hasMore);
                    mProgramItemAdapter.setData(mProgramList);
                    break;
                case REFRESH_DATA_EMPTY:
                    mProgramList.clear();
                    mProgramItemAdapter.setData(mProgramList);
                    if(View.GONE == emptyView.getVisibility()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if(View.VISIBLE == mPtrFrameLayout.getVisibility()){
                        mPtrFrameLayout.setVisibility(View.GONE);
                    }
                    rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreContainer.loadMoreFinish(false, true);
                    break;
                case LOAD_DATA_EMPTY:
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreContainer.loadMoreFinish(false, false);
                    break;
                case LOAD_DATA_ERROR:
                    mPtrFrameLayout.refreshComplete();
                    // The footer is marked as having more data before the error is reported on it.
                    mLoadMoreContainer.setHasMore(true);
                    mLoadMoreContainer.loadMoreError(5,"");
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is ignored for positions beyond the data, such as a header or footer cell of
        // the grid.
        if(position <= mProgramList.size() - 1) {
            LiveProgramsRelate programInfo = mProgramList.get(position);
            Intent intent = new Intent(mContext, TVDetailsActivity.class);
            String channelName = programInfo.getChannelName();
            String resourceCode = programInfo.getChannelId();
            String localPath = programInfo.getChannelLogo();
            // These extra keys and values are what TVDetailsActivity receives for the chosen
            // channel.
            intent.putExtra("com.velrevel.ffk.live.resourceCode", resourceCode);
            intent.putExtra("com.velrevel.ffk.live.name", channelName);
            intent.putExtra("com.velrevel.ffk.live.logo_url", localPath);
            intent.putExtra("com.velrevel.ffk.live.ts_id", programInfo.getTsID());
            intent.putExtra("com.velrevel.ffk.live.network_id", programInfo.getNetworkID());
            intent.putExtra("com.velrevel.ffk.live.service_id", programInfo.getServiceID());
            intent.putExtra("com.velrevel.ffk.live.logic_number", programInfo.getLogicNumber());
            intent.putExtra("com.velrevel.ffk.live.customer_types", programInfo.getCustomTypes());
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction){
        if (eventAction != null) {
            int action = eventAction.getAction();
            switch (action){
                case EventAction.EVENTBUS_DEVICE_UPDATE:
                    // The adapter is rebound only when the device list goes from non-empty to
                    // empty or from empty to non-empty. Other changes only update the snapshot.
                    if (!SKTextUtil.isNull(oldDlnaDeviceList)
                            && SKTextUtil.isNull(DlnaDeviceManager.getInstance().getDeviceList())){
                        // The rebind is posted to mHandler, so it runs after any data messages
                        // already queued on the handler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mProgramItemAdapter){
                                    mProgramItemAdapter.setData(mProgramList);
                                }
                            }
                        });
                    }else if (SKTextUtil.isNull(oldDlnaDeviceList)
                            && !SKTextUtil.isNull(DlnaDeviceManager.getInstance().getDeviceList())){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mProgramItemAdapter){
                                    mProgramItemAdapter.setData(mProgramList);
                                }
                            }
                        });
                    }
                    oldDlnaDeviceList = DlnaDeviceManager.getInstance().getDeviceList();
                    break;
                // For this action, the adapter is rebound at once, without checking the device
                // list.
                case EventAction.MMK_CUROPENDONTVOBJ_CHANGE:
                    if (null != mProgramItemAdapter){
                        mProgramItemAdapter.setData(mProgramList);
                    }
                    break;
            }
        }
    }
}
