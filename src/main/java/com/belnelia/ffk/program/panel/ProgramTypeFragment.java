/*
 * Shows a paged grid of live programs for one type id, taken from the fragment arguments.
 * getLivePrograms requests pages of 20. Pull-to-refresh and each onCreateView reload page 1, and
 * load-more appends the next page. Request callbacks update mProgramList and the page counters,
 * then send a message code to mHandler, which switches the empty view, background and refresh and
 * load-more footers and notifies the adapter. mCurrentPageIndex holds the next page to ask for,
 * and mOldPageIndex the value to restore on failure. A 2001 event refreshes the adapter when the
 * DLNA device list switches between isNull and not.
 */
package com.belnelia.ffk.program.panel;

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

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.program.adapter.ProgramItemAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目类型界面
 */
public class ProgramTypeFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private final int REFRESH_DATA_FINISH = 0x0001; // 下拉刷新完成
    private final int LOAD_DATA_FINISH = 0x0002; // 加载更多完成
    private final int REFRESH_DATA_EMPTY = 0x0003; // 下拉刷新后数据为空
    private final int LOAD_DATA_EMPTY = 0x0004; // 加载更多后数据为空
    private final int LOAD_DATA_ERROR = 0x0005; // 加载更多异常
    private final int REFRESH_DATA_FAILED = 0x0006; // 下拉刷新失败

    /**
     * Argument key read in onCreateView; when SKTextUtil.isNull reports its value, no request is
     * made at all.
     */
    public static final String TYPE_ID = "type_id"; // 节目类型id

    private GridViewWithHeaderAndFooter mGridView; // 节目展示列表
    private PtrFrameLayout mPtrFrameLayout; // 下拉刷新容器
    private LoadMoreGridViewContainer mLoadMoreContainer; // 加载更多容器
    private ProgramItemAdapter mProgramItemAdapter; // 适配器
    private ArrayList<LiveProgramsRelate> mProgramList = new ArrayList<LiveProgramsRelate>(); // 节目列表

    private LinearLayout rootView; // 根视图
    private Activity mContext;
    private View emptyView; //空视图
    private String typeId; // 节目类型Id

    /**
     * Next page to request: 0 before any load, 1 while a refresh is pending, then one past the
     * last page appended, so after two pages it is 3.
     */
    private int mCurrentPageIndex; // 当前页数

    /**
     * Value mCurrentPageIndex returns to when a request fails; onLoadMore sets it to the page
     * being fetched, refreshPrograms to the counter before the reset to 1.
     */
    private int mOldPageIndex; // 前一页数

    /**
     * Latest request; cancelled in onDestroy and before each load-more, but not before a refresh.
     */
    private SKAsyncTask asyncTask;

    /**
     * Device list snapshot from onCreate and after each 2001 event, compared with the current list
     * to spot a switch between isNull and not.
     */
    private ArrayList<Device> oldDlnaDeviceList;

    /**
     * The request callbacks make their UI changes only by sending these message codes.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case REFRESH_DATA_FINISH:

                //隐藏空视图显示列表
                if (View.VISIBLE == emptyView.getVisibility())
                {
                    emptyView.setVisibility(View.GONE);
                }
                if (View.GONE == mPtrFrameLayout.getVisibility())
                {
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                }
                // White background marks the list state; the empty states below switch it to
                // color_gray.
                rootView
                        .setBackgroundColor(mContext.getResources().getColor(
                                android.R.color.white));

                mPtrFrameLayout.refreshComplete();
                // Passes true whatever the page size, so a first page shorter than 20 still lets
                // load-more ask for page 2; an empty answer then arrives as LOAD_DATA_EMPTY.
                mLoadMoreContainer.loadMoreFinish(false, true);
                mProgramItemAdapter.notifyDataSetChanged();
                break;

            // With exactly 40 items page 3 is still requested, and an empty page 3 then passes
            // false through LOAD_DATA_EMPTY.
            case LOAD_DATA_FINISH:
                mPtrFrameLayout.refreshComplete();
                // The page size is 20, so a short last page leaves a size not divisible by 20. For
                // example, 47 items pass false and 40 items pass true.
                mLoadMoreContainer.loadMoreFinish(false,
                        mProgramList.size() % 20 == 0 ? true : false);
                mProgramItemAdapter.notifyDataSetChanged();

                break;

            case REFRESH_DATA_EMPTY:
                //空视图处理逻辑
                mProgramList.clear();
                // Clearing before notifying means a refresh that finds nothing drops any items
                // shown earlier.
                mProgramItemAdapter.notifyDataSetChanged();
                //显示空视图隐藏列表
                if (View.GONE == emptyView.getVisibility())
                {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (View.VISIBLE == mPtrFrameLayout.getVisibility())
                {
                    mPtrFrameLayout.setVisibility(View.GONE);
                }
                rootView.setBackgroundColor(mContext.getResources().getColor(
                        R.color.color_gray));

                mPtrFrameLayout.refreshComplete();
                mLoadMoreContainer.loadMoreFinish(false, true);

                break;

            // mCurrentPageIndex was not advanced for an empty page, so the counter still points at
            // that page.
            case LOAD_DATA_EMPTY:
                mPtrFrameLayout.refreshComplete();
                mLoadMoreContainer.loadMoreFinish(false, false);
                break;

            case REFRESH_DATA_FAILED:
            	// A failed refresh keeps the existing items: with items shown only the header
            	// reports failure; with none the empty view appears as in REFRESH_DATA_EMPTY, but
            	// without clearing.
            	if (mProgramList.isEmpty()) {
            		//空视图处理逻辑
            		//显示空视图隐藏列表
            		if (View.GONE == emptyView.getVisibility())
            		{
            			emptyView.setVisibility(View.VISIBLE);
            		}
            		if (View.VISIBLE == mPtrFrameLayout.getVisibility())
            		{
            			mPtrFrameLayout.setVisibility(View.GONE);
            		}
            		rootView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
            	}else {
            		mPtrFrameLayout.refreshFailed();
            	}
            		
            	break;
            case LOAD_DATA_ERROR:
                mPtrFrameLayout.refreshComplete();
                // onError already restored mCurrentPageIndex to the page that failed, so a later
                // load-more asks for that same page again.
                mLoadMoreContainer.setHasMore(true);
                mLoadMoreContainer.loadMoreError(5, "");
                break;
            }
        }
    };

    /**
     * The bundle must carry the arguments, since onCreateView calls getArguments() without a null
     * check.
     */
    public static ProgramTypeFragment newInstance(Bundle bundle)
    {
        ProgramTypeFragment mProgramTypeFragment = new ProgramTypeFragment();
        mProgramTypeFragment.setArguments(bundle);
        return mProgramTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The views are built here with no parent, not in onCreateView, so rootView and the list
        // outlive a recreated view and onCreateView just returns the same rootView.
        rootView = (LinearLayout) View.inflate(mContext,
                R.layout.fragment_program, null);
        mPtrFrameLayout = (PtrFrameLayout) rootView
                .findViewById(R.id.load_more_grid_view_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) rootView
                .findViewById(R.id.load_more_grid_view);
        mLoadMoreContainer = (LoadMoreGridViewContainer) rootView
                .findViewById(R.id.load_more_grid_view_container);

        mLoadMoreContainer.useDefaultFooter();

        mLoadMoreContainer.setNoMoreDataStr(mContext.getResources().getString(
                R.string.cube_views_load_more_loaded_no_more_program));
        
        mProgramItemAdapter = new ProgramItemAdapter(mContext, mProgramList);
        mGridView.setAdapter(mProgramItemAdapter);
        mGridView.setOnItemClickListener(this);

        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
        {
            @Override
            public void onLoadMore(LoadMoreContainer mLoadMoreContainer)
            {
                // Blocks load-more before any refresh (0) and while one is pending (1), since only
                // a successful page 1 raises the counter to 2.
                if (mCurrentPageIndex > 1)
                {
                    // Storing the page being fetched makes onError restore the same value, so a
                    // retry stays on that page.
                    mOldPageIndex = mCurrentPageIndex;
                    getLivePrograms(mCurrentPageIndex, false);
                }
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header)
            {
                // Pulling is refused when there is no network type; otherwise the grid, not the
                // content argument, decides whether it is at the top.
                if (NetworkUtil.getNetworkType(mContext) != null)
                {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                            mGridView, header);
                } else
                {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                refreshPrograms();

            }
        });

        emptyView = rootView.findViewById(R.id.program_empty_view);

        // Baseline for onEventMainThread; the registration that follows is undone only in
        // onDestroy.
        oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();

        // 注册订阅者，用于接收EventBus中的消息
        BaseApplication.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {

        // Each onCreateView call with a type id reloads page 1 into the kept list.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID)))
        {
            typeId = getArguments().getString(TYPE_ID);

            refreshPrograms();
        }
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume with items scrolls the grid back to the first item.
        if (mProgramList != null && !mProgramList.isEmpty())
        {
            mGridView.setSelection(0);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (asyncTask != null)
        {
            asyncTask.cancel(true);
        }
        //取消订阅
        BaseApplication.eventBus.unregister(this);
    }

    /**
     * 刷新节目列表
     */
    private void refreshPrograms()
    {
        // Saving the counter lets a failed refresh restore it: with two pages loaded (counter 3) a
        // failure puts it back to 3, so load-more continues after the items still shown.
        mOldPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = 1;
        getLivePrograms(mCurrentPageIndex, true);
    }

    /**
     * 通过IEPG SDK获取节目信息
     *
     * @param pageIndex 页数
     */
    private void getLivePrograms(final int pageIndex, final boolean isRefresh)
    {
        GetLiveProgramsParameters parameters = new GetLiveProgramsParameters();
        parameters.setTypeId(typeId);
        parameters.setPageSize(20);
        // Uses mCurrentPageIndex, which equals pageIndex at call time; pageIndex is kept to
        // recognise the response later.
        parameters.setCurPage(mCurrentPageIndex);
        // Only load-more cancels the previous task; a refresh lets an older load-more run and
        // relies on the pageIndex check to drop its answer.
        if (asyncTask != null && mCurrentPageIndex > 1)
        {
            asyncTask.cancel(true);
        }
        asyncTask = SKDepgAgent.getInstance().getLivePrograms(parameters, new RequestListener()
        {

            @Override
            public void onComplete(BaseJsonBean jsonBean)
            {
                super.onComplete(jsonBean);
                // Drops stale answers: if a refresh reset the counter to 1 while page 3 was
                // loading, the page-3 response no longer matches and is ignored.
                if (pageIndex == mCurrentPageIndex)
                {
                    try
                    {
                        if (jsonBean != null)
                        {
                            // A false result from checkResult is treated the same as an empty
                            // page.
                            boolean bol = BaseJsonBean.checkResult(mContext,
                                    jsonBean);
                            if (bol)
                            {
                                GetLiveProgramsJson result = (GetLiveProgramsJson) jsonBean;
                                List<LiveProgramsRelate> programList = result
                                        .getLiveResult();
                                if (SKTextUtil.isNull(programList))
                                {
                                    // A counter below 2 means this answer is page 1, a refresh, so
                                    // an empty page shows the empty view; later pages only close
                                    // load-more.
                                    if (mCurrentPageIndex < 2)
                                    {
                                        mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                    } else
                                    {
                                        mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                    }
                                } else
                                {
                                    if (mCurrentPageIndex < 2)
                                    {
                                        // Page 1 replaces the list and moves the counter from 1 to
                                        // 2; later pages append, so page 2 raises it to 3.
                                        mProgramList.clear();
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                                    } else
                                    {
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                                    }
                                }

                            } else
                            {
                                if (mCurrentPageIndex < 2)
                                {
                                    mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                } else
                                {
                                    mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                }
                            }
                        } else
                        {
                            // A null response is handled like an empty result.
                            if (mCurrentPageIndex < 2)
                            {
                                mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                            } else
                            {
                                mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                            }
                        }
                    } catch (Exception e)
                    {
                        // Exceptions are only logged here, and no message is sent to mHandler.
                        SKLog.e(e);
                    }
                }
            }

            @Override
            public void onError(SKError error)
            {
                super.onError(error);
                // Same stale check as onComplete, so an outdated failure neither restores the
                // counter nor touches the UI.
                if (pageIndex != mCurrentPageIndex)
                {
                    return;
                }

                mCurrentPageIndex = mOldPageIndex;
                // isRefresh, not the counter, picks the message, since the counter was just
                // restored and may no longer be 1.
                if (isRefresh)
                {
                    mHandler.sendEmptyMessage(REFRESH_DATA_FAILED);
                } else
                {
                    mHandler.sendEmptyMessage(LOAD_DATA_ERROR);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // Positions past the last program, for example position 5 with five programs, start
        // nothing.
        if (position <= mProgramList.size() - 1)
        {
            LiveProgramsRelate programInfo = mProgramList.get(position);

            Intent intent = new Intent(mContext, TVDetailsActivity.class);

            String name = programInfo.getChannelName();
            String resourceCode = programInfo.getChannelId();
            String logo_url = programInfo.getChannelLogo();

            // The chosen program's channel name, id, logo and other ids travel to
            // TVDetailsActivity as string-keyed extras.
            intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
            intent.putExtra("com.belnelia.ffk.live.name", name);
            intent.putExtra("com.belnelia.ffk.live.logo_url", logo_url);
            intent.putExtra("com.belnelia.ffk.live.ts_id", programInfo.getTsID());
            intent.putExtra("com.belnelia.ffk.live.network_id",
                    programInfo.getNetworkID());
            intent.putExtra("com.belnelia.ffk.live.service_id",
                    programInfo.getServiceID());
            intent.putExtra("com.belnelia.ffk.live.program_id",
                    programInfo.getProgramId());
            intent.putExtra("com.belnelia.ffk.live.logic_number",
                    programInfo.getLogicNumber());

            startActivity(intent);
        }

    }

    public void onEventMainThread(EventAction eventAction)
    {
        // 2001: DLNA设备列表变化
        if (eventAction != null
                && eventAction.getAction() == 2001)
        {
            // The adapter is refreshed only when the device list switches between isNull and not;
            // changes where both lists are not isNull cause no refresh.
            if (!SKTextUtil.isNull(oldDlnaDeviceList)
                    && SKTextUtil.isNull(DLNAManager.getInstance()
                    .getDLNADeviceList()))
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mProgramItemAdapter != null)
                        {
                            mProgramItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else if (SKTextUtil.isNull(oldDlnaDeviceList)
                    && !SKTextUtil.isNull(DLNAManager.getInstance()
                    .getDLNADeviceList()))
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mProgramItemAdapter != null)
                        {
                            mProgramItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // The snapshot is renewed on every 2001 event, refreshed or not, so the next event
            // compares with the latest list.
            oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
        }
    }
}
