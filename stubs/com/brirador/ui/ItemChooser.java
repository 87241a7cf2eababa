package com.brirador.ui;

/** Stand-in for the host platform: ItemChooser. */
public class ItemChooser {
}
