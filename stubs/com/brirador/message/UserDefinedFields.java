package com.brirador.message;

/** Stand-in for the host platform: UserDefinedFields. */
public class UserDefinedFields {
}
