/*
 * Shows episodes as number chips in a RecyclerView, from the adapter's own copy of the list. A
 * show-type string picks the chip width, and the selected episode decides which chip gets the
 * selected background. setData and setSelEpisodes refresh the whole list. setType does not, so a
 * new type applies only as rows are bound again. A tap on a chip is passed to the registered
 * listener as the adapter position.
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
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VodEpisodesAdapter extends RecyclerView.Adapter {
    private Context                            mContext;
    private List<AssetSourceEpisodesPushInfo>  mData;
    private OnRecycleItemClick                 clickListener;
    /**
     * Only the exact value "show" gives wide chips; any other value gives narrow ones. The empty
     * default keeps the equals call from ever seeing null.
     */
    private String                             showType = "";
    private AssetSourceEpisodesPushInfo        mChoiceEpisodes;

    public VodEpisodesAdapter(Context context) {
        mContext = context;
        // mData has no initializer, so this branch always runs. The list is never replaced
        // afterwards, only cleared and refilled.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public void setType(String type) {
        if (!SKTextUtil.isNull(type)) {
            showType = type;
        }
    }

    public void setData(List<AssetSourceEpisodesPushInfo> data) {
        // Input that SKTextUtil.isNull rejects leaves the current list and display unchanged.
        if (!SKTextUtil.isNull(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The selection is stored as an object, but it is matched against rows only by episode number
     * during binding.
     */
    public void setSelEpisodes(AssetSourceEpisodesPushInfo episodes) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_episodes, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A row whose item has a null number is skipped entirely. A recycled holder then keeps the
        // text, size, background and click listener from its previous bind.
        if (!SKTextUtil.isNull(mData) && mData.get(position).getNumber() != null) {
            ((MyHolder) holder).mTvEpisodesNormalItem.setText(mData.get(position).getNumber());
            ViewGroup.LayoutParams params = ((MyHolder) holder).mTvEpisodesNormalItem.getLayoutParams();
            // With type "show" each chip is 132 dp wide; otherwise it is 48 dp. Both widths go
            // through UIUtils.dip2px, and the height fills the parent in both cases.
            if (showType.equals("show")) {
                params.width = UIUtils.dip2px(132);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = UIUtils.dip2px(48);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((MyHolder) holder).mTvEpisodesNormalItem.setText(mData.get(position).getNumber());
            }
            ((MyHolder) holder).mTvEpisodesNormalItem.setLayoutParams(params);
            // Selection is decided by string equality of getNumber, so every item whose number
            // equals the selected one is drawn selected.
            if (!SKTextUtil.isNull(mChoiceEpisodes) && mData.get(position).getNumber().equals(mChoiceEpisodes.getNumber())) {
                ((MyHolder) holder).mTvEpisodesNormalItem.setBackgroundResource(R.drawable.conner_episodes_sel_bg_4);
            } else {
                ((MyHolder) holder).mTvEpisodesNormalItem.setBackgroundResource(R.drawable.conner_episodes_bg_4);
            }
            ((MyHolder) holder).mTvEpisodesNormalItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound, not one read at click
                    // time.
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
        private TextView mTvEpisodesNormalItem;

        public MyHolder(View itemView) {
            super(itemView);
            mTvEpisodesNormalItem = (TextView) itemView.findViewById(R.id.tv_episodes_item_normal);
        }
    }

}
