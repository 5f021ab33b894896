// Stand-in for org.cybergarage.upnp.std.av.server.Directory (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server;

public class Directory {

    private final String name;
    private ContentDirectory contentDirectory;
    private int id;

    public Directory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setContentDirectory(ContentDirectory contentDirectory) {
        this.contentDirectory = contentDirectory;
    }

    public ContentDirectory getContentDirectory() {
        return contentDirectory;
    }

    /** Re-reads the directory's content; a plain directory has none. */
    public void update() {
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
