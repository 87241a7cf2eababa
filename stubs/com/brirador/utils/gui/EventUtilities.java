package com.brirador.utils.gui;

/** Stand-in for the host platform: EventUtilities. */
public class EventUtilities {
}
