/*
 * Checks at runtime whether the app lacks any permission in a given set, through a shared instance
 * created on first use and bound to the application context.
 */
package com.velrevel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class CheckPermission {

    private final Context context;

    private static CheckPermission instance;

    /**
     * Builds the shared instance from WKUtilConfig.mContext on the first call, so that context
     * must be set before then.
     */
    public static CheckPermission getInstance(){
        if(instance==null){
            synchronized (CheckPermission.class){
                instance = new CheckPermission(WKUtilConfig.mContext);
            }
        }
        return instance;
    }

    public CheckPermission(final Context context){
        // Keeps only the application context, so the shared instance holds no activity.
        this.context=context.getApplicationContext();
    }

    /**
     * Returns true when at least one permission is denied, so true means something is missing;
     * before Android 6.0, or with no arguments, it returns false.
     */
    public boolean permissionSet(String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (isLackPermission(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLackPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

}
