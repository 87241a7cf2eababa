package com.brirador.utils.gui.dialog;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/** Stand-in for the host platform: puts a saved component state back onto a current component. */
public class ComponentStateController {
    // puts a saved component state back onto the component of a current
    // state. Without listeners, the component's action, item, change and list selection listeners are taken
    // off while the state is set and put back afterwards, so the restore fires no events.

    private static final Class<?>[] LISTENER_TYPES = {ActionListener.class, ItemListener.class,
            ChangeListener.class, ListSelectionListener.class};

    private ComponentStateController() {
    }

    /** False when the saved state is missing, of another kind, or does not fit the component. */
    public static boolean restoreState(ComponentState current, ComponentState saved, boolean withListeners) {
        Component component = current.getComponent();
        if (saved == null || component == null || saved.getClass() != current.getClass()) {
            return false;
        }
        List<Object[]> removed = withListeners ? new ArrayList<Object[]>() : removeListeners(component);
        try {
            return current.write(component, saved.getState());
        } catch (RuntimeException e) {
            return false;
        } finally {
            for (Object[] entry : removed) {
                call(component, "add", (Class<?>) entry[0], entry[1]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> removeListeners(Component component) {
        List<Object[]> removed = new ArrayList<Object[]>();
        for (Class<?> type : LISTENER_TYPES) {
            EventListener[] listeners = component.getListeners((Class<EventListener>) type);
            for (EventListener listener : listeners) {
                if (call(component, "remove", type, listener)) {
                    removed.add(new Object[] {type, listener});
                }
            }
        }
        return removed;
    }

    private static boolean call(Component component, String prefix, Class<?> type, Object listener) {
        try {
            Method method = component.getClass().getMethod(prefix + type.getSimpleName(), type);
            method.invoke(component, listener);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
