/*
 * Lists the user's messages, each row showing a sender avatar, a resource poster, a time and
 * HTML-coloured text whose layout depends on the message type. setDatas replaces the backing list
 * and refreshes the view. getView reuses rows through a ViewHolder tag, loads both images, and
 * then picks one of three layouts by comparing the message type with the UserMsgTypeEnum values.
 * The row background is then chosen from the message status.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.enums.UserMsgTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.transport.usercenter.dto.UserMessage;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面Adapter
 * 
 */
public class UserMsgAdapter extends BaseAdapter {

	private List<UserMessage> mUserMsgList;
	private Context mContext;

	public UserMsgAdapter(Context context) {
		mContext = context;
		mUserMsgList = new ArrayList<UserMessage>();
	}

	public void setDatas(List<UserMessage> userMsgList) {
		// Only null is rejected here, so passing an empty list clears every row.
		if (userMsgList != null) {
			if (!SKTextUtil.isNull(mUserMsgList)) {
				mUserMsgList.clear();
			}
			mUserMsgList.addAll(userMsgList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(mUserMsgList) ? 0 : mUserMsgList.size();
	}

	@Override
	public UserMessage getItem(int position) {
		return SKTextUtil.isNull(mUserMsgList) ? null : mUserMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.user_msg_listitem,
					null);
			viewHolder.userLogo = (CustormImageView) convertView
					.findViewById(R.id.user_msg_icon);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.user_comment);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.update_time);
			viewHolder.assetsLogo = (CustormImageView) convertView
					.findViewById(R.id.assets_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserMessage userMessage = mUserMsgList.get(position);
		if (userMessage != null) {
			// Both images are requested before the type check, so the avatar is loaded even for
			// resource likes, where it is then hidden; the given mipmaps are the placeholders.
			viewHolder.userLogo.setImageCircleHttpUrl(mContext,
					userMessage.getFromUserPicUrl(), R.mipmap.unlogin_icon);
			viewHolder.assetsLogo.setImageHttpUrl(mContext,
					userMessage.getResourcePosterUrl(),
					R.mipmap.default_img_small);
			viewHolder.time.setText(userMessage.getTime());
			// Resource likes hide both the avatar and the reply line and show only the resource
			// content in dark text.
			if(userMessage.getType() == UserMsgTypeEnum.RESOUCE_LIKE.getValue()){
				viewHolder.userLogo.setVisibility(View.GONE);
				viewHolder.comment.setVisibility(View.GONE);
				viewHolder.userName.setText(Html.fromHtml("<font color='"
						+ "#1b1b1b" + "'>"
						+ userMessage.getResourceContent() + "</font>"));
			}else if(userMessage.getType() == UserMsgTypeEnum.COMMENT_LIKE.getValue()){
				// Comment likes show the avatar but hide the reply line, and the name line renders
				// the sender in dark text followed by the comment_like string and the liked
				// comment in grey.
				viewHolder.userLogo.setVisibility(View.VISIBLE);
				viewHolder.comment.setVisibility(View.GONE);
				viewHolder.userName.setText(Html.fromHtml("<font color='"
						+ "#1b1b1b" + "'>"
						+ userMessage.getFromUserName() + "</font><font color='"
						+ "#7d7d7d" + "'>"+mContext.getString(R.string.comment_like)
						+ userMessage.getCommentContent() + "</font>"));
			}else if(userMessage.getType() == UserMsgTypeEnum.COMMENT_REPLY.getValue()){
				// Replies show both the avatar and the reply line, which holds the reply text,
				// while the name line pairs the sender with the comment_reply string and the
				// original comment.
				viewHolder.userLogo.setVisibility(View.VISIBLE);
				viewHolder.comment.setVisibility(View.VISIBLE);
				viewHolder.comment.setText(userMessage.getReplyContent());
				viewHolder.userName.setText(Html.fromHtml("<font color='"
						+ "#1b1b1b" + "'>"
						+ userMessage.getFromUserName() + "</font><font color='"
						+ "#7d7d7d" + "'>"+mContext.getString(R.string.comment_reply)
						+ userMessage.getCommentContent() + "</font>"));
			}
			// Status 0 gets the vod_gray_bg background and any other status gets white; the
			// background is set on every bind so a recycled row never keeps the previous message's
			// colour.
			if(userMessage.getStatus() == 0){
				convertView.setBackgroundColor(mContext.getResources().getColor(
						R.color.vod_gray_bg));
			}else{
				convertView.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_white_bg));
			}

			
			
		}
		return convertView;
	}

	private class ViewHolder {
		private CustormImageView userLogo;
		private TextView userName;
		private CustormImageView assetsLogo;
		private TextView comment;
		private TextView time;
	}

}
