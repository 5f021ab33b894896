/*
 * Backs a grid of bookmarks in which each user bookmark gets its own cell and all system
 * bookmarks, if any, share one trailing cell that shows up to four of their icons. setApps
 * replaces both lists and addApps appends to the user list, each then refreshing the grid.
 * getCount, getItemViewType and getView all read the same two lists, so the grouped cell always
 * sits at position bookMarks.size(). The flag from setDeleteStatus is read only when a user cell
 * is bound, where it picks the delete icon's visibility and the message code posted to the
 * supplied Handler; setDeleteStatus does not refresh, so callers refresh for visible cells to pick
 * it up.
 */
package com.velrevel.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.transport.usercenter.dto.BookMark;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAppAdapter extends BaseAdapter {

	/**
	 * View type ids; getViewTypeCount returns 2, so Android requires these to stay within 0 and 1.
	 */
	private final int TYPE_APP = 0;

	private final int TYPE_APP_SYSTEM = 1;
	
    /**
     * Read only while binding user cells, so a change shows only after the grid rebinds.
     */
    private boolean deleteStatus = false;

	private Context mContext;

	/**
	 * Handed out live by getBookMarks, so changes made through that reference skip
	 * notifyDataSetChanged.
	 */
	List<BookMark> bookMarks;

	/**
	 * Never gets a cell per entry; all of its entries collapse into the single trailing grouped
	 * cell.
	 */
	List<BookMark> systemBookMarks;

    /**
     * Used for every user cell bound, so it must be non-null whenever bookMarks has entries.
     */
    private Handler mHandler = null;

	public MyAppAdapter(Context context,Handler handler) {
		mContext = context;
        this.mHandler = handler;

		bookMarks = new ArrayList<BookMark>();
		systemBookMarks = new ArrayList<BookMark>();
	}

	/**
	 * Empties the lists in place without notifying; setApps relies on this and then notifies once.
	 */
	public void clear() {
		if (!SKTextUtil.isNull(bookMarks)) {
			bookMarks.clear();
		}
		if (!SKTextUtil.isNull(systemBookMarks)) {
			systemBookMarks.clear();
		}
	}

	/**
	 * Copies the entries into the adapter's own lists, so later changes to the caller's lists are
	 * not seen; a null argument leaves that list empty.
	 */
	public void setApps(List<BookMark> bookMarks,
			List<BookMark> systemBookMarks) {
		clear();
		if (bookMarks != null) {
			this.bookMarks.addAll(bookMarks);
		}
		if (systemBookMarks != null) {
			this.systemBookMarks.addAll(systemBookMarks);
		}
		notifyDataSetChanged();
	}

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    /**
     * Appends without clearing, so entries already present are kept and duplicates are not
     * removed.
     */
    public void addApps(List<BookMark> bookMarkList){
        bookMarks.addAll(bookMarkList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<BookMark> getBookMarks() {
        return bookMarks;
    }

    /**
     * One cell per user bookmark plus one for all system bookmarks: 3 user and 2 system give 4, 0
     * user and 2 system give 1, 3 user and 0 system give 3.
     */
    @Override
	public int getCount() {

		if (!SKTextUtil.isNull(bookMarks)) {
			if (SKTextUtil.isNull(systemBookMarks)) {
				return bookMarks.size();
			}
			return bookMarks.size() + 1;
		}

		if (SKTextUtil.isNull(systemBookMarks)) {
			return 0;
		}
		return 1;
	}

	/**
	 * Looks up the user list only; the grouped system cell has no entry of its own.
	 */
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

	/**
	 * Any position at or past the user count maps to the grouped cell: with 3 user bookmarks,
	 * positions 0 to 2 are type 0 and position 3 is type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position >= bookMarks.size()) {
			return TYPE_APP_SYSTEM;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Caches the view lookups of app_myapp_grid_item_info; both holders inflate the same layout
	 * and differ only in which parts they show.
	 */
	class AppViewHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		CustormImageView mDeleteImageView;
		CustormImageView mNewAPP;
		CustormImageView imageView1;
		CustormImageView imageView2;
		CustormImageView imageView3;
		CustormImageView imageView4;
		RelativeLayout systemItem;
	}
	
	class AppViewSystemHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		CustormImageView mDeleteImageView;
		CustormImageView mNewAPP;
		CustormImageView imageView1;
		CustormImageView imageView2;
		CustormImageView imageView3;
		CustormImageView imageView4;
		RelativeLayout systemItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_APP_SYSTEM) {
			// With no system bookmarks the grouped cell is not inflated and convertView is
			// returned unchanged.
			if(systemBookMarks == null || systemBookMarks.size() == 0){
				return convertView;
			}
			AppViewSystemHolder appViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.app_myapp_grid_item_info, null);
				appViewHolder = new AppViewSystemHolder();
				appViewHolder.mIconImageView = (CustormImageView) convertView
						.findViewById(R.id.itemImage);
				appViewHolder.mTvNameTextView = (TextView) convertView
						.findViewById(R.id.itemName);
				appViewHolder.mDeleteImageView = (CustormImageView) convertView
						.findViewById(R.id.itemDelete);
				appViewHolder.mNewAPP = (CustormImageView) convertView
						.findViewById(R.id.item_new);
				
				appViewHolder.imageView1 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item1);
				appViewHolder.imageView2 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item2);
				appViewHolder.imageView3 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item3);
				appViewHolder.imageView4 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item4);
				appViewHolder.systemItem = (RelativeLayout) convertView.findViewById(R.id.app_system_app_item);
				// Shown only when the cell is created; Android recycles views by type, so a reused
				// grouped cell already has it visible.
				appViewHolder.systemItem.setVisibility(View.VISIBLE);
				
				convertView.setTag(appViewHolder);
			} else {
				appViewHolder = (AppViewSystemHolder) convertView.getTag();
			}

			// show up to four system app icons in the grouped cell
			for(int i = 0;i < systemBookMarks.size() && i < 4;i++){
				// i picks the slot: with 6 system bookmarks only the first four icons are shown,
				// and with 2 only slots 1 and 2 are loaded while slots 3 and 4 are left untouched.
				String url = systemBookMarks.get(i).getLogoUrl();
				if(i == 0){
					showImageIcon(appViewHolder.imageView1,url);
				}else  if(i == 1){
					showImageIcon(appViewHolder.imageView2,url);
				}else  if(i == 2){
					showImageIcon(appViewHolder.imageView3,url);
				}else{
					showImageIcon(appViewHolder.imageView4,url);
				}
			}
			
			// The grouped cell shows a fixed label from resources and hides both badges.
			appViewHolder.mTvNameTextView.setText(R.string.app_system_string);

			appViewHolder.mDeleteImageView.setVisibility(View.GONE);
			appViewHolder.mNewAPP.setVisibility(View.GONE);

		} else {
			AppViewHolder appViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.app_myapp_grid_item_info, null);
				appViewHolder = new AppViewHolder();
				appViewHolder.mIconImageView = (CustormImageView) convertView
						.findViewById(R.id.itemImage);
				appViewHolder.mTvNameTextView = (TextView) convertView
						.findViewById(R.id.itemName);
				appViewHolder.mDeleteImageView = (CustormImageView) convertView
						.findViewById(R.id.itemDelete);
				appViewHolder.mNewAPP = (CustormImageView) convertView
						.findViewById(R.id.item_new);
				// Only the reuse branch below hides systemItem; on first inflation it keeps the
				// layout's own visibility.
				appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
				
				appViewHolder.imageView1 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item1);
				appViewHolder.imageView2 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item2);
				appViewHolder.imageView3 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item3);
				appViewHolder.imageView4 = (CustormImageView) convertView.findViewById(R.id.app_system_app_item4);
				appViewHolder.systemItem = (RelativeLayout) convertView.findViewById(R.id.app_system_app_item);
				
				convertView.setTag(appViewHolder);
			} else {
				appViewHolder = (AppViewHolder) convertView.getTag();
				// A reused user cell has its system group hidden and main icon shown again before
				// rebinding.
				appViewHolder.systemItem.setVisibility(View.GONE);
				appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			}

			// Safe to index because getItemViewType sent every position below bookMarks.size()
			// here.
			BookMark bookMark = bookMarks.get(position);

            // A null name clears the text so a recycled cell does not keep the previous name.
            if (bookMark.getName() != null) {
                appViewHolder.mTvNameTextView.setText(bookMark.getName()
                        .trim());
            } else {
                appViewHolder.mTvNameTextView.setText(null);
            }

			String url = bookMark.getLogoUrl();
			// Loads the logo with rounding 10 and default_img_small as the fallback image.
			appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url,
					10, R.mipmap.default_img_small);
			
			// ask the handler to start or stop the shake animation on this cell
			if (deleteStatus) {
		            appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
		            // Each bind posts code 564 when deleteStatus is true and 1110 otherwise,
		            // carrying this cell's view as obj and delayed 100 ms; rebinding the same cell
		            // posts another message.
		            Message msg = mHandler.obtainMessage();
		            msg.what = 564;
		            msg.obj = convertView;
		            mHandler.sendMessageDelayed(msg, 100);
		        } else {
		           appViewHolder.mDeleteImageView.setVisibility(View.GONE);
		           Message msg = mHandler.obtainMessage();
		           msg.what = 1110;
		           msg.obj = convertView;
		           mHandler.sendMessageDelayed(msg, 100);
		           
		        }
			// The new badge is hidden on every user cell.
			appViewHolder.mNewAPP.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Makes the slot visible before loading, with rounding 2 and default_appicon as the fallback.
	 */
	private void showImageIcon(CustormImageView image,String url){
		image.setVisibility(View.VISIBLE);
		image.setImageRoundHttpUrl(mContext, url,
				2, R.mipmap.default_appicon);
	}

}
