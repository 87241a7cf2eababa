package com.brirador.utils;

/** Stand-in for the host platform: SecurityMaster. */
public class SecurityMaster {
}
