/*
 * Backs a list of favorite channels, showing each channel's logo, name and current program, with
 * an edit mode for marking entries. The favorites list is the shared state: setApps refills it and
 * leaves edit mode, while select-all, clear-all and the edit toggle change flags on its entries,
 * redraw, and then report the selected count through OnSelectedChangeListener. In normal mode a
 * row tap is handed to the listener and the cast icon pushes the channel to the TV. In edit mode a
 * row tap toggles that entry's selection, and selectedStringFromData joins the selected ids for
 * the caller.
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

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class CollectChannelAdapter1 extends BaseAdapter {

    /**
     * Receives the selected count after each bulk change, edit toggle or edit-mode tap, and
     * receives row taps in normal mode; it may be null, so every call is guarded.
     */
    private OnSelectedChangeListener mOnSelectedChangeListener;

    /**
     * Read both when a row is bound and again inside the row's click listener, so a tap follows
     * the mode in force at tap time.
     */
    private boolean isEdit = false;

    /**
     * Never reassigned; setApps refills it in place. The Favorite objects are the caller's own
     * references, so selection flags set here show on them too.
     */
    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();

    private Activity activity;
    public CollectChannelAdapter1(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * marks must not be null, because addAll would throw. Selection flags already on the new
     * entries are kept, and the listener is not told the count here.
     */
    public void setApps(List<Favorite> marks) {
        favorites.clear();
        favorites.addAll(marks);
        isEdit = false;
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list rather than a copy, so changes made by the caller show after
     * the next notifyDataSetChanged.
     */
    public ArrayList<Favorite> getApps(){
        return favorites;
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
        // Redraws first so rows show the selected icon, then reports a count equal to the list
        // size.
        notifyDataSetChanged();
        selectedCountFromData();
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
        // The count reported here is always 0.
        notifyDataSetChanged();
        selectedCountFromData();
    }
    /*
     * 设置是否可编辑
     */
    public void updateUI(boolean isEdit) {
        // Selections survive a mode change, so the count is reported again after the redraw swaps
        // the delete and cast icons.
        this.isEdit = isEdit;
        notifyDataSetChanged();
        selectedCountFromData();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener mOnSelectedChangeListener){
        this.mOnSelectedChangeListener = mOnSelectedChangeListener;
    }

    public boolean isEdit() {
        return isEdit;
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
        // The position is used as the id, so ids do not stay with an entry across setApps.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row takes the cached
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_channel, parent,
                    false);
            holder = new ViewHolder();
            holder.icon = (CustormImageView) convertView.findViewById(R.id.collect_channel_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.collect_channel_tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.collect_channel_tv_program);
            holder.delete = (ImageView) convertView.findViewById(R.id.collect_channel_iv_delete);
            holder.cast = (ImageView) convertView.findViewById(R.id.collect_channel_iv_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        // The listener is set again on every bind so it captures this bind's position rather than
        // the position a recycled row had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {

                    Favorite entity = CollectChannelAdapter1.this.getItem(position);
                    // Flips the flag and updates only this row's icon instead of redrawing the
                    // whole list, then reports the new count.
                    entity.setIsSelected(entity.isSelected()?false:true);
                    if (entity.isSelected()) {
                        finalHolder.delete.setImageResource(R.mipmap.collect_channel_selected);
                    } else {
                        finalHolder.delete.setImageResource(R.mipmap.collect_channel_normal);
                    }
                    selectedCountFromData();

                } else {
                    if(mOnSelectedChangeListener != null)
                        mOnSelectedChangeListener.onItemClick(position);
                }
            }
        });
        // Edit mode hides the cast icon. Otherwise the icon is shown, made clickable, and given a
        // listener for this position.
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
                holder.cast.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the channel's object id, name and logic number to the TV through
                        // LiveUtils.
                        LiveUtils.pushToTV(activity,favorites.get(position).getObjId(),
                        		favorites.get(position).getName(),
                        		favorites.get(position).getLogicNumber());
                        // Only for the FFK version type, the channel is also recorded as the
                        // object currently opened on TV, using the favorite's network, TS and
                        // service ids.
                        if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                            ChannelInfo mChannelInfo = new ChannelInfo();
                            mChannelInfo.setResourceCode(favorites.get(position).getObjId());
                            mChannelInfo.setChannelName(favorites.get(position).getName());
                            mChannelInfo.setNetworkId(favorites.get(position).getNetworkID());
                            mChannelInfo.setTSID(favorites.get(position).getTsID());
                            mChannelInfo.setServiceid(favorites.get(position).getServiceID());
                            BaseApplication.getInstance().setCurOpendOnTVObj(mChannelInfo);
                        }
                    }
                });
            }
        }
        setData(holder, position);
        return convertView;
    }

    /**
     * Fills the name, logo and delete icon, and starts the request for the current program.
     */
    private void setData(ViewHolder holder, int position) {
        Favorite entity = getItem(position);

        holder.name.setText(entity.getName());
        // Clears the old text first so a recycled row does not keep the previous channel's program
        // while the new request runs.
        holder.desc.setText("");
        // Runs on every bind, so scrolling back to a row requests its program again.
        getChannelCurrentPrograms(holder.desc, entity.getObjId(), position);
        String url = entity.getLogoUrl();
        holder.icon.setImageHttpUrl(activity, url, R.mipmap.default_img_small);

        // The delete icon is visible only in edit mode, but its selected or normal image is set in
        // both modes so it is already right when edit mode starts.
        if (isEdit) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        if (entity.isSelected()) {
            holder.delete.setImageResource(R.mipmap.collect_channel_selected);
        } else {
            holder.delete.setImageResource(R.mipmap.collect_channel_normal);
        }
    }

    private class ViewHolder {
        /**
         * 频道图标
         */
        private CustormImageView icon;
        /**
         * 频道名称
         */
        private TextView name;
        /**
         * 频道底端简介
         */
        private TextView desc;
        /**
         * 删除收藏
         */
        private ImageView delete;
        /**
         * 直接打开频道
         */
        private ImageView cast;
    }
    /**
     * Counts like getSelectedCount but pushes the result to the listener instead of returning it.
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
        if(mOnSelectedChangeListener != null)
            mOnSelectedChangeListener.onSelectedChange(count);
    }
    /**
     * Joins selected ids with ";" and drops the trailing separator; for example, selected ids 12
     * and 40 give "12;40".
     */
    public String selectedStringFromData() {
        StringBuffer buffer = new StringBuffer();
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    buffer.append(app.getId() + ";");
                }
            }
        }
        // An empty buffer, meaning nothing is selected, gives null rather than an empty string.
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
    /**
     * 获取当前频道的节目单
     *
     * @param channelResourceCode
     */
    private void getChannelCurrentPrograms(final TextView programName, String channelResourceCode, final int position) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        // Each request gets a new tag object stored on the TextView. If the row is rebound for
        // another channel before the reply arrives, the tag changes and the late reply is dropped.
        final Object requestTag = new Object();
        if (programName != null) {
            programName.setTag(requestTag);
        }

        SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        // The text is set only when a current program exists and the TextView
                        // still carries this request's tag.
                        if (programInfo != null && programName != null && programName.getTag() == requestTag) {

                            programName.setText(programInfo.getEventName());

                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // On error the failure is logged and the program text stays empty.
                SKLog.e(error.getRetInfo());
            }
        });

    }

    /**
     * Returns the same live list as getApps.
     */
    public ArrayList<Favorite> getFavorites() {
        return favorites;
    }

    /**
     * 选中全选状态监听接口
     */
    public interface OnSelectedChangeListener {
        public void onSelectedChange(int newCount);
        public void onItemClick(int position);
    }
}
