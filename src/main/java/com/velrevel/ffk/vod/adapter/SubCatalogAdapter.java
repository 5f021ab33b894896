/*
 * A grid adapter that shows each catalog asset as a poster with its title, capped at nine cells
 * unless the cap is switched off. Tapping a cell opens VodDetailActivity for that asset, and
 * tapping its cast icon records an analytics event and pushes the asset to a TV through LiveUtils.
 * Both click paths read mColumnId and secondId when the click happens, not when the view is bound.
 * So setColumnId and setSecondId only need to run before the user taps.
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
import com.velrevel.transport.iepg.dto.AssetListVo;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.HashMap;

public class SubCatalogAdapter extends CommonAdapter<AssetListVo> {

    private Context mContext;
    private final String TAG = SubCatalogAdapter.class.getName();
    /**
     * Upper bound on visible cells while mHasMaxLimit is true.
     */
    private final int SUB_VOD_COUNT_MAX = 9;
    /**
     * Defaults to true, so the grid is capped unless setHasMaxLimit(false) is called.
     */
    private boolean mHasMaxLimit = true;

    public SubCatalogAdapter(Context context) {
        mContext = context;
    }
    public void setHasMaxLimit(boolean hasMaxLimit){
        this.mHasMaxLimit = hasMaxLimit;
    }

    private String mColumnId;

    public void setColumnId(String id) {
        this.mColumnId = id;
    }

    private String secondId;

    public void setSecondId(String id) {
        this.secondId = id;
    }

    @Override
    public int getCount() {

        // Stays 0 when SKTextUtil.isNull reports datas as null. Otherwise, with the cap on, 12
        // assets give 9 and 5 give 5; with the cap off, 12 give 12.
        int count = 0;
        if (!SKTextUtil.isNull(datas)) {
            if(mHasMaxLimit){
               if(datas.size() > SUB_VOD_COUNT_MAX){
                   count =  SUB_VOD_COUNT_MAX;
               }else{
                   count =datas.size() ;
               }
            }else {

                count =datas.size() ;
            }
        }

        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VodItemHolder holder;
        final AssetListVo assetListVo = getItemData(position);
        // Inflates and caches child views only for a fresh cell; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
            holder.mRecommandPoster = (RoundImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mCastImage = (ImageView) convertView.findViewById(R.id.vod_cast);
            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }

        // The background is set on every bind because a recycled cell may come from anywhere in
        // the grid.
        convertView.setBackgroundResource(R.color.color_white_bg);

        if (assetListVo != null) {
            holder.mVideoTitle.setText(assetListVo.getAssetName());
            holder.mVideoTitle.setBackgroundResource(R.color.color_white_bg);
            // An empty URL means no poster was chosen, so setImageHttpUrl is left with the
            // search_asset_default placeholder.
            String url = "";
            if (!SKTextUtil.isNull(assetListVo.getPosterInfo())) {
                // A single poster is used whatever its shape. With several, the loop does not stop
                // at a match, so the last poster with shapeType 0 wins: shapes [1, 0, 0] pick
                // index 2. If none has shape 0, the URL stays empty.
                if (assetListVo.getPosterInfo().size() == 1) {
                    url = assetListVo.getPosterInfo().get(0).getLocalPath();
                } else {
                    for (int i = 0; i < assetListVo.getPosterInfo().size(); i++) {
                        if (assetListVo.getPosterInfo().get(i).getShapeType() == 0) {
                            url = assetListVo.getPosterInfo().get(i).getLocalPath();
                        }
                    }
                }
            }
            holder.mRecommandPoster.setImageHttpUrl(mContext, url, R.mipmap.search_asset_default);
            // Listeners are reattached on every bind so a recycled cell opens the asset it now
            // shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SKLog.d(TAG, "onClick..:" + assetListVo.getAssetName());
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("firstCategoryID", mColumnId);
                    intent.putExtra("secondCategoryID", secondId);
                    intent.putExtra("resourceCode", assetListVo.getResourceCode());
                    intent.putExtra("resourceName",assetListVo.getAssetName());

                    mContext.startActivity(intent);
                }
            });

            holder.mCastImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics payload for the cast event, keyed by the asset name.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if(assetListVo != null){
                        map.put("vodName:", assetListVo.getAssetName());
                    }else{
                        map.put("vodName:", "");
                    }

                    UMengEventUtil.registerEvent(mContext, UMengEventEnum.CATALOG_FRAGMENT_PUSH_ONTV.getValue(), map);

                    SKLog.d(TAG, "投屏:" + assetListVo.getAssetName());
                    // The cast request is built from the asset and the current column ids.
                    // mContext must be an Activity here, or the cast to Activity throws.
                    BookMarkAndFavorite f = new BookMarkAndFavorite(assetListVo, "", "2");
                    PlayInfo play = new PlayInfo();
                    play.setFirstCategoryID(mColumnId);
                    play.setSecondCategoryID(secondId);//二级栏目id
                    LiveUtils.pushVodToTV((Activity) mContext, f, play);
                }
            });
        }

        return convertView;
    }
}
