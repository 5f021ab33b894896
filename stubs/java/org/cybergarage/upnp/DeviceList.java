// Stand-in for org.cybergarage.upnp.DeviceList (library not served): only the members the app calls.
package org.cybergarage.upnp;

public class DeviceList {
}
