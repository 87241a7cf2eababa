package com.brirador.utils.format;

/** Stand-in for the host platform: LabelledNumberFormatter. */
public class LabelledNumberFormatter<T> {
}
