/*
 * Shows the programme list of one channel for a search. A header sentence is built from the
 * channel name, keyword and count, and a ListView shows rows with event name, begin time and a
 * status of upcoming, replay or live. Callers set channel name, keyword and count through the
 * setters before initData, because the header is formatted there. The first initData builds the
 * adapter, routes item clicks to the hosting SearchMainActivity and scrolls near the next upcoming
 * programme. Later calls only refresh the rows.
 */
package com.velrevel.ffk.search.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.panel.PtrClassicFrameLayout;
import com.velrevel.ffk.live.panel.PtrFrameLayout;
import com.velrevel.ffk.live.panel.PtrHandler;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMainProgramView extends LinearLayout {

    private Context mContext;
    /**
     * Pull-to-refresh wrapper around the list; its handler refuses every pull, so no refresh is
     * ever started.
     */
    private PtrFrameLayout mChannelDetailList;
    private ListView mListView;
    /**
     * Replaced by a new list on each initData call. The anonymous adapter reads this field on
     * every call, so it always sees the newest list.
     */
    private List<SearchByCategoryBean> mData;
    private BaseAdapter mBaseAdapter;
    private TextView mChannelDesc;
    private String mChannelName;
    private String mKeyword;
    private int mCount;

    public SearchMainProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SearchMainProgramView(Context context) {
        this(context, null);
    }

    private void initView() {
        View.inflate(mContext, R.layout.search_channel_detail_layout, this);
        mChannelDetailList = (PtrClassicFrameLayout) findViewById(R.id.search_channel_result_detail);
        mListView = (ListView) findViewById(R.id.load_more_small_image_list_view);
        mChannelDesc = (TextView) findViewById(R.id.search_channel_detail_result_desc);
    }

    public void initData(List<SearchByCategoryBean> data) {

        //填入数据.频道下节目列表

        //结果描述: 频道名, 搜索关键字, 节目数
        String text = String.format(mContext.getString(R.string.search_channel_detail_result_txt),mChannelName, mKeyword,mCount+"");
        // Uses whatever name, keyword and count were last set; unset values format as "null" and
        // 0.
        mChannelDesc.setText(text);
        // A fresh list copies the caller's items, so later changes to the caller's list do not
        // reach the rows.
        mData = new ArrayList<>();
        mData.addAll(data);
        if (mBaseAdapter == null) {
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
                    // Every row reports id 0, so click handlers can tell rows apart only by
                    // position.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    CommonUtils.ViewHolder holder;
                    if (convertView == null) {
                        holder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_detail_item_layout, null);

                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_detail_item_height));
                        convertView.setLayoutParams(params);

                        convertView.setTag(holder);
                    } else {
                        holder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    long beginTime = SKDateUtil.dealTimeToMillis(mData.get(position).getBeginTime());
                    long endTime = SKDateUtil.dealTimeToMillis(mData.get(position).getEndTime());
                    long currentTime = ApplicationUtil.getCurrentTimeMills();
                    TextView pargramDesc = holder.obtainView(convertView,R.id.search_pargram_desc);
                    pargramDesc.setText(mData.get(position).getEventName());
                    TextView pargramTime = holder.obtainView(convertView,R.id.search_pargram_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    TextView pargramStatus = holder.obtainView(convertView,R.id.search_pargram_status);
                    String status;
                    // Status follows the clock: before the begin time shows the order text, after
                    // the end time shows the replay text, and anything between them, bounds
                    // included, shows live in the theme colour. For example, begin 10:00, end
                    // 11:00 and now 10:00 gives live.
                    if (currentTime < beginTime) {
                        status = mContext.getString(R.string.program_is_order);
                    } else if (currentTime > endTime) {
                        status = mContext.getString(R.string.program_is_back);
                    } else {
                        status = mContext.getString(R.string.program_is_live);
                        pargramStatus.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                    }
                    pargramStatus.setText(status);
                    return convertView;
                }
            };
            mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.text_gray)));
            mListView.setDividerHeight(1);
            mChannelDetailList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Returning false stops pull-to-refresh from ever starting, which is why
                    // onRefreshBegin can stay empty.
                    return false;
                }
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            mListView.setAdapter(mBaseAdapter);
            // The context must be a SearchMainActivity that implements the list's item-click
            // listener, or this cast throws.
            mListView.setOnItemClickListener((SearchMainActivity)mContext);
            //滚动到正在直播的节目
            locatedAtPlaybackItemForLive();
        } else {
            // Later calls only notify the adapter: the list does not scroll to the live item and
            // the listeners are not wired again.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 定位到第一个未开始的节目附近
     */
    private void locatedAtPlaybackItemForLive() {
        // Reads the clock once, so every item is compared against the same moment.
        long nowTime = ApplicationUtil.getCurrentTimeMills();
        // Finds the first item whose begin time is now or later, skipping items without a begin
        // time. The list jumps only when that item sits past index 5, and then to three rows above
        // it so the item is not flush with the top. For example, a match at index 8 selects row 5,
        // while a match at 4 leaves the list at the top. If nothing matches, the position is left
        // alone.
        for(int i=0; i<mData.size(); i++){
            if(mData.get(i).getBeginTime() != null) {
                long startTime = SKDateUtil.dealTimeToMillis(mData.get(i).getBeginTime());
                if(startTime >= nowTime){
                    if(i > 5){
                        mListView.setSelection(i - 3);
                    }

                    break;
                }
            }
        }
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
