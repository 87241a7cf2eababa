package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: ComponentStateController. */
public class ComponentStateController {
}
