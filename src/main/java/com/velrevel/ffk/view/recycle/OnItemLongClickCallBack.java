package com.velrevel.ffk.view.recycle;

/**
 * Callback for a long press on a list item. position is the pressed adapter index.
 */
public interface OnItemLongClickCallBack {
    /**
     * 列表长按事件
     * @param position 点击位置
     */
    void onItemLongClick(int position);
}
