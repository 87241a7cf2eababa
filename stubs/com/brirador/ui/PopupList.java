package com.brirador.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/** Stand-in for the host platform: a button that pops up a list of the model's items. */
public class PopupList extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JList<Object> list = new JList<Object>();
    private final JButton button = new JButton("...");

    @SuppressWarnings("unchecked")
    public PopupList(ListModel model) {
        super(new BorderLayout());
        list.setModel(model);
        add(button, BorderLayout.CENTER);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popup = new JPopupMenu();
                popup.add(new JScrollPane(list));
                popup.show(button, 0, button.getHeight());
            }
        });
    }

    public ListModel getModel() {
        return list.getModel();
    }

    @SuppressWarnings("unchecked")
    public void setModel(ListModel model) {
        list.setModel(model);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }
}
