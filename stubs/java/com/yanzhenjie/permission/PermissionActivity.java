// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): the invisible screen that asks the
// system for runtime permissions and reports back when the user has answered.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public final class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static final int REQUEST_CODE = 0x4A50;
    private static RequestListener sListener;

    interface RequestListener {
        void onRequestCallback();
    }

    static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static boolean shouldShowRationale(Context context, List<String> permissions) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finishWithCallback();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finishWithCallback();
    }

    private void finishWithCallback() {
        RequestListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.onRequestCallback();
        }
    }
}
