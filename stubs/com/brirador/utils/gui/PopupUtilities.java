package com.brirador.utils.gui;

/** Stand-in for the host platform: PopupUtilities. */
public class PopupUtilities {
}
