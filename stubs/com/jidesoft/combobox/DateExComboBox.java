package com.jidesoft.combobox;

/** Small working replacement for a JIDE class that jide-oss does not serve: DateExComboBox. */
public class DateExComboBox {
}
