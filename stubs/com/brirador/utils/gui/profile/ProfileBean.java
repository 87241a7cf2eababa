package com.brirador.utils.gui.profile;

/** Stand-in for the host platform: a named profile of one restorable type and the state it holds. */
public class ProfileBean {

    private final String type;
    private final String name;
    private final Object state;

    public ProfileBean(String type, String name, Object state) {
        this.type = type;
        this.name = name;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getState() {
        return state;
    }
}
