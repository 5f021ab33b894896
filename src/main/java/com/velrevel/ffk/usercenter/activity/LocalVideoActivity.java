/*
 * Lists the device's videos from MediaStore in a grid, lets the user filter them by parent folder
 * through a popup under the title bar, and opens a play screen for a tapped video when a
 * DLNA-capable device is selected. onResume asks for storage permission and, once it is granted,
 * calls getVideos, which scans on a pool thread. The scan result is cached in the static
 * BaseApplication.mDatas and mGruopMap, so later scans reuse it instead of querying again.
 * Snapshots are copied into mDatas and mGruopMap on the main thread, and mHandler then fills the
 * grid or shows the empty view. The "is_arrow_down" preference records whether the folder popup is
 * closed, and title clicks open the popup only while it is true.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.elvatro.STBManager;
import com.elvatro.been.VideoThumbnailBean;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.BaseApplication;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.adapter.VideoAdapter;
import com.velrevel.ffk.usercenter.adapter.VideoGroupAdapter;
import com.velrevel.ffk.usercenter.bean.LocalVideoBean;
import com.velrevel.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocalVideoActivity extends BaseActivity implements View.OnClickListener {
	private GridView mGridView;
	private ListView mListView;
	private FrameLayout mRlLink;
	/**
	 * Videos currently shown in the grid: either every scanned video or the videos of one chosen
	 * folder.
	 */
	private List<VideoThumbnailBean> mDatas = new ArrayList<VideoThumbnailBean>();
	/**
	 * Maps a parent folder's bare name to its videos, so folders with the same name under
	 * different paths share one entry.
	 */
	private HashMap<String, List<VideoThumbnailBean>> mGruopMap = new HashMap<String, List<VideoThumbnailBean>>();
	private VideoAdapter mVideoAdapter;
	/**
	 * Popup rows, one per folder, rebuilt from mGruopMap each time the popup opens.
	 */
	private List<LocalVideoBean> mList = new ArrayList<LocalVideoBean>();
	private LinearLayout mLlVedioEmpty;
	private TextView mTvVedioEmpty;
	private VideoGroupAdapter mVideoGroupAdapter;
	private PopupWindow mPopupWindow;
	/**
	 * The value 0 is also stored as "local_photo_toast_style" to mean the all-videos row of the
	 * popup.
	 */
	private static final int SCAN_NULL = 0;
	private static final int SCAN_OK = 1;
	private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
	/**
	 * Starts true so the first onResume asks for storage permission even if it is not held, and is
	 * cleared after the first denial.
	 */
	private boolean isPromissedStored = true;
    private ChangeDeviceView mChangeDeviceView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_self_photo);
		super.onCreate(savedInstanceState);
		mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
		// mRlLink must already have been found by initView, or this throws.
		mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
		mLocalMediaBottomBtnView.show("", "", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
        mLocalMediaBottomBtnView.refreshView("", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the activity's lists, but the BaseApplication caches are left as they are.
		if (!SKTextUtil.isNull(mDatas))
			mDatas.clear();
		if (!SKTextUtil.isNull(mGruopMap))
			mGruopMap.clear();
		if (!SKTextUtil.isNull(mList))
			mList.clear();

        mLocalMediaBottomBtnView.hide();
		DLNAStatusManager.getInstance().setVideoBean(null);
	}

	@Override
	protected void initView() throws Exception {
		mGridView = (GridView) findViewById(R.id.self_photo_gridview);
		mVideoAdapter = new VideoAdapter(this);
		mGridView.setAdapter(mVideoAdapter);
		// bottom
		mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);

		mLlVedioEmpty = (LinearLayout) findViewById(R.id.self_photo_ll_null);
		mTvVedioEmpty = (TextView) findViewById(R.id.self_photo_tv_null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After one denial the flag is false, so the request runs again only when storage
		// permission has since been granted, for example from system settings.
		if (FileUtils.isSDCardAvailable() && (isPromissedStored || AndPermission.hasPermissions(mActivity, Permission.Group.STORAGE))) {
			try {
				AndPermission.with(mActivity)
						.runtime()
						.permission(Permission.Group.STORAGE)
						.rationale(new RuntimeRationale())
						.onGranted(new Action<List<String>>() {

							@Override
							public void onAction(@NonNull List<String> permissions) {
								// Resets the remembered popup choice to the all-videos row before
								// rescanning.
								SKSharePerfance.getInstance().putInt("local_photo_toast_style", SCAN_NULL);
								mDatas.clear();
								getVideos();
							}
						})
						.onDenied(new Action<List<String>>() {

							@Override
							public void onAction(@NonNull List<String> permissions) {
								// This flag limits the settings dialog to once per activity instance,
								// and once it is cleared onResume asks again only if the permission is granted.
								if (isPromissedStored) {
	                    			// The settings dialog appears at most once per activity
	                    			// instance because the flag is cleared right after.
	                    			new PermissionUtil(mActivity).showSettingDialog(permissions,null);
	                    			isPromissedStored = false;
								}
							}
						}).start();
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setTvTitleText(getString(R.string.local_vedio));

		mTvVedioEmpty.setText(getString(R.string.current_have_no_local_vedio));

		mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
		mTitleBar.setIvArrowVisible(View.VISIBLE);
		// click title
		mTitleBar.mLlTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLocalTitleClick();
			}
		});
		SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
	}

	@Override
	protected void initData() throws Exception {
	}

	/**
	 * 扫描本地视频
	 */
	private void getVideos() {
		SKLog.d("扫描本地所有视频");
		// Without mounted external storage there is only a toast: no progress dialog and no scan.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showShortToast(getString(R.string.local_photo_no_external_storage));
			return;
		} else {
			// The dialog is dismissed by mHandler, which every path of the scan below reaches by
			// sending a message.
			SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
			if (!SKTextUtil.isNull(mDatas))
				mDatas.clear();
			if (!SKTextUtil.isNull(mGruopMap))
				mGruopMap.clear();
			ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {@Override
			public void run() {
					Cursor mCursor = null;
					try {
						// The MediaStore query runs only when both caches are empty; otherwise the
						// cached lists are reused as they are.
						if (SKTextUtil.isNull(BaseApplication.mDatas) && SKTextUtil.isNull(BaseApplication.mGruopMap)) {
							// 全部视频
							mCursor = getContentResolver().query(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE },
									null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
							if (mCursor == null) {
								mHandler.sendEmptyMessage(SCAN_NULL);
								return;
							}
							if (mCursor.getCount() == 0) {
								mCursor.close();
								mHandler.sendEmptyMessage(SCAN_NULL);
								return;
							}
							ArrayList<VideoThumbnailBean> datas = new ArrayList<VideoThumbnailBean>();
							HashMap<String, List<VideoThumbnailBean>> groups = new HashMap<String, List<VideoThumbnailBean>>();
							// 遍历
							while (mCursor.moveToNext()) {
								// 获取视频的路径
								String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
								// 获取视频时长
								Long time = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
								// Rounds milliseconds to the nearest second, for example 61500 ms
								// gives 61.5 + 0.5 = 62 seconds, while 61499 ms gives 61.
								int vTime = (int) ((time / 1000f) + 0.5f);
								String videoTime = SKTimeUtils.convertTime(vTime);
								//获取视频名称
								String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
								// 获取视频id
								String videoId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
								SKLog.i("videoId======" + videoId);
								if (videoId == null) {
									return;
								}
								// The MediaStore _ID is stored as the bean's icon and later serves
								// as the folder thumbnail id.
								long videoIdLong = Long.parseLong(videoId);
								VideoThumbnailBean vb = new VideoThumbnailBean();
								vb.setIcon(videoIdLong);
								vb.setTime(videoTime);
								vb.setFile(path);
								vb.setTitle(title);
								datas.add(vb);
								// Groups by the parent folder's name, for example
								// /sdcard/DCIM/Camera/a.mp4 goes under "Camera".
								File folder = new File(path).getParentFile();
								String folderName = folder.getName();
								if (!groups.containsKey(folderName)) {
									List<VideoThumbnailBean> mGruopList = new ArrayList<VideoThumbnailBean>();
									mGruopList.add(vb);
									groups.put(folderName, mGruopList);
								} else {
									groups.get(folderName).add(vb);
								}
							}
							mCursor.close();
							// The caches are published only after the whole cursor has been read.
							BaseApplication.mDatas = datas;
							BaseApplication.mGruopMap = groups;
						}

						// The activity works on its own copies of the cached list and map, filled on
						// the main thread, and the UI is only updated through mHandler.
						if (!SKTextUtil.isNull(BaseApplication.mDatas)) {
							// Snapshots are taken on the pool thread, so the main thread copies
							// from lists that later changes to the caches do not touch.
							final List<VideoThumbnailBean> cachedDatas = new ArrayList<VideoThumbnailBean>(BaseApplication.mDatas);
							if (!SKTextUtil.isNull(BaseApplication.mGruopMap)) {
								final HashMap<String, List<VideoThumbnailBean>> cachedGroups = new HashMap<String, List<VideoThumbnailBean>>(BaseApplication.mGruopMap);
								// SCAN_OK is queued only after the copy, so the handler always
								// sees the filled mDatas.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mDatas.clear();
										mDatas.addAll(cachedDatas);
										mGruopMap.clear();
										mGruopMap.putAll(cachedGroups);
										mHandler.sendEmptyMessage(SCAN_OK);
									}
								});
							} else {
								mHandler.sendEmptyMessage(SCAN_NULL);
							}
						} else {
							mHandler.sendEmptyMessage(SCAN_NULL);
						}
					} catch (Exception e) {
						// Any failure closes the cursor if it is still open and shows the empty
						// view.
						SKLog.e(e.toString());
						if (mCursor != null && !mCursor.isClosed())
							mCursor.close();
						mHandler.sendEmptyMessage(SCAN_NULL);
					}
				}
			});
		}
	}

	@Override
	protected void setListener() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTvTitleVisible(View.VISIBLE);
		mTitleBar.setArrowVisible(View.VISIBLE);

		mRlLink.setOnClickListener(this);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				SKLog.d("点击选中视频投屏到盒子端 position=" + position);
				// With no current device the tap does nothing, a device without a DLNA device
				// posts an install event, and otherwise the play screen opens.
				Device device = STBManager.getInstance().getCurrentDevice();
                if(device == null) {
                    return;
                } else if(device.getSkDlnaDevice() == null) {
                    EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                } else {
                    // Guards against a tap on a position outside the current list.
                    if (!SKTextUtil.isNull(mDatas) && position < mDatas.size()) {
                        VideoThumbnailBean bean = mDatas.get(position);
                        Intent intent = new Intent(LocalVideoActivity.this, LocalVideoPlayActivity.class);
                        intent.putExtra("local_selected_video", bean);
                        startActivity(intent);
                    }
                }
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlna_rl_link:
			pupUpDeviceList();
			break;

		default:
			break;
		}
	}

	/**
	 * 标题点击
	 */
	public void onLocalTitleClick() {
		try {
			// The popup is not offered while the empty view is shown or no videos are loaded.
			if (mLlVedioEmpty.getVisibility() == View.VISIBLE || SKTextUtil.isNull(mDatas)) {
				ToastUtils.showShortToast(getString(R.string.current_have_no_local_vedio));
				return;
			}
			titleClick();
		} catch (Exception e) {
			SKLog.e(e);
		}
	}

	// 弹出设备列表，进行设备连接和取消连接
	private void pupUpDeviceList() {

        // The device chooser is created on first use, inside the root layout, and reused
        // afterwards.
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) this.findViewById(R.id.self_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(LocalVideoActivity.this, view);
        }
        mChangeDeviceView.show("", "", "");
	}

	/**
	 * Created on the main thread, so both messages and posted runnables run there, and views can
	 * be touched safely.
	 */
	private Handler mHandler = new Handler() {@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends the scan's progress dialog, whatever its outcome.
			SYSDiaLogUtils.dismissProgress();
			switch (msg.what) {
			case SCAN_NULL:
				mLlVedioEmpty.setVisibility(View.VISIBLE);
				break;
			case SCAN_OK:
				if (mVideoAdapter != null) {
					// Hands the adapter the activity's own mDatas list, which later filtering
					// replaces in place.
					mVideoAdapter.setDatas(mDatas);
				}
				break;
			default:
				break;
			}
		}
	};

	// 标题点击逻辑处理
	private void titleClick() {
		// 获取箭头的状态
		boolean isArrowDown = SKSharePerfance.getInstance().getBoolean("is_arrow_down", true);
		// A click while the popup is open (flag false) does nothing; the popup's own dismissal
		// restores the flag.
		if (isArrowDown) {
			onArrowUpClick();
		}
	}

	private void onArrowUpClick() {
		// 初始化弹窗
		initPopupWindow();
		// 显示弹窗
		showPupUpWindow();
	}

	/**
	 * 初始化弹窗
	 */
	private void initPopupWindow() {
		// The popup and its list are built anew on every opening, so they reflect the current
		// mGruopMap.
		View mainView = View.inflate(mActivity, R.layout.dialog_local_photo, null);

		mListView = (ListView) mainView.findViewById(R.id.dialog_listview);
		mList = subGroupOfVideo(mGruopMap);
		SKLog.d("本地视频列表的分类大小(不包括所有视频分类)=" + mList.size());
		// 调整mListView高度
		android.view.ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
		if (!SKTextUtil.isNull(mList)) {
			// Four or more folders get a fixed height from the dimension resource so the list
			// scrolls; fewer wrap their content.
			if (mList.size() >= 4) {
				layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
				layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
				mListView.setLayoutParams(layoutParams);
			}else{
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
				mListView.setLayoutParams(layoutParams);
			}
		}
		if (!SKTextUtil.isNull(mList)) {
			mVideoGroupAdapter = new VideoGroupAdapter(this);
			mListView.setAdapter(mVideoGroupAdapter);
			mVideoGroupAdapter.setDatas(mList);
		} else {
			// No folder groups means there are no videos, so the empty view is shown.
			mHandler.sendEmptyMessage(SCAN_NULL);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SKLog.d("本地视频按组分类");
				SKSharePerfance.getInstance().putInt("local_photo_toast_style", position);
				// Row 0 is treated as all videos and calls getVideos, which reuses the cache. Row
				// n uses folder mList[n - 1].
				if (position == 0) {
					getVideos();
				} else {
					mDatas.clear();
					// Copies the folder's list into mDatas so that a later clear does not empty
					// the group in mGruopMap.
					mDatas.addAll(mGruopMap.get(mList.get(position - 1).getFolderName()));
					mHandler.sendEmptyMessage(SCAN_OK);
				}
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside touch lets a tap outside the popup dismiss it and fire the
		// dismiss listener.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置透明背景色
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
	}
	
	/**
	 * 按文件夹生成视频分组
	 */
	private List<LocalVideoBean> subGroupOfVideo(HashMap<String, List<VideoThumbnailBean>> mGruopMap) {
		// Returns null for an empty map, and initPopupWindow then takes its empty branch.
		if (SKTextUtil.isNull(mGruopMap))
			return null;
		List<LocalVideoBean> list = new ArrayList<LocalVideoBean>();
		Iterator<Map.Entry<String, List<VideoThumbnailBean>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<VideoThumbnailBean>> entry = it.next();
			LocalVideoBean lvb = new LocalVideoBean();
			String key = entry.getKey();
			List<VideoThumbnailBean> value = entry.getValue();
			lvb.setFolderName(key);
			lvb.setImageCounts(value.size());
			// Each list holds at least one video, because the scan creates a list only together
			// with its first entry, so get(0) is the folder's newest video.
			lvb.setIcon(value.get(0).getIcon());

			list.add(lvb);
		}
		return list;
	}

	public void showPupUpWindow() {
		// Switches the arrow and the flag to the open state until onDismiss reverts both.
		mTitleBar.setIvArrowResId(R.mipmap.main_up_gray_arrow);
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", false);

		// Horizontal offset is the title bar's x position minus a dimension resource, rounded to
		// an int.
		int popupGap = (int) (mTitleBar.getX() - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
		int popupY = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
		mPopupWindow.showAsDropDown(mTitleBar, popupGap, popupY);
		// popup窗口关闭监听
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {@Override
		public void onDismiss() {
				// Restores the closed state so the next title click can reopen the popup.
				mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
				SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
			}
		});
	}
}
