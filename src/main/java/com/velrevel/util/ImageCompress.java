package com.velrevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩：把本地图片缩小到限定尺寸并按质量压缩后存到应用目录的 compress/ 下(投屏前用)。
 */
public class ImageCompress {
    public static final String COMPRESS_DIR = "compress";

    /**
     * 压缩参数。
     */
    public static class CompressOptions {
        public static final int DEFAULT_WIDTH = 1280;
        public static final int DEFAULT_HEIGHT = 1280;

        public Uri uri;
        public int maxWidth = DEFAULT_WIDTH;
        public int maxHeight = DEFAULT_HEIGHT;
        /** 压缩质量 0-100 */
        public int quality = 80;
        public Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;
    }

    public static File getCompressDir() {
        return new File(FileUtils.getExternalStoragePath() + COMPRESS_DIR);
    }

    /**
     * 压缩 options.uri 指向的图片，存为 compress/imageName，返回保存后的路径；失败时返回原图路径。
     */
    public String compressFromUri(Context context, CompressOptions options, String imageName) {
        String srcPath = options.uri == null ? null : options.uri.getPath();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, options.uri, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= options.maxWidth
                    || bounds.outHeight / (sample * 2) >= options.maxHeight) {
                sample *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sample;
            bitmap = decode(context, options.uri, decodeOptions);
            if (bitmap == null) {
                return srcPath;
            }
            File dir = getCompressDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, imageName);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(options.imgFormat, options.quality, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            SKLog.e(e);
            return srcPath;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath(), opts);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 删除 compress/ 下保存超过 days 天的图片。
     */
    public static void removeImageFileByDate(int days) {
        File dir = getCompressDir();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (File f : files) {
            if (f.isFile() && f.lastModified() < limit) {
                f.delete();
            }
        }
    }
}
