package com.brirador.utils.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/** Stand-in for the host platform: parses XML with the JDK's DOM parser and gives its root element as a Node. */
public class XmlParser {

    public static Node parse(File file) throws IOException, SAXException, ParserConfigurationException {
        return new Node(builder().parse(file).getDocumentElement());
    }

    public static Node parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        return new Node(builder().parse(in).getDocumentElement());
    }

    private static DocumentBuilder builder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // a DOCTYPE is allowed, but no external DTD or entity is fetched
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return factory.newDocumentBuilder();
    }
}
