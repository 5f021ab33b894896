/*
 * Title bar click callbacks with empty defaults; subclasses override only what they handle.
 */
package com.velrevel.ffk.utils;

public abstract class OnTitleBarClickListener {
    public void onTitleClick(){
    }
    public void onEditClick(){}
    public void onIvEditClick(){}
    public void onBackBtnClick(){

    }
}
