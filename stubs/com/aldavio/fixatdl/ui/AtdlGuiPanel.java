package com.aldavio.fixatdl.ui;

/** Replacement for the maker's library: AtdlGuiPanel. */
public class AtdlGuiPanel {
}
