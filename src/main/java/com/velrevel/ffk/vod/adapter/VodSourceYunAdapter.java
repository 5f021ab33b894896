/*
 * Shows shared Resource entries in a ListView, each with the poster's avatar and name, a
 * description and a label for the link type. Tapping a row's content area opens
 * NetworkVideoActivity. setData replaces the backing list, getView binds one row per Resource
 * through a ViewHolder stored as the view tag, and the tap handler turns the resource's type and
 * URL into intent extras. Only the types "magnet" and "bdpan" get a label and URL extras.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.activity.NetworkVideoActivity;
import com.velrevel.transport.usercenter.dto.Resource;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodSourceYunAdapter extends BaseAdapter {

    private List<Resource> sourceList;
    private Context context;


    public VodSourceYunAdapter(Context context) {
        this.context = context;
        if (sourceList == null) {
            sourceList = new ArrayList<Resource>();
        }
    }

    /**
     * A list that SKTextUtil.isNull rejects is ignored, and the previous entries and display stay
     * as they were.
     */
    public void setData(List<Resource> list) {
        if (!SKTextUtil.isNull(list)) {
        	sourceList.clear();
        	sourceList.addAll(list);
        	this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
    	return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_source_yun, null);
            holder.mIvUser = (CustormImageView)convertView.findViewById(R.id.im_user);
            holder.mLayoutContent = (RelativeLayout)convertView.findViewById(R.id.layout_content);
            holder.mTvName = (TextView)convertView.findViewById(R.id.tv_name);
            holder.mTvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
            holder.mTvSourceDown = (TextView)convertView.findViewById(R.id.tv_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (!SKTextUtil.isNull(sourceList)) {
            final Resource resource = sourceList.get(position);
            // Cleared first so that a recycled row whose resource has another type, or none, does
            // not keep the previous row's label.
            holder.mTvSourceDown.setText("");
            if(resource.getType()!=null){
                if(resource.getType().equals("magnet")){
                    holder.mTvSourceDown.setText("磁力下载");
                }else if(resource.getType().equals("bdpan")){
                    holder.mTvSourceDown.setText("百度网盘");
                }
            }
            holder.mIvUser.setImageHttpUrl(context, resource.getUserPicUrl());
            holder.mTvName.setText(resource.getUserName());
            // With no content text, the description falls back to the raw resource URL.
            if(SKTextUtil.isNull(resource.getContent())){
                holder.mTvDesc.setText(resource.getResourceUrl());
            }else{
                holder.mTvDesc.setText(resource.getContent());
            }
            // A new listener is attached on every bind. The final resource it captures makes a tap
            // act on the item this row currently shows.
            holder.mLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null type makes the tap do nothing. Any other non-null type that is
                    // neither "magnet" nor "bdpan" still starts the activity, but without extras.
                    if (resource.getType()!=null){
                        Intent intent=new Intent(context, NetworkVideoActivity.class);
                        if(resource.getType().equals("magnet")){
                            // Magnet links pass the link under ciliUrl and a fixed page under
                            // NetworkVideoUrl, while bdpan passes its own URL as NetworkVideoUrl.
                            intent.putExtra("ciliUrl", resource.getResourceUrl());
                            intent.putExtra("NetworkVideoUrl","http://pan.baidu.com");
                        }else if(resource.getType().equals("bdpan")){
                            intent.putExtra("NetworkVideoUrl", resource.getResourceUrl());
                        }
                        context.startActivity(intent);
                    }
                }
            });
		}
        return convertView;
    }

    class ViewHolder {
        CustormImageView mIvUser;
        TextView mTvName;
        TextView mTvDesc;
        TextView mTvSourceDown;
        RelativeLayout mLayoutContent;
    }

}
