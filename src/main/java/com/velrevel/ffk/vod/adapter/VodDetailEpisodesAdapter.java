/*
 * An adapter for a VOD title's episode list, with two display modes. Series mode shows a numbered
 * cell, sized fixed-width for a horizontal list or full-width for a vertical one. Non-series mode
 * shows an image plus a text line made of the number and description. The episode at
 * currentEpisodeIndex is highlighted. When a click listener is set, a tap reports the position,
 * moves the highlight there and redraws the whole list.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatro.easybus.util.StringUtil;
import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class VodDetailEpisodesAdapter extends RecyclerView.Adapter<VodDetailEpisodesAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Must not be null once items are counted or bound. setDatas swaps the list without notifying,
     * so the caller has to refresh the adapter afterwards.
     */
    private List<AssetSourceEpisodesPushInfo> episodesLists;
    private OnItemClickListener mOnItemClickListener;

    private boolean isSeries = true;//是否为连续剧--数字显示正常界面，非连续剧--显示横向，显示海报
    /**
     * Read only in series mode, where it picks a fixed cell width for a horizontal list or full
     * width for a vertical one.
     */
    private boolean isHorizontal = true;//是否横向，用于连续剧

    public void setDatas(List<AssetSourceEpisodesPushInfo> datas) {
        episodesLists = datas;
    }

    public void setIsSeries(boolean isSeries) {
        this.isSeries = isSeries;
    }

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    public void setCurrentEpisodeIndex(int currentEpisodeIndex) {
        this.currentEpisodeIndex = currentEpisodeIndex;
    }

    /**
     * Position of the highlighted episode; it starts at the first item and changes on taps or
     * through setCurrentEpisodeIndex.
     */
    private int currentEpisodeIndex = 0;

    public VodDetailEpisodesAdapter(Context context, List<AssetSourceEpisodesPushInfo> list) {
        this.mContext = context;
        episodesLists = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_series_episodes_item,
                parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    //  设置显示值
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (isSeries) {//连续剧
            if (isHorizontal) {//横向
                // The number cell gets new layout params on every bind, because the series and
                // horizontal flags can change between binds of the same holder.
                holder.mSeriesEpisodeNum.setLayoutParams(new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_width), mContext.getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_height)));
            } else {
                holder.mSeriesEpisodeNum.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_height)));
            }
            holder.mSeriesEpisodeNum.setVisibility(View.VISIBLE);
            holder.mVodShowEpisodeDesc.setVisibility(View.GONE);
            holder.mVodShowEpisodeImg.setVisibility(View.GONE);
        } else {//非连续剧
            holder.mSeriesEpisodeNum.setVisibility(View.GONE);
            holder.mVodShowEpisodeDesc.setVisibility(View.VISIBLE);
            holder.mVodShowEpisodeImg.setVisibility(View.VISIBLE);
        }
        // Both branches set every color, so a recycled holder never keeps a stale highlight.
        if (currentEpisodeIndex == position) {
            holder.mSeriesEpisodeNum.setBackgroundColor(mContext.getResources().getColor(R.color.white2));
            holder.mSeriesEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.theme_text));
            holder.mVodShowEpisodeDesc.setTextColor(mContext.getResources().getColor(R.color.theme_text));
        } else {
            holder.mSeriesEpisodeNum.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            holder.mSeriesEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.all_black));
            holder.mVodShowEpisodeDesc.setTextColor(mContext.getResources().getColor(R.color.all_black));
        }
        String tmpNum = episodesLists.get(position).getNumber();
        // Long numbers keep only their last six characters: "12345678" shows as "345678". The
        // truncation applies only to the number cell; the description below uses the full number.
        if (StringUtil.stringLength(tmpNum) > 6) {
            tmpNum = tmpNum.substring(tmpNum.length() - 6);
        }
        holder.mSeriesEpisodeNum.setText(tmpNum);

        StringBuilder des = new StringBuilder();
        // The text is the number, then a space and the description when one is present. For number
        // "12" and description "Pilot" this gives "12 Pilot"; with no number it gives " Pilot".
        if (!SKTextUtil.isNull(episodesLists.get(position).getNumber())) {
            des.append(episodesLists.get(position).getNumber());
        }
        if (!SKTextUtil.isNull(episodesLists.get(position).getDesc())) {
            des.append(" ");
            des.append(episodesLists.get(position).getDesc());
        }

        holder.mVodShowEpisodeDesc.setText(des);
        holder.mVodShowEpisodeImg.setImageHttpUrl(mContext, episodesLists.get(position).getImgUrl());
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                    // The highlight moves only after the listener has run, and
                    // notifyDataSetChanged redraws both the old and the new highlighted rows.
                    currentEpisodeIndex = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return episodesLists.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mSeriesEpisodeNum;//连续剧集数
        public CustormImageView mVodShowEpisodeImg;
        public TextView mVodShowEpisodeDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            mSeriesEpisodeNum = (TextView) itemView.findViewById(R.id.series_episode_num);
            mVodShowEpisodeImg = (CustormImageView) itemView.findViewById(R.id.vod_show_episode_img);
            mVodShowEpisodeDesc = (TextView) itemView.findViewById(R.id.vod_show_episode_desc);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * This adapter invokes only onClick, from a row tap.
     */
    public interface OnItemClickListener {
        void onClick(int position); // 单击

        void onLongClick(int position); // 长按
    }
}
