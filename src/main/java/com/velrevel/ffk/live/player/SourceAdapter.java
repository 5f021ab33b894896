package com.velrevel.ffk.live.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播线路列表，正在播放的线路高亮，已判为不能播放的线路变灰。
 */
public class SourceAdapter extends BaseAdapter {

    private Context mContext;
    private List<SourceInfo> mSourceList = new ArrayList<SourceInfo>();
    private int mSelectIndex;

    public SourceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SourceInfo> sourceList) {
        mSourceList = sourceList == null ? new ArrayList<SourceInfo>() : sourceList;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_source, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_source_name);
        SourceInfo source = mSourceList.get(position);
        name.setText(source.getLineName());
        int color;
        if (position == mSelectIndex) {
            color = R.color.live_channel_selected;
        } else if (!source.isCanPlay()) {
            color = R.color.live_source_disabled;
        } else {
            color = R.color.live_channel_normal;
        }
        name.setTextColor(mContext.getResources().getColor(color));
        return convertView;
    }
}
