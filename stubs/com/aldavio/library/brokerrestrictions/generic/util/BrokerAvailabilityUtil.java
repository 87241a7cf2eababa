package com.aldavio.library.brokerrestrictions.generic.util;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.brirador.base.OrderData;
import com.brirador.base.WaveSymbolStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Replacement for the maker's library: the configured broker availability data, filled by a host or an example. */
public class BrokerAvailabilityUtil {
    // DESTINATIONS lists the known destinations (display name to type, in order); RESTRICTIONS
    // gives, for a destination that may not be used, the reason (a destination not in it is
    // available); PLUGINS_ELIGIBLE_FOR_COLORS names the plugins (e.g. "CCW") whose destination lists
    // show availability in colour. Restriction info stamped into orders travels in user-defined
    // fields -425 (destination type) and -426 (reason); when it is copied onto a wave symbol it is
    // recorded in WAVE_SYMBOL_RESTRICTIONS.

    public static final int DESTINATION_TYPE_UDF = -425;
    public static final int RESTRICTION_INFO_UDF = -426;

    public static final Map<String, DestinationType> DESTINATIONS =
            Collections.synchronizedMap(new LinkedHashMap<String, DestinationType>());
    public static final Map<String, String> RESTRICTIONS =
            Collections.synchronizedMap(new HashMap<String, String>());
    public static final Set<String> PLUGINS_ELIGIBLE_FOR_COLORS =
            Collections.synchronizedSet(new HashSet<String>());
    public static final Map<WaveSymbolStatus, String> WAVE_SYMBOL_RESTRICTIONS =
            Collections.synchronizedMap(new WeakHashMap<WaveSymbolStatus, String>());

    private BrokerAvailabilityUtil() {
    }

    /** A copy of the plugins whose destination lists are coloured by availability. */
    public static Set<String> getPluginsElligibleForColors() {
        synchronized (PLUGINS_ELIGIBLE_FOR_COLORS) {
            return new HashSet<String>(PLUGINS_ELIGIBLE_FOR_COLORS);
        }
    }

    /** Writes the destination's type and, when restricted, the reason into the order data. */
    public static void stampRestrictionInfoOrderData(OrderData orderData, BrokerAvailabilityDetail detail) {
        if (orderData == null || detail == null) {
            return;
        }
        if (detail.getDestinationType() != null) {
            orderData.setUserDefinedField(DESTINATION_TYPE_UDF, detail.getDestinationType().name());
        }
        if (!detail.isAvailable()) {
            orderData.setUserDefinedField(RESTRICTION_INFO_UDF, detail.getRestrictionInfo());
        }
    }

    /** Records the restriction reason stamped in the order data (if any) for the wave symbol. */
    public static void copyRestrictionInfoFromOrderDataToWaveSymbolStatus(OrderData orderData, WaveSymbolStatus wss) {
        if (orderData == null || wss == null) {
            return;
        }
        String info = orderData.getUserDefinedField(RESTRICTION_INFO_UDF);
        if (info != null && info.length() > 0) {
            WAVE_SYMBOL_RESTRICTIONS.put(wss, info);
        }
    }
}
