package com.brirador.utils.gui;

/** Stand-in for the host platform: TextUtilities. */
public class TextUtilities {
}
