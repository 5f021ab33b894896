/*
 * Shows the user's bookmarked channels in a ListView, with each channel's name, logo, a favorite
 * mark and the program currently on air. Program details come from mLivePrograms when a still-live
 * entry is cached there. Otherwise getView clears the text and getChannelCurrentPrograms starts an
 * asynchronous request. Its callback fills the row only if the row's show-name tag still holds
 * that channel id, then caches the result. Short lists get an extra tips row after the channels,
 * and an empty list gets one empty-state row once setFirst(false) has been called.
 */
package com.belnelia.ffk.live.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelBookMarkAdapter extends BaseAdapter{
	private static final String TAG = "ChannelBookMarkAdapter";
	private Activity mContext;
	List<BookMark> bookMarks;
	
	/**
	 * Last program fetched for each channel, keyed by bookmark objId; getView reads it and the
	 * request callback writes it, sometimes with a null value.
	 */
	private Map<String, ProgramInfo> mLivePrograms;
	private Map<String, Long> mTaskPrograms;

	/**
	 * Row types passed back by getItemViewType; they must stay within 0 to getViewTypeCount() - 1
	 * for ListView recycling to work.
	 */
	final int TYPE_COMMEND = 0;
	final int TYPE_CHANNEL = 1;
	final int TYPE_EMPTY = 2;
	final int TYPE_TIPS = 3;
	
	private final int EMPTY_VIEW_COUNT = 1;
	private final int TIPS_VIEW_COUNT = 1;
	
	/**
	 * While true, a null or empty list yields no rows at all; once false, the same list yields the
	 * single empty-state row.
	 */
	private boolean isFirst = true;
	public void setFirst(boolean value){
		isFirst = value;
	}


	public ChannelBookMarkAdapter(List<BookMark> bookMarks, Activity context) {
		this.bookMarks = bookMarks;
		mContext = context;
		mLivePrograms = new HashMap<String, ProgramInfo>();
		mTaskPrograms = new HashMap<String, Long>();
		
	}

	public void setListView(ListView bookMarkListView) {
	}

	@Override
	public int getCount() {
		// Example: with no bookmarks and isFirst false this returns 1; with 3 bookmarks it returns
		// 4 (3 channels plus the tips row); with 4 or more there is no tips row.
		if(bookMarks == null || bookMarks.size() < 1){
			if(isFirst){
				return 0;
			}
			return EMPTY_VIEW_COUNT;
		}
		
		if(bookMarks.size() < 4){
			return bookMarks.size() + TIPS_VIEW_COUNT;
		}
		return bookMarks.size();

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

	@Override
	public int getViewTypeCount() {
		// Matches the four type constants, so each type gets its own recycle pool and a recycled
		// view is never handed to the wrong type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 bookmarks, positions 0 and 1 are channels and position 2 is the tips row that
		// getCount added.
		if(bookMarks == null || bookMarks.size() < 1){
			return TYPE_EMPTY;
		}
		if(bookMarks.size() < 4){
			if(position>=bookMarks.size()){
				return TYPE_TIPS;
			}else{
				return TYPE_CHANNEL;
			}
		}
		return TYPE_CHANNEL;
	}

	/**
	 * 初始化item当中的textView等控件
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
Log.i(TAG, "getView:"+position);
		int type = getItemViewType(position);

		ChannelViewHolder channelViewHolder = null;
		CommendViewHolder commendViewHolder = null;

		if (convertView == null) {
			switch (type) {
			case TYPE_COMMEND:
System.out.println("ChannelBookMarkAdapter.getView null TYPE_COMMEND");
				commendViewHolder = new CommendViewHolder();
				convertView = View.inflate(mContext, R.layout.listitem_channel_header,
						null);
				commendViewHolder.mFlChannelSearch = (FrameLayout) convertView.findViewById(R.id.fl_channel_search);
				convertView.setTag(commendViewHolder);
				break;
			case TYPE_CHANNEL:
				channelViewHolder = new ChannelViewHolder();
				convertView = View.inflate(mContext, R.layout.listitem_channel_main,
						null);
				channelViewHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
				
				channelViewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
				channelViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
				channelViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
				channelViewHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
				channelViewHolder.favoriteView =  (ImageView)convertView.findViewById(R.id.iv_channel_favorite);
				convertView.setTag(channelViewHolder);
				break;
			// The empty and tips layouts keep no holder; their button listener is set once here
			// and stays attached when the view is recycled.
			case TYPE_EMPTY:
				convertView = View.inflate(mContext, R.layout.channel_empty_layout,
						null);
				convertView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LiveUtils.redirectToTopActivity(mContext);
					}
				});
				break;
			case TYPE_TIPS:
				convertView = View.inflate(mContext, R.layout.channel_nomore_layout,
						null);
				convertView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LiveUtils.redirectToTopActivity(mContext);
					}
				});
				break;
			}
		} else {
			// Only the holder-based types need their holder restored; empty and tips views are
			// returned as they are.
			switch (type) {
			case TYPE_COMMEND:
				commendViewHolder = (CommendViewHolder) convertView.getTag();
				break;
			case TYPE_CHANNEL:
				channelViewHolder = (ChannelViewHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_COMMEND:
			commendViewHolder.mFlChannelSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,SearchActivity.class);
					mContext.startActivity(intent);
				}
			});
			break;
		case TYPE_CHANNEL:
			// A row whose root id is not rv_left_container is replaced by a newly inflated row
			// with a fresh holder, so the holder used below always belongs to the view that is
			// returned.
			if (R.id.rv_left_container != convertView.getId()) {
				channelViewHolder = new ChannelViewHolder();
				convertView = View.inflate(mContext,
						R.layout.listitem_channel_main, null);
				channelViewHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
				channelViewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
				channelViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
				channelViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
				channelViewHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
				channelViewHolder.favoriteView =  (ImageView)convertView.findViewById(R.id.iv_channel_favorite);

				convertView.setTag(channelViewHolder);
			}
			int index = position;
			// Position is always below bookMarks.size() here, because channel rows only occur at
			// positions before the tips row or when getCount equals the list size.
			final BookMark bookMark = bookMarks.get(index);
			if (bookMark != null) {
				channelViewHolder.favoriteView.setVisibility(bookMark.isMark()?View.VISIBLE:View.GONE);
				final String url = bookMark.getLogoUrl();
				channelViewHolder.mIconImageView.setImageHttpUrl(mContext, url,
						R.mipmap.channel_icon_default);
				String name = bookMark.getName();
				channelViewHolder.mTvNameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
				// The channel id stored on the show-name view lets the asynchronous callback check
				// that a recycled row still shows this channel before writing into it.
				channelViewHolder.mShowNameTextView.setTag(bookMark.getObjId());

				// A cached program is shown only while it is still live. A stale or missing entry
				// blanks the texts and triggers a new request, so each such bind sends one
				// request.
				ProgramInfo programInfo = mLivePrograms.get(bookMark.getObjId());
				if (programInfo != null) {
					String beginTime = programInfo.getBeginTime().trim();
					String endTime = programInfo.getEndTime().trim();
					boolean isLive = LiveUtils.isLiveProgram(beginTime,endTime);
					if (isLive) {
						channelViewHolder.mShowNameTextView.setText(programInfo.getEventName());
						// Keeps the hours and minutes from the end of the timestamp: a value
						// ending in "20:30:00" gives "20:30". The value needs at least eight
						// characters.
						beginTime = beginTime.substring(beginTime.length()-8, beginTime.length()-3);
						endTime  = endTime.substring(endTime.length()-8, endTime.length()-3);
						channelViewHolder.mTimeTextView.setText(beginTime+"-"+endTime);
					} else {
						channelViewHolder.mShowNameTextView.setText("");
						channelViewHolder.mTimeTextView.setText("");
						getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView ,bookMark.getObjId());
					}
				}else{
					channelViewHolder.mShowNameTextView.setText("");
					channelViewHolder.mTimeTextView.setText("");
					getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView ,bookMark.getObjId());
				}
				
				// Casting sends the channel to the TV. For the FFK version, the bookmark's ids are
				// also copied into a ChannelInfo, which is recorded as the channel currently
				// opened on the TV.
				channelViewHolder.castView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveUtils.pushToTV(mContext, bookMark.getObjId(), bookMark.getName(), bookMark.getLogicNumber());
						
						if(VersionType.FFK.equals(BaseApplication.getVersionType())){
							ChannelInfo channelInfo = new ChannelInfo();
							channelInfo.setResourceCode(bookMark.getObjId());
							channelInfo.setChannelName(bookMark.getName());
							channelInfo.setNetworkId(bookMark.getNetworkID());
							channelInfo.setTSID(bookMark.getTsID());
							channelInfo.setServiceid(bookMark.getServiceID());
							BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
						}
					}
				});
			}
			break;

		}
		return convertView;
	}

	public void notifyDataSetChanged(String recommendChannels){
		super.notifyDataSetChanged();
	}
	
	/**
	 * 查询频道当前时间正在播放的节目
	 */
	private void getChannelCurrentPrograms(final TextView nameView, final TextView timeView, final String channelResourceCode){
		GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
		parameters.setChannelResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters,new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				// A null response leaves the row blank and the cache unchanged, so the next bind
				// requests again.
				if(SKTextUtil.isNull(jsonBean)){
					return ;
				}
				boolean bol = BaseJsonBean.checkResult(mContext, jsonBean);
				if (bol) {
					ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
					ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
					if (programInfo != null) {
						String beginTime  = programInfo.getBeginTime();
						String endTime    = programInfo.getEndTime();
						String eventName  = programInfo.getEventName();
						// The row may have been recycled for another channel while the request was
						// pending; it is updated only if its tag still equals the requested code.
						if (TextUtils.equals(channelResourceCode, (CharSequence) nameView.getTag())) {
							LiveUtils.setProInfo(beginTime, endTime, eventName, nameView, timeView);
						}
					}
					// A null program is cached as well. getView treats it like a missing entry and
					// requests again on the next bind.
					mLivePrograms.put(channelResourceCode, programInfo);
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onError(SKError error) {
				super.onError(error);
				// Errors are only logged. The row keeps the empty texts set by getView.
				SKLog.e(error.getRetInfo());
			}
		});
	}
	
	/**
	 * Caches the channel row's child views so a recycled row skips the findViewById lookups.
	 */
	class ChannelViewHolder {

		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		TextView mShowNameTextView;
		TextView mTimeTextView;
		ImageView castView;
		ImageView favoriteView;
	}
	
	class CommendViewHolder {

		TextView tvRecommendChannel;
		RelativeLayout mRlChannelContent;
		FrameLayout mFlChannelSearch;
	}
	
	class EmptyViewHolder{
		View view;
	}

}
