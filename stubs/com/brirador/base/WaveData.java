package com.brirador.base;

/** Stand-in for the host platform: WaveData. */
public class WaveData {
}
