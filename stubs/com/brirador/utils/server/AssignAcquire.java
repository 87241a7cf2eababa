package com.brirador.utils.server;

/** Stand-in for the host platform: AssignAcquire. */
public class AssignAcquire {
}
