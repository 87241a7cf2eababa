package com.aldavio.library.brokerrestrictions.generic.mediator;

import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.beans.DestinationType;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.neuron.dest.IFilterConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: which destinations are offered and whether each is available. */
public class BrokerAvailabilityMediator {
    // Answers from the data configured in BrokerAvailabilityUtil and, as ATDL_BROKER_ALGO destinations named
    // DestinationUtil.getBrokerAlgorithmDisplay(broker id), the active brokers of the broker strategies configuration
    // (read again on every refreshNow).
    // Nothing is listed before the first refresh or after cleanUp.

    private final boolean includeAldavioAlgorithms;
    private final boolean includeBrokerAlgorithms;
    private final Map<String, BrokerAvailabilityDetail> details = new LinkedHashMap<String, BrokerAvailabilityDetail>();

    private BrokerAvailabilityMediator(boolean includeAldavioAlgorithms, boolean includeBrokerAlgorithms) {
        this.includeAldavioAlgorithms = includeAldavioAlgorithms;
        this.includeBrokerAlgorithms = includeBrokerAlgorithms;
    }

    /**
     * @param includeAldavioAlgorithms whether the maker's algorithms are offered
     * @param includeBrokerAlgorithms whether broker algorithms are offered
     */
    public static BrokerAvailabilityMediator createInstance(boolean includeAldavioAlgorithms, boolean includeBrokerAlgorithms) {
        return new BrokerAvailabilityMediator(includeAldavioAlgorithms, includeBrokerAlgorithms);
    }

    /** Reads the configured destinations and restrictions for the orders of the filter config. */
    public synchronized void refreshNow(IFilterConfig filterConfig) {
        details.clear();
        List<Map.Entry<String, DestinationType>> entries;
        synchronized (BrokerAvailabilityUtil.DESTINATIONS) {
            entries = new ArrayList<Map.Entry<String, DestinationType>>(BrokerAvailabilityUtil.DESTINATIONS.entrySet());
        }
        for (Map.Entry<String, DestinationType> e : entries) {
            DestinationType type = e.getValue();
            boolean brokerAlgo = type == DestinationType.BROKER_ALGO || type == DestinationType.ATDL_BROKER_ALGO;
            if ((type == DestinationType.ALDAVIO_ALGO && !includeAldavioAlgorithms) || (brokerAlgo && !includeBrokerAlgorithms)) {
                continue;
            }
            details.put(e.getKey(), new BrokerAvailabilityDetail(e.getKey(), type, BrokerAvailabilityUtil.RESTRICTIONS.get(e.getKey())));
        }
        for (FixAtdlConfig broker : FixAtdlConfigManager.getInstance().getAllConfigs()) {
            String display = DestinationUtil.getBrokerAlgorithmDisplay(broker.getBrokerID());
            if (includeBrokerAlgorithms && broker.isActive() && !details.containsKey(display)) {
                details.put(display, new BrokerAvailabilityDetail(display, DestinationType.ATDL_BROKER_ALGO,
                        BrokerAvailabilityUtil.RESTRICTIONS.get(display)));
            }
        }
    }

    /** Forgets the destinations of the last refresh. */
    public synchronized void cleanUp() {
        details.clear();
    }

    public synchronized Map<String, BrokerAvailabilityDetail> getAllDestinations() {
        return new LinkedHashMap<String, BrokerAvailabilityDetail>(details);
    }

    /** The physical (standard) destinations. */
    public Map<String, BrokerAvailabilityDetail> getSpecificDestinations() {
        return ofTypes(DestinationType.STANDARD, null);
    }

    public Map<String, BrokerAvailabilityDetail> getAldavioAlgorithms() {
        return ofTypes(DestinationType.ALDAVIO_ALGO, null);
    }

    public Map<String, BrokerAvailabilityDetail> getBrokerAlgorithms() {
        return ofTypes(DestinationType.BROKER_ALGO, DestinationType.ATDL_BROKER_ALGO);
    }

    /** A renderer that marks the restricted destinations of the map. */
    public DestinationComboRenderer getRenderer(Map<String, BrokerAvailabilityDetail> availability) {
        return new DestinationComboRenderer(availability);
    }

    private synchronized Map<String, BrokerAvailabilityDetail> ofTypes(DestinationType a, DestinationType b) {
        Map<String, BrokerAvailabilityDetail> result = new LinkedHashMap<String, BrokerAvailabilityDetail>();
        for (Map.Entry<String, BrokerAvailabilityDetail> e : details.entrySet()) {
            DestinationType type = e.getValue().getDestinationType();
            if (type == a || (b != null && type == b)) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }
}
