/*
 * Shows bookmarked live channels as icon-and-name rows. A tap opens TVDetailsActivity with the
 * channel's identifiers passed as intent extras. The activity context is needed both to inflate
 * the rows and to start that screen.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordTopItemAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * 存储内容的集合
     */
    private List<BookMark> mBookMarks;

    public RecordTopItemAdapter(Activity mContext) {
        this.mContext = mContext;
        mBookMarks = new ArrayList<BookMark>();
    }

    /**
     * Null or empty input is ignored and keeps the previous channels. Otherwise the list is
     * replaced and the view refreshed.
     */
    public void addBookMarks(List<BookMark> bookMarks) {
        if (!SKTextUtil.isNull(bookMarks)) {
            if (!SKTextUtil.isNull(mBookMarks)) {
                mBookMarks.clear();
            }
            mBookMarks.addAll(bookMarks);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero when SKTextUtil.isNull flags the list.
        return SKTextUtil.isNull(mBookMarks) ? 0 : mBookMarks.size();
    }

    @Override
    public BookMark getItem(int position) {
        // Returns null while the list is reported empty.
        return SKTextUtil.isNull(mBookMarks) ? null : mBookMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row layout is inflated once per recycled view and its views cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.history_record_top_item, null);
            holder = new ViewHolder();
            holder.channelIcon = (CustormImageView) convertView.findViewById(R.id.record_channel_icon);
            holder.channelName = (TextView) convertView.findViewById(R.id.record_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can read this row's bookmark.
        final BookMark bookMark = getItem(position);
        if (bookMark != null) {
            holder.channelIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.default_img_small);
            holder.channelName.setText(bookMark.getName());
            // The selector background and click listener are set again on every bind, so a
            // recycled row opens the bookmark it currently shows.
            convertView.setBackgroundResource(R.drawable.last_item_selector);
            // Each extra key is a literal string. TVDetailsActivity must read the same keys, so
            // renaming any key here breaks the hand-off to the channel screen.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //调到直播页
                    Intent intent = new Intent(mContext, TVDetailsActivity.class);
                    intent.putExtra("com.velrevel.ffk.live.logo_url", bookMark.getLogoUrl());
                    intent.putExtra("com.velrevel.ffk.live.name", bookMark.getName());
                    intent.putExtra("com.velrevel.ffk.live.resourceCode", bookMark.getObjId());
                    intent.putExtra("com.velrevel.ffk.live.service_id", bookMark.getServiceID());
                    intent.putExtra("com.velrevel.ffk.live.ts_id", bookMark.getTsID());
                    intent.putExtra("com.velrevel.ffk.live.network_id", bookMark.getNetworkID());
                    intent.putExtra("com.velrevel.ffk.live.customer_types", bookMark.getCustomTypes());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        private CustormImageView channelIcon;
        private TextView channelName;
    }
}
