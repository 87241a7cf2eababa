package com.brirador.utils.properties;

/** Stand-in for the host platform: ConfigUtilFactory. */
public class ConfigUtilFactory {
}
