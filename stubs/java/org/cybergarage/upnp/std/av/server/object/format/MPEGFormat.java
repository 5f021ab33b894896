// Stand-in for org.cybergarage.upnp.std.av.server.object.format.MPEGFormat (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class MPEGFormat implements Format {

    public String getMimeType() {
        return "video/mpeg";
    }
}
