package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: something whose state can be saved in a profile field by field and restored. */
public interface SelectiveRestorable {
    // something whose state can be saved in a profile, field by field.
    // The field trees are the implementor's own node classes, hence the type-inferred results. The
    // implementor also has a one-argument getState(fields) that gives the state of the fields picked;
    // ProfilePanel reaches it by reflection, as the field tree classes are not known here.

    String getRestorableType();

    /** The tree of all fields that a profile may hold. */
    <T> T getFields();

    /** The fields that are always picked when a profile's fields are customized. */
    <T> T getAlwaysSelectedFields();

    /** Puts a saved state back; false when the state can't be used. */
    boolean restoreState(Object state);
}
