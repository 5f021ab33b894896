/*
 * Backs a list of live-channel search results, each row showing a channel logo, name and cast
 * button. setDatas replaces the rows and display mode, with mode 0 capped at four rows. getView
 * fills a per-row BookMark from the channel's resource code, logo URL and name. Tapping cast
 * pushes that BookMark to the TV through LiveUtils and reports the action to DataReportManager. In
 * the FFK version, it also moves the pressed cast image to this row through the shared curPushView
 * field.
 */
package com.velrevel.ffk.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBUtils;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelAdapter extends BaseAdapter {

    private Activity mContext;
    private List<SearchByCategoryBean> mDatas;
    private int type = 0;
    /**
     * The cast icon currently showing the pressed image; it is shared by all rows so that one
     * click can reset the previously pushed row.
     */
    private ImageView curPushView;

    public SearchChannelAdapter(Activity context) {
        this.mContext = context;
        this.mDatas = new ArrayList<>();
    }

    /**
     * Ignores null or empty input; otherwise replaces the rows and mode and redraws.
     */
    public void setDatas(List<SearchByCategoryBean> datas, int type) {
        if (!SKTextUtil.isNull(datas)) {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            this.type = type;
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (type == 0) {
            // Mode 0 shows at most four rows, so six channels give 4.
            return SKTextUtil.isNull(mDatas) ? 0 : (mDatas.size() > 4 ? mDatas.subList(0, 4).size() : mDatas.size());
        } else {
            return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (type == 0) {
            // In mode 0, positions of 4 and up map to the fourth channel.
            return SKTextUtil.isNull(mDatas) ? null : (position >= 4 ? mDatas.get(3) : mDatas.get(position));
        } else {
            return SKTextUtil.isNull(mDatas) ? null : mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonUtils.ViewHolder();
            convertView = View.inflate(mContext, R.layout.search_live_item_layout, null);
            AbsListView.LayoutParams layoutPara = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
            convertView.setLayoutParams(layoutPara);
            convertView.setTag(holder);
        } else {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }
        final SearchByCategoryBean bean = mDatas.get(position);
        // Built fresh for each bind and captured by the click handler. With a null bean it stays
        // empty, and the row still binds with an empty logo URL.
        final BookMark bookMark = new BookMark();
        if (bean != null) {
            bookMark.setObjId(bean.getResourceCode());
        }
        if (bean == null) {
            SKLog.e("bean is null");
        }
        CustormImageView channelIcon = (CustormImageView) holder.obtainView(convertView, R.id.search_live_iv_logo);
        String channelLogUrl = "";
        if (bean != null) {
            channelLogUrl = bean.getChannelLogUrl();
            bookMark.setLogoUrl(channelLogUrl);
        }
        channelIcon.setImageHttpUrl(mContext, channelLogUrl, R.mipmap.channel_icon_default);
        TextView channelName = (TextView) holder.obtainView(convertView, R.id.search_live_title);
        if (bean != null) {
            channelName.setText(bean.getChannelName());
            bookMark.setName(bean.getChannelName());
        }
        final ImageView cast = (ImageView) holder.obtainView(convertView, R.id.search_live_iv_cast);
        // Binding shows the pressed image on a row whose channel STBUtils reports as pushed and
        // records that row as current; other rows get the selector drawable.
        if (bean != null && STBUtils.isMMKPushedChannel(bean.getResourceCode())) {
            cast.setImageResource(R.mipmap.channel_cast_pressed);
            curPushView = cast;
        } else {
            cast.setImageResource(R.drawable.channel_cast_selector);
        }
        cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(bookMark, "0", "channel");
                LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
                // A service ID of 0 is reported as null and any other value as its decimal string;
                // the object ID and name are passed through unchanged.
                DataReportManager.getmInstance().live(mContext, "5", "2", bookMarkAndFavorite.getServiceID() == 0 ? null : bookMarkAndFavorite.getServiceID()
                                + "", bookMarkAndFavorite.getObjId() == null ? null : bookMarkAndFavorite.getObjId(),
                        bookMarkAndFavorite.getName() != null ? bookMarkAndFavorite.getName() : null, ApplicationUtil.getCurrentDate());
                // The pressed-state swap happens only in the FFK version; other versions push and
                // report but leave the icons unchanged.
                if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                    if (null != curPushView) {
                        curPushView.setImageResource(R.drawable.channel_cast_selector);
                    }
                    cast.setImageResource(R.mipmap.channel_cast_pressed);
                    curPushView = cast;
                }
            }
        });
        return convertView;
    }
}
