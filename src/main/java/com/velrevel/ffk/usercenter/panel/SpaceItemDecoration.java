package com.velrevel.ffk.usercenter.panel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：每一项右边留 space，第一项左边留 margin
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int space;
	private int margin;

	public SpaceItemDecoration(int space, int margin) {
		this.space = space;
		this.margin = margin;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.right = space;
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.left = margin;
		}
	}
}
