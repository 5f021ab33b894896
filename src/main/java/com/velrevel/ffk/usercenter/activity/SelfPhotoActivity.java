/*
 * Lets the signed-in user pick a new avatar, either from a grid of device photos or from a new
 * camera shot, crop it square, and upload it. The grid's list starts with one camera tile,
 * followed by MediaStore image paths that are loaded once storage permission is granted in
 * onResume. Tapping the camera tile stores a timestamped file name in picName and starts the
 * camera. The camera result or a tapped photo goes to the system crop screen. The cropped bitmap
 * is saved under a per-user path, and that same path is uploaded.
 */
package com.velrevel.ffk.usercenter.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.utils.ImageTools;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserUploadHeadPicParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.FileUtils;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.util.permission.PermissionUtil;
import com.velrevel.util.permission.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 拍照页面
 *
 */
public class SelfPhotoActivity extends BaseActivity {
    private FrameLayout mRlLink;
    /**
     * Each cell is sized in PhotoAdapter.getView as a square whose side comes from the screen
     * width.
     */
    private GridView	   mGridView;
    private PhotoAdapter   mAdapter;
    /**
     * The PhotoAdapter constructor creates this list, so it exists only once initView has built
     * the adapter. Index 0 always holds the camera tile's resource id as a string, and that string
     * is the marker compared in getView and onItemClick.
     */
    List<String>		   mDatas;
    /**
     * Set in setPicToView just before dopostUpHead runs, which reads its name and ticket.
     */
    private User		   mUser;
    //拍照相关
    private static final int RESULT_CAMERA	  	= 0x02;//拍照
    private static final int RESULT_CUT = 0x03;//裁剪图片

    /**
     * Assigned in initView and combined with picName to give the camera output path.
     */
    private String mCameraPath;
    private Bitmap mBitmap = null;
    /**
     * Holds the camera output file name between starting the camera and reading the result.
     */
    private String picName;
    /**
     * Starts true so the first onResume always requests storage access; the denial callback clears
     * it so the settings dialog is shown only once.
     */
    private	  boolean isPromissedStored = true;//写入sdcard的权限标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);
        // Restores picName when the activity is recreated, so the camera result can still locate
        // the file it wrote.
        if (savedInstanceState != null) {
            picName = savedInstanceState.getString("picName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera output name survives if the system destroys this activity while the
        // camera app is in front.
        outState.putString("picName", picName);
    }

    @Override
    protected void initView() throws Exception {
        mGridView = (GridView) findViewById(R.id.self_photo_gridview);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
        mRlLink.setVisibility(View.GONE);

        // Photos taken here go under UserConstants.IMAGEPATH in a "Camera/" subfolder.
        mCameraPath  = UserConstants.IMAGEPATH + "Camera/";

        mAdapter = new PhotoAdapter();
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new ShowItemImageOnClickListener());
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setTvTitleText(getString(R.string.self_photo));
        mTitleBar.setIvArrowVisible(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
       //检查权限，提出申请，授予权限直接执行，如果用户拒绝授予权限，弹出dialog，提示如果想去设置中开启
      //检查是否挂载sdcard且存储权限是否打开
        if(FileUtils.isSDCardAvailable() && (isPromissedStored || AndPermission.hasPermissions(mActivity, Permission.Group.STORAGE))){
            try {
                AndPermission.with(mActivity).runtime().permission(Permission.Group.STORAGE)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Runs on every grant, so each resume reloads the list;
                                // initImageData clears it first to avoid duplicate entries.
                                initImageData();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                //只提示一次
                                if (isPromissedStored) {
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
    }

    @Override
    protected void initData() throws Exception {

    }

    /**
     * 初始化图片数据
     */
    private void initImageData() {

        try {
            //重新加载时只保留拍照项，避免重复添加
            mDatas.clear();
            mDatas.add(String.valueOf(R.mipmap.photo_item0));
            //查找系统的图片
            ContentResolver mContentResolver =  this.getContentResolver();
            // Only the id and file path columns are read; sorting by DATE_ADDED descending puts
            // the newest images right after the camera tile.
            Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
            }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (mCursor.moveToNext()){
                String path=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no file path are skipped so getView never builds a File from null.
                if (path == null) {
                    continue;
                }
                Log.i("path : ",path);
                mDatas .add(path);
            }
            mAdapter.notifyDataSetChanged();
            mCursor.close();

        }catch (Exception e){
            SKLog.e(e);
        }
    }

    @Override
    protected void setListener() throws Exception {
    }
//******************************************************下面是设置头像和调用相机相关的内容******************************************************//
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CAMERA://照相返回
                // A cancelled camera does nothing here. The same path built in onItemClick is
                // rebuilt from mCameraPath and picName to find the photo.
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //实例化保存图片的SD卡路径
                        File mFile = new File(mCameraPath);
                        //创建存放相机图片的目录
                        if (!mFile.exists()) {
                            mFile.mkdir();
                        }
                        //得到拍摄的照片
                        String camerapath  = mCameraPath + picName;
                        mFile = new File(camerapath);

                        // The camera only reports success, so the file itself is checked. If it
                        // exists, a media scan broadcast makes it appear in the gallery, and the
                        // file is then sent to the crop screen.
                        if (mFile.exists()) {
                            ///扫描文件，可以直接在本地图库中找到刚拍的照片
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(mFile);
                            intent.setData(uri);
                            SelfPhotoActivity.this.sendBroadcast(intent);

                            startPhotoZoom(uri);
                        }else {
                            ToastUtils.showShortToast(getString(R.string.obtain_photo_failure));
                        }
                    } else {
                        // When storage is not mounted, this returns before the superclass call at
                        // the end of the method.
                        return;
                    }
                }
                break;
            case RESULT_CUT://裁剪返回
                // The crop result is handled whenever data is present; resultCode is not checked
                // in this case.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用系统裁剪功能
     */
    public void startPhotoZoom(Uri uri) {
        SKLog.d("【设置头像】", "截取选中图片");
        // Uses the crop intent action with a square 1:1 aspect and a 150 by 150 output. Because
        // "return-data" is set, the crop screen returns the bitmap in the result extras rather
        // than writing a file; setPicToView reads it from there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");//URI 所操作的数据，type所期望获得的数据
        //设置裁剪
        intent.putExtra("crop", "true");
        //宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        //是否返回数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_CUT);
    }

    /**
     *从剪切后的图片中获取到缩略图。并设置头像
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // The key "data" matches the "return-data" request in startPhotoZoom. A missing bitmap
            // stops here with a toast.
            Bitmap photo = bundle.getParcelable("data");//data是返回的字段
            if (photo==null){
                ToastUtils.showShortToast(getString(R.string.read_head_icon_failure));
                return;
            }
            // When no user is logged in, the cropped image is dropped without saving or uploading.
            if (Session.getInstance().isLogined()){
                mUser = Session.getInstance().getUserInfo();
                //保存到本地。
                ImageTools.savePhotoToSDCard(photo, UserConstants.IMAGEPATH + "headImage/",
                        mUser.getName() + "_head.SK");
                dopostUpHead();
            }
        }
    }

    /**
     * 上传头像
     */
    public void dopostUpHead() {
        // The blocking progress dialog is dismissed in both onComplete and onError.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
        UserUploadHeadPicParameters parameters = new UserUploadHeadPicParameters();
        // Uploads the file that setPicToView just saved, so this method relies on mUser already
        // being set there.
        parameters.setHeadPic(UserConstants.IMAGEPATH + "headImage/"
                + mUser.getName() + "_head.SK");

        parameters.setTicket(mUser.getTicket());

        SKUserCenterAgent.getInstance().user_uploadHeadPic(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                SYSDiaLogUtils.dismissProgress();
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                // On success only the returned head picture URL is copied into the cached user.
                // That user is then stored back into the Session, and the screen closes. Any other
                // failure leaves the screen open with an error toast.
                if (bol) {
                    UsertJson mJson = (UsertJson) jsonBean;
                    User user = mJson.getResult();
                    mUser.setHeadPicUrl(user.getHeadPicUrl());
                    SKLog.d("mUser:" + mUser.getHeadPicUrl());
                    Session.getInstance().setUserInfo(mUser);
                    ToastUtils.showShortToast(getString(R.string.upload_success));
                    SelfPhotoActivity.this.finish();
                } else {
                    ToastUtils.showShortToast(getString(R.string.upload_fail));
                }
            }

            @Override
            public void onError(SKError error) {
                SYSDiaLogUtils.dismissProgress();
                ToastUtils.showShortToast(getString(R.string.upload_fail));
                SKLog.e(error.getRetInfo());
            }
        });

    }
//******************************************************下面是对内容的设置和封装******************************************************//

    private class PhotoAdapter extends BaseAdapter{

        public PhotoAdapter(){
            // Seeds the shared list with the camera marker, so the grid shows the camera tile even
            // before storage permission is granted.
            mDatas = new ArrayList<String >();
            mDatas.add(String.valueOf(R.mipmap.photo_item0));
        }

        @Override
        public int getCount() {
            // The null checks guard against mDatas being unset; in normal use the constructor has
            // already created it.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated only when no recycled view is supplied; its ViewHolder is
            // kept in the tag so later binds skip findViewById.
            if(convertView == null){
                convertView = View.inflate(mActivity, R.layout.headview_photo, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.mIcon = (CustormImageView)convertView.findViewById(R.id.photo_item_icon);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            String path = mDatas.get(position);
            // The marker string selects the camera icon. Any other entry is treated as a file
            // path, and a file that no longer exists shows a placeholder icon instead.
            if( String.valueOf(R.mipmap.photo_item0).equals(path)){
                holder.mIcon.setImageResource(R.mipmap.photo_item0);
            }else {
                File mFile = new File(path);

                if(mFile.exists()){
                    holder.mIcon.setImageLocalUrl(mActivity, path);
                }else{
                    holder.mIcon.setImageResource(R.mipmap.local_photo_top);
                }
            }

            //----------------------------------------------------
            //设置绑定每个条目图片的高度
            //----------------------------------------------------
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int itemViewOnWidthPixels =  getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_item_width);
            // The horizontal space left after five item widths is split four ways. For example,
            // with a 1080 px screen and a 20 px dimension, (1080 - 100) / 4 is integer division
            // giving 245. Adding 0.5 and casting then keeps 245, so each cell is 245 by 245 px.
            int imageViewOnWidthPixelsWithPadding = (int) ((widthPixels - itemViewOnWidthPixels*5)/4+0.5);

            int imageViewOnHeightPixelsWithPadding = imageViewOnWidthPixelsWithPadding;

            AbsListView.LayoutParams  mLayoutParams = new AbsListView.LayoutParams(imageViewOnWidthPixelsWithPadding ,
                    imageViewOnHeightPixelsWithPadding );
            convertView.setLayoutParams(mLayoutParams);

            return convertView;
        }
    }

    //列表项的视图缓存
    private class ViewHolder{
        CustormImageView mIcon;
    }

     /*
      * gridview 中的一条被点击的时候
      */
    private class ShowItemImageOnClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final String path = mDatas.get(position);
            SKLog.d("path : " + path);
            // Position 0's marker means the camera tile; any other entry is an image path.
            if(String.valueOf(R.mipmap.photo_item0).equals(path))//点击的是拍照，就先申请权限，再执行具体操作
            {
                // Camera permission is requested on each tap, and unlike storage, a denial shows
                // the settings dialog every time.
                AndPermission.with(mActivity).runtime().permission(Permission.Group.CAMERA)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                //调用系统相机
                                picName = DateFormat.format("yyyyMMdd_hhmmss",
                                        Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                SKLog.d("【设置头像】", "打开相机");
                                File mFile = new File(mCameraPath);
                                // mkdirs also creates missing parent folders, so the output path
                                // exists before the camera writes to it.
                                mFile.mkdirs();
                                String fileName = mCameraPath + picName;//照片命名
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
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
            }else{//点击的是一个图片，就直接进入处理图片的流程
                SKLog.d("【设置头像】", "直接选中一张图片");
                // A gallery image skips the camera step and goes straight to cropping through a
                // file URI.
                File temp = new File(path);
                Uri uri = Uri.fromFile(temp);
                startPhotoZoom(uri);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mBitmap != null){
            mBitmap.recycle();
        }
    }
}
