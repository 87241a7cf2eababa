package com.brirador.utils.gui.profile.compstate;

import com.brirador.utils.gui.profile.ComponentState;

/** Stand-in for the host platform: profile state of a plus/minus button (plus or minus). */
public class PlusMinusButtonState extends ComponentState {

    private static final long serialVersionUID = 1L;
}
