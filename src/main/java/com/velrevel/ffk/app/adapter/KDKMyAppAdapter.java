/*
 * Shows BookMark entries as grid cells, each with a name and a rounded logo. Each bind in delete
 * mode shows the delete mark and posts START_SHAKE_ONE_ITEM, carrying the cell view, to the
 * supplied handler after 100 ms. Outside delete mode it hides the mark and posts
 * STOP_SHAKE_ONE_ITEM instead. The adapter only sends these messages; the handler's owner acts on
 * them. setDeleteStatus does not refresh, so the owner must trigger a rebind for the mode change
 * to show.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class KDKMyAppAdapter extends BaseAdapter {

	private Context mContext;
	private  boolean deleteStatus=false;
	private Handler mHandler = null;
	/**
	 * The handler owner must recognise these codes; the adapter only places them in the messages'
	 * what field.
	 */
	private final int START_SHAKE_ONE_ITEM = 14;
	private final int STOP_SHAKE_ONE_ITEM = 15;

	
	public KDKMyAppAdapter(Context mContext,Handler handler) {
		this.mContext = mContext;
		this.mHandler = handler;
		bookmarks = new ArrayList<BookMark>();
	}
	
	public void clear() {
		// The lock is the class object, shared by every instance; getView, getCount and getItem
		// read the list without taking it.
		synchronized (KDKMyAppAdapter.class) {
			if (!SKTextUtil.isNull(bookmarks)) {
				bookmarks.clear();
			}
		}
		
	}
	
	public void setApps(List<BookMark> bookmarks) {
		synchronized (KDKMyAppAdapter.class) {
			// The caller's list is kept rather than copied, so clear() and getBookMarks() work on
			// that same list object.
			this.bookmarks = bookmarks;
			this.notifyDataSetChanged();
		}
		
	}
	
	List<BookMark> bookmarks;
	public boolean isDeleteStatus() {
		return deleteStatus;
	}

	/**
	 * Only stores the flag; cells pick it up when the grid is next refreshed.
	 */
	public void setDeleteStatus(boolean deleteStatus) {
		this.deleteStatus = deleteStatus;
	}
	public List<BookMark> getBookMarks(){
		return bookmarks;
	}

	@Override
	public int getCount() {

		return SKTextUtil.isNull(bookmarks) ? 0 : bookmarks.size();

	}

	@Override
	public BookMark getItem(int position) {
		return SKTextUtil.isNull(bookmarks) ? null : bookmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder appViewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.app_myapp_grid_item_info, null);
			appViewHolder = new AppViewHolder();
			appViewHolder.mIconImageView = (CustormImageView) convertView.findViewById(R.id.itemImage);
			appViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.itemName);
			appViewHolder.mDeleteImageView = (ImageView) convertView.findViewById(R.id.itemDelete);
			appViewHolder.mNewAPP = (ImageView) convertView.findViewById(R.id.item_new);
			// Set once at inflation; later binds leave the icon's visibility alone.
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
		}

		BookMark bookmark = getItem(position);

		if (bookmark != null) {
			appViewHolder.mTvNameTextView.setText(bookmark.getName());
			String url=bookmark.getLogoUrl();
			appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url, 10, R.mipmap.default_img_small);

			if(deleteStatus){
				appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);

				// Each bind in delete mode posts one more delayed start message for this cell,
				// with the view as obj so the handler can target that cell.
				Message m1 = mHandler.obtainMessage();
				m1.what = START_SHAKE_ONE_ITEM;
				m1.obj = convertView;
				mHandler.sendMessageDelayed(m1, 100);
			}else {
				appViewHolder.mDeleteImageView.setVisibility(View.GONE);
				Message m1 = mHandler.obtainMessage();
				m1.what = STOP_SHAKE_ONE_ITEM;
				m1.obj = convertView;
				// Removes this cell's pending stop message on the handler before posting a new
				// one.
				mHandler.removeMessages(STOP_SHAKE_ONE_ITEM, convertView);
				mHandler.sendMessageDelayed(m1, 100);
			}

		}

		return convertView;
	}

	/**
	 * 缓存条目中的控件，减少findViewById调用
	 */
	class AppViewHolder {
		CustormImageView mIconImageView;
		ImageView mNewAPP;
		TextView mTvNameTextView;
		ImageView mDeleteImageView;
	}

}
