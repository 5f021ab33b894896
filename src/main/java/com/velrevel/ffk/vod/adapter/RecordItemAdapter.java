/*
 * Lists bookmarks with an optional edit mode. Callers fill it with addBookMarks and toggle
 * setIsEdit, and neither method rebinds, so the caller must call notifyDataSetChanged afterwards.
 * Only removeBookMark refreshes by itself. Rows show a last-episode line, or a source line for
 * type "6" bookmarks.
 */
package com.velrevel.ffk.vod.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordItemAdapter extends BaseAdapter {

    /**
     * 默认为非编辑模式
     */
    private boolean isEdit = false;

    /**
     * Used for inflation, string resources and image loading.
     */
    private Activity mContext;

    /**
     * 存储内容的集合
     */
    private List<BookMark> mBookMarks;

    public RecordItemAdapter(Activity mContext) {
        this.mContext = mContext;
        mBookMarks = new ArrayList<BookMark>();
    }

    /**
     * 添加集合
     *
     * @param bookMarks
     */
    public void addBookMarks(List<BookMark> bookMarks) {
        if (!SKTextUtil.isNull(bookMarks)) {
            if (!SKTextUtil.isNull(mBookMarks)) {
                mBookMarks.clear();
            }
            mBookMarks.addAll(bookMarks);
            isEdit = false;
        }
    }

    /**
     * Takes effect only on the next rebind.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<BookMark> getBookMarks() {
        return mBookMarks;
    }

    /**
     * Indexes outside 0 to size-1 are ignored. A valid removal shifts later rows up and refreshes
     * the view.
     */
    public void removeBookMark(int position) {
        if (position >= 0 && position < mBookMarks.size()) {
            mBookMarks.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mBookMarks) ? 0 : mBookMarks.size();
    }

    @Override
    public BookMark getItem(int position) {
        // Null while the list is reported empty.
        return SKTextUtil.isNull(mBookMarks) ? null : mBookMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.history_record_item, null);
            holder = new ViewHolder();
            holder.mCbSelected = (CheckBox) convertView.findViewById(R.id.history_item_del);
            holder.vodIcon = (CustormImageView) convertView.findViewById(R.id.history_item_icon);
            holder.vodName = (TextView) convertView.findViewById(R.id.history_item_name);
            holder.vodSet = (TextView) convertView.findViewById(R.id.history_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookMark bookMark = getItem(position);
        if (bookMark != null) {
            // In edit mode every row's checkbox is shown and set checked; outside it the checkbox
            // is hidden.
            if (isEdit) {
                // 编辑模式下显示删除图标
                holder.mCbSelected.setVisibility(View.VISIBLE);
                holder.mCbSelected.setChecked(true);
            } else {
                holder.mCbSelected.setVisibility(View.GONE);
            }

            // Type "6" rows always show a source line, falling back to the default-source string.
            // Other rows show the last-episode line only when chapters are present.
            if (!bookMark.getHistoryType().equals("6")) {
                if (SKTextUtil.isNull(bookMark.getChapters())) {
                    holder.vodSet.setVisibility(View.GONE);
                } else {
                    holder.vodSet.setVisibility(View.VISIBLE);
                    holder.vodSet.setText(mContext.getString(R.string.last_set, bookMark.getChapters()));
                }
            } else {
                holder.vodSet.setVisibility(View.VISIBLE);
                if (!SKTextUtil.isNull(bookMark.getWebName())) {
                    holder.vodSet.setText(mContext.getString(R.string.vod_network_video_source, bookMark.getWebName()));
                } else {
                    holder.vodSet.setText(mContext.getString(R.string.vod_network_video_source, mContext.getResources().getString(R.string.vod_network_video_default_source)));
                }
            }
            // Icon and name are set for every bookmark whatever its type.
            holder.vodIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.default_img_small);
            holder.vodName.setText(bookMark.getName());
        }
        return convertView;
    }

    class ViewHolder {
        private CustormImageView vodIcon;
        private TextView vodName;
        private TextView vodSet;
        private CheckBox mCbSelected;
    }
}
