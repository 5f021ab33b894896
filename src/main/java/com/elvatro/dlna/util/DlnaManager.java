/*
 * A singleton holding the UPnP roles: a media controller used for discovery, a media renderer, and
 * a media server that shares a fixed storage path. The controller is created in the constructor;
 * after stopMediaController discards it, getMediaController creates a new one on demand. The
 * server exists only once startMediaServer has run, and stopMediaServer does nothing before that.
 */
package com.elvatro.dlna.util;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.cybergarage.upnp.std.av.server.Directory;
import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.format.DefaultFormat;
import org.cybergarage.upnp.std.av.server.object.format.GIFFormat;
import org.cybergarage.upnp.std.av.server.object.format.ID3Format;
import org.cybergarage.upnp.std.av.server.object.format.JPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.MPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.PNGFormat;

public class DlnaManager {

    //默认共享目录为手机存储卡根目录，服务器名称将显示SmartTV Media Server
    private static final String SERVER_NAME = "SmartTV Media Server";
    /**
     * Title of the root content directory the server publishes.
     */
    private static final String SHARE_DIR_NAME = "SmartTV Share";

    //请配置您自己的共享路径
    private static final String SHARE_DIR_PATH = "/mnt/sdcard";


    private static DlnaManager instance;

    private WKDlnaMediaController mediaController;
    private MediaServer mediaServer;
    private MediaRenderer mediaRenderer;
    private DeviceList rendererList;

    private DlnaManager() {
        mediaController = new WKDlnaMediaController();
        mediaRenderer = new MediaRenderer();
    }

    public static synchronized DlnaManager getInstance() {
        if (instance == null) {
            instance = new DlnaManager();
        }
        return instance;
    }

    /**
     * When the server already exists, each call adds the format plug-ins and a new root directory
     * to it again before starting it.
     */
    public void startMediaServer() {
        if (mediaServer == null) {
            mediaServer = new MediaServer();
        }
        mediaServer.setFriendlyName(SERVER_NAME);
        mediaServer.addPlugIn(new GIFFormat());
        mediaServer.addPlugIn(new ID3Format());
        mediaServer.addPlugIn(new MPEGFormat());
        mediaServer.addPlugIn(new JPEGFormat());
        mediaServer.addPlugIn(new PNGFormat());
        mediaServer.addPlugIn(new DefaultFormat());
        Directory root = new FileDirectory(SHARE_DIR_NAME, SHARE_DIR_PATH);
        root.setContentDirectory(mediaServer.getContentDirectory());
        root.update();
        // ID 0 is the root container identifier in the UPnP ContentDirectory service.
        root.setID(0);
        mediaServer.addContentDirectory(root);
        mediaServer.start();
    }

    public void stopMediaServer() {
        if (mediaServer != null) {
            mediaServer.stop();
        }
    }

    /**
     * The renderer is created in the constructor and never replaced, so there is always an
     * instance to stop.
     */
    public void stopMediaRenderer() {
        mediaRenderer.stop();
    }

    public WKDlnaMediaController getMediaController() {
        if (mediaController == null) {
            mediaController = new WKDlnaMediaController();
        }
        return mediaController;
    }

    public MediaRenderer getMediaRenderer() {
        return mediaRenderer;
    }

    public void stopMediaController() {
        if (mediaController != null) {
            mediaController.stop();
            mediaController = null;
        }
    }

    /**
     * Stores the controller's current renderer list in rendererList and returns it.
     */
    public DeviceList getRendererDeviceList() {
        rendererList = mediaController.getRendererDeviceList();
        return rendererList;
    }
}
