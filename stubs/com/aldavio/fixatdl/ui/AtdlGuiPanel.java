package com.aldavio.fixatdl.ui;

import com.aldavio.fixatdl.store.FixAtdlRepository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Replacement for the maker's library: the Swing panel of a broker's strategies: a strategy chooser and one field per parameter. */
public class AtdlGuiPanel extends JPanel {
    // Enumerated parameters get a drop-down, others a text field; "*" marks a required one. The panel also keeps
    // the asset class the order is for.

    private static final long serialVersionUID = 1L;

    private final String xmlFileName;
    private final JComboBox<String> strategyBox = new JComboBox<String>();
    private final JPanel strategyRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel parameterPanel = new JPanel(new GridBagLayout());
    private final Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
    private String asset;

    public AtdlGuiPanel(String xmlFileName) {
        super(new BorderLayout());
        this.xmlFileName = xmlFileName;
        strategyRow.add(new JLabel("Strategy:"));
        strategyRow.add(strategyBox);
        add(strategyRow, BorderLayout.NORTH);
        add(parameterPanel, BorderLayout.CENTER);
    }

    public String getXmlFileName() {
        return xmlFileName;
    }

    public JComboBox<String> getStrategyBox() {
        return strategyBox;
    }

    public void setStrategyChooserVisible(boolean visible) {
        strategyRow.setVisible(visible);
    }

    /** Shows the parameters of the strategy (none for null), each field holding its initial value. */
    public void showStrategy(FixAtdlRepository.Strategy strategy) {
        parameterPanel.removeAll();
        fields.clear();
        if (strategy != null) {
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 4, 2, 4);
            c.anchor = GridBagConstraints.WEST;
            int row = 0;
            for (FixAtdlRepository.Parameter p : strategy.parameters) {
                JComponent field;
                if (p.enumValues.isEmpty()) {
                    field = new JTextField(12);
                } else {
                    JComboBox<String> box = new JComboBox<String>();
                    box.addItem("");
                    for (String shown : p.enumValues.keySet()) {
                        box.addItem(shown);
                    }
                    field = box;
                }
                fields.put(p.name, field);
                setValue(p.name, p.initValue);
                c.gridy = row++;
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                parameterPanel.add(new JLabel(p.label + (p.required ? " *" : "")), c);
                c.gridx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1;
                parameterPanel.add(field, c);
            }
        }
        parameterPanel.revalidate();
        parameterPanel.repaint();
    }

    /** The parameter's field text (trimmed), or null when blank or no such field. */
    public String getValue(String parameterName) {
        JComponent field = fields.get(parameterName);
        Object value = null;
        if (field instanceof JTextField) {
            value = ((JTextField) field).getText();
        } else if (field instanceof JComboBox) {
            value = ((JComboBox<?>) field).getSelectedItem();
        }
        String text = value == null ? null : value.toString().trim();
        return text == null || text.length() == 0 ? null : text;
    }

    public void setValue(String parameterName, String value) {
        JComponent field = fields.get(parameterName);
        String text = value == null ? "" : value;
        if (field instanceof JTextField) {
            ((JTextField) field).setText(text);
        } else if (field instanceof JComboBox) {
            ((JComboBox<?>) field).setSelectedItem(text);
        }
    }

    public void focusFirstField() {
        JComponent first = fields.isEmpty() ? strategyBox : fields.values().iterator().next();
        first.requestFocusInWindow();
    }

    /** Replaces the strategy chooser's names, keeping the selection when still offered. */
    public void setStrategyNames(List<String> names) {
        Object selected = strategyBox.getSelectedItem();
        strategyBox.removeAllItems();
        for (String name : names) {
            strategyBox.addItem(name);
        }
        if (selected != null && names.contains(selected)) {
            strategyBox.setSelectedItem(selected);
        }
    }

    /** The asset class the order is for (e.g. "Equities", "Futures"), or null. */
    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }
}
