package com.brirador.neuron.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the host platform: the registry of blotter columns, by blotter type. */
public class AccessMethodUtilities {

    private static final Map<Integer, List<AbstractAccessMethod>> METHODS = new HashMap<Integer, List<AbstractAccessMethod>>();

    public static synchronized void registerMethods(int type, List<AbstractAccessMethod> methods) {
        METHODS.put(type, new ArrayList<AbstractAccessMethod>(methods));
    }

    /** The columns registered for the type, or null when none are. */
    public static synchronized AbstractAccessMethod[] getMethodsUsableInFormulas(int type) {
        List<AbstractAccessMethod> list = METHODS.get(type);
        return list == null ? null : list.toArray(new AbstractAccessMethod[list.size()]);
    }

    /** The columns' names, in order, as a list the caller may change. */
    public static List<String> getColumnNames(AbstractAccessMethod[] methods) {
        List<String> names = new ArrayList<String>();
        if (methods != null) {
            for (AbstractAccessMethod m : methods) {
                names.add(m.getColumnName());
            }
        }
        return names;
    }
}
