package com.brirador.utils.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/** Stand-in for the host platform: one element of a parsed XML document (a view of a JDK DOM element). */
public class Node {

    private final Element element;

    public Node(Element element) {
        this.element = element;
    }

    /** The first child element with that name, or null. */
    public Node getChild(String name) {
        List<Node> children = getChildren(name);
        return children.isEmpty() ? null : children.get(0);
    }

    /** The child elements with that name, in document order. */
    public List<Node> getChildren(String name) {
        List<Node> result = new ArrayList<Node>();
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getNodeName())) {
                result.add(new Node((Element) n));
            }
        }
        return result;
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getAttribute(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /** The element's text, trimmed. */
    public String getText() {
        return element.getTextContent().trim();
    }
}
