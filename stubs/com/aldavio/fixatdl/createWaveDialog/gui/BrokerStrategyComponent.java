package com.aldavio.fixatdl.createWaveDialog.gui;

/** Replacement for the maker's library: BrokerStrategyComponent. */
public class BrokerStrategyComponent {
}
