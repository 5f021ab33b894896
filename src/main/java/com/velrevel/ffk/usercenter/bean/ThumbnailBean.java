/*
 * Groups a decoded Bitmap, the custom image view meant to show it, and the source URI string, so a
 * loaded thumbnail stays paired with its target view and its origin.
 */
package com.velrevel.ffk.usercenter.bean;

import android.graphics.Bitmap;

import com.velrevel.util.CustormImageView;

public class ThumbnailBean {
	private Bitmap bitmap;
	private CustormImageView icon;
	private String bitmapUri;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public CustormImageView getIcon() {
		return icon;
	}

	public void setIcon(CustormImageView icon) {
		this.icon = icon;
	}

	public String getBitmapUri() {
		return bitmapUri;
	}

	public void setBitmapUri(String bitmapUri) {
		this.bitmapUri = bitmapUri;
	}
}
