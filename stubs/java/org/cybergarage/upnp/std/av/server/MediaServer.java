// Stand-in for org.cybergarage.upnp.std.av.server.MediaServer (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server;

public class MediaServer {
}
