package com.brirador.utils.gui;

/** Stand-in for the host platform: FieldsComboBox. */
public class FieldsComboBox {
}
