/*
 * Binds each row of a source picker to a recycled row view showing name, logo, install state and a
 * connected mark. The inherited datas list holds either ChannelSource or AssetSource items. The
 * mark goes on the row whose package name matches a choice saved in SKSharePerfance, under
 * "CHOICED_LIVE_APP" for channel sources and "CHOICED_ASSET_APP" for asset sources. Row zero also
 * gets the mark when nothing is saved or the saved package is not in the list, so one row always
 * looks chosen. Rows are inflated once and reused through a ViewHolder stored as the view tag.
 */
package com.velrevel.ffk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.vod.adapter.CommonAdapter;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.transport.iepg.dto.ChannelSource;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

public class ChangeSourceListAdapter extends CommonAdapter {

    private Context context;

    public ChangeSourceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,R.layout.change_channel_source_view_item,null);

            // Row height is set in code from a dimension resource, because inflating with a null
            // parent discards the layout params of the XML root.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
            viewHolder.mSourceName = (TextView) convertView.findViewById(R.id.source_name);
            viewHolder.mConnectedBtn = (ImageView) convertView.findViewById(R.id.connected_status);
            viewHolder.mSourceLogo = (CustormImageView) convertView.findViewById(R.id.source_logo);
            viewHolder.mInstallStatus  = (TextView) convertView.findViewById(R.id.install_status);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item's runtime type picks the branch. An item of any other type leaves the recycled
        // row showing its previous content.
        if (datas.get(position) instanceof ChannelSource) {
            // An empty default here means no channel source has been chosen yet.
            String choiseSource = SKSharePerfance.getInstance().getString(
                    "CHOICED_LIVE_APP", "");
            ChannelSource resultVo = (ChannelSource) datas.get(position);
            if (!SKTextUtil.isNull(resultVo)) {
                viewHolder.mSourceName.setText(resultVo.getName());
                viewHolder.mSourceLogo.setImageHttpUrl(context, resultVo.getLogo());
                if(!resultVo.isInstalled()){
                    viewHolder.mInstallStatus.setText(R.string.no_install);
                }else{
                    viewHolder.mInstallStatus.setText(R.string.installed);
                }
                // Both branches set visibility because a recycled row may still carry the mark
                // from an earlier position. INVISIBLE keeps the mark's space in the row.
                if (choiseSource.equals(resultVo.getPkgName())) {
                    viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mConnectedBtn.setVisibility(View.INVISIBLE);
                }
            }
        /* 默认选中播放引擎 */
            if(position == 0){
                /* 无选中默认选中第一个播放引擎 */
                if (SKTextUtil.isNull(choiseSource)) {
                    viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                } else {
                   /* 选中播放引擎没安装的情况，默认选中第一个播放引擎*/
                    boolean isContained = false;
                    // Scans every item for the saved package, ignoring case. The cast assumes
                    // every item in datas is a ChannelSource.
                    for (ChannelSource sc : (java.util.List<ChannelSource>) datas) {
                        if (sc.getPkgName().equalsIgnoreCase(choiseSource)) {
                            isContained = true;
                            break;
                        }
                    }
                    // Example: the saved package is "com.a" and the list holds only "com.b" and
                    // "com.c", so isContained stays false and row zero is marked.
                    if (!isContained) {
                        viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (datas.get(position) instanceof AssetSource) {
            String choiseSource = SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP", "");
            AssetSource resultVo = ((AssetSource) datas.get(position));
            if (!SKTextUtil.isNull(resultVo)) {
                viewHolder.mSourceName.setText(resultVo.getName());
                viewHolder.mSourceLogo.setImageHttpUrl(context, resultVo.getLogo());
                // The version type is read only to decide below whether the install label is
                // hidden.
                VersionTypeEnum versionType = ApplicationUtil.getVersionType();
                if(resultVo.isInstalled()){
                    viewHolder.mInstallStatus.setText(R.string.installed);
                }else{
                    viewHolder.mInstallStatus.setText(R.string.no_install);
                }
                /* FFK版本不显示安装状态 */
                if (versionType == VersionTypeEnum.FFK) {
                    viewHolder.mInstallStatus.setVisibility(View.GONE);
                }
                if (choiseSource.equals(resultVo.getPkgName())) {
                    viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mConnectedBtn.setVisibility(View.INVISIBLE);
                }
              }
            /* 默认选中播放引擎 */
            if(position == 0){
                /* 无选中默认选中第一个播放引擎 */
                if (SKTextUtil.isNull(choiseSource)) {
                    viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                } else {
                    /* 选中播放引擎没安装的情况，默认选中第一个播放引擎*/
                    boolean isContained = false;
                    // Same scan as for channel sources. The cast assumes every item in datas is an
                    // AssetSource.
                    for (AssetSource sc : (java.util.List<AssetSource>) datas) {
                        if (sc.getPkgName().equalsIgnoreCase(choiseSource)) {
                            isContained = true;
                            break;
                        }
                    }
                    if (!isContained) {
                        viewHolder.mConnectedBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row so getView can rebind them without searching the view
     * tree again.
     */
    class ViewHolder {
        TextView mSourceName;
        ImageView mConnectedBtn;
        CustormImageView mSourceLogo;
        TextView mInstallStatus;
    }
}
