package com.aldavio.fixatdl.createWaveDialog.event;

/** Replacement for the maker's library: StrategyChangeData. */
public class StrategyChangeData {
}
