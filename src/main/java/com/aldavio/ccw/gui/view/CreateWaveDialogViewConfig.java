/*
 * Carries the last on-screen location and size of the Create Wave dialog so they can be serialized
 * and restored. Either field may be null when unknown, and clone copies both so a copy can be
 * changed without touching the original.
 */
package com.aldavio.ccw.gui.view;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * This class is used for serializing some of the view information of the
 * Create Wave dialog view.
 */
public class CreateWaveDialogViewConfig implements Serializable, Cloneable {
    
    private static final long serialVersionUID = 1L;
    private Point lastLocationPoint;
    private Dimension lastDimension;
    
    public CreateWaveDialogViewConfig() {
    }
    
    /**
     * Keeps the given objects by reference.
     */
    public CreateWaveDialogViewConfig(Point p, Dimension d) {
        this.lastLocationPoint = p;
        this.lastDimension = d;
    }
    
    /**
     * super.clone copies only the references, so the Point and Dimension are then replaced with
     * clones of their own, and null ones are skipped.
     */
    @Override
    public CreateWaveDialogViewConfig clone() throws CloneNotSupportedException {
        CreateWaveDialogViewConfig clonedViewConfig = (CreateWaveDialogViewConfig) super.clone();
        if (lastDimension != null) {
            clonedViewConfig.setLastDimension((Dimension)lastDimension.clone());
        }
        if (lastLocationPoint != null) {
            clonedViewConfig.setLastLocationPoint((Point)lastLocationPoint.clone());
        }
        return clonedViewConfig;
    }

    public Point getLastLocationPoint() {
        return lastLocationPoint;
    }

    public void setLastLocationPoint(Point lastLocationPoint) {
        this.lastLocationPoint = lastLocationPoint;
    }

    public Dimension getLastDimension() {
        return lastDimension;
    }

    public void setLastDimension(Dimension lastDimension) {
        this.lastDimension = lastDimension;
    }    
}
