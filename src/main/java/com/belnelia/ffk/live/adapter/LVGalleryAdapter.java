/*
 * Supplies image views for a live-program gallery that scrolls without end. getCount reports
 * Integer.MAX_VALUE whenever data is present, and getView folds each position back onto the list,
 * showing the item's first logo URL or a default image. setData must run before the gallery asks
 * for views, because mSize is captured there. initCacheImage pushes logo URLs into up to five
 * cached image views around a given index.
 */
package com.belnelia.ffk.live.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

public class LVGalleryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null means no data, so getCount returns 0 and the gallery requests no rows.
     */
    private ArrayList<LiveProgramsRelate> imagesList = null;
    private int selectedIndex = Integer.MAX_VALUE / 2;

    /**
     * Captured in setData and kept at its previous value when setData gets null; that is harmless
     * because getCount also checks imagesList.
     */
    private int mSize = 0;

    //缓存view 5个
    private CustormImageView[] cacheImages = new CustormImageView[5];

    //滑动方向 默认0
    private int direction = 0;

    public LVGalleryAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Does not notify observers, so a gallery already showing must be refreshed by the caller.
     */
    public void setData(ArrayList<LiveProgramsRelate> imagesList) {
        this.imagesList = imagesList;
        if (imagesList != null) {
            mSize = imagesList.size();
        }
    }

    /**
     * 设置滑动方向
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }


    private void setImageSrc(CustormImageView img, String u) {
        img.setImageHttpUrl(u);
    }

    /**
     * 初始缓存
     */
    public void initCacheImage(int index) {

        if (imagesList != null && mSize > 0) {
            // Walks a five-wide window centred on index and maps item i to slot i - index + 2:
            // index 10 touches items 8..12 in slots 0..4, while index 0 skips -2 and -1 and fills
            // only slots 2..4.
            for (int i = index - 2; i <= index + 2; i++) {

                if (i < 0 || i >= mSize) {
                    continue;
                }

                LiveProgramsRelate vi = imagesList.get(i);
                CustormImageView cached = cacheImages[i - index + 2];
                // Only slots that already hold a view are updated, and only when the item has a
                // non-empty first logo.
                if (cached != null && vi != null && !SKTextUtil.isNull(vi.getLogos()) && !SKTextUtil.isNull(vi.getLogos().get(0))) {
                    setImageSrc(cached, vi.getLogos().get(0));
                }
            }
        }
    }

    private int getDrawableByName(String aName) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int resID = context.getResources().getIdentifier(aName, "drawable", appInfo.packageName);
        return resID;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes the gallery appear endless; getView maps each position back onto
        // the real list.
        return (imagesList != null && mSize != 0) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // The raw position is returned because positions run far past the list size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.channel_related_app_galley_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageview = (CustormImageView) convertView.findViewById(R.id.related_app_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position % mSize picks the real item, so position 7 with 3 items shows item 1. Without a
        // usable first logo the default image is set, so a recycled view does not keep an old
        // picture.
        if (SKTextUtil.isNull(imagesList.get(position % mSize).getLogos()) || SKTextUtil.isNull(imagesList.get(position % mSize).getLogos().get(0))) {
            viewHolder.imageview.setImageResource(R.mipmap.default_img_big);
        } else {
            viewHolder.imageview.setImageHttpUrl(imagesList.get(position % mSize).getLogos().get(0));
        }
        return convertView;
    }

    static class ViewHolder {
        public CustormImageView imageview;
    }
}
