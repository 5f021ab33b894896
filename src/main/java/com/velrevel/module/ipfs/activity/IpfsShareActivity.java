/*
 * Shows the device's images in a grid whose first cell is a camera tile, and lets the user narrow
 * the grid to one folder through a popup anchored under the title bar. Each resume asks for
 * storage permission and, once granted, getImages queries MediaStore on a worker thread, builds a
 * path list and a folder-to-paths map, and posts both to the main thread, where the handler feeds
 * the grid adapter and snapshots the list into mDatas2. Tapping the camera cell launches a capture
 * into a timestamped file; onActivityResult then opens IpfsShowActivity on it. Tapping a photo
 * opens IpfsShowActivity with the mDatas2 snapshot.
 */
package com.velrevel.module.ipfs.activity;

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
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.usercenter.adapter.ImageGroupAdapter;
import com.velrevel.ffk.usercenter.adapter.PhotoAdapter;
import com.velrevel.ffk.usercenter.bean.LocalImageBean;
import com.velrevel.module.ipfs.util.ImageTime;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.velrevel.wk.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地相册页面
 */

@Route(path = "/ipfs/IpfsShareActivity")
public class IpfsShareActivity extends BaseActivity implements View.OnClickListener {

    private GridView mGridView;
    private ListView mListView;
    private TextView mTvVedioEmpty;
    private LinearLayout mLlVedioEmpty;
    private PhotoAdapter mPhotoAdapter;
    private PopupWindow mPopupWindow;
    private ImageGroupAdapter mImageGroupAdapter;

    /**
     * Keyed only by the parent directory's name, so same-named folders in different places merge
     * into one group; each list keeps MediaStore order, newest first.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    /**
     * Rebuilt from mGruopMap each time the popup opens; null when no groups exist.
     */
    private List<LocalImageBean> mList = new ArrayList<LocalImageBean>();
    /**
     * Grid data: index 0 holds the camera placeholder (the photo_item0 resource id as a string),
     * then image paths, so grid position equals list index.
     */
    private List<String> mDatas = new ArrayList<String>();
    /**
     * Refreshed from mDatas on every SCAN_OK, so it still contains the placeholder until a grid
     * click removes it.
     */
    private List<String> mDatas2 = new ArrayList<String>();//给加载到IpfsShowActivity里面用的集合

    /**
     * Set in initData; both the capture intent and onActivityResult build the output file from it.
     */
    private String mCameraPath;
    /**
     * Written when the camera launches and read back in onActivityResult, so only the most recent
     * capture can be found.
     */
    private String picName;
    private static final int RESULT_CAMERA = 2;
    private static final int RESULT_CUT = 3;
    /**
     * Lets the settings dialog appear only on the first storage denial in this activity's
     * lifetime, not on every resume.
     */
    private boolean isPromissedStored = true;
    /**
     * True while the popup is closed; titleClick opens the popup only in that state, and the
     * dismiss listener sets it back.
     */
    boolean isArrowDown = true;
    /**
     * The latest scan worker; a worker whose results arrive after this field has changed is
     * ignored.
     */
    Thread thread;

    //扫描状态
    private static final int SCAN_NULL = 0; //扫描完毕，集合为空
    private static final int SCAN_OK = 1; //扫描完毕，集合有数据
    /**
     * Makes the handler start a fresh scan.
     */
    private static final int LOAD_IMAGES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ipfs_photo2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query loop does not check the interrupt flag, but clearing the field makes a pending
        // result fail the worker != thread check and get dropped.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected void initView() throws Exception {
        // The grid adapter is created here, before any scan, so the SCAN_OK branch normally finds
        // it non-null.
        mGridView = (GridView) findViewById(R.id.self_photo_gridview);
        mPhotoAdapter = new PhotoAdapter(mActivity);
        mGridView.setAdapter(mPhotoAdapter);
        mLlVedioEmpty = (LinearLayout) findViewById(R.id.ipfs_photo_ll_null);
        mTvVedioEmpty = (TextView) findViewById(R.id.ipfs_photo_null);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleVisible(View.VISIBLE);
        mTitleBar.setArrowVisible(View.VISIBLE);
        mTitleBar.setTvTitleText(getString(R.string.discov_ipfs_share));
        // Depends on initView having looked up mTvVedioEmpty first.
        mTvVedioEmpty.setText(getString(R.string.current_have_no_local_image));

        mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
        mTitleBar.setIvArrowVisible(View.VISIBLE);
        // Taps anywhere on the title area go through onLocalTitleClick, which blocks the popup
        // when there are no images.
        mTitleBar.mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocalTitleClick();
            }
        });
        isArrowDown = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without external storage nothing is requested or scanned and the grid stays as it was.
        boolean external = FileUtils.isSDCardAvailable();
        if (!external) {
            return;
        }
        try {
            AndPermission.with(mActivity)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Resets the saved folder choice to 0, matching the full rescan
                            // started next.
                            SKSharePerfance.getInstance().putInt("local_photo_toast_style", 0);
                            mDatas.clear();
                            getImages();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            if (isPromissedStored) {
                                // Shown once per activity, after which further denials on resume
                                // stay silent.
                                new PermissionUtil(mActivity).showSettingDialog(permissions, null);
                                isPromissedStored = false;
                            }
                        }
                    })
                    .start();
        } catch (Exception e) {
            SKLog.e(TAG);
        }
    }

    @Override
    protected void initData() throws Exception {
        mCameraPath = UserConstants.IMAGEPATH + "Camera/";
    }

    private void getImages() {
        // Scans every image on the device; the caller may be on the main thread, since the query
        // itself runs on a new worker.
        SKLog.d("【本地相册页面】", "获取本地图片列表");
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShortToast(getString(R.string.local_photo_no_external_storage));
            return;
        }
        // Dismissed by handleMessage, which runs for every message type, including SCAN_NULL.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                "加載中...", false, null);
        if (!SKTextUtil.isNull(mDatas)) {
            mDatas.clear();
        }
        // The placeholder goes in before the worker starts, so scanned paths are appended after
        // it.
        mDatas.add(String.valueOf(R.mipmap.photo_item0));
        if (!SKTextUtil.isNull(mGruopMap)) {
            mGruopMap.clear();
        }
        // Replacing the field marks any older worker as stale; its posted result will not match
        // and is discarded.
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final List<String> paths = new ArrayList<String>();
                final HashMap<String, List<String>> groups = new HashMap<String, List<String>>();
                try {
                    //读取设备上的图片
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = getContentResolver();
                    //按最新修改排序
                    Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA},
                            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                    // A null or empty cursor shows the empty layout and leaves mDatas holding only
                    // the placeholder.
                    if (mCursor == null) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                        return;
                    }
                    if (mCursor.getCount() == 0) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                        mCursor.close();
                        return;
                    }
                    try {
                        while (mCursor.moveToNext()) {
                            //获取图片的路径
                            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            paths.add(path);
                            //获取图片的父级文件名
                            String parentName = new File(path).getParentFile().getName();
                            if (!groups.containsKey(parentName)) {
                                List<String> childList = new ArrayList<String>();
                                childList.add(path);
                                groups.put(parentName, childList);
                            } else {
                                groups.get(parentName).add(path);
                            }
                        }
                    } finally {
                        mCursor.close();
                    }
                } catch (Exception e) {
                    // Any failure is only logged; execution continues and the rows read so far are
                    // still posted, so an error after three rows delivers those three paths as
                    // SCAN_OK.
                    SKLog.e(TAG);
                }
                // Captured so the main-thread runnable can tell whether this worker is still the
                // current scan.
                final Thread worker = Thread.currentThread();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (worker != thread) {
                            return;
                        }
                        // The shared fields are changed only inside this runnable, on the main
                        // thread, so the grid adapter never sees a half-filled list.
                        mDatas.addAll(paths);
                        mGruopMap.putAll(groups);
                        mHandler.sendEmptyMessage(SCAN_OK);
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void setListener() throws Exception {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly; position 0 is the camera placeholder.
                String path = mDatas.get(position);
                SKLog.d("path : " + path);
                // Matches the placeholder string added in getImages and in the folder filter.
                if (String.valueOf(R.mipmap.photo_item0).equals(path)) {
                    AndPermission.with(mActivity)
                            .runtime()
                            .permission(Permission.Group.CAMERA)
                            .rationale(new RuntimeRationale())
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    //用时间给图片命名，防止重复
                                    picName = DateFormat.format("yyyyMMdd_HHmmss",
                                            Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                    SKLog.d("【设置头像】", "打开相机");
                                    File file = new File(mCameraPath);
                                    // Creates the whole Camera directory chain if needed; the
                                    // result is not checked.
                                    file.mkdirs();
                                    String fileName = mCameraPath + picName;
                                    // With EXTRA_OUTPUT the camera writes the full image to this
                                    // file, which onActivityResult finds again via mCameraPath +
                                    // picName.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                            .fromFile(new File(fileName)));
                                    startActivityForResult(intent, RESULT_CAMERA);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    new PermissionUtil(mActivity).showSettingDialog(permissions, null);
                                }
                            })
                            .start();
                } else {
                    SKLog.d("【本地相册页面】", "跳转至本地相册图片展示页面");
                    // Skipped while no scan has completed, since mDatas2 is filled only on
                    // SCAN_OK.
                    if (!SKTextUtil.isNull(mDatas2)) {
                        Intent intent = new Intent(mActivity, IpfsShowActivity.class);
                        // Strips the placeholder so the list holds only photos, which is why the
                        // position is shifted by one: grid position 3 opens photo index 2.
                        mDatas2.remove(String.valueOf(R.mipmap.photo_item0));
                        ArrayList<ImageTime> fileInfo2 = new ArrayList<ImageTime>();
                        for (String data : mDatas2) {
                            ImageTime imageTime = new ImageTime();
                            imageTime.setFilePath(data);
                            fileInfo2.add(imageTime);
                        }
                        intent.putExtra("local_photo_position", position - 1);
                        Bundle bundle = new Bundle();
                        // The viewer receives ImageTime objects under "local_photo_photos", each
                        // carrying only a file path.
                        bundle.putSerializable("local_photo_photos", fileInfo2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    // UI线程更新图片数据
    private Handler mHandler = new Handler() {

        // The no-argument Handler binds to the main looper because the field is set while the
        // activity is constructed, so every branch may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Also runs for SCAN_OK sent by the folder filter, where no dialog was shown.
            SYSDiaLogUtils.dismissProgress();
            switch (msg.what) {
                case LOAD_IMAGES:
                    getImages();
                    break;
                case SCAN_OK:
                    if (mPhotoAdapter != null) {
                        mPhotoAdapter.setDatas(mDatas);
                        mDatas2.clear();
                        // The snapshot is taken whenever the grid changes, so the viewer always
                        // gets the list currently displayed, whether all images or one folder.
                        mDatas2.addAll(mDatas);
                    }
                    break;
                case SCAN_NULL:
                    // Once visible, onLocalTitleClick shows a toast instead of the folder popup.
                    mLlVedioEmpty.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // No ids are handled, so clicks routed here do nothing.
        switch (v.getId()) {
        default:
            break;
        }
    }

    public void onLocalTitleClick() {
        // The empty layout is the signal that no images were found; the folder popup is offered
        // only otherwise.
        if (mLlVedioEmpty.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(getString(R.string.current_have_no_local_image));
        } else {
            titleClick();
        }
    }

    //标题按钮点击事件
    private void titleClick() {
        // Ignores taps while the popup is open.
        if (isArrowDown) {
            onArrowUpClick();
        }
    }

    private void onArrowUpClick() {
        // Build must come first, since showPupUpWindow uses mPopupWindow.
        initPopupWindow();
        showPupUpWindow();
    }

    private void initPopupWindow() {
        // A new content view and popup are created on every open, so group data is always taken
        // from the current mGruopMap.
        View contentView = View.inflate(IpfsShareActivity.this, R.layout.dialog_local_photo, null);
        mListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        //设置显示数据
        mList = subGroupOfImage(mGruopMap);
        //根据图片相册组数，调整ListView高度
        ViewGroup.LayoutParams sublayoutParams = mListView.getLayoutParams();
        if (!SKTextUtil.isNull(mList)) {
            // Four or more folders get a fixed height so the list scrolls; three or fewer wrap
            // their content.
            if (mList.size() >= 4) {
                sublayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                sublayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(sublayoutParams);
            } else {
                sublayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                sublayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(sublayoutParams);
            }
        }

        if (!SKTextUtil.isNull(mList)) {
            mImageGroupAdapter = new ImageGroupAdapter(this);
            mListView.setAdapter(mImageGroupAdapter);
            mImageGroupAdapter.setDatas(mList);
        } else {
            // With no groups the empty layout is shown, but the popup is still built and then
            // shown with an empty list.
            mHandler.sendEmptyMessage(SCAN_NULL);
        }

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(contentView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, here transparent, is set so outside touches and back can dismiss
        // the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKLog.d("【本地相册页面】", "本地相册按组分类");
                // Stores the chosen row index; a full rescan from onResume resets it to 0.
                SKSharePerfance.getInstance().putInt("local_photo_toast_style", position);
                // Row 0 triggers a full rescan; other rows are offset by one into mList, so row 2
                // picks mList.get(1).
                if (position == 0) {
                    //默认了显示所有的相册
                    getImages();
                } else {
                    mDatas.clear();
                    mDatas.add(String.valueOf(R.mipmap.photo_item0));
                    // Replaces the grid with that folder's paths after the placeholder, using the
                    // map filled by the last scan.
                    mDatas.addAll(mGruopMap.get(mList.get(position - 1).getFolderName()));
                    // Routed through the handler so mDatas2 is re-synced and the viewer opens the
                    // filtered list.
                    mHandler.sendEmptyMessage(SCAN_OK);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    public void showPupUpWindow() {
        mTitleBar.setIvArrowResId(R.mipmap.main_up_gray_arrow);
        isArrowDown = false;
        // Adding 0.5 before the int cast truncates toward zero, e.g. getX 10.0 and offset 40 give
        // -29.5, then -29.
        int dx = (int) (mTitleBar.getX() - getResources().getDimensionPixelOffset(
                R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
        int dy = getResources().getDimensionPixelOffset(
                R.dimen.local_photo_classify_pupupwindow_y);
        mPopupWindow.showAsDropDown(mTitleBar, dx, dy);
        // Restores the down arrow and the flag so the next title tap opens the popup again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mTitleBar.setIvArrowResId(R.mipmap.title_bar_down_gray_arrow);
                isArrowDown = true;
            }
        });
    }

    /**
     * 组装分组列表的数据源，因为我们扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap并将数据组装成 List
     */
    private List<LocalImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        // Returns null for an empty map, which initPopupWindow treats as no groups. Each entry
        // becomes one bean with the folder name, its image count and its first, newest path as
        // cover. HashMap iteration order is unspecified, so folders appear in no defined order.
        SKLog.d("【本地相册页面】", "获取本地相册，分组列表");
        if (SKTextUtil.isNull(mGruopMap)) {
            return null;
        }
        List<LocalImageBean> list = new ArrayList<LocalImageBean>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            LocalImageBean mImageBean = new LocalImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            mImageBean.setTopImagePath(value.get(0));
            list.add(mImageBean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case RESULT_CAMERA:
            if (resultCode == RESULT_OK) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Recreates the Camera directory if it was removed while the camera was open.
                    File tempFile = new File(mCameraPath);
                    if (!tempFile.exists()) {
                        tempFile.mkdir();
                    }
                    String path = mCameraPath + picName;
                    File file = new File(path);
                    if (file.exists()) {
                        // Asks the media scanner to index the new file so later MediaStore scans
                        // include it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        // Puts the new photo at index 0, then drops the placeholder, so
                        // [placeholder, a, b] becomes [new, a, b] and position 0 points at the
                        // capture.
                        mDatas.add(0, path);
                        mDatas.remove(String.valueOf(R.mipmap.photo_item0));
                        Intent intent2 = new Intent(mActivity, IpfsShowActivity.class);
                        intent2.putExtra("local_photo_position", 0);
                        // The cast holds because mDatas is always the ArrayList from its field
                        // initializer; the grid is not refreshed here, and the scan on the next
                        // resume rebuilds it with the placeholder.
                        intent2.putStringArrayListExtra("local_photo_photos", (ArrayList<String>) mDatas);
                        startActivity(intent2);
                    } else {
                        ToastUtils.showShortToast(getString(R.string.obtain_photo_failure));
                    }
                } else {
                    return;
                }
            }
            break;
        // No handling exists for this request code; only RESULT_CAMERA is acted on.
        case RESULT_CUT:
            break;
        default:
            break;
        }
        // Called after the switch for every request code, except when storage is unmounted after a
        // successful capture, where the early return skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
