/*
 * Shows push messages in a list and picks the row layout by message type. setDatas copies the
 * given messages into the adapter's list, and getView fills one row per message. Live-program and
 * app messages show a poster, a title and a view prompt, while the exception type shows only its
 * insert time and the system logo. Every row also shows the message text and a background that
 * marks its read state.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.enums.PushMsgTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.PushMessageInfo;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:消息中心适配器
 */
public class SystemMsgAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list, filled by copying in setDatas; a null argument leaves it unchanged.
     */
    private List<PushMessageInfo> mSelfMsgList;

    public SystemMsgAdapter(Context context) {
        this.mContext = context;
        this.mSelfMsgList = new ArrayList<>();
    }

    public void setDatas(List<PushMessageInfo> msgList) {
        if (msgList != null) {
            if (!SKTextUtil.isNull(mSelfMsgList)) {
                mSelfMsgList.clear();
            }
            mSelfMsgList.addAll(msgList);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mSelfMsgList) ? 0 : mSelfMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return SKTextUtil.isNull(mSelfMsgList) ? null : mSelfMsgList
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates the row and builds its holder only when no recycled view is given; a recycled
        // view carries its holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sytem_msg_listitem, null);
            viewHolder.channelLogo = (CustormImageView) convertView
                    .findViewById(R.id.self_msg_icon);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.self_msg_tvtime);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.self_msg_tvname);
            viewHolder.tvDetail = (TextView) convertView
                    .findViewById(R.id.self_msg_detail);
            viewHolder.tvClickLook = (TextView) convertView
                    .findViewById(R.id.self_msg_click_look);
            viewHolder.poster = (CustormImageView) convertView
                    .findViewById(R.id.self_msg_poster);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PushMessageInfo messageInfo = mSelfMsgList.get(position);
        if (messageInfo != null) {
            String channelPath = "";
            // Each type branch sets every optional view to visible or gone, because a recycled row
            // may have been bound to another type. Live-program rows take the logo from the
            // channel path.
            if (messageInfo.getType() == PushMsgTypeEnum.LIVE_PROGRAM
                    .getValue()) {
                viewHolder.tvClickLook.setVisibility(View.VISIBLE);
                viewHolder.poster.setVisibility(View.VISIBLE);
                viewHolder.poster.setImageHttpUrl(mContext, messageInfo.getPoster(), R.mipmap.default_img_middle);
                viewHolder.tvName.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(messageInfo.getTitle());
                viewHolder.tvTime.setVisibility(View.GONE);
                channelPath = messageInfo.getChannelPath();
                viewHolder.channelLogo.setImageHttpUrl(mContext,
                        channelPath, R.mipmap.default_img_small);
            } else if (messageInfo.getType() == PushMsgTypeEnum.APP.getValue()) {
                viewHolder.tvClickLook.setVisibility(View.VISIBLE);
                viewHolder.poster.setVisibility(View.VISIBLE);
                viewHolder.poster.setImageHttpUrl(mContext, messageInfo.getPoster(), R.mipmap.default_img_middle);
                viewHolder.tvName.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(messageInfo.getTitle());
                viewHolder.tvTime.setVisibility(View.GONE);
                channelPath = messageInfo.getLogo();
                viewHolder.channelLogo.setImageHttpUrl(mContext,
                        channelPath, R.mipmap.default_img_small);
            } else if (messageInfo.getType() == PushMsgTypeEnum.EXCEPTIONMSG
                    .getValue()) {
                viewHolder.tvClickLook.setVisibility(View.GONE);
                viewHolder.poster.setVisibility(View.GONE);
                viewHolder.tvName.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText(messageInfo.getInsertTime());

                viewHolder.channelLogo.setImageHttpUrl(mContext,
                        channelPath, R.mipmap.system_msg_logo);
            }

            // The message text is set for every type.
            viewHolder.tvDetail.setText(messageInfo.getText());

            // 设置是否已读
            if (messageInfo.getStatus() == 0) {
                // Status 0 gets the gray background and any other value the white one; both are
                // set because rows are recycled.
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.vod_gray_bg));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white_bg));
            }
        }

        return convertView;
    }

    /**
     * Description 变量声明
     */
    private class ViewHolder {
        private CustormImageView channelLogo;
        private CustormImageView poster;
        private TextView tvName;
        private TextView tvDetail;
        private TextView tvClickLook;
        private TextView tvTime;
    }
}
