package com.brirador.neuron.gui;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/** Stand-in for the host platform: the host's main window, a plain JFrame created on first use. */
public class MainPTSFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private static MainPTSFrame instance;

    /** The host's blotters by blotter type (17 is the quote blotter); the host fills it. */
    public static final Map<Short, IBlotter> BLOTTERS = new HashMap<Short, IBlotter>();

    private MainPTSFrame() {
        super("Main");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** The main window, created on first use; null where no window can exist (headless). */
    public static synchronized MainPTSFrame getInstance() {
        if (instance == null && !GraphicsEnvironment.isHeadless()) {
            instance = new MainPTSFrame();
        }
        return instance;
    }

    public IBlotter getBlotter(short type) {
        return BLOTTERS.get(type);
    }
}
