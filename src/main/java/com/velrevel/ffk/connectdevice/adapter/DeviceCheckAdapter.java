/*
 * Adapts a list of SpeedItem check steps to a RecyclerView. Each row shows the step name and a
 * status icon: a spinning loader while the step is incomplete, a tick when it passed, or an error
 * or warning icon with a failure text when it failed. The adapter keeps its own list, which
 * setData replaces wholesale while remove and add change single positions with matching
 * notifications.
 */
package com.velrevel.ffk.connectdevice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.appstore.dto.SpeedItem;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SpeedItem> mData;

    public DeviceCheckAdapter(Context context) {
        this.context = context;
        // mData has no initializer, so this check always succeeds and every adapter starts with an
        // empty list.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    /**
     * Copies the items rather than keeping the caller's list. Input that SKTextUtil treats as null
     * or empty leaves the adapter empty and still refreshes it.
     */
    public void setData(List<SpeedItem> data) {
        mData.clear();
        if (!SKTextUtil.isNull(data)) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * No bounds check, so an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public SpeedItem getItem(int index) {
        return mData.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_device_check, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).mTvName.setText(mData.get(position).getName());
        // Loaded on every bind, but it is only started in the incomplete branch.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading);
        // Holders are recycled, so the completed branch clears any spin left over from a loading
        // row before setting a static icon.
        if (mData.get(position).isComplete()) {
            ((ViewHolder) holder).mIvCheckStatus.clearAnimation();
            if (mData.get(position).isOK()) {
                ((ViewHolder) holder).mTvName.setTextColor(context.getResources().getColor(R.color.all_black));
                ((ViewHolder) holder).mIvCheckStatus.setImageResource(R.mipmap.result_right);
                ((ViewHolder) holder).mTvFailDesc.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).mTvFailDesc.setText(mData.get(position).getFailDesc());
                ((ViewHolder) holder).mTvFailDesc.setVisibility(View.VISIBLE);
                // For the third row, the failure text is set but then hidden again, so only its
                // red name and error icon show.
                if (position==2){
                    ((ViewHolder) holder).mTvFailDesc.setVisibility(View.GONE);
                }
                ((ViewHolder) holder).mTvName.setTextColor(context.getResources().getColor(R.color.all_red));
                // The first row uses a warning icon on failure, and every later row uses the error
                // icon.
                if (position == 0) {
                    ((ViewHolder) holder).mIvCheckStatus.setImageResource(R.mipmap.device_check_warn);
                } else {
                    ((ViewHolder) holder).mIvCheckStatus.setImageResource(R.mipmap.result_error);
                }
            }
        } else {
            ((ViewHolder) holder).mIvCheckStatus.setImageResource(R.mipmap.search_loading_white);
            ((ViewHolder) holder).mIvCheckStatus.startAnimation(operatingAnim);
            ((ViewHolder) holder).mTvName.setTextColor(context.getResources().getColor(R.color.all_black));
            ((ViewHolder) holder).mTvFailDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies only the removed position so the list can animate. The position must be in
     * 0..size-1.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserting at size appends. A position beyond size throws before any notification is sent.
     */
    public void add(SpeedItem s, int position) {
        mData.add(position, s);
        notifyItemInserted(position);
    }

    //RecyclerView缺少对children的直接引用, 使用ViewHolder优化
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView mIvCheckStatus,mIvCheckResult;
        private TextView mTvFailDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_check_name);
            mIvCheckStatus = (ImageView) itemView.findViewById(R.id.im_check_status);
            mTvFailDesc = (TextView) itemView.findViewById(R.id.tv_check_fail_desc);
        }
    }
}
