package com.brirador.neuron.gui.blotter;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import com.brirador.neuron.gui.IBlotter;

/** Stand-in for the host platform: a blotter panel, holding its custom columns by name. */
public class BasicBlotter extends JPanel implements IBlotter {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> customColumns = new HashMap<String, Object>();

    public Map<String, Object> getCustomColumnMap() {
        return customColumns;
    }
}
