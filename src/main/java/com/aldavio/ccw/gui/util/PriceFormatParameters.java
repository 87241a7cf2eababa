package com.aldavio.ccw.gui.util;

import com.brirador.base.ITickRule;
import com.brirador.base.Quant;
import com.brirador.base.Security;
import com.brirador.base.TickRuleFactory;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.aldavio.utils.format.price.PriceFormatType;
import com.aldavio.utils.format.price.PriceFormatUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Provides parameters relevant to formatting a price; includes a reference
 * to a price format type, its rounding digits and its fractional price
 * base, and tick size.  If the fractional price base for the combination of
 * symbols specified is mixed, this instance uses the smallest positive tick
 * size among the symbols and the number of decimals of the same for rounding digits.
 */
public class PriceFormatParameters {

    private static final String CLASS_NAME = PriceFormatParameters.class.getName();

    /**
     * Shared instance with decimal format, rounding digits -1, base 10 and tick size 0; it is
     * mutable through the setters and update.
     */
    public static final PriceFormatParameters DECIMAL_FORMAT_PARAMS = new PriceFormatParameters();

    private static final int DEFAULT_BASE = 10;

    private static final int NO_BASE = -2;

    private static final int MIX_BASE = -1;

    private final PriceFormatType DEFAULT_FORMAT_TYPE = PriceFormatUtil.getDefaultPriceFormatType();

    private PriceFormatType priceFormatType = PriceFormatType.DECIMAL_VALUE;

    private int roundingDigits = -1;

    private int base = DEFAULT_BASE;

    private double tickSize = 0;

    private String side = "";

    private Set<String> symbols = new HashSet<String>();

    private int quoteType;

    /**
     * create an object of this class initialized with decimal price format
     */
    public PriceFormatParameters() {
    }

    /**
     * create an object of this class with given parameters
     *
     * @param priceFormatType price format type
     */
    public PriceFormatParameters(PriceFormatType priceFormatType,
                                 int roundingDigits, int base, double tickSize) {
        this.priceFormatType = priceFormatType;
        this.roundingDigits = roundingDigits;
        this.base = base;
        this.tickSize = tickSize;
    }

    /**
     * create an object of this class; the parameters of this price format type will be
     * initialized according to the list of symbols given
     */
    public PriceFormatParameters(Set<String> symbols) {

        // An empty or null set gives the default tick size with no base, and the symbols field
        // stays an empty set.
        if (CollectionUtils.isEmpty(symbols)) {
            base = NO_BASE;
            tickSize = ITickRule.DEFAULT_TICKSIZE;
            roundingDigits = getNumberOfDecimals(tickSize);
            return;
        }

        setSymbols(symbols);

        boolean isBaseDiff = false;
        Iterator<String> it = symbols.iterator();
        String symbol = it.next();
        Security sec = SecurityMaster.getInstance().getSecurity(symbol);
        int base = getFractionalPriceBase(sec);
        // For a symbol without a fractional base the tick size here is 0, so the mixed-base
        // minimum below skips it; tickSizeForNoBase keeps the real tick size for the case where
        // every symbol lacks a base.
        double tickSize = (base == NO_BASE) ? 0 : getTickSize(sec);
        double tickSizeForNoBase = getTickSize(sec);
        while (it.hasNext()) {
            sec = SecurityMaster.getInstance().getSecurity(it.next());
            int otherBase = getFractionalPriceBase(sec);
            double otherTickSize = (otherBase == NO_BASE) ? 0 : getTickSize(sec);
            double otherTickSizeForNoBase = getTickSize(sec);

            // Keeps the smallest positive tick size seen so far; a zero candidate never replaces
            // it. Example: ticks 0.01, 0 and 0.005 leave 0.005.
            if (!Quant.equals(otherTickSize, tickSize))
                if (Quant.greater(tickSize, otherTickSize) || !Quant.greater(tickSize, 0))
                if (Quant.greater(otherTickSize, 0))
                    tickSize = otherTickSize;

            if (!Quant.equals(otherTickSizeForNoBase, tickSizeForNoBase))
                if (Quant.greater(tickSizeForNoBase, otherTickSizeForNoBase))
                if (Quant.greater(otherTickSizeForNoBase, 0))
                    tickSizeForNoBase = otherTickSizeForNoBase;

            // Stops at the first base that differs, so symbols after it never feed the tick size
            // minimum; the mixed result reflects only the symbols visited so far.
            if (base != otherBase) {
                isBaseDiff = true;
                break;
            }
        }

        // With mixed bases the format type stays as it was (decimal for a new instance) and only
        // the tick size and rounding digits are set.
        if (isBaseDiff) {
            this.base = MIX_BASE;
            this.tickSize = tickSize;
            roundingDigits = getNumberOfDecimals(tickSize);
            return;
        }

        // all symbols have the same base
        if (base != NO_BASE) {
            this.base = base;
            this.tickSize = tickSize;
            roundingDigits = getNumberOfDecimals(tickSize);
            priceFormatType = DEFAULT_FORMAT_TYPE;

        } else {
            this.base = base;
            this.tickSize = tickSizeForNoBase;
            roundingDigits = getNumberOfDecimals(this.tickSize);
        }
    }

    /**
     * updates this instance's price format parameters according to the list of symbols and
     * price given
     */
    public void update(double price, Set<String> symbols) {

        // An empty or null set leaves every field unchanged; this method never updates the stored
        // symbols.
        if (CollectionUtils.isEmpty(symbols))
            return;

        boolean isBaseDiff = false;
        Iterator<String> it = symbols.iterator();
        String symbol = it.next();
        Security sec = SecurityMaster.getInstance().getSecurity(symbol);
        int base = getFractionalPriceBase(sec);
        // Tick sizes here are taken at the given price, so they can vary with price.
        double tickSize = (base == NO_BASE) ? 0 : getTickSize(sec, price);
        double tickSizeForNoBase = getTickSize(sec, price);
        while (it.hasNext()) {
            sec = SecurityMaster.getInstance().getSecurity(it.next());
            int otherBase = getFractionalPriceBase(sec);
            double otherTickSize = (otherBase == NO_BASE) ? 0 : getTickSize(sec, price);
            double otherTickSizeForNoBase = getTickSize(sec, price);

            // As in the constructor, only a positive tick size is kept as the minimum, so a zero
            // tick size, such as the one used for a symbol without a base, never wins it.
            if (!Quant.equals(otherTickSize, tickSize) &&
                (Quant.greater(tickSize, otherTickSize) || !Quant.greater(tickSize, 0)) &&
                Quant.greater(otherTickSize, 0))
                tickSize = otherTickSize;

            if (!Quant.equals(otherTickSizeForNoBase, tickSizeForNoBase) &&
                Quant.greater(tickSizeForNoBase, otherTickSizeForNoBase) &&
                Quant.greater(otherTickSizeForNoBase, 0))
                tickSizeForNoBase = otherTickSizeForNoBase;

            if (base != otherBase) {
                isBaseDiff = true;
                break;
            }
        }

        if (isBaseDiff) {
            this.base = MIX_BASE;
            this.tickSize = tickSize;
            roundingDigits = getNumberOfDecimals(tickSize);
            return;
        }

        // all symbols have the same base
        if (base != NO_BASE) {
            this.base = base;
            this.tickSize = tickSize;
            roundingDigits = getNumberOfDecimals(tickSize);
            priceFormatType = DEFAULT_FORMAT_TYPE;

        } else {
            this.base = base;
            this.tickSize = tickSizeForNoBase;
            roundingDigits = getNumberOfDecimals(this.tickSize);
        }
    }

    /**
     * return this instance's price format type
     */
    public PriceFormatType getPriceFormatType() {
        return priceFormatType;
    }

    /**
     * return this instance's rounding digits
     */
    public int getRoundingDigits() {
        return roundingDigits;
    }

    /**
     * return this instance's fractional price base - either
     * a valid base, no base or a mix
     */
    public int getBase() {
        return base;
    }

    /**
     * return this instance's tick size in accordance with fractional
     * price base {@link #getBase()}.
     */
    public double getTickSize() {
        return tickSize;
    }

    /**
     * verify if this instance shows the mix base for the requested symbols
     */
    public boolean isFractionalPriceBaseMix() {
        return base == MIX_BASE;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(
        this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    private static int getFractionalPriceBase(Security sec) {
        // A null security or a blank column value means no base; a value that does not parse falls
        // back to the default base of 10 after logging.
        String baseStr = sec == null ? "" : sec.getValue("FRACTIONAL_PRICE_BASE");
        if (StringUtils.isBlank(baseStr))
            return NO_BASE;

        try {
            // Parsing as a double first accepts values like "32.0" and truncates any fraction, so
            // "32.5" becomes 32.
            return new Double(baseStr).intValue();
        } catch (Exception e) {
            String msg =
                    "Unable to parse fractional price base column value '"
                    + baseStr + "' for security '" + sec.getSymbol()
                    + "'. Defaulting to " + DEFAULT_BASE;
            Log.notice(CLASS_NAME, "getFractionalPriceBase", msg);
        }
        return DEFAULT_BASE;
    }

    private double getTickSize(Security sec) {
        // Asks the security for its tick size at price -1.0; a null security gives 0.
        return sec == null ? 0 : sec.getTickSize(-1.0);
    }

    private double getTickSize(Security sec, double price) {
        return sec == null ? 0 : sec.getTickSize(price);
    }

    /**
     * Rounding digits come from the tick rule. For example, a tick size of 0.01 would be expected
     * to give 2.
     */
    private static int getNumberOfDecimals(double tickSize) {
        ITickRule tickRule = TickRuleFactory.getTickRule();
        return tickRule.getNumOfDecimals(tickSize);
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {

        if (StringUtils.isBlank(side)) {
            this.side = "";
        } else {
            this.side = side;
        }
    }

    public Set<String> getSymbols() {
        return symbols;
    }

    /**
     * Stores the given set itself rather than a copy, so later changes to the caller's set show
     * here.
     */
    public void setSymbols(Set<String> symbols) {
        this.symbols = symbols;
    }

    public int getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(int quoteType) {
        this.quoteType = quoteType;
    }

}
