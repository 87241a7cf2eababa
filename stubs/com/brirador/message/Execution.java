package com.brirador.message;

/** Stand-in for the host platform: an execution report's commission fields. */
public class Execution {

    /** FIX CommType code, or null when the execution carries no commission. */
    public String CommType;

    public double Commission;
}
