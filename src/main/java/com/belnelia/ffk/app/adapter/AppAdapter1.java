/*
 * Backs a ListView of apps, each row pairing an AppDetail with its DownloadInfo and showing icon,
 * name, description, size and a CircularProgressButton. In the FFK version type the button only
 * opens the app on the set-top box through STBManager and then shows TvRemoterActivity. Otherwise
 * the button's state is drawn from the download status by updateDownLoadView, and a click chooses
 * between connecting a device, starting an install or opening the app. The button's own state is
 * shared between that status mapping and the click handler, so what a click does depends on the
 * status last drawn. updateData refreshes each entry's status, and updateProgressPartly redraws
 * only one visible row from the holder kept in its view tag.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppAdapter1 extends BaseAdapter {

    private static final String TAG = "AppAdapter1";
    /**
     * Entries are indexed directly by list position; getView and updateProgressPartly read them
     * without a null check.
     */
    private List<AppInfoDownload> appInfoDownloads;
    private final int FRESH = 0;

    /**
     * Used for resources, image loading, toasts and starting activities; stays null after the list
     * constructor until getView takes it from the parent's context.
     */
    private BaseActivity mActivity;

    public AppAdapter1(BaseActivity activity) {
        this.mActivity = activity;
        // The field has no initializer, so it is null here and a new empty list is created for
        // setApps and addApps to append to.
        if (SKTextUtil.isNull(appInfoDownloads)) {
            appInfoDownloads = new ArrayList<AppInfoDownload>();
        }
    }

    public AppAdapter1(List<AppInfoDownload> appInfoDownloadList) {
        // Holds the caller's list itself, so later changes made through it affect this adapter
        // too.
        appInfoDownloads = appInfoDownloadList;
    }

    public void clear() {
        if (!SKTextUtil.isNull(appInfoDownloads)) {
            appInfoDownloads.clear();
        }
    }

    /**
     * Like addApps this appends rather than replaces; empty or absent input changes nothing and
     * skips the notify. clear() empties the list without notifying, so the change appears on the
     * next notify.
     */
    public void setApps(List<AppInfoDownload> appInfoDownloadList) {
        if (!SKTextUtil.isNull(appInfoDownloadList)) {
            appInfoDownloads.addAll(appInfoDownloadList);
            notifyDataSetChanged();
        }
    }

    public void addApps(List<AppInfoDownload> appInfoDownloadList) {
        if (!SKTextUtil.isNull(appInfoDownloadList)) {
            appInfoDownloads.addAll(appInfoDownloadList);
            notifyDataSetChanged();
        }
    }

    public List<AppInfoDownload> getApps() {
        // Returns the live list, not a copy.
        return appInfoDownloads;
    }


    @Override
    public int getCount() {
        return SKTextUtil.isNull(appInfoDownloads) ? 0 : appInfoDownloads.size();
    }

    @Override
    public AppDetail getItem(int position) {
        // Returns only the AppDetail part of the entry, not its download info.
        return SKTextUtil.isNull(appInfoDownloads) ? null : appInfoDownloads.get(position).appInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // 更新数据的下载状态

    public void updateData() {

        // Only refreshes each entry's status; no notify follows, so rows change only when redrawn,
        // for example through updateProgressPartly.
        if (!SKTextUtil.isNull(appInfoDownloads)) {
            for (int i = 0; i < appInfoDownloads.size(); i++) {
                AppInfoDownload appInfoDownload = appInfoDownloads.get(i);
                appInfoDownload.updateLoadInfo();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Covers adapters built with the list constructor, which never receive an activity.
        if (mActivity == null && parent.getContext() instanceof BaseActivity) {
            mActivity = (BaseActivity) parent.getContext();
        }
        // Inflation and view lookups happen once per row view; recycled views reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_app_main, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.mIcon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
            holder.appName = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
            holder.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            holder.mDownLoadButton = (CircularProgressButton) convertView.findViewById(R.id.listitem_app_download);

            //下载时候的状态信息
            holder.mAppDowndLoadSpeed = (TextView) convertView.findViewById(R.id.listitem_app_download_speed);
            holder.mAppDowndLoadDataSize = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
            holder.mAppDownLoadProgressBar = (ProgressBar) convertView.findViewById(R.id.listitem_app_download_progress);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final AppDetail appInfo = appInfoDownloads.get(position).appInfo;
        final DownloadInfo loadInfo = appInfoDownloads.get(position).loadInfo; // 下载的信息状态

        if (appInfo.getAppLogos() != null && appInfo.getAppLogos().length > 0) {
            String url = appInfo.getAppLogos()[0];
            holder.mIcon.setImageRoundHttpUrl(mActivity, url, 10, R.mipmap.default_img_small);
        }

        if (appInfo.getName() != null)
            holder.appName.setText(appInfo.getName().trim());
        if (appInfo.getAppDesc() != null)
            holder.appType.setText(appInfo.getAppDesc().trim());

        // The size is divided by 1024 once and again if the result is above 1024. Example: 3670016
        // gives 3584, which is above 1024, so 3.5 and "3.5M"; 512000 gives 500 and "500.0KB". The
        // ".0" pattern has no minimum integer digit, so 512 gives 0.5 shown as ".5KB".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        float appSize = (float) appInfo.getSize() / 1024;
        String completeCovertS;
        if (appSize > 1024) {
            appSize = appSize / 1024;
            completeCovertS = decimalFormat.format(appSize) + "M";
        } else {
            completeCovertS = decimalFormat.format(appSize) + "KB";
        }

        holder.mAppDowndLoadDataSize.setText(completeCovertS);

        // In this version type the download status is ignored and the button always offers opening
        // the app.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            holder.mDownLoadButton.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.app_open_on_tv), null);
            holder.mDownLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startApp reports success as a boolean; only on success are the toast, the
                    // bookmark and the remote control screen shown.
                    if (STBManager.getInstance().startApp(mActivity, appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getCommand())) {
                        SKToast.makeTextShort(mActivity, R.string.app_open_string);
                        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                            BaseApplication.getInstance().setCurOpendOnTVObj(appInfo);
                            SKManager.addBookMark(appInfo);
                        }
                        Intent intent = new Intent(mActivity, TvRemoterActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            // A recycled row starts from IDLE like a new one, since statuses 2 and 5 keep the
            // button's current state.
            holder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv), null);
            // The holder's button is now IDLE, so a status 1 here switches it straight to LOADING.
            updateDownLoadView(holder, loadInfo);

            holder.mDownLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未连接机顶盒时先去连接设备
                    if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                        Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
                        mActivity.startActivity(intent);
                        return;
                    }

                    // Status 4 is checked before the button state: updateDownLoadView draws status
                    // 4 as COMPLETE, but a click here starts a new install instead of opening the
                    // app.
                    if (loadInfo.getStatus() == 4) {
                        holder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                        STBManager.getInstance().installApp(appInfo.getApkFileUrl(), appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getVersionCode());
                        SKToast.makeTextShort(mActivity, R.string.app_download_start);
                    } else if (holder.mDownLoadButton.getState() == CircularProgressButton.State.LOADING) {
                        // 正在下载，不处理
                    } else if (holder.mDownLoadButton.getState() == CircularProgressButton.State.IDLE) {
                        holder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                        STBManager.getInstance().installApp(appInfo.getApkFileUrl(), appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getVersionCode());
                        SKToast.makeTextShort(mActivity, R.string.app_download_start);
                    } else if (holder.mDownLoadButton.getState() == CircularProgressButton.State.WAITING) {
                        // 等待中，不处理
                    } else if (holder.mDownLoadButton.getState() == CircularProgressButton.State.COMPLETE) {
                        // A click in BEGINLOADING state matches no branch and does nothing, just
                        // like LOADING and WAITING.
                        if (STBManager.getInstance().startApp(mActivity, appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getCommand())) {
                            SKToast.makeTextShort(mActivity, R.string.app_open_string);
                            if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                                BaseApplication.getInstance().setCurOpendOnTVObj(appInfo);
                                SKManager.addBookMark(appInfo);
                            }
                            Intent intent = new Intent(mActivity, TvRemoterActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    //更新进度条状态
    void ShowDownLoadingProgress(ViewHolder viewHolder, int downLoadStatus) {
        switch (downLoadStatus) {
            case 1:
            case 2:
                viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
                viewHolder.appType.setVisibility(View.GONE);
                viewHolder.mAppDowndLoadSpeed.setVisibility(View.VISIBLE);
                viewHolder.mAppDowndLoadDataSize.setVisibility(View.VISIBLE);
                viewHolder.mAppDownLoadProgressBar.setVisibility(View.VISIBLE);
                break;

            case 3:
                viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
                break;

            case 6:
            case 102:
                viewHolder.mDownLoadButton.setVisibility(View.GONE);
                viewHolder.appType.setVisibility(View.VISIBLE);
                viewHolder.mAppDowndLoadSpeed.setVisibility(View.GONE);
                viewHolder.mAppDowndLoadDataSize.setVisibility(View.GONE);
                viewHolder.mAppDownLoadProgressBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * mActivity must be set before this runs, since most branches read its resources. Only the
     * status and progress decide what is drawn.
     */
    public void updateDownLoadView(ViewHolder viewHolder, DownloadInfo loadInfo) {
        //数据更新过来要根据缓存和内存里的当前状态决定
        int downLoadStatus = loadInfo.getStatus();
        int progress = loadInfo.getProgress();
        String speed = loadInfo.getSpeed();

        String completeCovertS = loadInfo.getCompleteCovertS();// 累计下载量
        String endPosCovertS = loadInfo.getEndPosCovertS();// 总长度
        SKLog.i(TAG, "updateDownLoadView  downLoadStatus:" + downLoadStatus);

        switch (downLoadStatus) {
            case 0:
                viewHolder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv), null);
                break;

            // The first progress update after a click promotes the button. Example: a click sets
            // BEGINLOADING, then status 1 with progress 40 gives LOADING at 40; later updates only
            // move the progress. From WAITING or COMPLETE only the progress value changes.
            case 1:
                if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.BEGINLOADING || viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.IDLE) {
                    viewHolder.mDownLoadButton.setState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
                    viewHolder.mDownLoadButton.setProgress(progress);
                } else {
                    viewHolder.mDownLoadButton.setProgress(progress);
                }
                break;

            case 2:
            // The last drawn state, such as LOADING with its progress, stays as it is.
            case 5:
                break;

            case 3:
            // Statuses 3, 4 and 6 all look the same; only the click handler treats status 4
            // differently.
            case 6:
                viewHolder.mDownLoadButton.setState(CircularProgressButton.State.COMPLETE,
                        mActivity.getResources().getString(R.string.app_open_on_tv), null);
                break;

            case 4:
                viewHolder.mDownLoadButton.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.app_open_on_tv), null);
                break;

            case 7:
                // Passing null for both text and icon shows the begin-loading state without the
                // loading icon that a click sets.
                viewHolder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, null);
                break;

            default:

                // Any status not listed, including negative ones, resets the button so the row can
                // be downloaded again.
                viewHolder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv), null);

                break;

        }
    }

    // 只刷新列表中可见的单条下载状态
    public void updateProgressPartly(ListView listView, final int position) {

        // ListView children exist only for visible rows, and child 0 is the first visible
        // position. Example: with first visible 5, position 7 is child 2; a position outside the
        // range is skipped and drawn correctly when it scrolls into view.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        SKLog.i(TAG, "updateProgressPartly :" + firstVisiblePosition + " " + lastVisiblePosition);
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View tempView = listView.getChildAt(position - firstVisiblePosition);
            SKLog.i(TAG, "updateProgressPartly 1");
            // The tag check skips children that are not row views built by getView, since only
            // those carry a ViewHolder.
            if (tempView != null && tempView.getTag() instanceof ViewHolder) {
                ViewHolder vh = (ViewHolder) tempView.getTag();

                final DownloadInfo loadInfo = appInfoDownloads.get(position).loadInfo; // 下载的信息状态
                final AppDetail appInfo = appInfoDownloads.get(position).appInfo;
                SKLog.i(TAG, "updateProgressPartly 2 " + loadInfo.getProgress());
                updateDownLoadView(vh, loadInfo);
            }
        }
    }

    /**
     * Caches a row's child views so getView and updateProgressPartly can update them without
     * searching the layout again.
     */
    private class ViewHolder {
        CustormImageView mIcon;
        CircularProgressButton mDownLoadButton;
        TextView appName;
        TextView appType;

        // 下载时候展示的进度条的状态
        TextView mAppDowndLoadSpeed;         // 下载的速度
        TextView mAppDowndLoadDataSize;      // 下载的大小
        ProgressBar mAppDownLoadProgressBar; // 下载的进度

    }
}
