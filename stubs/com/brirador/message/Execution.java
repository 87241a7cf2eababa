package com.brirador.message;

/** Stand-in for the host platform: Execution. */
public class Execution {
}
