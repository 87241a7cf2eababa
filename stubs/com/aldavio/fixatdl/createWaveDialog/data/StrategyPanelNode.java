package com.aldavio.fixatdl.createWaveDialog.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replacement for the maker's library: a strategy panel's parameter values, as an optionally titled node with sub-nodes. */
public class StrategyPanelNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private List<ParameterDetails> parameterDetailsList;
    private final List<StrategyPanelNode> nodes = new ArrayList<StrategyPanelNode>();

    /** An untitled node. */
    public StrategyPanelNode() {
        this(null);
    }

    public StrategyPanelNode(String title) {
        this.title = title;
    }

    /** Null for an untitled node. */
    public String getTitle() {
        return title;
    }

    /** Null until set. */
    public List<ParameterDetails> getParameterDetailsList() {
        return parameterDetailsList;
    }

    public void setParameterDetailsList(List<ParameterDetails> parameterDetailsList) {
        this.parameterDetailsList = parameterDetailsList;
    }

    public List<StrategyPanelNode> getNodes() {
        return nodes;
    }

    public String toString() {
        return "StrategyPanelNode[" + (title == null ? "" : title + ": ") + parameterDetailsList
                + (nodes.isEmpty() ? "" : ", " + nodes) + "]";
    }
}
