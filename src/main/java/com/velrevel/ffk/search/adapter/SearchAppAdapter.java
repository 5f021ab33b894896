/*
 * Backs a list of app search results, each row showing a logo, name, description, formatted size
 * and a download or open button. setDatas replaces the rows and the display mode, then reloads the
 * installed-app snapshot from the STBManager cache before redrawing. getView chooses between two
 * button flows using the version type stored when the adapter is built. The FFK flow launches the
 * app on the set-top box and moves the open-on-TV marker between rows through shared fields. Other
 * versions derive a status from STBUtils.appDownloads and mInstalledApps and hand it to AppUtils.
 * In mode 0 the list is capped at four rows.
 */
package com.velrevel.ffk.search.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.search.panel.SearchResultAllFragment;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAppAdapter extends BaseAdapter {
    private Context mContext;
    private Fragment mFragment;
    private List<AppDetail> mDatas;
    private List<APPInfo> mInstalledApps;
    /**
     * Display mode set by each setDatas call; 0 limits getCount to the first four items, and any
     * other value shows all of them.
     */
    private int type;
    /**
     * Read once when the adapter is built; getView branches on this stored value rather than
     * asking ApplicationUtil again.
     */
    private VersionTypeEnum mVersionType = ApplicationUtil.getVersionType();
    private String typeId;

    public SearchAppAdapter(Context mContext, Fragment mFragment) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mDatas = new ArrayList<AppDetail>();
        this.mInstalledApps = new ArrayList<APPInfo>();
    }

    /**
     * Null or empty input is ignored, so the current rows and mode stay in place. Otherwise the
     * rows are replaced, not appended, and the installed list is reloaded before the redraw so
     * getView sees matching install states.
     */
    public void setDatas(List<AppDetail> datas, int type) {
        if (!SKTextUtil.isNull(datas)) {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            this.type = type;
            mDatas.addAll(datas);
            setInstalledApps();
            notifyDataSetChanged();
        }
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<AppDetail> getApps() {
        return this.mDatas;
    }

    /**
     * Copies the STB manager's cached app list; when that cache is null or empty, the previous
     * snapshot is kept rather than cleared.
     */
    public void setInstalledApps() {
        if (SKTextUtil.isNull(STBManager.getInstance().getCachStbAppList())) {
            return;
        } else {
            mInstalledApps.clear();
            mInstalledApps.addAll(STBManager.getInstance().getCachStbAppList());
        }
    }

    /**
     * Removes only the first entry whose package equals packagename. The early return ends the
     * loop, so the index shift caused by remove never matters. Rows are not redrawn here.
     */
    public void unInstall(String packagename) {
        if (!SKTextUtil.isNull(mInstalledApps)) {
            for (int i = 0; i < mInstalledApps.size(); i++) {
                if (mInstalledApps.get(i).getAppFilePackage().equals(packagename)) {
                    mInstalledApps.remove(i);
                    return;
                }
            }
        } else {
            return;
        }
    }

    public List<AppDetail> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // Mode 0 caps the count at four: seven results give 4 rows, while three give 3.
        if (type == 0) {
            return SKTextUtil.isNull(mDatas) ? 0 : (mDatas.size() > 4 ? mDatas.subList(0, 4).size() : mDatas.size());
        } else {
            return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
        }

    }

    @Override
    public AppDetail getItem(int position) {
        if (type == 0) {
            // In mode 0, any position of 4 or more maps to the fourth item, which matches the
            // four-row cap in getCount.
            return SKTextUtil.isNull(mDatas) ? null : (position >= 4 ? mDatas.get(3) : mDatas.get(position));
        } else {
            return SKTextUtil.isNull(mDatas) ? null : mDatas.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across all rows: the open-on-TV icon and download button of the row last marked as
     * pushed, so that a later successful launch can revert that row.
     */
    private View curPushView, curButtonView;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonUtils.ViewHolder holder = null;
        // New rows get a fixed height from the search_channel_item_height dimension; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new CommonUtils.ViewHolder();
            convertView = View.inflate(mContext, R.layout.search_app_item_layout, null);
            AbsListView.LayoutParams layoutPara = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
            convertView.setLayoutParams(layoutPara);
            convertView.setTag(holder);
        } else {
            holder = (CommonUtils.ViewHolder) convertView.getTag();
        }
        CustormImageView channelIcon = (CustormImageView) holder.obtainView(convertView, R.id.search_app_iv_logo);
        if (!SKTextUtil.isNull(mDatas)) {
            final AppDetail appDetail = mDatas.get(position);
            String appLogo = null;
            if (appDetail != null) {
                // Only the first logo is used; with no logos, appLogo stays null and is passed
                // along with the default image resource.
                if (!SKTextUtil.isNull(appDetail.getAppLogos())) {
                    appLogo = appDetail.getAppLogos()[0];
                }
            }
            channelIcon.setImageHttpUrl(mContext, appLogo, R.mipmap.default_img_small);

            TextView title = (TextView) holder.obtainView(convertView, R.id.search_app_title);
            if (appDetail != null) {
                if (appDetail.getName() != null) {
                    title.setText(appDetail.getName().trim());
                }
            }

            TextView description = (TextView) holder.obtainView(convertView, R.id.search_app_desc);
            if (appDetail != null) {
                if (appDetail.getAppDesc() != null) {
                    description.setText(appDetail.getAppDesc().trim());
                }
            }

            TextView sizeTv = (TextView) holder.obtainView(convertView, R.id.search_app_size);
            // This default text is kept when the size is missing or when formatting throws.
            String sizeTxt = mContext.getString(R.string.search_app_size_default_txt);
            if (appDetail != null) {
                if (!SKTextUtil.isNull(appDetail.getSize())) {
                    try {
                        float size = appDetail.getSize();

                        // Sizes below 1048576 bytes are shown in KB and larger ones in MB, each
                        // rounded half-up to one decimal: 1536 gives 1.5 KB and 1572864 gives 1.5
                        // MB.
                        if (size < 1024 * 1024) {
                            BigDecimal b = new BigDecimal(size / 1024.0f);
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); //保留一位小数
                            sizeTxt = String.format(mContext.getResources().getString(R.string.search_app_size_KB_txt), f1);
                        } else {
                            BigDecimal b = new BigDecimal(size / (1024 * 1024.f));
                            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); //保留一位小数
                            sizeTxt = String.format(mContext.getResources().getString(R.string.search_app_size_MB_txt), f1);
                        }

                    } catch (Exception e) {
                        SKLog.e(e);
                    }
                }
            }
            sizeTv.setText(sizeTxt);
            final TextView downLoadBtn = (TextView) holder.obtainView(convertView, R.id.search_download_btn);

            ImageView mAppOpenOnTv = (ImageView) holder.obtainView(convertView, R.id.listitem_app_open_on_tv);
            // In the FFK flow, the button state is always drawn with status 567 and a click
            // launches the app on the box instead of going through the download-status flow below.
            if (VersionTypeEnum.FFK == mVersionType) {
                // A row for an already pushed app shows the open-on-TV icon and becomes the shared
                // current row.
                if(CommonUtils.isMMKPushedApp(appDetail.getAppId())){
                	downLoadBtn.setVisibility(View.GONE);
                    mAppOpenOnTv.setVisibility(View.VISIBLE);
                    curPushView = mAppOpenOnTv;
                    curButtonView = downLoadBtn;
                }else{
                	downLoadBtn.setVisibility(View.VISIBLE);
                	mAppOpenOnTv.setVisibility(View.GONE);
                }
            	AppUtils.getmInstance().showDownTVStatus(mContext, 567, downLoadBtn, false);
                downLoadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visible changes run only when startApp reports success: the previous
                        // current row reverts to its download button, this row takes the icon, and
                        // the remote-control screen is opened.
                        if(STBManager.getInstance().startApp(mContext, appDetail)){
                            ToastUtils.showShortToast(R.string.app_open_string);
                            //状态更改,其他app的播放按钮置为下载按钮
                            if (null != curPushView) {
                                curPushView.setVisibility(View.GONE);
                            }
                            if (null != curButtonView) {
                                curButtonView.setVisibility(View.VISIBLE);
                            }
                            downLoadBtn.setVisibility(View.GONE);
                            mAppOpenOnTv.setVisibility(View.VISIBLE);
                            SKLog.i("########","当前应用名称："+appDetail.getName());
                            curPushView = mAppOpenOnTv;
                            curButtonView = downLoadBtn;
                            STBUtils.startTvRemoteActivity(mContext, appDetail, false);
                            //只有是在总搜索结果fragment其中 才刷新
                            if(mFragment instanceof SearchResultAllFragment){
                                // The full redraw runs only when the hosting fragment is a
                                // SearchResultAllFragment; elsewhere, only the views switched
                                // above change.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                // For other versions, 123 is the starting status. It is replaced by the download
                // record's status when appDownloads has an entry for the package, and by 567 when
                // the package is in the installed snapshot, which takes precedence over both.
                int status = 123;
                //应用安装状态
                if (!SKTextUtil.isNull(STBUtils.appDownloads) && STBUtils.appDownloads.get(appDetail.getAppFilePackage()) != null) {
                    status = STBUtils.appDownloads.get(appDetail.getAppFilePackage()).getStatus();
                }
                if (!SKTextUtil.isNull(mInstalledApps)) {
                    for (APPInfo app : mInstalledApps) {
                        if (app.getAppFilePackage().equals(appDetail.getAppFilePackage())) {
                            status = 567;
                        }
                    }
                }
                // Copied into a final local so the click handler uses the status computed for this
                // bind.
                final int newStatus = status;
                AppUtils.getmInstance().showDownTVStatus(mContext, status, downLoadBtn, false);
                downLoadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.getmInstance().downloadBtnClick(mContext, newStatus, appDetail, downLoadBtn);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Sends a download event with the package under the key "appName:", or an empty value when
     * appInfo is null.
     */
    private void umengDataCollect(SearchByCategoryBean appInfo) {
        HashMap<String, String> map = new HashMap<>();
        if (appInfo != null) {
            map.put("appName:", appInfo.getAppFilePackage());
        } else {
            map.put("appName:", "");
        }
        UMengEventUtil.registerEvent(mContext, UMengEventEnum.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), map);
    }
}
