package com.brirador.zclasses;

/** Stand-in for the host platform: UserProfile. */
public class UserProfile {
}
