package com.brirador.utils.gui;

/** Stand-in for the host platform: Orientation. */
public class Orientation {
}
