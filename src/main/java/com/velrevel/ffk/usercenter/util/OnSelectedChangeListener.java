/*
 * Callbacks for item taps and long presses by position, a tap on a child object, and a new
 * selection count.
 */
package com.velrevel.ffk.usercenter.util;

public interface OnSelectedChangeListener {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onSonClick(Object o);

    void onSelectedChange(int count);
}
