package com.brirador.utils.gui;

/** Stand-in for the host platform: ComboUtilities. */
public class ComboUtilities {
}
