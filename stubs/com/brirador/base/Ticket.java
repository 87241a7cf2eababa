package com.brirador.base;

/** Stand-in for the host platform: Ticket. */
public class Ticket {
}
