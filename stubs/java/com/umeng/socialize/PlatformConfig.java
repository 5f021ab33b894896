// Stand-in for Umeng Share 6.x (com.umeng.socialize.PlatformConfig): keeps the platform keys in memory.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> sConfigs = new HashMap<String, String[]>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        sConfigs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        sConfigs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        sConfigs.put("QQ", new String[]{appId, appKey});
    }
}
