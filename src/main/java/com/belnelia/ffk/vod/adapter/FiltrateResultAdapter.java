/*
 * Shows category search results as a poster grid, using one inflated cell layout per row.
 * setNewDatas swaps in a new result list and refreshes the grid. getView reuses cells through a
 * VodItemHolder stored in the view tag, then fills in the update text, the title and a poster URL
 * built from the result's poster server and its first poster path.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.panel.VodItemHolder;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class FiltrateResultAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, read string resources and load images.
     */
    private Context context;

    public FiltrateResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until setNewDatas gets a non-empty list; getCount then reports 0.
     */
    private List<SearchByCategoryBean> groupList;
    public void setNewDatas(List<SearchByCategoryBean> list){
        // An empty or null list is ignored, so the previous results stay on screen.
        if(SKTextUtil.isNull(list)) return;
        this.groupList = list;
        notifyDataSetChanged();
    }

    
    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return  groupList == null ? null : groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply its position, not a stable result ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VodItemHolder holder;
        // A new cell inflates the layout once and caches its child views in the tag; a recycled
        // cell reuses them, so the layout must contain every ID looked up here.
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(context, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mVideoNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
            holder.mResourceCode = (CustormImageView) convertView.findViewById(R.id.resource_code);
            holder.mContainer = (RelativeLayout) convertView.findViewById(R.id.recommand_ll_container);

            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }
        // The container background is set on every call, so recycled cells get it too.
        holder.mContainer.setBackgroundResource(R.color.noscroll_viewpage_bg);

        final SearchByCategoryBean assetSimple = (SearchByCategoryBean) getItem(position);
        if (assetSimple != null) {
            String assetName = assetSimple.getAssetName();
            // The update text is built from three parts: the update_to prefix, the result's update
            // info and the update_num suffix.
            holder.mVideoNum.setText(context.getResources().getString(R.string.update_to) +assetSimple.getUpdateInfo()+ context.getResources().getString(R.string.update_num));
            holder.mVideoTitle.setText(assetName);
            holder.mVideoTitle.setBackgroundResource(R.color.noscroll_viewpage_bg);
            // The URL starts as the poster server base; when posters exist, the first poster's
            // local path is appended, otherwise only the base is used.
            String url = assetSimple.getPosterServer();
            if(assetSimple.getPosterList()!=null && assetSimple.getPosterList().size()>0){
                url += ((PosterBean) assetSimple.getPosterList().get(0)).getLocalPath();
            }
            // Loads the URL into the poster, with search_asset_default as the fallback image.
            holder.mRecommandPoster.setAnimateImageHttpUrl(context, url, R.mipmap.search_asset_default);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return convertView;
    }

}
