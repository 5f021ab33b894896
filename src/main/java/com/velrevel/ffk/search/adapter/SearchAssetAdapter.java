/*
 * Backs a list of video-asset search results showing a poster, name, director, leading actor,
 * types and year, each with a cast button. setDatas replaces the rows and the display mode; in
 * mode 0 only the first four rows are listed. While binding a row, getView builds a BookMark from
 * the asset's poster URL, name and resource code. The cast button's handler wraps that BookMark as
 * a vod entry and passes it to LiveUtils.pushVodToTV.
 */
package com.velrevel.ffk.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.search.activity.SearchMainActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.transport.iepg.dto.PosterBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetAdapter extends BaseAdapter {

    /**
     * Held as SearchMainActivity and used as the inflation context, for string lookups and for the
     * push call.
     */
    private SearchMainActivity mContext;
    private List<SearchByCategoryBean> mDatas;
    /**
     * 0 limits the list to four rows; any other value set by setDatas shows them all.
     */
    private int type = 0;

    public SearchAssetAdapter(SearchMainActivity context) {
        this.mContext = context;
        this.mDatas = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, keeping the current rows and mode; otherwise the list is
     * replaced, not appended, and redrawn.
     */
    public void setDatas(List<SearchByCategoryBean> datas,int type) {
        if (!SKTextUtil.isNull(datas)) {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            this.type = type;
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With ten results, mode 0 reports 4 rows and any other mode reports 10.
        if (type == 0) {
            return SKTextUtil.isNull(mDatas) ? 0 : (mDatas.size() > 4 ? mDatas.subList(0, 4).size() : mDatas.size());
        } else {
            return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (type == 0) {
            // In mode 0, positions of 4 or more fall back to the fourth item.
            return SKTextUtil.isNull(mDatas) ? null : (position >= 4 ? mDatas.get(3) : mDatas.get(position));
        } else {
            return SKTextUtil.isNull(mDatas) ? null : mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonUtils.ViewHolder();
            convertView = View.inflate(mContext,R.layout.search_asset_item_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }
        SearchByCategoryBean assetBean = mDatas.get(position);
        // A fresh BookMark is created per bind, filled below and captured by the click handler, so
        // each cast button pushes its own row's asset even after the view is recycled.
        final BookMark mark = new BookMark();
        if (assetBean != null) {
            String posterUrl = null;
            RoundImageView asset_poster = (RoundImageView) holder.obtainView(convertView, R.id.search_asset_poster);
            // The URL is the poster server followed by local paths. With two or more posters,
            // the first poster with shapeType 0 is appended, and if none match only the server part
            // remains. With one poster, its path is appended whatever its shape.
            posterUrl = assetBean.getPosterServer();
            if (!SKTextUtil.isNull(assetBean.getPosterList())) {
                if (assetBean.getPosterList().size() >= 2) {
                    for (PosterBean bean : assetBean.getPosterList()) {
                        if (bean.getShapeType() == 0) {
                            posterUrl +=bean.getLocalPath();
                            break;
                        }
                    }
                } else{
                    posterUrl += assetBean.getPosterList().get(0).getLocalPath();
                }
            }
            // The final poster URL is both shown and stored as the bookmark's logo, so the pushed
            // entry carries the same image.
            asset_poster.setImageHttpUrl(mContext, posterUrl, R.mipmap.search_asset_default);
            mark.setLogoUrl(posterUrl);
            TextView assetName = (TextView) holder.obtainView(convertView, R.id.search_asset_name);
            // A missing name displays the vod_detail_none text, but the bookmark still receives
            // the raw name.
            assetName.setText(SKTextUtil.isNull(assetBean.getAssetName()) ? mContext.getString(R.string.vod_detail_none) : assetBean.getAssetName());
            mark.setName(assetBean.getAssetName());
            mark.setObjId(assetBean.getResourceCode());

            TextView director = (TextView) holder.obtainView(convertView, R.id.search_asset_director);
            // Each detail line is a label string followed by the value, or by the vod_detail_none
            // text when the value is empty.
            director.setText(mContext.getString(R.string.vod_detail_director)+(SKTextUtil.isNull(assetBean.getDirector()) ? mContext.getString(R.string.vod_detail_none)
                    : assetBean.getDirector()));

            TextView actor = (TextView) holder.obtainView(convertView, R.id.search_asset_actor);
            actor.setText(mContext.getString(R.string.vod_detail_roles)+(SKTextUtil.isNull(assetBean.getLeadingActor()) ? mContext.getString(R.string.vod_detail_none)
                    : assetBean.getLeadingActor()));

            TextView type = (TextView) holder.obtainView(convertView, R.id.search_asset_type);
            type.setText(mContext.getString(R.string.vod_detail_type)+(SKTextUtil.isNull(assetBean.getAssetTypes()) ? mContext.getString(R.string.vod_detail_none)
                    : assetBean.getAssetTypes()));

            TextView year = (TextView) holder.obtainView(convertView, R.id.search_asset_year);
            year.setText(mContext.getString(R.string.vod_detail_yeas)+(SKTextUtil.isNull(assetBean.getYear()) ? mContext.getString(R.string.vod_detail_none)
                    : assetBean.getYear()));
            ImageView cast =(ImageView) holder.obtainView(convertView,R.id.search_main_asset_cast);

            cast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the bookmark with the fixed arguments "2" and "vod" before handing it
                    // to LiveUtils with a null third argument.
                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mark, "2", "vod");
                    LiveUtils.pushVodToTV(mContext, bookMarkAndFavorite, null);
                }
            });
        }
        return convertView;
    }
}
