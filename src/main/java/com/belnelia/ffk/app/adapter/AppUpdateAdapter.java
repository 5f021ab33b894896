/*
 * Shows a list of apps, each entry pairing an AppDetail with its DownloadInfo, and drives a
 * per-row CircularProgressButton through download, install and open actions. getView binds the
 * icon, name, memo or description and formatted size, resets the button, then lets
 * updateDownLoadView map the numeric download status to a button state. The click listener later
 * branches on that state and calls STBManager to install or start the app. updateData asks each
 * entry to refresh its own download info, and updateProgressPartly rebinds the button of one row
 * currently on screen. mActivity is shared by both listeners and by the label lookups, so it must
 * be set before rows are bound.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

/**
 * 此类描述的是：用于展示应用信息列表的适配器
 */
public class AppUpdateAdapter extends BaseAdapter {

	private static final String TAG = "AppAdapter1";
	private final int FRESH = 0;
	/**
	 * Rows in display order; each entry carries appInfo, used for the row's text and icon, and
	 * loadInfo, used for the button state.
	 */
	private List<AppInfoDownload> appInfoDownloads;

	private BaseActivity mActivity;

	/**
	 * Starts from an empty list, so getCount returns 0 until setApps is called.
	 */
	public AppUpdateAdapter(BaseActivity activity) {
		mActivity = activity;
		if (SKTextUtil.isNull(appInfoDownloads)) {
			appInfoDownloads = new ArrayList<AppInfoDownload>();
		}
	}

	/**
	 * The list is kept by reference, not copied, so clear() also empties the caller's list.
	 * mActivity stays null with this constructor until getView takes it from the list view's context.
	 */
	public AppUpdateAdapter(List<AppInfoDownload> apps) {
		appInfoDownloads = apps;
	}

	public void clear() {
		if (!SKTextUtil.isNull(appInfoDownloads)) {
			appInfoDownloads.clear();
		}
	}

	/**
	 * Input that SKTextUtil.isNull rejects is ignored and the current list stays; otherwise the
	 * given list is kept by reference and the view is redrawn.
	 */
	public void setApps(List<AppInfoDownload> apps) {
		if (!SKTextUtil.isNull(apps)) {
			appInfoDownloads = apps;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(appInfoDownloads) ? 0 : appInfoDownloads.size();
	}

	@Override
	public AppDetail getItem(int position) {
		// Returns only the AppDetail and not the download info; position must lie within the list.
		return SKTextUtil.isNull(appInfoDownloads) ? null : appInfoDownloads.get(position).appInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新每个appInfoDownload的下载信息
	 */
	public void updateData() {
		// Only refreshes the data inside each entry and does not notify the list, so a row changes
		// on screen only when getView or updateProgressPartly next binds it.
		if (!SKTextUtil.isNull(appInfoDownloads)) {
			for (int i = 0; i < appInfoDownloads.size(); i++) {
				AppInfoDownload appInfoDownload = appInfoDownloads.get(i);
				appInfoDownload.updateLoadInfo();
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up once per inflated row; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_app_update, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.mIcon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
			viewHolder.appName = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
			viewHolder.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
			viewHolder.mDownLoadButton = (CircularProgressButton) convertView.findViewById(R.id.listitem_app_download);
			viewHolder.mAppDowndLoadSpeed = (TextView) convertView.findViewById(R.id.listitem_app_download_speed);
			viewHolder.mAppDowndLoadDataSize = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
			viewHolder.mAppDownLoadProgressBar = (ProgressBar) convertView.findViewById(R.id.listitem_app_download_progress);
			viewHolder.mOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final AppDetail appInfo = appInfoDownloads.get(position).appInfo;
		final DownloadInfo loadInfo = appInfoDownloads.get(position).loadInfo;
		// With the list-only constructor mActivity is null, so the first bound row takes it from
		// the parent's context when that context is a BaseActivity; the label lookups and
		// listeners below use it.
		if (mActivity == null && parent.getContext() instanceof BaseActivity) {
			mActivity = (BaseActivity) parent.getContext();
		}
		// Only the first logo URL is loaded.
		if (appInfo.getAppLogos() != null && appInfo.getAppLogos().length > 0) {
			String url = appInfo.getAppLogos()[0];
			viewHolder.mIcon.setImageHttpUrl(mActivity, url);
		}
		if (appInfo.getName() != null) {
			viewHolder.appName.setText(appInfo.getName().trim());
		}
		// 备注不为null时优先展示备注信息
		if (appInfo.getMemo() != null)
			viewHolder.appType.setText(appInfo.getMemo().trim());
		else if (appInfo.getAppDesc() != null)
			viewHolder.appType.setText(appInfo.getAppDesc().trim());

		String dataSizeString = "";
		// getSize is divided by 1024 for KB and again for M once above 1024 KB. For example
		// 3145728 gives 3072.0 KB, then 3.0, shown as "3.0M"; 512000 gives 500.0, shown as
		// "500.0KB". The ".0" pattern keeps one decimal and no leading zero, so 512 gives ".5KB".
		float appSize = ((float) appInfo.getSize()) / 1024;
		DecimalFormat df = new DecimalFormat(".0");
		if (appSize > 1024) {
			appSize = appSize / 1024;
			dataSizeString = df.format(appSize) + "M";
		} else {
			dataSizeString = df.format(appSize) + "KB";
		}
		viewHolder.mAppDowndLoadDataSize.setText(dataSizeString);

		// The button state must be set from loadInfo before the listener is attached, because the
		// listener branches on that state. A recycled row starts from IDLE like a new one, since
		// statuses 2 and 5 keep the button's current state.
		viewHolder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv), null);
		updateDownLoadView(viewHolder, loadInfo);
		viewHolder.mDownLoadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Status 4 is checked before the button state: it always starts an install,
				// whatever the button currently shows.
				if (loadInfo.getStatus() == 4) {
					viewHolder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
					STBManager.getInstance().installApp(appInfo.getApkFileUrl(), appInfo.getAppFilePackage(), appInfo.getName(),
							appInfo.getVersionCode());
				} else {
					// 已经是开始状态
					if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.LOADING) {
						// 正在下载，不处理
					}
					// 这种状态通常是没有下载过
					else if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.IDLE) {
						// 点击下载按钮后立即更新按钮状态
						viewHolder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
						// 向STBManager发送安装命令
						STBManager.getInstance().installApp(appInfo.getApkFileUrl(), appInfo.getAppFilePackage(), appInfo.getName(),
								appInfo.getVersionCode());
						SKToast.makeTextShort(mActivity, R.string.app_download_start);
					}
					// 这种等待状态
					else if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.WAITING) {
						// 说明在这这种状态被点击，则不用处理
					}
					// 这种状态通常是已经有下载过
					else if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.COMPLETE) {
						// 向STBManager发送打开命令
						if (STBManager.getInstance().startApp(mActivity, appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getCommand())) {
							// In the FFK version a successful start also records the app as the
							// one opened on the TV and bookmarks it; the toast and the
							// remote-control screen follow in every version.
							if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                                BaseApplication.getInstance().setCurOpendOnTVObj(appInfo);
								SKManager.addBookMark(appInfo);
							}
							SKToast.makeTextShort(mActivity, R.string.app_open_string);
							Intent intent = new Intent(mActivity, TvRemoterActivity.class);
							mActivity.startActivity(intent);
						}
					}
				}
			}
		});

		// Unlike the download button, this icon shows the toast and opens the remote control only
		// in the FFK version, which is also the only version in which the icon is made visible
		// below.
		viewHolder.mOpenOnTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (STBManager.getInstance().startApp(mActivity, appInfo.getAppFilePackage(), appInfo.getName(), appInfo.getCommand())) {
					if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                        BaseApplication.getInstance().setCurOpendOnTVObj(appInfo);
						SKManager.addBookMark(appInfo);
						SKToast.makeTextShort(mActivity, R.string.app_open_string);
						Intent intent = new Intent(mActivity, TvRemoterActivity.class);
						mActivity.startActivity(intent);
					}
				}
			}
		});
		// FFK shows only the open-on-TV icon; other versions show only the download button.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			viewHolder.mOpenOnTv.setVisibility(View.VISIBLE);
			viewHolder.mDownLoadButton.setVisibility(View.GONE);
		} else {
			viewHolder.mOpenOnTv.setVisibility(View.GONE);
			viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Switches the row between a progress layout (statuses 1 and 2: speed, size and bar shown,
	 * description hidden) and a plain layout (6 and 102: the reverse, with the button hidden).
	 * Status 3 only shows the button, and other statuses change nothing.
	 */
	void ShowDownLoadingProgress(ViewHolder viewHolder, int status) {

		switch (status) {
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
	 * Maps the status to the button: 0 and unknown values reset it to IDLE with the download
	 * label, 3 and 6 make it COMPLETE labelled for opening on TV, 4 COMPLETE labelled for update,
	 * 7 BEGINLOADING, while 2 and 5 leave it as it is. mActivity is needed for the labels.
	 */
	public void updateDownLoadView(ViewHolder viewHolder, DownloadInfo loadInfo) {

		int downLoadStatus = loadInfo.getStatus();
		int downLoadProgress = loadInfo.getProgress();
		loadInfo.getSpeed();
		loadInfo.getCompleteCovertS();
		loadInfo.getEndPosCovertS();
		SKLog.i(TAG, "updateDownLoadView  downLoadStatus:" + downLoadStatus);
		switch (downLoadStatus) {
		case 0:
			viewHolder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv),
					null);
			break;
		case 1:
			// BEGINLOADING or IDLE moves to LOADING and takes the progress; an existing LOADING
			// only gets the new progress, and any other state such as COMPLETE is left untouched.
			if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.BEGINLOADING
					|| viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.IDLE) {
				viewHolder.mDownLoadButton.setState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
				viewHolder.mDownLoadButton.setProgress(downLoadProgress);

			} else if (viewHolder.mDownLoadButton.getState() == CircularProgressButton.State.LOADING) {
				viewHolder.mDownLoadButton.setProgress(downLoadProgress);
			}
			break;
		case 2:
		case 5:
			break;
		case 3:
		case 6:
			viewHolder.mDownLoadButton.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.app_open_on_tv),
					null);
			break;
		case 4:
			viewHolder.mDownLoadButton.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.update_string),
					null);
			break;
		case 7:
			viewHolder.mDownLoadButton.setState(CircularProgressButton.State.BEGINLOADING, null, null);
			break;
		default:
			viewHolder.mDownLoadButton.setState(CircularProgressButton.State.IDLE, mActivity.getResources().getString(R.string.app_download_tv),
					null);
			break;
		}

	}

	/**
	 * Rebinds a single row without notifyDataSetChanged; a row off screen is skipped because
	 * getView binds it when it scrolls in. The child index is relative to the first visible
	 * position: with first visible 5 and pos 7, child 2 is used.
	 */
	public void updateProgressPartly(ListView mListView, int pos) {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();

		SKLog.i(TAG, "updateProgressPartly :" + start + " " + end);
		if (pos >= start && pos <= end) {
			View view = mListView.getChildAt(pos - start);
			SKLog.i(TAG, "updateProgressPartly 1");
			// Skips child views that were not built by getView and so carry no ViewHolder.
			if (view != null && view.getTag() instanceof ViewHolder) {
				ViewHolder vh = (ViewHolder) view.getTag();
				DownloadInfo loadInfo = appInfoDownloads.get(pos).loadInfo;
				AppDetail appInfo = appInfoDownloads.get(pos).appInfo;
				SKLog.i(TAG, "updateProgressPartly 2 " + loadInfo.getProgress());
				updateDownLoadView(vh, loadInfo);

			}
		}

	}

	/**
	 * Child views of one row, found once at inflation and stored as that row view's tag.
	 */
	private class ViewHolder {
		CustormImageView mIcon;
		TextView appName;
		TextView appType;
		TextView mAppDowndLoadSpeed;
		TextView mAppDowndLoadDataSize;
		ProgressBar mAppDownLoadProgressBar;
		CircularProgressButton mDownLoadButton;
		ImageView mOpenOnTv;

	}

}
