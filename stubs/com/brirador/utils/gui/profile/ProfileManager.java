package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: ProfileManager. */
public class ProfileManager {
}
