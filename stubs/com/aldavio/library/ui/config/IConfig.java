package com.aldavio.library.ui.config;

import java.io.Serializable;

/** Replacement for the maker's library: a saved, copyable block of user preferences. */
public interface IConfig extends Cloneable, Serializable {

    /** A copy of this config that can be changed without changing this one. */
    IConfig clone();
}
