// Stand-in for org.cybergarage.upnp.Device (CyberLink UPnP, not served): a UPnP device read from
// its description (root node and device node).
package org.cybergarage.upnp;

import org.cybergarage.xml.Node;

import java.net.URL;

public class Device {

    private final Node rootNode;
    private final Node deviceNode;
    private String location = "";
    private int httpPort;

    public Device(Node root, Node dev) {
        this.rootNode = root;
        this.deviceNode = dev;
    }

    public String getFriendlyName() {
        return deviceNode.getNodeValue("friendlyName");
    }

    public String getDeviceType() {
        return deviceNode.getNodeValue("deviceType");
    }

    public String getManufacture() {
        return deviceNode.getNodeValue("manufacturer");
    }

    public String getModelDescription() {
        return deviceNode.getNodeValue("modelDescription");
    }

    public String getUDN() {
        return deviceNode.getNodeValue("UDN");
    }

    /** The description location; without one, the root's URLBase. */
    public String getLocation() {
        if (location != null && location.length() > 0) {
            return location;
        }
        return rootNode == null ? "" : rootNode.getNodeValue("URLBase");
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getHTTPPort() {
        return httpPort;
    }

    public void setHTTPPort(int port) {
        this.httpPort = port;
    }

    /** The service of this type (e.g. "urn:schemas-upnp-org:service:AVTransport:1"), or null. */
    public Service getService(String serviceType) {
        Node list = deviceNode.getNode("serviceList");
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getNNodes(); i++) {
            Node s = list.getNode(i);
            if (serviceType.equals(s.getNodeValue("serviceType"))) {
                return new Service(this, s);
            }
        }
        return null;
    }

    String absoluteURL(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = rootNode == null ? "" : rootNode.getNodeValue("URLBase");
        if (base == null || !base.startsWith("http")) {
            base = location;
        }
        try {
            return new URL(new URL(base), url).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
