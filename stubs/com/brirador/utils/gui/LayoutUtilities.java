package com.brirador.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/** Stand-in for the host platform: layout helpers. */
public class LayoutUtilities {

    private static final int PAD = 2;

    private LayoutUtilities() {
    }

    /**
     * Lays the container's children out in a grid of the given number of columns (rows follow from the
     * child count), each column as wide as its widest cell and each row as tall as its tallest, with a
     * small gap. The container is switched to a SpringLayout when it has another layout.
     */
    public static void makeCompactGrid(Container parent, int cols) {
        SpringLayout layout;
        if (parent.getLayout() instanceof SpringLayout) {
            layout = (SpringLayout) parent.getLayout();
        } else {
            layout = new SpringLayout();
            parent.setLayout(layout);
        }
        int count = parent.getComponentCount();
        int rows = (count + cols - 1) / cols;
        Spring x = Spring.constant(PAD);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows && r * cols + c < count; r++) {
                width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
            }
            for (int r = 0; r < rows && r * cols + c < count; r++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setX(x);
                cons.setWidth(width);
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(PAD)));
        }
        Spring y = Spring.constant(PAD);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols && r * cols + c < count; c++) {
                height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
            }
            for (int c = 0; c < cols && r * cols + c < count; c++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(PAD)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }

    /** Sizes the scroll pane so that the given number of list rows are visible. */
    public static void configureScrollPaneHeight(JScrollPane scrollPane, JList list, int rows) {
        list.setVisibleRowCount(rows);
        Insets insets = scrollPane.getInsets();
        int height = list.getPreferredScrollableViewportSize().height + insets.top + insets.bottom;
        Component view = scrollPane.getViewport().getView();
        int width = (view == null ? list : view).getPreferredSize().width + insets.left + insets.right
                + scrollPane.getVerticalScrollBar().getPreferredSize().width;
        scrollPane.setPreferredSize(new java.awt.Dimension(width, height));
    }
}
