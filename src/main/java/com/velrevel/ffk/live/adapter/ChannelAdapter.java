package com.velrevel.ffk.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 换台小窗右侧的频道列表，正在播放的频道高亮。
 */
public class ChannelAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChannelInfo> mChannelList = new ArrayList<ChannelInfo>();
    private ChannelInfo mSelChannelInfo;

    public ChannelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ChannelInfo> channelList) {
        mChannelList = channelList == null ? new ArrayList<ChannelInfo>() : channelList;
        notifyDataSetChanged();
    }

    /**
     * 正在播放的频道
     */
    public void setSelChannelInfo(ChannelInfo channelInfo) {
        mSelChannelInfo = channelInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_channel, null);
        }
        ChannelInfo channelInfo = mChannelList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_channel_name);
        name.setText(channelInfo.getChannelName());
        boolean selected = isPlaying(channelInfo);
        name.setSelected(selected);
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.live_channel_selected : R.color.live_channel_normal));
        return convertView;
    }

    private boolean isPlaying(ChannelInfo channelInfo) {
        if (mSelChannelInfo == null || channelInfo == null) {
            return false;
        }
        String selId = mSelChannelInfo.getChannelID();
        return !SKTextUtil.isNull(selId)
                && (selId.equals(channelInfo.getChannelID()) || selId.equals(channelInfo.getResourceCode()));
    }
}
