package com.brirador.utils.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Stand-in for the host platform: attaches a context (right-click) menu to a component. */
public class PopupUtilities {

    private PopupUtilities() {
    }

    public static void addPopupMenu(Component component, final JPopupMenu popupMenu) {
        component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }
}
