package com.brirador.utils.gui;

/** Stand-in for the host platform: ButtonUtil. */
public class ButtonUtil {
}
