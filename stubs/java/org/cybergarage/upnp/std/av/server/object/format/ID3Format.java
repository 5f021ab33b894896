// Stand-in for org.cybergarage.upnp.std.av.server.object.format.ID3Format (CyberLink AV, not served).
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class ID3Format implements Format {

    public String getMimeType() {
        return "audio/mpeg";
    }
}
