/*
 * Shows episode entries as list rows, each with a poster and a caption made from the episode title
 * and description. The caption of the row whose position equals the current episode index is drawn
 * in the theme colour. Rows are recycled through a ViewHolder stored in the view's tag. A reused
 * row is reset to the default poster and an empty caption before the new item is applied.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

public class VodDetailEpisodesForShowAdapter extends CommonAdapter<AssetSourceEpisodesPushInfo> {
    public VodDetailEpisodesForShowAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the two child views that are looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        CustormImageView mRecommandPoster;
        TextView         mVideoTitle;
    }

    private Context              mContext;
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted until
     * another index is set. The setter does not refresh the list, so a new value shows on the next
     * getView pass.
     */
    private int currentEpisodeIndex = 0;

    public void setCurrentEpisodeIndex(int currentEpisodeIndex) {
        this.currentEpisodeIndex = currentEpisodeIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.vod_detail_episode_for_show_item, null);
            holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.vod_detail_episode_for_show_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.vod_detail_episode_for_show_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Clears the previous item's content, because a null item below leaves the row
            // untouched.
            holder.mRecommandPoster.setImageResource(R.mipmap.default_img_middle);
            holder.mVideoTitle.setText("");
        }
        final AssetSourceEpisodesPushInfo assetSimple = getItemData(position);
        if (assetSimple != null) {
            // Title "Ep 3" with description "Finale" gives "Ep 3 Finale"; an empty title with
            // description "Finale" gives " Finale", with a leading space.
            StringBuilder des = new StringBuilder();
            if (!SKTextUtil.isNull(assetSimple.geteTitle())) {
                des.append(assetSimple.geteTitle());
            }
            if (!SKTextUtil.isNull(assetSimple.getDesc())) {
                des.append(" ");
                des.append(assetSimple.getDesc());
            }
            holder.mVideoTitle.setText(des);
            // An empty string is passed when the item has no image URL, together with the default
            // placeholder id.
            String url = "";
            if (!SKTextUtil.isNull(assetSimple.getImgUrl())) {
                url = assetSimple.getImgUrl();
            }
            holder.mRecommandPoster.setImageHttpUrl(mContext,
                                                    url,
                                                    R.mipmap.default_img_middle);
            // The normal colour is applied on every bind, so a recycled row that was highlighted
            // before loses the highlight.
            holder.mVideoTitle.setTextColor(mContext.getResources().getColor(R.color.rc_textcolor_6));
            if (currentEpisodeIndex == position) {
                holder.mVideoTitle.setTextColor(mContext.getResources().getColor(R.color.theme_text));
            }
        }
        return convertView;
    }
}
