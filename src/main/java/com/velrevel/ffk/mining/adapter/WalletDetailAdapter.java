/*
 * Lists MiningHistoryBean transfers for the wallet screen, keeping the list sorted by the bean's
 * natural ordering after every change. Each row's description, icon and signed YJF amount are
 * chosen by comparing the transfer's from and to addresses with three addresses. These are the
 * mining address from preferences, which defaults to a string resource, a second stored address
 * whose default is an empty string, and the wallet's own account id from WalletProxy.
 */
package com.velrevel.ffk.mining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.bean.MiningHistoryBean;
import com.velrevel.ffk.mining.util.DateUtils;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;

import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

import org.web3j.utils.Convert;

public class WalletDetailAdapter extends RecyclerView.Adapter<WalletDetailAdapter.MiningHistoryVH> {
    private Context context;
    private List<MiningHistoryBean> beanList;

    public WalletDetailAdapter(Context context, List<MiningHistoryBean> beanList){
        this.context = context;
        this.beanList = beanList;
    }

    /**
     * The given list is adopted and sorted in place, so the caller's list is reordered too. A null
     * or empty batch passed to addBeanList, or a null bean passed to addBean, returns without a
     * refresh.
     */
    public void setBeanList(List<MiningHistoryBean> beanList){
        this.beanList = beanList;
        Collections.sort(beanList);
        notifyDataSetChanged();
    }

    public void addBeanList(List<MiningHistoryBean> beanList){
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
        // The row is inflated with a null parent, so its root layout parameters are not taken from
        // the RecyclerView.
        return new MiningHistoryVH(LayoutInflater.from(context).inflate(R.layout.item_wallet_detail,null,false));
    }

    @Override
    public void onBindViewHolder(MiningHistoryVH holder, int position) {
        MiningHistoryBean bean = beanList.get(position);
        // The three addresses are read again on every bind, so a changed stored address applies to
        // the next rows drawn.
        String minId = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_ADDR.getValue(),
                context.getString(R.string.DEFAULT_MINING_ID));
        String sumeId = SKSharePerfance.getInstance().getString(ServiceType.WEB3J_WALLET_PLT_ADDR.getValue(), "");
        String myId = WalletProxy.getInstance().getAccountId();
        if(bean != null){
            // The branches are tested in order and the first match wins. A transfer from the
            // mining address counts as incoming ("+"), even if it is sent to this account.
            if(bean.getEthFrom().equals(minId)){
                holder.des.setText("提取YJF");
                holder.des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.take_cash,0,0,0);
                holder.count.setText("+"+Convert.fromWei(bean.getEthValue(), Convert.Unit.ETHER).setScale(2, RoundingMode.HALF_UP)+"YJF");
            }else if(bean.getEthFrom().equals(myId) && !bean.getEthTo().equals(sumeId)){
                String toAddr = bean.getEthTo();
                // Addresses longer than 8 characters keep their first and last four characters.
                // For example, "0x1234567890abcdef" becomes "0x12...cdef", while shorter or empty
                // addresses are shown whole.
                if(!TextUtils.isEmpty(toAddr) && toAddr.length() > 8){
                    toAddr = toAddr.substring(0,4)+"..."+toAddr.substring(toAddr.length()-4);
                }
                holder.des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mining_detail_pay,0,0,0);
                holder.des.setText("转账-"+toAddr);
                holder.count.setText("-"+Convert.fromWei(bean.getEthValue(), Convert.Unit.ETHER).setScale(2, RoundingMode.HALF_UP)+"YJF");
            }else if(bean.getEthTo().equals(myId)){
                String toAddr = bean.getEthFrom();
                if(!TextUtils.isEmpty(toAddr) && toAddr.length() > 8){
                    toAddr = toAddr.substring(0,4)+"..."+toAddr.substring(toAddr.length()-4);
                }
                holder.des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mining_detail_get,0,0,0);
                holder.des.setText("收款-"+toAddr);
                holder.count.setText("+"+Convert.fromWei(bean.getEthValue(), Convert.Unit.ETHER).setScale(2, RoundingMode.HALF_UP)+"YJF");
            }else if(bean.getEthFrom().equals(myId) && bean.getEthTo().equals(sumeId)){
                holder.des.setText("消费YJF");
                holder.des.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mining_sume,0,0,0);
                holder.count.setText("-"+Convert.fromWei(bean.getEthValue(), Convert.Unit.ETHER).setScale(2, RoundingMode.HALF_UP)+"YJF");
            }

            try {
                // The timestamp is read as seconds and scaled to milliseconds as a long. If
                // formatting throws, the trace is printed and the time text is left as it was.
                holder.time.setText(DateUtils.getStringByFormat(bean.getTimestamp()*1000L, "MM-dd HH:mm"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return beanList == null ? 0:beanList.size();
    }

    class MiningHistoryVH extends RecyclerView.ViewHolder {
        TextView count;
        TextView time;
        TextView des;

        public MiningHistoryVH(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.count);
            time = itemView.findViewById(R.id.time);
            des = itemView.findViewById(R.id.des);
        }
    }
}
