/*
 * Shows saved network-video bookmarks as single-line rows, each displaying the bookmark's H5 title
 * taken from CommonAdapter's getItemData.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.db.dto.NetworkVideoBookMark;

public class NetworkVideoBookmarkAdapter extends CommonAdapter<NetworkVideoBookMark> {

    private Context mContext;

    public NetworkVideoBookmarkAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        // Inflates the bookmark row once per recycled view and caches its title TextView in the
        // tag.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(mContext, R.layout.network_video_bookmark_item, null);

            holder.mBookmarkName = (TextView) convertView.findViewById(R.id.network_video_bookmark_name);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final NetworkVideoBookMark networkVideoBookMark = getItemData(position);
        // A null item leaves the recycled row's previous title in place.
        if (networkVideoBookMark != null) {
            holder.mBookmarkName.setText(networkVideoBookMark.getH5_tittle());
        }

        return convertView;
    }

    class ItemHolder {
        public TextView mBookmarkName;

    }
}
