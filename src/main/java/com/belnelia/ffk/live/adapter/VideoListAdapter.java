/*
 * Builds an expandable channel list from bookmarked channels, showing each channel's logo, name,
 * current program title and time span, and hosts one shared player fragment in the child rows.
 * Bookmarks arrive through the constructor; bookmarks together with per-channel current-program
 * info arrive through notifyDataSetChanged and are matched by index. The first child view built
 * with program info sets the fragment's arguments, places it in the rv_live_preview_video
 * container and starts playback after a delay. Later child views reuse that fragment through
 * playLive. Tapping a child's overlay opens TVDetailsActivity for that channel.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.enums.VideoTypeEnum;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.player.LivePlayer;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Expandable list whose group 0 is a header row. Group n (n >= 1) shows bookMarks[n-1], and each
 * such group has exactly one child, which hosts the player fragment.
 */
public class VideoListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private Bundle bundle;
    private FragmentActivity mActivity;
    private final Fragment mLiveActivity;
    /**
     * Input pattern for program begin and end times; outFm reformats the parsed dates to hours and
     * minutes for display.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat outFm = new SimpleDateFormat("HH:mm");

    /**
     * Must not be null, since getGroupCount calls size on it; notifyDataSetChanged replaces it.
     */
    List<BookMark> bookMarks;
    /**
     * Entry p belongs to bookMarks.get(p). It stays null until notifyDataSetChanged supplies it,
     * and until then rows show only logo and name.
     */
    List<ChannelCurrentProgramInfoListJson> channelCurrentProgramInfoListJsons;
    /**
     * Values returned by getGroupType; they must stay within 0..getGroupTypeCount()-1 for view
     * recycling to work.
     */
    final int TYPE_COMMEND = 0;
    final int TYPE_CHANNEL = 1;

    /**
     * liveActivity is the single player fragment shared by all child rows; getChildView casts it
     * to LivePlayer.
     */
    public VideoListAdapter(FragmentActivity activity, List<BookMark> bookMarks,
                            Fragment liveActivity) {
        this.bookMarks = bookMarks;
        mActivity = activity;
        mLiveActivity = liveActivity;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        // One extra group for the header row.
        return bookMarks.size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are packed as group*10+child, so group 3, child 0 gives 30; they stay unique because
        // each group has at most one child.
        return groupPosition * 10 + childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The type decides which layout is inflated. The recycler hands back only a convertView of
        // the same type, so the tag cast below matches.
        int type = getGroupType(groupPosition);
        // Both holders start fresh; for a recycled view, the one matching the type is replaced by
        // that view's tag and is then passed to obtainView with convertView.
        CommonUtils.ViewHolder commendViewHolder = new CommonUtils.ViewHolder();
        CommonUtils.ViewHolder channelViewHolder = new CommonUtils.ViewHolder();
        if (convertView == null) {
            switch (type) {
                case TYPE_COMMEND:
                    convertView = View.inflate(mLiveActivity.getActivity(), R.layout.listitem_channel_header, null);
                    convertView.setTag(commendViewHolder);
                    break;

                case TYPE_CHANNEL:
                    convertView = View.inflate(mLiveActivity.getActivity(), R.layout.listitem_channel_main, null);
                    convertView.setTag(channelViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_COMMEND:
                    commendViewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    break;

                case TYPE_CHANNEL:
                    channelViewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_COMMEND:
                break;
            case TYPE_CHANNEL:
                // Shift past the header row to index the data lists.
                int p = groupPosition - 1;
                BookMark bookMark = bookMarks.get(p);
                ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = null;
                if (channelCurrentProgramInfoListJsons != null) {
                    // The program list must be at least as long as bookMarks for this index to
                    // exist.
                    channelCurrentProgramInfoListJson = channelCurrentProgramInfoListJsons.get(p);
                }

                if (bookMark != null) {
                    String url = bookMark.getLogoUrl();
                    ((CustormImageView) channelViewHolder.obtainView(convertView, R.id.listitem_channel_main_icon)).setImageHttpUrl(mActivity, url);
                    ((TextView) channelViewHolder.obtainView(convertView, R.id.listitem_channel_main_tvname)).setText(bookMark.getName());
                    // A positive rank gives the row a different background; the else branch resets
                    // recycled rows to white.
                    if (bookMark.getRank() > 0) {
                        channelViewHolder.obtainView(convertView, R.id.rv_left_container).setBackgroundResource(R.color.top_cancelTop_bg);
                    } else {
                        channelViewHolder.obtainView(convertView, R.id.rv_left_container).setBackgroundResource(R.color.color_white);
                    }
                    if (channelCurrentProgramInfoListJson != null) {
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        if (programInfo != null) {
                            String eventName = programInfo.getEventName();
                            if (!TextUtils.isEmpty(eventName)) {
                                ((TextView) channelViewHolder.obtainView(convertView, R.id.tv_listitem_channel_main_show_name)).setText(channelCurrentProgramInfoListJson.getCurrentProgram().getEventName());
                            } else {
                                ((TextView) channelViewHolder.obtainView(convertView, R.id.tv_listitem_channel_main_show_name)).setText("");
                            }
                            String beginTime = programInfo.getBeginTime();
                            String endTime = programInfo.getEndTime();
                            // Times such as 08:30:00 and 09:00:00 are shown as "08:30-09:00". On a
                            // ParseException the time text is left empty.
                            ((TextView) channelViewHolder.obtainView(convertView, R.id.tv_listitem_channel_main_time)).setText("");
                            if (!TextUtils.isEmpty(beginTime)) {

                                try {
                                    Date bTime = timeFormat.parse(beginTime);
                                    Date eTime = timeFormat.parse(endTime);
                                    beginTime = outFm.format(bTime);
                                    endTime = outFm.format(eTime);
                                    ((TextView) channelViewHolder.obtainView(convertView, R.id.tv_listitem_channel_main_time)).setText(beginTime + "-" + endTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Only groups from 1 upward have a child, so p starts at 0.
        int p = groupPosition - 1;
        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = null;

        if (channelCurrentProgramInfoListJsons != null) {
            channelCurrentProgramInfoListJson = channelCurrentProgramInfoListJsons.get(p);
        }

        if (channelCurrentProgramInfoListJson != null) {
            ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();

            if (programInfo != null) {
                final String beginTime = programInfo.getBeginTime();
                final String endTime = programInfo.getEndTime();
                final BookMark bookMark = bookMarks.get(p);
                final CommonUtils.ViewHolder holder;
                if (convertView == null) {
                    holder = new CommonUtils.ViewHolder();
                    convertView = mInflater.inflate(R.layout.channel_video_node, null);
                    // New child rows get a fixed height from tv_detail_default_height.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources()
                            .getDimensionPixelOffset(R.dimen.tv_detail_default_height));
                    convertView.setLayoutParams(params);
                    convertView.setTag(holder);
                } else {
                    holder = (CommonUtils.ViewHolder) convertView.getTag();
                }

                // bundle acts as a started flag. The first child rendered with program info
                // configures and attaches the player fragment, and each later call only switches
                // program through playLive.
                if (bundle == null) {
                    bundle = new Bundle();
                    bundle.putString("curChannelResourceCode", bookMark.getObjId());
                    bundle.putInt("videoType", VideoTypeEnum.HD.getValue());
                    bundle.putString("beginTime", beginTime);
                    bundle.putString("endTime", endTime);
                    bundle.putInt("playType", PlayTypeEnum.VOB.getValue());
                    bundle.putBoolean("isScreenLock", true);
                    // playType starts as VOB and becomes PLAYBACK when the program's end time is
                    // already past, for example an end time one hour before the current time.
                    if (beginTime != null && endTime != null) {
                        long eTime = SKDateUtil.dealTimeToMillis(endTime);
                        long currentTime = ApplicationUtil.getCurrentTimeMills();
                        if (currentTime > eTime) {
                            bundle.putInt("playType", PlayTypeEnum.PLAYBACK.getValue());
                        }
                    }

                    // Arguments are set before the replace transaction so the fragment has them
                    // when it is attached.
                    mLiveActivity.setArguments(bundle);
                    startSubActivity(R.id.rv_live_preview_video, mLiveActivity,
                            "player");
                    ((LivePlayer) mLiveActivity).setCurProgramInfo(programInfo);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LivePlayer) mLiveActivity).startPlay();
                        }
                    }, 1000);

                } else {
                    ((LivePlayer) mLiveActivity).playLive(true, programInfo);
                }

                // The live_transparent view takes taps and opens TVDetailsActivity with this row's
                // channel data.
                holder.obtainView(convertView, R.id.live_transparent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, TVDetailsActivity.class);
                        String serviceId = "0";
                        // serviceId is the part of getData before the first ';', so "101;7" gives
                        // 101. It is the whole string when no ';' is present, and "0" when the
                        // data is empty.
                        if (!SKTextUtil.isNull(bookMark.getData()) && bookMark.getData().contains(";")) {
                            serviceId = bookMark.getData().split(";")[0];
                        } else if (!SKTextUtil.isNull(bookMark.getData())) {
                            serviceId = bookMark.getData();
                        }
                        intent.putExtra("com.belnelia.ffk.live.resourceCode", bookMark.getObjId());
                        intent.putExtra("com.belnelia.ffk.live.name", bookMark.getName());
                        intent.putExtra("com.belnelia.ffk.live.logo_url", bookMark.getLogoUrl());
                        intent.putExtra("com.belnelia.ffk.live.service_id", Integer.valueOf(serviceId));
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
        // Rows without program info still need a non-null view, so an empty channel_video_node is
        // inflated and tagged.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.channel_video_node, null);
            convertView.setTag(new CommonUtils.ViewHolder());
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they stay stable only while the list order is unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? TYPE_COMMEND : TYPE_CHANNEL;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * Replaces both lists together so their indexes stay aligned, then refreshes the list.
     */
    public void notifyDataSetChanged(List<BookMark> bookMarks, List<ChannelCurrentProgramInfoListJson> channelCurrentProgramInfoListJsons) {
        this.bookMarks = bookMarks;
        this.channelCurrentProgramInfoListJsons = channelCurrentProgramInfoListJsons;
        super.notifyDataSetChanged();
    }


    /**
     * Replace the top level fragment container
     *
     * @param containerViewId
     * @param fragment
     * @param subActivityId
     */
    private void startSubActivity(int containerViewId, Fragment fragment, String subActivityId) {
        // Replaces whatever fragment occupies containerViewId, tags it subActivityId, and keeps it
        // off the back stack so Back does not undo the swap.
        FragmentManager manager = mActivity.getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, subActivityId);
            fragmentTransaction.disallowAddToBackStack().commit();
        }
    }

    public void collapseSubActivity() {
        // Removes the player fragment only when it is detached; otherwise a transaction is begun
        // but never committed.
        if (mLiveActivity != null) {
            FragmentManager manager = mActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (mLiveActivity.isDetached()) {
                fragmentTransaction.remove(mLiveActivity);
                fragmentTransaction.commit();
            }
        }
    }

}
