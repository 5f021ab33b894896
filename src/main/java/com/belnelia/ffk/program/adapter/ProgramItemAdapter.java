/*
 * Binds a list of live programs to rows showing the name, poster, start time, channel logo and a
 * progress bar computed from the begin and end times. Each row has a control that pushes that
 * row's channel to the TV. Rows are recycled, with a view holder stored as the view's tag.
 */
package com.belnelia.ffk.program.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.util.CustormImageView;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ProgramItemAdapter extends BaseAdapter
{
    private static final String TAG = "ProgramItemAdapter";
    private Activity mContext;
    /**
     * Rows in display order; getCount reads its size directly, so the list passed in must not be
     * null.
     */
    private List<LiveProgramsRelate> programInfos;

    public ProgramItemAdapter(Activity context, List<LiveProgramsRelate> programInfos)
    {
        super();
        this.mContext = context;
        this.programInfos = programInfos;
    }

    @Override
    public int getCount()
    {
        return programInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CommonUtils.ViewHolder holder;
        // A recycled view is reused only if it is a LinearLayout; any other view is replaced by a
        // newly inflated row with a new holder.
        if (convertView == null || !(convertView instanceof LinearLayout))
        {
            convertView = View.inflate(mContext, R.layout.program_list_item, null);
            holder = new CommonUtils.ViewHolder();// 用于存放子控件的集合
            convertView.setTag(holder);
        }
        else
        {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's program.
        final LiveProgramsRelate program = programInfos.get(position);
        String url = program.getPoster();
        TextView name = holder.obtainView(convertView, R.id.program_item_name);
        TextView time = holder.obtainView(convertView, R.id.program_item_time);
        CustormImageView poster = holder.obtainView(convertView, R.id.program_item_poster);

        ImageView image = holder.obtainView(convertView, R.id.program_item_cast);

        CustormImageView logo = holder.obtainView(convertView, R.id.fragment_program_icon);
        ProgressBar pb = holder.obtainView(convertView, R.id.program_item_progress);

        name.setText(program.getName());
        poster.setAnimateImageHttpUrl(mContext, url, R.mipmap.default_img_middle);

        String beginTime = program.getBeginTime();
        String endTime = program.getEndTime();

        time.setText(SKTimeUtils.getTimeFromDate(beginTime));
        // The progress value is whatever percentage SKTimeUtils.getPercent computes from the begin
        // and end time strings.
        pb.setProgress(SKTimeUtils.getPercent(beginTime, endTime));

        logo.setImageHttpUrlNoDefaultImg(mContext, program.getChannelLogo());
        // The listener is set on every bind and replaces the one from the view's previous row, so
        // a recycled row always pushes its current program.
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LiveUtils.pushToTV(mContext,
                        program.getChannelId(),
                        program.getChannelName(),
                        program.getLogicNumber());

                // Only in the FFK version is the channel also recorded on the application as the
                // one currently open on TV, with the channel id used as its resource code.
                if (VersionType.FFK.equals(BaseApplication.getVersionType()))
                {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.setResourceCode(program.getChannelId());
                    channelInfo.setChannelName(program.getChannelName());
                    BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
                }
            }
        });

        return convertView;
    }
}
