package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: ProfileBean. */
public class ProfileBean {
}
