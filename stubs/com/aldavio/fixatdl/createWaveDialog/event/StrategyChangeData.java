package com.aldavio.fixatdl.createWaveDialog.event;

import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;

import java.math.BigInteger;
import java.util.List;

/** Replacement for the maker's library: what a strategy choice means for the dialog: the FIX tags it sets and the order types it accepts. */
public class StrategyChangeData {

    private final String strategyName;
    private final List<BigInteger> currfixTags;
    private final List<ATDLOrderType> sprtOrdTypes;

    public StrategyChangeData(String strategyName, List<BigInteger> currfixTags, List<ATDLOrderType> sprtOrdTypes) {
        this.strategyName = strategyName;
        this.currfixTags = currfixTags;
        this.sprtOrdTypes = sprtOrdTypes;
    }

    /** The FIX tags of the chosen strategy's parameters. */
    public List<BigInteger> getCurrfixTags() {
        return currfixTags;
    }

    /** The order types the chosen strategy accepts. */
    public List<ATDLOrderType> getSprtOrdTypes() {
        return sprtOrdTypes;
    }

    public String toString() {
        return "StrategyChangeData[strategy=" + strategyName + ", tags=" + currfixTags + ", orderTypes=" + sprtOrdTypes + "]";
    }
}
