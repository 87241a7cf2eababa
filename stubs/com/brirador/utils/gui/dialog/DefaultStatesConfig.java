package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: DefaultStatesConfig. */
public class DefaultStatesConfig {
}
