package com.velrevel.ffk.discover.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 网页上传图片用：从相册选图、拍照，以及取回所选图片的本地路径。
 */
public class ImageUtil {

    private static final String IMAGE_DIR = "wk" + File.separator + "image";

    /** 最近一次拍照保存的文件路径 */
    private static String sCapturePath;

    /**
     * 图片保存目录
     */
    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + IMAGE_DIR;
    }

    /**
     * 从相册选择图片
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 拍照，照片以原图保存到图片目录
     */
    public static Intent takeBigPicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(getDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sCapturePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(sCapturePath)));
        return intent;
    }

    /**
     * 取回图片路径：拍照返回保存的文件，相册返回所选图片的文件路径
     *
     * @param sourceIntent 发起选择时用的 Intent
     * @param data         返回结果
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            return sCapturePath;
        }
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
