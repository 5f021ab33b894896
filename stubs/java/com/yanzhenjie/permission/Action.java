// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): the callback type of a permission request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
