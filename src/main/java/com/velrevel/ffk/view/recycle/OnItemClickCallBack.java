package com.velrevel.ffk.view.recycle;

/**
 * Callback for a tap on a list item. position is the tapped adapter index.
 */
public interface OnItemClickCallBack {
    /**
     * 列表景点击事件回调
     * @param position 点击位置
     */
    void onItemClick(int position);
}
