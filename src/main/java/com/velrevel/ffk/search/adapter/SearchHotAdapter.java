package com.velrevel.ffk.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranked list of hot search words (video or app) on the search home page. The first three ranks
 * are marked in the theme colour.
 */
public class SearchHotAdapter extends BaseAdapter {

    private static final int TOP_RANKS = 3;

    private Context mContext;
    private List<String> datas = new ArrayList<>();

    public SearchHotAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<String> datas) {
        this.datas.clear();
        if (!SKTextUtil.isNull(datas)) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_search_hot, null);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.item_search_hot_rank);
            holder.word = (TextView) convertView.findViewById(R.id.item_search_hot_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rank.setText(String.valueOf(position + 1));
        holder.rank.setTextColor(mContext.getResources().getColor(
                position < TOP_RANKS ? R.color.theme_color : R.color.all_gray));
        holder.word.setText(getItem(position));
        return convertView;
    }

    static class ViewHolder {
        TextView rank;
        TextView word;
    }
}
