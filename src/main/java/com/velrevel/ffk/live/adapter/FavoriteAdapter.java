/*
 * Shows the user's favorite channels in a list, each row with the channel logo, its name, the
 * program now on air and a button that pushes the channel to the TV. setData copies the favorites
 * into the adapter. getView binds each row from a per-channel cache of current programs. When the
 * cache has no entry, or its entry is no longer live, getView asks the server and fills the row
 * once the answer arrives. The answer goes into the same cache, so later binds of that channel
 * skip the request while its program stays live. With no favorites, one placeholder row is shown
 * instead, but only after setFirst(false).
 */
package com.velrevel.ffk.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播频道列表适配器
 */
public class FavoriteAdapter extends BaseAdapter {
    private static final String TAG = FavoriteAdapter.class.getSimpleName();

    /**各种布局类型标识**/
    final int TYPE_FAVORITE = 0;

    private List<Favorite> favorites;
    //所有频道当前播放节目
    private Map<String, ProgramInfo> mLivePrograms;
    //第一次显示 空背景图未显示
    private boolean isFirst = true;
    final int TYPE_EMPTY = 1;

    private Activity mContext;

    public FavoriteAdapter(Activity context) {
        this.mContext = context;
        // The field has no initializer, so this is true here; the list is created once and
        // afterwards only cleared and refilled.
        if (favorites == null) {
            favorites = new ArrayList<Favorite>();
        }
        mLivePrograms = new HashMap<String, ProgramInfo>();
    }

    public void setData(List<Favorite> data) {
        // A null list is ignored and the current rows stay; otherwise the items are copied, so
        // later changes to the caller's list do not reach the adapter until setData is called
        // again.
        if (data != null) {
            favorites.clear();
            favorites.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With favorites there is one row each; without them there are 0 rows while isFirst holds
        // and 1 placeholder row otherwise, e.g. after setFirst(false) an empty list gives a count
        // of 1.
        return (favorites == null || favorites.size() < 1) ? (isFirst ? 0 : 1) : favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) { //列表项Type 决定所渲染的Item布局类型。
        // The type depends only on whether the list has any item, not on the position, so all rows
        // share one type at any moment.
        if (favorites != null && favorites.size() >= 1) {
            return TYPE_FAVORITE;
        }
        return TYPE_EMPTY;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FAVORITE:
                ChannelViewHolder channelViewHolder;
                // A recycled view is reused only if its id matches the favorite row's id; a
                // recycled empty placeholder is replaced by a newly inflated row.
                if (convertView == null || !(R.id.rv_left_container == convertView.getId())) {
                    channelViewHolder = new ChannelViewHolder();
                    convertView = View.inflate(mContext, R.layout.listitem_channel_main, null);
                    channelViewHolder.castView = (ImageView) convertView.findViewById(R.id.iv_channel_bookmark_cast);
                    channelViewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.listitem_channel_main_icon);
                    channelViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
                    channelViewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
                    channelViewHolder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
                    channelViewHolder.favoriteView = (ImageView) convertView.findViewById(R.id.iv_channel_favorite);

                    convertView.setTag(channelViewHolder);
                } else {
                    channelViewHolder = (ChannelViewHolder) convertView.getTag();
                }

                final Favorite favorite = favorites.get(position);

                if (favorite != null) {
                    channelViewHolder.favoriteView.setVisibility(View.GONE);
                    String url = favorite.getLogoUrl();
                    channelViewHolder.mIconImageView.setImageHttpUrl(mContext, url, R.mipmap.channel_icon_default);
                    final String name = favorite.getName();
                    channelViewHolder.mTvNameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
                    // The channel id rides on the show-name view so that a late server answer can
                    // check the recycled row still shows this channel before writing into it.
                    channelViewHolder.mShowNameTextView.setTag(favorite.getObjId());

                    final ProgramInfo programInfo = mLivePrograms.get(favorite.getObjId());

                    if (programInfo != null) {
                        String beginTime = programInfo.getBeginTime().trim();
                        String endTime = programInfo.getEndTime().trim();
                        boolean isLive = LiveUtils.isLiveProgram(beginTime, endTime);
                        if (isLive) {
                            channelViewHolder.mShowNameTextView.setText(programInfo.getEventName());
                            // Keeps hour and minute from the end of the time string: of the last
                            // eight characters hh:mm:ss the final three are dropped, so a value
                            // ending in 19:30:00 becomes 19:30.
                            beginTime = beginTime.substring(beginTime.length() - 8, beginTime.length() - 3);
                            endTime = endTime.substring(endTime.length() - 8, endTime.length() - 3);
                            channelViewHolder.mTimeTextView.setText(beginTime + "-" + endTime);
                        } else {
                            // A cached program that is no longer live is cleared and fetched
                            // again; the texts are emptied first so a recycled row does not show
                            // another channel's program while waiting.
                            channelViewHolder.mShowNameTextView.setText("");
                            channelViewHolder.mTimeTextView.setText("");
                            getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView, favorite.getObjId());
                        }
                    } else {
                        // No cache entry, or one stored as null: the same clear-and-fetch path.
                        channelViewHolder.mShowNameTextView.setText("");
                        channelViewHolder.mTimeTextView.setText("");
                        getChannelCurrentPrograms(channelViewHolder.mShowNameTextView, channelViewHolder.mTimeTextView, favorite.getObjId());
                    }

                    // The listener captures this bind's favorite and cached program, so if the
                    // program was only fetched afterwards the logged event carries an empty
                    // program name until the row is bound again.
                    channelViewHolder.castView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (favorite != null) {
                                map.put("channel:", favorite.getName());
                            } else {
                                map.put("channel:", "");
                            }
                            if (programInfo != null) {
                                map.put("program:", programInfo.getEventName());
                            } else {
                                map.put("program:", "");
                            }

                            UMengEventUtil.registerEvent(mContext, UMengEventEnum.LIVE_ACTIVITY_PUSH_ONTV.getValue(), map);

                            // Wraps the favorite with the type "channel" and hands it to
                            // LiveUtils.pushToTV after the analytics event has been logged.
                            BookMarkAndFavorite bfCustomer = new BookMarkAndFavorite(favorite, "", "0", "channel");
                            LiveUtils.pushToTV(mContext, bfCustomer);
                        }
                    });
                }
                break;
            case TYPE_EMPTY:
                // Same reuse rule as for favorite rows: only a recycled view carrying the
                // placeholder's id is kept.
                if (convertView == null || !(R.id.favorite_empty_view == convertView.getId())) {
                    convertView = View.inflate(mContext, R.layout.favorite_empty_layout, null);
                }
                // Full width (-1 is MATCH_PARENT) and a fixed height of 900 pixels, applied on
                // every bind.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, 900);
                convertView.setLayoutParams(lp);
                convertView.findViewById(R.id.favorite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;
            default:
                break;

        }

        return convertView;
    }

    /**
     * Requests the current program of one channel. On success the result is cached under the
     * channel id. The given views are written only if the show-name view's tag still equals that
     * id, because the list may have recycled the row for another channel meanwhile. Errors are
     * only logged, leaving the row texts empty.
     */
    private void getChannelCurrentPrograms(final TextView nameView, final TextView timeView, final String channelResourceCode) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);//频道id
        SKManager.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(BaseJsonBean response) {
                super.onComplete(response);
                if (!SKTextUtil.isNull(response)) {
                    // checkResult decides whether the answer counts as success; a failed answer
                    // skips both the view update and the caching.
                    boolean bol = BaseJsonBean.checkResult(mContext, response);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson result = (ChannelCurrentProgramInfoListJson) response;
                        ProgramInfo currentProgramInfo = result.getCurrentProgram(); //获取当前节目信息
                        if (currentProgramInfo != null) {
                            String beginTime = currentProgramInfo.getBeginTime();
                            String endTime = currentProgramInfo.getEndTime();
                            String eventName = currentProgramInfo.getEventName();
                            if (TextUtils.equals(channelResourceCode, (CharSequence) nameView.getTag())) {
                                LiveUtils.setProInfo(beginTime, endTime, eventName, nameView, timeView);
                            }
                        }

                        // Stored even when null, so the next bind finds no program and asks again.
                        mLivePrograms.put(channelResourceCode, currentProgramInfo);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }
        });
    }

    class ChannelViewHolder {
        CustormImageView mIconImageView;
        TextView mTvNameTextView;
        TextView mTimeTextView;
        TextView mShowNameTextView;
        ImageView favoriteView;
        ImageView castView;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Does not call notifyDataSetChanged; the new count shows on the next refresh, such as the
     * next setData.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

}
