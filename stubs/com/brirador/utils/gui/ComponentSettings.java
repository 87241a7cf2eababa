package com.brirador.utils.gui;

/** Stand-in for the host platform: ComponentSettings. */
public class ComponentSettings {
}
