/*
 * Lists AssetSource entries in a ListView in one of two modes fixed at construction. TYPE_PHONE
 * shows each source's pay info and arrow, while TYPE_TV hides them and shows whether the source's
 * app is installed. In TV mode, setData marks entries installed by matching package names against
 * STBManager's cached app list before notifying the view. getView reuses rows through a ViewHolder
 * stored as the view tag, and when the application version type is FFK the install label is hidden
 * in either mode.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.been.APPInfo;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class VodSourceAdapter extends BaseAdapter {

    private List<AssetSource> sourceList;
    private List<APPInfo> mInstalledAppList;
    /**
     * Compared only against TYPE_PHONE and TYPE_TV. Any other value skips both branches in getView
     * and setData.
     */
    private int sourceType;
    public static final int TYPE_PHONE = 291;
    public static final int TYPE_TV = 564;
    private Context context;


    public VodSourceAdapter(Context context,int pType) {
        this.context = context;
        this.sourceType = pType;
        if (sourceList == null) {
            sourceList = new ArrayList<AssetSource>();
        }
    }

    /**
     * A list that SKTextUtil.isNull rejects is ignored and the previous entries stay. Otherwise
     * the list is replaced, and in TV mode installed flags are set before the notify so the first
     * draw already shows them.
     */
    public void setData(List<AssetSource> list) {
        if (!SKTextUtil.isNull(list)) {
        	sourceList.clear();
        	sourceList.addAll(list);
        	if(sourceType == TYPE_TV) {
        	    setSourceAppInstalled();
            }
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
            // Inflating without a parent leaves the row without layout params, so the next line
            // sets full width and the fixed item height from dimens.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vod_source, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
            holder.mIvSourceLogo = (CustormImageView)convertView.findViewById(R.id.im_source);
            holder.mTvSourceName = (TextView)convertView.findViewById(R.id.tv_source_name);
            holder.mIvArrow = (ImageView)convertView.findViewById(R.id.arrow);
            holder.mTvSourcePay = (TextView)convertView.findViewById(R.id.tv_source_pay);
            holder.mTvSourceInstall = (TextView)convertView.findViewById(R.id.tv_source_install);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (!SKTextUtil.isNull(sourceList)) {
        	AssetSource sourceInfo = sourceList.get(position);
        	holder.mIvSourceLogo.setImageHttpUrl(context, sourceInfo.getLogo());
        	holder.mTvSourceName.setText(sourceInfo.getName());
        	// Phone mode hides the install label and shows pay info; TV mode hides the arrow and
        	// pay info and colours the install label by the installed flag.
        	if (sourceType == TYPE_PHONE) {
        	    holder.mTvSourceInstall.setVisibility(View.GONE);
        	    holder.mTvSourcePay.setText(sourceInfo.getPayInfo());
        	} else if (sourceType == TYPE_TV) {
        	    holder.mIvArrow.setVisibility(View.GONE);
        	    holder.mTvSourcePay.setVisibility(View.GONE);
        	    if (sourceInfo.isInstalled()) {
        	        holder.mTvSourceInstall.setTextColor(context.getResources().getColor(R.color.theme_text));
                    holder.mTvSourceInstall.setText(R.string.installed);
                } else {
                    holder.mTvSourceInstall.setTextColor(context.getResources().getColor(R.color.all_gray));
                    holder.mTvSourceInstall.setText(R.string.no_install);
                }
            }
            // Runs after the type branch so that it overrides the install label visibility set
            // there.
            if(VersionTypeEnum.FFK == ApplicationUtil.getVersionType()) {
        	    holder.mTvSourceInstall.setVisibility(View.GONE);
        	}
		}
        return convertView;
    }

    class ViewHolder {
        CustormImageView mIvSourceLogo;
        TextView mTvSourceName;
        TextView mTvSourcePay;
        TextView mTvSourceInstall;
        ImageView mIvArrow;
    }



    /**
     * Matching uses the list from getCachStbAppList, which is read before loadStbAppList is
     * called. Package names compare case-insensitively, and the inner loop stops at the first
     * matching app. Flags are only ever set to true, so an entry already marked installed stays
     * marked. A cache result rejected by SKTextUtil.isNull skips marking.
     */
    private void setSourceAppInstalled(){
        mInstalledAppList = STBManager.getInstance().getCachStbAppList();
        STBManager.getInstance().loadStbAppList();
        if(!SKTextUtil.isNull(mInstalledAppList)){
            for(AssetSource assetSource : sourceList){
                for(APPInfo appInfo : mInstalledAppList){
                    if(assetSource.getPkgName().equalsIgnoreCase(appInfo.getAppFilePackage())){
                        assetSource.setInstalled(true);
                        break;
                    }
                }
            }

        }

    }
}
