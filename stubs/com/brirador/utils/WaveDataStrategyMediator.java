package com.brirador.utils;

/** Stand-in for the host platform: WaveDataStrategyMediator. */
public class WaveDataStrategyMediator {
}
