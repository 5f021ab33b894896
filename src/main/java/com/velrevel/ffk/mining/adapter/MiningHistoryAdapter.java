/*
 * Shows MiningHistoryBean records in a RecyclerView, each as a YJF amount converted from wei and a
 * "MM-dd HH:mm" time. Each of the three methods that change the list sorts it by the bean's
 * natural ordering and then refreshes every row with notifyDataSetChanged.
 */
package com.velrevel.ffk.mining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.mining.bean.MiningHistoryBean;
import com.velrevel.ffk.mining.util.DateUtils;

import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

import org.web3j.utils.Convert;

public class MiningHistoryAdapter extends RecyclerView.Adapter<MiningHistoryAdapter.MiningHistoryVH> {
    private Context context;
    private List<MiningHistoryBean> beanList;

    public MiningHistoryAdapter(Context context, List<MiningHistoryBean> beanList){
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * The given list becomes the adapter's own list and is sorted in place, so the caller's list
     * is reordered too. It must be non-null because it is sorted straight away.
     */
    public void setBeanList(List<MiningHistoryBean> beanList){
        this.beanList = beanList;
        Collections.sort(beanList);
        notifyDataSetChanged();
    }

    public void addBeanList(List<MiningHistoryBean> beanList){
        // A null or empty batch returns early, without a sort or refresh. A non-empty batch needs
        // the held list to be non-null and to support addAll.
        if(beanList == null || beanList.isEmpty()){
            return;
        }
        this.beanList.addAll(beanList);
        Collections.sort(this.beanList);
        notifyDataSetChanged();
    }

    public void addBean(MiningHistoryBean bean){
        if(bean == null){
            return;
        }
        this.beanList.add(bean);
        Collections.sort(beanList);
        notifyDataSetChanged();
    }


    @Override
    public MiningHistoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the row's root layout parameters are not
        // applied from the RecyclerView.
        return new MiningHistoryVH(LayoutInflater.from(context).inflate(R.layout.item_mining_history,null,false));
    }

    @Override
    public void onBindViewHolder(MiningHistoryVH holder, int position) {
        MiningHistoryBean bean = beanList.get(position);
        if(bean != null){
            // The wei value is turned into ether units and rounded half-up to two places. For
            // example, 1500000000000000000 wei gives 1.5, then "1.50", then "+1.50YJF".
            holder.count.setText("+"+Convert.fromWei(bean.getEthValue(), Convert.Unit.ETHER).setScale(2, RoundingMode.HALF_UP)+"YJF");
            try {
                // The timestamp is treated as seconds and multiplied by 1000L into milliseconds in
                // long arithmetic. If formatting throws, the stack trace is printed and the time
                // text is left unchanged.
                holder.time.setText(DateUtils.getStringByFormat(bean.getTimestamp()*1000L, "MM-dd HH:mm"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return beanList == null ? 0:beanList.size();
    }

    class MiningHistoryVH extends RecyclerView.ViewHolder {
        TextView count;
        TextView time;
        public MiningHistoryVH(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.count);
            time = itemView.findViewById(R.id.time);
        }
    }
}
