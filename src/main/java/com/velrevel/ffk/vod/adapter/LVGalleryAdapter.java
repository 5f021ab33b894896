/*
 * Feeds a Gallery with banner images that appear to scroll endlessly. getCount reports
 * Integer.MAX_VALUE once data is present, and each position is folded back onto the real list with
 * position % mSize. For example, with 5 assets, position 1073741823 maps to index 3.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velrevel.ffk.R;
import com.velrevel.transport.iepg.dto.AssetSimple;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.List;

public class LVGalleryAdapter extends BaseAdapter{
	
	private Context context;
	private List<AssetSimple> imagesList = null;
	/**
	 * Half of Integer.MAX_VALUE (1073741823), a starting index that leaves room to scroll either
	 * way.
	 */
	private int selectedIndex = Integer.MAX_VALUE/2;
	/**
	 * Updated only for a non-null list, so it is the divisor for the modulo in getView.
	 */
	private int mSize = 0;
	private CustormImageView[] cacheImages = new CustormImageView[5];
	private int direction = 0;
	
	public LVGalleryAdapter(Context context){
		this.context = context;
	}
	/**
	 * Keeps the caller's list by reference and does not notify, so the caller must refresh the
	 * Gallery.
	 */
	public void setData(List<AssetSimple> list) {
		this.imagesList = list;
		if(list != null){
			mSize = list.size();
		}
	}
	
	public void setDirection(int direction){
		this.direction = direction;
	}


    @SuppressWarnings("deprecation")
	private void setImageSrc(final CustormImageView img, String url) {
			img.setImageHttpUrl(context, url, R.mipmap.default_img_big);
	}
	@Override
	public int getCount() {
		// Zero when there is no list or it is empty, which also keeps getView from dividing by a
		// zero mSize.
		return (imagesList == null ||  mSize == 0) ? 0 : Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than the asset; callers must apply the modulo
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New image views fill the width, take their height from a dimension resource, and are
		// center-cropped.
		if(convertView == null){
			  WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			  int width = wm.getDefaultDisplay().getWidth();  
			  convertView = new CustormImageView(context);  
			  Gallery.LayoutParams lp = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					  	context.getResources().getDimensionPixelOffset(R.dimen.recommand_height));
			  convertView.setLayoutParams(lp); 
			((CustormImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// An item without a big image shows the local default; otherwise the URL is loaded with
		// the same default as placeholder.
		if (SKTextUtil.isNull(imagesList.get(position%mSize).getBigImg()) && SKTextUtil.isNull(imagesList.get(position%mSize).getBigImg())) {
			((CustormImageView)convertView).setImageResource(R.mipmap.default_img_big);
		}else {
			((CustormImageView)convertView).setImageHttpUrl(context, imagesList.get(position%mSize).getBigImg(), R.mipmap.default_img_big);
		}
		return convertView;
	}

}
