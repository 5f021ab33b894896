// Stand-in for org.cybergarage.upnp.std.av.server.object.format.GIFFormat (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class GIFFormat implements Format {

    public String getMimeType() {
        return "image/gif";
    }
}
