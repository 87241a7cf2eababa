package com.aldavio.mifid.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: the MiFID data provider: the MiFID II fields, their choices and the MiFID venues; plain data a host sets. */
public final class MiFiDDataProvider {

    public static final MiFiDCompInfo DECISION_MAKER = new MiFiDCompInfo("Decision Maker", 20001, true);
    public static final MiFiDCompInfo EXECUTION_DECISION = new MiFiDCompInfo("Execution Decision", 20002, true);
    public static final MiFiDCompInfo TRADING_CAPACITY = new MiFiDCompInfo("Trading Capacity", 1815, false);

    private static final Map<MiFiDCompInfo, List<String>> CHOICES = new LinkedHashMap<MiFiDCompInfo, List<String>>();
    private static List<String> venueSuffixes = Arrays.asList(".L", ".PA", ".DE", ".AS", ".MI", ".MC", ".BR", ".ST",
            ".CO", ".HE", ".LS", ".VI", ".IR");

    static {
        CHOICES.put(DECISION_MAKER, new ArrayList<String>());
        CHOICES.put(EXECUTION_DECISION, new ArrayList<String>());
        CHOICES.put(TRADING_CAPACITY, new ArrayList<String>(Arrays.asList("DEAL", "MTCH", "AOTC")));
    }

    private MiFiDDataProvider() {
    }

    /** The fields, in the order the panel shows them. */
    public static synchronized List<MiFiDCompInfo> getFields() {
        return new ArrayList<MiFiDCompInfo>(CHOICES.keySet());
    }

    public static synchronized List<String> getChoices(MiFiDCompInfo field) {
        List<String> choices = CHOICES.get(field);
        return choices == null ? Collections.<String>emptyList() : new ArrayList<String>(choices);
    }

    /** Sets the values offered for a field, e.g. the decision makers' short codes. */
    public static synchronized void setChoices(MiFiDCompInfo field, List<String> choices) {
        CHOICES.put(field, choices == null ? new ArrayList<String>() : new ArrayList<String>(choices));
    }

    public static synchronized List<String> getVenueSuffixes() {
        return new ArrayList<String>(venueSuffixes);
    }

    /** Sets the symbol suffixes (e.g. ".L") of the venues where MiFID II applies. */
    public static synchronized void setVenueSuffixes(List<String> suffixes) {
        venueSuffixes = suffixes == null ? new ArrayList<String>() : new ArrayList<String>(suffixes);
    }
}
