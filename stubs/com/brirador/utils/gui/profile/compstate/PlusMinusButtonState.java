package com.brirador.utils.gui.profile.compstate;

/** Stand-in for the host platform: PlusMinusButtonState. */
public class PlusMinusButtonState {
}
