/*
 * Binds viewing-history entries into a list row layout and lets the user pick entries for removal.
 * Each HistoryVodItem carries its own selected flag, so the checkbox state, selectAll,
 * cancelSelectedAll, getSelectedHistory and getSelectedIds all read or write that flag on the
 * shared items. Outside edit mode a row tap only forwards its position through
 * OnSelectedChangeListener.onItemClick. In edit mode a tap toggles the item's flag, and the new
 * selected total is pushed through onSelectedChange.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.transport.iepg.dto.HistoryVodItem;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {

    private Activity mContext;

    /**
     * Decides whether rows show the checkbox and whether a tap toggles selection or opens the
     * item; setDatas resets it to false.
     */
    private boolean isEdit = false;
    /**
     * Never reassigned, so the reference handed out by getmDatas stays the list this adapter
     * renders.
     */
    private List<HistoryVodItem> mDatas = new ArrayList<HistoryVodItem>();
    private OnSelectedChangeListener mCountListener;

    public HistoryRecordAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setmCountListener(OnSelectedChangeListener mCountListener) {
        this.mCountListener = mCountListener;
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the contents are replaced and
     * edit mode is left, but the items' own selected flags are kept as they arrive.
     */
    public void setDatas(List<HistoryVodItem> vodDatas) {
        if (vodDatas != null) {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            isEdit = false;
            mDatas.addAll(vodDatas);

            notifyDataSetChanged();
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row so each checkbox's visibility follows the new
     * mode.
     */
    public void showEditUI(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so any change made through it shows up on the next rebind.
     */
    public List<HistoryVodItem> getmDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_record_item, null);
            holder.mRLHistoryDateType = (RelativeLayout) convertView.findViewById(R.id.history_date_type_layout);
            holder.mTvHistoryDateType = (TextView) convertView.findViewById(R.id.history_date_type);
            holder.mTvHistoryName = (TextView) convertView.findViewById(R.id.history_item_name);
            holder.mTvHistoryDesc = (TextView) convertView.findViewById(R.id.history_item_desc);
            holder.mIvHistoryIcon = (CustormImageView) convertView.findViewById(R.id.history_item_icon);
            holder.mIvHistoryIcon_vod = (CustormImageView) convertView.findViewById(R.id.history_item_icon_vod);
            holder.mCbSelected = (CheckBox) convertView.findViewById(R.id.history_item_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HistoryVodItem historyVodItem = (HistoryVodItem) getItem(position);
        // A final copy of the holder for the click listener below, which changes the checkbox
        // directly.
        final ViewHolder h = holder;

        // Only items flagged as first get the date header; every other row hides it, so a recycled
        // row cannot keep a stale header.
        if (historyVodItem.isFirstItem()) {
            holder.mRLHistoryDateType.setVisibility(View.VISIBLE);
            holder.mTvHistoryDateType.setText(historyVodItem.getDate());
        } else {
            holder.mRLHistoryDateType.setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled row never shows the previous item's check state.
        holder.mCbSelected.setChecked(historyVodItem.isSelected());

        if (isEdit) {
            // 编辑模式下显示删除图标
            holder.mCbSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mCbSelected.setVisibility(View.GONE);
        }

        BookMark bookMark = historyVodItem.getBookMark();
        if (bookMark != null) {
            // History type "2" uses the second icon view and may show a last-episode line. Type
            // "6" uses the first icon with a source line. Any other type uses the first icon with
            // no description.
            if ("2".equals(bookMark.getHistoryType())) {//点播详情面
                holder.mIvHistoryIcon.setVisibility(View.GONE);
                holder.mIvHistoryIcon_vod.setVisibility(View.VISIBLE);
                holder.mIvHistoryIcon_vod.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.default_img_small);
                if (SKTextUtil.isNull(bookMark.getChapters())) {
                    holder.mTvHistoryDesc.setVisibility(View.GONE);
                } else {
                    holder.mTvHistoryDesc.setVisibility(View.VISIBLE);
                    holder.mTvHistoryDesc.setText(mContext.getString(R.string.last_set, bookMark.getChapters()));
                }
            } else if ("6".equals(bookMark.getHistoryType())) {
                //网络视频
                holder.mIvHistoryIcon.setVisibility(View.VISIBLE);
                holder.mIvHistoryIcon_vod.setVisibility(View.GONE);
                //针对百度云特殊处理
                if (mContext.getString(R.string.discov_main_baidu_yun).equalsIgnoreCase(bookMark.getWebName())) {
                    holder.mIvHistoryIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.baidu_wangpan_icon);
                } else {
                    holder.mIvHistoryIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.quanwang_shipin_icon);
                }
                holder.mTvHistoryDesc.setVisibility(View.VISIBLE);
                if (!SKTextUtil.isNull(bookMark.getWebName())) {
                    holder.mTvHistoryDesc.setText(mContext.getString(R.string.vod_network_video_source, bookMark.getWebName()));
                } else {
                    // With no web name, the source line is filled with the default-source string
                    // resource instead.
                    holder.mTvHistoryDesc.setText(mContext.getString(R.string.vod_network_video_source, mContext.getResources().getString(R.string.vod_network_video_default_source)));
                }
            } else {
                holder.mIvHistoryIcon.setVisibility(View.VISIBLE);
                holder.mIvHistoryIcon_vod.setVisibility(View.GONE);
                //直播详情页
                holder.mIvHistoryIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.default_img_small);
                holder.mTvHistoryDesc.setVisibility(View.GONE);
            }
            holder.mTvHistoryName.setText(bookMark.getName());

            // Rebound on every call so the closure holds this row's item and position rather than
            // those of the item the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        // Flips the flag on the data item and syncs only this row's checkbox,
                        // without a full rebind. It then recounts so the listener gets the new
                        // total.
                        boolean isSelected = !historyVodItem.isSelected();
                        historyVodItem.setSelected(isSelected);
                        h.mCbSelected.setChecked(historyVodItem.isSelected());
                        selectedItem();
                    } else {
                        //跳转页面
                        if (HistoryRecordAdapter.this.mCountListener != null) {
                            HistoryRecordAdapter.this.mCountListener.onItemClick(position);
                        }
                    }
                }
            });
        } else {
            // A row without a bookmark is blanked and loses its click listener, so a recycled view
            // cannot act for an earlier item.
            holder.mIvHistoryIcon.setVisibility(View.GONE);
            holder.mIvHistoryIcon_vod.setVisibility(View.GONE);
            holder.mTvHistoryDesc.setVisibility(View.GONE);
            holder.mTvHistoryName.setText("");
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Counts selected items over the whole list on each call and reports the total, including
     * zero, when a listener is set.
     */
    private void selectedItem() {
        int count = 0;
        {
            if (mDatas != null) {
                for (HistoryVodItem bean : mDatas) {
                    if (bean.isSelected()) {
                        count++;
                    }
                }
            }
        }
        if (mCountListener != null) {
            mCountListener.onSelectedChange(count);
        }
    }

    /**
     * Clears every flag, rebinds the rows, then reports the new count (0) to the listener.
     */
    public void cancelSelectedAll() {
        if (mDatas != null) {
            for (HistoryVodItem i : mDatas) {
                i.setSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedItem();
    }

    /**
     * Sets every flag, then rebinds and reports. For 7 items the listener receives 7.
     */
    public void selectAll() {
        if (!SKTextUtil.isNull(mDatas)) {
            for (HistoryVodItem i : mDatas) {
                i.setSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedItem();
    }

    /**
     * Builds a new list on each call, in display order; removing from it leaves mDatas unchanged.
     */
    public List<HistoryVodItem> getSelectedHistory() {
        List<HistoryVodItem> data = new ArrayList<HistoryVodItem>();
        for (HistoryVodItem item : mDatas) {
            if (item.isSelected()) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Joins the selected bookmark ids with ';' and drops the trailing separator. For example,
     * selected ids 12 and 34 build "12;34;", which becomes "12;34".
     */
    public String getSelectedIds() {
        StringBuffer buffer = new StringBuffer();
        for (HistoryVodItem item : mDatas) {
            if (item.isSelected()) {
                buffer.append(item.getBookMark().getId() + ";");
            }
        }
        String s;
        // No selected item leaves the buffer empty, and the method then returns null rather than
        // an empty string.
        if (TextUtils.isEmpty(buffer)) {
            s = null;
        } else {
            String stordIds = buffer.substring(0, buffer.length() - 1);
            s = stordIds.trim();
        }
        return s;
    }

    class ViewHolder {
        RelativeLayout mRLHistoryDateType;
        TextView mTvHistoryDateType;
        TextView mTvHistoryName;
        TextView mTvHistoryDesc;
        CustormImageView mIvHistoryIcon;
        CustormImageView mIvHistoryIcon_vod;
        ImageView vodItemCast;
        CheckBox mCbSelected;
    }
}
