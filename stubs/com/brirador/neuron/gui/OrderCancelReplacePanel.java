package com.brirador.neuron.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.brirador.base.Ticket;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;

/**
 * Stand-in for the host platform: the host's replace panel for one ticket. The replace request is
 * recorded in {@link OrderModificationPanel#REQUESTS}; showDialog shows the ticket.
 */
public class OrderCancelReplacePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final boolean replace;

    public OrderCancelReplacePanel(Ticket ticket, boolean replace) {
        this.replace = replace;
        add(new JLabel((replace ? "Replace " : "Cancel ") + ticket));
    }

    public void replaceOrder(Ticket toReplace) {
        OrderModificationPanel.record("ticket", (short) 1, toReplace, replace);
    }

    public void showDialog(Component owner, String title) {
        MultiMonitorOptionPane.showMessageDialog(owner, this, title, JOptionPane.PLAIN_MESSAGE);
    }
}
