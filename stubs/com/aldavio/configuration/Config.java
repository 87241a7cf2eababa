package com.aldavio.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replacement for the maker's library: a node of configuration data. */
public class Config implements Serializable {
    // A stored config has its description path as key and its instance name as id; its children hold the settings
    // (key = setting name, value = the setting's value: String, Boolean, number, List, or a Config holding a table
    // whose children are the rows).

    private static final long serialVersionUID = 1L;

    private String key;
    private String id;
    private Object value;
    private boolean global;
    private Config parent;
    private final List<Config> children = new ArrayList<Config>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value as text: null stays null, anything else is its string form. */
    public String getStringValue() {
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a flag: a Boolean as is, text "true" in any case is true, anything else false. */
    public boolean getBooleanValue() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public Config getParent() {
        return parent;
    }

    /** The first child with this key, or null. */
    public Config getChild(String childKey) {
        for (Config child : children) {
            if (childKey == null ? child.key == null : childKey.equals(child.key)) {
                return child;
            }
        }
        return null;
    }

    /** The live list of children. */
    public List<Config> getChildren() {
        return children;
    }

    public void setChildren(List<Config> newChildren) {
        List<Config> given = newChildren == null ? new ArrayList<Config>() : new ArrayList<Config>(newChildren);
        children.clear();
        for (Config child : given) {
            addChild(child);
        }
    }

    public void addChild(Config child) {
        child.parent = this;
        children.add(child);
    }

    /** A deep copy, without the parent. */
    Config copy() {
        Config copy = new Config();
        copy.key = key;
        copy.id = id;
        copy.global = global;
        copy.value = copyValue(value);
        for (Config child : children) {
            copy.addChild(child.copy());
        }
        return copy;
    }

    /** Copies lists and configs (deeply) so that the copy shares no changeable state; other values are kept. */
    static Object copyValue(Object value) {
        if (value instanceof Config) {
            return ((Config) value).copy();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }

    public String toString() {
        return toString(false);
    }

    /** key, id and value; with deep, the children too, one per line, indented. */
    public String toString(boolean deep) {
        StringBuilder sb = new StringBuilder();
        append(sb, "", deep);
        return sb.toString();
    }

    private void append(StringBuilder sb, String indent, boolean deep) {
        sb.append(indent).append(key).append(id == null ? "" : " [" + id + "]");
        if (value != null) {
            sb.append(" = ").append(value instanceof Config ? "{table " + ((Config) value).getId() + "}" : value);
        }
        if (deep) {
            for (Config child : children) {
                sb.append('\n');
                child.append(sb, indent + "  ", true);
            }
        }
    }
}
