package com.brirador.ui.action;

/** Stand-in for the host platform: BasicAction. */
public class BasicAction {
}
