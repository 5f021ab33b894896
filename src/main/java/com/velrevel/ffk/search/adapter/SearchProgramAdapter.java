/*
 * Backs a list of programme search hits, one row per SearchByCategoryBean, showing channel logo,
 * channel name, event name, begin time and a per-channel result count taken from the owning
 * SearchMainActivity. setDatas replaces the rows and records a type flag. getCount and getItem
 * read that flag: type 0 caps the list at four rows, and any other value shows every row. Rows
 * reuse recycled views through a CommonUtils.ViewHolder stored as the view tag.
 */
package com.velrevel.ffk.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchProgramAdapter extends BaseAdapter {

    /**
     * Typed as SearchMainActivity rather than a plain Context because getView asks it for
     * getProgramCount.
     */
    private SearchMainActivity mContext;
    private List<SearchByCategoryBean> mDatas;
    /**
     * 0 selects the capped preview of four rows; any other value shows the full list.
     */
    private int type;

    public SearchProgramAdapter(SearchMainActivity context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * When SKTextUtil.isNull flags the incoming list, the call does nothing, so the old rows, the
     * old type and the drawn list stay as they were. Otherwise the items are added to the
     * adapter's own list, so the caller's later adds or removals do not change the rows.
     */
    public void setDatas(List<SearchByCategoryBean> searchList, int type) {
        // 避免datas直接赋值
        if (!SKTextUtil.isNull(searchList)) {
            if (!SKTextUtil.isNull(this.mDatas)) {
                this.mDatas.clear();
            }
            this.type = type;
            this.mDatas.addAll(searchList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        //节目只显示4条
        if(type == 0){
            if (!SKTextUtil.isNull(mDatas)) {
                // With type 0, seven items give a count of 4 and three items give 3, so at most
                // four rows are drawn.
                return mDatas.size() > 4 ? mDatas.subList(0, 4).size() : mDatas.size();
            } else {
                return 0;
            }
        }else{
            return !SKTextUtil.isNull(mDatas) ? mDatas.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if(type == 0){
            if (!SKTextUtil.isNull(mDatas)) {
                // With type 0, any position from 4 up maps to the fourth item at index 3, though
                // getCount keeps positions below 4 in that mode.
                object = position < 4 ? mDatas.get(position) : mDatas.get(3);
            }
        }else {
            if (!SKTextUtil.isNull(mDatas)) {
                object = mDatas.get(position);
            }
        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder holder ;
        if (convertView == null) {
            holder = new CommonUtils.ViewHolder();
                convertView = View.inflate(mContext, R.layout.search_channel_item_layout, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }
        //频道logo
        CustormImageView view = holder.obtainView(convertView,R.id.search_channel_iv_logo);
        view.setImageHttpUrl(mContext, mDatas.get(position).getChannelLogoUrl(), R.mipmap.channel_icon_default);
        //频道名
        TextView channelName = holder.obtainView(convertView,R.id.search_channel_title);
        channelName.setText(mDatas.get(position).getChannelName());

        //节目描述
        TextView pargram = holder.obtainView(convertView,R.id.search_channel_desc);
        pargram.setText(mDatas.get(position).getEventName());
        //直播时间
        TextView pargramTime = holder.obtainView(convertView,R.id.search_channel_time);
        pargramTime.setText(mDatas.get(position).getBeginTime());
        //频道所有直播节目计数
        TextView num = holder.obtainView(convertView,R.id.search_channel_tv_count);
        // The count is looked up in the activity by the channel resource code and shown with a
        // fixed suffix.
        num.setText(mContext.getProgramCount(mDatas.get(position).getChannelResourceCode()) + "个结果");



        return convertView;
    }
}
