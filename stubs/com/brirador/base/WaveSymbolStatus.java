package com.brirador.base;

/** Stand-in for the host platform: WaveSymbolStatus. */
public class WaveSymbolStatus {
}
