package com.velrevel.ffk.vod.panel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：每一项右侧留 space，第一项左侧留 margin。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mMargin;

    public SpaceItemDecoration(int space, int margin) {
        this.mSpace = space;
        this.mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mMargin;
        }
    }
}
