package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: SelectiveRestorable. */
public interface SelectiveRestorable {
}
