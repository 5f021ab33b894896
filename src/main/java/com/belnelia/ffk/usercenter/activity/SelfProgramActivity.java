/*
 * Lists the user's booked programs from the shared static BaseApplication.bookListinfos, which
 * initData fills from BookUtil. The adapter and the row-click handler read that static list
 * directly. Tapping a row opens TVDetailsActivity with the booking's channel, times and program
 * id. Each row's cancel text deletes through BookUtil.deleteBook, then refreshes the list and
 * shows a custom toast. When the list is null or empty, an empty-state image chosen by version
 * type replaces the list.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;

/**
 * 预约节目列表页面
 * 
 */
public class SelfProgramActivity extends BaseActivity implements View.OnClickListener {


	private FrameLayout mFlTitleBar;
	private ListView mListView;
	private ProgramAdapter mAdapter;
	private LinearLayout mLlNull;
	private ImageView mProgramNull;

	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_self_program);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {

		mFlTitleBar = (FrameLayout) findViewById(R.id.self_program_fl_titlebar);
		mListView = (ListView) findViewById(R.id.self_program_listview);
		mLlNull = (LinearLayout) findViewById(R.id.self_program_ll_null);
		mProgramNull = (ImageView) findViewById(R.id.self_program_iv_null);

		// One-pixel rows in the divider color act as top and bottom lines; the built-in dividers
		// next to them are turned off. The header shifts every row position up by one.
		View headView = new View(this);
		View footView = new View(this);

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 1);
		headView.setBackgroundResource(R.color.channel_divider_line_color);
		headView.setLayoutParams(params);
		footView.setBackgroundResource(R.color.channel_divider_line_color);
		footView.setLayoutParams(params);
		mListView.addFooterView(footView, null, true);
		mListView.addHeaderView(headView, null, true);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitleBar.addView(mTitleBarHolder.getRootView());
		mFlBack.setOnClickListener(this);
		mTvTitle.setText(getString(R.string.my_program));
	}

	@Override
	protected void initData() throws Exception {
		mUser = Session.getInstance().getUserInfo();
		// Stored in the shared static field that the adapter and click handler read.
		BaseApplication.bookListinfos = BookUtil.getBookList();
		if(VersionType.FFK.equals(BaseApplication.getVersionType())){
			mProgramNull.setImageResource(R.mipmap.ffk_appoint_null);
		}else{
			mProgramNull.setImageResource(R.mipmap.velrevel_appoint_null);
		}
		// The adapter is created only when bookings exist, so mAdapter stays null for an empty
		// list.
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			mListView.setVisibility(View.GONE);
			mLlNull.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mLlNull.setVisibility(View.GONE);
			mAdapter = new ProgramAdapter();
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return to this screen the rows are redrawn from the current static list, but only
		// when an adapter exists.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() throws Exception {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// 减去头部视图
				position = position-1;
				// Subtracts the header. Position 0 (the header) is clamped to the first booking.
				// With 3 bookings the footer is at 4, becomes 3, and the size check below ignores
				// it.
				position = position<0?0:position;
				if (position >= BaseApplication.bookListinfos.size()) {
					return;
				}
				Book book = BaseApplication.bookListinfos.get(position);
				Intent intent = new Intent(SelfProgramActivity.this,TVDetailsActivity.class);
				// The channel icon URL is empty, the source is given as the search activity's
				// class name, and the program id is sent as a string.
				intent.putExtra("com.belnelia.ffk.live.resourceCode", book.getResourceCode())
						.putExtra("com.belnelia.ffk.live.name", book.getChannelName())
						.putExtra("com.belnelia.ffk.live.logo_url", book.getChannelPath())
						.putExtra("com.belnelia.ffk.live.channel_icon_url", "")
						.putExtra("com.belnelia.ffk.live.begin_time", book.getBeginTime())
						.putExtra("com.belnelia.ffk.live.end_time", book.getEndTime())
						.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
						.putExtra("com.belnelia.ffk.live.program_id", book.getProgramId()+"");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlBack.getId())// 返回
		{
			this.finish();
		} 

	}

	private class ProgramAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the live static list, so notifyDataSetChanged picks up changes
			// made to that list.
			return BaseApplication.bookListinfos != null ? 
					BaseApplication.bookListinfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return BaseApplication.bookListinfos != null ? 
					BaseApplication.bookListinfos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// New rows are inflated and their holders kept as the view tag; recycled rows reuse
			// the holder.
			if (convertView == null) {
				convertView = View.inflate(SelfProgramActivity.this,
						R.layout.activity_self_program_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.channelIcon = (CustormImageView) convertView
						.findViewById(R.id.iv_self_item_icon);
				viewHolder.channelName = (TextView) convertView
						.findViewById(R.id.tv_listitem_channel_right_name);
				viewHolder.orderTime = (TextView) convertView
						.findViewById(R.id.tv_self_item_time);
				viewHolder.orderProgram = (TextView) convertView
						.findViewById(R.id.tv_self_item_programme);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Book book = (Book) getItem(position);
			viewHolder.channelIcon.setImageHttpUrl(SelfProgramActivity.this, 
					book.getChannelPath());
			viewHolder.channelName.setText(book.getChannelName());
			viewHolder.orderTime.setText(book.getBeginTime());
			viewHolder.orderProgram.setText(book.getEventName());
			// The listener is reset on every bind, so a recycled row cancels the booking it now
			// shows, captured in the final book.
			viewHolder.cancelOrder = (TextView) convertView.findViewById(R.id.tv_self_item_order);
			viewHolder.cancelOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteItemByPosition(book);
				}
			});
			return convertView;
		}
	}

	/**
	 * Takes the Book itself, not a position. The list is refreshed only when deletion succeeds;
	 * the empty-state view is checked either way.
	 */
	public void deleteItemByPosition(Book book) {

		boolean isDelteSuc = BookUtil.deleteBook(book);

		if (isDelteSuc) {
			mAdapter.notifyDataSetChanged();
			showToast(getString(R.string.cancel_appoint_success));
		} else {
			showToast(getString(R.string.cancel_appoint_failure));
		}
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			mLlNull.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}

	}

	private void showToast(String info) {
		View toastRoot = View.inflate(this, R.layout.toast_xml, null);
		TextView toast_txt = (TextView) toastRoot.findViewById(R.id.toast_txt);
		toast_txt.setText(info);
		Toast toast = new Toast(this);
		// A custom layout bottom-centred, 200 px above the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}

	/**
	 * Caches a row's child views so getView does not look them up again on recycled rows.
	 */
	class ViewHolder {
		CustormImageView channelIcon; // 图标
		TextView channelName; // 名字
		TextView orderTime; // 预约时间
		TextView orderProgram; // 节目名称
		TextView cancelOrder; // 取消
	}


}
