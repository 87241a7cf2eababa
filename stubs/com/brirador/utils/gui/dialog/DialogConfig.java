package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: DialogConfig. */
public class DialogConfig<T> {
}
