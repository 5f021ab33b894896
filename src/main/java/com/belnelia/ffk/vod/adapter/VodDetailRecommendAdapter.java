/*
 * Shows up to nine related assets on a video detail screen, each cell showing the first poster's
 * path and the asset name. Rows come from the shared list in CommonAdapter, and cells are reused
 * through the ViewHolder kept in the view tag. This adapter sets no click handling.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

public class VodDetailRecommendAdapter extends CommonAdapter {

    /**
     * Caps the grid at nine cells whatever the list size.
     */
    private final int RECOMMEND_COUNT_MAX = 9;
    private Context mContext;

    public VodDetailRecommendAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // For example, 12 rows show 9 cells and 5 rows show 5.
        return datas.size()>RECOMMEND_COUNT_MAX ? RECOMMEND_COUNT_MAX : datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new cell inflates recommend_video_grid and caches its child views in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell shows the default image and an empty title until it is bound again.
            holder.mRecommandPoster.setImageResource(R.mipmap.default_img_middle);
            holder.mVideoTitle.setText("");
        }

        // Rows must be AssetListVo objects, or the cast fails.
        final AssetListVo assetSimple = (AssetListVo) getItemData(position);
        if (assetSimple != null) {
            String assetName = assetSimple.getAssetName();
            holder.mVideoTitle.setText(assetName);
            // The URL stays empty when there is no poster info; otherwise it is the first poster's
            // local path.
            String url = "";
            if(!SKTextUtil.isNull(assetSimple.getPosterInfo())){
                url = ((PosterInfo) assetSimple.getPosterInfo().get(0)).getLocalPath();
            }
            // default_img_middle is passed as the fallback image for this load.
            holder.mRecommandPoster.setAnimateImageHttpUrl(mContext, url, R.mipmap.default_img_middle);
        }
        return convertView;
    }

    /**
     * Caches the child views of one grid cell; this adapter does not fill mResourceCode.
     */
    public static class ViewHolder {
        CustormImageView mRecommandPoster;
        TextView mVideoTitle;
        CustormImageView mResourceCode;
    }
}
