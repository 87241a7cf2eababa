package com.aldavio.library.brokerrestrictions.generic.mediator;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Replacement for the maker's library: renders destination names, marking restricted ones. */
public class DestinationComboRenderer extends DefaultListCellRenderer {
    // A restricted destination (one whose detail is not available) shows in red with its reason as
    // the tooltip.

    private static final long serialVersionUID = 1L;
    private static final Color RESTRICTED = new Color(190, 0, 0);

    private final Map<String, BrokerAvailabilityDetail> details;

    public DestinationComboRenderer(Map<String, BrokerAvailabilityDetail> details) {
        this.details = (details == null) ? new LinkedHashMap<String, BrokerAvailabilityDetail>()
                : new LinkedHashMap<String, BrokerAvailabilityDetail>(details);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        BrokerAvailabilityDetail detail = (value == null) ? null : details.get(value.toString());
        if (detail != null && !detail.isAvailable()) {
            if (!isSelected) {
                setForeground(RESTRICTED);
            }
            setToolTipText(detail.getRestrictionInfo());
        } else {
            setToolTipText(null);
        }
        return this;
    }
}
