/*
 * Lists network-video search keywords, reusing the bookmark row layout with a history icon on its
 * left. At most 24 rows are shown.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.db.dto.NetworkVideoSearchHistory;
import com.velrevel.util.SKTextUtil;

public class NetworkVideoSearchHistoryAdapter extends CommonAdapter<NetworkVideoSearchHistory> {

    private Context mContext;
    /**
     * Cap on the number of rows shown; entries past it stay in the data but never render.
     */
    private final int SEARCH_HISTORY_MAX_COUNT = 24;//搜索历史长度限制

    public NetworkVideoSearchHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Lists at or under the cap, or empty ones, defer to CommonAdapter. A list of 30 reports
        // 24, so only positions 0 to 23 are shown.
        if (SKTextUtil.isNull(datas) || datas.size() <= SEARCH_HISTORY_MAX_COUNT) {
            return super.getCount();
        }
        return SEARCH_HISTORY_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(mContext, R.layout.network_video_bookmark_item, null);

            holder.mSearchKeyStr = (TextView) convertView.findViewById(R.id.network_video_bookmark_name);
            holder.mNetworkVideoLeftImg = (ImageView) convertView.findViewById(R.id.network_video_left_img);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final NetworkVideoSearchHistory networkVideoSearchHistory = getItemData(position);
        if (networkVideoSearchHistory != null) {
            holder.mSearchKeyStr.setText(networkVideoSearchHistory.getSearch_key());
            // The icon is set on each bind, since the shared bookmark layout is not assumed to
            // carry it.
            holder.mNetworkVideoLeftImg.setImageResource(R.mipmap.network_search_history_list_img);
        }
        return convertView;
    }

    class ItemHolder {
        public TextView mSearchKeyStr;
        public ImageView mNetworkVideoLeftImg;
    }
}
