package com.brirador.neuron.gui.multimonitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import com.brirador.neuron.gui.MainPTSFrame;

/**
 * Stand-in for the host platform: JOptionPane dialogs shown on the main window. Each message is also
 * printed and kept in {@link #MESSAGES}. Headless, or with the system property
 * "ccw.headless.messages" set to "true", nothing is shown and nothing blocks: a confirm returns
 * {@link #answer} (YES/OK when null), an option dialog {@link #answer} or the default option's index
 * (else the first option).
 */
public class MultiMonitorOptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;

    /** The last messages shown, as "title: text", oldest first. */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    private static final int KEPT = 100;

    /** The answer a test presets for confirms and option dialogs when nothing is shown; null for the default. */
    public static volatile Integer answer;

    /** True when dialogs must not be shown. */
    public static boolean isQuiet() {
        return GraphicsEnvironment.isHeadless() || Boolean.getBoolean("ccw.headless.messages");
    }

    public static void showMessageDialog(Component parent, Object message) {
        showMessageDialog(parent, message, "Message", INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        record(title, message);
        if (!isQuiet()) {
            JOptionPane.showMessageDialog(owner(parent), message, title, messageType);
        }
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType) {
        return showConfirmDialog(parent, message, title, optionType, QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType,
            int messageType) {
        record(title, message);
        // Unlike JOptionPane, which throws HeadlessException when headless, a quiet confirm shows
        // nothing and never blocks.
        if (isQuiet()) {
            return answer != null ? answer.intValue() : YES_OPTION;
        }
        return JOptionPane.showConfirmDialog(owner(parent), message, title, optionType, messageType);
    }

    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue) {
        record(title, message);
        // A quiet option dialog likewise shows nothing and returns without waiting, where
        // JOptionPane would throw when headless.
        if (isQuiet()) {
            if (answer != null) {
                return answer.intValue();
            }
            for (int i = 0; options != null && i < options.length; i++) {
                if (options[i] != null && options[i].equals(initialValue)) {
                    return i;
                }
            }
            return 0;
        }
        return JOptionPane.showOptionDialog(owner(parent), message, title, optionType, messageType, icon,
                options, initialValue);
    }

    /** Records this pane's message; when quiet, the dialog returned is never shown. */
    @Override
    public JDialog createDialog(Component parent, String title) {
        record(title, getMessage());
        if (!isQuiet()) {
            return super.createDialog(owner(parent), title);
        }
        JDialog dialog = new JDialog((java.awt.Frame) null, title) {
            private static final long serialVersionUID = 1L;

            @Override
            public void setVisible(boolean visible) {
                // never shown
            }
        };
        dialog.setContentPane(this);
        return dialog;
    }

    private static Component owner(Component parent) {
        return parent != null ? parent : MainPTSFrame.getInstance();
    }

    private static void record(String title, Object message) {
        String line = title + ": " + text(message).trim();
        System.out.println("[message] " + line);
        synchronized (MESSAGES) {
            MESSAGES.add(line);
            while (MESSAGES.size() > KEPT) {
                MESSAGES.remove(0);
            }
        }
    }

    /** The readable text of a message: strings, arrays of parts, and the text of labels, text and lists. */
    private static String text(Object message) {
        if (message == null) {
            return "";
        }
        if (message instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object part : (Object[]) message) {
                sb.append(text(part)).append(' ');
            }
            return sb.toString();
        }
        if (message instanceof JLabel) {
            return ((JLabel) message).getText();
        }
        if (message instanceof JTextComponent) {
            return ((JTextComponent) message).getText();
        }
        if (message instanceof JList) {
            JList<?> list = (JList<?>) message;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                sb.append(list.getModel().getElementAt(i)).append(' ');
            }
            return sb.toString();
        }
        if (message instanceof Container) {
            return text(((Container) message).getComponents());
        }
        return String.valueOf(message);
    }
}
