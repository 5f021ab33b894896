package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.SearchLabel;

import java.util.List;

/**
 * 筛选条件组内的子条件表格，选中的一项高亮，初始选中第一项。
 */
public class FiltrateAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchLabel.Property> mList;
    private int mSelection = 0;

    public FiltrateAdapter(Context context, List<SearchLabel.Property> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 设置选中项并刷新
     */
    public void setSeclection(int position) {
        mSelection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filtrate_condition_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.condition_item_text);
        text.setText(mList.get(position).getTitle());
        if (position == mSelection) {
            text.setTextColor(mContext.getResources().getColor(R.color.theme_text));
            text.setBackgroundResource(R.drawable.filtrate_condition_item_selected);
        } else {
            text.setTextColor(mContext.getResources().getColor(R.color.all_black));
            text.setBackgroundResource(R.drawable.filtrate_condition_item_normal);
        }
        return convertView;
    }
}
