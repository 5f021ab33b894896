// Stand-in for org.cybergarage.upnp.std.av.server.object.format.JPEGFormat (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class JPEGFormat implements Format {

    public String getMimeType() {
        return "image/jpeg";
    }
}
