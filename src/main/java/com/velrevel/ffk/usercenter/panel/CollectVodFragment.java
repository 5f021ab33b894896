/*
 * Shows the user's followed VOD items in a list, with an edit mode for selecting all, selecting
 * several and deleting them. getFavoriteList fills the adapter in one of two ways: from local
 * database rows when no user is logged in, or from a server request when a user is logged in. In
 * the server case, an item is flagged as updated when its local copy is older than the server's
 * update time. Deleting goes through a confirm dialog, removes local rows, deletes on the server
 * when logged in, and then reloads. onAttach must run before initUI because every view call reads
 * the host through mContextRef; onResume, onHiddenChanged and onDestroy manage EventBus
 * registration and cancel the running fetch.
 */
package com.velrevel.ffk.usercenter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseFragment;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.SelfCollectActivity;
import com.velrevel.ffk.usercenter.adapter.CollectVodAdapter;
import com.velrevel.ffk.usercenter.util.OnDataListener;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.main.MainActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.enums.HttpMethod;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.request.UserFavoriteListParameters;
import com.velrevel.transport.usercenter.request.UserTopFavoriteParameters;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.transport.usercenter.response.FavoriteListJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注影视栏目列表
 */
public class CollectVodFragment extends BaseFragment implements OnSelectedChangeListener{

	/**
	 * Tag used when logging exceptions caught around dialog and delete calls.
	 */
	private final String TAG = CollectVodFragment.class.getName();
	/**
	 * Receives item taps (startDetailFragment with type 1) and post-delete counts
	 * (onEditChangeListener); when it is null, both calls are skipped.
	 */
	private OnDataListener mListener;
	/**
	 * Weak handle to the host activity; get() is dereferenced without a null check everywhere, so
	 * the host must still be alive when UI code runs.
	 */
	public WeakReference<SelfCollectActivity> mContextRef;
	// 根布局
	private RelativeLayout mContentContainer;
	// 应用内容
	private ListView mAppListView;
	private CollectVodAdapter mAdapter;
	// 按钮视图(全选、删除)
	private LinearLayout mLlContainer;
	// 全选
	private TextView mTvSelectedAll;
	// 删除
	private TextView mTvDelete;
	// 提示用的对话框
	private Dialog mDialog;
	/**
	 * While true, onResume and refresh events skip reloading, so a reload cannot wipe the user's
	 * current selection.
	 */
	private boolean isEdit = false;
	/**
	 * State of the select-all toggle; the button handler flips it and onSelectedChange recomputes
	 * it from the adapter counts.
	 */
	private boolean isSelectAll = false;
	
	private LinearLayout mNullContainer;
	private LinearLayout mLoadingContainer;
	private ImageView mLoading;
	private TextView mTvNull;
	private ImageView mIvNull;
	private TextView mErrorTxt;
	
	/**
	 * 获取关注列表的任务
	 */
	private SKAsyncTask skAsyncTask;

	public void setmListener(OnDataListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a SelfCollectActivity; later code
		// relies on it to call setTvRightStatus.
		mContextRef = new WeakReference<>((SelfCollectActivity)activity);
	}
	
	@Override
	protected View initUI() throws Exception {
		// Inflates with the host stored in onAttach, so that method must already have run.
		View view = View.inflate(mContextRef.get(), R.layout.fragment_collect_vod, null);
		mContentContainer = (RelativeLayout) view.findViewById(R.id.collect_app_content_tainer);
		mAppListView = (ListView) view.findViewById(R.id.collect_app_listview);
		mLlContainer = (LinearLayout) view.findViewById(R.id.collect_ll_container);
		mNullContainer = (LinearLayout) view.findViewById(R.id.self_app_ll_null);
		mTvNull = (TextView) view.findViewById(R.id.self_vod_tv_null);
		mIvNull = (ImageView) view.findViewById(R.id.self_app_iv_null);
		mIvNull.setImageResource(R.mipmap.collect_null);
		mTvSelectedAll = (TextView) view.findViewById(R.id.collect_app_all);
		mTvDelete = (TextView) view.findViewById(R.id.collect_app_delete);

		mLoadingContainer = (LinearLayout) view.findViewById(R.id.collect_app_search_ll_loading);
		mLoading = (ImageView) view.findViewById(R.id.collect_app_search_iv_loading);
		mErrorTxt = (TextView) view.findViewById(R.id.collect_app_loading_txt);
		
		// Starts the spinner once at inflate; the request's onStart restarts it for each server
		// fetch.
		Animation an = AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation);
		mLoading.startAnimation(an);
		return view;
	}

	@Override
	protected void initData() throws Exception {
		mAdapter = new CollectVodAdapter(getActivity());
		// The adapter reports selection changes and clicks back to this fragment through the
		// OnSelectedChangeListener callbacks.
		mAdapter.setmCountListener(this);
		mAppListView.setAdapter(mAdapter);

		// 全选
		mTvSelectedAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips between select-all and deselect-all; the label and selected state show the
				// action the next tap will perform.
				if (isSelectAll) {
					isSelectAll = false;
					mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_all));
					mTvSelectedAll.setSelected(false);
					mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.theme_color));
					mAdapter.cancelSelectedAll();
				} else {
					isSelectAll = true;
					mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_null));
					mTvSelectedAll.setSelected(true);
					mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.all_black));
					mAdapter.selectedAll();
				}
			}
		});

		// 删除
		mTvDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With at least one item selected, opens the confirm dialog in batch mode
				// (position -1); otherwise shows a hint toast.
				int count = mAdapter.getSelectedCount();
				if (count > 0) {
					try {
						showDialog(-1);
					} catch (Exception e) {
						SKLog.e(TAG, e.toString());
					}

				}else{
					ToastUtils.showShortToast(mContextRef.get().getString(R.string.self_please_select_a_vod));
				}
			}
		});
		
		mTvNull.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The empty-state text opens MainActivity with extras that pick the VOD tab and
				// button.
				Intent intent = new Intent(mContextRef.get(),MainActivity.class);
				intent.putExtra("status",R.id.main_rb_vod);
				intent.putExtra("check",R.id.btn_tv_vod);
			    startActivity(intent);
			}
		});
	}

	/**
	 * 更新选择、取消状态（当更新状态时默认重新获取列表 参数为false)
	 */
	@Override
	public void updateUI(boolean isEdit) {
		// 切换非编辑模式请求新数据
		if(!isEdit){
			// Leaving edit mode reloads; -1 means no edit-count callback goes to mListener.
			getFavoriteList(-1);
		}
		this.isEdit = isEdit;
		if (mAdapter != null) {
			// Clears any selection on every mode switch, so entering edit mode starts with nothing
			// selected.
			mAdapter.resetSelectedState();
			mAdapter.updateUI(isEdit);
			if(mTvSelectedAll != null && mTvDelete != null){
				if(isEdit){
					mTvSelectedAll.setVisibility(View.VISIBLE);
					mTvDelete.setVisibility(View.VISIBLE);
					mLlContainer.setVisibility(View.VISIBLE);
				}else{
					mTvSelectedAll.setVisibility(View.GONE);
					mTvDelete.setVisibility(View.GONE);
					mLlContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onSelectedChange(int count) {
		// Example: with 3 items and 3 selected, the label becomes delete(3) and the toggle becomes
		// deselect-all. The totalCount > 0 check keeps an empty list (0 == 0) from showing as all
		// selected.
		int totalCount = 0;
		if (mAdapter != null) {
			totalCount = mAdapter.getCount();
		}

		// 更新点击数
		if (count == 0) {
			mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
		} else {
			mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name) + "(" + count + ")");
		}

		// 更新全选
		if (totalCount > 0 && totalCount == count) {
			isSelectAll = true;
			mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_null));
			mTvSelectedAll.setSelected(true);
			mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.color_white_bg));
		} else {
			isSelectAll = false;
			mTvSelectedAll.setText(mContextRef.get().getString(R.string.self_select_all));
			mTvSelectedAll.setSelected(false);
			mTvSelectedAll.setTextColor(mContextRef.get().getResources().getColor(R.color.all_black));
		}
	}

	@Override
	public void onItemClick(int position) {
		// Opens details for the tapped favorite through mListener.
		Favorite bean = mAdapter.getItem(position);
		if (mListener != null) {
			mListener.startDetailFragment(bean, 1);
		}
	}

	@Override
	public void onItemLongClick(int position) {
		try {
			// A long press asks to delete just that item, passing its position to the dialog.
			showDialog(position);
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
	}

	/**
	 * 弹出删除提示框
	 * 
	 * @param position
	 *            -1表示删除所有选中的
	 * @throws Exception
	 */
	private void showDialog(final int position) throws Exception {
		// Only one dialog exists at a time: while one is showing, further calls do nothing, and
		// its buttons stay bound to the position captured when it was built.
		if (mDialog == null) {
			mDialog = new Dialog(mContextRef.get());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
			mDialog.setCancelable(false);
			mDialog.setContentView(R.layout.app_sure_delete_dialog);
			View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
			View sureBtn = mDialog.findViewById(R.id.app_sure_btn);

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The confirm button does not dismiss the dialog itself. It closes when
						// getFavoriteList runs (at once when logged out, in onComplete when logged
						// in) or on the empty-selection returns in deleteSelectedApp.
						deleteSelectedApp(position);
					} catch (Exception e) {
						SKLog.e(TAG, e.toString());
					}
				}
			});

			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field lets the next showDialog build a new dialog bound to the
					// new position.
					mDialog = null;
				}
			});
			mDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		
		// Reloads on every resume unless in edit mode.
		if(!isEdit){
			getFavoriteList(-1);
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding the fragment cancels an unfinished fetch and stops event delivery; showing it
			// again only re-registers and does not reload.
			if (skAsyncTask != null && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				skAsyncTask.cancel(true);
			}
			EventBus.getDefault().unregister(this);
		} else {
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
	}
	
	/**
	 * 通过登录非登录获取列表
	 */
	private void getFavoriteList(final int count){
		//从本地获取数据库中保存的影视栏目
		List<BookMarkAndFavorite> bookMarkAndFavoriteList = SKManager.getInstance().getVodFavirates();
		// Logged out: the list is built entirely from local database rows, and no request is made.
		if (!Session.getInstance().isLogined()) {
			SKLog.d("【我的关注影视栏目】", "未登录状态下，获取关注频道列表");
			if(mLoading != null){
				mLoading.setVisibility(View.VISIBLE);
			}
			if(mErrorTxt != null){
				mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
			}
			if(mTvDelete != null){
				mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
			}
			if(mDialog != null){
				mDialog.dismiss();
			}
			//封装成Favorite格式保存
			List<Favorite> favoriteList = new ArrayList<>();
			// If SKTextUtil.isNull reports the local list as having content, each row becomes a
			// Favorite and the content view is shown; otherwise the empty-state view is shown.
			if(!SKTextUtil.isNull(bookMarkAndFavoriteList)) {
				for (BookMarkAndFavorite bookMarkAndFavorite_1 : bookMarkAndFavoriteList) {
					// Copies local fields into Favorite so the adapter gets the same type as in
					// the server path.
					Favorite favorite = new Favorite();
					favorite.setObjId(bookMarkAndFavorite_1.getObjId());
					favorite.setName(bookMarkAndFavorite_1.getName());
					favorite.setLogoUrl(bookMarkAndFavorite_1.getLogoUrl());
					favorite.setCustomTypes(bookMarkAndFavorite_1.getCustomTypes());
					favorite.setTime(bookMarkAndFavorite_1.getTime());
					favorite.setVodUploading(bookMarkAndFavorite_1.getVodUploading());
					favoriteList.add(favorite);
				}
				if(mContentContainer != null){
					mContentContainer.setVisibility(View.VISIBLE);
				}
				if(mLoadingContainer != null){
					mLoadingContainer.setVisibility(View.GONE);
				}
				if(mNullContainer != null){
					mNullContainer.setVisibility(View.GONE);
				}
			} else {
				if(mContentContainer != null){
					mContentContainer.setVisibility(View.GONE);
				}
				if(mLoadingContainer != null){
					mLoadingContainer.setVisibility(View.GONE);
				}
				if(mNullContainer != null){
					mNullContainer.setVisibility(View.VISIBLE);
				}
			}
			
			if(mAdapter != null){
				mAdapter.setApps(favoriteList);
				// Tells the host how many items this tab (index 1) now holds.
				mContextRef.get().setTvRightStatus(1, mAdapter.getCount());
			}
			// A count other than -1 comes from a batch delete and is passed to the listener.
			if(count != -1 && mListener != null){
				mListener.onEditChangeListener(count, 1);
			}
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i< favoriteList.size(); i++){
				if(i == favoriteList.size()-1){
					sb.append(favoriteList.get(i).getObjId());
				}else{
					sb.append(favoriteList.get(i).getObjId()).append(";");
				}
			}
		}else{
			SKLog.d("【我的关注影视栏目】", "登录状态下，获取关注频道列表");
			// Cancels the previous request so only the latest one's callbacks fill the list.
			if (skAsyncTask != null && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				skAsyncTask.cancel(true);
			}

			UserFavoriteListParameters parameters = new UserFavoriteListParameters();
			parameters.setType("vod");
			parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
			// Asks for VOD favorites in pages of 20, authenticated with the session ticket.
			parameters.setPageSize(20);
			skAsyncTask = SKUserCenterAgent.getInstance().favorite_list(null, parameters, HttpMethod.GET, new RequestListener() {

				@Override
				public void onStart() {
					if(mLoading != null){
						mLoading.setVisibility(View.VISIBLE);
						mLoading.startAnimation(AnimationUtils.loadAnimation(mContextRef.get(), R.anim.loading_animation));
					}
					if(mLoadingContainer != null){
						mLoadingContainer.setVisibility(View.VISIBLE);
					}
					if(mContentContainer != null){
						mContentContainer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					// Closes a pending delete confirmation once the reload returns, whatever the
					// result.
					if(mDialog != null){
						mDialog.dismiss();
					}
					// If the check fails, nothing else changes, so the loading view from onStart
					// stays visible.
					boolean bol = BaseJsonBean.checkResult(jsonBean);
					if (bol) {
						FavoriteListJson json = (FavoriteListJson) jsonBean;
						if(mLoading != null){
							mLoading.setVisibility(View.VISIBLE);
						}
						if(mErrorTxt != null){
							mErrorTxt.setText(mContextRef.get().getString(R.string.content_loading));
						}
						if(mTvDelete != null){
							mTvDelete.setText(mContextRef.get().getString(R.string.remote_delete_name));
						}
						if (!SKTextUtil.isNull(json.getResult())) {
							if(mContentContainer != null){
								mContentContainer.setVisibility(View.VISIBLE);
							}
							if(mLoadingContainer != null){
								mLoadingContainer.setVisibility(View.GONE);
							}
							if(mNullContainer != null){
								mNullContainer.setVisibility(View.GONE);
							}
						} else {
							if(mContentContainer != null){
								mContentContainer.setVisibility(View.GONE);
							}
							if(mLoadingContainer != null){
								mLoadingContainer.setVisibility(View.GONE);
							}
							if(mNullContainer != null){
								mNullContainer.setVisibility(View.VISIBLE);
							}
						}
						
						if(mAdapter != null){
							List<Favorite> result = json.getResult();
							if(result == null){
								result = new ArrayList<>();
							}
							// Flags a server item as updated when a local row with the same objId
							// has a saved time older than the server's update time. For example, a
							// local time of 100 and an update time of 150 mark it. With no local
							// list, nothing is flagged.
							for(Favorite favorite : result){
								if(bookMarkAndFavoriteList == null){
									break;
								}
								for(BookMarkAndFavorite bookMarkAndFavorite : bookMarkAndFavoriteList){
									if(bookMarkAndFavorite.getObjId().equals(favorite.getObjId()) && (bookMarkAndFavorite.getTime() < favorite.getUpdateTime())){
										favorite.setUdpated(true);
									}
								}
	 						}
							mAdapter.setApps(result);
							mContextRef.get().setTvRightStatus(1, mAdapter.getCount());
						}
						if(count != -1 && mListener != null){
							mListener.onEditChangeListener(count, 1);
						}
					}
				}

				@Override
				public void onError(SKError error) {
					// Stops the spinner and shows the network-error text; the content view stays
					// hidden from onStart.
					if(mLoading != null){
						mLoading.setVisibility(View.GONE);
						mLoading.clearAnimation();
					}
					if(mErrorTxt != null){
						mErrorTxt.setText(mContextRef.get().getString(R.string.net_wrong));
					}
				}
			});
		}
	}
	
	
	/**
	 * 删除指定位置的应用--->若position=-1，删除选中的应用
	 * 
	 * @param position
	 * @throws Exception
	 */
	private void deleteSelectedApp(int position) throws Exception {
		SKLog.d("【我的关注影视栏目】", "删除选中的应用");
		// The selection count is read before rows are deleted so it can be reported after the
		// reload.
		final int count = mAdapter.getSelectedCount();
		//全选，多选删除
		if (-1 == position) {  
				// Batch path: delete every selected item; an empty selection just closes the
				// dialog.
				ArrayList<Favorite> favorites = mAdapter.getSelectedVods();
				if (SKTextUtil.isNull(favorites)) {
					if(mDialog != null){
						mDialog.dismiss();
					}
					return;
				}

				//实现本地的删除
				for(Favorite favorite : favorites){
					// Builds a matching local entity for each favorite, typed vod, and deletes it
					// from the local database.
					BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "3", "vod");
					DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
				}
				// Reloads at once. When logged out, this shows the result; when logged in, it
				// starts a server fetch that the later delete callback cancels and replaces.
				this.getFavoriteList(count);
		} else {
			//single delete
			Favorite favorite = mAdapter.getItem(position);
			// Single path: removes only the long-pressed item locally, then reloads.
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "3", "vod");
			//实现本地的删除
			DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
			getFavoriteList(-1);
		}
		
		// 用户登陆时删除从服务器获取的数据
		if (Session.getInstance().isLogined()) {
			if (-1 == position) { 
					// Collects the selected items' ids for one server call; if it is empty, the
					// dialog is closed and the server step is skipped.
					String ids = mAdapter.selectIdFromFavarates();
					if (TextUtils.isEmpty(ids)) {
						if(mDialog != null){
							mDialog.dismiss();
						}
						return;
					}
					
					UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
					parameters.setId(ids);
					parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

					SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if (bol) {
								// Reloads after a successful server delete, passing the earlier
								// count to mListener.
								getFavoriteList(count);
							}
						}
					});
			} else {   //单个删除
					// Reads the id at the long-pressed position and sends it in a single-item
					// delete request.
					String id = mAdapter.selectId(position);
					UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
					parameters.setId(id);
					parameters.setTicket(Session.getInstance().getUserInfo().getTicket());

					SKUserCenterAgent.getInstance().favorite_delete(null, parameters, HttpMethod.GET, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if (bol) {
								getFavoriteList(-1);
							}
						}
					});
			}   
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters and cancels any unfinished fetch so no callback arrives after destruction.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (skAsyncTask != null && skAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			skAsyncTask.cancel(true);
		}
	}

	@Override
	public void onSonClick(Object obj) {

	}
	
	/**
	 * Delivered on the main thread, so getFavoriteList can touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(EventAction eventAction) {
		if(eventAction != null) {
			switch (eventAction.getAction()) {
				// A full sync sends this event; the list reloads unless the user is editing. Other
				// actions are ignored.
				case EventAction.REFRESH_CHANNEL_LIST:   //全量同步会发送此事件
					if(!isEdit){
						getFavoriteList(-1);
					}
					break;
			}
		}
	}
	
}
