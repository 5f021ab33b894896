/*
 * Shows a two-pane live TV channel browser: a left list of channel types and a right list of that
 * type's channels, loaded 20 per page as the user scrolls. Type data arrives through SKIepgAgent;
 * the right list is created on the first successful reply. Checking a type's radio button in
 * ChannelTypeAdapter starts a page-1 request through SKManager, and scrolling near the end asks
 * for the next page. Pages are cached per type id in mChannelTypeMaps, while mChannelInfos holds
 * the rows given to ChannelListAdapter. EventBus events, received on the main thread while the
 * fragment is registered, rebind rows, reset the type selection or place the cast-guide cover.
 */
package com.velrevel.ffk.live.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvatro.dlna.device.Device;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.live.adapter.ChannelListAdapter;
import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelGroupInfo;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.request.GetChannelTypesParameters;
import com.velrevel.transport.iepg.response.ChannelGroupInfoListJson;
import com.velrevel.transport.iepg.response.ChannelInfoListJson;
import com.velrevel.transport.iepg.response.ChannelTypeInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both panes share one page cursor (mCurrentPageIndex) and one hasMore flag, so choosing a type
 * resets the cursor to 1 before its first request.
 */
public class AllChannelFragment extends Fragment {
    private View mRootView;
    private FragmentActivity mActivity;
    private ListView mChannelTypeListView;
    private ArrayList<Device> oldDlnaDeviceList;
    private ChannelTypeAdapter mChannelTypeAdapter;
    private ChannelListAdapter mChannelAdapter;
    /**
     * Left-pane data; built in initChannelType and replaced wholesale on each accepted types
     * reply.
     */
    private List<ChannelTypeInfo> mChannelTypeInfos;
    /**
     * Rows currently bound to the right list; cleared and refilled from the cache or a page-1
     * reply, and appended to on later pages.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();
    /**
     * One-based index of the next page to request; it advances only after an accepted reply.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Position of the highlighted left row; compared in getView to decide which radio button is
     * checked.
     */
    private int mCurrentSelectedIndex = 0;
    private ListView mRightListView;
    /**
     * Handle of the in-flight channel-list request, kept so a newer request cancels it first.
     */
    private SKAsyncTask asyncTask;
    /**
     * Handle of the in-flight channel-type request, cancelled the same way before each refetch.
     */
    private SKAsyncTask asyncTask2;
    /**
     * Total page count from the last accepted channel-list reply.
     */
    private int mPageCount = 0;
    /**
     * Numeric videoTypeId of the type shown on the right; it keys the cache and the detail-screen
     * lookup.
     */
    private int mCurrentVideoTypeId;
    /**
     * Cache of every page loaded so far per type id. After page 1 the entry is the very list
     * object the reply returned, and later pages are appended to it.
     */
    private Map<Integer, List<ChannelInfo>> mChannelTypeMaps = new HashMap<>();

    // 加载更多完毕
    private final int LOAD_MORE_DATA_FINISH = 2;
    // 刷新完毕
    private final int REFRESH_DATA_FINISH = 3;

    public static AllChannelFragment newInstance(String param1, String param2) {
        AllChannelFragment fragment = new AllChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static AllChannelFragment newInstance() {
        return new AllChannelFragment();
    }


    /**
     * 频道类型为空时重新获取
     */
    public void changerTab() {
        // Safe to call repeatedly, since getAllChannelTypesList cancels an earlier types request
        // before starting another.
        if (SKTextUtil.isNull(mChannelTypeInfos)) {
            getAllChannelTypesList();
        }

    }


    public AllChannelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mActivity = getActivity();
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        mRootView = inflater.inflate(R.layout.fragment_live_all_channel,
                container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        initChannelType();

    }

    /**
     * Runs once, from the first successful types reply, so mRightListView and mChannelAdapter stay
     * null until channel types exist.
     */
    public void initRightListView() {
        mRightListView = (ListView) mRootView.findViewById(R.id.load_more_small_image_list_view);
        mChannelAdapter = new ChannelListAdapter(mActivity);
        mRightListView.setAdapter(mChannelAdapter);

        mRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more fires once the last visible row is within five rows of the end. For
                // example, with 20 rows, 10 first and 5 visible, 15 >= 20 - 5. hasMore stops it
                // after the last page.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 5
                        && totalItemCount > 0 && hasMore) {
                    // The first argument is always 0 here and the page comes from
                    // mCurrentPageIndex; repeated scroll callbacks before a reply cancel and
                    // reissue the same page.
                    getChannelList(0, mCurrentVideoTypeId);
                }
            }
        });

    }

    /**
     * Looks up the tapped channel in the cache for the current type, not in mChannelInfos, and
     * starts nothing when the position is out of range or the name or resource code is empty.
     */
    private void goToTvDetailActivity(int position) {
        SKLog.d("【直播页面,高清直播栏目】","跳转到频道详情页面");
        Intent intent;
        // The detail screen class depends on the build's version type; both receive the same
        // extras.
        if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK) {
            intent = new Intent(mActivity, TVDetailsActivity.class);
        } else {
            intent = new Intent(mActivity, TvDetailActivity.class);
        }
        if (mChannelTypeMaps.get(mCurrentVideoTypeId) != null && position < mChannelTypeMaps.get(mCurrentVideoTypeId).size() && position >= 0) {
            ChannelInfo channelInfo = mChannelTypeMaps.get(mCurrentVideoTypeId).get(position);
            String channelName = channelInfo.getChannelName();
            if (!TextUtils.isEmpty(channelName)) {
                if (TextUtils.isEmpty(channelInfo.getResourceCode())) {
                    return;
                }
                intent.putExtra("com.velrevel.ffk.live.resourceCode", channelInfo.getResourceCode());
                intent.putExtra("com.velrevel.ffk.live.name", channelName);
                intent.putExtra("com.velrevel.ffk.live.logo_url", channelInfo.getChannelLogUrl());
                intent.putExtra("com.velrevel.ffk.live.service_id", channelInfo.getServiceid());
                intent.putExtra("com.velrevel.ffk.live.ts_id", channelInfo.getTSID());
                intent.putExtra("com.velrevel.ffk.live.network_id", channelInfo.getNetworkId());
                intent.putExtra("com.velrevel.ffk.live.customer_types", channelInfo.getCustomTypes());
                startActivity(intent);
            } else {
                return;
            }
        }
    }

    /**
     * The adapter is set on an empty list first, so the left pane shows nothing until the types
     * reply arrives and notifies it.
     */
    private void initChannelType() {
        mChannelTypeListView = (ListView) mRootView.findViewById(R.id.lv_channel_types);
        mChannelTypeInfos = new ArrayList<ChannelTypeInfo>();
        mChannelTypeAdapter = new ChannelTypeAdapter();
        mChannelTypeListView.setAdapter(mChannelTypeAdapter);
        getAllChannelTypesList();
    }

    /**
     * Binds mChannelTypeInfos to radio-button rows and turns a check into a channel-type switch;
     * selection is held in mCurrentSelectedIndex, not in the buttons.
     */
    private class ChannelTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return !SKTextUtil.isNull(mChannelTypeInfos) ? mChannelTypeInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return !SKTextUtil.isNull(mChannelTypeInfos) ? mChannelTypeInfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // getCount returns 0 for an empty list, so getView is only asked for valid positions.
            ChannelTypeInfo channelTypeInfo = mChannelTypeInfos.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_all_channel_left, null);
                holder.mView = convertView.findViewById(R.id.all_channel_list_color_div);
                holder.mTypeName = (RadioButton) convertView.findViewById(R.id.rdoBtn_channel_type_name);
                holder.mTypeIcon = (ImageView) convertView.findViewById(R.id.img_channel_type_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A fresh listener is installed on every bind, before setChecked below, so checking a
            // previously unchecked button during binding runs it; this is how the first types
            // reply loads the channels of row 0.
            holder.mTypeName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        SKLog.d("【直播页面,高清直播栏目】","选择频道类型");
                        // Computed before mCurrentSelectedIndex is overwritten, so it tells a
                        // rebind of the same row apart from a user switching types.
                        boolean reselected = position == mCurrentSelectedIndex;
                        mCurrentSelectedIndex = position;
                        // Rebinds all rows so the old selection is unchecked and only the new one
                        // shows its divider.
                        mChannelTypeAdapter.notifyDataSetChanged();
                        ChannelTypeInfo channelTypeInfo = mChannelTypeInfos.get(position);
                        String videoTypeId = channelTypeInfo.getVideoTypeId();
                        if (!TextUtils.isEmpty(videoTypeId)) {
                            // parseInt throws on a non-numeric id; only empty ids are skipped.
                            int typeId = Integer.parseInt(videoTypeId);
                            // Rebinding the already selected and loaded type keeps its rows.
                            if (reselected && typeId == mCurrentVideoTypeId
                                    && mChannelTypeMaps.containsKey(typeId)) {
                                return;
                            }
                            // Shows the cached rows at once, or an empty list, while page 1 is
                            // refetched; the reply then replaces them.
                            mCurrentVideoTypeId = typeId;
                            mChannelInfos.clear();
                            if (!SKTextUtil.isNull(mChannelTypeMaps.get(mCurrentVideoTypeId))) {
                                mChannelInfos.addAll(mChannelTypeMaps.get(mCurrentVideoTypeId));

                            }
                            if (mChannelAdapter != null) {
                                mChannelAdapter.setData(mChannelInfos);
                            }
                            // mRightListView exists here because the types reply creates it before
                            // notifying this adapter.
                            mRightListView.setSelection(0);
                            // Resetting to page 1 makes the reply replace rather than append, and
                            // replace the cache entry for this type.
                            mCurrentPageIndex = 1;
                            getChannelList(0, mCurrentVideoTypeId);
                        }
                    }
                }
            });
            // The selected row shows the divider and hides its icon with GONE; other rows keep the
            // icon's space with INVISIBLE.
            if (position == mCurrentSelectedIndex) {
                holder.mTypeName.setChecked(true);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mTypeIcon.setVisibility(View.GONE);
            } else {
                holder.mTypeName.setChecked(false);
                holder.mTypeIcon.setVisibility(View.INVISIBLE);
                holder.mView.setVisibility(View.GONE);
            }
            holder.mTypeName.setText(channelTypeInfo.getName());
            return convertView;
        }

        class ViewHolder {
            RadioButton mTypeName;
            ImageView mTypeIcon;
            View mView;
        }
    }

    /**
     * Called on first view creation, from changerTab and whenever the fragment is shown again. A
     * reply with a null type list leaves the current types unchanged.
     */
    private void getAllChannelTypesList() {
        SKLog.d("【直播页面,高清直播栏目】","获取所有频道类型");
        // Cancelling the earlier task keeps an older reply from overwriting a newer one.
        if (asyncTask2 != null) {
            asyncTask2.cancel(true);
        }
        GetChannelTypesParameters parameters = new GetChannelTypesParameters();
        asyncTask2 = SKIepgAgent.getInstance().getChannelTypes(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (SKTextUtil.isNull(jsonBean)) {
                    return;
                }
                boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                if (bol) {
                    ChannelGroupInfoListJson channelInfoListJson = (ChannelGroupInfoListJson) jsonBean;
                    List<ChannelGroupInfo> groupInfo = channelInfoListJson.getVideoTypeList();
                    if (groupInfo != null) {
                        // Each ChannelGroupInfo is converted one to one, so left-row positions
                        // follow the server's order.
                        mChannelTypeInfos.clear();
                        for (ChannelGroupInfo c : groupInfo) {
                            mChannelTypeInfos.add(ChannelTypeInfo.fromChannelGroupInfo(c));
                        }
                        // The right list must exist before the left adapter is notified, because
                        // binding the selected row can fire the listener that calls
                        // mRightListView.setSelection.
                        if (mRightListView == null) {
                            initRightListView();
                        }
                        if (mChannelTypeAdapter != null) {
                            mChannelTypeAdapter.notifyDataSetChanged();
                        }
                        if (mChannelAdapter != null) {
                            mChannelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onHiddenChanged also registers, and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        SKLog.d("onHiddenChanged");
        // Events are not received while hidden; showing again refetches the types and registers
        // once more.
        if (hidden) {
            EventBus.getDefault().unregister(this);
        } else {
            getAllChannelTypesList();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Unregisters before the view goes away so events no longer reach views that are being torn
     * down.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Requests page mCurrentPageIndex of type typeId, 20 rows per page. typeId is captured as
     * final so the reply updates the cache of the type it was asked for, even if the selection has
     * since changed.
     */
    private void getChannelList(int videoId, final int typeId) {
        SKLog.d("【直播页面,高清直播栏目】","按某一频道类型，获取频道列表");
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }

        // Cancelling the earlier request keeps only the newest page request active.
        asyncTask = SKManager.getInstance().getChannelList(videoId, typeId,
                        mCurrentPageIndex, 20, new RequestListener() {
                            @Override
                            public void onComplete(BaseJsonBean jsonBean) {
                                super.onComplete(jsonBean);
                                boolean loaded = false;
                                if (!SKTextUtil.isNull(jsonBean)) {
                                    boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                                    if (bol) {
                                        loaded = true;
                                        ChannelInfoListJson channelInfoListJson = (ChannelInfoListJson) jsonBean;
                                        List<ChannelInfo> channelInfoList = channelInfoListJson.getChannelInfo();
                                        // hasMore is true while pages remain: with 3 pages, the
                                        // page-1 reply gives 1 < 3, true, while the page-3 reply
                                        // gives 3 < 3, false, which stops the scroll listener.
                                        mPageCount = channelInfoListJson.getPageCount();
                                        if (mCurrentPageIndex < mPageCount) {
                                            hasMore = true;
                                        } else {
                                            hasMore = false;
                                        }

                                        if (channelInfoList != null) {
                                            // Page 1 replaces both the shown rows and the cache
                                            // entry; later pages append to both.
                                            if (mCurrentPageIndex == 1) {
                                                mChannelInfos.clear();
                                                mChannelInfos.addAll(channelInfoList);
                                                mChannelTypeMaps.put(typeId, channelInfoList);
                                            } else {
                                                mChannelInfos.addAll(channelInfoList);
                                                // No cache entry yet means this later page starts
                                                // it.
                                                if (SKTextUtil.isNull(mChannelTypeMaps.get(typeId))) {
                                                    mChannelTypeMaps.put(typeId, channelInfoList);
                                                } else {
                                                    mChannelTypeMaps.get(typeId).addAll(channelInfoList);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The adapter is refreshed even when the reply was null or
                                // rejected, so the list still shows mChannelInfos.
                                if (mCurrentPageIndex == 1) {
                                    refreshChannel();
                                } else {
                                    mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                                }
                                // The page index advances after an accepted reply. A rejected
                                // reply or a failed request (onError) leaves it unchanged, so the
                                // same page is asked for again.
                                if (loaded) {
                                    mCurrentPageIndex++;
                                }

                            }

                            @Override
                            public void onError(SKError error) {
                                super.onError(error);
                                // A failed first page falls back to whatever is cached for the
                                // type, possibly nothing; a failed later page only rebinds the
                                // current rows.
                                if (mCurrentPageIndex == 1) {
                                    mChannelInfos.clear();
                                    if (!SKTextUtil.isNull(mChannelTypeMaps.get(typeId))) {
                                        mChannelInfos.addAll(mChannelTypeMaps.get(typeId));
                                    }
                                    mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                                } else {
                                    mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                                }
                            }
                        });
    }

    /**
     * Runs on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            // Rebinds the current rows so the adapter redraws them.
            if (action == EventAction.MMK_CUROPENDONTVOBJ_CHANGE) {
                if (mChannelAdapter != null) {
                    mChannelAdapter.setData(mChannelInfos);
                }
            } else if (action == EventAction.REFRESH_GUANZHU_FIRST) {
                if (mChannelTypeListView != null) {
                    mChannelTypeListView.setSelection(0);
                }
                mCurrentSelectedIndex = 0;
                if (mChannelTypeAdapter != null) {
                    mChannelTypeAdapter.notifyDataSetChanged();
                }
            } else if (action == EventAction.ACTION_SHOW_CAST_COVER) {
                // 首次显示投屏引导遮罩
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The 300 ms delay gives the list time to lay out its rows; the cover is
                        // only placed when the guide has not been shown, there are rows and the
                        // fragment is visible.
                        if (!SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CAST_COVER", false) && !SKTextUtil.isNull(mChannelInfos) && !isHidden()) {
                            View view = mRightListView.getChildAt(0);
                            if (!SKTextUtil.isNull(view)) {
                                View castImage = view.findViewById(R.id.iv_channel_bookmark_cast);
                                if (!SKTextUtil.isNull(castImage)) {
                                    int[] location = new int[2];
                                    castImage.getLocationOnScreen(location);
                                    CoverBean coverBean = new CoverBean();
                                    coverBean.setCoverName("HAS_SHOW_CAST_COVER");
                                    // Aims the cover at the centre of the first visible row's cast
                                    // icon on screen; an icon at x 600 and width 48 gives 600 + 24
                                    // = 624.
                                    coverBean.setX(location[0] + castImage.getWidth() / 2);
                                    coverBean.setY(location[1] + castImage.getHeight() / 2);
                                    LiveUtils.showCastCover(coverBean);
                                }
                            }
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Page-1 replies bind directly here, while errors and later pages go through mHandler messages
     * with the same effect.
     */
    private void refreshChannel() {
        if (mChannelAdapter != null) {
            mChannelAdapter.setData(mChannelInfos);
        }
    }

    /**
     * Starts true so the first scroll can ask for more; set from each accepted reply's page count.
     */
    private boolean hasMore = true;
    /**
     * Created on the thread that builds the fragment and used for the finish messages and the
     * delayed cover task.
     */
    private Handler mHandler = new Handler() {

        // Both messages rebind mChannelInfos; other message codes are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载更多操作完毕
                case LOAD_MORE_DATA_FINISH:
                    if (mChannelAdapter != null) {
                        mChannelAdapter.setData(mChannelInfos);
                    }
                    break;
                // 刷新完毕
                case REFRESH_DATA_FINISH:
                    SKLog.d("TAG","handler执行频道列表刷新");
                    if (mChannelAdapter != null) {
                        mChannelAdapter.setData(mChannelInfos);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
