package com.aldavio.utils.gui;

/** Replacement for the maker's library: AldavioJDialog. */
public class AldavioJDialog {
}
