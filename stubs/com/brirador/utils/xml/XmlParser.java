package com.brirador.utils.xml;

/** Stand-in for the host platform: XmlParser. */
public class XmlParser {
}
