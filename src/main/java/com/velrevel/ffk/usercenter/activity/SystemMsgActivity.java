/*
 * Shows the push messages stored in the local database as a pull-to-refresh list and opens the
 * screen each message points to. initData builds the list, adapter and refresh and load-more
 * handlers, then getMsg reloads the whole message table into mSelfMsgList and hands it to
 * SystemMsgAdapter, switching between the list and an empty-state layout. getMsg runs again on
 * every onResume, on a pull-down when a network is present, and on each SELF_MESSAGE_NEW_SYSTEM
 * event; onResume and that event also reset the "HAS_NEW_SYSTEM_MSG" preference to 0. Tapping a
 * row opens a live-channel or app detail screen by message type, then marks the message read.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrevel.db.DbUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.PushMsgTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrDefaultHandler;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.usercenter.adapter.SystemMsgAdapter;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息界面 activity
 */
public class SystemMsgActivity extends BaseActivity {

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    /**
     * Shared by getMsg and the click listener; the listener reads row i from this list, which
     * assumes the adapter shows entries in this list's order.
     */
    private List<PushMessageInfo> mSelfMsgList;
    private SystemMsgAdapter mSystemMsgAdapter;
    private LinearLayout mMsgEmpty; // 暂无消息控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so any view lookup made during the superclass
        // call finds this screen's views.
        setContentView(R.layout.activity_system_msg);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除 主界面的系统消息 提示小图标
        SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", 0);
        // Reloads on every return to the screen; getMsg depends on mSelfMsgList and the adapter
        // that initData creates.
        getMsg(true);

    }

    @Override
    protected void initView() {

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrClassicFrameLayout.setContext(mActivity);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) findViewById(R.id.msg_content_listview);
        mMsgEmpty = (LinearLayout) findViewById(R.id.self_msg_ll_null);


    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.system_msg));
    }

    @Override
    protected void initData() {

        mSelfMsgList = new ArrayList<PushMessageInfo>();
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer
                .setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_msg));
        mSystemMsgAdapter = new SystemMsgAdapter(this);
        mListView.setAdapter(mSystemMsgAdapter);

        // Load-more queries nothing: 200 ms after the footer fires, it ends any refresh, finishes
        // loading with the flags (false, false) and redraws the current data.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrClassicFrameLayout.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        mSystemMsgAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });

        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list can scroll no further up; this is measured
                // on mListView rather than the passed content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // With no network type reported, the pull ends at once without reloading.
                if (NetworkUtil.getNetworkType(mActivity) == null) {
                    mPtrClassicFrameLayout.refreshComplete();
                    return;
                }
                getMsg(true);

            }
        });

        getMsg(true);
    }

    /**
     * 从本地数据库中获取系统消息
     * @param isRefresh, 表示是否是刷新
     */
    public void getMsg(boolean isRefresh) {
        SKLog.d("【系统消息】", "从本地数据库中获取系统消息");

        // true replaces the list contents with a fresh query; false appends the full query result
        // after the current entries without removing any.
        if (isRefresh) {
            mSelfMsgList.clear();
            mSelfMsgList.addAll(DbUtils.pushMsgDBHelper.querryAllMsg());
        } else {
            mSelfMsgList.addAll(DbUtils.pushMsgDBHelper.querryAllMsg());
        }
        // An empty result swaps in mMsgEmpty and hides the whole refresh frame, leaving the
        // adapter's data as it was.
        if (SKTextUtil.isNull(mSelfMsgList)) {
            mMsgEmpty.setVisibility(View.VISIBLE);
            mPtrClassicFrameLayout.setVisibility(View.GONE);

        } else {

            // Visibility is restored here, so a non-empty reload after an empty one brings the
            // list back.
            if (mMsgEmpty.getVisibility() == View.VISIBLE) {
                mMsgEmpty.setVisibility(View.GONE);
            }
            if (mPtrClassicFrameLayout.getVisibility() == View.GONE) {
                mPtrClassicFrameLayout.setVisibility(View.VISIBLE);

            }

            // Ends a pull in progress; the second loadMoreFinish flag is true after a refresh and
            // false after an append.
            mPtrClassicFrameLayout.refreshComplete();
            if (isRefresh) {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }

            // The adapter receives the same list instance the click listener reads from.
            mSystemMsgAdapter.setDatas(mSelfMsgList);
        }

    }

    @Override
    protected void setListener() throws Exception {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes mSelfMsgList directly; this class adds no header view to the
                // ListView, so row and list positions line up.
                String channelId = mSelfMsgList.get(i).getChannelID();
                String name = mSelfMsgList.get(i).getTitle();
                String localPath = mSelfMsgList.get(i).getChannelPath();
                String msgId = mSelfMsgList.get(i).getMsgId();
                String appId = mSelfMsgList.get(i).getAppId();
                String customTypes = mSelfMsgList.get(i).getCustomTypes();

                Intent intent = new Intent();
                // A live-program message opens a channel screen only when the channel ID, title
                // and channel path all pass SKTextUtil.isNull. The FFK version type picks
                // TVDetailsActivity and any other type picks TvDetailActivity. The channel path is
                // sent under the logo_url key.
                if (mSelfMsgList.get(i).getType() == PushMsgTypeEnum.LIVE_PROGRAM.getValue()) {

                    if (!SKTextUtil.isNull(channelId) && !SKTextUtil.isNull(name) && !SKTextUtil.isNull(localPath)) {
                        SKLog.d("【系统消息】", "跳转至直播详情页");
                        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
                            intent.setClass(SystemMsgActivity.this, TVDetailsActivity.class);
                        } else {
                            intent.setClass(SystemMsgActivity.this, TvDetailActivity.class);
                        }
                        intent.putExtra("com.velrevel.ffk.live.resourceCode", channelId);
                        intent.putExtra("com.velrevel.ffk.live.name", name);
                        intent.putExtra("com.velrevel.ffk.live.logo_url", localPath);
                        intent.putExtra("com.velrevel.ffk.live.customer_types", customTypes);
                        startActivity(intent);

                    }

                } else if (mSelfMsgList.get(i).getType() == PushMsgTypeEnum.APP.getValue()) {

                    // An app message opens AppDetailActivity only when it has an app ID; other
                    // message types open nothing.
                    if (!SKTextUtil.isNull(appId)) {
                        SKLog.d("【系统消息】", "跳转至应用详情页");
                        intent.setClass(SystemMsgActivity.this, AppDetailActivity.class);
                        intent.putExtra("appId", appId);
                        startActivity(intent);

                    }
                }

                // 将状态改为已读，更新列表中信息，未读消息-1
                if (null != DbUtils.pushMsgDBHelper) {
                    // Runs after every click, whatever the type and whether a screen opened, so
                    // each click lowers the unread count by one.
                    DbUtils.pushMsgDBHelper.updateMsg(msgId, 1); // 1为已读
                    CommonUtils.decreaseMsgCount();
                    SKLog.d("【系统消息】", "将系统消息标记为已读");
                }

            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction event) {
        // The base class handles the event first; only SELF_MESSAGE_NEW_SYSTEM is acted on here,
        // and main-thread delivery lets getMsg change views directly.
        super.onDataSynEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                // 接收系统推送消息事件
                case EventAction.SELF_MESSAGE_NEW_SYSTEM:
                    // 清除 主界面的系统消息 提示小图标
                    SKSharePerfance.getInstance().putInt("HAS_NEW_SYSTEM_MSG", 0);
                    // 显示最新数据
                    getMsg(true);
                    break;

            }
        }
    }
}
