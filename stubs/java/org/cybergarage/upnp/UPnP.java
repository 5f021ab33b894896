// Stand-in for org.cybergarage.upnp.UPnP (library not served): only the members the app calls.
package org.cybergarage.upnp;

public class UPnP {
}
