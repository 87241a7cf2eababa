package com.brirador.utils.properties;

/** Stand-in for the host platform: PropertyFile. */
public class PropertyFile {
}
