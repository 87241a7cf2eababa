package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: ComponentState. */
public class ComponentState {
}
