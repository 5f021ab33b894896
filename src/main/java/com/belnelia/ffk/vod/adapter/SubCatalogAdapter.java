/*
 * Shows up to nine assets of a sub-catalog as a grid of posters and titles, on a white background.
 * Rows come from the shared list in CommonAdapter, and cells are reused through a VodItemHolder in
 * the view tag. Tapping a cell opens VodDetailActivity for that asset, passing its resource code
 * and name as intent extras.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.VodItemHolder;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

public class SubCatalogAdapter extends CommonAdapter {
    /**
     * Log tag for click messages; it is the full class name.
     */
    private final String TAG = SubCatalogAdapter.class.getName();
    private final int SUB_VOD_COUNT_MAX = 9;
    private Context mContext;

    public SubCatalogAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // At most nine cells; extra rows stay in the list but are never shown or read through
        // getItemData.
        return datas.size()>SUB_VOD_COUNT_MAX ? SUB_VOD_COUNT_MAX : datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VodItemHolder holder;
        if (convertView == null) {
            holder = new VodItemHolder();
            // Inflated once per new cell; the holder caches the views, including the container
            // that gets the background.
            convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
            holder.mContainer = (RelativeLayout) convertView.findViewById(R.id.recommand_ll_container);
            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
            // Resets a recycled cell so the previous asset's poster and title do not show while
            // the new one loads.
            holder.mRecommandPoster.setImageResource(R.mipmap.default_img_middle);
            holder.mVideoTitle.setText("");
        }
        // The white background is set on every call, for new and recycled cells alike.
        holder.mContainer.setBackgroundResource(R.color.color_white);


        final AssetListVo assetListVo = (AssetListVo) getItemData(position);
        if (assetListVo != null) {
            String assetName = assetListVo.getAssetName();
            holder.mVideoTitle.setText(assetName);
            holder.mVideoTitle.setBackgroundResource(R.color.color_white);
            // The URL stays empty when the asset has no poster info; otherwise it is the first
            // poster's local path, used as the full URL.
            String url = "";
            if(!SKTextUtil.isNull(assetListVo.getPosterInfo())){
                url = ((PosterInfo) assetListVo.getPosterInfo().get(0)).getLocalPath();
            }
            holder.mRecommandPoster.setAnimateImageHttpUrl(mContext, url, R.mipmap.search_asset_default);

            // The listener is replaced on each bind, so a recycled cell opens the asset it now
            // shows, which the click handler takes from assetListVo.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SKLog.d(TAG, "onClick..:" + assetListVo.getAssetName());
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    // The detail screen reads these extras by these exact keys, so both the keys
                    // and their spelling must stay as they are.
                    intent.putExtra("AssertResouceCode", assetListVo.getResourceCode());
                    intent.putExtra("AssetName", assetListVo.getAssetName());
                    mContext.startActivity(intent);
                }
            });

        }
        return convertView;
    }


}
