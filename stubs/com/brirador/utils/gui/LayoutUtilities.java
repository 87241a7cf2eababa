package com.brirador.utils.gui;

/** Stand-in for the host platform: LayoutUtilities. */
public class LayoutUtilities {
}
