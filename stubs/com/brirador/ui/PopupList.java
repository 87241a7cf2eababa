package com.brirador.ui;

/** Stand-in for the host platform: PopupList. */
public class PopupList {
}
