// Stand-in for org.cybergarage.upnp.std.av.server.directory.file.FileDirectory (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server.directory.file;

public class FileDirectory {
}
