package com.brirador.base;

/** Stand-in for the host platform: EditBSS. */
public class EditBSS {
}
