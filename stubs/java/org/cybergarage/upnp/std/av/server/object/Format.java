// Stand-in for org.cybergarage.upnp.std.av.server.object.Format (CyberLink AV, not served): a
// media format plug-in of the media server.
package org.cybergarage.upnp.std.av.server.object;

public interface Format {

    String getMimeType();
}
