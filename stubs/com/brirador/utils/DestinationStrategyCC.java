package com.brirador.utils;

/** Stand-in for the host platform: DestinationStrategyCC. */
public class DestinationStrategyCC {
}
