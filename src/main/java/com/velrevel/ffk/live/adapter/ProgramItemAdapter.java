/*
 * Binds a list of live programs, each row showing the program name, poster, start time, a progress
 * bar, the channel logo and a cast button. Tapping the cast button logs the action, reports it,
 * and pushes the program to the TV. curPushView remembers the cast icon of the row last shown as
 * pushed. In the FFK version a new push can then reset that old icon before marking the new one.
 */
package com.velrevel.ffk.live.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvatro.STBUtils;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.transport.iepg.dto.LiveProgramsRelate;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgramItemAdapter extends BaseAdapter {
    private static final String TAG = ProgramItemAdapter.class.getSimpleName();

    private List<LiveProgramsRelate> programInfos;
    private Activity mContext;

    /**
     * Holds a view, not a position; set in getView for the pushed channel and in the click
     * handler, and since rows are recycled it refers to whichever program that view shows now.
     */
    private ImageView curPushView;

    public ProgramItemAdapter(Activity context) {
        this.mContext = context;
        if (programInfos == null) {
            programInfos = new ArrayList<LiveProgramsRelate>();
        }
    }

    /**
     * A null list is ignored; otherwise the items are copied and the list refreshed.
     */
    public void setData(List<LiveProgramsRelate> data) {
        if (data != null) {
            programInfos.clear();
            programInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return programInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder viewHolder;
        // Any recycled LinearLayout is taken as a row of this adapter and its tag cast to
        // CommonUtils.ViewHolder; any other view leads to a fresh inflate.
        if (convertView != null && convertView instanceof LinearLayout) {
            viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.program_list_item, null);
            viewHolder = new CommonUtils.ViewHolder();
            convertView.setTag(viewHolder);
        }

        final LiveProgramsRelate program = programInfos.get(position);
        String url = program.getPoster();
        TextView name = (TextView) viewHolder.obtainView(convertView, R.id.program_item_name);
        TextView time = (TextView) viewHolder.obtainView(convertView, R.id.program_item_time);
        RoundImageView poster = (RoundImageView) viewHolder.obtainView(convertView, R.id.program_item_poster);
        CustormImageView logo = (CustormImageView) viewHolder.obtainView(convertView, R.id.fragment_program_icon);
        ProgressBar pb = (ProgressBar) viewHolder.obtainView(convertView, R.id.program_item_progress);

        name.setText(program.getName());
        poster.setImageHttpUrl(mContext, url, R.mipmap.default_img_middle);
        final String beginTime = program.getBeginTime();
        String endTime = program.getEndTime();
        time.setText(SKTimeUtils.getTimeFromDate(beginTime));
        pb.setProgress(LiveTimeUtils.getPercent(beginTime, endTime));
        logo.setImageHttpUrl(mContext, program.getChannelLogo());

        final ImageView image = (ImageView) viewHolder.obtainView(convertView, R.id.program_item_cast);
        // Checked on every bind so a recycled row drops a stale pressed icon; the last pushed row
        // to be bound becomes curPushView.
        if (STBUtils.isMMKPushedChannel(program.getChannelId())) {
            image.setImageResource(R.mipmap.channel_cast_pressed);
            curPushView = image;
        } else {
            image.setImageResource(R.drawable.vod_cast_selector);
        }
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                HashMap<String, String> map = new HashMap<String, String>();
                if (program != null) {
                    map.put("channel:", program.getChannelName());
                    map.put("program:", program.getName());
                } else {
                    map.put("channel:", "");
                    map.put("program:", "");
                }
                UMengEventUtil.registerEvent(mContext, UMengEventEnum.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);


                // Reports the push with the service id, channel id and program name; the two
                // leading codes are passed as they stand.
                DataReportManager.getmInstance().live(mContext,
                        "3",
                        "2",
                        program == null ? null : program.getServiceID() + "",
                        program == null ? null : program.getChannelId(),
                        program == null ? null : program.getName(),
                        null);

                BookMarkAndFavorite bfProgram = new BookMarkAndFavorite(program, "0");
                LiveUtils.pushToTV(mContext, bfProgram);

                // Only in the FFK version: the previously marked icon is reset and this one set,
                // then notifyDataSetChanged rebinds the visible rows, whose icons are set again
                // from STBUtils.isMMKPushedChannel.
                if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    if (curPushView != null) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    image.setImageResource(R.drawable.vod_cast_selector);
                    curPushView = image;
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }
}
