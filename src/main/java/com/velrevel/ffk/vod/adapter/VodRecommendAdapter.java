/*
 * Shows recommended assets in a grid of poster, name and cast button, from the adapter's own copy
 * of the list. Tapping the cast button wraps that row's asset in a BookMarkAndFavorite and passes
 * it to LiveUtils.pushVodToTV. That call casts the adapter's context to Activity, so the adapter
 * must be built with an Activity context.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.vod.panel.VodItemHolder;
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class VodRecommendAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created once in the constructor and then only cleared and refilled, so callers' lists are
     * never kept directly.
     */
    private List<AssetListVo> assetListVos;

    public VodRecommendAdapter(Context context) {
        mContext = context;
        // The field has no initializer, so the list is always created here.
        if (assetListVos == null) {
            assetListVos = new ArrayList<>();
        }
    }

    public void setData(List<AssetListVo> data) {
        // Null is ignored, while an empty list clears the grid.
        if (data != null) {
            assetListVos.clear();
            assetListVos.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return assetListVos.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the real element, so a position out of range throws.
        return assetListVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodItemHolder holder;
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (RoundImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mCastImage = (ImageView) convertView.findViewById(R.id.vod_cast);
            holder.mVideoNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
            convertView.setTag(holder);
        } else {
            // Resets the poster, clears the title and drops the cast listener, so a recycled row
            // whose new item is null has no old content or cast target.
            holder = (VodItemHolder) convertView.getTag();
            holder.mRecommandPoster.setImageResource(R.mipmap.search_asset_default);
            holder.mVideoTitle.setText("");
            holder.mCastImage.setOnClickListener(null);
        }
        final AssetListVo assetSimple = assetListVos.get(position);
        if (assetSimple != null) {
            holder.mVideoTitle.setText(assetSimple.getAssetName());
            String url = "";
            // Only the first poster's local path is used; other posters in the list are ignored.
            if(!SKTextUtil.isNull(assetSimple.getPosterInfo())) {
                url = assetSimple.getPosterInfo().get(0).getLocalPath();
            }
            holder.mRecommandPoster.setImageHttpUrl(mContext, url, R.mipmap.search_asset_default);
            // The asset is captured as final, so each row's listener casts its own asset even
            // after the row is recycled and rebound.
            holder.mCastImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SKLog.d("投屏:" + assetSimple.getAssetName());
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetSimple, "", "2");
                    // The cast to Activity throws ClassCastException on click if the adapter was
                    // given a non-Activity context.
                    LiveUtils.pushVodToTV((Activity)mContext, bookMarkAndFavorite, null);
                }
            });

        }

        return convertView;
    }

}
