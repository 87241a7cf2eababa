package com.brirador.ui;

/** Stand-in for the host platform: PlusMinusButton. */
public class PlusMinusButton {
}
