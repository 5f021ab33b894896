/*
 * Callbacks to open a Favorite's detail by position, and to report an edit change with a flag.
 */
package com.velrevel.ffk.usercenter.util;

import com.velrevel.transport.usercenter.response.Favorite;

public interface OnDataListener {
    void startDetailFragment(Favorite obj,int position);
    void onEditChangeListener(int position,int flag);
}
