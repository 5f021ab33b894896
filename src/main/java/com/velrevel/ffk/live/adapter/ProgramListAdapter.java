/*
 * Lists a channel's programs on the live detail page and labels each by its times against the
 * current clock. Ended programs show as playing or look-back, future ones get a booking checkbox,
 * and the airing one shows as playing or live. While binding, getView writes a numeric state into
 * each ProgramStateInfo, so states exist only for rows that have been drawn. setData replaces the
 * list and marks the playing program; setCanLookBack decides whether ended programs offer
 * look-back. Bookings are read from the shared DbUtils.bookListinfos list.
 */
package com.velrevel.ffk.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.response.ProgramStateInfo;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情页面节目列表
 */
public class ProgramListAdapter extends BaseAdapter {
    private List<ProgramStateInfo> mProgramStateInfos;
    /**
     * Program chosen for playback, matched by programId in getView; null means none is chosen.
     */
    private ProgramInfo mPlayProgram;
    /**
     * Read only in getView; setCanLookBack does not refresh, so a change shows on the next rebind.
     */
    private boolean isCanLookBack;
    private Context mContext;

    public ProgramListAdapter(Context context) {
        mContext = context;
        if (mProgramStateInfos == null) {
            mProgramStateInfos = new ArrayList<ProgramStateInfo>();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<ProgramStateInfo> programStateInfos, ProgramInfo programInfo) {
        // A null list is ignored, leaving both the rows and the playing program unchanged;
        // setProgramPlaying also calls notifyDataSetChanged, so one refresh covers both updates.
        if (programStateInfos != null && mProgramStateInfos != null) {
            mProgramStateInfos.clear();
            mProgramStateInfos.addAll(programStateInfos);
            setProgramPlaying(programInfo);
        }
    }

    public void setCanLookBack(boolean canLookBack) {
        isCanLookBack = canLookBack;
    }

    /**
     * 设置正在播放的节目
     */
    public void setProgramPlaying(ProgramInfo program) {
        this.mPlayProgram = program;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProgramStateInfos == null ? 0 : mProgramStateInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mProgramStateInfos == null ? null : mProgramStateInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent for its layout params but not attached, as an adapter
            // row must be.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_live_program, parent, false);
            viewHolder.colorDiv = convertView.findViewById(R.id.program_list_color_div);

            viewHolder.mCbOrder = (CheckBox) convertView.findViewById(R.id.cb_program_order); //预约
            viewHolder.mTvPlaying = (TextView) convertView.findViewById(R.id.tv_type_playing); //播放中
            viewHolder.mTvSeeBack = (TextView) convertView.findViewById(R.id.tv_type_back); //回看
            viewHolder.mTvLiving = (TextView) convertView.findViewById(R.id.tv_type_live); //正在直播

            viewHolder.mTvPlayTime = (TextView) convertView.findViewById(R.id.tv_program_time);   //播放时间
            viewHolder.mTvProgramName = (TextView) convertView.findViewById(R.id.tv_program_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ProgramStateInfo programStateInfo = mProgramStateInfos.get(position);
        ProgramInfo program = programStateInfo.getProgramInfo();
        if (!SKTextUtil.isNull(program)) {
            if (program.getBeginTime() != null) {
                int len = program.getBeginTime().length();
                // Keeps hour and minute: for a begin time ending in 08:15:00, the characters from
                // len-8 to len-3 give 08:15.
                viewHolder.mTvPlayTime.setText(program.getBeginTime().substring(len - 8, len - 3));
            }
            viewHolder.mTvProgramName.setText(program.getEventName() == null ? "" : program.getEventName());

            // Both times are turned into milliseconds and compared with
            // ApplicationUtil.getCurrentTimeMills below.
            long programEndTime = SKTimeUtils.timeToMillionSeconds(program.getEndTime());  //节目结束时间
            long programStartTime = SKTimeUtils.timeToMillionSeconds(program.getBeginTime()); //节目开始时间
            // Three cases by the current time: after the end, before the start, or within
            // start..end inclusive. Each branch sets the visibility of all five labels and both
            // text colors, so a recycled row keeps nothing from its previous program.
            if (ApplicationUtil.getCurrentTimeMills() > programEndTime) {  //当前时间大于节目结束时间，节目播放完了
                // An ended program that is the one being played: highlighted with the playing
                // label, state 2.
                if (mPlayProgram != null && mPlayProgram.getProgramId() != null && mPlayProgram.getProgramId().equals(program.getProgramId())) {
                    viewHolder.mTvPlayTime.setTextColor(mContext.getResources().getColor(R.color.theme_text));
                    viewHolder.mTvProgramName.setTextColor(mContext.getResources().getColor(R.color.theme_text));
                    viewHolder.mTvPlaying.setVisibility(View.VISIBLE);
                    viewHolder.colorDiv.setVisibility(View.VISIBLE);
                    viewHolder.mTvLiving.setVisibility(View.GONE);
                    viewHolder.mTvSeeBack.setVisibility(View.GONE);
                    viewHolder.mCbOrder.setVisibility(View.GONE);

                    programStateInfo.setState(2);
                } else {
                    // State 1 is set only when look-back is allowed; otherwise the row is grayed
                    // and its state left as it was.
                    if (isCanLookBack) {
                        viewHolder.mTvPlayTime.setTextColor(mContext.getResources().getColor(R.color.all_black));
                        viewHolder.mTvProgramName.setTextColor(mContext.getResources().getColor(R.color.all_black));
                        viewHolder.mTvSeeBack.setVisibility(View.VISIBLE);

                        programStateInfo.setState(1);
                    } else {
                        viewHolder.mTvPlayTime.setTextColor(mContext.getResources().getColor(R.color.all_gray));
                        viewHolder.mTvProgramName.setTextColor(mContext.getResources().getColor(R.color.all_gray));
                        viewHolder.mTvSeeBack.setVisibility(View.GONE);
                    }
                    viewHolder.mTvPlaying.setVisibility(View.GONE);
                    viewHolder.colorDiv.setVisibility(View.GONE);
                    viewHolder.mTvLiving.setVisibility(View.GONE);
                    viewHolder.mCbOrder.setVisibility(View.GONE);
                }
            } else if (ApplicationUtil.getCurrentTimeMills() < programStartTime) {  //当前时间小于节目开始时间，节目预告
                viewHolder.mTvPlayTime.setTextColor(mContext.getResources().getColor(R.color.all_black));
                viewHolder.mTvProgramName.setTextColor(mContext.getResources().getColor(R.color.all_black));
                viewHolder.mCbOrder.setVisibility(View.VISIBLE);
                viewHolder.mTvLiving.setVisibility(View.GONE);
                viewHolder.mTvPlaying.setVisibility(View.GONE);
                viewHolder.mTvSeeBack.setVisibility(View.GONE);
                viewHolder.colorDiv.setVisibility(View.GONE);

                // The booking decides the checkbox text and checked mark, and the state: 4 when
                // booked, 3 when not.
                if (isOrdered(program)) {
                    viewHolder.mCbOrder.setText(mContext.getResources().getText(R.string.program_is_ordered));
                    viewHolder.mCbOrder.setChecked(true);
                    programStateInfo.setState(4);
                } else {
                    viewHolder.mCbOrder.setText(mContext.getResources().getText(R.string.program_is_order));
                    viewHolder.mCbOrder.setChecked(false);
                    programStateInfo.setState(3);
                }
            } else if (ApplicationUtil.getCurrentTimeMills() >= programStartTime && ApplicationUtil.getCurrentTimeMills() <= programEndTime) {  //当前时间在节目播放时间内，显示正在播放
                viewHolder.mTvPlayTime.setTextColor(mContext.getResources().getColor(R.color.theme_text));
                viewHolder.mTvProgramName.setTextColor(mContext.getResources().getColor(R.color.theme_text));
                viewHolder.mTvSeeBack.setVisibility(View.GONE);
                viewHolder.mCbOrder.setVisibility(View.GONE);

                // Another program is chosen: this airing one shows the live label and state 5. If
                // none is chosen, its id is null, or it is this program, the row shows as playing
                // and its state is not changed.
                if (!SKTextUtil.isNull(mPlayProgram) && mPlayProgram.getProgramId() != null && !mPlayProgram.getProgramId().equals(program.getProgramId())) {
                    viewHolder.mTvLiving.setVisibility(View.VISIBLE);
                    viewHolder.colorDiv.setVisibility(View.GONE);
                    viewHolder.mTvPlaying.setVisibility(View.GONE);
                    programStateInfo.setState(5);
                } else {
                    viewHolder.colorDiv.setVisibility(View.VISIBLE);
                    viewHolder.mTvPlaying.setVisibility(View.VISIBLE);
                    viewHolder.mTvLiving.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }


    class ViewHolder {
        CheckBox mCbOrder;
        TextView mTvPlayTime;
        TextView mTvProgramName;
        TextView mTvLiving;
        TextView mTvPlaying;
        TextView mTvSeeBack;
        View colorDiv;
    }


    /**
     * 判断节目是否已预约
     */
    public boolean isOrdered(ProgramInfo program) {
        // Scans the shared booking list in order and skips null entries. The booked id is compared
        // as a string with the program's id; a program without an id is never booked.
        if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
            for (int i = 0; i < DbUtils.bookListinfos.size(); i++) {
                if (DbUtils.bookListinfos.get(i) != null) {
                    if (String.valueOf(DbUtils.bookListinfos.get(i).getProgramId()).equals(program.getProgramId())) {
                        return true;
                    }
                }
            }
        }
        // Also reached when SKTextUtil.isNull judges the shared booking list null.
        return false;
    }
}
