package com.brirador.sahara.communicator;

/** Stand-in for the host platform: ZConnection. */
public class ZConnection {
}
