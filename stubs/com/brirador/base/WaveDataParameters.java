package com.brirador.base;

/** Stand-in for the host platform: WaveDataParameters. */
public class WaveDataParameters {
}
