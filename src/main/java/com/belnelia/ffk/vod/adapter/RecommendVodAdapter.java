/*
 * Shows at most six recommended assets in a grid, each cell showing a poster loaded from the
 * asset's big image URL and the asset name. Rows come from the shared list in CommonAdapter. Cells
 * are reused through the ViewHolder kept in the view tag.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.util.CustormImageView;

public class RecommendVodAdapter extends CommonAdapter {

    private final int RECOMMEND_COUNT_MAX = 6;
    private Context mContext;

    public RecommendVodAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Caps the grid; for example, 10 rows show as 6 and 4 rows show as 4. The shared list
        // starts non-null, so no null check is needed.
        return datas.size()>RECOMMEND_COUNT_MAX ? RECOMMEND_COUNT_MAX : datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell inflates recommend_video_grid and caches its child views in the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell is reset to the default image and an empty title, so it does not
            // show the previous asset while the new one loads.
            holder.mRecommandPoster.setImageResource(R.mipmap.default_img_middle);
            holder.mVideoTitle.setText("");
        }

        // getItemData returns null for an out-of-range position, and then the cell stays in its
        // reset state.
        final AssetSimple assetSimple = (AssetSimple) getItemData(position);
        if (assetSimple != null) {
            String assetName = assetSimple.getAssetName();
            holder.mVideoTitle.setText(assetName);
            String url = assetSimple.getBigImg();
            // default_img_middle is passed as the fallback image for this load.
            holder.mRecommandPoster.setAnimateImageHttpUrl(mContext, url, R.mipmap.default_img_middle);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the child views of one grid cell.
     */
    public static class ViewHolder {
        CustormImageView mRecommandPoster;
        TextView mVideoTitle;
        CustormImageView mResourceCode;
    }
}
