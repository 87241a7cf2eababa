package com.brirador.utils;

/** Stand-in for the host platform: ScratchPad. */
public class ScratchPad {
}
