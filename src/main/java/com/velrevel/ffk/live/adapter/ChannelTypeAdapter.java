package com.velrevel.ffk.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.response.ChannelTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 换台小窗左侧的频道分类列表，选中的分类高亮。
 */
public class ChannelTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChannelTypeInfo> mChannelTypeList = new ArrayList<ChannelTypeInfo>();
    private int mSelectIndex = 0;

    public ChannelTypeAdapter(Context context) {
        mContext = context;
    }

    public void setChannelTypeList(List<ChannelTypeInfo> channelTypeList) {
        mChannelTypeList = channelTypeList == null ? new ArrayList<ChannelTypeInfo>() : channelTypeList;
        if (mSelectIndex >= mChannelTypeList.size()) {
            mSelectIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void setSelectType(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannelTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_channel_type, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_channel_type_name);
        name.setText(mChannelTypeList.get(position).getName());
        boolean selected = position == mSelectIndex;
        name.setSelected(selected);
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.live_channel_selected : R.color.live_channel_normal));
        return convertView;
    }
}
