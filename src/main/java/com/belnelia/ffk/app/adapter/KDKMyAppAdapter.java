/*
 * Shows bookmarks as grid items with an icon and name, plus a delete mode in which each bound item
 * shows a delete badge. Instead of animating itself, getView posts START_SHAKE_ONE_ITEM or
 * STOP_SHAKE_ONE_ITEM to the caller's Handler after 100 ms, with the item view as the message
 * object, so that handler has to act on those codes. setDeleteStatus only changes the flag, and
 * items pick it up the next time they are bound.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class KDKMyAppAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The handler must not be null, because getView posts to it for every bound item.
	 */
	public KDKMyAppAdapter(Context c, Handler handler) {
		mContext = c;
		mHandler = handler;
		bookmarks = new ArrayList<BookMark>();

	}

	public void clear() {
		if (!SKTextUtil.isNull(bookmarks)) {
			bookmarks.clear();
		}
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it appear on the next
	 * redraw.
	 */
	public void setApps(List<BookMark> bookmarks) {
		this.bookmarks = bookmarks;
		notifyDataSetChanged();
	}

	public boolean isDeleteStatus() {
		return deleteStatus;
	}

	public void setDeleteStatus(boolean deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	/**
	 * Appends to the current list, which must therefore be modifiable.
	 */
	public void addApps(List<BookMark> bookmarks) {
		this.bookmarks.addAll(bookmarks);
		notifyDataSetChanged();
	}

	public List<BookMark> getBookMarks() {
		return bookmarks;
	}

	private boolean deleteStatus = false;
	/**
	 * Codes the constructor's handler receives; each message carries the item view in obj.
	 */
	private final int START_SHAKE_ONE_ITEM = 14;
	private final int STOP_SHAKE_ONE_ITEM = 15;
	private Handler mHandler = null;
	List<BookMark> bookmarks;

	public int getCount() {
		return SKTextUtil.isNull(bookmarks) ? 0 : bookmarks.size();
	}

	public BookMark getItem(int position) {
		return SKTextUtil.isNull(bookmarks) ? null : bookmarks.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder appViewHolder;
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
			appViewHolder.mNewAPP = (ImageView) convertView
					.findViewById(R.id.item_new);
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
		}
		BookMark item = getItem(position);

		if (item != null) {
			appViewHolder.mTvNameTextView.setText(item.getName().trim());
			// FFK uses the bookmark's logo URL, other versions its icon URL.
			String url = VersionType.FFK.equals(BaseApplication.getInstance()
					.getVersionType()) ? item.getLogoUrl() : item.getIconUrl();
			if (url != null) {
				appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext,
						url, 10, R.mipmap.default_img_small);
			}

			// Delete mode posts a start message for this item view; otherwise a stop message is
			// posted.
			if (deleteStatus) {
				appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
				Message msg = mHandler.obtainMessage();
				msg.what = START_SHAKE_ONE_ITEM;
				msg.obj = convertView;
				mHandler.sendMessageDelayed(msg, 100);
			} else {
				appViewHolder.mDeleteImageView.setVisibility(View.GONE);
				Message msg = mHandler.obtainMessage();
				msg.what = STOP_SHAKE_ONE_ITEM;
				msg.obj = convertView;
				// Drops any queued stop message for this row view before queuing this row's stop
				// message.
				mHandler.removeMessages(STOP_SHAKE_ONE_ITEM, convertView);
				mHandler.sendMessageDelayed(msg, 100);

			}
		}
		return convertView;
	}

	class AppViewHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		ImageView mDeleteImageView;
		ImageView mNewAPP;
	}
}
