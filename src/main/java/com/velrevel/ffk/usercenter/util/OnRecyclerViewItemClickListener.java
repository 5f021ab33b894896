/*
 * Click callback that hands back the clicked item itself, typed by T.
 */
package com.velrevel.ffk.usercenter.util;

public interface OnRecyclerViewItemClickListener<T> {
    void onRecyclerViewItemClick(T t);
}
