package com.brirador.main;

/** Stand-in for the host platform: PTSManager. */
public class PTSManager {
}
