// Stand-in for org.cybergarage.upnp.std.av.server.object.format.DefaultFormat (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class DefaultFormat implements Format {

    public String getMimeType() {
        return "application/octet-stream";
    }
}
