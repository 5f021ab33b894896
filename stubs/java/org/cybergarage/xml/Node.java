// Stand-in for org.cybergarage.xml.Node (CyberLink UPnP, not served): an XML element with its
// text value and child elements.
package org.cybergarage.xml;

import java.util.ArrayList;
import java.util.List;

public class Node {

    private final String name;
    private String value = "";
    private final List<Node> children = new ArrayList<Node>();

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public void addNode(Node child) {
        children.add(child);
    }

    public int getNNodes() {
        return children.size();
    }

    public Node getNode(int index) {
        return children.get(index);
    }

    /** The first child element with this name (namespace prefix ignored), or null. */
    public Node getNode(String childName) {
        for (Node n : children) {
            if (childName.equals(n.getName()) || n.getName().endsWith(":" + childName)) {
                return n;
            }
        }
        return null;
    }

    /** The first child element whose name ends with this name, or null. */
    public Node getNodeEndsWith(String childName) {
        for (Node n : children) {
            if (n.getName().endsWith(childName)) {
                return n;
            }
        }
        return null;
    }

    /** The text of the child element with this name, or "" when there is none. */
    public String getNodeValue(String childName) {
        Node n = getNode(childName);
        return n == null ? "" : n.getValue();
    }
}
