/*
 * Feeds a RecyclerView list in which each row shows a speed item's name and size using
 * adapter_speed. setData replaces the whole list and redraws it, while add and remove change one
 * position and send the matching item-level notification so the RecyclerView can animate that
 * single change.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.appstore.dto.SpeedItem;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private Context context;
	
	private List<SpeedItem> mData;
	
	public SpeedAdapter(Context context){
		this.context = context;
		// mData is always null at this point, so the list is always created here.
		if(mData == null){
			mData = new ArrayList<SpeedItem>();
		}
	}
	
	/**
	 * Input rejected by SKTextUtil.isNull leaves the current rows in place, so this cannot empty
	 * the list.
	 */
	public void setData(List<SpeedItem> data){
		if(!SKTextUtil.isNull(data)){
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
		
	}
	
	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(context)
				.inflate(R.layout.adapter_speed, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ViewHolder) holder).mTvName.setText(mData.get(position).getName());
		((ViewHolder) holder).mTvSize.setText(mData.get(position).getSize());
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mTvName;
		TextView mTvSize;

		public ViewHolder(View itemView) {
			super(itemView);
			mTvName = (TextView) itemView.findViewById(R.id.tv_speed_name);
			mTvSize = (TextView) itemView.findViewById(R.id.tv_speed_size);
		}

	}

    /**
     * item的删除
     * @param position
     */
    public void remove(int position) {
        // position must be in 0 to size()-1, otherwise ArrayList throws before any notification is
        // sent.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * item的添加
     * @param text
     */
    public void add(SpeedItem text, int position) {
        // position may range from 0 to size(); passing size() appends to the end.
        mData.add(position, text);
        notifyItemInserted(position);
    }
	
}
