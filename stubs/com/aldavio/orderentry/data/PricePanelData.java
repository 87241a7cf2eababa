package com.aldavio.orderentry.data;

import java.io.Serializable;

/** Replacement for the maker's library: a price panel's choice: price (or peg) type, delta type, offset and quote column name. */
public class PricePanelData implements Serializable {
    // quoteType and deltaType -1 mean none chosen; for an absolute price the delta is the price itself.

    private static final long serialVersionUID = 1L;

    private Integer quoteType;
    private Integer deltaType;
    private Double delta;
    private String quoteTypeName;

    public PricePanelData(Integer quoteType, Integer deltaType, Double delta) {
        this(quoteType, deltaType, delta, null);
    }

    public PricePanelData(Integer quoteType, Integer deltaType, Double delta, String quoteTypeName) {
        this.quoteType = quoteType;
        this.deltaType = deltaType;
        this.delta = delta;
        this.quoteTypeName = quoteTypeName;
    }

    public Integer getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(int quoteType) {
        this.quoteType = Integer.valueOf(quoteType);
    }

    public Integer getDeltaType() {
        return deltaType;
    }

    public void setDeltaType(Integer deltaType) {
        this.deltaType = deltaType;
    }

    public Double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = Double.valueOf(delta);
    }

    public String getQuoteTypeName() {
        return quoteTypeName;
    }

    /**
     * A price can be worked out: a quote is chosen and there is an offset, which needs a delta type unless it is
     * zero.
     */
    public boolean isValid() {
        if (quoteType == null || quoteType.intValue() == -1 || delta == null || delta.isNaN()) {
            return false;
        }
        boolean noDeltaType = deltaType == null || deltaType.intValue() == -1;
        return !(noDeltaType && delta.doubleValue() != 0d);
    }

    public boolean equals(Object o) {
        if (!(o instanceof PricePanelData)) {
            return false;
        }
        PricePanelData other = (PricePanelData) o;
        return same(quoteType, other.quoteType) && same(deltaType, other.deltaType) && same(delta, other.delta)
                && same(quoteTypeName, other.quoteTypeName);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        int h = quoteType == null ? 0 : quoteType.hashCode();
        h = 31 * h + (deltaType == null ? 0 : deltaType.hashCode());
        h = 31 * h + (delta == null ? 0 : delta.hashCode());
        return 31 * h + (quoteTypeName == null ? 0 : quoteTypeName.hashCode());
    }

    public String toString() {
        return "PricePanelData[quoteType=" + quoteType + (quoteTypeName == null ? "" : " (" + quoteTypeName + ")")
                + ", deltaType=" + deltaType + ", delta=" + delta + "]";
    }
}
