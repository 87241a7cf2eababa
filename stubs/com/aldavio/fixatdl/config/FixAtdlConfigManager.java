package com.aldavio.fixatdl.config;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Replacement for the maker's library: reads the brokers' entries of the broker strategies configuration. */
public final class FixAtdlConfigManager {
    // The entries are the config instances under FixAtdlConfigDescriptor.CONFIG_PATH (one per broker, instance name
    // = broker id), read from the configuration manager afresh on every lookup.

    private static final FixAtdlConfigManager INSTANCE = new FixAtdlConfigManager();

    private FixAtdlConfigManager() {
    }

    public static FixAtdlConfigManager getInstance() {
        return INSTANCE;
    }

    /** The entry of the broker id (case ignored), or null. */
    public FixAtdlConfig getConfigForBrokerID(String brokerID) {
        for (FixAtdlConfig config : getAllConfigs()) {
            if (config.getBrokerID() != null && config.getBrokerID().equalsIgnoreCase(brokerID)) {
                return config;
            }
        }
        return null;
    }

    /** The entry that names the FIXatdl file (case ignored), or null. */
    public FixAtdlConfig getConfigForBrokerXML(String xmlFileName) {
        for (FixAtdlConfig config : getAllConfigs()) {
            if (config.getXmlFileName() != null && config.getXmlFileName().equalsIgnoreCase(xmlFileName)) {
                return config;
            }
        }
        return null;
    }

    /** All broker entries that name a FIXatdl file; an unreadable configuration gives none. */
    public List<FixAtdlConfig> getAllConfigs() {
        List<FixAtdlConfig> result = new ArrayList<FixAtdlConfig>();
        Collection<Config> configs;
        try {
            configs = ConfigManagerFactory.getInstance().getConfigManager().loadConfigs(FixAtdlConfigDescriptor.CONFIG_PATH);
        } catch (Exception e) {
            System.err.println("FixAtdlConfigManager: cannot read " + FixAtdlConfigDescriptor.CONFIG_PATH + ": " + e);
            return result;
        }
        if (configs == null) {
            return result;
        }
        for (Config config : configs) {
            String xml = text(config, FixAtdlConfigDescriptor.XML_FILE_NAME);
            if (config.getId() == null || xml == null) {
                continue;
            }
            FixAtdlConfig broker = new FixAtdlConfig(config.getId().trim(), xml);
            broker.setDestination(text(config, FixAtdlConfigDescriptor.DESTINATION));
            broker.setEquitiesDestination(text(config, FixAtdlConfigDescriptor.EQUITIES_DESTINATION));
            broker.setFuturesDestination(text(config, FixAtdlConfigDescriptor.FUTURES_DESTINATION));
            String active = text(config, FixAtdlConfigDescriptor.ACTIVE);
            broker.setActive(active == null || Boolean.parseBoolean(active));
            broker.setPairsAlgo(Boolean.parseBoolean(text(config, FixAtdlConfigDescriptor.PAIRS_ALGO)));
            broker.setStrategiesSeq(text(config, FixAtdlConfigDescriptor.STRATEGIES_SEQUENCE));
            Config custom = config.getChild(FixAtdlConfigDescriptor.STRATEGIES_CUSTOM_SEQUENCE);
            if (custom != null && custom.getValue() instanceof List) {
                List<String> names = new ArrayList<String>();
                for (Object o : (List<?>) custom.getValue()) {
                    names.add(String.valueOf(o));
                }
                broker.setStrategiesCustomSequence(names);
            }
            result.add(broker);
        }
        return result;
    }

    /** The setting's value as trimmed text; null when absent or blank. */
    private static String text(Config config, String key) {
        Config child = config.getChild(key);
        Object value = child == null ? null : child.getValue();
        String s = value == null ? null : value.toString().trim();
        return s == null || s.length() == 0 ? null : s;
    }
}
