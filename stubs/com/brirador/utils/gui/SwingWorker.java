package com.brirador.utils.gui;

/** Stand-in for the host platform: SwingWorker. */
public class SwingWorker {
}
