package com.brirador.utils.gui;

/** Stand-in for the host platform: text helpers. */
public class TextUtilities {

    public static final String DEFAULT_MARK = " (Default)";

    private TextUtilities() {
    }

    /** The text a combo shows for a named entry; the default entry is marked. */
    public static String createComboDisplayString(String name, boolean isDefault) {
        return isDefault ? name + DEFAULT_MARK : name;
    }
}
