package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

/** Stand-in for the host platform: profile state of a text field (its text). */
public class TextFieldState extends ComponentState {

    private static final long serialVersionUID = 1L;
}
