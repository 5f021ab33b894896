// Stand-in for org.cybergarage.net.HostInterface (library not served): only the members the app calls.
package org.cybergarage.net;

public class HostInterface {
}
