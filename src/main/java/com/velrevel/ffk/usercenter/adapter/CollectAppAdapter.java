/*
 * Backs a list of favorited apps that has a normal mode and an edit mode for picking several rows.
 * Selection lives on each Favorite through setIsSelected, so counts, id strings and selected lists
 * are all worked out by scanning the list. Each change made through the adapter or a row tap is
 * reported to the OnSelectedChangeListener as a new count. Outside edit mode each row shows a cast
 * button that starts the app on the box through STBManager and then opens the remote-control
 * screen, while item taps and long presses go to the same listener. setApps replaces the data and
 * always leaves edit mode.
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

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.view.downloadbtn.CircularProgressButton;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的收藏应用适配器
 */
public class CollectAppAdapter extends BaseAdapter {

    /**
     * Holds the same Favorite objects handed to setApps, so selection flags set here are also set
     * on the caller's objects.
     */
    private ArrayList<Favorite> favorites;

    /**
     * Read both when a row is bound and when it is tapped, so a tap follows the mode at tap time,
     * not at bind time.
     */
    private boolean isEdit = false;

    private OnSelectedChangeListener mCountListener;

    private Activity mActivity;

    /**
     * Together with curButtonView, holds the views of the latest row shown in, or switched into,
     * the opened-on-TV state.
     */
    private View curPushView;

    private View curButtonView;

    public CollectAppAdapter(Activity activity) {
        this.mActivity = activity;
        favorites = new ArrayList<>();
    }

    /**
     * A null list is ignored, keeping the current rows and mode. Otherwise the contents are
     * replaced and edit mode is turned off, while incoming selection flags are kept as they are.
     */
    public void setApps(List<Favorite> marks) {
        if (marks != null) {
            if (!SKTextUtil.isNull(favorites))
                favorites.clear();
            favorites.addAll(marks);
            isEdit = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 通过数据选中的条数
     */
    private void selectedCountFromData() {
        // Recounts from the flags rather than keeping a running total, so the reported count
        // cannot drift from the data.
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
     * 选中所有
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
     * 重置所有的选择状态
     */
    public void resetSelectedState() {
        // Unlike cancelSelectedAll, this neither refreshes rows nor reports a count, so the caller
        // must follow it with notifyDataSetChanged or updateUI for the screen and listener to
        // match.
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
    }

    /**
     * 取消选中所有
     */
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
     * 更新界面
     *
     * @param isEdit
     */
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        // The count is reported on every mode switch too, so entering or leaving edit mode resends
        // the current selection total.
        notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setmCountListener(OnSelectedChangeListener mCountListener) {
        this.mCountListener = mCountListener;
    }

    /**
     * 是否可以编辑模式
     *
     * @return
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 返回选中需要删除的应用
     *
     * @return
     */
    public String selectIdFromFavarates() {
        // Joins selected ids with ';' and cuts the trailing separator, so ids 7 and 9 selected
        // give '7;9;' and then '7;9'. With nothing selected the buffer is empty and null is
        // returned.
        StringBuffer stordIds = new StringBuffer();
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    stordIds.append(favorite.getId() + ";");
                }
            }
        }
        if (TextUtils.isEmpty(stordIds)) {
            return null;
        }
        String temp = stordIds.substring(0, stordIds.length() - 1);
        return temp.trim();
    }

    public ArrayList<Favorite> getSelectedApps() {
        // Always a new list in adapter order, and empty when nothing is selected.
        ArrayList<Favorite> temp = new ArrayList<>();
        if (!SKTextUtil.isNull(favorites)) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    temp.add(favorite);
                }
            }
        }
        return temp;
    }

    public String selectId(int position) {
        // The position must be below getCount, because the item is read straight from the list.
        Favorite favorite = getItem(position);
        return favorite.getId();
    }

    /**
     * 获取选择的个数
     *
     * @return
     */
    public int getSelectedCount() {
        int counts = 0;
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    counts++;
                }
            }
        }
        return counts;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only when no recycled view is offered. The
        // holder rides on the view's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_app, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
            holder.delete = (ImageView) convertView.findViewById(R.id.collect_app_iv_delete);
            holder.cast = (CircularProgressButton) convertView.findViewById(R.id.collect_app_iv_cast);
            holder.mAppOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
            holder.name = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Favorite favorite = getItem(position);
        // Listeners are set again on every bind because a recycled row now shows a different
        // position and Favorite.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap flips the flag and swaps only this row's marker image instead
                // of refreshing the whole list, then reports the new count.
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
                if (!isEdit) {
                    if (mCountListener != null) {
                        mCountListener.onItemLongClick(position);
                    }
                }
                // The long press is consumed in both modes, so it never also fires the tap
                // listener.
                return true;
            }
        });

        // Edit mode hides both casting controls. Outside it, the cast button starts visible and
        // the open-on-TV icon hidden.
        if (isEdit) {
            holder.cast.setVisibility(View.GONE);
            holder.mAppOpenOnTv.setVisibility(View.GONE);
        } else {
            holder.cast.setVisibility(View.VISIBLE);
            holder.mAppOpenOnTv.setVisibility(View.GONE);
            if (isEdit) {
                holder.cast.setClickable(false);
            } else {
                holder.cast.setClickable(true);
            }
            // Only in the FFK version, an app that CommonUtils reports as already pushed shows the
            // open-on-TV icon in place of the cast button.
            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                if (CommonUtils.isMMKPushedApp(favorite.getObjId())) {
                    holder.cast.setVisibility(View.GONE);
                    holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
                    curPushView = holder.mAppOpenOnTv;
                    curButtonView = holder.cast;
                } else {
                    holder.cast.setVisibility(View.VISIBLE);
                    holder.mAppOpenOnTv.setVisibility(View.GONE);
                }
            }
            if (!isEdit) {
                // The button label is reset on every bind so a recycled row never keeps an earlier
                // label.
                holder.cast.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.app_open_on_tv), null);
                holder.cast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppDetail appDetail = favorite.getAppDetail();
                        // Only when startApp succeeds does the row switch to the opened-on-TV icon
                        // and the remote-control screen open.
                        if (STBManager.getInstance().startApp(mActivity, appDetail)) {
                            ToastUtils.showShortToast(R.string.app_open_string);
                            holder.cast.setVisibility(View.GONE);
                            holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
                            curPushView = holder.mAppOpenOnTv;
                            curButtonView = holder.cast;
                            //启动投屏页
                            STBUtils.startTvRemoteActivity(mActivity, appDetail, false);
                        }
                    }
                });
            }
        }
        setData(holder, position);
        return convertView;
    }

    /**
     * Fills the name, description and logo. Shows the selection marker only in edit mode, with its
     * image taken from the flag so recycled rows show the right state.
     */
    private void setData(final ViewHolder holder, final int position) {
        final Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        holder.desc.setText(favorite.getObjDesc());
        String url = favorite.getLogoUrl();
        holder.icon.setImageRoundHttpUrl(mActivity, url, 5, R.mipmap.default_img_small);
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
        private TextView name;

        private TextView desc;

        private ImageView delete;

        private CircularProgressButton cast;

        private CustormImageView icon;

        private ImageView mAppOpenOnTv;
    }
}
