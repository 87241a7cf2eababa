package com.brirador.utils.gui.profile.compstate;

/** Stand-in for the host platform: TextFieldState. */
public class TextFieldState {
}
