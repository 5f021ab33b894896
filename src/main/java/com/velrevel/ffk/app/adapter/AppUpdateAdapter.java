/*
 * Lists apps as rows showing a rounded logo, a name, a description, a formatted size and a
 * download-status label. The label's state is looked up in the shared STBUtils.appDownloads map by
 * package name, and AppUtils renders it. Tapping the label hands that status, the app and the
 * label to AppUtils.downloadBtnClick. setApps replaces the contents and refreshes the list. clear
 * empties the list without a refresh.
 */
package com.velrevel.ffk.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatro.STBUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 升级列表
 */
public class AppUpdateAdapter extends BaseAdapter {
	/** 当前类的完整名字，以便于从log中方便找到当前类的位置 */
	private final String TAG = AppUpdateAdapter.class.getName();
	private BaseActivity mActivity;
	/** 数据源 */
	private List<AppDetail> updateList;
	
	/**
	 * The list starts empty, so getView and setApps always have a list to work on.
	 */
	public AppUpdateAdapter(BaseActivity activity) {
		super();
		this.mActivity = activity;
		if (SKTextUtil.isNull(updateList)) {
			updateList = new ArrayList<AppDetail>();
		}
	}
	
	/**
	 * Empties the list without notifying, so the shown rows change only on the next refresh.
	 */
	public void clear() {
		if (!SKTextUtil.isNull(updateList)) {
			updateList.clear();
		}
	}
	
	/**
	 * 请求数据后装载数据，更新列表
	 */
	public void setApps(List<AppDetail> apps) {
		// Entries are copied into the adapter's own list, so later changes to the caller's list do
		// not reach the adapter.
		if (!SKTextUtil.isNull(updateList)) {
			updateList.clear();
		}
		if (!SKTextUtil.isNull(apps)) {
			updateList.addAll(apps);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return SKTextUtil.isNull(updateList) ? 0 : updateList.size();
	}
	
	@Override
	public AppDetail getItem(int position) {
		return SKTextUtil.isNull(updateList) ? null : updateList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.listitem_app_main, parent, false);
			// 把指定id的View装到ViewHolder，方便后面直接在ViewHolder进行访问
			final ViewHolder holder = new ViewHolder();
			holder.mIcon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
			holder.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
			holder.mTVDownLoadStatus = (TextView) convertView.findViewById(R.id.tv_app_down_status);
			holder.mAppDowndLoadDataSize = (TextView) convertView.findViewById(R.id.listitem_app_download_data_size);
			convertView.setTag(holder);// 设置tag
		}
		
		// The holder is read from the tag after the branch, so new and recycled views bind the
		// same way.
		final ViewHolder holder = (ViewHolder) convertView.getTag();// 拿到holder
		final AppDetail appInfo = updateList.get(position);// 拿到数据源的应用信息
		
		String imUrl = null;
		if (appInfo != null) {
			if (!SKTextUtil.isNull(appInfo.getAppLogos())) {
				imUrl = appInfo.getAppLogos()[0];
			}
		}
		// imUrl stays null when the app or its logos fail the checks; the call still runs, with
		// the small default image as placeholder.
		holder.mIcon.setImageRoundHttpUrl(mActivity, imUrl, 10, R.mipmap.default_img_small);
		
		if (appInfo.getName() != null) {
			holder.appName.setText(appInfo.getName().trim());
		} else {
			holder.appName.setText("");
		}
		
		if (!SKTextUtil.isNull(appInfo.getDescription())) {
			holder.appType.setText(appInfo.getDescription().trim());
		} else {
			holder.appType.setText("");
		}
		
		// 应用尺寸计算 KB,M
		float appTempSize = appInfo.getSize() / 1024f;
		// The size is divided by 1024 and shown as KB; above 1024 KB it is divided again and shown
		// as M, with one decimal. For example, 3145728 gives 3072 KB, then "3.0M"; 512000 gives
		// "500.0KB"; exactly 1024 KB stays "1024.0KB". The pattern requires no integer digit, so
		// 0.5 KB prints as ".5KB".
		DecimalFormat df = new DecimalFormat(".0");
		String appDownloadSize = "";
		if (appTempSize > 1024) {
			appTempSize = appTempSize / 1024f;
			appDownloadSize = df.format(appTempSize) + "M";
		} else {
			appDownloadSize = df.format(appTempSize) + "KB";
		}
		holder.mAppDowndLoadDataSize.setText(appDownloadSize);
		
		final int newStatus;
		// The map may be empty or lack this package; either case takes the default branch.
		if (SKTextUtil.isNull(STBUtils.appDownloads) || STBUtils.appDownloads.get(appInfo.getAppFilePackage()) == null) {
			// 没有下载记录时的默认状态
			newStatus = 678;
		} else {
			newStatus = STBUtils.appDownloads.get(appInfo.getAppFilePackage()).getStatus();
		}
		AppUtils.getmInstance().showDownTVStatus(mActivity, newStatus, holder.mTVDownLoadStatus, true);
		
		holder.mTVDownLoadStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The click uses the status read at this bind. A refresh such as setApps rebinds
				// the row with the current status.
				AppUtils.getmInstance().downloadBtnClick(mActivity, newStatus, appInfo, holder.mTVDownLoadStatus);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 这个就是为了避免频繁调用findViewById() 所以用此方式显示Item的视图
	 */
	private class ViewHolder {
		CustormImageView mIcon;
		TextView appName, appType;
		TextView mAppDowndLoadDataSize, mTVDownLoadStatus;
	}

}
