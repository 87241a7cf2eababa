package com.brirador.utils.format;

/** Stand-in for the host platform: Dates. */
public class Dates {
}
