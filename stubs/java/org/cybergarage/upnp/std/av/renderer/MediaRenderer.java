// Stand-in for org.cybergarage.upnp.std.av.renderer.MediaRenderer (CyberLink AV, not served):
// the phone as a renderer is never started by the app; stop() is its only call.
package org.cybergarage.upnp.std.av.renderer;

public class MediaRenderer {

    public boolean stop() {
        return true;
    }
}
