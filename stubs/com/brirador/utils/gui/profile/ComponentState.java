package com.brirador.utils.gui.profile;

import java.io.Serializable;

/** Stand-in for the host platform: the saved state of one named field of a profile (its id and value). */
public abstract class ComponentState implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private Object state;

    public void setID(String id) {
        this.id = id;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public String toString() {
        return id + "=" + state;
    }
}
