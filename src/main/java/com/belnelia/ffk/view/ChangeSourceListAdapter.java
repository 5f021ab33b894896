/*
 * Renders list rows for channel or asset sources, each with a name, logo, install label and a mark
 * when it is the saved choice. What a row shows depends on the runtime type of its item.
 * ChannelSource rows compare against the CHOICED_LIVE_APP preference and AssetSource rows against
 * CHOICED_ASSET_APP. Callers change the data through the base adapter and redraw with
 * notifyDataSetChanged.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.vod.adapter.CommonAdapter;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.ChannelSource;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

public class ChangeSourceListAdapter extends CommonAdapter {

	private Context context;

	public ChangeSourceListAdapter(Context context) {

		this.context = context;
	}

	/**
	 * The given list becomes the adapter's data as passed.
	 */
	public ChangeSourceListAdapter(ArrayList<ChannelSource> datas,
			Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled through the ViewHolder kept in the tag. New rows get a fixed height
		// from player_change_source_item_land_height.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.change_channel_source_view_item, null);
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							(int) context
									.getResources()
									.getDimension(
											R.dimen.player_change_source_item_land_height)));

			holder.mSourceName = (TextView) convertView
					.findViewById(R.id.source_name);
			holder.mConnectedBtn = (ImageView) convertView
					.findViewById(R.id.connected_status);
			holder.mSourceLogo = (CustormImageView) convertView
					.findViewById(R.id.source_logo);
			holder.mInstallStatus = (TextView) convertView
					.findViewById(R.id.install_status);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Branches on the item's runtime type, so one adapter can serve both channel and asset
		// lists.
		if (datas.get(position) instanceof ChannelSource) {

			ChannelSource source = (ChannelSource) datas.get(position);

			if (!SKTextUtil.isNull(source)) {

				holder.mSourceName.setText(source.getName());
				holder.mSourceLogo.setImageHttpUrl(context, source.getLogo());
				// The label follows the installed flag, which install-status replies set on the
				// source.
				if (!source.isInstalled()) {
					holder.mInstallStatus.setText(R.string.no_install);
				} else {
					holder.mInstallStatus.setText(R.string.installed);
				}

				// The mark shows only when the saved package equals this source's package.
				// INVISIBLE rather than GONE keeps its space reserved, so rows line up.
				if (SKSharePerfance.getInstance()
						.getString("CHOICED_LIVE_APP", "")
						.equals(source.getPkgName())) {

					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.INVISIBLE);
				}
			}
		} else if (datas.get(position) instanceof AssetSource) {

			AssetSource source = (AssetSource) datas.get(position);

			if (!SKTextUtil.isNull(source)) {

				holder.mSourceName.setText(source.getName());
				holder.mSourceLogo.setImageHttpUrl(context, source.getLogo());
				if (!source.isInstalled()) {
					holder.mInstallStatus.setText(R.string.no_install);
				} else {
					holder.mInstallStatus.setText(R.string.installed);
				}

				// Same check as for channels, but against the asset preference key.
				if (SKSharePerfance.getInstance()
						.getString("CHOICED_ASSET_APP", "")
						.equals(source.getPkgName())) {

					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.INVISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored in the row's tag.
	 */
	class ViewHolder {

		CustormImageView mSourceLogo;
		TextView mSourceName;
		ImageView mConnectedBtn;
		TextView mInstallStatus;

	}

}
