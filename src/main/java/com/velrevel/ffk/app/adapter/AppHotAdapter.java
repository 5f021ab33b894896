/*
 * Adapts a list of AppDetail entries into horizontal RecyclerView cells, each showing an app's
 * name and its first logo. Tapping a logo opens AppDetailActivity with the app id and package,
 * plus the category, subject and panel IDs the owner supplies through the setters. Those IDs are
 * read when the tap happens, so setters called after binding still reach the intent. setData
 * copies the given entries into the adapter's own list, which is the only source for binding and
 * counting.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppHotAdapter extends RecyclerView.Adapter<AppHotAdapter.MyHolder> {
    private Context mContext;
    private String mCategoryID;
    private String mSubjectID;
    private String mPanelID;
    /**
     * Fixed panel type sent with every detail intent; no setter changes it.
     */
    private String mPanelType = "1";
    private List<AppDetail> mAppData;

    public AppHotAdapter(Context context) {
        this.mContext = context;
        if(mAppData == null){
            mAppData = new ArrayList<>();
        }
    }
    public void setCategoryID(String mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    public void setSubjectID(String mSubjectID) {
        this.mSubjectID = mSubjectID;
    }

    public void setAppPanelID(String mPanelID) {
        this.mPanelID = mPanelID;
    }

    /**
     * A null list keeps the current entries but still triggers a full refresh.
     */
    public void setData(List<AppDetail> data) {
        if(data != null){
            mAppData.clear();
            mAppData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.adapter_app_hot_h,viewGroup,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder myHolder, final int position) {
        // Only entries that pass the SKTextUtil.isNull check get a name, a logo and a click
        // listener.
        if(!SKTextUtil.isNull(mAppData.get(position))){
            myHolder.mTvAppName.setText(mAppData.get(position).getName());

            if (!SKTextUtil.isNull(mAppData.get(position).getAppLogos())) {
                // Only the first element of the logos array is loaded, with the small default
                // image as placeholder.
                myHolder.mIvAppLogo.setImageHttpUrl(mContext, mAppData.get(position).getAppLogos()[0], R.mipmap.default_img_small);
            }
            myHolder.mIvAppLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The item is looked up again with the captured position when the tap
                        // happens, so the intent reflects the list at click time.
                        Intent intent = new Intent(mContext, AppDetailActivity.class);
                        intent.putExtra("appId", mAppData.get(position).getAppId());
                        intent.putExtra("categoryID", mCategoryID);
                        intent.putExtra("subjectID", mSubjectID);
                        intent.putExtra("panelID", mPanelID);
                        intent.putExtra("panelType", mPanelType);
                        intent.putExtra("packageName", mAppData.get(position).getAppFilePackage());
                        mContext.startActivity(intent);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        return SKTextUtil.isNull(mAppData) ? 0 : mAppData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private CustormImageView mIvAppLogo;
        private TextView mTvAppName;
        public MyHolder(View itemView) {
            super(itemView);
            mIvAppLogo = (CustormImageView) itemView.findViewById(R.id.im_app_icon);
            mTvAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
