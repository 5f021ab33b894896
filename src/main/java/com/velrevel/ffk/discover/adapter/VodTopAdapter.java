/*
 * Shows a ranked list of VOD titles, one VodTypeItemBean per row, with rows numbered from
 * mStartNum onward. setData swaps the backing list and notifies. setTopStartNum does not notify,
 * so a new start number appears only when rows are next bound. getView inflates a row or reuses
 * one through a MyHolder in the view tag. It fills in the name, director, cast, score, quote and
 * poster, colors the rank badge and side lines by position, and makes the row open
 * VodDetailActivity.
 */
package com.velrevel.ffk.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class VodTopAdapter extends BaseAdapter {

    /**
     * This is the rank shown for position 0, and later rows add their position to it: with 11, the
     * rows read 11, 12, 13 and so on.
     */
    private int mStartNum = 1;
    private List<VodTypeItemBean> mData;
    private Context mContext;

    public VodTopAdapter(Context context) {
        mContext = context;
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public void setData(List<VodTypeItemBean> data) {
        // A null list clears every row instead of being ignored, and notifyDataSetChanged runs in
        // both cases.
        if (!SKTextUtil.isNull(data)) {
            mData.clear();
            mData.addAll(data);
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void setTopStartNum(int startNum) {
        mStartNum = startNum;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_vod_top_item, parent, false);
            holder = new MyHolder();
            holder.mTvVodName = (TextView) convertView.findViewById(R.id.tv_vod_name);
            holder.mTvTopNum = (TextView) convertView.findViewById(R.id.tv_top_num);
            holder.viewLineLeft = convertView.findViewById(R.id.line_left);
            holder.viewLineRight = convertView.findViewById(R.id.line_right);
            holder.mTvDouBan = (TextView) convertView.findViewById(R.id.tv_douban_grade);
            holder.mTvVodDirector = (TextView) convertView.findViewById(R.id.tv_vod_director);
            holder.mTvVodCaster = (TextView) convertView.findViewById(R.id.tv_vod_caster);
            holder.mTvVodDesc = (TextView) convertView.findViewById(R.id.tv_vod_desc);
            holder.mVodRatingBar = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.mImVodPoster = (RoundImageView) convertView.findViewById(R.id.im_vod_poster);
            holder.mLayoutItem = (RelativeLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // Concatenating with "" turns the int into text; passing a bare int to setText would treat
        // it as a string resource id.
        holder.mTvTopNum.setText("" + (mStartNum + position));
        holder.mTvVodName.setText(mData.get(position).getAssetName() == null ? "" : mData.get(position).getAssetName());
        if (!SKTextUtil.isNull(mData.get(position).getDirector())) {
            // Only the first name of a semicolon-separated director string is shown, so "A;B"
            // shows "A".
            String str[] = mData.get(position).getDirector().split(";");
            holder.mTvVodDirector.setText(UIUtils.getString(R.string.vod_detail_director) + str[0]);
        } else {
            holder.mTvVodDirector.setText("");
        }
        if (!SKTextUtil.isNull(mData.get(position).getLeadingActor())) {
            // At most three actors are joined with " /", so "A;B;C;D" becomes "A /B /C".
            String actor[] = mData.get(position).getLeadingActor().split(";");
            int length = actor.length > 3 ? 3 : actor.length;
            StringBuilder topstars = new StringBuilder();
            for (int i = 0; i < length; i++) {
                topstars.append(actor[i]);
                if (i < length - 1)
                    topstars.append(" /");

            }
            holder.mTvVodCaster.setText(UIUtils.getString(R.string.vod_detail_roles) + (SKTextUtil.isNull(topstars) ? UIUtils.getString(R.string.vod_detail_none) : topstars));
        } else {
            holder.mTvVodCaster.setText(UIUtils.getString(R.string.vod_detail_roles) + UIUtils.getString(R.string.vod_detail_none));
        }
        // The score is shown as text and must be numeric, because it is parsed with
        // Float.parseFloat and halved for the rating bar: "8.6" gives 4.3.
        if (!SKTextUtil.isNull(mData.get(position).getScore())) {
            holder.mTvDouBan.setText(mData.get(position).getScore());
            holder.mVodRatingBar.setRating(Float.parseFloat(mData.get(position).getScore()) / 2);
        } else {
            holder.mTvDouBan.setText("");
            holder.mVodRatingBar.setRating(0);
        }
        holder.mTvVodDesc.setText((mData.get(position).getQuote() == null ? "" : mData.get(position).getQuote()));
        holder.mImVodPoster.setImageHttpUrl(mContext, mData.get(position).getPosterUrl());

        // Colors follow the list position, not the displayed rank. Positions 0, 1 and 2 get the
        // red, green and yellow badge with matching lines, and every later row gets gray, even
        // when mStartNum shifts the numbers.
        if (position == 0) {
            holder.mTvTopNum.setBackgroundResource(R.drawable.round_red);
            holder.viewLineLeft.setBackgroundResource(R.drawable.line_gradient_ff7367_left);
            holder.viewLineRight.setBackgroundResource(R.drawable.line_gradient_ff7367_right);
        } else if (position == 1) {
            holder.mTvTopNum.setBackgroundResource(R.drawable.round_green);
            holder.viewLineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            holder.viewLineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        } else if (position == 2) {
            holder.mTvTopNum.setBackgroundResource(R.drawable.round_yellow);
            holder.viewLineLeft.setBackgroundResource(R.drawable.line_gradient_ff9900_left);
            holder.viewLineRight.setBackgroundResource(R.drawable.line_gradient_ff9900_right);
        } else {
            holder.mTvTopNum.setBackgroundResource(R.drawable.round_gray);
            holder.viewLineLeft.setBackgroundResource(R.drawable.line_gradient_c2c2c2_left);
            holder.viewLineRight.setBackgroundResource(R.drawable.line_gradient_c2c2c2_right);
        }
        // The listener is replaced on each bind and captures this call's position, so a recycled
        // row opens the entry it now shows. Nothing opens when the asset ID is missing.
        holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SKTextUtil.isNull(mData.get(position).getAssetID())) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    // The detail screen receives the asset ID as "resourceCode" and the asset name
                    // as "resourceName".
                    intent.putExtra("resourceCode", mData.get(position).getAssetID());
                    intent.putExtra("resourceName", mData.get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class MyHolder {
        TextView mTvTopNum;
        TextView mTvVodName;
        TextView mTvDouBan;
        TextView mTvVodDirector;
        TextView mTvVodCaster;
        TextView mTvVodDesc;
        RatingBar mVodRatingBar;
        View viewLineLeft, viewLineRight;
        RoundImageView mImVodPoster;
        RelativeLayout mLayoutItem;
    }
}
