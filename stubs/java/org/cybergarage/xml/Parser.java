// Stand-in for org.cybergarage.xml.Parser (CyberLink UPnP, not served): parses an XML document
// (a string or the body at a URL) into Node trees with the JDK's DOM parser.
package org.cybergarage.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class Parser {

    public Node parse(URL url) throws ParserException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } catch (ParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public Node parse(String xml) throws ParserException {
        try {
            return parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
        } catch (ParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }

    public Node parse(InputStream in) throws ParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(in);
            return convert(doc.getDocumentElement());
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }

    private static Node convert(Element element) {
        Node node = new Node(element.getTagName());
        StringBuilder text = new StringBuilder();
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            org.w3c.dom.Node child = list.item(i);
            if (child instanceof Element) {
                node.addNode(convert((Element) child));
            } else if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE
                || child.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        node.setValue(text.toString().trim());
        return node;
    }
}
