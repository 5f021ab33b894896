/*
 * Lists program bookings kept in the shared static list DbUtils.bookListinfos rather than in an
 * adapter field, so each count, item and selection call reads whatever that list holds at the
 * time. In browse mode each row shows a cancel control that hands its Book to the listener, and a
 * row click forwards the position. In edit mode a checkbox replaces the cancel control, and a row
 * click toggles the Book's selected flag. Bulk select and clear change every flag, ask for a
 * redraw and report the selected count.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约数据适配器
 */
public class ProgramAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isEdit = false;
    /**
     * Receives the selected count, row clicks and the cancel-booking callback; each use checks for
     * null.
     */
    private OnSelectedChangeListener mCountListener;

    public ProgramAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only asks for a redraw; unlike the bulk selection methods it does not report a count.
     */
    public void showEditUI(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    public void setmCountListener(OnSelectedChangeListener listener) {
        this.mCountListener = listener;
    }

    @Override
    public int getCount() {
        return !SKTextUtil.isNull(DbUtils.bookListinfos) ? DbUtils.bookListinfos
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !SKTextUtil.isNull(DbUtils.bookListinfos) ? DbUtils.bookListinfos
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates the row and builds its holder only when no recycled view is given; a recycled
        // view carries its holder in the tag.
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.activity_self_program_item,
                    null);

            holder = new ViewHolder();
            view.setTag(holder);

            holder.channelIcon = (CustormImageView) view
                    .findViewById(R.id.iv_self_item_icon);
            holder.channelName = (TextView) view
                    .findViewById(R.id.tv_listitem_channel_right_name);
            holder.orderTime = (TextView) view
                    .findViewById(R.id.tv_self_item_time);
            holder.orderProgram = (TextView) view
                    .findViewById(R.id.tv_self_item_programme);
            holder.mCbSelected = (CheckBox) view
                    .findViewById(R.id.cb_self_item_del);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // getItem returns null when the shared list is empty, and then the row is returned without
        // binding or listeners.
        final Book book = (Book) getItem(position);
        if (book != null) {
            holder.channelIcon.setImageHttpUrl(mContext, book.getChannelPath(),
                    R.mipmap.channel_icon_default);
            holder.channelName.setText(book.getChannelName());
            holder.orderTime.setText(book.getBeginTime());
            holder.orderProgram.setText(book.getEventName());

            // Looked up on each bind instead of during holder setup, so this holder field is
            // filled the first time a row is bound.
            holder.cancelOrder = (TextView) view
                    .findViewById(R.id.tv_self_item_order);
            // The listener captures the Book of this bind, so a recycled row acts on the booking
            // it currently shows.
            holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCountListener != null) {
                        mCountListener.onSonClick(book);
                    }
                }
            });

            // The checkbox always mirrors the Book flag, even while it is hidden in browse mode.
            holder.mCbSelected.setChecked(book.isSelected());

            if (isEdit) {
                holder.cancelOrder.setVisibility(View.GONE);
                holder.mCbSelected.setVisibility(View.VISIBLE);
            } else {
                holder.cancelOrder.setVisibility(View.VISIBLE);
                holder.mCbSelected.setVisibility(View.GONE);
            }
            // Final copy so the click handler can reach this row's checkbox.
            final ViewHolder selectHolder = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        // An edit-mode click toggles the flag, updates this checkbox directly and
                        // recounts; no full redraw is requested.
                        book.setSelected(!book.isSelected());
                        selectHolder.mCbSelected.setChecked(book.isSelected());
                        selectedItem();
                    } else {
                        if (mCountListener != null) {
                            mCountListener.onItemClick(position);
                        }
                    }
                }
            });
        }

        return view;
    }

    /**
     * 选中的记录
     */
    public List<Book> getSelectedHistory() {
        // Collects the selected Books from the shared list into a new list; the entries are the
        // same Book objects.
        List<Book> data = new ArrayList<>();
        for (Book item : DbUtils.bookListinfos) {
            if (item.isSelected()) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Counts from scratch over the shared list and sends the result to the listener; four bookings
     * with one ticked report 1.
     */
    private void selectedItem() {
        int count = 0;
        if (DbUtils.bookListinfos != null) {
            for (Book bean : DbUtils.bookListinfos) {
                if (bean.isSelected()) {
                    count++;
                }
            }
        }
        if (mCountListener != null) {
            mCountListener.onSelectedChange(count);
        }
    }

    public void cancelSelectedAll() {
        if (DbUtils.bookListinfos != null) {
            for (Book book : DbUtils.bookListinfos) {
                book.setSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedItem();
    }

    /**
     * Marks every booking, asks for a redraw and reports the full count.
     */
    public void selectAll() {
        if (!SKTextUtil.isNull(DbUtils.bookListinfos)) {
            for (Book book : DbUtils.bookListinfos) {
                book.setSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedItem();
    }

    class ViewHolder {
        CustormImageView channelIcon;
        TextView channelName;
        TextView cancelOrder;
        TextView orderTime;
        TextView orderProgram;
        CheckBox mCbSelected;
    }
}
