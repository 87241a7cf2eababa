package com.brirador.server;

/** Stand-in for the host platform: Destination. */
public class Destination {
}
