package com.brirador.ui;

/** Stand-in for the host platform: SwingUtil. */
public class SwingUtil {
}
