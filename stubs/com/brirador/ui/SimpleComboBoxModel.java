package com.brirador.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Stand-in for the host platform: a plain combo box (and list) model over a list of elements. When
 * the selected element leaves the list, the first element (or nothing) becomes selected.
 */
public class SimpleComboBoxModel<E> extends AbstractListModel<E> implements MutableComboBoxModel<E> {

    private static final long serialVersionUID = 1L;

    private final List<E> elements = new ArrayList<E>();
    private Object selected;

    public SimpleComboBoxModel() {
    }

    public SimpleComboBoxModel(Collection<? extends E> items) {
        elements.addAll(items);
        selected = elements.isEmpty() ? null : elements.get(0);
    }

    public int getSize() {
        return elements.size();
    }

    /** The element at the index, or null outside the list. */
    public E getElementAt(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public Object getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(Object item) {
        if (item == null ? selected != null : !item.equals(selected)) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    public boolean containsElement(Object item) {
        return elements.contains(item);
    }

    /** A copy of the elements. */
    public List<E> getElementList() {
        return new ArrayList<E>(elements);
    }

    public void addElement(E item) {
        insertElementAt(item, elements.size());
    }

    public void addAll(Collection<? extends E> items) {
        if (!items.isEmpty()) {
            int first = elements.size();
            elements.addAll(items);
            keepSelection();
            fireIntervalAdded(this, first, elements.size() - 1);
        }
    }

    public void insertElementAt(E item, int index) {
        elements.add(index, item);
        keepSelection();
        fireIntervalAdded(this, index, index);
    }

    public void removeElement(Object item) {
        int index = elements.indexOf(item);
        if (index >= 0) {
            removeElementAt(index);
        }
    }

    public void removeElementAt(int index) {
        elements.remove(index);
        fireIntervalRemoved(this, index, index);
        keepSelection();
    }

    public void removeAll(Collection<?> items) {
        for (Object item : items) {
            removeElement(item);
        }
    }

    /** Replaces every element with the items, keeping the selection if it is among them. */
    public void replaceAll(Collection<? extends E> items) {
        // one change, so listeners never see the list empty with the old selection still set
        int oldSize = elements.size();
        elements.clear();
        elements.addAll(items);
        if (selected == null ? !elements.isEmpty() : !elements.contains(selected)) {
            selected = elements.isEmpty() ? null : elements.get(0);
        }
        fireContentsChanged(this, 0, Math.max(oldSize, elements.size()) - 1);
    }

    private void keepSelection() {
        if (selected == null ? !elements.isEmpty() : !elements.contains(selected)) {
            setSelectedItem(elements.isEmpty() ? null : elements.get(0));
        }
    }
}
