// Stand-in for org.cybergarage.upnp.std.av.server.object.format.PNGFormat (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server.object.format;

public class PNGFormat {
}
