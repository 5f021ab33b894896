/*
 * Shows a grid of photos given as file paths, sized to four square cells across the screen width.
 * setDatas copies the paths into the adapter's list, and getView loads each path from local
 * storage or shows a placeholder. The context is held through a weak reference, so the adapter
 * does not keep it alive by itself.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velrevel.ffk.R;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    /**
     * Weak reference to the context, read again on each bind for inflating, loading images and
     * reading the screen width.
     */
    private WeakReference<Context> mContextRef;
    private List<String> mDatas;

    public PhotoAdapter(Context context) {
        this.mContextRef = new WeakReference<>(context);
        this.mDatas = new ArrayList<>();
    }

    /**
     * A null argument is ignored; otherwise the paths replace the current ones and a redraw is
     * requested.
     */
    public void setDatas(List<String> datas){
        if (datas!=null){
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContextRef.get(), R.layout.holder_photo_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.mIcon = (CustormImageView) convertView.findViewById(R.id.holder_photo_item_icon);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String path = mDatas.get(position);
        // A path equal to the text form of the photo_item0 resource id marks a built-in cell,
        // which shows that resource instead of a file.
        if (String.valueOf(R.mipmap.photo_item0).equals(path)) {
            holder.mIcon.setImageResource(R.mipmap.photo_item0);
        } else {
            File mFile = new File(path);
            // Paths whose file is missing show the empty-photo image.
            if (mFile.exists()) {
                holder.mIcon.setImageLocalUrl(mContextRef.get(),path);
            } else {
                holder.mIcon.setImageResource(R.mipmap.empty_photo);
            }
        }

        // Cells are square at a quarter of the screen width minus four pixels; a 1080 pixel wide
        // screen gives 266 by 266.
        int width = mContextRef.get().getResources().getDisplayMetrics().widthPixels;
        int itemwidth = width / 4 - 4;
        int itemheight = itemwidth;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemwidth, itemheight);
        convertView.setLayoutParams(params);
        return convertView;
    }

    private class ViewHolder {
        CustormImageView mIcon;

    }
}
