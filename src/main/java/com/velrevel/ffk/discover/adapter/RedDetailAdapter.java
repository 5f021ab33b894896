/*
 * Fills a list with red packet history rows, one XiuDrawHistoryBean per row. setDatas replaces the
 * backing list and notifies the list. getView then binds each new or recycled row through a
 * ViewHolder kept in the view tag. Each row gets a title chosen by type and operate, a signed
 * amount whose format and color depend on its sign, and the record's time.
 */
package com.velrevel.ffk.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.enums.RedPacketTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.transport.res.dto.XiuDrawHistoryBean;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RedDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Created empty in the constructor and reused: setDatas clears and refills it rather than
     * swapping the reference.
     */
    private List<XiuDrawHistoryBean> mDatas;

    public RedDetailAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<XiuDrawHistoryBean>();
    }

    public void setDatas(List<XiuDrawHistoryBean> datas) {
        // A list that SKTextUtil.isNull reports as null is ignored, and the rows already shown
        // stay in place.
        if (SKTextUtil.isNull(datas)) {
            return;
        } else {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return SKTextUtil.isNull(mDatas) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and has its three TextViews looked up; a recycled row gets
        // its holder back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_red_detail,
                    null);
            holder.titile = ( TextView ) convertView
                    .findViewById(R.id.item_red_detail_title);
            holder.time = ( TextView ) convertView
                    .findViewById(R.id.item_red_detail_time);
            holder.count = ( TextView ) convertView
                    .findViewById(R.id.item_red_detail_count);
            convertView.setTag(holder);
        } else {
            holder = ( ViewHolder ) convertView.getTag();
        }
        // A null list or a null entry returns the view without setting any text on it.
        if (SKTextUtil.isNull(mDatas) || SKTextUtil.isNull(mDatas.get(position))) {
            return convertView;
        }
        XiuDrawHistoryBean bean = mDatas.get(position);
        // Cash rows divide the count by 100 as a float, so 250 shows "+2.5" and -30 shows "-0.3".
        // Non-negative amounts get a plus sign and the first color, while negative ones carry
        // their own minus sign and get the second color. A title is set only for operate 1 or 2.
        if (RedPacketTypeEnum.CASH.getValue() == bean.getType()) {
            if(bean.getOperate() == 1){
                holder.titile.setText(mContext.getString(R.string.red_packet_cash));
            }else if(bean.getOperate() == 2){
                holder.titile.setText(mContext.getString(R.string.red_packet_cash_down));
            }
            if (bean.getCount() >= 0) {
                holder.count.setText("+" + (( float ) bean.getCount()) / 100);
                holder.count.setTextColor(mContext.getResources().getColor(
                        R.color.xiuxiu_count_txt_color));
            } else {
                holder.count.setText("" + (( float ) bean.getCount()) / 100);
                holder.count.setTextColor(mContext.getResources().getColor(
                        R.color.get_cash_dialog_txt_color));
            }
        } else if (RedPacketTypeEnum.COIN.getValue() == bean.getType()) {
            if(bean.getOperate() == 1){
                holder.titile.setText(mContext.getString(R.string.red_packet_coin));
            }else if(bean.getOperate() == 2){
                holder.titile.setText(mContext.getString(R.string.red_packet_coin_down));
            }
            if (bean.getCount() >= 0) {
                holder.count.setText("+" + bean.getCount());
                holder.count.setTextColor(mContext.getResources().getColor(
                        R.color.xiuxiu_count_txt_color));
            } else {
                holder.count.setText("" + bean.getCount());
                holder.count.setTextColor(mContext.getResources().getColor(
                        R.color.get_cash_dialog_txt_color));
            }
        }
        // The time is set for every bound entry, including types that match neither branch above.
        holder.time.setText(bean.getTime());
        return convertView;
    }

    class ViewHolder {

        TextView titile;
        TextView count;
        TextView time;
    }
}
