/*
 * Turns a list of AssetSimple items into rows of the adapter_b_recommend layout. setData replaces
 * the held items and asks the list to redraw, and getCount and getItem read from that same list.
 * getView then binds the image, title, description and a row of tag labels for each position.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 包涵推荐tab选项的adapter
 *
 * @title: BRecommendAdapter
 */
public class BRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<AssetSimple> mData;

    public BRecommendAdapter(Context context) {
        mContext = context;
        // setData does nothing while mData is null, so the list has to exist before the first data
        // arrives.
        if (SKTextUtil.isNull(mData)) {
            mData = new ArrayList<>();
        }
    }

    /**
     * A null argument is ignored and the current rows stay, while an empty list clears them.
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not change the rows.
     */
    public void setData(List<AssetSimple> assetSimples) {
        if (assetSimples != null && mData != null) {
            if (!SKTextUtil.isNull(mData)) {
                mData.clear();
            }
            mData.addAll(assetSimples);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mData) ? 0 : mData.size();
    }

    @Override
    public AssetSimple getItem(int position) {
        // A position outside 0..size-1 on a non-empty list throws IndexOutOfBoundsException rather
        // than returning null.
        return SKTextUtil.isNull(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_b_recommend, parent, false);
            holder = new MyHolder();
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        holder.mImVod = (CustormImageView) convertView.findViewById(R.id.im_vod);
        holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_vod_title);
        holder.mTvDesc = (TextView) convertView.findViewById(R.id.tv_vod_desc);
        holder.mTagLayout = (LinearLayout) convertView.findViewById(R.id.tag_layout);

        holder.mImVod.setImageHttpUrl(mContext, mData.get(position).getBigImg(), R.mipmap.default_img_big);
        // A missing title or remark is shown as the literal "未知" text.
        holder.mTvTitle.setText(SKTextUtil.isNull(mData.get(position).getTitle()) ? "未知" : mData.get(position).getTitle());
        holder.mTvDesc.setText(SKTextUtil.isNull(mData.get(position).getRemark()) ? "未知" : mData.get(position).getRemark());
        // A recycled row still holds the tag labels of its previous item, so they are removed
        // first; without this, tags would pile up as the user scrolls.
        holder.mTagLayout.removeAllViews();
        if (!SKTextUtil.isNull(mData.get(position).getTag())) {
            // Tags are separated by semicolons, so "a;b" gives two labels and "a;b;" also gives
            // two, because split drops trailing empty strings.
            String[] tags = mData.get(position).getTag().split(";");
            // One drawable instance is shared as the left icon of every label in this row.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.recommend_tag);
            for (String tag : tags) {
                TextView textView = new TextView(mContext);
                textView.setText(tag);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                textView.setCompoundDrawablePadding(4);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(12);
                textView.setTextColor(mContext.getResources().getColor(R.color.all_gray));
                textView.setPadding(0, 0, 20, 0);
                textView.setGravity(Gravity.LEFT);
                holder.mTagLayout.addView(textView);
            }
        }

        return convertView;
    }

    private class MyHolder {
        private CustormImageView mImVod;
        private TextView mTvTitle;
        private TextView mTvDesc;
        private LinearLayout mTagLayout;
    }
}
