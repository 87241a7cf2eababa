package com.brirador.utils;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/** Stand-in for the host platform: the host's error messages, shown in a dialog on the host's frame, printed, and kept in SHOWN. */
public class ErrorMessages {
    // Each message is shown in a message dialog on the host's frame (skipped when headless or when the system property
    // "ccw.headless.messages" is true), printed as one line "ERROR MESSAGE [title]: text" and kept in SHOWN. A message
    // looked up by key shows the key itself, then its arguments: the texts behind the keys are the host's.


    /** Message type: an order could not be replaced. */
    public static final int NO_REPLACE = 1;

    /** The texts shown so far (oldest first, at most 100), for a run or a test to read. */
    public static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<String>());

    public static void showError(String message) {
        show("Error", message, message);
    }

    /** Shows a list of errors, one per line. */
    public static void showError(List<String> errors, String title) {
        StringBuilder text = new StringBuilder();
        for (String error : errors) {
            text.append(text.length() == 0 ? "" : "\n").append(error);
        }
        show(title, text.toString(), text.toString());
    }

    public static void showErrorByKey(String key) {
        showError(getMessage(key, null));
    }

    /** Shows the keyed message with its arguments and the exception's message. */
    public static void showErrorByKey(String key, Exception e, int type, Object[] args) {
        String text = getMessage(key, args) + (e == null || e.getMessage() == null ? "" : ": " + e.getMessage());
        show(type == NO_REPLACE ? "Order not replaced" : "Error", text, text);
    }

    /** Shows a tree under the keyed message; null entries of the list are left out. */
    public static void showErrorTreeByKey(List<TreeNode> nodes, String key) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(getMessage(key, null));
        StringBuilder text = new StringBuilder(String.valueOf(root.getUserObject()));
        for (TreeNode node : nodes) {
            if (node != null) {
                appendTree(text, node, 1);
                root.add(node instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) node
                        : new DefaultMutableTreeNode(node.toString()));
            }
        }
        JTree tree = new JTree(root);
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        show("Error", new JScrollPane(tree), text.toString());
    }

    /** The keyed message: the key, then its arguments (if any) after a colon. */
    public static String getMessage(String key, Object[] args) {
        StringBuilder text = new StringBuilder(String.valueOf(key));
        for (int i = 0; args != null && i < args.length; i++) {
            text.append(i == 0 ? ": " : ", ").append(args[i]);
        }
        return text.toString();
    }

    private static void appendTree(StringBuilder text, TreeNode node, int depth) {
        text.append('\n');
        for (int i = 0; i < depth; i++) {
            text.append("  ");
        }
        text.append(node);
        for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
            appendTree(text, (TreeNode) e.nextElement(), depth + 1);
        }
    }

    private static void show(String title, Object content, String text) {
        System.out.println("ERROR MESSAGE [" + title + "]: " + text);
        synchronized (SHOWN) {
            SHOWN.add(text);
            while (SHOWN.size() > 100) {
                SHOWN.remove(0);
            }
        }
        if (!GraphicsEnvironment.isHeadless() && !Boolean.getBoolean("ccw.headless.messages")) {
            JOptionPane.showMessageDialog(hostFrame(), content, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The host's main frame when it is up (looked up by name, as this utility sits below the GUI), else null. */
    static Component hostFrame() {
        try {
            Object frame = Class.forName("com.brirador.neuron.gui.MainPTSFrame").getMethod("getInstance").invoke(null);
            return frame instanceof Component ? (Component) frame : null;
        } catch (Exception e) {
            return null;
        }
    }
}
