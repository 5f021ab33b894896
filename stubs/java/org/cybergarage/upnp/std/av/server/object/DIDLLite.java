// Stand-in for org.cybergarage.upnp.std.av.server.object.DIDLLite (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.server.object;

public class DIDLLite {
}
