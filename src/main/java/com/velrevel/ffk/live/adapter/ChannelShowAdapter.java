/*
 * Lists a channel's programs for TVDetailsActivity and styles each row by whether it has ended,
 * has not yet begun, or is on air, comparing the current time with the row's parsed begin and end
 * times. Ended rows can show a rebroadcast marker, or a highlighted playing marker for the
 * activity's current program. Upcoming rows show an order checkbox driven by the program's state,
 * and airing rows show a live marker unless highlighted. setVisible holds the marker logic; each
 * branch calls it, and a later call in the same branch overrides an earlier one. The clock is
 * re-read on each bind and on each data notification.
 */
package com.velrevel.ffk.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ProgramStateInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKTextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChannelShowAdapter extends BaseAdapter {
    private TVDetailsActivity mActivity;
    private List<ProgramStateInfo> mProgramStateInfos;
    /**
     * Clock reading used for the ended, upcoming and on-air split. getView re-reads it for every
     * row, so rows bound at different moments can fall on either side of a boundary.
     */
    private long mCurrentTime;
    /**
     * Parses begin and end times written as yyyy-MM-dd HH:mm:ss, in the device's default time
     * zone.
     */
    private SimpleDateFormat beginTimeFormat;

    public ChannelShowAdapter(TVDetailsActivity activity) {
        mActivity = activity;
        mCurrentTime = ApplicationUtil.getCurrentTimeMills();
        mProgramStateInfos = new ArrayList<>();
        beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced and notifyDataSetChanged is
     * called, which this adapter overrides to refresh the clock first.
     */
    public void setDatas(List<ProgramStateInfo> programStateInfos) {
        if (programStateInfos != null) {

            if (!SKTextUtil.isNull(mProgramStateInfos)) {
                mProgramStateInfos.clear();
            }
            mProgramStateInfos.addAll(programStateInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mProgramStateInfos) ? 0 : mProgramStateInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return SKTextUtil.isNull(mProgramStateInfos) ? null : mProgramStateInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before view setup. A null ProgramInfo skips all binding below, so the
        // recycled row keeps whatever text and markers it had before.
        ProgramStateInfo programStateInfo = mProgramStateInfos.get(position);
        ProgramInfo programInfo = programStateInfo.getProgramInfo();
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.listitem_live_details, null);
            holder.view = view;
            holder.colorDiv = view.findViewById(R.id.program_list_color_div);
            holder.mCbOrder = (CheckBox) view.findViewById(R.id.cb_program_order);
            holder.tv_program_playing = (TextView) view.findViewById(R.id.tv_program_playing);
            holder.mReBroImageButton = (TextView) view.findViewById(R.id.chx_listitem_live_details_rebroadcast);
            holder.mIsLivingBtn = (TextView) view.findViewById(R.id.chx_listitem_live_details_isplaying);
            holder.mTimeTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_time);
            holder.mNameTextView = (TextView) view.findViewById(R.id.tv_listitem_live_details_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!SKTextUtil.isNull(programInfo)) {
            String beginTimeCEUR = programInfo.getBeginTime();
            String endTimeCEUR = programInfo.getEndTime();
            long begin = 0, end = 0;
            // If either time fails to parse, the failing value stays 0. An end of 0 lies before
            // any current time, so such a row is styled as ended.
            try {
                begin = beginTimeFormat.parse(beginTimeCEUR).getTime();
                end = beginTimeFormat.parse(endTimeCEUR).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(beginTimeCEUR) && !TextUtils.isEmpty(endTimeCEUR)) {
                int len = beginTimeCEUR.length();
                // Takes the HH:mm part of a value ending in HH:mm:ss. With length len, characters
                // len-8 up to len-3 of "... 20:30:00" give "20:30".
                holder.mTimeTextView.setText(beginTimeCEUR.substring(len - 8, len - 3));
            }
            String eventName = programInfo.getEventName();
            if (!TextUtils.isEmpty(eventName)) {
                holder.mNameTextView.setText(eventName);
            }

            mCurrentTime = ApplicationUtil.getCurrentTimeMills();
            /**
             * 已经播放过啦
             */
            if (mCurrentTime > end) {
                if (mActivity != null && mActivity.getCurProgramInfo() != null) {
                    if (!SKTextUtil.isNull(programInfo.getProgramId()) && programInfo.getProgramId().equalsIgnoreCase(mActivity.getCurProgramInfo().getProgramId())) {
                        holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                        holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                        setVisible(holder, holder.tv_program_playing, false);
                    } else {
                        holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                        holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                        setVisible(holder, holder.mReBroImageButton, false);
                    }
                } else {
                    holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                    holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                    setVisible(holder, holder.mReBroImageButton, false);
                }
                // With no channel, or with getBtvSupport equal to 0, the rebroadcast marker is
                // hidden and the row is grayed. INVISIBLE keeps the marker's space in the layout,
                // unlike GONE.
                if (mActivity.getChannelInfo() == null || mActivity.getChannelInfo().getBtvSupport() == 0) {
                    holder.mReBroImageButton.setVisibility(View.INVISIBLE);
                    holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.all_gray));
                    holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.all_gray));
                }
            } else if (mCurrentTime < begin) {
                /**
                 * 即将要播放啦
                 */
                holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                // State 3 shows the unchecked order box and 4 the checked one; any other state
                // hides all status markers.
                switch (programStateInfo.getState()) {
                    case 3:
                        setVisible(holder, null, false);
                        break;
                    case 4:
                        setVisible(holder, null, true);
                        break;
                    default:
                        // setVisible is called to reset the background and hide the other markers;
                        // the living marker it just showed is then hidden again.
                        setVisible(holder, holder.mIsLivingBtn, false);
                        holder.mIsLivingBtn.setVisibility(View.GONE);
                        break;
                }
            } else {
                /**
                 * 正在播放啦
                 */
                holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.all_black));
                // The live marker is set first. Either check below may then replace it with the
                // playing marker through setVisible, which hides the live marker again.
                setVisible(holder, holder.mIsLivingBtn, false);
                if (mActivity != null) {
                    if (mActivity.getCurProgramInfo() != null && !SKTextUtil.isNull(mActivity.getCurProgramInfo().getBeginTime())) {
                        // Highlights the row when the activity's current program, converted by
                        // SKDateUtil.dealTimeToMillis, has not yet begun.
                        long begint = SKDateUtil.dealTimeToMillis(mActivity.getCurProgramInfo().getBeginTime());
                        if (begint > mCurrentTime) {
                            holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                            holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                            setVisible(holder, holder.tv_program_playing, false);
                        }
                    }
                    if (mActivity.getCurProgramInfo() != null && programInfo.getProgramId() != null && programInfo.getProgramId().equalsIgnoreCase(mActivity.getCurProgramInfo().getProgramId())) {
                        holder.mTimeTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                        holder.mNameTextView.setTextColor(mActivity.getResources().getColor(R.color.theme_text));
                        setVisible(holder, holder.tv_program_playing, false);
                    }
                }

            }
        }
        return view;
    }

    /**
     * Refreshing the clock before the rebind means rows redrawn after a data change are compared
     * against the time of that change.
     */
    @Override
    public void notifyDataSetChanged() {
        mCurrentTime = ApplicationUtil.getCurrentTimeMills();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mCurrentTime = ApplicationUtil.getCurrentTimeMills();
        super.notifyDataSetInvalidated();
    }

    /**
     * Resets a row's markers. The white2 background and the color divider appear only when view is
     * tv_program_playing. All four markers are hidden, then view is shown; with a null view, the
     * order checkbox is shown instead, checked and labelled according to isOrder.
     */
    private void setVisible(ViewHolder holder, View view, boolean isOrder) {
        if (view != null && view.equals(holder.tv_program_playing)) {
            holder.view.setBackgroundColor(mActivity.getResources().getColor(R.color.white2));
            holder.colorDiv.setVisibility(View.VISIBLE);
        } else {
            holder.view.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
            holder.colorDiv.setVisibility(View.GONE);
        }
        holder.mCbOrder.setVisibility(View.GONE);
        holder.mReBroImageButton.setVisibility(View.GONE);
        holder.mIsLivingBtn.setVisibility(View.GONE);
        holder.tv_program_playing.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            holder.mCbOrder.setVisibility(View.VISIBLE);
            if (isOrder) {
                holder.mCbOrder.setText(mActivity.getResources().getText(R.string.program_is_ordered));
            } else {
                holder.mCbOrder.setText(mActivity.getResources().getText(R.string.program_is_order));
            }
            holder.mCbOrder.setChecked(isOrder);
        }
    }

    /**
     * Child views of one inflated row, looked up once and kept as the row's tag; view is the row
     * root, so setVisible can change its background.
     */
    class ViewHolder {
        TextView mIsLivingBtn;
        TextView tv_program_playing;
        View view, colorDiv;
        CheckBox mCbOrder;
        TextView mReBroImageButton;
        TextView mNameTextView;
        TextView mTimeTextView;
    }
}
