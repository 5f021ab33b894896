/*
 * Shows episodes as grid cells in a RecyclerView, with the same data, selection and click flow as
 * the list variant but fixed cell sizes from the layout. The caller supplies data and a selected
 * episode, and either one triggers a full refresh. The selected cell is found by comparing episode
 * numbers. A tap passes the bound position to the registered listener.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodEpisodesGridAdapter extends RecyclerView.Adapter {
    private Context                            mContext;
    /**
     * The adapter's own copy of the data; it is created once in the constructor and is only
     * cleared and refilled after that.
     */
    private List<AssetSourceEpisodesPushInfo>  mData;
    private OnRecycleItemClick                 clickListener;
    /**
     * The selected episode; binding compares only its getNumber value with each item's number.
     */
    private AssetSourceEpisodesPushInfo        mChoiceEpisodes;

    public VodEpisodesGridAdapter(Context context) {
        mContext = context;
        // The field has no initializer, so the list is always created here.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public void setData(List<AssetSourceEpisodesPushInfo> data) {
        // Input that SKTextUtil.isNull rejects leaves the previous list on screen.
        if (!SKTextUtil.isNull(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setSelEpisodes(AssetSourceEpisodesPushInfo episodes) {
        // A rejected selection keeps the previous one; a valid one redraws every cell.
        if (!SKTextUtil.isNull(episodes)) {
            mChoiceEpisodes = episodes;
            notifyDataSetChanged();
        }
    }
    public void setOnRecycleItemClick(OnRecycleItemClick clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRecycleItemClick {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_episodes_grid, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Null items are skipped, so a recycled holder keeps its earlier text, background and
        // listener.
        if (!SKTextUtil.isNull(mData) && !SKTextUtil.isNull(mData.get(position))) {
            // An item with a null number keeps whatever text the recycled cell showed before, but
            // still gets its background and listener set below.
            if (!SKTextUtil.isNull(mData.get(position).getNumber())) {
                ((MyHolder) holder).mTvEpisodes.setText(mData.get(position).getNumber());
            }
            // The null check means a cell without a number is never drawn as selected; otherwise
            // selection is equality of number strings.
            if (!SKTextUtil.isNull(mChoiceEpisodes) && mData.get(position).getNumber() != null
                    && mData.get(position).getNumber().equals(mChoiceEpisodes.getNumber())) {
                ((MyHolder) holder).mTvEpisodes.setBackgroundResource(R.drawable.conner_episodes_sel_bg_4);
            } else {
                ((MyHolder) holder).mTvEpisodes.setBackgroundResource(R.drawable.conner_episodes_bg_4);
            }
            ((MyHolder) holder).mTvEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position fixed at bind time to the listener.
                    clickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvEpisodes;

        public MyHolder(View itemView) {
            super(itemView);
            mTvEpisodes = (TextView) itemView.findViewById(R.id.tv_episodes_item);
        }
    }

}
