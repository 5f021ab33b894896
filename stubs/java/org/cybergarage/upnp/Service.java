// Stand-in for org.cybergarage.upnp.Service (CyberLink UPnP, not served): a service of a device
// description and its control URL.
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;

public class Service {

    private final Device device;
    private final Node serviceNode;

    public Service(Device device, Node serviceNode) {
        this.device = device;
        this.serviceNode = serviceNode;
    }

    public String getServiceType() {
        return serviceNode.getNodeValue("serviceType");
    }

    /** The control URL, made absolute against URLBase or the description location. */
    public String getControlURL() {
        return device.absoluteURL(serviceNode.getNodeValue("controlURL"));
    }
}
