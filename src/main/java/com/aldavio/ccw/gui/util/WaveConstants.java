/*
 * Holds the shared constants of the Create Wave dialog: labels that name each dialog panel and the
 * fields inside it, arrays that set which labels exist and which show by default, and enums that
 * map price, delta and peg choices between display labels and integer codes. The static block runs
 * once when the class loads. It builds a read-only order type map from Fields.ORDTYPE and reads
 * the logged-in user id from ZConnection, so the connection's user profile must be available
 * before anything touches this class. Each enum fills two lookup maps from its own constants, and
 * its static lookups turn unknown input into -1 or the empty string instead of failing.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Fields;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class to hold config keys (Components of the frame)
 */

public final class WaveConstants
{
    /**
     * Keyed by the second entry of each Fields.ORDTYPE row, with the first entry as the value; it
     * is filled in the static block below and is read-only afterwards, so put or remove throws
     * UnsupportedOperationException.
     */
    public static final Map<String, String> DEFAULT_ORDER_TYPES_MAP;

    /**
     * The display form and the stored form of the multiple-sides choice are the same "*" string,
     * so either can be compared with the other without translation.
     */
    public static final String MULTIPLE_SIDES_DISPLAY = "*";

    public static final String MULTIPLE_SIDES_VALUE = "*";

    public static final String EXECUTE_CHILD_PANEL = "execute_child_panel";

    /**
     * The enum displayName lookups below return this when a code has no matching constant.
     */
    public static final String EMPTY_STRING = "";

    /**
     * a single space char written in a String to avoid doc style conversion
     * issues
     */
    public static final String SINGLE_SPACE = " ";

    public static final String PLUS = "+";

    public static final String MINUS = "-";

    public static final String ABSOLUTE_TYPE_CODE = "2a";

    public static final String ALDAVIO_ALGORITHM_START_STRING = "[";

    public static final String ALDAVIO_ALGORITHM_END_STRING = "]";

    public static final String BROKER_ALGORITHM_START_STRING = "{";

    public static final String BROKER_ALGORITHM_END_STRING = "}";

    /** Default Configuration message */
    public static final String DEFAULT_CONFIG_MSG = "Config object not found. Using default config object";

    /** Mixed order type */
    public static final String MIXED_ORDER_TYPE = "MIXED";

    /** Paper Fill order type */
    public static final String PAPER_FILL_ORDER_TYPE = "PAPER FILL";

    public static final int CREATE_WAVE_TRANSACTION_TAG = -421;
    
    // id of the logged-in user
    public static final String USER;

    static {
        // LinkedHashMap keeps the ORDTYPE row order; if two rows share the same second entry, the
        // later row's value replaces the earlier one while the key keeps its first position.
        Map<String, String> ordertypeMap = new LinkedHashMap<String, String>();
        for (String[] ordType : Fields.ORDTYPE) {
            // Each row must hold at least two elements; a shorter row throws
            // ArrayIndexOutOfBoundsException here, and class loading then fails.
            ordertypeMap.put(ordType[1], ordType[0]);
        }
        DEFAULT_ORDER_TYPES_MAP = Collections.unmodifiableMap(ordertypeMap);
        // Runs on first use of the class; any exception from the connection here makes
        // WaveConstants fail to initialize, and every later use then gets NoClassDefFoundError.
        USER = ZConnection.getInstance().getUserProfile().getUserId();
    }

    /** Supported panel orientations */
    public interface ORIENTATIONS {
        public static final String TOP = "TOP";

        public static final String LEFT = "LEFT";

        /**
         * Both orientations in declaration order, TOP first.
         */
        public static final String[] ORIENTATIONS_ALL = { TOP, LEFT };
    }

    /**
     * Order entry panel constants.
     */
    public interface ORD_ENRTY_PANEL {
        public static final String ROUNDING_OPTIONS = "Round";

        /**
         * Like PRICE_LABEL and STOP_LABEL, this is the id of a PricePanelType constant, and the
         * buy and sell panel labels below begin with it, for example "Peg To" plus " Buy".
         */
        public static final String PEG_LABEL = "Peg To";

        public static final String BUY_PEG_PANEL = "Peg To Buy";

        public static final String SELL_PEG_PANEL = "Peg To Sell";

        public static final String WAVE_OPTIONS = "Index Wave Options";

        public static final String ORDER_SOURCE = "% of";

        public static final String ORDER_QTY_TYPE = "Exec Options";

        public static final String INDEX_QTY_TYPE = "Index Quantity Options";

        public static final String ORDER_TYPE = "Ord Type";

        public static final String DISPLAY_QUANTITY = "Disp Qty";

        public static final String MIN_SIZE = "Min Qty";

        public static final String DISCR_DISTANCE = "Discr Dist";

        public static final String QUANTITY = "Qty";

        public static final String ROUTING_PANEL = "Routing";

        public static final String BROKER_STRATEGY = "Broker Strategy";

        public static final String PRICE_LABEL = "Price";

        public static final String BUY_PRICE_PANEL = "Price for Buys";

        public static final String SELL_PRICE_PANEL = "Price for Sells";

        public static final String STOP_LABEL = "Stop Px";

        public static final String BUY_STOP_PANEL = "Stop Px for Buys";

        public static final String SELL_STOP_PANEL = "Stop Px for Sells";

        /**
         * Holds the same 18 labels as ALL, ordered as they are listed by default; PRICE_LABEL,
         * STOP_LABEL and PEG_LABEL are in neither array because PricePanelType uses them as ids
         * rather than as panel keys.
         */
        public static final String[] DEFAULT_VISIBLE = { QUANTITY, ORDER_QTY_TYPE, ORDER_SOURCE, INDEX_QTY_TYPE,
                WAVE_OPTIONS, ROUNDING_OPTIONS, ORDER_TYPE, BUY_PRICE_PANEL, SELL_PRICE_PANEL, BUY_PEG_PANEL,
                SELL_PEG_PANEL, BUY_STOP_PANEL, SELL_STOP_PANEL, DISPLAY_QUANTITY, DISCR_DISTANCE, MIN_SIZE,
                ROUTING_PANEL, BROKER_STRATEGY };

        /**
         * Every panel key of this section, with the same members as DEFAULT_VISIBLE in a different
         * order.
         */
        public static final String[] ALL = { ROUNDING_OPTIONS, WAVE_OPTIONS, ORDER_SOURCE, ORDER_QTY_TYPE,
                INDEX_QTY_TYPE, ORDER_TYPE, DISPLAY_QUANTITY, MIN_SIZE, DISCR_DISTANCE, QUANTITY, ROUTING_PANEL,
                BUY_PRICE_PANEL, SELL_PRICE_PANEL,
                BUY_PEG_PANEL, SELL_PEG_PANEL,
                BUY_STOP_PANEL, SELL_STOP_PANEL,
                BROKER_STRATEGY };

        /**
         * The six buy and sell price, stop and peg panels; LinkedHashSet keeps this order when
         * iterated and gives constant-time contains checks.
         */
        public static final Set<String> PRICE_PANELS = new LinkedHashSet<String>(Arrays.asList(BUY_PRICE_PANEL,
                SELL_PRICE_PANEL, BUY_STOP_PANEL, SELL_STOP_PANEL, BUY_PEG_PANEL, SELL_PEG_PANEL));

        /**
         * The six labels tied to quantity: the quantity itself, its source, the exec and index
         * quantity options, wave options and rounding.
         */
        public static final Set<String> QUANTITY_RELATED_PROPS_NAMES =
            new LinkedHashSet<String>(Arrays.asList(QUANTITY,
                                                    ORDER_SOURCE,
                                                    ORDER_QTY_TYPE,
                                                    ROUNDING_OPTIONS,
                                                    INDEX_QTY_TYPE,
                                                    WAVE_OPTIONS));
    }

    /**
     * Create wave dialog panel constants.
     */
    public interface CREATE_WAVE_PANELS {
        /**
         * Names the dialog itself and appears in none of the arrays below.
         */
        public static final String CREATE_WAVE = "Create Wave Dialog";

        public static final String ORDER_ENTRY = "Order Entry";

        public static final String OPEN_INFO = "Open";

        public static final String BASKET_INFO = "Basket Information";

        /**
         * The same string as MESSAGE_INFO.MESSAGE.
         */
        public static final String MESSAGE = "Message";

        public static final String BROKER_ALGO = "Broker Algorithm";

        public static final String WAVE_INFO = "Wave";
        
        /**
         * Appears only in ALL, so it is never part of the default, config or profile panel lists.
         */
        public static final String LEVEL1_DATA = "Level 1 Data";

        public static final String MIFID = "MiFiD II";

        /**
         * Five of the panels; BROKER_ALGO, MIFID and LEVEL1_DATA are left out.
         */
        public static final String[] CONFIG = { BASKET_INFO, OPEN_INFO, ORDER_ENTRY, MESSAGE, WAVE_INFO };

        /** Panels to show by default */
        public static final String[] DEFAULT_VISIBLE = { BASKET_INFO, OPEN_INFO, ORDER_ENTRY, BROKER_ALGO, MESSAGE,
                MIFID };

        /** Panels to show according to profile */
        public static final String[] PROFILE_ENABLED_PANELS = { BASKET_INFO, ORDER_ENTRY, MESSAGE, BROKER_ALGO };

        /** All the possible panels in the system */
        public static final String[] ALL = { ORDER_ENTRY, OPEN_INFO, BASKET_INFO, MESSAGE, MIFID, BROKER_ALGO,
                WAVE_INFO, LEVEL1_DATA };
    };

    /**
     * Basket Information panel constants.
     */
    public interface BASKET_INFO {
        public static final String BASKET = "Basket";

        public static final String CUSTOMER = "Customer";

        public static final String ACCOUNT = "Account";

        public static final String STRATEGY = "Strategy";

        public static final String SIDE = "Side";

        public static final String R80A = "R80A";

        public static final String TIF = "TIF";

        public static final String EX_DEST = "ExDest";

        public static final String HANDLING = "Handling";
        
        public static final String EX_INST_PANEL = "ExInst";

        /**
         * The same ten labels as ALL; only the order of the last three differs, which is
         * EX_INST_PANEL, HANDLING, EX_DEST here.
         */
        public static final String[] DEFAULT_VISIBLE = { BASKET, CUSTOMER, ACCOUNT, STRATEGY, SIDE, R80A, TIF,
                EX_INST_PANEL, HANDLING, EX_DEST };

        public static final String[] ALL = { BASKET, CUSTOMER, ACCOUNT, STRATEGY, SIDE, R80A, TIF, EX_DEST, HANDLING,
                EX_INST_PANEL };
    }

    /**
     * Shares its name with the string field CREATE_WAVE_PANELS.LEVEL1_DATA but is a separate
     * nested type that holds the table key.
     */
    public interface LEVEL1_DATA {
        public static final String LEVEL1_DATA_TABLE = "Level 1 Data Table";
    }
    
    /**
     * Open panel constants.
     */
    public interface OPEN_INFO {
        public static final String SYMBOL = "Symbol";

        /**
         * Not the same string as ORD_ENRTY_PANEL.QUANTITY, which is "Qty".
         */
        public static final String QUANTITY = "Quantity";

        public static final String MARKET_VALUE = "Market Value";

        public static final String[] ALL = { SYMBOL, QUANTITY, MARKET_VALUE };

        /**
         * Lists the same three labels as ALL in the same order, so every field of the panel shows
         * by default.
         */
        public static final String[] DEFAULT_VISIBLE = { SYMBOL, QUANTITY, MARKET_VALUE };
    }

    /**
     * Constants representing the values taken as fields in the wave details panel
     */
    public interface WAVE_INFO {
        public static final String BUY_QTY = "Total Buy Quantity";

        public static final String SELL_QTY = "Total Sell Quantity";

        public static final String BUY_MV = "Total Buy Market Value";

        public static final String SELL_MV = "Total Sell Market Value";

        public static final String[] ALL = { BUY_QTY, BUY_MV, SELL_QTY, SELL_MV };

        /**
         * Identical to ALL: buy totals come before sell totals, and quantity comes before market
         * value within each side.
         */
        public static final String[] DEFAULT_VISIBLE = { BUY_QTY, BUY_MV, SELL_QTY, SELL_MV };
    }

    /** Constants representing the data available in the Message Panel */
    public interface MESSAGE_INFO {
        public static final String MESSAGE = "Message";

        public static final String[] ALL = { MESSAGE };

        public static final String[] DEFAULT_VISIBLE = { MESSAGE };
    }

    /**
     * Price option made of a quote type and a delta offset.
     */

    public static class PriceDestOption {

        /**
         * Set only by the constructor and with no setters, so an instance keeps the values it was
         * built with.
         */
        private String quoteType;
        private String delta;
        private String deltaType;

        public String getQuoteType() {
            return quoteType;
        }

        public String getDelta() {
            return delta;
        }

        public String getDeltaType() {
            return deltaType;
        }

        /**
         * Stores the three strings as given, without checks; a null is accepted and is returned by
         * the matching getter.
         */
        public PriceDestOption(String quote, String delta, String deltaType) {
            this.quoteType = quote;
            this.delta = delta;
            this.deltaType = deltaType;
        }
    }

    /**
     * Ties each price panel kind to its label in ORD_ENRTY_PANEL: LIMIT to "Price", STOP to "Stop
     * Px" and PEG to "Peg To".
     */
    public static enum PricePanelType {
        LIMIT(ORD_ENRTY_PANEL.PRICE_LABEL),
        STOP(ORD_ENRTY_PANEL.STOP_LABEL),
        PEG(ORD_ENRTY_PANEL.PEG_LABEL);

        private String id;

        PricePanelType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Possible values for the price type */
    public static enum PriceType {
        /**
         * The codes are all distinct, so each one maps back to exactly one constant in
         * val2DispMap.
         */
        ABSOLUTE("Absolute", 24),
        BID("Bid", 18),
        ASK("Ask", 19),
        LAST("Last", 20),
        MID("Mid Market", 21),
        PRIOR("Prior Close", 22),
        STRIKE("Strike", 23),
        USER("User Price", 26);

        private int value;
        /**
         * The display label is separate from the constant's name(): MID has name() "MID" but
         * displayName() "Mid Market".
         */
        private String name;

        private PriceType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String displayName() {
            return name;
        }

        public int value() {
            return value;
        }

        /**
         * An enum's static fields are initialized after its constants, so values() is complete
         * when the block below fills these maps.
         */
        static private Map<String, Integer> disp2ValMap = new LinkedHashMap<String, Integer>();
        static private Map<Integer, String> val2DispMap = new LinkedHashMap<Integer, String>();
        static {
            for (PriceType ptt : values()) {
                // Filled in declaration order, so displayNames() lists "Absolute" first and "User
                // Price" last.
                disp2ValMap.put(ptt.name, ptt.value);
                val2DispMap.put(ptt.value, ptt.name);
            }
        }

        /**
         * A read-only view of the map's keys; any attempt to add or remove through it throws
         * UnsupportedOperationException.
         */
        static public Set<String> displayNames() {
            return Collections.unmodifiableSet(disp2ValMap.keySet());
        }

        /**
         * Looks up the code by exact label: value("Bid") gives 18, while an unknown or differently
         * spelled label such as "bid" gives -1.
         */
        static public int value(String displayName) {
            Integer value = disp2ValMap.get(displayName);
            return value == null ? -1 : value;
        }

        /**
         * Maps a code to its label: displayName(26) gives "User Price", and a code with no
         * constant, or null, finds nothing and yields the empty string.
         */
        static public String displayName(Integer value) {
            String name = val2DispMap.get(value);
            return name == null ? WaveConstants.EMPTY_STRING : name;
        }
    }

    /** Possible values for the delta type */
    public static enum DeltaType {
        /**
         * Here the labels equal the constant names, so displayName() and name() agree.
         */
        ABS("ABS", 36),
        BPS("BPS", 37),
        TKS("TKS", 38);

        private int value;
        private String name;

        private DeltaType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String displayName() {
            return name;
        }

        public int value() {
            return value;
        }

        static private Map<String, Integer> disp2ValMap = new LinkedHashMap<String, Integer>();
        static private Map<Integer, String> val2DispMap = new LinkedHashMap<Integer, String>();
        static {
            for (DeltaType dt : values()) {
                disp2ValMap.put(dt.name, dt.value);
                val2DispMap.put(dt.value, dt.name);
            }
        }

        static public Set<String> displayNames() {
            return Collections.unmodifiableSet(disp2ValMap.keySet());
        }

        /**
         * value("BPS") gives 37; any label other than ABS, BPS or TKS gives -1.
         */
        static public int value(String displayName) {
            Integer value = disp2ValMap.get(displayName);
            return value == null ? -1 : value;
        }

        /**
         * displayName(38) gives "TKS"; an unmatched code gives the empty string.
         */
        static public String displayName(Integer value) {
            String name = val2DispMap.get(value);
            return name == null ? WaveConstants.EMPTY_STRING : name;
        }
    }

    /** Possible values for the peg type */
    public static enum PegType {
        BID("Bid", 0),
        ASK("Ask", 1),
        /**
         * Uses a hyphen, unlike PriceType.MID's "Mid Market", so neither enum's label lookup
         * accepts the other's label.
         */
        MID_MKT("Mid-Market", 2),
        PRIMARY("Primary", 3),
        LIMIT("Limit", 4);

        private String name;
        private int value;

        private PegType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String displayName() {
            return name;
        }

        public int value() {
            return value;
        }

        static private Map<String, Integer> disp2ValMap = new LinkedHashMap<String, Integer>();
        static private Map<Integer, String> val2DispMap = new LinkedHashMap<Integer, String>();
        static {
            for (PegType dt : values()) {
                disp2ValMap.put(dt.name, dt.value);
                val2DispMap.put(dt.value, dt.name);
            }
        }

        static public Set<String> displayNames() {
            return Collections.unmodifiableSet(disp2ValMap.keySet());
        }

        /**
         * value("Primary") gives 3; an unknown label gives -1, which lies outside the 0 to 4 range
         * of real codes.
         */
        static public int value(String displayName) {
            Integer value = disp2ValMap.get(displayName);
            return value == null ? -1 : value;
        }

        /**
         * Takes a primitive int, which is boxed for the lookup, so it cannot receive null;
         * displayName(4) gives "Limit" and displayName(5) gives the empty string.
         */
        static public String displayName(int value) {
            String name = val2DispMap.get(value);
            return name == null ? WaveConstants.EMPTY_STRING : name;
        }
    }
}
