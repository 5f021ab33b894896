/*
 * Backs a list of store apps, one row each with icon, name, description, download size and a
 * status button. setApps copies the given AppDetail list, snapshots the installed-app cache from
 * STBManager, then notifies, and getView reads both lists to pick the button state. When
 * ApplicationUtil.getVersionType() is FFK, the button starts the app on the box, and
 * curPushView/curButtonView remember the row last switched to the open-on-TV icon so a later start
 * can switch it back. Otherwise the status comes from STBUtils.appDownloads and the installed
 * snapshot, and the click goes to AppUtils.downloadBtnClick.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.wk.UMengEventEnum;
import com.velrevel.wk.UMengEventUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppAdapter extends BaseAdapter {
    private static final String TAG = "AppAdapter";
    private final int FRESH = 0;
    private Context mActivity;

    private List<AppDetail> mAppDetails;
    private List<APPInfo> mInstalledApps;

    /**
     * Shared by all rows: the open-on-TV icon and status button of the row most recently marked as
     * started, kept so that mark can be undone when another row starts.
     */
    private View curPushView;
    private View curButtonView;

    public AppAdapter(Context activity) {
        mActivity = activity;
        if (SKTextUtil.isNull(mAppDetails))
            mAppDetails = new ArrayList<>();
        if (mInstalledApps == null)
            mInstalledApps = new ArrayList<>();
    }

    public void clear() {
        if (!SKTextUtil.isNull(mAppDetails))
            mAppDetails.clear();
    }

    public void setApps(List<AppDetail> apps) {
        if (!SKTextUtil.isNull(apps)) {
            // Only a list that SKTextUtil.isNull lets through replaces the current rows; otherwise
            // the old rows and installed snapshot are kept.
            clear();
            mAppDetails.addAll(apps);
            // Refreshing the installed snapshot before notifying lets the rebuilt rows see install
            // state that matches the new list.
            setInstalledApps();
            this.notifyDataSetChanged();
        }
    }

    public void setInstalledApps() {
        // If the cache is flagged by SKTextUtil.isNull, the previous snapshot is kept rather than
        // emptied.
        if (!SKTextUtil.isNull(STBManager.getInstance().getCachStbAppList())) {
            mInstalledApps.clear();
            mInstalledApps.addAll(STBManager.getInstance().getCachStbAppList());
        }
    }

    /**
     * Removes only the first entry whose package matches, and only from the local snapshot. It
     * does not notify, so the caller must refresh the list for the row's button to change.
     */
    public void unInstall(String packagename) {
        if (!SKTextUtil.isNull(mInstalledApps)) {
            for (int i = 0; i < mInstalledApps.size(); i++) {
                if (mInstalledApps.get(i).getAppFilePackage().equals(packagename)) {
                    mInstalledApps.remove(i);
                    break;
                }
            }
        }
    }

    public List<AppDetail> getApps() {
        return mAppDetails;
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mAppDetails) ? 0 : mAppDetails.size();
    }

    @Override
    public AppDetail getItem(int position) {
        return SKTextUtil.isNull(mAppDetails) ? null : mAppDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups happen only for a new row; recycled rows reuse the ViewHolder
        // stored as the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.listitem_app_main, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mIcon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
            holder.appName = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
            holder.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
            holder.mTVDownLoadStatus = (TextView) convertView.findViewById(R.id.tv_app_down_status);
            holder.mAppOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
            holder.mAppDowndLoadDataSize = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final AppDetail appInfo = mAppDetails.get(position);

        String imUrl = null;
        // Only the first logo URL is used; with no logos, a null URL is passed along with the
        // default small image resource.
        if (appInfo != null && !SKTextUtil.isNull(appInfo.getAppLogos())) {
            imUrl = appInfo.getAppLogos()[0];
        }
        holder.mIcon.setImageRoundHttpUrl(mActivity, imUrl, 10, R.mipmap.default_img_small);

        if (appInfo != null && (!(appInfo.getName() == null))) {
            holder.appName.setText(appInfo.getName().trim());
        } else {
            holder.appName.setText("");
        }
        if (!SKTextUtil.isNull(appInfo.getAppDesc()))
            holder.appType.setText(appInfo.getAppDesc().trim());
        else
            holder.appType.setText("");

        // getSize is divided down to KB and then MB. For example, 2,621,440 / 1024 = 2560 KB,
        // which is above 1024, so 2560 / 1024 = 2.5 and the text is "2.5M". Likewise 524,288 gives
        // 512 and "512.0KB". Exactly 1024 KB stays in KB.
        float size = appInfo.getSize() / 1024.0f;
        String text;
        // The pattern ".0" keeps one decimal but requires no integer digit, so a value below 1
        // such as 0.5 prints as ".5".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        if (size > 1024.0f) {
            float sizeM = size / 1024.0f;
            text = decimalFormat.format(sizeM) + "M";
        } else {
            text = decimalFormat.format(size) + "KB";
        }
        holder.mAppDowndLoadDataSize.setText(text);

        if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
            // Rows for apps already pushed show the open-on-TV icon instead of the button and
            // become the current pushed row.
            if (CommonUtils.isMMKPushedApp(appInfo.getAppId())) {
                holder.mTVDownLoadStatus.setVisibility(View.GONE);
                holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
                curPushView = holder.mAppOpenOnTv;
                curButtonView = holder.mTVDownLoadStatus;
            } else {
                holder.mTVDownLoadStatus.setVisibility(View.VISIBLE);
                holder.mAppOpenOnTv.setVisibility(View.GONE);
            }
            // In this branch the button is always rendered with status 567, whatever the row's
            // app.
            AppUtils.getmInstance().showDownTVStatus(mActivity, 567,
                    holder.mTVDownLoadStatus, false);
            holder.mTVDownLoadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Views change only after a successful start: the previous pushed row gets its
                    // button back, this row shows the icon and becomes current, then the
                    // remote-control screen opens.
                    if (STBManager.getInstance().startApp(mActivity, appInfo)) {
                        ToastUtils.showShortToast(R.string.app_open_string);
                        if (curPushView != null)
                            curPushView.setVisibility(View.GONE);
                        if (curButtonView != null)
                            curButtonView.setVisibility(View.VISIBLE);

                        holder.mTVDownLoadStatus.setVisibility(View.GONE);
                        holder.mAppOpenOnTv.setVisibility(View.VISIBLE);

                        curPushView = holder.mAppOpenOnTv;
                        curButtonView = holder.mTVDownLoadStatus;
                        STBUtils.startTvRemoteActivity(mActivity, appInfo, false);
                    }
                }
            });
        } else {
            // Status 123 applies when the package has no download record. A record's status
            // overrides it, and a match in the installed snapshot overrides both with 567.
            int status = 123;
            if (!SKTextUtil.isNull(STBUtils.appDownloads)
                    && STBUtils.appDownloads.get(appInfo.getAppFilePackage()) != null) {
                status = STBUtils.appDownloads.get(appInfo.getAppFilePackage()).getStatus();
            }
            if (!SKTextUtil.isNull(mInstalledApps)) {
                for (APPInfo info : mInstalledApps) {
                    if (info.getAppFilePackage().equals(appInfo.getAppFilePackage())) {
                        status = 567;
                    }
                }
            }
            // The status is fixed at bind time, so a click acts on the state seen when the row was
            // last bound, not on later download progress.
            final int newStatus = status;
            AppUtils.getmInstance().showDownTVStatus(mActivity, status, holder.mTVDownLoadStatus, false);
            holder.mTVDownLoadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.getmInstance().downloadBtnClick(mActivity, newStatus, appInfo, holder.mTVDownLoadStatus);
                }
            });
        }
        return convertView;
    }

    private void umengDataCollect(AppDetail appInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (appInfo != null)
            map.put("appName:", appInfo.getAppFilePackage());
        else
            map.put("appName:", "");
        UMengEventUtil.registerEvent(mActivity, UMengEventEnum.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), map);
    }

    /**
     * Caches the row's child views so getView looks them up once per inflated row.
     */
    private class ViewHolder {
        CustormImageView mIcon;
        TextView appName;
        TextView appType;
        TextView mTVDownLoadStatus;
        TextView mAppDowndLoadDataSize;
        ImageView mAppOpenOnTv;
    }
}
