package com.aldavio.themes;

import java.awt.Color;

import javax.swing.UIManager;

/** Replacement for the maker's library: the theme's colours. */
public final class ThemeFactory {
    // Each colour is read from the Swing UIManager key named below (so a host can set it with UIManager.put), else
    // the theme's own default.

    /** UIManager key of the background colour of the order entry panels. */
    public static final String ORDER_PANEL_COLOR_KEY = "OrderPanel.background";

    private static final Color DEFAULT_ORDER_PANEL_COLOR = new Color(214, 228, 242);

    private static final ThemeFactory INSTANCE = new ThemeFactory();

    private ThemeFactory() {
    }

    public static ThemeFactory getThemeManager() {
        return INSTANCE;
    }

    public Color getOrderPanelColor() {
        Color color = UIManager.getColor(ORDER_PANEL_COLOR_KEY);
        return color != null ? color : DEFAULT_ORDER_PANEL_COLOR;
    }
}
