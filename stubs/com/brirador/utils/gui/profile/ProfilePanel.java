package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: ProfilePanel. */
public class ProfilePanel {
}
