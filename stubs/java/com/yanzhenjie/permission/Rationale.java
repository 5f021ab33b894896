// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): explains a permission before it is asked again.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
