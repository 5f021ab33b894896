// Stand-in for org.cybergarage.upnp.UPnP (CyberLink UPnP, not served): only the members the app calls.
package org.cybergarage.upnp;

import org.cybergarage.xml.Parser;

public class UPnP {

    public static Parser getXMLParser() {
        return new Parser();
    }
}
