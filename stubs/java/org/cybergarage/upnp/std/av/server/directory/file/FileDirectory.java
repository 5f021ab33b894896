// Stand-in for org.cybergarage.upnp.std.av.server.directory.file.FileDirectory (CyberLink AV,
// not served): a shared folder of files.
package org.cybergarage.upnp.std.av.server.directory.file;

import org.cybergarage.upnp.std.av.server.Directory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirectory extends Directory {

    private final String path;
    private final List<File> files = new ArrayList<File>();

    public FileDirectory(String name, String path) {
        super(name);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void update() {
        files.clear();
        File[] list = path == null ? null : new File(path).listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) {
                    files.add(f);
                }
            }
        }
    }

    public List<File> getFiles() {
        return files;
    }
}
