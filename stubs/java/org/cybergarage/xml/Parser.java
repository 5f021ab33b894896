// Stand-in for org.cybergarage.xml.Parser (library not served): only the members the app calls.
package org.cybergarage.xml;

public class Parser {
}
