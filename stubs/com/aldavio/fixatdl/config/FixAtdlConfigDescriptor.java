package com.aldavio.fixatdl.config;

/** Replacement for the maker's library: the broker strategies configuration's description path, setting names and sequence types. */
public final class FixAtdlConfigDescriptor {
    // Each broker is one config instance under CONFIG_PATH; its instance name is the broker id.

    /** Description path of the broker entries. */
    public static final String CONFIG_PATH = "/BrokerAlgo/Config/Broker";

    /** Name of the broker's FIXatdl file (required). */
    public static final String XML_FILE_NAME = "FIXatdl File";
    public static final String DESTINATION = "Destination";
    public static final String EQUITIES_DESTINATION = "Equities Destination";
    public static final String FUTURES_DESTINATION = "Futures Destination";
    /** Whether the broker is offered (default true). */
    public static final String ACTIVE = "Active";
    /** Whether the broker's algorithms are pairs algorithms (default false). */
    public static final String PAIRS_ALGO = "Pairs Algo";
    /** A StrategiesSequenceType name; blank = the dialog's global setting. */
    public static final String STRATEGIES_SEQUENCE = "Strategies Sequence";
    /** A list of strategy names to put first, for the CUSTOM sequence. */
    public static final String STRATEGIES_CUSTOM_SEQUENCE = "Strategies Custom Sequence";

    /** The order in which a broker's strategies are offered. */
    public enum StrategiesSequenceType {
        SAME_AS_IN_XML, ASCENDING, DESCENDING, CUSTOM;

        /** The constant names, in declaration order. */
        public static String[] getValuesArray() {
            StrategiesSequenceType[] types = values();
            String[] names = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                names[i] = types[i].name();
            }
            return names;
        }
    }

    private FixAtdlConfigDescriptor() {
    }
}
