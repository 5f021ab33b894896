package com.belnelia.statistics.manager;

import android.text.TextUtils;

/**
 * 配置服务器地址：根地址(init 设定，以 "/" 结尾) 加各配置的接口。
 * key 0 是终端配置(采集策略)，key 1 是服务器配置(上报地址 IDC_URL)。
 */
public class UrlManager {
    private static volatile String sBaseUrl;

    public enum Url {
        TERMINAL_CONFIG(0, "getPram?PramName=terminalConfig"),
        SERVER_CONFIG(1, "getPram?PramName=serverConfig");

        private final int key;
        private final String path;

        Url(int key, String path) {
            this.key = key;
            this.path = path;
        }

        public int getKey() {
            return key;
        }

        public String getPath() {
            return path;
        }
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    /**
     * 根地址为空或只有 "/" 时返回 null(不取配置)。
     */
    public static String obtainBussinessUrl(Url url) {
        String base = sBaseUrl;
        if (url == null || TextUtils.isEmpty(base) || "/".equals(base.trim())) {
            return null;
        }
        // "http://host/epg/" + "/" gives a doubled slash; one is kept.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + url.getPath();
    }
}
