package com.aldavio.ccw.gui;

import com.aldavio.ccw.gui.data.CreateWaveSymbolData;

/**
 * Hides or shows an Editor in Create Wave.
 */
public interface HideShowMediator {

    /**
     * Immutable outcome of a hide/show decision: whether the field is shown and the label to use.
     */
    public static class HideShowResult {
        private boolean show;
        private String displayName;

        public HideShowResult(boolean show, String displayName) {
            this.show = show;
            this.displayName = displayName;
        }

        public boolean isShow() {
            return show;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Whether the Editor is needed or not.
     * @param  symbolData      current selections
     * @param  labelName       default name, before modification
     * @return Returns a HideShowResult object containing the new show/hide status and the display name of the field.
     */
    public HideShowResult process(CreateWaveSymbolData symbolData, String labelName);
}
