package com.brirador.utils.properties;

/** Stand-in for the host platform: IConfigUtil. */
public interface IConfigUtil {
}
