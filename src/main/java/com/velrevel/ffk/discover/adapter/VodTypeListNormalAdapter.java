/*
 * Shows a ranked list of video titles in a RecyclerView. setData copies a new list into the
 * adapter's own list and redraws. onCreateViewHolder inflates a row, and MyHolder looks up its
 * views once. onBindViewHolder fills each row with a rank badge, name, optional score and poster.
 * It also wires a click that opens VodDetailActivity for that title.
 */
package com.velrevel.ffk.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodTypeListNormalAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<VodTypeItemBean> mData;

    public VodTypeListNormalAdapter(Context context) {
        mContext = context;
        // Creates the backing list in the constructor so getItemCount and onBindViewHolder can
        // read it before setData is ever called.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<VodTypeItemBean> list) {
        // A list flagged by SKTextUtil.isNull is ignored and the rows already shown stay.
        // Otherwise its items are copied into mData instead of keeping the caller's list.
        if (!SKTextUtil.isNull(list)) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_hot_item,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!SKTextUtil.isNull(mData)) {
            // bean is final because the click listener below reads it when the row is tapped,
            // after this bind has returned.
            final VodTypeItemBean bean = mData.get(position);
            if (bean != null) {
                ((MyHolder) holder).mTvVodName.setText(bean.getAssetName());

                // Positions 0 to 2 (ranks 1 to 3) get the vod_top_num_left_bg badge and every
                // later row gets vod_hot_normal_bg. Both branches set a background because a
                // recycled holder keeps its last one.
                if (position > 2) {
                    ((MyHolder) holder).mTvTopNum.setBackgroundResource(R.mipmap.vod_hot_normal_bg);
                } else {
                    ((MyHolder) holder).mTvTopNum.setBackgroundResource(R.mipmap.vod_top_num_left_bg);
                }
                // Rank is position + 1, padded to two digits below ten. Position 0 shows "01",
                // position 8 shows "09" and position 9 shows "10".
                if (position > 8) {
                    ((MyHolder) holder).mTvTopNum.setText(position + 1 + "");
                } else {
                    ((MyHolder) holder).mTvTopNum.setText("0" + (position + 1));
                }

                // The score label shows the type_douban string followed by the score. When there
                // is no score the label is set GONE, so a recycled row does not keep an older
                // score.
                if (!SKTextUtil.isNull(bean.getScore())) {
                    ((MyHolder) holder).mTvDouban.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).mTvDouban.setText(mContext.getString(R.string.type_douban) + bean.getScore());
                } else {
                    ((MyHolder) holder).mTvDouban.setVisibility(View.GONE);
                }

                ((MyHolder) holder).mImPoster.setImageHttpUrl(mContext, bean.getPosterUrl());
                // A row whose asset ID is null has its listener cleared in this bind.
                if (bean.getAssetID() != null) {
                    ((MyHolder) holder).mLayoutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail screen receives the asset ID under "resourceCode" and the
                            // title under "resourceName".
                            Intent intent = new Intent(mContext, VodDetailActivity.class);
                            intent.putExtra("resourceCode", bean.getAssetID());
                            intent.putExtra("resourceName", bean.getAssetName());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    ((MyHolder) holder).mLayoutItem.setOnClickListener(null);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds one row's views, looked up once when the row is inflated so each bind only sets
     * content.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RoundImageView mImPoster;
        TextView mTvTopNum;
        TextView mTvVodName;
        TextView mTvDouban;
        LinearLayout mLayoutItem;

        public MyHolder(View itemView) {
            super(itemView);
            mImPoster = (RoundImageView) itemView.findViewById(R.id.im_vod_poster);
            mTvTopNum = (TextView) itemView.findViewById(R.id.tv_vod_top);
            mTvVodName = (TextView) itemView.findViewById(R.id.tv_vod_name);
            mTvDouban = (TextView) itemView.findViewById(R.id.tv_vod_douban);
            mLayoutItem = (LinearLayout) itemView.findViewById(R.id.layout_top_list_item);
        }
    }


}
