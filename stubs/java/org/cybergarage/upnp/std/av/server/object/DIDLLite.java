// Stand-in for org.cybergarage.upnp.std.av.server.object.DIDLLite (CyberLink AV, not served):
// builds a DIDL-Lite document from item nodes (toString).
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.upnp.std.av.server.object.item.ItemNode;

import java.util.ArrayList;
import java.util.List;

public class DIDLLite {

    private final List<ItemNode> nodes = new ArrayList<ItemNode>();

    public void addContentNode(ItemNode node) {
        nodes.add(node);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
            .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
            .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (ItemNode n : nodes) {
            sb.append(n.toXml());
        }
        sb.append("</DIDL-Lite>");
        return sb.toString();
    }
}
