/*
 * Lists the programmes found on one channel for a keyword, under a header built from the channel
 * name, keyword and total count given through the setters. The first initData builds an adapter
 * over the inherited mData, draws 1-pixel dividers, turns off pull-to-refresh and sends load-more
 * requests to SearchActivity.loadChannelDetailMore. Each row shows the event name, its start time
 * and a status found by comparing the current time with the programme's start and end. Later
 * initData calls, and notifyDataSetChanged, refresh the rows and set the footer by comparing
 * mCount with the number of loaded rows.
 */
package com.belnelia.ffk.search.panel;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.SKDateUtil;

import java.util.List;

/**
 * 搜索频道节目界面
 */
public class SearchChannelDetailHolder extends BaseHolder<List<SearchByCategoryBean>> {

    private static final String TAG = "SearchChannelHolder";

    private View view;
    private BaseAdapter mBaseAdapter;
    /**
     * Declared as the base frame type, but it holds the PtrClassicFrameLayout found in initView.
     */
    private PtrFrameLayout mChannelDetailList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private String mChannelName;
    private String mKeyword;
    private ListView mListView;
    /**
     * Total number of matches given by the caller. It appears in the header and is compared with
     * the loaded rows to choose the footer state.
     */
    private int mCount;
    private TextView mChannelDesc;

    /**
     * The context must really be a SearchActivity, because it is cast to one for load-more and
     * item clicks.
     */
    public SearchChannelDetailHolder(BaseActivity context) {
        super(context);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_channel_detail_layout, null);
        mChannelDetailList = (PtrClassicFrameLayout) view.findViewById(R.id.search_channel_result_detail);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mChannelDesc = (TextView) view.findViewById(R.id.search_channel_detail_result_desc);
        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> data) {

        String count = mData.size() + "";
        // The header uses fields set before this call. Any setter not yet called leaves its
        // default in the text: null for the strings, 0 for the count.
        String channelDesc = String.format(mContext.getString(R.string.search_channel_detail_result_txt), mChannelName, mKeyword, mCount);
        mChannelDesc.setText(channelDesc);

        // Adapter, dividers, handlers and footer are set up only on the first call; later calls
        // take the refresh branch.
        if (null == mBaseAdapter) {
            mBaseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return mData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    CommonUtils.ViewHolder viewHolder = null;
                    if (null == convertView) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_detail_item_layout, null);
                        // 动态计算一下itemHeight
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_detail_item_height));
                        // The fixed row height from the dimension resource is applied as
                        // AbsListView.LayoutParams. Because inflate got no parent, the layout
                        // root's own params were dropped.
                        convertView.setLayoutParams(layoutParams);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }

                    // Start and end go through SKDateUtil.dealTimeToMillis and are compared with
                    // BaseApplication.getCurrentTimeMills, so all three values must use the same
                    // unit.
                    long beginTimeSeconds = SKDateUtil.dealTimeToMillis(mData.get(position).getBeginTime());
                    long endTimeSeconds = SKDateUtil.dealTimeToMillis(mData.get(position).getEndTime());
                    long currentTimeSeconds = BaseApplication.getCurrentTimeMills();

                    TextView searchPargramDesc = (TextView) viewHolder.obtainView(convertView,R.id.search_pargram_desc);
                    searchPargramDesc.setText(mData.get(position).getEventName());

                    TextView searchPargramTime = (TextView) viewHolder.obtainView(convertView,R.id.search_pargram_time);
                    searchPargramTime.setText(mData.get(position).getBeginTime());

                    TextView searchPargramStation = (TextView) viewHolder.obtainView(convertView,R.id.search_pargram_status);
                    // Example: a programme from 20:00 to 21:00 shows booking (预约) at 19:30, live
                    // (直播中) at 20:30 and playback (回看) at 21:30. At exactly 20:00 or 21:00 neither
                    // strict test holds, so it shows live.
                    String searchPargramStationStatus = null;
                    //判断节目，如果时间已经通过，设置为回看资产
                    if (currentTimeSeconds < beginTimeSeconds) {
                        //预约
                        searchPargramStationStatus = "预约";
                    } else if (currentTimeSeconds > endTimeSeconds) {
                        //回看
                        searchPargramStationStatus = "回看";
                    } else {
                        //直播中
                        searchPargramStationStatus = "直播中";
                    }
                    //设置显示状态
                    searchPargramStation.setText(searchPargramStationStatus);

                    return convertView;
                }
            };
            // The divider is set once, together with the adapter, and stays 1 pixel high at any
            // screen density.
            mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.common_divider_line_color)));
            mListView.setDividerHeight(1);

            // Pull-to-refresh is turned off: checkCanDoRefresh always returns false, so
            // onRefreshBegin stays empty.
            mChannelDetailList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });

            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    ((SearchActivity) mContext).loadChannelDetailMore();
                }
            });

            mLoadMoreListViewContainer.useDefaultFooter();
            // The no-more text is replaced with a programme-specific string after the default
            // footer is installed.
            mLoadMoreListViewContainer.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_program));
            mListView.setAdapter(mBaseAdapter);
            mListView.setOnItemClickListener((SearchActivity)mContext);
            // The first fill reports a non-empty result with the second flag set to true.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            // Example: with mCount 30, 30 rows loaded and row 3 at the top, the second flag
            // becomes false. With 20 of 30 loaded, or with the list still at row 0, it stays true.
            if (mCount <= mData.size() && mListView.getFirstVisiblePosition() >= 1) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }
    }

    /**
     * These setters feed the header format and the footer test, so they must be called before
     * initData for the header to show their values.
     */
    public void setChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    public void setKeyword(String keyword){
        this.mKeyword = keyword;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * Refreshes the rows and the footer with the same rule as initData but leaves the header text
     * alone. Before the first initData there is no adapter, so the call does nothing.
     */
    public void notifyDataSetChanged(){
        if (null != mBaseAdapter) {
            mBaseAdapter.notifyDataSetChanged();
            if (mCount <= mData.size() && mListView.getFirstVisiblePosition() >= 1) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }
    }
}
