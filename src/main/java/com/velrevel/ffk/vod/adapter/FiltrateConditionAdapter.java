/*
 * Shows a video list's filter options as text chips and keeps one of them highlighted. Binding
 * colours each chip by comparing its position with the stored selected index. A tap stores the new
 * index, redraws every chip so the old highlight clears, and then passes the tapped option to the
 * registered listener.
 */
package com.velrevel.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.usercenter.util.OnRecyclerViewItemClickListener;
import com.velrevel.transport.iepg.dto.SearchLabel;
import com.velrevel.util.SKTextUtil;

import java.util.List;

/**
 * 点播列表过滤条件适配器
 */
public class FiltrateConditionAdapter extends RecyclerView.Adapter<FiltrateConditionAdapter.ViewHolder> {

    /**
     * Index of the highlighted option; it starts at 0, so the first option is selected before any
     * tap.
     */
    private int clickTemp = 0;
    private Context context;
    /**
     * Held by reference; getItemCount treats a null list as empty.
     */
    private List<SearchLabel.Property> list;
    private OnRecyclerViewItemClickListener<SearchLabel.Property> onItemHolderClickListener;

    public FiltrateConditionAdapter(Context context, List<SearchLabel.Property> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemHolderClickListener(OnRecyclerViewItemClickListener<SearchLabel.Property> onItemHolderClickListener) {
        this.onItemHolderClickListener = onItemHolderClickListener;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filtrate_condition_item, viewGroup, false);
        return new ViewHolder(view);
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final SearchLabel.Property property =  list.get(position);
        String condition = property.getTitle();
        viewHolder.itemCondition.setText(condition);
        //选中的条目高亮显示
        if(clickTemp == position){
            viewHolder.itemCondition.setTextColor(context.getResources().getColor(R.color.theme_text));
            viewHolder.itemCondition.setBackgroundResource(R.drawable.filtrate_condition_item_selected);
        }else{
            viewHolder.itemCondition.setTextColor(context.getResources().getColor(R.color.all_black));
            viewHolder.itemCondition.setBackgroundResource(R.drawable.filtrate_condition_item_normal);
        }

        viewHolder.itemCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before notifyDataSetChanged so the redraw already sees the
                // new selection; tapping index 2 while 0 is selected repaints 0 as normal and 2 as
                // selected.
                clickTemp = position;
                FiltrateConditionAdapter.this.notifyDataSetChanged();
                // The listener is optional; without one, a tap only moves the highlight.
                if (null != onItemHolderClickListener) {
                    onItemHolderClickListener.onRecyclerViewItemClick(property);
                }

            }
        });
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return SKTextUtil.isNull(list)? 0 : list.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemCondition;
        public ViewHolder(View view){
            super(view);
            itemCondition = (TextView)view.findViewById(R.id.condition_item_text);
        }
    }
}
