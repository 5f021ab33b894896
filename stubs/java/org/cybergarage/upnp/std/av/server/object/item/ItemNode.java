// Stand-in for org.cybergarage.upnp.std.av.server.object.item.ItemNode (CyberLink AV, not
// served): one DIDL-Lite item (id, parent, title, properties, resource).
package org.cybergarage.upnp.std.av.server.object.item;

import java.util.LinkedHashMap;
import java.util.Map;

public class ItemNode {

    private int id;
    private int parentId;
    private int restricted;
    private String title = "";
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private String resourceUrl = "";
    private String protocolInfo = "";

    public void setID(int id) {
        this.id = id;
    }

    public void setParentID(int parentId) {
        this.parentId = parentId;
    }

    public void setRestricted(int restricted) {
        this.restricted = restricted;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void setResource(String url, String protocolInfo) {
        this.resourceUrl = url == null ? "" : url;
        this.protocolInfo = protocolInfo == null ? "" : protocolInfo;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The item as a DIDL-Lite &lt;item&gt; element. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<item id=\"").append(id).append("\" parentID=\"").append(parentId)
            .append("\" restricted=\"").append(restricted).append("\">");
        sb.append("<dc:title>").append(esc(title)).append("</dc:title>");
        for (Map.Entry<String, String> e : properties.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        sb.append("<res protocolInfo=\"").append(esc(protocolInfo)).append("\">").append(esc(resourceUrl)).append("</res>");
        sb.append("</item>");
        return sb.toString();
    }
}
