/*
 * List adapter for favorite items with an edit mode for multi-selection. setApps copies the item
 * references into the adapter's own list and leaves edit mode, and updateUI switches the mode,
 * redraws and reports the selected count. In edit mode a row tap flips that Favorite's selected
 * flag and updates its marker; otherwise the tap goes to the listener's onItemClick. Selection
 * lives on the Favorite objects themselves, so counting and selectedStringFromData read it back
 * from them, and callers that hold the same objects see the flags. The listener set with
 * setmCountListener receives counts after selectedAll, updateUI and each toggle.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnelia.ffk.R;
import com.belnelia.ffk.view.SelectableRoundedImageView;
import com.belnelia.transport.usercenter.response.Favorite;

import java.util.ArrayList;
import java.util.List;

public class CollectAppAdapter1 extends BaseAdapter {
    private Activity activity;
    private boolean isEdit = false;
    private OnSelectedChangeListener mCountListener;
    private ArrayList<Favorite> favorites = new ArrayList<>();

    public CollectAppAdapter1(Activity activity) {
        super();
        this.activity = activity;
    }

    public void setApps(List<Favorite> marks){
        favorites.clear();
        favorites.addAll(marks);
        // Leaving edit mode does not clear the selected flags on the new items; resetSelectedState
        // does that.
        isEdit = false;
        notifyDataSetChanged();

    }

    /**
     * Counts the flagged items and pushes the number to the listener, if any.
     */
    private void selectedCountFromData() {
        int selectedCount = 0;
        if (favorites != null) {
            for (Favorite item : favorites) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
        }
        if (mCountListener != null) {
            mCountListener.onSelectedChange(selectedCount);
        }
    }

    public void selectedAll() {
        if (favorites != null) {
            for (Favorite item : favorites) {
                item.setIsSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * Neither redraws nor notifies the listener, so the caller must refresh afterwards.
     */
    public void resetSelectedState() {
        if (favorites != null) {
            for (Favorite item : favorites) {
                item.setIsSelected(false);
            }
        }
    }

    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setmCountListener(OnSelectedChangeListener l) {
        this.mCountListener = l;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Unlike updateUI, this changes the mode without redrawing or reporting a count.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * 拼接字符串
     */
    public String selectedStringFromData() {
        // Selected ids are joined in list order with ";" and the trailing separator is cut off,
        // e.g. ids 4 and 9 selected give "4;9".
        StringBuffer item_ids = new StringBuffer();

        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                Favorite collectApp = favorites.get(i);
                if (collectApp.isSelected()) {
                    item_ids.append(collectApp.getId() + ";");
                }
            }
        }

        // With nothing selected the result is null, not an empty string.
        if (TextUtils.isEmpty(item_ids)) {
            return null;
        }
        String stordIds = item_ids.substring(0, item_ids.length() - 1);
        return stordIds.trim();

    }

    /**
     * Same count as selectedCountFromData, returned instead of sent to the listener.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        if (favorites != null) {
            for (Favorite item : favorites) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.app_game_item, parent,
                    false);

            ViewHolder holder = new ViewHolder();
            holder.icon = (SelectableRoundedImageView) convertView
                    .findViewById(R.id.listitem_app_main_icon);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.collect_app_iv_delete);
            holder.name = (TextView) convertView
                    .findViewById(R.id.listitem_app_main_tvname);
            holder.desc = (TextView) convertView
                    .findViewById(R.id.tv_listitem_app_main_type_name);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The listener is replaced on every bind so its captured position and holder match the row
        // currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEdit) {
                    Favorite collectApp = getItem(position);
                    // Only this row's marker is redrawn directly; the adapter is not notified, and
                    // the new count goes to the listener.
                    collectApp.setIsSelected(!collectApp.isSelected());
                    if (collectApp.isSelected()) {
                        holder.delete
                                .setImageResource(R.mipmap.collect_channel_selected);
                    } else {
                        holder.delete
                                .setImageResource(R.mipmap.collect_channel_normal);
                    }
                    selectedCountFromData();
                } else {
                    if (mCountListener != null) {
                        mCountListener.onItemClick(position);
                    }
                }
            }
        });
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        holder.desc.setText( favorite.getObjDesc());
        ImageLoader.getInstance().displayImage(favorite.getLogoUrl(), holder.icon);

            // The marker's visibility and image are set on every bind, so recycled rows never keep
            // the edit state of a previous item.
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

    public interface OnSelectedChangeListener {
        public void onSelectedChange(int count);

        public void onItemClick(int position);
    }

    private class ViewHolder {
        private TextView name, desc;
        private ImageView delete;
        private SelectableRoundedImageView icon;
    }


}
