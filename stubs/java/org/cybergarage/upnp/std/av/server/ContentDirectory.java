// Stand-in for org.cybergarage.upnp.std.av.server.ContentDirectory (CyberLink AV, not served):
// the directories a media server shares.
package org.cybergarage.upnp.std.av.server;

import java.util.ArrayList;
import java.util.List;

public class ContentDirectory {

    private final List<Directory> directories = new ArrayList<Directory>();

    public void addDirectory(Directory dir) {
        directories.add(dir);
    }

    public List<Directory> getDirectories() {
        return directories;
    }
}
