package com.brirador.ui.action;

import javax.swing.AbstractAction;

/**
 * Stand-in for the host platform: an action named from its resource key. The name is the key's
 * last part, capitalised ("savedelete.action.cancel" gives "Cancel"; a part of two letters or fewer
 * is upper-cased, "ok" gives "OK").
 */
public abstract class BasicAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected BasicAction(String key) {
        super(nameOf(key));
        putValue(ACTION_COMMAND_KEY, key);
    }

    private static String nameOf(String key) {
        String last = key.substring(key.lastIndexOf('.') + 1);
        if (last.length() <= 2) {
            return last.toUpperCase();
        }
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }
}
