package com.brirador.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stand-in for the host platform: picks an ordered subset of items. The left list holds the items
 * not chosen ("available"), the right list the chosen ones ("selected"); buttons move the marked
 * items across, or up and down in the chosen list.
 */
public class ItemChooser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SimpleComboBoxModel<String> available = new SimpleComboBoxModel<String>();
    private final SimpleComboBoxModel<String> selected = new SimpleComboBoxModel<String>();
    private final JList<String> availableList = new JList<String>(available);
    private final JList<String> selectedList = new JList<String>(selected);

    public ItemChooser() {
        super(new BorderLayout(5, 5));
        JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
        buttons.add(button(">", availableList, available, selected, 0));
        buttons.add(button("<", selectedList, selected, available, 0));
        buttons.add(button("Up", selectedList, selected, selected, -1));
        buttons.add(button("Down", selectedList, selected, selected, 1));
        JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
        lists.add(new JScrollPane(availableList));
        lists.add(new JScrollPane(selectedList));
        add(lists, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    /** Shows the chosen items (in their order) on the right and the other items of all on the left. */
    public void setData(List<String> all, List<String> chosen) {
        List<String> rest = new ArrayList<String>(all);
        rest.removeAll(chosen);
        available.replaceAll(rest);
        selected.replaceAll(chosen);
    }

    public JList<String> getAvailableJList() {
        return availableList;
    }

    public JList<String> getSelectedJList() {
        return selectedList;
    }

    public List<String> getAvailableList() {
        return available.getElementList();
    }

    public List<String> getSelectedList() {
        return selected.getElementList();
    }

    /** A button moving the marked items of from into to (at the end), or by shift places within one list. */
    private JButton button(String text, final JList<String> source, final SimpleComboBoxModel<String> from,
            final SimpleComboBoxModel<String> to, final int shift) {
        JButton button = new JButton(text);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List<String> marked = source.getSelectedValuesList();
                if (from != to) {
                    from.removeAll(marked);
                    to.addAll(marked);
                    return;
                }
                int first = source.getMinSelectionIndex() + shift;
                if (!marked.isEmpty() && first >= 0 && first + marked.size() <= from.getSize()) {
                    from.removeAll(marked);
                    for (int i = 0; i < marked.size(); i++) {
                        from.insertElementAt(marked.get(i), first + i);
                    }
                    source.setSelectionInterval(first, first + marked.size() - 1);
                }
            }
        });
        return button;
    }
}
