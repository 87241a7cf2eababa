package com.aldavio.mifid.ui.data;

/** Replacement for the maker's library: how the MiFID panel is drawn: label place, layout, border and number of columns. */
public class MiFiDGUIPreferences {

    private LABEL_LOC labelLoc = LABEL_LOC.LEFT;
    private LAYOUT_TYPE layoutType = LAYOUT_TYPE.GRID;
    private boolean includeBorder;
    private int numberOfCols = 1;

    public LABEL_LOC getLabelLoc() {
        return labelLoc;
    }

    public void setLabelLoc(LABEL_LOC labelLoc) {
        this.labelLoc = labelLoc;
    }

    public void setLayoutType(LAYOUT_TYPE layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isIncludeBorder() {
        return includeBorder;
    }

    public void setIncludeBorder(boolean includeBorder) {
        this.includeBorder = includeBorder;
    }

    public int getNumberOfCols() {
        return numberOfCols;
    }

    public void setNumberOfCols(int numberOfCols) {
        this.numberOfCols = numberOfCols;
    }

    public String toString() {
        return "MiFiDGUIPreferences[labelLoc=" + labelLoc + ", layout=" + layoutType + ", border=" + includeBorder
                + ", columns=" + numberOfCols + "]";
    }
}
