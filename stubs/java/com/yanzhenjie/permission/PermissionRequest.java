// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): one runtime permission request.
// Granted permissions call onGranted at once; otherwise the rationale (if any) is shown and the system
// is asked through PermissionActivity; the result is read back with Android's own permission check.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements RequestExecutor, PermissionActivity.RequestListener {
    private final Context context;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> deniedList = AndPermission.denied(context, permissions);
        if (deniedList.isEmpty()) {
            callbackSucceed();
            return;
        }
        if (rationale != null && PermissionActivity.shouldShowRationale(context, deniedList)) {
            rationale.showRationale(context, deniedList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        PermissionActivity.requestPermission(context, permissions, this);
    }

    @Override
    public void cancel() {
        onRequestCallback();
    }

    @Override
    public void onRequestCallback() {
        List<String> deniedList = AndPermission.denied(context, permissions);
        if (deniedList.isEmpty()) {
            callbackSucceed();
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    private void callbackSucceed() {
        if (granted != null) {
            granted.onAction(Arrays.asList(permissions));
        }
    }
}
