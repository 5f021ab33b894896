/*
 * Shows live TV channels in two panes: a left list of channel types fetched from the IEPG service,
 * and a right pull-to-refresh, load-more list of the channels of the selected type. At startup the
 * types are fetched, the right list is built once, and the left adapter checks the selected row,
 * which fires the first refresh load of that type. Channel requests run through SKManager and
 * report back by posting REFRESH_DATA_FINISH or LOAD_MORE_DATA_FINISH to mHandler, which updates
 * the adapter, the refresh header and the load-more footer. Loaded pages are cached per type id in
 * mChannelTypeMaps, while mChannelInfos is the list the right adapter displays. A one-time cover
 * over the first row offers to push that channel to a TV.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.adapter.ChannelListAdapter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部频道
 *
 */

public class AllChannelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Left list of channel types; the row its adapter shows as checked decides which type the
     * right list loads.
     */
    private ListView mChannelTypeListView;//类别
    private ListView mRightListView;//右边的Listview
    /**
     * Rows of the left list, created empty in initChannelType and rebuilt from each successful
     * type response.
     */
    private List<ChannelTypeInfo> channelTypeInfos;
    private ChannelListAdapter mChannelAdapter;
    private ChannelTypeAdapter mChannelTypeAdapter;
    /**
     * Backing list handed to the channel adapter; the code clears and refills it in place and
     * never reassigns the field.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * 1-based index of the page last requested. It is advanced before a load-more request, rolled
     * back when that page fails, and reset to 1 on refresh or type switch.
     */
    private int mCurrentPageIndex = 1;
    private static final int NO_MORE = 1;
    private static final int LOAD_MORE_DATA_FINISH = 2;
    private static final int REFRESH_DATA_FINISH = 3;
    private int mGroupVersion;
    /**
     * Position in channelTypeInfos of the checked row; starting at 0 makes the first type the one
     * selected on first render.
     */
    private int currentSelectedIndex = 0;
    /**
     * Page count from the last successful channel response, compared with mCurrentPageIndex to set
     * hasMore.
     */
    private int mPageCount = 0;
    /**
     * Cache from type id to every channel loaded so far for that type. It fills the list at once
     * when a type is re-selected, restores it when a refresh fails, and is what
     * goToTvDetailActivity indexes into.
     */
    private Map<Integer, List<ChannelInfo>> mChannelTypeMaps = new HashMap<>();
    /**
     * Numeric id of the selected type, used by refresh, load more and the detail lookup; it stays
     * 0 until a row with a non-empty id is checked.
     */
    private int mCurrentVideoTypeId;
    private FrameLayout mHeadContainer;
    private RelativeLayout mRootView;

    /**
     * Last channel request task, kept so that a refresh can cancel it before starting a new one.
     */
    private SKAsyncTask asyncTask;
    private String TAG = "AllChannelActivity";

    /**
     * Snapshot of the DLNA devices from the last check, compared with the current list on each
     * 2001 event.
     */
    private ArrayList<Device> oldDlnaDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_channel);
        super.onCreate(savedInstanceState);
        // Initial snapshot, so the first 2001 event has something to compare against.
        oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
    }

    /**
     * 显示遮罩
     */
    public void showCover(float x, float y, final ChannelInfo channelInfo) {
        //覆盖层
        mRootView = (RelativeLayout) findViewById(R.id.activity_all_channel);
        // The cover fills the whole root layout and swallows touches, while only its inner wrap
        // view is moved to the row's height.
        final RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        final View cover = View.inflate(this, R.layout.channel_cast_cover, null);
        cover.setLayoutParams(coverParams);
        ImageView imageView = (ImageView) cover.findViewById(R.id.channel_cover_btn);
        final View wrapView = cover.findViewById(R.id.channel_cast_cover);
        System.out.println("MainActivity.onEvent x:" + x + ",y:" + y);
        // The y from getLocationOnScreen counts from the top of the screen, so the status bar
        // height is removed to place the wrap view in window content terms; for example an icon at
        // 300 with a 75 px bar gives 225.
        wrapView.setY(y - getStatusBarHeight());
        // Tapping the cover's button pushes this channel's resource code, name and logic number to
        // the TV, then removes the cover.
        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveUtils.pushToTV(AllChannelActivity.this, channelInfo.getResourceCode(), channelInfo.getChannelName(), channelInfo.getLogicNumber());
                        mRootView.removeView(cover);
                    }
                }
        );

        // Returning true consumes every touch, so taps do not reach the list underneath while the
        // cover is shown.
        cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRootView.addView(cover);
        // REFRESH_DATA_FINISH reads this flag, so later refreshes do not show the cover again.
        SKSharePerfance.getInstance().putBoolean("HAS_SHOW_CAST_COVER", true);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is where the window's visible area starts below the
        // status bar, and it is used as the bar's height.
        return rect.top;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initData() throws Exception {
        // With no network type the title bar switches to its offline state; nothing else here
        // depends on it.
        if (NetworkUtil.getNetworkType(this) == null) {
            mTitleBarHolder.networkDisabled();
        }
    }

    @Override
    protected void initView() {
        // Only the types are requested here; the right list is built later, when the type response
        // arrives.
        initChannelType();
    }

    /**
     * Called from the type response only while mPtrFrameLayout is still null, so the list, adapter
     * and handlers are set up once.
     */
    public void initRightListView() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setVisibility(View.VISIBLE);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setAutoBack(true);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The index advances before the request, and getChannelList rolls it back if the
                // page fails; for example 2 becomes 3, then returns to 2 on error.
                mCurrentPageIndex += 1;
                getChannelList(0, mCurrentVideoTypeId, false);
            }
        });
        mRightListView = (ListView) findViewById(R.id.load_more_small_image_list_view);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pull to refresh is allowed only while the right list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRightListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With a network, a refresh restarts at page 1 and replaces the list. Without one,
                // the title bar shows refresh as disabled and the header is closed at once so it
                // does not hang open.
                if (NetworkUtil.getNetworkType(AllChannelActivity.this) != null) {
                    mCurrentPageIndex = 1;
                    getChannelList(0, mCurrentVideoTypeId, true);
                } else {
                    mTitleBarHolder.refreshDisabled();
                    mPtrFrameLayout.refreshComplete();
                }
            }

        });
        // The adapter is given mChannelInfos, which the callbacks below refill.
        mChannelAdapter = new ChannelListAdapter(mChannelInfos, this);
        mRightListView.setAdapter(mChannelAdapter);
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                goToTvDetailActivity(position);
            }
        });

        // The header stays visible during a refresh only when a network is present; the 3021 event
        // updates this later.
        if (NetworkUtil.getNetworkType(this) == null) {
            mPtrFrameLayout.setKeepHeaderWhenRefresh(false);
        } else {
            mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        }
    }

    /**
     * 进入详情页
     */
    private void goToTvDetailActivity(int position) {
        Intent intent = new Intent(this, TVDetailsActivity.class);
        // The position is looked up in the cached list of the current type, not in mChannelInfos.
        // A missing cache entry or an out-of-range position does nothing.
        if (mChannelTypeMaps.get(mCurrentVideoTypeId) != null && position < mChannelTypeMaps.get(mCurrentVideoTypeId).size() && position >= 0) {
            ChannelInfo channelInfo = mChannelTypeMaps.get(mCurrentVideoTypeId).get(position);

            String channelName = channelInfo.getChannelName();
            // A channel with an empty name or an empty resource code opens no detail page.
            if (!TextUtils.isEmpty(channelName)) {
                if (TextUtils.isEmpty(channelInfo.getResourceCode())) {
                    return;
                }
                String logoUrl = null;
                String channelIconUrl = null;
                if (channelInfo.getPoster() != null) {
                    // A poster of type 2 supplies the channel icon and type 1 the logo. With
                    // several posters of one type the last one wins, other types are ignored, and
                    // either URL can stay null and be passed as a null extra.
                    for (PosterInfo posterInfo : channelInfo.getPoster()) {
                        if (2 == posterInfo.getType()) {
                            channelIconUrl = posterInfo.getLocalPath();
                        } else if (1 == posterInfo.getType()) {
                            logoUrl = posterInfo.getLocalPath();
                        }
                    }
                }
                // Every field the detail screen gets travels as an Intent extra under these
                // package-prefixed keys.
                intent.putExtra("com.belnelia.ffk.live.resourceCode", channelInfo.getResourceCode());
                intent.putExtra("com.belnelia.ffk.live.name", channelName);
                intent.putExtra("com.belnelia.ffk.live.logo_url", logoUrl);
                intent.putExtra("com.belnelia.ffk.live.service_id", channelInfo.getServiceid());
                intent.putExtra("com.belnelia.ffk.live.ts_id", channelInfo.getTSID());
                intent.putExtra("com.belnelia.ffk.live.network_id", channelInfo.getNetworkId());
                intent.putExtra("com.belnelia.ffk.live.channel_icon_url", channelIconUrl);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initTitleBar() throws Exception {
        mHeadContainer = (FrameLayout) this.findViewById(R.id.title_bar_container);
        // The title bar view held by the base class is placed into this layout's container, with
        // only the back button shown.
        mHeadContainer.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.activity_all_channel_title));
        mFlRight.setVisibility(View.GONE);
        mFlBack.setVisibility(View.VISIBLE);
        // Back clicks go to onClick, which finishes the activity.
        mFlBack.setOnClickListener(this);
    }

    @Override
    protected void setListener() throws Exception {

    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);
        if (eventAction != null) {

            int action = eventAction.getAction();
            // For action 3021 the event object is taken as an Integer. A non-null value reloads
            // the types and keeps the header during refresh; null stops keeping it. A null object
            // skips both.
            if (action == 3021) {
                if (eventAction.getObject() != null) {
                    Integer wifiState = (Integer) eventAction.getObject();
                    mTitleBarHolder.changeNetworkStateBar(wifiState);
                    if (wifiState != null) {
                        if (mChannelTypeListView != null) {
                            // Types are reloaded only once initChannelType has created the left
                            // list and its adapter.
                            getAllChannelTypesList();
                        }
                        if (mPtrFrameLayout != null) {
                            mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
                        }
                    } else {
                        if (mPtrFrameLayout != null) {
                            mPtrFrameLayout.setKeepHeaderWhenRefresh(false);
                        }
                    }
                }
            } else if (action == 2001) {
                // The adapter is redrawn only when SKTextUtil.isNull gives different answers for
                // the stored snapshot and the current device list, for example when the last
                // device disappears. The snapshot is updated after every 2001 event either way.
                if (!SKTextUtil.isNull(oldDlnaDeviceList) && SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                    // The redraw is posted to mHandler, so it runs on the main looper after this
                    // event handler returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChannelAdapter != null) {
                                mChannelAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (SKTextUtil.isNull(oldDlnaDeviceList) && !SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChannelAdapter != null) {
                                mChannelAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("AllChannelActivity.onResume");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy...");
        super.onDestroy();
    }

    private void initChannelType() {
        // The list starts empty before the request, so the adapter reports a count of 0 until the
        // response arrives.
        mChannelTypeListView = (ListView) findViewById(R.id.lv_channel_types);
        channelTypeInfos = new ArrayList<>();
        mChannelTypeAdapter = new ChannelTypeAdapter();
        mChannelTypeListView.setAdapter(mChannelTypeAdapter);
        getAllChannelTypesList();
    }

    /**
     * Every channel request ends here, whether it succeeds or fails, and all view updates after a
     * load happen on this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_MORE_DATA_FINISH:
                    if (mChannelAdapter != null) {
                        mChannelAdapter.notifyDataSetChanged();
                    }
                    // Closes any open pull-to-refresh header and tells the footer, through
                    // hasMore, whether another page can be requested.
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, hasMore);
                    break;
                case REFRESH_DATA_FINISH:
                    if (mChannelAdapter != null) {
                        mChannelAdapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // After a refresh the footer is reset to allow more loading, whatever the page
                    // count.
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    // The cast cover appears only if it has not been shown before, the list has
                    // channels and a current device type other than KeyValue.Type_NONE is set.
                    if (!SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CAST_COVER", false)
                            && !mChannelInfos.isEmpty()
                            && LiveUtils.getCurrentDeviceType() != KeyValue.Type_NONE) {
                        // A 200 ms delay gives the list time to lay out its first row. Any
                        // exception, such as no child existing yet, is caught and logged, and no
                        // cover is shown.
                        mRightListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The cast icon inside the first visible row provides the
                                    // screen position for the cover.
                                    View a = mRightListView.getChildAt(0).findViewById(R.id.iv_channel_bookmark_cast);

                                    int[] location = new int[2];
                                    a.getLocationOnScreen(location);
                                    showCover(location[0], location[1], mChannelInfos.get(0));
                                } catch (Exception e) {
                                    System.out.println("ChannelActivity.handleMessage:" + e);
                                }

                            }
                        }, 200);

                    }

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens search; back finishes the activity.
            case R.id.lv_all_channel_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.holder_com_fl_back:
                finish();
                break;
        }
    }

    /**
     * Written by each successful channel response and read when a load-more result is posted.
     */
    private boolean hasMore = true;

    private void getAllChannelTypesList() {
        GetChannelTypesParameters getChannelTypesParameters = new GetChannelTypesParameters();
        // The response is handled in onComplete, and only a bean that passes checkResult updates
        // the types.
        SKIepgAgent.getInstance().getChannelTypes(getChannelTypesParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean baseJsonBean) {
                super.onComplete(baseJsonBean);
                if (!SKTextUtil.isNull(baseJsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(AllChannelActivity.this, baseJsonBean);
                    if (bol) {
                        ChannelGroupInfoListJson channelInfoListJson = (ChannelGroupInfoListJson) baseJsonBean;
                        mGroupVersion = channelInfoListJson.getGroupVersion();
                        List<ChannelGroupInfo> groupInfo = channelInfoListJson.getVideoTypeList();
                        if (groupInfo != null) {
                            // The rows are replaced, not appended, so a reload after a network
                            // change does not duplicate types.
                            channelTypeInfos.clear();
                            for (ChannelGroupInfo c : groupInfo) {
                                channelTypeInfos.add(ChannelTypeInfo.fromChannelGroupInfo(c));
                            }
                            // The right list must exist before notifyDataSetChanged, because
                            // getView checks the selected row, and its listener then uses
                            // mPtrFrameLayout and mLoadMoreListViewContainer.
                            if (mPtrFrameLayout == null) {
                                initRightListView();
                            }
                            mChannelTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError skError) {
                super.onError(skError);
                // Errors are only logged; the left list keeps whatever types it had.
                SKLog.e(skError.getRetInfo());
            }
        });
    }

    private void getChannelList(final int groupVersion, final int videoType, final boolean isRefresh) {
        // A refresh cancels the previous task before starting a new one; load-more calls do not
        // cancel anything.
        if (isRefresh && asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = SKManager.
                getChannelList(groupVersion, videoType, mCurrentPageIndex, 400, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean baseJsonBean) {
                        super.onComplete(baseJsonBean);
                        // Set only when the bean passes checkResult; a failed load-more uses it to
                        // roll back the page index.
                        boolean loaded = false;
                        if (!SKTextUtil.isNull(baseJsonBean)) {
                            boolean bol = BaseJsonBean.checkResult(AllChannelActivity.this, baseJsonBean);
                            if (bol) {
                                loaded = true;
                                ChannelInfoListJson channelInfoListJson = (ChannelInfoListJson) baseJsonBean;
                                List<ChannelInfo> channelInfoList = channelInfoListJson.getChannelInfo();
                                mPageCount = channelInfoListJson.getPageCount();
                                // For example, page 2 of 5 leaves hasMore true, and page 5 of 5
                                // makes it false.
                                if (mCurrentPageIndex < mPageCount) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                if (channelInfoList != null) {
                                    if (isRefresh) {
                                        // A refresh sets hasMore back to true whatever the page
                                        // count was.
                                        hasMore = true;
                                        mChannelInfos.clear();
                                        mChannelInfos.addAll(channelInfoList);
                                        // On refresh the cache entry becomes the response list
                                        // itself, and later pages for this type are appended to
                                        // that same list.
                                        mChannelTypeMaps.put(videoType, channelInfoList);
                                    } else {
                                        mChannelInfos.addAll(channelInfoList);
                                        // A first page reached through load more creates the cache
                                        // entry; any later page is appended to it.
                                        if (SKTextUtil.isNull(mChannelTypeMaps.get(videoType))) {
                                            mChannelTypeMaps.put(videoType, channelInfoList);
                                        } else {
                                            mChannelTypeMaps.get(videoType).addAll(channelInfoList);
                                        }
                                    }
                                }
                            }
                        }
                        // A refresh always posts REFRESH_DATA_FINISH, even when the bean failed
                        // checks, so the header still closes.
                        if (isRefresh) {
                            mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                        } else {
                            // A failed load-more page is rolled back, but never below page 1.
                            if (!loaded && mCurrentPageIndex > 1) {
                                mCurrentPageIndex -= 1;
                            }
                            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError skError) {
                        super.onError(skError);
                        // A failed refresh falls back to the cached channels of this type, or to
                        // an empty list when there are none.
                        if (isRefresh) {
                            mChannelInfos.clear();
                            if (!SKTextUtil.isNull(mChannelTypeMaps.get(videoType))) {
                                mChannelInfos.addAll(mChannelTypeMaps.get(videoType));
                            }
                            mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                        } else {
                            // Same rollback as in onComplete: the page that failed is undone, down
                            // to page 1 at least.
                            if (mCurrentPageIndex > 1) {
                                mCurrentPageIndex -= 1;
                            }
                            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                        }

                    }
                });

    }

    /**
     * Adapter for the left list, where each row is a radio button whose checking selects a type
     * and reloads the right list.
     */
    private class ChannelTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channelTypeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The position indexes channelTypeInfos directly, so that list must not shrink while
            // rows are bound.
            final ChannelTypeInfo channelTypeInfo = channelTypeInfos.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_all_channel_left, null);
                holder.mView = convertView.findViewById(R.id.all_channel_list_color_div);
                holder.mTypeName = (android.widget.RadioButton) convertView.findViewById(R.id.rdoBtn_channel_type_name);
                holder.mTypeIcon = (ImageView) convertView.findViewById(R.id.img_channel_type_icon);
                // The listener is attached once per inflated row and reads the position from the
                // button's tag, because rows are recycled.
                holder.mTypeName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // Ends any refresh or load-more in progress before switching types.
                            mPtrFrameLayout.refreshComplete();
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                            currentSelectedIndex = (Integer) compoundButton.getTag();
                            // Redraws the left list so that only the newly selected row stays
                            // checked.
                            mChannelTypeAdapter.notifyDataSetChanged();
                            mCurrentPageIndex = 1;
                            String videoTypeId = channelTypeInfos.get(currentSelectedIndex).getVideoTypeId();
                            if (!TextUtils.isEmpty(videoTypeId)) {
                                // The id must be numeric, since Integer.parseInt throws otherwise.
                                // An empty id only redraws the left list.
                                mCurrentVideoTypeId = Integer.parseInt(videoTypeId);
                                mChannelInfos.clear();
                                if (!SKTextUtil.isNull(mChannelTypeMaps.get(mCurrentVideoTypeId))) {
                                    // Cached channels of this type are shown at once, then a
                                    // refresh replaces them with page 1.
                                    mChannelInfos.addAll(mChannelTypeMaps.get(mCurrentVideoTypeId));
                                }
                                if (mChannelAdapter != null) {
                                    mChannelAdapter.notifyDataSetChanged();
                                }
                                // Scrolls the right list back to the top for the new type.
                                mRightListView.setSelection(0);
                                getChannelList(0, mCurrentVideoTypeId, true);
                            }
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The tag is reset on every bind, so a recycled row reports its current position to
            // the listener.
            holder.mTypeName.setTag(position);
            if (position == currentSelectedIndex) {
                // setChecked(true) on a row that is not already checked fires the listener above.
                // This is how the initial selection at index 0 starts the first channel load.
                holder.mTypeName.setChecked(true);
                holder.mTypeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mTypeName.setChecked(false);
                holder.mTypeIcon.setVisibility(View.GONE);
            }
            holder.mTypeName.setText(channelTypeInfo.getName());
            return convertView;
        }

        /**
         * Caches each row's views, so recycled rows skip findViewById.
         */
        class ViewHolder {
            View mView;
            RadioButton mTypeName;
            ImageView mTypeIcon;
        }


    }
}
