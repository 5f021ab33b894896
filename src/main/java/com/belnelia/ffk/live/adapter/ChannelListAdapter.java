/*
 * Lists all channels with their logo, name and the name of the program currently on air, plus a
 * button that casts the channel to a TV. getView binds each row from cached programs in
 * mLiveProgramMaps, keyed by channel id. When no live entry is cached, getChannelCurrentPrograms
 * fetches one asynchronously. Its callback updates the row only if the row is still tagged with
 * that channel id, then stores the result. notifyDataSetChanged(List) swaps in a new channel list;
 * cached programs remain across swaps.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends BaseAdapter{
	
	private Activity mContext;
	/**
	 * Channel id to the last fetched current program; null values mean the fetch returned no
	 * program.
	 */
	private Map<String, ProgramInfo> mLiveProgramMaps;
	
	List<ChannelInfo> channelInfos;
	private Map<String, Long> mTaskPrograms;

	public ChannelListAdapter(List<ChannelInfo> channelInfos,Activity context) {
		mLiveProgramMaps = new HashMap<String, ProgramInfo>();
		this.channelInfos = channelInfos;
		mContext = context;
		mTaskPrograms= new HashMap<String, Long>();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return channelInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * 获取当前ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 初始化item当中的textView等控件
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Standard holder reuse: the child views are found once per inflated row and reused
		// through the view tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.all_channel_listitem_main, null);
			viewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
			viewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
			viewHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
			viewHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ChannelInfo channelInfo = channelInfos.get(position);
		final String url = channelInfo.getChannelLogUrl();
		viewHolder.mIconImageView.setImageHttpUrl(mContext, url,R.mipmap.channel_icon_default);
		viewHolder.mTvNameTextView.setText(channelInfo.getChannelName());
		// The channel id stored here is compared in the request callback, so a recycled row is not
		// filled with another channel's program.
		viewHolder.mShowNameTextView.setTag(channelInfo.getChannelID());
		
		//得到当前频道播放的节目
		ProgramInfo programInfo = mLiveProgramMaps.get(channelInfo.getChannelID());
		// A missing or no-longer-live cache entry triggers a fetch keyed by the channel id; the
		// result appears once the callback runs.
		if (programInfo != null) {
			String beginTime = programInfo.getBeginTime().trim();
			String endTime = programInfo.getEndTime().trim();
			boolean isLive = LiveUtils.isLiveProgram(beginTime,endTime);
			if (isLive) {
				viewHolder.mShowNameTextView.setText(programInfo.getEventName());
			} else {
				viewHolder.mShowNameTextView.setText("");
				getChannelCurrentPrograms(viewHolder.mShowNameTextView,channelInfo.getChannelID());
			}
		}else{
			viewHolder.mShowNameTextView.setText("");
			getChannelCurrentPrograms(viewHolder.mShowNameTextView,channelInfo.getChannelID());
		}
		
		// Sets the final text again from the cache: the event name if the cached program is live,
		// otherwise empty.
		if (programInfo!=null && LiveUtils.isLiveProgram(programInfo.getBeginTime().trim(), programInfo.getEndTime().trim())) {
			viewHolder.mShowNameTextView.setText(programInfo.getEventName());
		}else{
			viewHolder.mShowNameTextView.setText("");
		}
		
		// Casts this channel by resource code, name and logic number; the FFK version also records
		// the ChannelInfo itself as the object opened on the TV.
		viewHolder.castView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveUtils.pushToTV(mContext, channelInfo.getResourceCode(), channelInfo.getChannelName(), channelInfo.getLogicNumber());
				
				if(VersionType.FFK.equals(BaseApplication.getVersionType())){
					BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
				}
			}
		});
		return convertView;

	}

	public void notifyDataSetChanged(List<ChannelInfo> channelInfos){
		// The new list must be assigned before the base refresh, so that getCount and getView read
		// the new list.
		this.channelInfos = channelInfos;
		List<ChannelCurrentProgramInfoListJson> newArray = new ArrayList<ChannelCurrentProgramInfoListJson>();
		final int size = this.channelInfos.size();
		for(int i=0;i<size;i++){
			newArray.add(null);
		}
		super.notifyDataSetChanged();
	}
	
	private void getChannelCurrentPrograms(final TextView nameView,final String channelResourceCode) {
		GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
		parameters.setChannelResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters,new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				if(SKTextUtil.isNull(jsonBean)){
					return ;
				}
				// Only a response accepted by checkResult is read or cached; any other result
				// leaves the row and the cache unchanged.
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
					ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
					String beginTime = null;
					String endTime = null;
					
					if (programInfo != null) {
						beginTime = programInfo.getBeginTime();
						endTime = programInfo.getEndTime();
						String eventName = programInfo.getEventName();
						Object boundId = nameView.getTag();
						// Null-safe equality between the requested id and the row's current tag,
						// so a null id matches only an untagged view.
						if (channelResourceCode == null ? boundId == null : channelResourceCode.equals(boundId)) {
							LiveUtils.setProInfo(eventName, nameView);
						}
						
					}
					// Cached even when null, so the next bind of this channel finds no program and
					// fetches again.
					mLiveProgramMaps.put(channelResourceCode, programInfo);
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onError(SKError error) {
				super.onError(error);
				SKLog.e(error.getRetInfo());
			}
		});
	}
	
	class ViewHolder {

		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		TextView mShowNameTextView;
		ImageView castView;
	}

}
