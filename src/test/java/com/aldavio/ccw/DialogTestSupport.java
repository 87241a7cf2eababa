package com.aldavio.ccw;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.library.ui.editor.Editor;
import com.brirador.base.Basket;
import com.brirador.base.Wave;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.ErrorMessages;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;
import example.HostExample;

/** Drives the Create Wave dialog as its user would, on the Swing event thread. */
public final class DialogTestSupport {

    private DialogTestSupport() {
    }

    /** Runs on the event thread and returns the result, once the events queued before it ran. */
    public static <T> T onEdt(final Callable<T> task) throws Exception {
        // invokeAndWait's Runnable can neither return a value nor throw a checked exception, so
        // both are carried out through these holders and dealt with on the calling thread.
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // Blocks the calling thread until the task has run. Swing refuses invokeAndWait from the
        // event thread itself, so onEdt must only be called from the test thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            }
        });
        // The task's own exception is rethrown here, so a failure inside the event thread fails
        // the test instead of being lost.
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Lets the event thread work off what is queued, a few rounds, as the dialog posts follow-up work. */
    public static void settle() throws Exception {
        // Each round waits for everything queued so far, and the sleep lets work posted later
        // catch up. Five rounds of at least 50 ms make every settle take at least 250 ms.
        for (int i = 0; i < 5; i++) {
            onEdt(new Callable<Object>() {
                public Object call() {
                    return null;
                }
            });
            Thread.sleep(50);
        }
    }

    /** The open dialog, once the manager has shown it; null when none opened. */
    public static CreateWaveDialog dialog() throws Exception {
        settle();
        CreateWaveDialog dialog = CreateWaveDialogManager.getInstance().getCreateWaveDialog();
        // A dialog the manager still holds but that is no longer visible, such as a disposed one,
        // counts as none.
        return dialog != null && dialog.isVisible() ? dialog : null;
    }

    /** Closes the open dialog, as its window's close box does, so the next test opens it afresh. */
    public static void closeDialog() throws Exception {
        final CreateWaveDialog dialog = dialog();
        if (dialog != null) {
            onEdt(new Callable<Object>() {
                public Object call() {
                    // After dispose the dialog is no longer visible, so dialog() reports none
                    // until the manager opens one again.
                    dialog.dispose();
                    return null;
                }
            });
            settle();
        }
    }

    /** Sets an editor of the order entry panel by its id, as the user would through its field. */
    public static void setOrderEntry(final String id, final Object value) throws Exception {
        onEdt(new Callable<Object>() {
            @SuppressWarnings("unchecked")
            public Object call() throws Exception {
                // An unknown id or no open dialog fails here with a NullPointerException, which
                // onEdt rethrows on the test thread.
                Editor<Object> editor = CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel()
                        .getId2EditorMap().get(id);
                editor.set(value);
                return null;
            }
        });
        settle();
    }

    /** Sets an editor of the basket info panel by its id, as the user would through its field. */
    public static void setBasketInfo(final String id, final Object value) throws Exception {
        onEdt(new Callable<Object>() {
            @SuppressWarnings("unchecked")
            public Object call() {
                ((Editor<Object>) CreateWaveDialogManager.getInstance().getCreateWaveDialog().getBasketInfoPanel()
                        .getId2EditorMap().get(id)).set(value);
                return null;
            }
        });
        settle();
    }

    /** Clicks the dialog's button with this text. */
    public static void click(final String text) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                AbstractButton button = find(CreateWaveDialogManager.getInstance().getCreateWaveDialog(), text);
                // Fails loudly, so a renamed button is not silently left unclicked.
                if (button == null) {
                    throw new IllegalStateException("no button " + text);
                }
                button.doClick();
                return null;
            }
        });
        settle();
    }

    /**
     * Depth-first search that returns the first button, in component order, whose text matches
     * exactly and case-sensitively.
     */
    private static AbstractButton find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            // Also descends into buttons that did not match, since every Swing component is a
            // Container.
            if (c instanceof Container) {
                AbstractButton found = find((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the host has received at least this many waves, or a few seconds passed. */
    public static List<Wave> waitForWaves(int count) throws Exception {
        // At most 100 settles of at least 250 ms each, so up to about 25 s. It returns with fewer
        // waves when time runs out, so callers must check the size.
        for (int i = 0; i < 100 && Wave.EXECUTED.size() < count; i++) {
            settle();
        }
        // This is the shared static list itself, so a later clear empties what the caller holds as
        // well.
        return Wave.EXECUTED;
    }

    /** Closes the dialog, starts the host again and forgets what was sent and told; gives the host's baskets. */
    public static List<Basket> startHostAfresh() throws Exception {
        closeDialog();
        // The records are cleared after the host is set up, so nothing reported during setup
        // reaches the next test's messages().
        List<Basket> baskets = HostExample.setUpHost();
        ErrorMessages.SHOWN.clear();
        MultiMonitorOptionPane.MESSAGES.clear();
        Wave.EXECUTED.clear();
        return baskets;
    }

    /** Deletes the global Create Wave ConfigParams that configure saved. */
    public static void unconfigure() {
        // Same key and "GLOBAL" id as configure, so this removes exactly what configure saved.
        ConfigManagerFactory.getInstance().getConfigManager().deleteConfig(
                new ConfigPath(CreateWaveConfigParamsConfigDescriptor.DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY, "GLOBAL"));
    }

    /** Saves the global Create Wave ConfigParams with these settings (key, value, ...), as an administrator would. */
    public static void configure(Object... settings) {
        Config config = new Config();
        config.setKey(CreateWaveConfigParamsConfigDescriptor.DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);
        config.setId("GLOBAL");
        config.setGlobal(true);
        // Settings alternate key then value. An odd count throws ArrayIndexOutOfBoundsException,
        // and a key that is not a String throws ClassCastException.
        for (int i = 0; i < settings.length; i += 2) {
            Config setting = new Config();
            setting.setKey((String) settings[i]);
            setting.setValue(settings[i + 1]);
            config.addChild(setting);
        }
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);
    }

    /** Everything the user was told, in error boxes and message dialogs. */
    public static String messages() {
        // Both lists in their toString form, for assertion messages and contains checks.
        return ErrorMessages.SHOWN + " " + MultiMonitorOptionPane.MESSAGES;
    }
}
