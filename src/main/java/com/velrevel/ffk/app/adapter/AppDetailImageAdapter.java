/*
 * Pages an app's screenshot URLs inline, loading each through CustormImageView. On a tap it opens
 * a full-screen Dialog whose ViewPager, backed by AppDetailBigImageAdapter, shows the same URLs
 * with one dot indicator per image. oldIndex ties the two together: the tapped page sets it, the
 * dialog starts on that page with its dot selected, and each page change moves the selection and
 * stores the new index.
 */
package com.velrevel.ffk.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppDetailImageAdapter extends PagerAdapter {
	private Context mContext;
	private int oldIndex = 0;
	private List<String> images = new ArrayList<>();

	public AppDetailImageAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Returns the live list, so callers see and can change the adapter's data.
	 */
	public List<String> getImages() {
		return this.images;
	}

	public void setImages(String[] images) {
		// URLs are appended without clearing, so calling this twice keeps both sets; a null array
		// adds nothing but still notifies.
		if (images != null) {
			for (String image : images) {
				this.images.add(image);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(images) ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as the key, so matching is plain equality
		// with the view.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.app_detail_image_item, container,
				false);
		CustormImageView image = (CustormImageView) view.findViewById(R.id.app_detail_item_image);
		// 查找到预览的大图标
		image.setImageHttpUrl(mContext, images.get(position), R.mipmap.default_img_middle);
		final Context context = container.getContext();
		final int nPosition = position;
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Storing the position first makes the dialog open on the tapped page.
				oldIndex = nPosition;
				showDetailImageDialog(context);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the View that instantiateItem returned as the key.
		container.removeView((View) object);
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
		// Each page loads its URL with the large default image, and tapping a page closes the
		// dialog.
		for (int i = 0; i < images.size(); i++) {
			view = mInflater.inflate(R.layout.app_detail_big_image_item, null);
			CustormImageView image = (CustormImageView) view.findViewById(R.id.app_detail_item_image);
			image.setImageHttpUrl(mContext, images.get(i), R.mipmap.default_img_big);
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
		// getCount follows images.size(), so the dot count equals the page count.
		int nCount = getCount();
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
		// For example, with three images and a tap on page 1, dot 1 is selected and the pager
		// opens on page 1; swiping to page 0 then clears dot 1 and selects dot 0.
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
			setListsImageSelect(images, oldIndex);
		}
	}

	/**
	 * @return void
	 * @params index 代表当前页面
	 * @info 圆点索引页图片设置
	 */
	private void setListsImageSelect(List<ImageView> images, int index) {
		// An index past the end of the dot list leaves both the selection and oldIndex unchanged.
		if (index < images.size() && oldIndex < images.size()) {
			images.get(oldIndex).setSelected(false);
			images.get(index).setSelected(true);
			oldIndex = index;
		}
	}
}
