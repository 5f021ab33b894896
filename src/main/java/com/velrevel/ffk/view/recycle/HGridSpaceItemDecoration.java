/*
 * Sets grid item offsets from dp sizes that the constructor converts to pixels once. For each
 * item, getItemOffsets picks left, top and right gaps from the adapter position, the span count
 * and the adapter's item count, and it never sets the bottom gap.
 */
package com.velrevel.ffk.view.recycle;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrevel.util.UIUtils;

/**
 * 网格布局上下左右宫格间距
 * 备注：左右间距分两次给出，是为了能清晰的控制各个边间距
 */
public class HGridSpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int spanCount;
    private int leftSpace; //左边
    private int rightSpace; //右边
    private int spacing; //中间
    private int topSpace;//顶部

    public HGridSpaceItemDecoration(int spanCount,int leftSpace,int rightSpace,int spacing, int topSpace) {
        this.spanCount = spanCount;
        this.spacing = UIUtils.dip2px(spacing);
        this.leftSpace = UIUtils.dip2px(leftSpace);
        this.rightSpace = UIUtils.dip2px(rightSpace);
        this.topSpace = UIUtils.dip2px(topSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int itemCount = parent.getAdapter().getItemCount();
        // Example with spanCount 2 and six items: positions 1, 3 and 5 get topSpace, positions 0
        // and 1 get leftSpace instead of spacing, and only position 5 gets rightSpace.
        int rowNum = position%spanCount;//获取每个Item的位置在Row的位置
        if (rowNum != 0){
            outRect.top = topSpace;
        }
        outRect.left = spacing;
        if (position < spanCount){
            outRect.left = leftSpace;
        }
        if (position == (itemCount -1 ) ){
            outRect.right = rightSpace;
        }


    }
}
