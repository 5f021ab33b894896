// Stand-in for org.cybergarage.xml.ParserException (CyberLink UPnP, not served): only the members the app calls.
package org.cybergarage.xml;

public class ParserException extends Exception {

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Exception cause) {
        super(cause);
    }
}
