/*
 * Binds a list of channels to rows that show the channel logo, the channel name and the program
 * now on air, and lets a tap on the row or on its cast icon push that channel to a TV. Program
 * names come from mLiveProgramMaps, a per-channel cache that getChannelCurrentPrograms fills. When
 * a row is bound without a live cached program, its text is blanked and a request is sent. The
 * reply fills the cache and also sets the text if the row still shows that channel. curPushView
 * remembers the icon last shown as pushed, so the next push can reset it. setData must supply the
 * channels before any row appears.
 */
package com.velrevel.ffk.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ChannelInfo;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListAdapter extends BaseAdapter {

    /**
     * Backing list owned by the adapter; setData replaces its contents rather than the reference,
     * and getCount and getView read it by position.
     */
    List<com.velrevel.transport.iepg.dto.ChannelInfo> channelInfos;
    private Activity mContext;
    /**
     * Cache of the current program per channel ID, filled by getChannelCurrentPrograms. It may
     * hold null for a channel whose reply had no current program, and getView treats that the same
     * as a missing entry and fetches again.
     */
    private Map<String, ProgramInfo> mLiveProgramMaps = new HashMap();
    /**
     * Cast icon last set to the pressed image, so a later push can switch it back to the selector
     * before marking the new icon.
     */
    private ImageView curPushView;

    public ChannelListAdapter(Activity activity) {
        // The field has no initializer, so this check always creates the empty list, which keeps
        // getCount at 0 until setData is called.
        if (channelInfos == null) {
            channelInfos = new ArrayList();
        }
        mContext = activity;
    }

    /**
     * 给适配器添加数据
     *
     * @param channelInfos
     */
    public void setData(List<com.velrevel.transport.iepg.dto.ChannelInfo> channelInfos) {
        // A null list is ignored and the previous channels stay shown; otherwise the entries are
        // copied into the adapter's own list and the list view is told to rebind.
        if (channelInfos != null) {
            this.channelInfos.clear();
            this.channelInfos.addAll(channelInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return channelInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row ID, so IDs shift whenever setData changes the order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Rows are recycled: child views are looked up once per inflated row and kept in its tag.
        // The rest of getView must reset every field it sets, because a reused row still carries
        // the previous channel's values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.all_channel_listitem_main, null);
            holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.rv_left_container);
            holder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
            holder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
            holder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
            holder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChannelInfo channelInfo = channelInfos.get(position);
        String url = channelInfo.getChannelLogUrl();
        holder.mIconImageView.setImageHttpUrl(mContext, url, R.mipmap.channel_icon_default);
        holder.mTvNameTextView.setText(channelInfo.getChannelName());
        // Storing the channel ID as the tag lets the asynchronous reply in
        // getChannelCurrentPrograms check that this text view still belongs to the channel it
        // asked about.
        holder.mShowNameTextView.setTag(channelInfo.getChannelID());
        final ProgramInfo programInfo = mLiveProgramMaps.get(channelInfo.getChannelID());
        // A cached program is shown only while LiveUtils.isLiveProgram holds for its trimmed begin
        // and end times. Once it has ended, or when nothing is cached, the text is blanked and a
        // fresh current-program request is sent, so scrolling refreshes stale entries.
        if (programInfo != null) {
            String begin = programInfo.getBeginTime().trim();
            String end = programInfo.getEndTime().trim();
            boolean isLive = LiveUtils.isLiveProgram(begin, end);
            if (isLive) {
                holder.mShowNameTextView.setText(programInfo.getEventName());
            } else {
                holder.mShowNameTextView.setText("");
                getChannelCurrentPrograms(holder.mShowNameTextView, channelInfo.getChannelID());
            }
        } else {
            holder.mShowNameTextView.setText("");
            getChannelCurrentPrograms(holder.mShowNameTextView, channelInfo.getChannelID());
        }

        if (programInfo != null && LiveUtils.isLiveProgram(programInfo.getBeginTime().trim(), programInfo.getEndTime().trim())) {
            holder.mShowNameTextView.setText(programInfo.getEventName());
        } else {
            holder.mShowNameTextView.setText("");
        }

        //判断频道是否在其他设备被推送，是则默认被选中
        if (STBUtils.isMMKPushedChannel(channelInfo.getResourceCode())) {
            holder.castView.setImageResource(R.mipmap.channel_cast_pressed);
            curPushView = holder.castView;
        } else {
            holder.castView.setImageResource(R.drawable.channel_cast_selector);
        }

        final ViewHolder clickHolder = holder;
        holder.castView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The program is read again at click time because the request started in getView
                // may have filled the cache after the row was bound.
                ProgramInfo programInfo = mLiveProgramMaps.get(channelInfo.getChannelID());
                //友盟統計：
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("channel:", channelInfo == null ? "" : channelInfo.getChannelName());
                map.put("program:", programInfo == null ? "" : programInfo.getEventName());
                UMengEventUtil.registerEvent(mContext, UMengEventEnum.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);
                //投TV行为上报
                DataReportManager.getmInstance().live(mContext, "2", "2", channelInfo == null ? null : channelInfo.getServiceid() + "",
                        channelInfo == null ? null : channelInfo.getChannelID(), map.get("program:"), null);
                // Analytics come first, then the push. The icon swap that follows runs only when
                // STBManager has a current device and the version type is FFK; without a device,
                // the icons keep their state.
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "0");
                LiveUtils.pushToTV(mContext, bookMarkAndFavorite);

                if (STBManager.getInstance().getCurrentDevice() != null
                        && VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    if (curPushView != null) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    clickHolder.castView.setImageResource(R.mipmap.channel_cast_pressed);
                    curPushView = clickHolder.castView;
                }
            }
        });
        // Tapping the row's left container does the same as tapping the cast icon: the same event,
        // report, push and icon swap.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramInfo programInfo = mLiveProgramMaps.get(channelInfo.getChannelID());
                //友盟統計：
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("channel:", channelInfo == null ? "" : channelInfo.getChannelName());
                map.put("program:", programInfo == null ? "" : programInfo.getEventName());
                UMengEventUtil.registerEvent(mContext, UMengEventEnum.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);
                //投TV行为上报
                DataReportManager.getmInstance().live(mContext, "2", "2", channelInfo == null ? null : channelInfo.getServiceid() + "",
                        channelInfo == null ? null : channelInfo.getChannelID(), map.get("program:"), null);
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "0");
                LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                if (STBManager.getInstance().getCurrentDevice() != null
                        && VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    if (curPushView != null) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    clickHolder.castView.setImageResource(R.mipmap.channel_cast_pressed);
                    curPushView = clickHolder.castView;
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so getView avoids repeated findViewById calls on
     * recycled rows.
     */
    class ViewHolder {
        CustormImageView mIconImageView;
        TextView mTvNameTextView;
        TextView mShowNameTextView;
        ImageView castView;
        LinearLayout linearlayout;
    }


    /**
     * getView passes the channel ID as mChannelResourceCode; it serves both as the request
     * parameter and as the cache key.
     */
    private void getChannelCurrentPrograms(final TextView mShowNameTextView, final String mChannelResourceCode) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(mChannelResourceCode);
        SKManager.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }

            @Override
            public void onComplete(BaseJsonBean result) {
                super.onComplete(result);
                // A null result ends here without touching the cache. A result that fails
                // BaseJsonBean.checkResult is also dropped, so the next bind of that row asks
                // again.
                if (SKTextUtil.isNull(result)) {
                    return;
                }
                boolean bol = BaseJsonBean.checkResult(result);
                if (bol) {
                    ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) result;
                    ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                    if (programInfo != null) {
                        programInfo.getBeginTime();
                        programInfo.getEndTime();
                        String eventName = programInfo.getEventName();
                        // The tag comparison skips the text update if the recycled view was
                        // rebound to another channel before the reply arrived, while the cache is
                        // still updated for the requested channel.
                        if (TextUtils.equals(mChannelResourceCode, (CharSequence) mShowNameTextView.getTag())) {
                            LiveUtils.setProInfo(eventName, mShowNameTextView);
                        }
                    }
                    // Runs even when the reply has no current program, which stores null under
                    // this key.
                    mLiveProgramMaps.put(mChannelResourceCode, programInfo);
                }
            }
        });
    }
}
