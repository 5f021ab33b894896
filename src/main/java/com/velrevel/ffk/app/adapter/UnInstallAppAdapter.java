/*
 * Lists apps for uninstalling, each row showing an icon, a label, a formatted size and a control
 * whose click passes that row's APPInfo to AppUtils.unInstallApp. setData replaces the rows and
 * refreshes, and getView binds each row through a cached holder. Every bind sets a new click
 * listener that captures that row's entry, so a recycled row acts on the app it currently shows.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatro.been.APPInfo;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.util.AppUtils;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UnInstallAppAdapter extends BaseAdapter {

	private Context mContext;
	private List<APPInfo> mAppDatas;

	public UnInstallAppAdapter(Context mContext) {
		this.mContext = mContext;
		// mAppDatas is always null here, so the list is always created.
		if (mAppDatas == null) {
			mAppDatas = new ArrayList<APPInfo>();
		}
	}

	/**
	 * Input rejected by SKTextUtil.isNull keeps the old rows, so this cannot clear the list.
	 */
	public void setData(List<APPInfo> data) {
		if (!SKTextUtil.isNull(data)) {
			mAppDatas.clear();
			mAppDatas.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mAppDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_app_unistall, parent, false);

			holder.mAppIcon = (CustormImageView) convertView.findViewById(R.id.im_app);
			holder.mTvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.mBtAppStatus = (TextView) convertView.findViewById(R.id.app_status);
			holder.mTvAppSize = (TextView) convertView.findViewById(R.id.tv_app_size);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// A row whose entry fails this check returns without rebinding and keeps the recycled
		// view's content and listener.
		if (!SKTextUtil.isNull(mAppDatas) && !SKTextUtil.isNull(mAppDatas.get(position))) {
			final APPInfo bean = mAppDatas.get(position);
			if (!SKTextUtil.isNull(bean.getIconUrl())) {
				holder.mAppIcon.setImageHttpUrl(mContext, bean.getIconUrl());
			} else {
				holder.mAppIcon.setImageResource(R.mipmap.default_img_small);
			}
			// A size of 0 hides the size text.
			if (bean.getSize() == 0) {
				holder.mTvAppSize.setVisibility(View.GONE);
			} else {
				holder.mTvAppSize.setVisibility(View.VISIBLE);
				// Bytes become KB, and above 1024 KB become M: 2,621,440 gives 2560 KB, then 2.5,
				// shown as "2.5M"; 512,000 gives "500.0KB"; 1024 KB is not above 1024 and stays
				// "1024.0KB"; 512 bytes give ".5KB" since the ".0" pattern prints no integer
				// digits for values below 1.
				float temp = bean.getSize() / 1024.0F;
				String size;
				DecimalFormat decimalFormat = new DecimalFormat(".0");
				if (temp > 1024) {
					temp = temp / 1024.0F;
					size = decimalFormat.format(temp) + "M";
				} else {
					size = decimalFormat.format(temp) + "KB";
				}
				holder.mTvAppSize.setText(SKTextUtil.isNull(size) ? "" : "" + size+"");
			}
			holder.mTvAppName.setText(SKTextUtil.isNull(bean.getLabel()) ? "" : bean.getLabel());
			// The listener captures the final bean, not the position, so it uninstalls the entry
			// bound at this moment.
			holder.mBtAppStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.getmInstance().unInstallApp(mContext,bean);
				}
			});
		}

		return convertView;
	}

	class MyHolder {
		CustormImageView mAppIcon;
		TextView mTvAppName;
		TextView mBtAppStatus;
		TextView mTvAppSize;
	}

}
