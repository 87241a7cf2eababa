package com.aldavio.fixatdl.config;

import java.util.ArrayList;
import java.util.List;

/** Replacement for the maker's library: one broker's entry of the broker strategies configuration. */
public class FixAtdlConfig {

    private final String brokerID;
    private final String xmlFileName;
    private String destination;
    private String equitiesDestination;
    private String futuresDestination;
    private boolean active = true;
    private boolean pairsAlgo;
    private String strategiesSeq;
    private List<String> strategiesCustomSequence = new ArrayList<String>();

    public FixAtdlConfig(String brokerID, String xmlFileName) {
        this.brokerID = brokerID;
        this.xmlFileName = xmlFileName;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public String getXmlFileName() {
        return xmlFileName;
    }

    public String getDestination() {
        return destination;
    }

    void setDestination(String destination) {
        this.destination = destination;
    }

    public String getEquitiesDestination() {
        return equitiesDestination;
    }

    void setEquitiesDestination(String equitiesDestination) {
        this.equitiesDestination = equitiesDestination;
    }

    public String getFuturesDestination() {
        return futuresDestination;
    }

    void setFuturesDestination(String futuresDestination) {
        this.futuresDestination = futuresDestination;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPairsAlgo() {
        return pairsAlgo;
    }

    void setPairsAlgo(boolean pairsAlgo) {
        this.pairsAlgo = pairsAlgo;
    }

    /** A FixAtdlConfigDescriptor.StrategiesSequenceType name, or null. */
    public String getStrategiesSeq() {
        return strategiesSeq;
    }

    void setStrategiesSeq(String strategiesSeq) {
        this.strategiesSeq = strategiesSeq;
    }

    public List<String> getStrategiesCustomSequence() {
        return strategiesCustomSequence;
    }

    void setStrategiesCustomSequence(List<String> strategiesCustomSequence) {
        this.strategiesCustomSequence = strategiesCustomSequence;
    }

    public String toString() {
        return "FixAtdlConfig[broker=" + brokerID + ", xml=" + xmlFileName + ", destination=" + destination
                + ", active=" + active + "]";
    }
}
