/*
 * Renders network video sources as poster-plus-name rows, with data access supplied by
 * CommonAdapter's getItemData.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.NetworkVideoSource;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

public class NetworkVideoAdapter extends CommonAdapter<NetworkVideoSource> {

    private Context mContext;

    public NetworkVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        // Row views are found once on inflation and cached in the tag for recycled rows.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(mContext, R.layout.network_video_item, null);
            holder.mNetworkVideoPoster = (CustormImageView) convertView.findViewById(R.id.network_video_poster);
            holder.mVideoName = (TextView) convertView.findViewById(R.id.video_name);
            convertView.setTag(holder);
        } else {

            holder = (ItemHolder) convertView.getTag();
        }
        final NetworkVideoSource networkVideoSource = getItemData(position);

        // Only a non-null item is bound. Otherwise the recycled row keeps whatever it last showed.
        if (networkVideoSource != null) {
            holder.mVideoName.setText(networkVideoSource.getName());
            // A missing logo is passed to the loader as an empty string, so the small default
            // image is still supplied.
            String url="";
            if(!SKTextUtil.isNull(networkVideoSource.getLogo())){
                url = networkVideoSource.getLogo();
            }
            holder.mNetworkVideoPoster.setImageHttpUrl(mContext,
                    url,
                    R.mipmap.default_img_small);

        }
        return convertView;
    }

    class ItemHolder {
        public CustormImageView mNetworkVideoPoster;
        public TextView mVideoName;


    }
}
