package com.aldavio.ccw.gui;

import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Provides the basic functionality of the extensible Create Wave worker panels.
 */
public abstract class CreateWaveWorkerPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses append problems here during execute; getErrorMessages returns the accumulated
     * text.
     */
    protected StringBuffer errorMessages = new StringBuffer();

    public CreateWaveWorkerPanel() {
        super();
    }

    public CreateWaveWorkerPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Performs the work.
     *
     * @param executeData  the ExecuteData that travels through Create Wave.
     * @return true if successful, false if a problem occurred.
     */
    public abstract boolean execute(ExecuteData executeData);

    /**
     * Update with the new selection data.
     */
    public abstract void update(CCWSelectionData selectionData);

    public String getErrorMessages() {
        return errorMessages.toString();
    }
}
