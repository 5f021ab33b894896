/*
 * Fills the player's channel-list rows with each channel's name and its currently airing program,
 * drawing the current channel's texts in the theme color. The program name comes from the
 * application-wide program cache when the cached entry is live now; otherwise the row is cleared
 * and SKManager is asked for it asynchronously. A token stored as the program TextView's tag lets
 * a late reply see that the row has since been rebound and leave it alone.
 */
package com.velrevel.ffk.player.view.channellist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class PlayerChannelListAdapter extends BaseAdapter {

	private List<ChannelInfo> mChannelInfos;
	private Context mcontext;

	private ChannelInfo curChannelInfo;

	/**
	 * Starts with an empty list so getCount returns 0 until setData supplies channels.
	 */
	public PlayerChannelListAdapter(Context context) {
		if (mChannelInfos == null) {
			mChannelInfos = new ArrayList<ChannelInfo>();
		}
		mcontext = context;
	}

	/**
	 * Keeps the caller's list reference; getCount and getView read it on every call.
	 */
	public void setData(List<ChannelInfo> list) {
		mChannelInfos = list;
	}

	/**
	 * Channel compared by ID in getView to pick the highlight color; when null, no row is
	 * highlighted.
	 */
	public void setAdapterCurChannelinfo(ChannelInfo curChannelInfo) {
		this.curChannelInfo = curChannelInfo;
	}

	@Override
	public int getCount() {
		return mChannelInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new view is inflated and its TextViews cached in a ViewHolder only
		// the first time, and reused views get their holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater
					.from(mcontext)
					.inflate(R.layout.listitem_channel_player, parent, false);
			viewHolder.mTvNameTextView = (TextView) convertView
					.findViewById(R.id.listitem_channel_main_tvname);
			viewHolder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.tv_listitem_channel_main_time);
			viewHolder.mShowNameTextView = (TextView) convertView
					.findViewById(R.id.tv_listitem_channel_main_show_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChannelInfo channelInfo = mChannelInfos.get(position);
		// Both colors are set on every bind since a recycled row may still carry the highlight
		// from another channel.
		if (curChannelInfo != null 
				&& channelInfo.getChannelID() != null
				&& channelInfo.getChannelID().equals(curChannelInfo.getChannelID())) {
			viewHolder.mShowNameTextView.setTextColor(mcontext.getResources()
					.getColor(R.color.theme_text));
			viewHolder.mTvNameTextView.setTextColor(mcontext.getResources()
					.getColor(R.color.theme_text));
		} else {
			viewHolder.mShowNameTextView.setTextColor(mcontext.getResources()
					.getColor(R.color.color_white_bg));
			viewHolder.mTvNameTextView.setTextColor(mcontext.getResources()
					.getColor(R.color.color_white_bg));
		}
		String tvName = channelInfo.getChannelName();
		if (TextUtils.isEmpty(tvName)) {
			viewHolder.mTvNameTextView.setText("");
		} else {
			viewHolder.mTvNameTextView.setText(channelInfo.getChannelName());	
		}
		updateChannelPlayingProgram(channelInfo, viewHolder.mShowNameTextView);	
		return convertView;
	}
	
	
	public void updateChannelPlayingProgram(ChannelInfo channelInfo, final TextView tx){
		// A fresh object for each bind; rebinding the row overwrites the tag, so only the newest
		// request still matches it.
		final Object requestToken = new Object();
		tx.setTag(requestToken);
		ProgramInfo pi = BaseApplication.mLiveProgramMaps.get(channelInfo.getResourceCode());
		if( pi != null){
			String beginTimeStr = pi.getBeginTime().trim();
			String endTimeStr = pi.getEndTime().trim();
			// A cached program is shown only while its trimmed begin and end times make it live; a
			// stale entry falls through to the network request.
			boolean isLive = LiveUtils.isLiveProgram(beginTimeStr,endTimeStr);
			if(isLive){
				tx.setText(pi.getEventName());
				return;
			}
		}
		// Cleared first so a recycled row does not show the previous channel's program while the
		// request is pending.
		tx.setText("");
		SKLog.i("============getChannelProgram===============updateChannelPlayingProgram");
		SKManager.getInstance().getChannelCurrentPrograms(
				channelInfo.getResourceCode(), new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean response) {
						ChannelCurrentProgramInfoListJson msg = (ChannelCurrentProgramInfoListJson) response;
						// Identity comparison with the token drops replies for rows that were
						// rebound after this request started.
						if (msg != null && tx.getTag() == requestToken) {
							ProgramInfo pInfo = msg.getCurrentProgram();
							if (pInfo != null && pInfo.getEventName() != null) {
								tx.setText(pInfo.getEventName());
							}
						}
					}						
			});
	}

	/**
	 * Holds the row's TextViews, looked up once when the row is inflated.
	 */
	class ViewHolder {
		TextView mTvNameTextView;
		TextView mTimeTextView;
		TextView mShowNameTextView;
	}
}
