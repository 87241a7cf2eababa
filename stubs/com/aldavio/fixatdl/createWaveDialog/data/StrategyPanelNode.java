package com.aldavio.fixatdl.createWaveDialog.data;

/** Replacement for the maker's library: StrategyPanelNode. */
public class StrategyPanelNode {
}
