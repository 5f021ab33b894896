/*
 * Drives a RecyclerView of hot VOD sections, one VodTopTypeBean per row, hosted in a
 * VodHotActivity. getItemViewType picks a layout for each row, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder works out the type again to cast and fill that holder.
 * Poster rows show two images that open VodHotTopActivity, gallery rows hand the bean to a
 * LoopViewGroup, and list rows nest a horizontal RecyclerView fed by a VodTypeListNormalAdapter.
 * showTitieView sets the section title and picks the gradient drawables for the lines beside it.
 */
package com.velrevel.ffk.discover.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.activity.VodHotActivity;
import com.velrevel.ffk.discover.activity.VodHotTopActivity;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.view.SpaceItemDecoration;
import com.velrevel.ffk.view.looppager.LoopViewGroup;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class VodHotTypeAdapter extends RecyclerView.Adapter {

    /**
     * Kept as a VodHotActivity rather than a plain Context because binding calls isActivityDestory
     * on it. It also serves as the Context for intents, inner adapters and image loading.
     */
    private VodHotActivity mContext;
    /**
     * Created once in the constructor; setData clears and refills this list, so the reference
     * stays the same.
     */
    private List<VodTopTypeBean> mData;

    public VodHotTypeAdapter(VodHotActivity context) {
        this.mContext = context;
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public void setData(List<VodTopTypeBean> data) {
        // A list that SKTextUtil.isNull reports as null leaves the current rows in place and skips
        // the notify.
        if (!SKTextUtil.isNull(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * These are three distinct ids for the three row layouts. getItemViewType returns them, and
     * both onCreateViewHolder and onBindViewHolder switch on them.
     */
    private final int TYPE_POSTER = 0x123;
    private final int TYPE_GALLERY = 0x234;
    private final int TYPE_LIST_NORMAL = 0x345;

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. A row with a non-null typeList is a poster row even when
        // its showType is 1, only rows without one reach the gallery check, and every other row is
        // a normal list.
        if (!SKTextUtil.isNull(mData)) {
            if (!SKTextUtil.isNull(mData.get(position).getTypeList())) {
                return TYPE_POSTER;
            } else if (mData.get(position).getShowType() == 1) {
                return TYPE_GALLERY;
            } else {
                return TYPE_LIST_NORMAL;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own holder class. The gallery row has no XML layout: a
        // LoopViewGroup built in code is the whole item view.
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_POSTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_hot_poster, parent, false);
                holder = new HolderPoster(view);
                break;
            case TYPE_GALLERY:
                view = new LoopViewGroup(parent.getContext());
                holder = new HolderLoop(view);
                break;
            case TYPE_LIST_NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_type_list, parent, false);
                holder = new HolderList(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final VodTopTypeBean data = mData.get(position);
        // A null bean leaves the holder without data.
        if (SKTextUtil.isNull(data)) {
            return;
        }
        // The type comes from the same data that onCreateViewHolder used, so each cast below
        // matches the holder class built for that type.
        switch (getItemViewType(position)) {
            case TYPE_POSTER:
                showTitieView(data, ((HolderPoster) holder).mTvPosterTitle, ((HolderPoster) holder).lineLeft, ((HolderPoster) holder).lineRight);
                final List<VodTopTypeBean> posterTypeList = data.getTypeList();
                // Poster rows expect typeList to hold at least one entry. The second image is
                // loaded only when a second entry exists.
                if (!SKTextUtil.isNull(posterTypeList.get(0))) {
                    ((HolderPoster) holder).mImPoster1.setImageHttpUrl(mContext, posterTypeList.get(0).getPosterUrl());
                }
                if (posterTypeList.size() > 1 && !SKTextUtil.isNull(posterTypeList.get(1))) {
                    ((HolderPoster) holder).mImPoster2.setImageHttpUrl(mContext, posterTypeList.get(1).getPosterUrl());
                }
                ((HolderPoster) holder).mImPoster1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the top list for the first poster's entry, passing its type and
                        // name under the extras "type" and "name".
                        Intent intent = new Intent(mContext, VodHotTopActivity.class);
                        intent.putExtra("type", posterTypeList.get(0).getType());
                        intent.putExtra("name", posterTypeList.get(0).getName());
                        mContext.startActivity(intent);
                    }
                });
                ((HolderPoster) holder).mImPoster2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener is attached even when there is only one entry, so the
                        // click returns early when there is no second entry to open.
                        if (posterTypeList.size() < 2) {
                            return;
                        }
                        Intent intent = new Intent(mContext, VodHotTopActivity.class);
                        intent.putExtra("type", posterTypeList.get(1).getType());
                        intent.putExtra("name", posterTypeList.get(1).getName());
                        mContext.startActivity(intent);
                    }
                });

                break;
            case TYPE_GALLERY:
                ((HolderLoop) holder).loopViewGroup.setData(data, mContext.isActivityDestory());
                break;
            case TYPE_LIST_NORMAL:
                showTitieView(data, ((HolderList) holder).mTvListTitle, ((HolderList) holder).lineLeft, ((HolderList) holder).lineRight);
                ((HolderList) holder).mTvListTitle.setText(data.getName() != null ? data.getName() : "");

                final List<VodTypeItemBean> vodListData = data.getItemList();
                // A new inner adapter is made on every bind and attached before its data is set,
                // so a recycled holder shows only this row's items.
                VodTypeListNormalAdapter vodTypeListNormalAdapter = new VodTypeListNormalAdapter(mContext);
                ((HolderList) holder).mRecycleVodNormalList.setAdapter(vodTypeListNormalAdapter);
                vodTypeListNormalAdapter.setData(vodListData);
                break;
        }
    }

    class HolderPoster extends RecyclerView.ViewHolder {
        RoundImageView mImPoster1;
        RoundImageView mImPoster2;
        TextView mTvPosterTitle;
        View lineLeft;
        View lineRight;

        public HolderPoster(View itemView) {
            super(itemView);
            mTvPosterTitle = (TextView) itemView.findViewById(R.id.tv_type_title);
            lineLeft = itemView.findViewById(R.id.line_left);
            lineRight = itemView.findViewById(R.id.line_right);
            mImPoster1 = (RoundImageView) itemView.findViewById(R.id.im_vod_poster1);
            mImPoster2 = (RoundImageView) itemView.findViewById(R.id.im_vod_poster2);
        }
    }

    class HolderLoop extends RecyclerView.ViewHolder {

        LoopViewGroup loopViewGroup;

        public HolderLoop(View itemView) {
            super(itemView);
            loopViewGroup = (LoopViewGroup) itemView;
            // The touch listener only logs the X coordinate. Returning false leaves the event
            // unconsumed, so the LoopViewGroup still handles it.
            loopViewGroup.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    SKLog.d("FFFFFFF", "loopViewGroup==" + motionEvent.getX());
                    return false;
                }
            });
        }
    }

    class HolderGallery extends RecyclerView.ViewHolder {
        RecyclerView mRecycleVodNormalGallery;
        TextView mTvTypeTitle;
        TextView mTvVodName;
        TextView mTvOfficeNum;
        TextView mTvOfficeTotal;
        View lineLeft;
        View lineRight;

        /**
         * Sets up a horizontal layout manager with a zero-size spacing decoration, once per
         * holder, and looks up its lines and text views.
         */
        public HolderGallery(View itemView) {
            super(itemView);
            lineLeft = itemView.findViewById(R.id.gallery_line_left);
            lineRight = itemView.findViewById(R.id.gallery_line_right);
            mTvTypeTitle = (TextView) itemView.findViewById(R.id.gallery_type_name);
            mTvVodName = (TextView) itemView.findViewById(R.id.gallery_vod_name);
            mTvOfficeNum = (TextView) itemView.findViewById(R.id.gallery_office_num);
            mTvOfficeTotal = (TextView) itemView.findViewById(R.id.gallery_office_total);
            mRecycleVodNormalGallery = (RecyclerView) itemView.findViewById(R.id.gallery_recycleview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycleVodNormalGallery.setLayoutManager(layoutManager);
            mRecycleVodNormalGallery.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(mContext, 0)));
        }
    }

    class HolderList extends RecyclerView.ViewHolder {
        RecyclerView mRecycleVodNormalList;
        TextView mTvListTitle;
        View lineLeft;
        View lineRight;

        public HolderList(View itemView) {
            super(itemView);
            lineLeft = itemView.findViewById(R.id.line_left);
            lineRight = itemView.findViewById(R.id.line_right);
            mTvListTitle = (TextView) itemView.findViewById(R.id.tv_type_title);

            mRecycleVodNormalList = (RecyclerView) itemView.findViewById(R.id.recycle_vod_type_list);
            // The layout manager and the 16dp spacing decoration are added here, once per holder.
            // Adding the decoration on each bind would stack one more spacing every time the
            // holder is reused.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecycleVodNormalList.setLayoutManager(layoutManager);
            mRecycleVodNormalList.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(mContext, 16)));
        }
    }

    /**
     * Sets the title to the raw name, then maps lineColor to drawables. Each of the four listed
     * color strings selects a matching pair of left and right gradients, and any other non-empty
     * string uses the 6ac87e pair. A null or empty color leaves both line backgrounds as they
     * were.
     */
    private void showTitieView(VodTopTypeBean data, TextView title, View lineLeft, View lineRight) {
        title.setText(data.getName());
        // A null lineColor becomes "", so the equals checks below never run on null.
        String css = data.getLineColor() != null ? data.getLineColor() : "";
        if (css.equals("#6ca87e")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        } else if (css.equals("#736ebf")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_736ebf_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_736ebf_right);
        } else if (css.equals("#ff7367")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_ff7367_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_ff7367_right);
        } else if (css.equals("#f34797")) {
            lineLeft.setBackgroundResource(R.drawable.line_gradient_f34797_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_f34797_right);
        } else if (!css.equals("")) {
            // any other non-empty color falls back to the default gradient
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }
    }
}
