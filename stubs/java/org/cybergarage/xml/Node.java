// Stand-in for org.cybergarage.xml.Node (library not served): only the members the app calls.
package org.cybergarage.xml;

public class Node {
}
