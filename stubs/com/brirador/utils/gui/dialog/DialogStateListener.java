package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: DialogStateListener. */
public interface DialogStateListener {
}
