package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

/** Replacement for the maker's library: a schema of configs, as the tree of descriptions it gives. */
public interface ConfigDescriptor extends Serializable {

    List<ConfigDescription> getConfigDescriptions();
}
