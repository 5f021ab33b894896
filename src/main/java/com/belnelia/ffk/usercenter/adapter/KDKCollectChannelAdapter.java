/*
 * Backs a list of favorite channels: setApps replaces the rows and leaves edit mode, getView
 * inflates or reuses a row and binds it through setData, and each bind starts a request for that
 * channel's current program. Selection is stored as a flag on each Favorite object. In edit mode a
 * row tap toggles that flag, and each change of selection or mode sends a fresh count to the
 * OnSelectedChangeListener. Outside edit mode a row tap goes to the listener's onItemClick, and
 * the cast icon pushes the channel to the TV. selectedStringFromData and getSelectedCount read the
 * same flags so the caller can delete the chosen rows.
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

public class KDKCollectChannelAdapter extends BaseAdapter {
    /**
     * Edit mode shows the selection icon, hides the cast icon and turns row taps into selection
     * toggles; setApps sets it back to false.
     */
    private boolean isEdit = false;
    /**
     * The rows are copied into this list, so later changes to the caller's list do not change
     * which rows are shown.
     */
    private ArrayList<Favorite> favorites = new ArrayList<Favorite>();
    private Activity activity;
    
    /**
     * Gets selection counts and non-edit row taps; every call site checks it for null first.
     */
    private OnSelectedChangeListener mCountListener;
    
    public KDKCollectChannelAdapter(Activity act){
        this.activity = act;
    }
    
    /**
     * Replaces all rows with marks and leaves edit mode; the new Favorites keep whatever selection
     * flags they arrive with, and no count is reported here.
     */
    public void setApps(List<Favorite> marks) {
        favorites.clear();
        favorites.addAll(marks);
        isEdit = false;
        notifyDataSetChanged();
    }
    
    public ArrayList<Favorite> getApps(){
        return favorites;
    }
    
    /**
     * Marks every favorite selected, redraws, then reports the count, which then equals
     * getCount().
     */
    public void selectedAll(){
        if (favorites != null) {
            for(Favorite mApp : favorites){
                mApp.setIsSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }
    
    /**
     * Clears the flags without redrawing or notifying the listener, so the visible rows keep their
     * old icons until the next notifyDataSetChanged, for example from updateUI.
     */
    public void resetSelectedState(){
        if (favorites != null) {
            for(Favorite mApp : favorites){
                mApp.setIsSelected(false);
            }
        }
    }
    
    public void cancelSelectedAll(){
        if (favorites != null) {
            for(Favorite mApp : favorites){
                mApp.setIsSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }
    
    
    /**
     * Switches mode and redraws every row so the delete and cast icons follow it, then reports the
     * current count so the caller's counter refreshes.
     */
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        selectedCountFromData();
    }
    
    public void setmCountListener(OnSelectedChangeListener countListener) {
        this.mCountListener = countListener;
    }

    public boolean isEdit(){
        return isEdit;
    }
    
    @Override
    public int getCount() {
        // Returns 0 when isNull reports the list as null, otherwise the list size.
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        return SKTextUtil.isNull(favorites) ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setApps changes the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_collect_channel, parent, false);
            holder = new ViewHolder();
            holder.icon = (CustormImageView)convertView.findViewById(R.id.collect_channel_iv_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.collect_channel_tv_name);
            holder.desc = (TextView) convertView
                    .findViewById(R.id.collect_channel_tv_program);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.collect_channel_iv_delete);
            holder.cast = (ImageView) convertView.findViewById(R.id.collect_channel_iv_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A final copy lets the click listener update this row's icon in place instead of
        // redrawing the whole list.
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so a recycled row always acts on the position it
        // was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               if(isEdit){
                   Favorite mApp = getItem(position);
                   // Flips the flag and sets the matching icon directly, then reports the new
                   // total.
                   mApp.setIsSelected(!mApp.isSelected() ? true : false);
                   if(mApp.isSelected()){
                       finalHolder.delete.setImageResource(R.mipmap.collect_channel_selected);
                   }else{
                       finalHolder.delete.setImageResource(R.mipmap.collect_channel_normal);
                   }
                   selectedCountFromData();
                   
               }else{
                   if (mCountListener != null) {
                       mCountListener.onItemClick(position);
                   }
               }
            }
        });
        
        
        // The cast icon is hidden in edit mode, so taps made while selecting rows cannot push a
        // channel.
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
                // Pushes the favorite at this position to the TV using its object id, name and
                // logic number.
                holder.cast.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LiveUtils.pushToTV(activity, favorites.get(position)
                                .getObjId(),
                                favorites.get(position).getName(), favorites.get(position).getLogicNumber());
                        
                        // In the FFK build only, this also records the channel as the one open on
                        // the TV, copying its resource code, name and network, TS and service ids
                        // into a ChannelInfo.
                        if(VersionType.FFK.equals(BaseApplication.getVersionType())){
                            ChannelInfo curOpenOnTVChannel = new ChannelInfo();
                            curOpenOnTVChannel.setResourceCode(favorites.get(position).getObjId());
                            curOpenOnTVChannel.setChannelName(favorites.get(position).getName());
                            curOpenOnTVChannel.setNetworkId(favorites.get(position).getNetworkID());
                            curOpenOnTVChannel.setTSID(favorites.get(position).getTsID());
                            curOpenOnTVChannel.setServiceid(favorites.get(position).getServiceID());
                            BaseApplication.getInstance().setCurOpendOnTVObj(curOpenOnTVChannel);
                        }
                    }
                });
            }
        }

        // Text, logo and selection are bound after the listeners, for both new and recycled rows.
        setData(holder, position);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());

        // Cleared first so a recycled row does not show the previous channel's program while the
        // request is pending.
        holder.desc.setText("");
        getChannelCurrentPrograms(holder.desc, favorite.getObjId(), position);

        String url = favorite.getLogoUrl();
        // Loads the logo, with default_img_small as the placeholder.
        holder.icon.setImageHttpUrl(activity, url, R.mipmap.default_img_small);
       
        if(isEdit){
            holder.delete.setVisibility(View.VISIBLE);
        }else{
            holder.delete.setVisibility(View.GONE);
        }
        // The icon follows the flag even while hidden, so it is already correct when edit mode
        // shows it.
        if(favorite.isSelected()){
            holder.delete.setImageResource(R.mipmap.collect_channel_selected);
        }else{
            holder.delete.setImageResource(R.mipmap.collect_channel_normal);
        }
        
    }
    
    /**
     * Counts the selected favorites and pushes the count to the listener; for example, 5 rows with
     * 2 selected reports 2.
     */
    private void selectedCountFromData(){
        int count = 0;
        if (favorites != null) {
            for(Favorite app : favorites){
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
     * Joins the ids of the selected favorites with ';'. For example, ids 12 and 30 give "12;30";
     * with nothing selected the buffer is empty and null is returned.
     */
    public String selectedStringFromData(){
        StringBuffer stordIds = new StringBuffer();
        if (favorites != null) {
            for(Favorite app : favorites){
                if (app.isSelected()) {
                    stordIds.append(app.getId() + ";");
                }
            }
        }
        if (TextUtils.isEmpty(stordIds)) {
            return null;
        } else {
            // drop the trailing separator
            String stordId = stordIds.substring(0, stordIds.length() - 1);
            return stordId.trim();
        }
    }
    
    /**
     * Same count as selectedCountFromData, but returned to the caller instead of sent to the
     * listener.
     */
    public int getSelectedCount(){
        int count = 0;
        if (favorites != null) {
            for(Favorite app : favorites){
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }
    
    
    /**
     * Callback for the selection count after any change, and for the position of a row tapped
     * outside edit mode.
     */
    public interface OnSelectedChangeListener {
        public void onSelectedChange(int selectedCount);
        public void onItemClick(int position);
    }
     
    private class ViewHolder {
        private CustormImageView icon;
        private TextView name;
        private TextView desc;
        private ImageView delete;
        private ImageView cast;
    }
    
    /**
     * Fetches the current program for one channel and writes its event name into programName. A
     * new tag object is stored on the view before the request, and the reply is written only if
     * the view still holds that same tag. If the row was recycled and bound to another channel in
     * the meantime, the older reply is dropped rather than overwriting the newer one.
     */
    private void getChannelCurrentPrograms(final TextView programName,String channelResourceCode,final int position) {
    
        GetChannelCurrentProgramsParameters param = new GetChannelCurrentProgramsParameters();
        final Object requestTag = new Object();
        programName.setTag(requestTag);
        param.setChannelResourceCode(channelResourceCode);
        SKIepgAgent.getInstance().getChannelCurrentPrograms(param,
                new RequestListener() {
    
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            // checkResult decides whether the reply is usable before it is cast to
                            // the program list type.
                            boolean bol = BaseJsonBean.checkResult(activity, jsonBean);
                            if (bol) {
                                ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                                ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                                if (programInfo != null && programName!=null && programName.getTag() == requestTag) {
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
                        // Failures are only logged, and the program text stays empty.
                        SKLog.e(error.getRetInfo());
                    }
    
                });
    }
}
