/*
 * Static IPFS setup helpers; initIpfs and shutdownIpfs do nothing.
 */
package com.velrevel.module.ipfs.util;

import android.content.Context;

import com.velrevel.util.SKSharePerfance;

import org.dalnobex.library.R;
import org.dalnobex.library.geth.GethManager;

public class IpfsUtil {

    public static void initIpfs(Context context) {

    }

    public static void initGeth(Context context) {
        if (context == null) {
            return;
        }
        // The SHOW_IPFS preference wins, and the library's default_show_ipfs boolean resource is
        // used only when it is unset.
        boolean showIpfs = SKSharePerfance.getInstance().getBoolean(
                "SHOW_IPFS",
                context.getResources().getBoolean(R.bool.default_show_ipfs));
        if (showIpfs) {
            // Credential setup runs on a new background thread, so initGeth returns immediately.
            new Thread() {
                public void run() {
                    GethManager.getInstance(context).initCredentials();
                }
            }.start();
        }
    }

    public static void shutdownIpfs(Context context) {

    }
}
