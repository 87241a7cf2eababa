package com.brirador.base;

/** Stand-in for the host platform: ITickRule. */
public interface ITickRule {
}
