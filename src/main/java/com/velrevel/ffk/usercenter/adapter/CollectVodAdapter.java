/*
 * Backs a list of favorite video-on-demand entries and lets the user switch between a browse mode
 * and an edit mode in which rows are ticked. setApps copies the given entries into the adapter's
 * own list and leaves edit mode. updateUI, selectedAll and cancelSelectedAll change the mode or
 * every item's selected flag, ask for a redraw and then report the selected count. The selection
 * lives on each Favorite object, so getView, the click handlers and the collecting methods all
 * read the same flags. A row click either toggles that flag in edit mode or forwards the position
 * to the listener.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectVodAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * The adapter's own list, holding the same Favorite objects the caller passed, so selected
     * flags set here are visible on those objects too.
     */
    private ArrayList<Favorite> favorites;
    /**
     * Receives the selected count and the item click and long-click callbacks; every call site
     * checks for null, so it may be left unset.
     */
    private OnSelectedChangeListener mCountListener;
    /**
     * Drives both row drawing, where the tick icon is shown only in edit mode, and the meaning of
     * a click, which is toggle in edit mode and open otherwise.
     */
    private boolean isEdit = false;

    public CollectVodAdapter(Activity activity) {
        this.mActivity = activity;
        this.favorites = new ArrayList<>();
    }

    /**
     * A null argument is ignored and keeps the current rows and mode; an empty list clears the
     * rows. Flags already set on the incoming objects are kept, and no count is reported here.
     */
    public void setApps(List<Favorite> marks) {
        if (marks != null) {
            if (!SKTextUtil.isNull(favorites)) {
                favorites.clear();
            }

            favorites.addAll(marks);
            //进来的时候默认是非编辑状态
            isEdit = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Recounts the flags from scratch instead of keeping a running tally, so it stays right after
     * any mix of single toggles and bulk changes; three items with two selected report 2.
     */
    private void selectedCountFromData() {
        int count = 0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        if (mCountListener != null) {
            mCountListener.onSelectedChange(count);
        }
    }

    /**
     * Marks every item, then reports the full count, for example 5 for five rows.
     */
    public void selectedAll() {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * Unlike cancelSelectedAll this only clears the flags: there is no redraw request and no count
     * callback, so visible rows must be refreshed by the caller.
     */
    public void resetSelectedState() {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(false);
            }
        }
    }

    public void cancelSelectedAll() {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }


    /**
     * Switching mode keeps existing flags, so the count reported on entering edit mode can be
     * nonzero if items were selected before.
     */
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setmCountListener(OnSelectedChangeListener listener) {
        this.mCountListener = listener;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 返回选中的ID字符串，";"隔开
     *
     * @return
     */
    public String selectIdFromFavarates() {
        StringBuffer buffer = new StringBuffer();
        String eventString = null;
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    buffer.append(favorite.getId() + ";");
                }
            }
        }
        // Each selected id is followed by a semicolon and the last character is then dropped;
        // selected ids 12 and 40 give "12;40;" and then "12;40". With nothing selected the method
        // returns null, not an empty string.
        if (TextUtils.isEmpty(buffer)) {
            eventString = null;
        } else {
            eventString = buffer.substring(0, buffer.length() - 1);
            eventString = eventString.trim();
        }

        return eventString;
    }

    /**
     * 返回选中的点播收藏数据
     *
     * @return
     */
    public ArrayList<Favorite> getSelectedVods() {
        // Builds a new list on each call; it holds the same Favorite objects, so later flag
        // changes show through it.
        ArrayList<Favorite> favorites1 = new ArrayList<>();
        if (!SKTextUtil.isNull(favorites)) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    favorites1.add(favorite);
                }
            }
        }
        return favorites1;
    }

    public String selectId(int positon) {
        Favorite favorite = getItem(positon);
        return favorite.getId();
    }

    /**
     * Gives the same count as selectedCountFromData, but returns it to the caller instead of
     * sending it to the listener.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    selectedCount++;
                }
            }
        }

        return selectedCount;
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        return SKTextUtil.isNull(favorites) ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row and builds its holder only when no recycled view is given; a recycled view
     * carries its holder in the tag. The click listeners are set again on every bind so that they
     * capture this row's position and Favorite.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_collect_vod, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_vod_main_icon);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.collect_vod_iv_delete);
            viewHolder.update = (TextView) convertView.findViewById(R.id.collect_vod_is_update);
            viewHolder.name = (TextView) convertView.findViewById(R.id.listitem_vod_main_tvname);
            convertView.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Favorite favorite = getItem(position);
        if (favorite != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the tick icon of this row is changed directly instead of
                    // through a full redraw, and then the new count is reported.
                    if (isEdit) {
                        favorite.setIsSelected(!favorite.isSelected());
                        if (favorite.isSelected()) {
                            holder.delete.setImageResource(R.mipmap.collect_channel_selected);
                        } else {
                            holder.delete.setImageResource(R.mipmap.collect_channel_normal);
                        }
                        selectedCountFromData();
                    } else {
                        if (mCountListener != null) {
                            mCountListener.onItemClick(position);
                        }
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is reported only in browse mode; returning true consumes it
                    // in both modes, so no ordinary click follows it.
                    if (!isEdit) {
                        if (mCountListener != null) {
                            mCountListener.onItemLongClick(position);
                        }
                    }


                    return true;
                }
            });
            // The updated badge is set both ways because a recycled row may still show the badge
            // of the item it showed before.
            if (favorite.isUdpated()) {
                holder.update.setVisibility(View.VISIBLE);
            } else {
                holder.update.setVisibility(View.GONE);
            }
        }

        setData(holder, position);
        return convertView;
    }

    /**
     * Binds the name and the logo, with a default image as fallback. In browse mode the tick is
     * hidden; in edit mode it shows the selected or the normal icon.
     */
    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        String url = favorite.getLogoUrl();
        holder.icon.setImageHttpUrl(mActivity, url, R.mipmap.default_img_small);
        if (isEdit) {
            holder.delete.setVisibility(View.VISIBLE);
            if (favorite.isSelected()) {
                holder.delete.setImageResource(R.mipmap.collect_channel_selected);
            } else {
                holder.delete.setImageResource(R.mipmap.collect_channel_normal);
            }
        } else {
            holder.delete.setVisibility(View.GONE);
        }

    }

    private class ViewHolder {
        private CustormImageView icon;
        private ImageView delete;
        private TextView name;
        private TextView update;
    }
}
