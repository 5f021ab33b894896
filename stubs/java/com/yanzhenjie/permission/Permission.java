// Stand-in for AndPermission 2.0.x (com.yanzhenjie.permission): permission names and groups.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {
    public static final String CAMERA = "android.permission.CAMERA";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }

    public static final class Group {
        public static final String[] CAMERA = new String[]{Permission.CAMERA};
        public static final String[] STORAGE = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }

    /**
     * Readable names of the permissions, one per group.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<String>();
        for (String p : permissions) {
            String name;
            if (CAMERA.equals(p)) {
                name = "相机";
            } else if (READ_EXTERNAL_STORAGE.equals(p) || WRITE_EXTERNAL_STORAGE.equals(p)) {
                name = "存储";
            } else {
                name = p.substring(p.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
