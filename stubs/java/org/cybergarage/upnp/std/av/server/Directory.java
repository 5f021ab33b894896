// Stand-in for org.cybergarage.upnp.std.av.server.Directory (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server;

public class Directory {
}
