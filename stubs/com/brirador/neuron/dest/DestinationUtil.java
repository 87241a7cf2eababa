package com.brirador.neuron.dest;

import com.brirador.sahara.communicator.ZConnection;

/** Stand-in for the host platform: tells destination kinds apart by display name (algorithms carry a suffix; standard = outbound destination of the connection). */
public class DestinationUtil {

    // The defaults of the "Aldavio Algo Suffix" / "Broker Algo Suffix" configuration; a host using others sets them.
    private static volatile String aldavioAlgoSuffix = "(Aldavio Algo)";
    private static volatile String brokerAlgoSuffix = "(Broker Algo)";

    /** The host sets the suffixes its algorithm display names carry. */
    public static void setAlgorithmSuffixes(String aldavioSuffix, String brokerSuffix) {
        aldavioAlgoSuffix = aldavioSuffix;
        brokerAlgoSuffix = brokerSuffix;
    }

    public static boolean isAldavioAlgorithm(String display) {
        return hasSuffix(display, aldavioAlgoSuffix);
    }

    /** Same as isAldavioAlgorithm: the host's own (Java) algorithms. */
    public static boolean isAlgorithm(String display) {
        return isAldavioAlgorithm(display);
    }

    public static boolean isBrokerAlgorithm(String display) {
        return hasSuffix(display, brokerAlgoSuffix);
    }

    /** A physical destination: not an algorithm and known as an outbound destination. */
    public static boolean isStandard(String display) {
        return display != null && !isAldavioAlgorithm(display) && !isBrokerAlgorithm(display)
            && ZConnection.getInstance().getRemoteTable().getOutboundDestination(display) != null;
    }

    /** The algorithm name without its suffix ("VWAP(Aldavio Algo)" gives "VWAP"); other names come back unchanged. */
    public static String getAlgorithmName(String display) {
        return strip(display, aldavioAlgoSuffix);
    }

    /** The broker name without its suffix; other names come back unchanged. */
    public static String getBrokerAlgorithmName(String display) {
        return strip(display, brokerAlgoSuffix);
    }

    /** The display name of a broker's algorithms: the broker id plus the broker suffix. */
    public static String getBrokerAlgorithmDisplay(String brokerId) {
        return brokerId + brokerAlgoSuffix;
    }

    private static boolean hasSuffix(String display, String suffix) {
        return display != null && suffix != null && suffix.length() > 0 && display.endsWith(suffix) && display.length() > suffix.length();
    }

    private static String strip(String display, String suffix) {
        return hasSuffix(display, suffix) ? display.substring(0, display.length() - suffix.length()) : display;
    }
}
