/*
 * A titled, horizontally scrolling row of video items. Construction inflates the row layout into
 * this view and sets up a horizontal RecyclerView with spacing between items. setData fills the
 * title, styles the two lines beside it from the bean's line color, and installs a new
 * VodTypeListNormalAdapter holding the bean's item list.
 */
package com.velrevel.ffk.view.looppager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.discover.adapter.VodTypeListNormalAdapter;
import com.velrevel.ffk.view.SpaceItemDecoration;
import com.velrevel.transport.iepg.dto.VodTopTypeBean;
import com.velrevel.transport.iepg.dto.VodTypeItemBean;
import com.velrevel.util.UIUtils;

import java.util.List;

public class ListViewGroup extends LinearLayout {

    private int currentItem;

    private Context mContext;
    TextView mTvListTitle;
    RecyclerView mRecycleVodNormalList;
    View lineLeft;
    View lineRight;
    private int total;


    public ListViewGroup(Context context){
        this(context,null);
    }

    public ListViewGroup(Context context, AttributeSet attributeSet){
        this(context,attributeSet,0);
    }
    public ListViewGroup(Context context, AttributeSet attributeSet, int style){
        super(context,attributeSet,style);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // lookups below must come after it.
        inflate(mContext, R.layout.holder_vod_type_list, this);
        lineLeft = findViewById(R.id.line_left);
        lineRight = findViewById(R.id.line_right);
        mTvListTitle = (TextView) findViewById(R.id.tv_type_title);
        mRecycleVodNormalList = (RecyclerView) findViewById(R.id.recycle_vod_type_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleVodNormalList.setLayoutManager(layoutManager);
        // The gap between items is 16 dp, converted to pixels.
        mRecycleVodNormalList.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(mContext, 8* 2)));
    }

    /**
     * Each call builds and sets a new adapter, so any earlier adapter and its items are replaced
     * rather than merged.
     */
    public void setData(VodTopTypeBean data) {
        showTitieView(data, mTvListTitle, lineLeft, lineRight);
        // Overwrites the title already set in showTitieView, putting an empty string in place of a
        // null name.
        mTvListTitle.setText(data.getName() != null ? data.getName() : "");
        List<VodTypeItemBean> vodListData = data.getItemList();
        VodTypeListNormalAdapter vodTypeListNormalAdapter = new VodTypeListNormalAdapter(mContext);
        mRecycleVodNormalList.setAdapter(vodTypeListNormalAdapter);
        vodTypeListNormalAdapter.setData(vodListData);
    }


    /**
     * Maps four hex color strings to matching left and right gradient drawables. An empty string
     * leaves the line backgrounds as they are, and any other value falls back to the first
     * gradient. getLineColor must be non-null, because equals is called on it.
     */
    private void showTitieView(VodTopTypeBean bean, TextView tvTypeTitle, View lineLeft, View lineRight ) {
        tvTypeTitle.setText(bean.getName());
        String lineColor = bean.getLineColor();
        if(lineColor.equals("#6ca87e")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }else if(lineColor.equals("#736ebf")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_736ebf_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_736ebf_right);
        }else if(lineColor.equals("#ff7367")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_ff7367_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_ff7367_right);
        }else if(lineColor.equals("#f34797")){
            lineLeft.setBackgroundResource(R.drawable.line_gradient_f34797_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_f34797_right);
        }else if(lineColor.equals("") ||  lineColor.equals("") || lineColor.equals("") || lineColor.equals("")){

        }else{
            lineLeft.setBackgroundResource(R.drawable.line_gradient_6ac87e_left);
            lineRight.setBackgroundResource(R.drawable.line_gradient_6ac87e_right);
        }
    }


}
