/*
 * Drives a list in which each row is one AppPanelInfo. The panel's items are split by show type:
 * type 1 items fill up to two titled horizontal strips, each backed by its own AppHotAdapter, and
 * all other items fill up to two poster images. Row visibility depends on how many items of each
 * kind the panel has. "Look more" labels and posters lead through toSubjectPage to
 * AppListActivity, carrying the category, subject, panel ID and panel type. The panel fields are
 * shared by every row, so the private overload refreshes them from the tapped row before the
 * intent is built.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppListActivity;
import com.velrevel.transport.appstore.dto.AppPanelInfo;
import com.velrevel.transport.appstore.dto.AppPanelItem;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppHotHeadAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private String mCategoryID;
    private String mPanelID;
    /**
     * Kept as an int here; it is turned into a string only when put into the list intent.
     */
    private int mPanelType;
    private List<AppPanelInfo> mData;
    public AppHotHeadAdapter(Context context) {
        this.context = context;
        if(mData == null){
            mData = new ArrayList<>();
        }
    }

    /**
     * A list that fails the isNull check leaves the current rows in place and triggers no refresh.
     */
    public void setData(List<AppPanelInfo> data) {
        if(!SKTextUtil.isNull(data)){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setCategoryID(String mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one panel row in this order: it creates fresh nested adapters, splits the panel's
     * items, sets visibility and content by item counts, and then attaches click listeners that
     * capture this row's panel and item lists.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if(convertView == null){
            holder  = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_app_head,parent,false);
            holder.recyclerView1 = (RecyclerView) convertView.findViewById(R.id.head_hot_app);
            holder.recyclerView2 = (RecyclerView) convertView.findViewById(R.id.head_hot_game);
            holder.mImPanelPostor1 = (CustormImageView) convertView.findViewById(R.id.im_left);
            holder.mImPanelPostor2 = (CustormImageView) convertView.findViewById(R.id.im_right);
            holder.mLayoutPanel1 = (RelativeLayout) convertView.findViewById(R.id.layout_panel_name1);
            holder.mLayoutPanel2 = (RelativeLayout) convertView.findViewById(R.id.layout_panel_name2);
            holder.mTvAppPanelName1 = (TextView) convertView.findViewById(R.id.tv_app_panel_name1);
            holder.mTvAppPanelName2 = (TextView) convertView.findViewById(R.id.tv_app_panel_name2);
            holder.mTvLookMore1 = (TextView) convertView.findViewById(R.id.look_more1);
            holder.mTvLookMore2 = (TextView) convertView.findViewById(R.id.look_more2);
            convertView.setTag(holder);
        }else {
            holder = (MyHolder) convertView.getTag();
        }
        // Nested adapters are created anew on every bind, including for recycled views, so a strip
        // never keeps another row's apps. The appHotAdapter1/2 fields end up holding the last
        // bound row's adapters.
        holder.recyclerView1.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        appHotAdapter1  = new AppHotAdapter(context);
        holder.recyclerView1.setAdapter(appHotAdapter1);

        holder.recyclerView2.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        appHotAdapter2  = new AppHotAdapter(context);
        holder.recyclerView2.setAdapter(appHotAdapter2);

        // Built per bind and declared final so the listeners below read this row's items.
        final List<AppPanelItem> dataList = new ArrayList<>();
        final List<AppPanelItem> dataIcon = new ArrayList<>();

        if( !SKTextUtil.isNull(mData.get(position))){
            // These fields are shared by every row and overwritten on each bind. A click sets
            // them again from the tapped row before toSubjectPage reads them.
            mPanelID = mData.get(position).getPanelId();
            mPanelType = mData.get(position).getPanelType();
            appHotAdapter1.setAppPanelID(mPanelID);
            appHotAdapter2.setAppPanelID(mPanelID);
            appHotAdapter1.setCategoryID(mCategoryID);
            appHotAdapter2.setCategoryID(mCategoryID);

            // Items with showType 1 become app strips and every other value becomes a poster. For
            // example, show types [1, 2, 1] give two strips and one poster.
            for(AppPanelItem appPanelItem : mData.get(position).getItemList()){
                if(appPanelItem.getShowType() == 1){
                    dataList.add(appPanelItem);
                }else {
                    dataIcon.add(appPanelItem);
                }
            }

            // Everything is made visible first because a recycled convertView may still have parts
            // hidden by an earlier row; the switches below then hide only what this row lacks.
            holder.recyclerView1.setVisibility(View.VISIBLE);
            holder.recyclerView2.setVisibility(View.VISIBLE);
            holder.mLayoutPanel1.setVisibility(View.VISIBLE);
            holder.mLayoutPanel2.setVisibility(View.VISIBLE);
            holder.mImPanelPostor1.setVisibility(View.VISIBLE);
            holder.mImPanelPostor2.setVisibility(View.VISIBLE);
            switch (dataList.size()){
                case 0 :
                    holder.recyclerView1.setVisibility(View.GONE);
                    holder.recyclerView2.setVisibility(View.GONE);
                    holder.mLayoutPanel1.setVisibility(View.GONE);
                    holder.mLayoutPanel2.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mTvAppPanelName1.setText(dataList.get(0).getItemName());
                    appHotAdapter1.setData(dataList.get(0).getItemInfo());
                    appHotAdapter1.setSubjectID(dataList.get(0).getTypeValue());
                    holder.recyclerView2.setVisibility(View.GONE);
                    holder.mLayoutPanel2.setVisibility(View.GONE);
                    break;
                // default sits before case 2 with no break, so three or more list items fall
                // through and show only the first two; e.g. five items fill both strips from items
                // 0 and 1.
                default:
                case 2:
                    holder.mTvAppPanelName1.setText(dataList.get(0).getItemName());
                    // The strip's apps come from the item's own info list, and its type value
                    // becomes the subject ID used by that strip's detail intents.
                    appHotAdapter1.setData(dataList.get(0).getItemInfo());
                    appHotAdapter1.setSubjectID(dataList.get(0).getTypeValue());
                    holder.mTvAppPanelName2.setText(dataList.get(1).getItemName());
                    appHotAdapter2.setData(dataList.get(1).getItemInfo());
                    appHotAdapter2.setSubjectID(dataList.get(1).getTypeValue());
                    break;
            }
            // Posters follow a similar rule: zero hides both, one hides the second, and two or
            // more load the first two with the large placeholder.
            switch (dataIcon.size()){
                case 0:
                    holder.mImPanelPostor1.setVisibility(View.GONE);
                    holder.mImPanelPostor2.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.mImPanelPostor1.setImageHttpUrl(context,dataIcon.get(0).getItemPoster(),R.mipmap.default_img_big);
                    holder.mImPanelPostor2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.mImPanelPostor1.setImageHttpUrl(context,dataIcon.get(0).getItemPoster(),R.mipmap.default_img_big);
                    holder.mImPanelPostor2.setImageHttpUrl(context,dataIcon.get(1).getItemPoster(),R.mipmap.default_img_big);
                    break;
                default:
                    holder.mImPanelPostor1.setImageHttpUrl(context,dataIcon.get(0).getItemPoster(),R.mipmap.default_img_big);
                    holder.mImPanelPostor2.setImageHttpUrl(context,dataIcon.get(1).getItemPoster(),R.mipmap.default_img_big);
            }
        }

        // Captured so each listener opens the list for the row it was bound to, even after other
        // rows have overwritten the shared fields.
        final AppPanelInfo panelInfo = mData.get(position);
        holder.mTvLookMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's type value is sent as the subject ID and its name as the subject
                // name.
                toSubjectPage(panelInfo, dataList.get(0).getTypeValue(), dataList.get(0).getItemName());
            }
        });

        holder.mTvLookMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSubjectPage(panelInfo, dataList.get(1).getTypeValue(), dataList.get(1).getItemName());
            }
        });

        holder.mImPanelPostor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSubjectPage(panelInfo, dataIcon.get(0).getTypeValue(), dataIcon.get(0).getItemName());
            }
        });

        holder.mImPanelPostor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSubjectPage(panelInfo, dataIcon.get(1).getTypeValue(), dataIcon.get(1).getItemName());
            }
        });
        return convertView;
    }
    private AppHotAdapter appHotAdapter1;
    private AppHotAdapter appHotAdapter2;
    @Override
    public void onClick(View view) {

    }

    /**
     * The public overload reads only the shared fields, so they are set from the tapped row's
     * panel first.
     */
    private void toSubjectPage(AppPanelInfo panelInfo, String typeValue, String displayIndex) {
        mPanelID = panelInfo.getPanelId();
        mPanelType = panelInfo.getPanelType();
        toSubjectPage(typeValue, displayIndex);
    }

    /**
     * When called directly, this sends whatever category, panel ID and panel type the fields hold
     * from the latest bind or tap. The int type goes out as a string, so 3 becomes "3".
     */
    public void toSubjectPage(String typeValue, String displayIndex) {
        Intent intent = new Intent(context, AppListActivity.class);
        intent.putExtra("categoryID", mCategoryID);
        intent.putExtra("subjectID", typeValue);
        intent.putExtra("subjectName", displayIndex);
        intent.putExtra("panelID", mPanelID);
        intent.putExtra("panelType", ""+mPanelType);
        context.startActivity(intent);
    }

    /**
     * Plain holder kept in the row view's tag, so the findViewById lookups run only when a row
     * view is first inflated.
     */
    class MyHolder {
        RecyclerView recyclerView1;
        RecyclerView recyclerView2;
        CustormImageView mImPanelPostor1;
        CustormImageView mImPanelPostor2;
        RelativeLayout mLayoutPanel1;
        RelativeLayout mLayoutPanel2;
        TextView mTvAppPanelName1;
        TextView mTvAppPanelName2;
        TextView mTvLookMore1;
        TextView mTvLookMore2;
    }
}
