package com.brirador.utils.xml;

/** Stand-in for the host platform: Node. */
public class Node {
}
