// Stand-in for org.cybergarage.upnp.std.av.server.object.format.PNGFormat (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class PNGFormat implements Format {

    public String getMimeType() {
        return "image/png";
    }
}
