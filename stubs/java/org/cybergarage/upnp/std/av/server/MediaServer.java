// Stand-in for org.cybergarage.upnp.std.av.server.MediaServer (CyberLink AV, not served): holds
// the name, format plug-ins and shared directories; start/stop only mark it running (the app's
// own NanoHTTPD serves the files).
package org.cybergarage.upnp.std.av.server;

import org.cybergarage.upnp.std.av.server.object.Format;

import java.util.ArrayList;
import java.util.List;

public class MediaServer {

    private String friendlyName;
    private final List<Format> formats = new ArrayList<Format>();
    private final ContentDirectory contentDirectory = new ContentDirectory();
    private boolean running;

    public void setFriendlyName(String name) {
        this.friendlyName = name;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void addPlugIn(Format format) {
        formats.add(format);
    }

    public ContentDirectory getContentDirectory() {
        return contentDirectory;
    }

    public void addContentDirectory(Directory dir) {
        contentDirectory.addDirectory(dir);
    }

    public boolean start() {
        running = true;
        return true;
    }

    public boolean stop() {
        running = false;
        return true;
    }

    public boolean isRunning() {
        return running;
    }
}
