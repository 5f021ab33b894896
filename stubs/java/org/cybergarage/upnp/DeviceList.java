// Stand-in for org.cybergarage.upnp.DeviceList (CyberLink UPnP, not served): a list of devices.
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

    public Device getDevice(int index) {
        return get(index);
    }
}
