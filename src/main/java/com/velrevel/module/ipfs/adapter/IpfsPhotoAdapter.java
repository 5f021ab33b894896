/*
 * Grid adapter that shows a list of image paths as square cells, each a quarter of the screen wide
 * minus 4 pixels. setDatas replaces the whole list and refreshes the grid. getView reuses cells
 * through a ViewHolder. An entry equal to the text form of the ipfs_photo_item0 resource id is
 * drawn from that local resource; any other entry is loaded as an image URL.
 */
package com.velrevel.module.ipfs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.dalnobex.library.R;

public class IpfsPhotoAdapter extends BaseAdapter {
    /**
     * Held weakly so the adapter does not keep the Context alive.
     */
    private WeakReference<Context> mContextRef;
    private List<String> mDatas;

    public IpfsPhotoAdapter(Context context) {
        mContextRef = new WeakReference<>(context);
        mDatas = new ArrayList<>();
    }

    public void setDatas(List<String> datas) {
        // A null list is ignored and leaves the current items in place.
        if (datas == null) {
            return;
        }
        if (!SKTextUtil.isNull(mDatas)) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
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
        // Comparing against the resource id as a string lets the list carry a local placeholder
        // image among the URL entries.
        if (String.valueOf(R.mipmap.ipfs_photo_item0).equals(path)) {
            holder.mIcon.setImageResource(R.mipmap.ipfs_photo_item0);
        } else {
            holder.mIcon.setImageHttpUrl(mContextRef.get(), path);
        }

        int ScreenW = mContextRef.get().getResources().getDisplayMetrics().widthPixels;
        // Four cells per row, with 4 pixels taken from each; for example, a 1080 px wide screen
        // gives 1080 / 4 - 4 = 266 px square cells.
        int ItemW = ScreenW / 4 - 4;
        int ItemH = ItemW;
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ItemW, ItemH);
        convertView.setLayoutParams(param);
        return convertView;
    }

    private class ViewHolder {
        CustormImageView mIcon;
    }
}
