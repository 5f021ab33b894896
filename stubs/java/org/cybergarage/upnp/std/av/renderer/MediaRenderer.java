// Stand-in for org.cybergarage.upnp.std.av.renderer.MediaRenderer (library not served): only the members the app calls.
package org.cybergarage.upnp.std.av.renderer;

public class MediaRenderer {
}
