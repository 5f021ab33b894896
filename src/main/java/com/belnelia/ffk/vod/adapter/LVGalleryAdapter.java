/*
 * Feeds a looping image gallery of recommended assets. getCount reports a huge count, and getView
 * maps each position back to a real asset with position % mSize, so scrolling never reaches an
 * end. Each cell is a full-width image view loaded from the asset's big image URL, or a default
 * image when that URL is missing.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class LVGalleryAdapter extends BaseAdapter {

	private Context context;
	private List<AssetSimple> imagesList = null;
	
	private int selectedIndex = Integer.MAX_VALUE / 2;
	
	/**
	 * Number of real assets; it is the modulus in getView and must be above zero before any row is
	 * built.
	 */
	private int mSize =  0;
	private CustormImageView [] cacheImages;
	
	public LVGalleryAdapter(Context context) {
		super();
		this.context = context;
		cacheImages = new CustormImageView[5];
	}
	
	public void setData(List<AssetSimple> imgs){
		this.imagesList = imgs ;
		if(this.imagesList != null){
			// mSize only changes for a non-null list; a null list instead leaves imagesList null,
			// which is enough for getCount to return 0.
			this.mSize = imagesList.size();
		}
	}
	
	private int direction = 0;
	
	public void setDirection(int direction){
		this.direction = direction ;
	}
	
	private void setImageSrc(CustormImageView img , String url){
		img.setImageHttpUrl(context, url);
		
	}
		
	// Effectively endless list so the gallery can scroll in a loop
	@Override
	public int getCount() {
		return (imagesList == null || mSize == 0) ? 0 :Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw looping position, not an asset; callers need position % mSize to find
		// the asset.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustormImageView item = (CustormImageView)convertView;
		// A new cell is built in code with full width and the recommand_height dimension as its
		// height; recycled cells keep those settings.
		if(convertView == null){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getWidth();
			item = new CustormImageView(context);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.recommand_height));
			item.setLayoutParams(lp);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		// Wraps the position onto the real list; for example, with 3 assets position 7 gives 7 % 3
		// = 1, the second asset.
		if(!SKTextUtil.isNull(imagesList.get(position % mSize).getBigImg()) && !SKTextUtil.isNull(imagesList.get(position % mSize).getBigImg())){
			
			item.setImageHttpUrl(context, imagesList.get(position % mSize).getBigImg());
		}else{
			item.setImageResource(R.mipmap.default_img_middle);
		}
		
		return item;
	}

}
