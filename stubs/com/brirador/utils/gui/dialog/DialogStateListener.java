package com.brirador.utils.gui.dialog;

/** Stand-in for the host platform: a container told when a saved dialog state has been restored onto it. */
public interface DialogStateListener {

    void dialogStateRestored();
}
