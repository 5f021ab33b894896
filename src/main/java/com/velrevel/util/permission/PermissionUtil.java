package com.velrevel.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.velrevel.ffk.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.Arrays;
import java.util.List;

/**
 * 权限工具：申请权限；被拒绝后提示到系统设置里打开。
 */
public class PermissionUtil {
    private final Context mContext;

    public PermissionUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 申请权限；被拒绝时提示去设置。
     */
    public void requestPermission(String... permissions) {
        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showSettingDialog(data, null);
                    }
                })
                .start();
    }

    /**
     * 提示用户到系统设置里打开被拒绝的权限。cancelListener 可为空。
     */
    public void showSettingDialog(List<String> permissions, final DialogInterface.OnClickListener cancelListener) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        List<String> names = Permission.transformText(mContext, permissions);
        String message = mContext.getString(R.string.permission_setting_message, TextUtils.join("、", names));
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSetting();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(dialog, which);
                        }
                    }
                })
                .show();
    }

    public void showSettingDialog(String[] permissions, DialogInterface.OnClickListener cancelListener) {
        showSettingDialog(Arrays.asList(permissions), cancelListener);
    }

    private void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
