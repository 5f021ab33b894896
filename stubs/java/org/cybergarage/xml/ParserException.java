// Stand-in for org.cybergarage.xml.ParserException (library not served): only the members the app calls.
package org.cybergarage.xml;

public class ParserException extends Exception {
}
