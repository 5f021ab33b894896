/*
 * Fills a grid with video search results, each cell showing the asset name and poster image. Items
 * come from the CommonAdapter list and are cast to SearchByCategoryBean. Tapping a cell opens
 * VodDetailActivity for that resource. Tapping the cast icon builds a bookmark from the same name,
 * poster URL and resource code and pushes it to the TV through LiveUtils.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.ffk.vod.panel.VodItemHolder;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.SKTextUtil;

/**
 * 视频过滤结果适配器
 */
public class FiltrateResultAdapter extends CommonAdapter {

    /**
     * Must be an Activity, because the cast click casts it to Activity before pushing.
     */
    private Context context;

    public FiltrateResultAdapter(Context context){
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodItemHolder holder;

        // Rows are inflated without a parent, and their child views are cached in a VodItemHolder
        // tag so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(context,
                    R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (RoundImageView) convertView
                    .findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView
                    .findViewById(R.id.video_title);
            holder.mVideoNum = (TextView) convertView
                    .findViewById(R.id.recommand_poster_num);
            holder.mCastImage = (ImageView) convertView
                    .findViewById(R.id.vod_cast);
            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }
        // Every item in the data list must be a SearchByCategoryBean, or this cast throws.
        final SearchByCategoryBean bean = (SearchByCategoryBean) getItem(position);
        // A fresh bookmark is made on each bind and captured by the cast listener, so it describes
        // the item currently shown in this row.
        final BookMark mark = new BookMark();
        if (bean != null) {
            holder.mVideoTitle.setText(bean.getAssetName());
            mark.setName(bean.getAssetName());
            // The poster URL is the server prefix followed by the first poster's local path, so
            // prefix S and path P give S+P; with no usable first poster, it is just the prefix.
            String url = bean.getPosterServer();
            if (!SKTextUtil.isNull(bean.getPosterList()) && bean.getPosterList().get(0) != null) {
                url = url + bean.getPosterList().get(0).getLocalPath();
            }
            holder.mRecommandPoster.setImageHttpUrl(context, url,
                    R.mipmap.search_asset_default);
            mark.setLogoUrl(url);
            mark.setObjId(bean.getResourceCode());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VodDetailActivity.class);
                    // The detail screen receives the resource code and name under these two extra
                    // keys.
                    intent.putExtra("resourceCode", bean.getResourceCode());
                    intent.putExtra("resourceName", bean.getAssetName());
                    context.startActivity(intent);
                }
            });

            holder.mCastImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wraps the bookmark with the fixed type arguments shown and hands it to
                    // LiveUtils with no extra callback.
                    BookMarkAndFavorite bookMarkAndFavoriteItem = new BookMarkAndFavorite(
                            mark, "2", "vod");
                    LiveUtils.pushVodToTV((Activity) context, bookMarkAndFavoriteItem, null);
                }
            });
        }

        return convertView;
    }
}
