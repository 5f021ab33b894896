/*
 * Backs a grid of system bookmarks with one cell per entry, using the same grid item layout as
 * MyAppAdapter but only its icon, name and delete views. setApps stores the caller's list by
 * reference instead of copying it, so later changes to that list show on the next refresh, and
 * clear then empties the caller's list as well. getView binds each cell through a cached holder
 * and reads deleteStatus to show or hide the delete icon.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemAppAdapter extends BaseAdapter {

	private Context mContext;
	
	private boolean deleteStatus = false;

	List<BookMark> bookMarks;

	public SystemAppAdapter(Context context) {
		this.mContext = context;
		bookMarks = new ArrayList<BookMark>();
	}

	public void clear() {
		if (!SKTextUtil.isNull(bookMarks)) {
			bookMarks.clear();
		}
	}

	/**
	 * Keeps the caller's list itself; null is accepted because getCount and getItem check with
	 * SKTextUtil.isNull.
	 */
	public void setApps(List<BookMark> bookMarks) {
		this.bookMarks = bookMarks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Returns 0 when SKTextUtil.isNull flags the list, including after setApps(null).
		if (!SKTextUtil.isNull(bookMarks)) {
			return bookMarks.size();
		}
		return 0;
	}

	@Override
	public BookMark getItem(int position) {
		if (SKTextUtil.isNull(bookMarks)) {
			return null;
		}
		return bookMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder appViewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.app_myapp_grid_item_info, null);
			appViewHolder = new AppViewHolder();
			appViewHolder.mIconImageView = (CustormImageView) convertView
					.findViewById(R.id.itemImage);
			appViewHolder.mTvNameTextView = (TextView) convertView
					.findViewById(R.id.itemName);
			appViewHolder.mDeleteImageView = (ImageView) convertView
					.findViewById(R.id.itemDelete);
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
		}

		if (!SKTextUtil.isNull(bookMarks)) {
			// Positions past the list return the view without rebinding, so a recycled view keeps
			// its previous content.
			if (position < bookMarks.size()) {
				BookMark bookMark = bookMarks.get(position);

	            if (bookMark.getName() != null) {
	                appViewHolder.mTvNameTextView.setText(bookMark.getName()
	                        .trim());
	            } else {
	                appViewHolder.mTvNameTextView.setText(null);
	            }

				String url = bookMark.getLogoUrl();
				// Loads the logo with rounding 5 and default_appicon as the fallback.
				appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url, 5, R.mipmap.default_appicon);
				if(deleteStatus){
					appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
				}else{
					appViewHolder.mDeleteImageView.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}
	class AppViewHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		ImageView mDeleteImageView;
	}
}
