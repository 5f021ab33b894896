// Stand-in for org.cybergarage.upnp.device.DeviceChangeListener (library not served): only the members the app calls.
package org.cybergarage.upnp.device;

public interface DeviceChangeListener {
}
