/*
 * Single-method callback interface that hands one untyped Object to its implementer through
 * onOkClick.
 */
package com.velrevel.module.common.view;

public interface OnDialogClickListener {
    void onOkClick(Object obj);
}
