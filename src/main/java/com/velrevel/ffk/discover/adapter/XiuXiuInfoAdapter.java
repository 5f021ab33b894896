/*
 * Shows a list of message entries in a RecyclerView, each with a round avatar, nickname,
 * description and formatted time. setData replaces the adapter's own list and redraws.
 * onBindViewHolder then fills the views that ViewHolder found when the row was inflated.
 */
package com.velrevel.ffk.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatro.been.XiuXiuInfoBean;
import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.LiveTimeUtils;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class XiuXiuInfoAdapter extends RecyclerView.Adapter<XiuXiuInfoAdapter.ViewHolder>{

    private List<XiuXiuInfoBean> mDatas;
    private Context mContext;

    public XiuXiuInfoAdapter(Context context){
        mContext = context;
        if(mDatas == null){
            mDatas = new ArrayList<>();
        }
    }

    public void setData (List<XiuXiuInfoBean> list){
        // Always empties the list first, so a list flagged by SKTextUtil.isNull clears the screen
        // instead of being ignored. The caller's items are copied, not kept.
        mDatas.clear();
        if(!SKTextUtil.isNull(list)){
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiuxiu_info,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final XiuXiuInfoBean infoBean = mDatas.get(position);
        // The avatar is loaded from the bean's head picture URL, passing the system_msg_logo
        // resource along with it.
        holder.mHeadIcon.setImageCircleHttpUrl(mContext,infoBean.getHeadPicUrl(), R.mipmap.system_msg_logo);
        holder.mNick.setText(infoBean.getName());
        holder.mDes.setText(infoBean.getDes());
        // The bean's raw time is turned into display text by LiveTimeUtils.getShowTime.
        holder.mTime.setText(LiveTimeUtils.getShowTime(infoBean.getTime()));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{

        CustormImageView mHeadIcon;
        TextView mNick;
        TextView mDes;
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (CustormImageView)itemView.findViewById(R.id.item_xiuxiu_icon);
            mNick = (TextView)itemView.findViewById(R.id.item_xiuxiu_nick);
            mDes = (TextView)itemView.findViewById(R.id.item_xiuxiu_des);
            mTime = (TextView)itemView.findViewById(R.id.item_xiuxiu_time);
        }
    }

}
