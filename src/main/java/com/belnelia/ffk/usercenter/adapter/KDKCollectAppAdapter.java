/*
 * Backs a list of favorite apps, showing each app's icon, name and description, with an edit mode
 * for marking entries. The favorites list is the shared state: bulk select, clear and the edit
 * toggle change flags on its entries, redraw, and report the selected count through
 * mCountListener. In normal mode a row tap goes to that listener. The cast button asks STBManager
 * to start the app, and on success it records the app as opened on TV, adds a bookmark and opens
 * the remote screen.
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

import com.galtedex.STBManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class KDKCollectAppAdapter extends BaseAdapter {

    private boolean isEdit = false;

    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();

    private Activity mActivity;

    /**
     * May be null; every call to it is guarded.
     */
    private OnSelectedChangeListener mCountListener;

    @Override
    public int getCount() {
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    public KDKCollectAppAdapter(Activity aty) {
        super();
        this.mActivity = aty;
    }

    /**
     * marks must not be null. The method leaves edit mode but does not report a count.
     */
    public void setApps(List<Favorite> marks) {
        favorites.clear();
        favorites.addAll(marks);
        isEdit = false;
        notifyDataSetChanged();
    }
    private void selectedCountFromData() {
        int count = 0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        if(mCountListener != null)
            mCountListener.onSelectedChange(count);
    }
    /*
     * 全选
     */
    public void selectedAll() {
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * Clears flags without a redraw or a count report, so visible rows keep their old icons until
     * the list is next redrawn.
     */
    public void resetSelectedState() {
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
    }

    /*
     * 全不选
     */
    public void cancelSelectedAll() {
        if (favorites != null) {
            for (Favorite app : favorites) {
                app.setIsSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /*
     * 设置是否可编辑
     */
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setmCountListener(OnSelectedChangeListener mCountListener){
        this.mCountListener = mCountListener;
    }
    public boolean isEdit() {
        return isEdit;
    }

    public String selectedStringFromData() {
        StringBuffer buffer = new StringBuffer();
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    buffer.append(app.getId() + ";");
                }
            }
        }
        // Gives ids joined by ";" without the trailing separator, or null when nothing is
        // selected.
        return TextUtils.isEmpty(buffer) ? null : buffer.substring(0, buffer.length() - 1).trim();
    }
    public int getSelectedCount() {
        int count = 0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        return count;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_app, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);

            holder.delete = (ImageView) convertView.findViewById(R.id.collect_app_iv_delete);
            holder.cast = (CircularProgressButton) convertView.findViewById(R.id.collect_app_iv_cast);
            holder.name = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            convertView.setTag(holder);
        }
        // Read from the tag for both new and recycled rows, since a new row stores its holder just
        // before this.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Captured at bind time, so both click listeners act on the entry bound here, even if the
        // list changes before the tap.
        final Favorite favorite = getItem(position);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Flips the flag and updates only this row's icon, then reports the new count.
                    favorite.setIsSelected(favorite.isSelected() ? false : true);
                    if (favorite.isSelected()) {
                        holder.delete.setImageResource(R.mipmap.collect_channel_selected);
                    } else {
                    	holder.delete.setImageResource(R.mipmap.collect_channel_normal);
                    }
                    selectedCountFromData();
                } else {
                    if(mCountListener != null)
                        mCountListener.onItemClick(position);
                }

            }
        });

        // Edit mode hides the open button. Otherwise it is shown in its complete state with the
        // open-on-TV label and wired to this row's favorite.
        if (isEdit) {
            holder.cast.setVisibility(View.GONE);
        } else {
            holder.cast.setVisibility(View.VISIBLE);
            if (isEdit) {
                holder.cast.setClickable(false);
            } else {
                holder.cast.setClickable(true);
            }
            if (!isEdit) {
                holder.cast.setState(CircularProgressButton.State.COMPLETE,
                        mActivity.getResources().getString(R.string.app_open_on_tv), null);
                holder.cast.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the app's package, name and command; nothing further happens
                        // unless startApp returns true.
                        boolean ret = STBManager.getInstance().startApp(mActivity, favorite.getAppFilePackage(),
                                favorite.getName(), favorite.getCommand());

                        if (ret) {

                            SKToast.makeTextShort(mActivity, R.string.app_open_string);
                            // Rebuilds an AppDetail from the favorite. The logo and icon URLs
                            // become one-element arrays, and the object description fills both
                            // description fields.
                            AppDetail appDetail = new AppDetail();
                            appDetail.setCommand(favorite.getCommand());
                            appDetail.setName(favorite.getName());
                            appDetail.setAppLogos(new String[] { favorite.getLogoUrl() });
                            appDetail.setAppId(favorite.getObjId());
                            appDetail.setAppDesc(favorite.getObjDesc());
                            appDetail.setDescription(favorite.getObjDesc());
                            appDetail.setAppIcons(new String[] { favorite.getIconUrl() });
                            BaseApplication.getInstance().setCurOpendOnTVObj(appDetail);
                            SKManager.addBookMark(appDetail);
                            // Opens the remote-control screen after the app is recorded and
                            // bookmarked.
                            BaseApplication.goToTvRemoterActivity(mActivity, false);
                        }
                    }
                });
            }
        }
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {

        Favorite favorite = getItem(position);

        holder.name.setText(favorite.getName());
        holder.desc.setText(favorite.getObjDesc());
        String url = favorite.getLogoUrl();

        // An empty logo URL shows the default image without a network load; otherwise the logo is
        // loaded with a corner radius of 5.
        if (TextUtils.isEmpty(url)) {
            holder.icon.setImageResource(R.mipmap.default_img_small);
        } else {
            holder.icon.setImageRoundHttpUrl(mActivity, url, 5, R.mipmap.default_img_small);
        }

        // The selected or normal image is set only in edit mode; in normal mode the icon is just
        // hidden.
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

    /**
     * Caches a row's child views so rebinding avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        /**
         * 图标
         */
        private CustormImageView icon;
        /**
         * 应用名称
         */
        private TextView name;
        /**
         * 应用简介
         */
        private TextView desc;
        /**
         * 删除收藏
         */
        private ImageView delete;
        /**
         * 直接打开应用
         */
        private CircularProgressButton cast;
    }
    /**
     * 选中全选状态监听接口
     */
    public interface OnSelectedChangeListener {
        /**
         * Receives the number of entries currently marked.
         */
        public void onSelectedChange(int newCount);
        /**
         * Called only in normal mode, with the tapped row's position.
         */
        public void onItemClick(int position);
    }
}
