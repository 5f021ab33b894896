// Stand-in for org.cybergarage.upnp.Device (library not served): only the members the app calls.
package org.cybergarage.upnp;

public class Device {
}
