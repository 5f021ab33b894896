package com.velrevel.ffk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velrevel.util.log.SKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：下载网络图片、模糊处理、保存到SD卡
 */
public class ImageTools {

	/**
	 * 下载网络图片，失败返回null（需在子线程调用）
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			SKLog.e(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 把图片缩小后做一次盒式模糊，返回可做背景的Drawable
	 */
	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return null;
		}
		int w = Math.max(1, bitmap.getWidth() / 4);
		int h = Math.max(1, bitmap.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] src = new int[w * h];
		int[] dst = new int[w * h];
		small.getPixels(src, 0, w, 0, 0, w, h);
		int radius = 3;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					int yy = y + dy;
					if (yy < 0 || yy >= h) continue;
					for (int dx = -radius; dx <= radius; dx++) {
						int xx = x + dx;
						if (xx < 0 || xx >= w) continue;
						int c = src[yy * w + xx];
						a += (c >>> 24) & 0xff;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				dst[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		Bitmap out = Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(context.getResources(), out);
	}

	/**
	 * 把图片以PNG保存到 path 目录下的 photoName 文件，目录不存在时创建
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		if (photoBitmap == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File photoFile = new File(path, photoName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoFile);
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			SKLog.e(e.toString());
			photoFile.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					SKLog.e(e.toString());
				}
			}
		}
	}
}
