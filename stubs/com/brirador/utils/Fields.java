package com.brirador.utils;

/** Stand-in for the host platform: Fields. */
public class Fields {
}
