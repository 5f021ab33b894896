// Stand-in for org.cybergarage.upnp.std.av.server.object.item.ItemNode (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server.object.item;

public class ItemNode {
}
