/*
 * Shows an app's screenshot URLs in a RecyclerView and, on a tap, opens a full-screen Dialog that
 * pages through the same URLs with a row of dot indicators. Images load through a Volley
 * ImageLoader built on one static RequestQueue and this adapter's BitmapCache, so the dialog's
 * bitmaps for URLs the row already loaded can come from the cache. oldIndex is shared state: the
 * tapped position sets it, the dialog opens on that page, and each page change moves the selected
 * dot and updates it.
 */
package com.velrevel.ffk.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class AppDetailAdapter extends RecyclerView.Adapter<AppDetailAdapter.MyHolder> {
	private List<String> images = new ArrayList<>();
	private Context mContext;
	private int oldIndex = 0;

	private ImageLoader mImageLoader;

	private static RequestQueue sQueue;

	public AppDetailAdapter(Context context) {
		this.mContext = context;
		// All adapters share one Volley queue; each adapter builds its own bitmap cache.
		if (sQueue == null) {
			// The application context is used so the static queue does not hold on to the first
			// adapter's Context.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mImageLoader = new ImageLoader(sQueue, new BitmapCache());
	}

	public void setImages(String[] images) {
		// A null array keeps the current images but still notifies.
		if (images != null) {
			this.images.clear();
			for (String image : images) {
				this.images.add(image);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.app_detail_image_item, viewGroup, false);
		MyHolder holder = new MyHolder(view);
		holder.mIvApp = (ImageView) view.findViewById(R.id.app_detail_item_image);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mIvApp.getLayoutParams();
		// The inflated margins are saved because holders are recycled: a holder once bound at
		// position 0 would otherwise keep the 12dp margins when reused for a later position.
		holder.mMarginLeft = params.leftMargin;
		holder.mMarginTop = params.topMargin;
		holder.mMarginRight = params.rightMargin;
		holder.mMarginBottom = params.bottomMargin;
		return holder;
	}

	@Override
	public void onBindViewHolder(MyHolder myHolder, final int position) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(myHolder.mIvApp,
				R.mipmap.default_img_middle, R.mipmap.default_img_middle);
		// The placeholder drawable is shown while loading and also on error.
		mImageLoader.get(images.get(position), listener);

		// Only position 0 gets the 12dp side margins here; other positions get back the margins the
		// item was inflated with.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.mIvApp.getLayoutParams();
		if (position == 0) {
			layoutParams.setMargins(UIUtils.dip2px(mContext, 12), 0, UIUtils.dip2px(mContext, 12), 0);
		} else {
			layoutParams.setMargins(myHolder.mMarginLeft, myHolder.mMarginTop, myHolder.mMarginRight,
					myHolder.mMarginBottom);
		}

		myHolder.mIvApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Recording the tapped position before building the dialog lets it open on that
				// page and select the matching dot.
				oldIndex = position;
				showDetailImageDialog(mContext);
			}
		});
	}

	@Override
	public int getItemCount() {
		return SKTextUtil.isNull(images) ? 0 : images.size();
	}

	private void showDetailImageDialog(Context context) {
		ViewPager mImagePagerDialog;
		LinearLayout mPageViewLayoutDialog;
		AppDetailBigImageAdapter mAdapter;
		List<View> listViews = new ArrayList<View>();
		final List<ImageView> mListsImageDialog = new ArrayList<ImageView>();
		final Dialog dialog = new Dialog(context, R.style.APP_Dialog_detail);
		dialog.setContentView(R.layout.app_detail_image_view_layout);
		dialog.setCancelable(true);
		LayoutInflater mInflater = dialog.getLayoutInflater();
		View view;
		// One big-image page is built per URL, and tapping any page closes the dialog.
		for (int i = 0; i < images.size(); i++) {
			view = mInflater.inflate(R.layout.app_detail_big_image_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.app_detail_item_image);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.default_img_middle,
					R.mipmap.default_img_middle);
			mImageLoader.get(images.get(i), listener);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			listViews.add(view);
		}
		mImagePagerDialog = (ViewPager) dialog.findViewById(R.id.app_detail_viewpager);
		mAdapter = new AppDetailBigImageAdapter(listViews);
		mAdapter.setImages(images);
		mImagePagerDialog.setAdapter(mAdapter);
		mPageViewLayoutDialog = (LinearLayout) dialog.findViewById(R.id.app_detail_viewpager_index_layout);
		// One dot per image, so dot indexes and page indexes match.
		int nCount = getItemCount();
		initPageViewIndex(dialog.getContext(), mPageViewLayoutDialog, nCount, mListsImageDialog);
		mImagePagerDialog.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				setListsImageSelect(mListsImageDialog, i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// For example, tapping the third of four screenshots sets oldIndex to 2, so dot 2 is
		// selected and the pager opens on page 2. Swiping to page 3 clears dot 2, selects dot 3
		// and sets oldIndex to 3.
		mImagePagerDialog.setCurrentItem(oldIndex);
		dialog.show();
	}

	/**
	 * @return void
	 * @info 圆点索引初始化
	 */
	private void initPageViewIndex(Context context, LinearLayout view, int count, List<ImageView> images) {
		if (count > 0) {
			ImageView imageView;
			for (int i = 0; i < count; i++) {
				imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.app_detial_cycle_back_shape_selector);
				view.addView(imageView);
				images.add(imageView);
			}
			// Here index and oldIndex are equal, so this just marks the starting dot as selected.
			setListsImageSelect(images, oldIndex);
		}
	}

	/**
	 * @return void
	 * @params index 代表当前页面
	 * @info 圆点索引页图片设置
	 */
	private void setListsImageSelect(List<ImageView> images, int index) {
		// Both indexes are bounds-checked; if either is out of range, nothing changes and oldIndex
		// is kept.
		if (index < images.size() && oldIndex < images.size()) {
			images.get(oldIndex).setSelected(false);
			images.get(index).setSelected(true);
			oldIndex = index;
		}
	}

	class MyHolder extends RecyclerView.ViewHolder {
		private ImageView mIvApp;
		private int mMarginLeft;
		private int mMarginTop;
		private int mMarginRight;
		private int mMarginBottom;

		public MyHolder(View itemView) {
			super(itemView);
		}
	}

	public class BitmapCache implements ImageLoader.ImageCache {

		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The limit is in bytes because sizeOf returns each bitmap's byte count. A 1080x1920
			// ARGB_8888 bitmap has 4320 row bytes, and 4320 x 1920 = 8,294,400, so only one such
			// image fits; adding another evicts the least recently used.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}

			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}
}
