package com.brirador.sahara.communicator;

/** Stand-in for the host platform: AbstractConnection. */
public class AbstractConnection {
}
