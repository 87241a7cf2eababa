package com.aldavio.mifid.ui;

import com.aldavio.mifid.data.MiFiDCompInfo;
import com.aldavio.mifid.data.MiFiDDataBean;
import com.aldavio.mifid.data.MiFiDDataProvider;
import com.jidesoft.status.StatusBar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Replacement for the maker's library: the MiFID status bar, giving each MiFID II field's value, with a button opening the MiFID panel. */
public class StatusBarPanel {

    private final StatusBar statusBar = new StatusBar();
    private final JLabel text = new JLabel();

    public StatusBarPanel(final JComponent mifidPanel, final Component parent) {
        JButton edit = new JButton("MiFID II...");
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(parent, mifidPanel, "MiFID II", JOptionPane.PLAIN_MESSAGE);
            }
        });
        statusBar.add(text);
        statusBar.add(edit);
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /** Shows e.g. "MiFID II: 1 missing | Decision Maker: JSMITH | Execution Decision: (missing)". */
    public void updateStatusBarText(MiFiDDataBean data) {
        text.setText(getStatusText(data));
    }

    static String getStatusText(MiFiDDataBean data) {
        StringBuilder fields = new StringBuilder();
        int missing = 0;
        for (MiFiDCompInfo field : MiFiDDataProvider.getFields()) {
            String value = data == null ? null : data.getValue(field.getTag());
            if (value == null && field.isRequired()) {
                missing++;
            }
            fields.append(" | ").append(field.getActualName()).append(": ")
                    .append(value != null ? value : field.isRequired() ? "(missing)" : "-");
        }
        return "MiFID II: " + (missing == 0 ? "complete" : missing + " missing") + fields;
    }
}
