/*
 * Lists the device's MediaStore images in a grid, lets the user filter them by parent folder
 * through a popup opened from the title, and opens a full-screen show activity for a tapped image
 * when a cast device is available. onResume requests storage permission; once it is granted,
 * getImages queries MediaStore on a worker thread, then hands a flat path list and a
 * folder-to-paths map to the main-thread handler, which copies them into mDatas and mGruopMap and
 * refreshes the grid. The folder popup builds its rows from mGruopMap. The "is_arrow_down"
 * preference records whether that popup is closed and may be opened.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.usercenter.adapter.ImageGroupAdapter;
import com.velrevel.ffk.usercenter.adapter.PhotoAdapter;
import com.velrevel.ffk.usercenter.bean.LocalImageBean;
import com.velrevel.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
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

/**
 * @Description:本地相册首页
 * @ClassName:LocalPhotoActivity
 */

public class LocalPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler: SCAN_NULL shows the empty layout and SCAN_OK pushes mDatas into
     * the grid adapter.
     */
    private static final int SCAN_NULL = 0;
    private static final int SCAN_OK = 1;
    private GridView mGridView;
    private TextView mTvVedioEmpty;
    private PhotoAdapter mPhotoAdapter;
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private LinearLayout mLlVedioEmpty;
    private ImageGroupAdapter mImageGroupAdapter;
    /**
     * Keys are the parent folder's bare name, not its full path, so folders with the same name
     * under different parents share one entry.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    /**
     * Folder rows for the popup; the popup's click handler treats row 0 as all images and row n as
     * entry n-1 of this list.
     */
    private List<LocalImageBean> mList = new ArrayList<LocalImageBean>();
    private List<String> mDatas = new ArrayList<String>();
    private FrameLayout mRlLink;
    /**
     * Stays true until the settings dialog has been shown once after a denial.
     */
    private boolean isPromissedStored = true;
    private ChangeDeviceView mChangeDeviceView = null;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;

    /**
     * Created on the main thread during field initialisation, so its messages and posted runnables
     * run on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends the progress dialog that getImages opened, whether the scan found
            // images or not.
            SYSDiaLogUtils.dismissProgress();
            switch (msg.what) {
                case SCAN_NULL:
                    // onLocalTitleClick reads this layout's visibility as the "no images" signal.
                    mLlVedioEmpty.setVisibility(View.VISIBLE);
                    break;

                case SCAN_OK:
                    if (mPhotoAdapter != null) {
                        mPhotoAdapter.setDatas(mDatas);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);


        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());

        mLocalMediaBottomBtnView.show("", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bottom panel each time the activity becomes visible again.
        mLocalMediaBottomBtnView.refreshView("", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
    }

    @Override
    protected void initView() throws Exception {
        mGridView = (GridView) findViewById(R.id.self_photo_gridview);
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
        mLlVedioEmpty = (LinearLayout) findViewById(R.id.self_photo_ll_null);
        mTvVedioEmpty = (TextView) findViewById(R.id.self_photo_tv_null);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleVisible(View.VISIBLE);
        mTitleBar.setArrowVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.local_photo));
        mTvVedioEmpty.setText(getString(R.string.current_have_no_local_image));
        mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
        mTitleBar.setIvArrowVisible(View.VISIBLE);
        mTitleBar.mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocalTitleClick();
            }
        });
        // Marks the popup as closed, so the first title tap is allowed to open it.
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks only when external storage is available and either no denial dialog has been shown
        // yet or the permission has since been granted.
        if (FileUtils.isSDCardAvailable() && (isPromissedStored || AndPermission.hasPermissions(mActivity, Permission.Group.STORAGE))) {
            try {
                AndPermission.with(mActivity)
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Resets the stored folder selection to row 0, the all-images row.
                                SKSharePerfance.getInstance().putInt("local_photo_toast_style", 0);
                                mDatas.clear();
                                getImages();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // The settings dialog appears at most once per activity instance,
                                // and once it has, onResume asks again only if the permission is granted.
                                if (isPromissedStored) {
                                    new PermissionUtil(mActivity).showSettingDialog(permissions, null);
                                    isPromissedStored = false;
                                }
                            }
                        })
                        .start();
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
    }


    @Override
    protected void initData() throws Exception {

    }

    private void getImages() {
        SKLog.d("【本地相册页面】", "获取本地图片列表");
        // Without mounted external storage there is nothing to scan, so the method stops before
        // opening the progress dialog.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShortToast(getString(R.string.local_photo_no_external_storage));
            return;
        }
        //显示进度条
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
        // Clears the shared lists on the main thread before the worker starts.
        if (!SKTextUtil.isNull(mDatas)) {
            mDatas.clear();
        }
        if (!SKTextUtil.isNull(mGruopMap)) {
            mGruopMap.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> datas = new ArrayList<String>();
                final HashMap<String, List<String>> groupMap = new HashMap<String, List<String>>();
                Cursor mCursor = null;
                try {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = LocalPhotoActivity.this.getContentResolver();
                    // Fetches only the ID and file path, newest modification first, so both the
                    // full list and each folder's list begin with their most recent image.
                    mCursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                            null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
                    // A null or empty cursor sends SCAN_NULL and returns; the finally block still
                    // closes any cursor, and no results are posted.
                    if (mCursor == null) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                        return;
                    } else if (mCursor.getCount() == 0) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                        return;
                    }
                    while (mCursor.moveToNext()) {
                        //获取图片路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        // Local lists are filled on this worker thread and copied into mDatas and
                        // mGruopMap on the main thread, where mHandler was created, before SCAN_OK.
                        datas.add(path);
                        //获取该图片的父路径名
                        String parentName = new File(path).getParentFile().getName();
                        //根据父路径名将图片放入到mGruopMap中
                        if (!groupMap.containsKey(parentName)) {
                            List<String> childList = new ArrayList<String>();
                            childList.add(path);
                            groupMap.put(parentName, childList);
                        } else {
                            groupMap.get(parentName).add(path);
                        }
                    }
                } catch (Exception e) {
                    // The exception is only logged and execution falls through, so whatever rows
                    // were read before the failure are still posted below.
                    SKLog.e(e);
                } finally {
                    //关闭查询
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
                // Runs once the worker has read every row; SCAN_OK is sent as a separate message,
                // so the adapter updates on a later pass of the message loop.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.clear();
                        mDatas.addAll(datas);
                        mGruopMap.clear();
                        mGruopMap.putAll(groupMap);
                        mHandler.sendEmptyMessage(SCAN_OK);
                    }
                });
            }
        }).start();
    }


    @Override
    protected void setListener() throws Exception {
        mRlLink.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKLog.d("【本地相册页面】", "跳转至本地相册图片展示页面");
                try {
                    // A tap does nothing without a current device. A device lacking its DLNA
                    // device posts STB_INSTALL_TVREMOTE instead of opening the viewer.
                    Device device = STBManager.getInstance().getCurrentDevice();
                    if (device != null) {
                        if (device.getSkDlnaDevice() == null) {
                            EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
                        } else {
                            Intent intent = new Intent(LocalPhotoActivity.this, LocalPhotoShowActivity.class);
                            intent.putExtra("local_photo_position", position);
                            // The cast holds because mDatas is created as an ArrayList and is only
                            // cleared and refilled, never reassigned.
                            intent.putStringArrayListExtra("local_photo_photos", (ArrayList<String>) mDatas);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlna_rl_link:
                //弹出投屏设备列表
                pupUpDeviceList();
                break;
        }
    }

    /**
     * 本地相册标题点击事件
     */
    public void onLocalTitleClick() {
        //没有图片不响应点击事件
        if (mLlVedioEmpty.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(getString(R.string.current_have_no_local_image));
        } else {
            //存在图片，执行标题点击事件
            titleClick();
        }
    }

    /**
     * 执行投屏的popuwindow
     */
    private void pupUpDeviceList() {
        // The device chooser is built once, on the first tap, and reused on later taps.
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.self_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    /**
     * 标题点击  弹出classify
     */
    private void titleClick() {
        // Opens the popup only while the flag says it is closed. showPupUpWindow clears the flag,
        // and the popup's dismiss listener sets it again.
        boolean isArrowDown = SKSharePerfance.getInstance().getBoolean("is_arrow_down", true);
        if (isArrowDown) {
            onArrowUpClick();
        }
    }

    private void onArrowUpClick() {
        initPopupWindow();
        showPupUpWindow();
    }


    private void initPopupWindow() {
        // The content view, list and PopupWindow are rebuilt on every open, so the rows reflect
        // the current mGruopMap.
        View contentView = View.inflate(this, R.layout.dialog_local_photo, null);
        mListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        // subGroupOfImage returns null for an empty map, which the isNull checks below handle.
        mList = subGroupOfImage(mGruopMap);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        if (!SKTextUtil.isNull(mList)) {
            // With four or more folders the list gets a fixed height and scrolls; with fewer it
            // wraps its content, and both cases use the same fixed width.
            if (mList.size() >= 4) {
                params.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            }
        }
        if (!SKTextUtil.isNull(mList)) {
            mImageGroupAdapter = new ImageGroupAdapter(this);
            mListView.setAdapter(mImageGroupAdapter);
            mImageGroupAdapter.setDatas(mList);
        } else {
            // With no folders, no adapter is set and SCAN_NULL shows the empty layout, but the
            // popup is still built and shown.
            mHandler.sendEmptyMessage(SCAN_NULL);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKLog.d("【本地相册页面】", "本地相册按组分类");
                // Stores the chosen row; onResume resets it to 0 when permission is granted.
                SKSharePerfance.getInstance().putInt("local_photo_toast_style", position);

                // Row 0 rescans MediaStore instead of reusing the cached list, which also
                // refreshes the folder map.
                if (position == 0) {
                    //如果当前选择的是全部
                    getImages();
                } else {
                    //如果选择的是分类
                    mDatas.clear();
                    // Row n maps to mList entry n-1, so row 2 shows the paths stored under
                    // mList.get(1)'s folder name.
                    mDatas.addAll(mGruopMap.get(mList.get(position - 1).getFolderName()));
                    mHandler.sendEmptyMessage(SCAN_OK);
                }
                // Dismissing triggers the listener set in showPupUpWindow, which restores the down
                // arrow and the "is_arrow_down" flag.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        //去除还有pupwindow时显示阴影
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
    }


    public void showPupUpWindow() {
        mTitleBar.setIvArrowResId(R.mipmap.main_up_gray_arrow);
        // Set before showing, so further title taps are ignored while the popup is open.
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", false);
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel; for
        // example, 30.6 becomes 31.1 and then 31.
        int x = (int) (mTitleBar.getX() - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
        int y = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
        mPopupWindow.showAsDropDown(mTitleBar, x, y);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
                SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
            }
        });
    }

    /**
     * 将图片按文件夹分类
     */
    private List<LocalImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        SKLog.d("【本地相册页面】", "获取本地相册，分组列表");
        // Returns null rather than an empty list when there are no groups.
        if (SKTextUtil.isNull(mGruopMap)) return null;
        List<LocalImageBean> list = new ArrayList<LocalImageBean>();
        //通过迭代器依次取出文件夹名字
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            LocalImageBean mImageBean = new LocalImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Each list gets its first path when it is created, so index 0 exists. Because rows
            // arrive newest first, that path is the folder's newest image.
            mImageBean.setTopImagePath(value.get(0));//获取该组也就是文件夹的第一张图片

            // Rows follow the HashMap's iteration order, not any sort.
            list.add(mImageBean);
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isPopDismiss = false;
        // While the device chooser is visible, any key hides it and is consumed; otherwise the
        // base class handles the key.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            isPopDismiss = true;
        } else {
            isPopDismiss = super.onKeyDown(keyCode, event);
        }
        return isPopDismiss;
    }

}
