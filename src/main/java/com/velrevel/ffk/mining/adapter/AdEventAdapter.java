/*
 * Binds AdEvent items to grid cells that show a poster, title and score, and lets the user cast an
 * item by tapping its cast icon. The cast is started through STBManager.getInstance().play as a
 * VOD play. Only after it succeeds does the adapter move its marker. The adapter remembers the
 * cast event's id in curResourceCode and keeps the three cast views of that cell, so the next
 * successful cast can reset the old cell and mark the new one. A successful cast also sends an ad
 * report through SKAdAgent when a session is logged in.
 */
package com.velrevel.ffk.mining.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.view.RoundImageView;
import com.velrevel.ffk.vod.adapter.CommonAdapter;
import com.velrevel.ffk.vod.panel.VodItemHolder;
import com.velrevel.transport.SKAdAgent;
import com.velrevel.transport.ad.dto.AdEvent;
import com.velrevel.transport.ad.request.AdReportParameters;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.util.HashMap;

/**
 * The cell count is capped at SUB_VOD_COUNT_MAX unless setHasMaxLimit(false) is called. The cap
 * applies through getCount only, and datas itself is never trimmed.
 */
public class AdEventAdapter extends CommonAdapter<AdEvent> {
    private Activity mContext;
    /**
     * This field, curPushTextView and mCurPushBg are always assigned together, so a non-null
     * curPushView means the other two are set as well.
     */
    private ImageView curPushView;
    private TextView curPushTextView;
    private ImageView mCurPushBg;
    /**
     * The id of the event last cast successfully. It starts as "-1", so no cell is marked until a
     * cast succeeds, unless an event's id is that same string.
     */
    private String curResourceCode = "-1";
    private final String TAG = AdEventAdapter.class.getName();
    private final int SUB_VOD_COUNT_MAX = 9;
    private boolean mHasMaxLimit = true;//是否判断子栏目最大数

    public AdEventAdapter(Activity context) {
        mContext = context;
    }

    public void setHasMaxLimit(boolean hasMaxLimit) {
        this.mHasMaxLimit = hasMaxLimit;
    }

    @Override
    public int getCount() {
        // Worked values: with the limit on, 12 items give 9 and 5 items give 5; with it off, 12
        // items give 12; a list that SKTextUtil.isNull rejects gives 0.
        int size = 0;
        if (!SKTextUtil.isNull(datas)) {
            if (mHasMaxLimit) {
                if (datas.size() > SUB_VOD_COUNT_MAX) {
                    size = SUB_VOD_COUNT_MAX;
                } else {
                    size = datas.size();
                }
            } else {
                size = datas.size();
            }
        }
        return size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodItemHolder holder = null;
        // A new cell is inflated and its views are looked up once, then cached in a VodItemHolder
        // tag. A recycled convertView reuses that tag and skips the findViewById calls.
        if (convertView == null) {
            holder = new VodItemHolder();
            convertView = View.inflate(mContext, R.layout.recommend_advideo_grid, null);
            holder.mRecommandPoster = (RoundImageView) convertView.findViewById(R.id.recommand_poster);
            holder.mVideoNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.mScore = (TextView) convertView.findViewById(R.id.yjf);
            holder.mCastImage = (ImageView) convertView.findViewById(R.id.vod_cast);
            holder.mVodCastTitle = (TextView) convertView.findViewById(R.id.vod_cast_title);
            holder.mPushBg = (ImageView) convertView.findViewById(R.id.cur_push_bg);
            convertView.setTag(holder);
        } else {
            holder = (VodItemHolder) convertView.getTag();
        }

        // The background is reset on every bind so a recycled cell does not carry over a
        // background set elsewhere.
        convertView.setBackgroundResource(R.color.color_white_bg);
        final AdEvent adEvent = getItemData(position);

        if (adEvent != null) {
            holder.mVideoTitle.setText(adEvent.getTitle());
            holder.mScore.setText("+"+adEvent.getScore()+" YJF");
            holder.mVideoTitle.setBackgroundResource(R.color.color_white_bg);
            String url = adEvent.getImg();
            holder.mRecommandPoster.setImageHttpUrl(mContext, url,
                    R.mipmap.search_asset_default);
            // A reused cell keeps its previous cast state, so it is set again on every bind.
            boolean isCurPush = TextUtils.equals(curResourceCode, adEvent.getEventID());
            holder.mCastImage.setVisibility(isCurPush ? View.GONE : View.VISIBLE);
            holder.mVodCastTitle.setVisibility(isCurPush ? View.VISIBLE : View.GONE);
            holder.mPushBg.setVisibility(isCurPush ? View.VISIBLE : View.GONE);
            // Rebinding the cast event's cell, for example after scrolling, points the remembered
            // views at the cell that now shows it.
            if (isCurPush) {
                curPushView = holder.mCastImage;
                curPushTextView = holder.mVodCastTitle;
                mCurPushBg = holder.mPushBg;
            }
            //视频的投屏
            final VodItemHolder clickHolder = holder;
            holder.mCastImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (adEvent != null)
                        params.put("vodName:", adEvent.getTitle());
                    else
                        params.put("vodName:", "");
                    UMengEventUtil.registerEvent(mContext, UMengEventEnum.CATALOG_FRAGMENT_PUSH_ONTV.getValue(), params);
                    SKLog.d(TAG, "投屏:"+adEvent.getTitle());
                    PlayInfo playInfo = new PlayInfo();
                    playInfo.setChannelName(adEvent.getTitle());
                    playInfo.setResourceCode(adEvent.getEventID());

                    // When play returns false, only a toast is shown, and the marker,
                    // curResourceCode and the report stay unchanged.
                    boolean beginPlay = STBManager.getInstance().play(null, null, null, adEvent.getCmd(), PlayTypeEnum.VOD, mContext, playInfo, null);
                    if (!beginPlay) {
                        ToastUtils.showLongToast("投屏失败");
                    } else {
                        // The previously marked cell is reset before the new one is marked, so at
                        // most one cell shows the cast state through these remembered views.
                        if(curPushView != null) {
                            curPushView.setVisibility(View.VISIBLE);
                            curPushTextView.setVisibility(View.GONE);
                            mCurPushBg.setVisibility(View.GONE);
                        }
                        clickHolder.mCastImage.setVisibility(View.GONE);
                        clickHolder.mVodCastTitle.setVisibility(View.VISIBLE);
                        clickHolder.mPushBg.setVisibility(View.VISIBLE);
                        curPushView = clickHolder.mCastImage;
                        curPushTextView = clickHolder.mVodCastTitle;
                        mCurPushBg = clickHolder.mPushBg;
                        String curId = adEvent.getEventID();
                        // The id is stored so that later binds of this event, including after
                        // recycling, show it as cast.
                        curResourceCode = curId;
                        // The report is built only for a logged-in session. Otherwise a toast is
                        // shown, but the cast marking above has already taken effect.
                        if (Session.getInstance().isLogined()) {
                            AdReportParameters adReportParameters = new AdReportParameters();
                            adReportParameters.setId(adEvent.getEventID());
                            adReportParameters.setTerminal(TerminalType.PHONE.getValue());
                            adReportParameters.setType(2);
                            adReportParameters.setMediaId("video_test");
                            if (Session.getInstance().isLogined()) {
                                adReportParameters.setTicket(Session.getInstance().getUserInfo().getTicket());
                            }
                            adReportParameters.setDeviceId(DeviceUUID.getDeviceId());
                            // Each stored location id falls back to an empty string when it has
                            // never been saved.
                            String areaId = SKSharePerfance.getInstance().getString("third_area_id", "");
                            adReportParameters.setAreaId(areaId);
                            String regionId = SKSharePerfance.getInstance().getString("third_region_id", "");
                            adReportParameters.setRegionId(regionId);
                            String countyId = SKSharePerfance.getInstance().getString("third_county_id", "");
                            adReportParameters.setCountyId(countyId);
                            String cityId = SKSharePerfance.getInstance().getString("third_city_id", "");
                            adReportParameters.setCityId(cityId);
                            SKAdAgent.getInstance().adReport(adReportParameters, null);
                        } else {
                            ToastUtils.showLongToast("用户未登录");
                        }
                    }
                }
            });
        }
        return convertView;
    }

}
