package com.velrevel.module.ipfs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velrevel.module.ipfs.util.ImageTime;
import com.velrevel.util.CustormImageView;
import com.velrevel.wk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Square thumbnails of the shared IPFS images, four to a row. The list given is used as it is
 * (not copied), so a caller may refill it and call setData with the same list.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageTime> mDatas;

    public ImageAdapter(Context context, ArrayList<ImageTime> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<ImageTime>();
    }

    public void setData(List<ImageTime> datas) {
        mDatas = datas != null ? datas : new ArrayList<ImageTime>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustormImageView icon;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.holder_photo_item, null);
            icon = (CustormImageView) convertView.findViewById(R.id.holder_photo_item_icon);
            convertView.setTag(icon);
        } else {
            icon = (CustormImageView) convertView.getTag();
        }
        ImageTime item = mDatas.get(position);
        String path = item.getThumbPath() != null ? item.getThumbPath() : item.getFilePath();
        if (String.valueOf(R.mipmap.photo_item0).equals(path)) {
            icon.setImageResource(R.mipmap.photo_item0);
        } else {
            icon.setImageHttpUrl(mContext, path);
        }
        int itemW = mContext.getResources().getDisplayMetrics().widthPixels / 4 - 4;
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemW, itemW));
        return convertView;
    }
}
