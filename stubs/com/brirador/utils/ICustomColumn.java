package com.brirador.utils;

/** Stand-in for the host platform: ICustomColumn. */
public interface ICustomColumn {
}
