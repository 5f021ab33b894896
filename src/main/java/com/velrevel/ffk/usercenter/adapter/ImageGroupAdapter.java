/*
 * Lists local photo folders for a picker, with an extra first row that stands for all images
 * together. Rows after the first map to list index position minus one, so getCount is the folder
 * count plus one and getItem returns null for the first row. On every bind the highlighted row is
 * read from a shared preference and compared with the row position.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.bean.LocalImageBean;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGroupAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    private List<LocalImageBean> mList;

    @Override
    public int getCount() {
        // There is always at least one row; three folders give four rows.
        return SKTextUtil.isNull(mList) ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return SKTextUtil.isNull(mList) || position == 0 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageGroupAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<LocalImageBean>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument leaves the folders unchanged; otherwise the list is replaced and a redraw is
     * requested.
     */
    public void setDatas(List<LocalImageBean> list) {
        if (list != null) {
            if (!SKTextUtil.isNull(mList)) {
                mList.clear();
            }
            mList.addAll(list);

            notifyDataSetChanged();
        }
    }

    class ItemViewHolder {
        CustormImageView ivIcon;
        TextView tvTitle;
        TextView tvCount;
        ImageView ivIsSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ItemViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_local_photo_dialog, null);
            holder = new ItemViewHolder();
            convertView.setTag(holder);
            holder.ivIcon = (CustormImageView) convertView.findViewById(R.id.iad_icon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.iad_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.iad_count);
            holder.ivIsSelected = (ImageView) convertView.findViewById(R.id.iad_selected);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // The all-images row uses the cover path of the first folder and sums the counts of every
        // folder, so folders of 10 and 5 images show 15.
        if (position == 0) {
            LocalImageBean mImageBean = mList.get(0);

            String path = mImageBean.getTopImagePath();
            holder.tvTitle.setText(mContext.getString(R.string.self_image_all));
            int count = 0;
            for (LocalImageBean localImageBean : mList) {
                count += localImageBean.getImageCounts();
            }

            holder.tvCount.setText(Integer.toString(count));
            // When the cover file does not exist a bundled image is shown instead of loading the
            // path.
            File file = new File(path);
            if (!file.exists()) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageLocalUrl(mContext,path);
            }
        }else {
            LocalImageBean mImageBean = mList.get(position-1);

            String path = mImageBean.getTopImagePath();
            holder.tvTitle.setText(mImageBean.getFolderName());
            holder.tvCount.setText(Integer.toString(mImageBean.getImageCounts()));

            File file = new File(path);
            if (!file.exists()) {
                holder.ivIcon.setImageResource(R.mipmap.local_photo_top);
            } else {
                holder.ivIcon.setImageLocalUrl(mContext,path);
            }
        }
        // The stored value is a row position with default 0, so with no saved choice the
        // all-images row shows the tick.
        int style = SKSharePerfance.getInstance().getInt("local_photo_toast_style", 0);
        holder.ivIsSelected.setVisibility(style == position ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
