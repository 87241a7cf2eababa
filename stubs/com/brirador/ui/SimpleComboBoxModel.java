package com.brirador.ui;

/** Stand-in for the host platform: SimpleComboBoxModel. */
public class SimpleComboBoxModel {
}
