/*
 * Search start page with two parts: recent keywords drawn as tappable tags in a FlowLayout, and
 * two hot-search lists, one for video keywords and one for app keywords. initData takes a map with
 * the keys last, app and video and fills both parts. Every tap on a tag or a list row passes that
 * keyword to the single OnItemClickListener. The delete button removes each recent keyword from
 * the search-history database and hides the recent section only when every deletion succeeds.
 */
package com.velrevel.ffk.search.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.search.adapter.SearchHotAdapter;
import com.velrevel.ffk.view.FlowLayout;
import com.velrevel.ffk.view.NoScrollListView;
import com.velrevel.transport.searchengine.dto.SearchBean;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.List;
import java.util.Map;

public class SearchMainView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private FlowLayout mContainer;
    private RelativeLayout mRlContainer;
    private TextView mTvDelete;
    private SearchHotAdapter mVodAdapter;
    private SearchHotAdapter mAppAdapter;
    private NoScrollListView mVodListView;
    private NoScrollListView mAppListView;
    private LinearLayout mTopHotContainner;
    private List<String> mAppDatas;
    private List<String> mVodDatas;

    /**
     * All three click paths call this listener without a null check, so it has to be set before
     * the user can tap anything.
     */
    private OnItemClickListener listener;
    /**
     * Recent keywords from the last initData call; onClean deletes exactly these from the
     * database.
     */
    private List<String> mLastDatas;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SearchMainView(Context context) {
        this(context, null);
    }

    public SearchMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.search_main_all_layout, this);
        mTvDelete = (TextView) findViewById(R.id.search_top_last_delete);
        mRlContainer = (RelativeLayout) findViewById(R.id.search_top_last_container);
        mContainer = (FlowLayout) findViewById(R.id.search_last_container);
        mVodListView = (NoScrollListView) findViewById(R.id.search_vod_listview);
        mAppListView = (NoScrollListView) findViewById(R.id.search_app_listview);
        mTopHotContainner = (LinearLayout)findViewById(R.id.search_top_hot_container);
        setListener();
    }

    private void setListener() {
        mTvDelete.setOnClickListener(this);
    }


    public void initData(Map<String, List<String>> map) {
        //获得最近搜索记录
        mLastDatas = map.get("last");
        mAppDatas = map.get("app");
        mVodDatas = map.get("video");
        initFlowLayout(mLastDatas);
        // The hot section appears only when both the app and the video list have data. If
        // SKTextUtil.isNull flags either one, the whole block is hidden.
        if (!SKTextUtil.isNull(mAppDatas) && !SKTextUtil.isNull(mVodDatas)) {
            // New adapters are made on each call and bound before setDatas, so both lists draw the
            // new keywords.
            mVodAdapter = new SearchHotAdapter(mContext);
            mAppAdapter = new SearchHotAdapter(mContext);
            mVodListView.setAdapter(mVodAdapter);
            mAppListView.setAdapter(mAppAdapter);
            mVodAdapter.setDatas(mVodDatas);
            mAppAdapter.setDatas(mAppDatas);
            mTopHotContainner.setVisibility(VISIBLE);

            mVodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SKLog.d("【搜索页面】", "点击影视热搜列表子项");
                    // The position indexes the same list that was handed to the adapter, so it
                    // maps straight to the tapped keyword.
                    SearchMainView.this.listener.onItemClick(mVodDatas.get(position));
                }
            });

            mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SKLog.d("【搜索页面】", "点击应用热搜列表子项");
                    listener.onItemClick(mAppDatas.get(position));
                }
            });

        }else{
            mTopHotContainner.setVisibility(GONE);
        }

    }

    /**
     * 最近搜索词汇展示
     */
    private void initFlowLayout(final List<String> datas) {
        // With no recent keywords, both the tags and their header row are hidden.
        if (SKTextUtil.isNull(datas)) {
            hideLastSearch();
        } else {
            mContainer.setVisibility(VISIBLE);
            mRlContainer.setVisibility(VISIBLE);
            // Old tags are cleared first so that repeated initData calls do not stack duplicate
            // tags.
            mContainer.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                TextView view = new TextView(mContext);
                view.setText(datas.get(i));
                view.setTextColor(mContext.getResources().getColor(R.color.all_gray));
                view.setTextSize(12);
                view.setGravity(Gravity.CENTER);
                GradientDrawable normalShape = new GradientDrawable();
                normalShape.setShape(GradientDrawable.RECTANGLE);
                normalShape.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_margin));
                // A 1 px grey outline on a white rounded rectangle gives each tag its chip look.
                normalShape.setStroke(1, Color.parseColor("#949494"));
                normalShape.setColor(Color.WHITE);
                view.setBackground(normalShape);
                view.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_right),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.rc_stick_wheel_r),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_right),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.rc_stick_wheel_r));
                // Final copies let the anonymous listener capture this iteration's index and list.
                final int index = i;
                final List<String> finalDatas = datas;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SKLog.d("【搜索页面】", "点击最近搜索子项");
                        listener.onItemClick(finalDatas.get(index));
                    }
                });
                mContainer.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除最近的搜索记录
            case R.id.search_top_last_delete:
                onClean();
                break;
        }
    }

    /**
     * 清除所有原来搜索历史
     */
    private void onClean() {
        boolean isDeleted = true;
        if (!SKTextUtil.isNull(mLastDatas)) {
            for (String keyword : mLastDatas) {
                SearchBean bean = new SearchBean(keyword);
                // The non-short-circuit & keeps deleting the remaining keywords after a failure.
                // The result stays true only if every delete returned true.
                isDeleted = isDeleted & DbUtils.searchHistoryDBHelper.deleteSearchKeyword(bean);
            }
        }

        // With no recent keywords the flag stays true, so the success toast shows and the section
        // is hidden.
        if (isDeleted) {
            ToastUtils.showShortToast(mContext.getString(R.string.clean_success));
            hideLastSearch();
        } else {
            ToastUtils.showShortToast(mContext.getString(R.string.clean_failure));
        }
    }

    private void hideLastSearch() {
        mContainer.setVisibility(GONE);
        mRlContainer.setVisibility(GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }

}
