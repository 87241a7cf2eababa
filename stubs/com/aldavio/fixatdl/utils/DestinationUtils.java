package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;

/** Replacement for the maker's library: the destination a broker strategy panel's order goes to. */
public final class DestinationUtils {

    private DestinationUtils() {
    }

    /**
     * The broker's futures destination for a futures asset class ("Futures", "FUT"), its equities destination for
     * an equities one ("Equities", "Equity", "CS"), else (or when that one is blank) its destination.
     *
     * @throws Exception when the panel's file has no broker entry or the broker has no destination
     */
    public static String getSelectedRegionAssetDestination(AtdlGuiPanel panel) throws Exception {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(panel.getXmlFileName());
        if (config == null) {
            throw new Exception("No broker is configured for the strategy file " + panel.getXmlFileName() + ".");
        }
        String asset = panel.getAsset() == null ? "" : panel.getAsset().trim();
        String destination = null;
        if (asset.equalsIgnoreCase("Futures") || asset.equalsIgnoreCase("FUT")) {
            destination = config.getFuturesDestination();
        } else if (asset.equalsIgnoreCase("Equities") || asset.equalsIgnoreCase("Equity") || asset.equalsIgnoreCase("CS")) {
            destination = config.getEquitiesDestination();
        }
        if (destination == null || destination.trim().length() == 0) {
            destination = config.getDestination();
        }
        if (destination == null || destination.trim().length() == 0) {
            throw new Exception("No destination is configured for broker " + config.getBrokerID() + ".");
        }
        return destination.trim();
    }
}
