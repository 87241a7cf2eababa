package com.aldavio.library.ui.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Replacement for the maker's library: a label editor for a collection of values. */
public class DynamicLabelEditor extends LabelEditor {
    // One value is shown as itself, several as their count; the tooltip lists the values, at most
    // the number given to init (5 by default), followed by how many more there are.

    private int toolTipSize = 5;

    /** Sets how many values the tooltip lists. */
    public void init(Integer toolTipSize) {
        if (toolTipSize != null && toolTipSize.intValue() > 0) {
            this.toolTipSize = toolTipSize.intValue();
        }
    }

    /** Shows a collection as its single value or its count; any other value as its text. */
    @Override
    public void set(Object value) {
        super.set(value);
        if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            String text = values.isEmpty() ? " "
                    : values.size() == 1 ? String.valueOf(values.iterator().next()) : String.valueOf(values.size());
            label.setText(text);
        }
    }

    /** Sets the tooltip to "name (n): v1, v2, ... and k more". */
    public void setToolTip(Collection<String> values, String name) {
        if (values == null || values.isEmpty()) {
            label.setToolTipText(null);
            return;
        }
        List<String> shown = new ArrayList<String>();
        for (String v : values) {
            if (shown.size() == toolTipSize) {
                break;
            }
            shown.add(v);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(" (").append(values.size()).append("): ");
        for (int i = 0; i < shown.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(shown.get(i));
        }
        if (values.size() > shown.size()) {
            sb.append(" and ").append(values.size() - shown.size()).append(" more");
        }
        label.setToolTipText(sb.toString());
    }
}
