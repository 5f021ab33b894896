/*
 * Callback for RecyclerView row taps and long presses by position.
 */
package com.velrevel.ffk.vod.adapter;

public interface OnRecycleClickListener {
    void onItemLongClick(int position);

    void onItemClick(int position);
}
