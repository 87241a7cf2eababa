package com.brirador.base;

/** Stand-in for the host platform: TickRuleFactory. */
public class TickRuleFactory {
}
