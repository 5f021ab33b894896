/*
 * Shows one channel's program guide for a single day and lets the user book upcoming programs or
 * start playback from the list. newInstance packs the channel and day into arguments, which
 * onCreate reads. onCreateView turns the day into a full-day time window and calls
 * refreshProgramList, which starts an asynchronous IEPG request through getChannelProgramList.
 * When that request completes, programStateInfos is filled and initListByTime marks each row as
 * bookable or booked, finds the row the player is on and registers this fragment as the player's
 * listener. The player then calls turnToNextProgram or changeProgram to move currentPosition, and
 * MyAdapter redraws each row from the current clock and the player's current program.
 */
package com.belnelia.ffk.live.panel;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelProgramsParameters;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.transport.iepg.response.ProgramStateInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the player's episode-change callbacks so the player can move this list's selection
 * forward or jump it to a given program.
 */
public class ChannelShowFragment extends Fragment implements AbsBaseVideoPlayer.OnchangeEsicodeListener {
	private static final String TAG = "ChannelShowFragment";

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getPlayBackProBeginTime() {
		return playBackProBeginTime;
	}

	public void setPlayBackProBeginTime(String playBackProBeginTime) {
		this.playBackProBeginTime = playBackProBeginTime;
	}

	public String getPlayBackProEndTime() {
		return playBackProEndTime;
	}

	public void setPlayBackProEndTime(String playBackProEndTime) {
		this.playBackProEndTime = playBackProEndTime;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getTsId() {
		return tsId;
	}

	public void setTsId(int tsId) {
		this.tsId = tsId;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	/**当前播放的节目*/
	private ProgramInfo curProgramInfo;
	
	/** 频道资源号 */
	private String channelResourceCode;
	/** 频道名称 */
	private String channelName;
	/** 频道logo地址 */
	private String logoUrl;

	/** 回看节目时间 */
	private String playBackProBeginTime;
	/**
	 * End time of the playback program; paired with playBackProBeginTime, which initListByTime
	 * matches against each past program's begin time.
	 */
	private String playBackProEndTime;
	/** 频道的BEGIN_TIME */
	private String beginTime;
	/** 频道的END_TIME */
	private String endTime;
	/** 频道的serviceId */
	private int serviceId;
	/** 频道的TSId */
	private int tsId;
	/** 频道的networkId */
	private int networkId;

	/**
	 * Parses the full "yyyy-MM-dd HH:mm:ss" program times into epoch milliseconds inside
	 * MyAdapter.getView.
	 */
	SimpleDateFormat beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Supplied through setPlayer and possibly null. enterPlay skips live play and refuses playback
	 * while it is unset, and the adapter then draws no row as playing.
	 */
	private LivePlayer player;

	/** 搜索传入的节目ID */
	private String programIdFromSearch;

	private MyAdapter adapter;

	private ListView mListView;
	/**
	 * The in-flight program request. It is cancelled before a new one starts and in onDestroyView,
	 * so an old response cannot fill the list after the view is gone.
	 */
	private AsyncTask getChannelProgramAsynTask;

	/**
	 * Backing list for the adapter, one entry per program, created in onCreateView. Its state
	 * codes are 3 for bookable, 4 for booked, and 2 once order finds the program has already
	 * started.
	 */
	private List<ProgramStateInfo> programStateInfos;
	/**
	 * The host activity, cast in onCreateView. The adapter reads its channel info to decide
	 * whether past rows can be replayed.
	 */
	private TVDetailsActivity activity;
	private View mLoadingView;
	private View mEmptyView;

	/**
	 * Formats a date as "yyyy-MM-dd" to build the day window, and to compare the shown day with
	 * today in initListByTime.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Day whose programs are listed. It is replaced by the show_time argument in onCreate.
	 */
	private Date showTime = new Date();

	private int selected = -1;

	/**
	 * Redraws the list so the playing-row highlight follows the new program. The adapter exists
	 * only after onCreateView, so calls made earlier only store the value.
	 */
	public void setCurProgramInfo(ProgramInfo curProgramInfo) {
		this.curProgramInfo = curProgramInfo;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Argument keys written here must match the ones onCreate reads. currentProgramId becomes
	 * programIdFromSearch, which initListByTime books automatically when it names a future
	 * program.
	 */
	public static ChannelShowFragment newInstance(String resourceCode, String name, String logourl,
			String currentProgramId, Date timaDate) {
		ChannelShowFragment fragment = new ChannelShowFragment();
		Bundle args = new Bundle();
		args.putString("com.belnelia.ffk.live.resourceCode", resourceCode);
		args.putString("com.belnelia.ffk.live.name", name);
		args.putString("com.belnelia.ffk.live.logo_url", logourl);
		args.putString("com.belnelia.ffk.live.program_id", currentProgramId);
		args.putSerializable("com.belnelia.ffk.live.show_time", timaDate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			channelResourceCode = getArguments().getString("com.belnelia.ffk.live.resourceCode");
			channelName = getArguments().getString("com.belnelia.ffk.live.name");
			logoUrl = getArguments().getString("com.belnelia.ffk.live.logo_url");
			programIdFromSearch = getArguments().getString("com.belnelia.ffk.live.program_id");
			showTime = (Date) getArguments().getSerializable("com.belnelia.ffk.live.show_time");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Casts the host to TVDetailsActivity, so this fragment can only be hosted by that
		// activity.
		activity = (TVDetailsActivity) getActivity();
		View root = inflater.inflate(R.layout.fragment_detail_list, null);
		mListView = (ListView) root.findViewById(R.id.list);
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_divider_line_color)));
		mListView.setDividerHeight(1); // 设置分隔线
		adapter = new MyAdapter();
		// Created after the adapter but before any getCount call can run, because the list is only
		// laid out after onCreateView returns.
		programStateInfos = new ArrayList<ProgramStateInfo>();
		mListView.setAdapter(adapter);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check guards against taps on rows beyond the data, such as list
                // footers.
                if (position < programStateInfos.size()) {
                    ProgramStateInfo programStateInfo = programStateInfos.get(position);
                    if (programStateInfo != null){
                        // A tap on a future row toggles its booking. State 3 books it and shows
                        // the booked icon; state 4 cancels the booking and shows the bookable
                        // icon. The row's icons are flipped directly so the change shows before
                        // the redraw.
                        switch (programStateInfo.getState()) {
                            case 3:
                                order(position);
                                view.findViewById(R.id.chx_listitem_live_details_is_order).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.chx_listitem_live_details_order).setVisibility(View.GONE);
                                break;

                            case 4:
                                cancelOrder(position);
                                view.findViewById(R.id.chx_listitem_live_details_is_order).setVisibility(View.GONE);
                                view.findViewById(R.id.chx_listitem_live_details_order).setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // Every tap, whatever the state, also makes the row current and hands it
                        // to enterPlay, which starts nothing for programs that have not begun yet.
                        curProgramInfo = programStateInfos.get(position).getProgramInfo();
                        currentPosition = position;
                        enterPlay(curProgramInfo, position);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
		// Builds the day window from showTime. A showTime formatted as "2024-05-06" would give
		// "2024-05-06 00:00:00" to "2024-05-06 23:59:59".
		String time = sdf.format(showTime);
		beginTime = time + " 00:00:00";
		endTime = time + " 23:59:59";
		mLoadingView = root.findViewById(R.id.tv_detail_loading);
		mEmptyView = root.findViewById(R.id.tv_detail_empty);
		refreshProgramList();
		return root;
	}
	
	/**
	 * Fetches only when the resource code and day window exist. The window is set in onCreateView,
	 * so before the view is built this call only notifies the adapter, if one exists.
	 */
	public void refreshProgramList() {
		if (channelResourceCode != null && beginTime != null && endTime != null) {
			getChannelProgramList(channelResourceCode, beginTime, endTime);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels an unfinished request so its callback does not touch views that are being
		// destroyed.
		if (getChannelProgramAsynTask != null && getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
			getChannelProgramAsynTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Chooses the mode from the clock. A program that has already ended needs a player whose
	 * channel reports btvSupport 1 and is played back; otherwise a toast is shown and nothing
	 * plays. A program still running is played live. A program that has not begun is ignored.
	 * After playback starts, setPlayerEpgList registers this fragment with the player.
	 */
	private void enterPlay(ProgramInfo programStateInfo, int position) {
		if (programStateInfo != null) {
			long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfo.getBeginTime());
			long endTime = SKDateUtil.dealTimeToMillis(programStateInfo.getEndTime());
			long nowTime = BaseApplication.getCurrentTimeMills();

			if (shilfBigin <= nowTime) {
				if (nowTime > endTime) {
					if (player == null || player.getChannelInfo() == null || player.getChannelInfo().getBtvSupport() != 1) {
						SKToast.makeTextShort(activity, R.string.player_playback_not_support);
						return;
					}
					player.playPlayBackSerial(true, programStateInfo);

				} else {
					if (player != null) {
						player.playLive(true, programStateInfo);
					}
				}
				setPlayerEpgList();
			}

		}
	}

	/**正在播放的节目列表中的位置*/
	private int currentPosition = 0;
	
	@Override
	public void turnToNextProgram(PlayType playType) {
		SKLog.d("", "playNext");
		// At the last row a tip is shown and the current program stays on that row.
		if (programStateInfos == null || currentPosition + 1 > programStateInfos.size() - 1) {
			SKToast.makeTextShort(getActivity(), getResources().getString(R.string.play_tips_last));
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
			return;
		} else {
		currentPosition++;
		curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
		// The next program's begin and end times, in epoch milliseconds, decide the play mode in
		// the PLAYBACK case below.
		long shilfBigin = SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo()
				.getBeginTime());
		long shiftEnd = SKDateUtil.dealTimeToMillis(programStateInfos.get(currentPosition).getProgramInfo().getEndTime());
		long currentTime = BaseApplication.getCurrentTimeMills();

		// For VOB, DLNA_VOB and DELAY the player is only told the new program; this method starts
		// nothing itself.
		if (playType == PlayType.VOB || playType == PlayType.DLNA_VOB) {
			player.setCurProgramInfo(curProgramInfo);
		} else if (playType == PlayType.DELAY) {
			player.setCurProgramInfo(curProgramInfo);
		} else if (playType == PlayType.PLAYBACK) {
			if (shilfBigin <= currentTime && currentTime < shiftEnd) {
				player.playLive(true, curProgramInfo);
			} else if (currentTime > shiftEnd) {
				player.playPlayBackSerial(true, curProgramInfo);
			} else {
				SKToast.makeTextShort(getActivity(), getResources().getString(R.string.play_tips_last_playback));
			}
		}
		// Scrolls so the row above the current one is at the top, which keeps the previous program
		// in view. Row 0 is shown at the top directly.
		if(currentPosition>0)
        {
            mListView.setSelection(currentPosition-1);
        }
        else
        {
            mListView.setSelection(currentPosition);
        }
	
		// Invalidates rather than just notifies, so every row is rebuilt with the new highlight
		// and the adapter's clock is refreshed.
		adapter.notifyDataSetInvalidated();
	}
	}
	/**
	 * Jumps to a program chosen by the player. A position of -1 means "find it by id", and the
	 * search runs only when the given program differs from curProgramInfo. Any other in-range
	 * position is used as the index directly.
	 */
	@Override
	public void changeProgram(ProgramInfo pInfo,int position) {
		if(position<programStateInfos.size()){
		if(position == -1){
			if(curProgramInfo != null && pInfo!=null && !curProgramInfo.getProgramId().equals(pInfo.getProgramId()))
			{
				int size = programStateInfos.size();
				// The scan does not stop at the first match, so when ids repeat the last matching
				// row wins.
				for(int i=0;i<size;i++)
				{
					ProgramStateInfo programStateInfo = programStateInfos.get(i);
					ProgramInfo programInfo = programStateInfo.getProgramInfo();
					if (programStateInfo != null && pInfo.getProgramId().equals(programInfo.getProgramId())) {
						currentPosition = i;
					}
				}
			}
		}
		else
		{
			currentPosition=position;
		}
		// Past the last row the tip is shown and the program is not passed to the player.
		if (programStateInfos == null || currentPosition > programStateInfos.size() - 1) {
			SKToast.makeTextShort(getActivity(), getResources().getString(R.string.play_tips_last));
			curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
			return;
		} else {
		// Hands the chosen row's program to the player, then scrolls and redraws as
		// turnToNextProgram does.
		curProgramInfo = programStateInfos.get(currentPosition).getProgramInfo();
		player.setCurProgramInfo(curProgramInfo);
		if(currentPosition>0)
        {
            mListView.setSelection(currentPosition-1);
        }
        else
        {
            mListView.setSelection(currentPosition);
        }
	
		adapter.notifyDataSetInvalidated();
	}
	}
	}

	/**
	 * Renders each program row and picks one status icon from the clock and the player. Past rows
	 * show a replay icon, or the playing highlight for the player's program. Future rows show the
	 * bookable or booked icon from the row state. Running rows show the live icon, or the playing
	 * highlight.
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * The clock used to classify rows. It is refreshed on each notify and each getView so rows
		 * use the current time.
		 */
		long currentTime = BaseApplication.getCurrentTimeMills();
		@Override
		public int getCount() {
			return programStateInfos.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns null for every position, so callers must read programStateInfos by position
			// instead of using getItem.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ProgramStateInfo programStateInfo = programStateInfos.get(position);
			ProgramInfo programInfo = programStateInfo.getProgramInfo();
			ViewHolder holder;
			// Reuses a recycled row and its ViewHolder so the findViewById lookups happen only
			// when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(getActivity(), R.layout.listitem_live_details, null);
				holder.view = view;
				holder.colorDiv = view.findViewById(R.id.program_list_color_div);
				holder.mIsOrderCheck = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_is_order);
				holder.mCanOrderCheck = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_order);
				holder.mReBroImageButton = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_rebroadcast);
				holder.mIsLivingBtn = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_isplaying);
				holder.mIsPlayingView = (ImageButton) view.findViewById(R.id.chx_listitem_live_details_audience);
				holder.mTimeTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_time);
				holder.mNameTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// If either time fails to parse, both stay 0 or keep what was parsed. An end of 0 is
			// before now, so such a row is drawn as past.
			long beginTime = 0l, endTime = 0l;
			String beginTimeStr = programInfo.getBeginTime();
			String endTimeStr = programInfo.getEndTime();
			try {
				beginTime = beginTimeFormat.parse(beginTimeStr).getTime();
				endTime = beginTimeFormat.parse(endTimeStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Takes the "HH:mm" part of the begin time by dropping the seconds. For a value ending
			// in "19:30:00", len-8 to len-3 gives "19:30".
			if (!TextUtils.isEmpty(beginTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
				int len = beginTimeStr.length();
				holder.mTimeTextView.setText(beginTimeStr.substring(len - 8, len - 3));
			}
			String eventName = programInfo.getEventName();
			if (!TextUtils.isEmpty(eventName)) {
				holder.mNameTextView.setText(eventName);
			}
			currentTime = BaseApplication.getCurrentTimeMills();
			// Past program. It is highlighted as playing only when the player's current program id
			// matches, ignoring case; otherwise it shows the replay icon.
			if (currentTime > endTime) {
				if (player == null || player.getCurProgramInfo() == null) {
					holder.mTimeTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
					holder.mNameTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
					setVisible(holder, holder.mReBroImageButton);
				} else if (!SKTextUtil.isNull(programInfo.getProgramId())
						&& programInfo.getProgramId().equalsIgnoreCase(player.getCurProgramInfo().getProgramId())) {
					holder.mTimeTextView.setTextColor(getResources().getColor(R.color.common_text_selected));
					holder.mNameTextView.setTextColor(getResources().getColor(R.color.common_text_selected));
					setVisible(holder, holder.mIsPlayingView);
				} else {
					holder.mTimeTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
					holder.mNameTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
					setVisible(holder, holder.mReBroImageButton);
				}
				// When the channel info is missing or btvSupport is 0, past rows lose the replay
				// icon and use the disabled text colour, overriding the branch above.
				if (activity.getChannelInfo() == null || activity.getChannelInfo().getBtvSupport() == 0) {
					holder.mReBroImageButton.setVisibility(View.INVISIBLE);
					holder.mTimeTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color_disabled));
					holder.mNameTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color_disabled));
				}
			} else if (currentTime < beginTime) {
				holder.mTimeTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
				holder.mNameTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
				// A future row's icon follows the state set by initListByTime or a tap. Other
				// states, such as 2, show no icon.
				switch (programStateInfo.getState()) {
				case 3:
					setVisible(holder, holder.mCanOrderCheck);
					break;

				case 4:
					setVisible(holder, holder.mIsOrderCheck);
					break;

				default:
					break;
				}
			} else {
				// Running program. It always shows the live icon, and the playing highlight
				// replaces it when the player is on this program.
				holder.mTimeTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
				holder.mNameTextView.setTextColor(getResources().getColor(R.color.live_details_normal_text_color));
				setVisible(holder, holder.mIsLivingBtn);

				if (player != null && player.getCurProgramInfo() != null
						&& player.getCurProgramInfo().getProgramId().equalsIgnoreCase(programInfo.getProgramId())) {
					holder.mTimeTextView.setTextColor(getResources().getColor(R.color.common_text_selected));
					holder.mNameTextView.setTextColor(getResources().getColor(R.color.common_text_selected));
					setVisible(holder, holder.mIsPlayingView);
				}
			}
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			currentTime = BaseApplication.getCurrentTimeMills();
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			currentTime = BaseApplication.getCurrentTimeMills();
			super.notifyDataSetInvalidated();
		}

		/**
		 * Shows exactly one status icon per row. It hides all five, then shows the one passed in.
		 * Only the playing icon also gives the row the highlight background and the colour bar;
		 * every other icon resets them to white and hidden. This matters because rows are
		 * recycled.
		 */
		private void setVisible(ViewHolder holder, View view) {

			if(view.equals(holder.mIsPlayingView)){
				holder.view.setBackgroundColor(getResources().getColor(R.color.live_details_item_bg_color));
				holder.colorDiv.setVisibility(View.VISIBLE);
			}else{
				holder.view.setBackgroundColor(getResources().getColor(android.R.color.white));
				holder.colorDiv.setVisibility(View.GONE);
			}

			holder.mReBroImageButton.setVisibility(View.GONE);
			holder.mIsPlayingView.setVisibility(View.GONE);
			holder.mCanOrderCheck.setVisibility(View.GONE);
			holder.mIsOrderCheck.setVisibility(View.GONE);
			holder.mIsLivingBtn.setVisibility(View.GONE);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Caches a row's views, stored as the row's tag.
		 */
		class ViewHolder {
			TextView mTimeTextView;
			TextView mNameTextView;
			ImageButton mIsPlayingView; // 正在看
			ImageButton mIsLivingBtn; // 直播显示
			ImageButton mIsOrderCheck; // 已预约 点击取消预约
			ImageButton mCanOrderCheck; // 可预约 点击进行预约
			ImageButton mReBroImageButton; // 回播
			View colorDiv;
			View view;
		}
	}

	/**
	 * The argument must be a LivePlayer; the cast fails for any other Fragment. An argument that
	 * SKTextUtil.isNull treats as null leaves the current player unchanged.
	 */
	public void setPlayer(Fragment livePlayer) {
		if (!SKTextUtil.isNull(livePlayer)) {
			player = (LivePlayer) livePlayer;
		}
	}

	/**
	 * Every message, whatever its content, rebuilds the row states and the selection on the thread
	 * this Handler is bound to.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initListByTime();
		}

	};

	/**
	 * Recomputes the state of every row in whole seconds. A future program becomes 4 when its id
	 * matches a book in BaseApplication.bookListinfos, and 3 otherwise. It also moves
	 * currentPosition to the program the player is on and re-registers this fragment as the
	 * player's listener.
	 */
	private void initListByTime() {
		int orderPosition =-1;
		int size = programStateInfos.size();
		long currentTime = BaseApplication.getCurrentTimeMills() / 1000;
		for (int i = 0; i < size; i++) {
			ProgramStateInfo programStateInfo = programStateInfos.get(i);
			if (programStateInfo != null) {
				long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime()) / 1000;
				long eTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getEndTime()) / 1000;
				if (currentTime < bTime) {
					boolean isOrder = false;
					// 判断是否已经预约
					if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
						for (Book b : BaseApplication.bookListinfos) {
							if (programStateInfo.getProgramInfo().getProgramId().equals(String.valueOf(b.getProgramId()))) {
								isOrder = true;
								break;
							}
						}
					}
					if (isOrder) {
						programStateInfo.setState(4);
					} else {
						programStateInfo.setState(3);
					}
					// A program passed in from search that is still upcoming becomes the current
					// row and is remembered, so it can be booked once the loop ends.
					if(!TextUtils.isEmpty(programIdFromSearch) && programIdFromSearch.equalsIgnoreCase(programStateInfo.getProgramInfo().getProgramId())){
						currentPosition = i;
						orderPosition = i;
					}
				} else {
					if (currentTime > eTime) {
						// When the activity was opened from the search screen and the player is in
						// PLAYBACK with no program yet, the past program whose begin time equals
						// playBackProBeginTime is given to the player.
						if (activity != null && "com.belnelia.ffk.search.activity.SearchActivity".equals(activity.getIntent().getStringExtra("com.belnelia.ffk.live.where_from"))) {
							if (player != null
									&& player.playType == PlayType.PLAYBACK
									&& player.getCurProgramInfo() == null
									&& playBackProBeginTime.equals(programStateInfo.getProgramInfo().getBeginTime())) {
								player.setCurProgramInfo(programStateInfos.get(i).getProgramInfo());
								setPlayerEpgList();
							}
						}

						if (player != null && player.getCurProgramInfo() != null
								&& player.getCurProgramInfo().getProgramId().equalsIgnoreCase(programStateInfo.getProgramInfo().getProgramId())) {
							currentPosition = i;
							player.setOnchangeEsicodeListener(this);
						}
					} else {
						// Running programs set the current row only in VOB or DLNA_VOB mode.
						if (player != null && (player.playType == PlayType.VOB || player.playType == PlayType.DLNA_VOB)
								&& player.getCurProgramInfo() != null
								&& player.getCurProgramInfo().getProgramId().equalsIgnoreCase(programStateInfo.getProgramInfo().getProgramId())) {
							currentPosition = i;
							player.setOnchangeEsicodeListener(this);
						}
					}

				}

			}
		}

		// Both dates go through the same "yyyy-MM-dd" format, so this checks only whether the
		// shown day is today.
		String todayTime = sdf.format(BaseApplication.getCurrentTimeMills());
		String time = sdf.format(showTime);
		if (todayTime.equalsIgnoreCase(time) && player != null && (player.playType == PlayType.VOB || player.playType == PlayType.DLNA_VOB)) {
			setPlayerEpgList();
		}
		
		if(currentPosition>0)
        {
            mListView.setSelection(currentPosition-1);
        }
        else
        {
            mListView.setSelection(currentPosition);
        }
		// Books the searched program after the loop, when currentPosition and the selection have
		// already moved to it.
		if(-1!=orderPosition){
			searchOrder(orderPosition);
		}
		adapter.notifyDataSetInvalidated();
	
	}

	/**
	 * Registers this fragment as the player's episode-change listener, but only when
	 * SKTextUtil.isNull reports the list as present and a player is set.
	 */
	private void setPlayerEpgList() {
		if (!SKTextUtil.isNull(programStateInfos)) {
			ArrayList<ProgramInfo> programInfos = new ArrayList<ProgramInfo>();
			for (ProgramStateInfo p : programStateInfos) {
				programInfos.add(p.getProgramInfo());
			}
			if (player != null) {
				player.setOnchangeEsicodeListener(this);
			}
		}
	}

	/**
	 * Books the program at position. If it has already started by the clock, the row becomes state
	 * 2 and is redrawn with no booking. Otherwise a Book is built from the program and channel
	 * fields and saved. The row becomes booked only after beginTime, endTime, eventName and the
	 * channel resource code are all found non-empty.
	 */
	private void order(int position){
		long currentTime = BaseApplication.getCurrentTimeMills() / 1000;
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		long bTime = SKDateUtil.dealTimeToMillis(programStateInfo.getProgramInfo().getBeginTime()) / 1000;
		if (currentTime >= bTime) {
			programStateInfos.get(position).setState(2);
			adapter.notifyDataSetInvalidated();
		} else {
			if (programStateInfo == null) {
				SKToast.makeTextShort(getActivity(), "programStateInfo=: " + programStateInfo);
				return;
			} else {
				ProgramInfo programInfo = programStateInfo.getProgramInfo();
				Book book = new Book();
				String assetID = programInfo.getAssetID();// 资源ID
				String beginTime = programInfo.getBeginTime(); // 开始时间
				int channelID = programInfo.getChannelID(); // 频道ID
				String endTime = programInfo.getEndTime(); // 结束时间
				String eventDate = programInfo.getEventDate();// 日期
				String eventDesc = programInfo.getEventDesc();// 节目名称 题材 描述
				String eventName = programInfo.getEventName(); // 节目名称
				int programId = 0;
				if(!SKTextUtil.isNull(programInfo.getProgramId())){
					// Integer.valueOf throws NumberFormatException when the program id is not a
					// decimal int.
					programId = Integer.valueOf(programInfo.getProgramId());
				}
				

				if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(channelResourceCode)
						|| TextUtils.isEmpty(endTime) || TextUtils.isEmpty(eventName)) {
					return;
				}
				programStateInfos.get(position).setState(4);
				SKToast.makeTextLong(getActivity(), "预约成功");
				book.setAssetID(assetID);
				book.setBeginTime(beginTime);
				book.setChannelID(channelID);
				book.setChannelName(channelName);
				book.setChannelPath(logoUrl);
				book.setResourceCode(channelResourceCode);
				book.setServiceId(Integer.valueOf(serviceId));
				book.setTSID(tsId);
				book.setNetworkId(networkId);
				book.setEndTime(endTime);
				book.setEventDate(eventDate);
				book.setEventDesc(eventDesc);
				book.setEventName(eventName);
				// The book id is the current epoch milliseconds narrowed to int.
				book.setId((int) new Date().getTime());
				book.setProgramId(programId);
				// The false argument is the same one searchOrder passes when it saves a new book.
				BookUtil.addOrRemoveBook(book, false);
			}
		}
	}
	
	/**
	 * Books the searched program without checking the clock, since initListByTime calls it only
	 * for future rows. The row is set to booked before the field check, so it shows as booked even
	 * when an empty field stops the save.
	 */
	private void searchOrder(int position){
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		ProgramInfo programInfo = programStateInfo.getProgramInfo();
		programStateInfos.get(position).setState(4);
		Book book = new Book();
		String assetID = programInfo.getAssetID();// 资源ID
		String beginTime = programInfo.getBeginTime(); // 开始时间
		int channelID = programInfo.getChannelID(); // 频道ID
		String endTime = programInfo.getEndTime(); // 结束时间
		String eventDate = programInfo.getEventDate();// 日期
		String eventDesc = programInfo.getEventDesc();// 节目名称 题材 描述
		String eventName = programInfo.getEventName(); // 节目名称
		int programId = 0; 
		if(!SKTextUtil.isNull(programInfo.getProgramId())){
			programId = Integer.valueOf(programInfo.getProgramId());
		}

		if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(channelResourceCode) || TextUtils.isEmpty(endTime)
				|| TextUtils.isEmpty(eventName)) {
			return;
		}

		book.setAssetID(assetID);
		book.setBeginTime(beginTime);
		book.setChannelID(channelID);
		book.setChannelName(channelName);
		book.setChannelPath(logoUrl);
		book.setResourceCode(channelResourceCode);
		book.setServiceId(Integer.valueOf(serviceId));
		book.setTSID(tsId);
		book.setNetworkId(networkId);
		book.setEndTime(endTime);
		book.setEventDate(eventDate);
		book.setEventDesc(eventDesc);
		book.setEventName(eventName);
	    book.setId((int) new Date().getTime());
		book.setProgramId(programId);
		BookUtil.addOrRemoveBook(book, false);
	}
	/**
	 * Cancels a booking. The row returns to bookable and the first cached book with the same
	 * numeric program id is deleted. When the cache is null it is only loaded from BookUtil, so
	 * nothing is deleted on that call. The cancel toast is shown in both cases.
	 */
	private void cancelOrder(int position) {
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		if (programStateInfo == null) {
			SKToast.makeTextShort(getActivity(), "programStateInfo=: " + programStateInfo);
			return;
		}
		ProgramInfo programInfo = programStateInfo.getProgramInfo();
		programStateInfos.get(position).setState(3);
		// 点击取消预约
		if (BaseApplication.bookListinfos != null) {
			int len = BaseApplication.bookListinfos.size();
			for (int i = 0; i < len; i++) {
				Book bk = BaseApplication.bookListinfos.get(i);
				if (programInfo.getProgramId() != null && bk.getProgramId() == Integer.valueOf(programInfo.getProgramId()).intValue()) {
					BookUtil.deleteBook(bk);
					break;
				}
			}
		} else {
			BaseApplication.bookListinfos = BookUtil.getBookList();
		}

		SKToast.makeTextLong(getActivity(), "取消预约");
	}

	/**
	 * Any unfinished earlier request is cancelled before the new one replaces it. The callbacks
	 * switch between the loading, list and empty views.
	 */
	private void getChannelProgramList(String channelResourceCode, String beginTime, String endTime) {
		GetChannelProgramsParameters parameters = new GetChannelProgramsParameters();
		parameters.setChannelResourceCode(channelResourceCode);
		parameters.setTerminalType(TerminalType.PHONE);
		parameters.setBeginTime(beginTime);
		parameters.setEndTime(endTime);
		if (getChannelProgramAsynTask != null && getChannelProgramAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
			getChannelProgramAsynTask.cancel(true);
		}
		getChannelProgramAsynTask = SKIepgAgent.getInstance().getChannelProgram(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean isSuccess = false;
				if (!SKTextUtil.isNull(jsonBean)) {
					// checkResult decides whether the response counts as a success. A failed check
					// leaves the list as it was and shows the empty view.
					boolean bol = BaseJsonBean.checkResult(getActivity(), jsonBean);
					if (bol) {
						List<ProgramInfo> programInfoList = ((ProgramInfoListJson) jsonBean).getProgram();
								// A null program list clears the rows and shows the empty view.
								// Otherwise each program is appended as a new row and
								// initListByTime assigns the states before the list is shown.
								if (null == programInfoList) {
									programStateInfos.clear();
								} else {
									isSuccess = true;
									for (ProgramInfo p : programInfoList) {
										ProgramStateInfo temp = new ProgramStateInfo();
										temp.setProgramInfo(p);
										programStateInfos.add(temp);
									}
									initListByTime();
								}
							}

						}

				if (isSuccess) {
					mListView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onStart() {
				mListView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				super.onStart();

			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
				mListView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				SKLog.e(error.getRetInfo());
			}

		});
	}



}
