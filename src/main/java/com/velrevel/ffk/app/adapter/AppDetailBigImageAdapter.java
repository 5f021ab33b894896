package com.velrevel.ffk.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the full-screen screenshot dialog. Its pages are the views the caller has already
 * inflated and bound, one per image.
 */
public class AppDetailBigImageAdapter extends PagerAdapter {

	private List<View> mListViews;
	private List<String> images = new ArrayList<String>();

	public AppDetailBigImageAdapter(List<View> listViews) {
		this.mListViews = listViews == null ? new ArrayList<View>() : listViews;
	}

	public void setImages(List<String> images) {
		this.images.clear();
		if (images != null) {
			this.images.addAll(images);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
