package com.velrevel.ffk.vod.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;

/**
 * 播放器的线路列表：共 N 条线路，显示“线路1”到“线路N”，当前线路高亮。
 */
public class SourceAdapter extends BaseAdapter {

    private Context mContext;
    private int mCount;
    private int mSelectIndex = 0;

    public SourceAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(int sourceNum) {
        mCount = Math.max(sourceNum, 0);
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return "线路" + (position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.player_change_source_item_land_height)));
        }
        textView.setText((String) getItem(position));
        textView.setTextColor(mContext.getResources().getColor(
                position == mSelectIndex ? R.color.theme_color : R.color.white2));
        return textView;
    }
}
