package com.jidesoft.combobox;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/** Small working replacement for a JIDE class that jide-oss does not serve: a combo box over a list model. */
public class ListComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public ListComboBox(Object[] items) {
        super(items);
    }

    /** A combo offering the list model's items; changes to the list show in the combo. */
    public ListComboBox(ListModel<?> list) {
        super(new ListAdapter(list));
    }

    /** The list as a combo model: items from the list, the selection held here. */
    private static class ListAdapter extends AbstractListModel<Object> implements ComboBoxModel<Object> {

        private static final long serialVersionUID = 1L;

        private final ListModel<?> list;
        private Object selected;

        ListAdapter(ListModel<?> list) {
            this.list = list;
        }

        public int getSize() {
            return list.getSize();
        }

        public Object getElementAt(int index) {
            return list.getElementAt(index);
        }

        public Object getSelectedItem() {
            return selected;
        }

        public void setSelectedItem(Object item) {
            selected = item;
            fireContentsChanged(this, -1, -1);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            super.addListDataListener(l);
            list.addListDataListener(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            super.removeListDataListener(l);
            list.removeListDataListener(l);
        }
    }
}
