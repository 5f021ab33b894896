/*
 * Supplies a ListView with one row per third-party account entry, each showing the entry's icon,
 * its type name and a bound or unbound label. Rows are fed through setDatas, which replaces the
 * whole backing list and then notifies the view. getView reuses recycled rows through a ViewHolder
 * kept as the row's tag.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.bean.ThirdLoginBean;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号绑定适配器
 */
public class ThirdBindAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Created empty in the constructor and refilled in place by setDatas, so the reference itself
     * is never reassigned.
     */
    private List<ThirdLoginBean> mDatas;

    public ThirdBindAdapter(Activity context) {
        mContext = context;
        mDatas = new ArrayList<ThirdLoginBean>();
    }

    public void setDatas(List<ThirdLoginBean> list) {
        // A list that SKTextUtil.isNull flags is ignored entirely, so the rows already on screen
        // stay as they were.
        if(!SKTextUtil.isNull(list)) {
            if(!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {    // view数量
        return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public ThirdLoginBean getItem(int position) {
        return SKTextUtil.isNull(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters declared on the root of
            // third_bind_item are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.third_bind_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.account_info_third_bind_icon);
            holder.type = (TextView) convertView.findViewById(R.id.account_info_third_bind_type);
            holder.bind = (TextView) convertView.findViewById(R.id.account_info_is_bind);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ThirdLoginBean tlb = mDatas.get(position);
        if(tlb != null) {
            holder.icon.setImageResource(tlb.getResId());
            holder.type.setText(tlb.getTypeName());
            // Bound entries get the account_info_bind text in all_gray and unbound ones get
            // account_info_unbind in theme_color, so a recycled row has both its text and its
            // colour reset on every bind.
            if(tlb.isBind()) {
                holder.bind.setText(mContext.getString(R.string.account_info_bind));
                holder.bind.setTextColor(mContext.getResources().getColor(R.color.all_gray));
            } else {
                holder.bind.setText(mContext.getString(R.string.account_info_unbind));
                holder.bind.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView type;
        public TextView bind;
        public ImageView icon;
        public View view;
    }
}
