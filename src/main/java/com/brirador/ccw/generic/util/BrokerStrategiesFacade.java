/*
 * Looks up a broker's FIX ATDL configuration through RoutingOptionsConfigManager and turns it into
 * either a ready strategy component or a list of strategy names. Component creation builds a
 * BrokerStrategyComponent from the broker's XML file, loads it with a data map and applies the
 * multiple and replace flags, returning null on any failure. Name lookup asks FixAtdlRepository
 * for strategies by XML file, region and asset type, then sorts the list in place by the broker's
 * sequence setting or the global one. The default JVM locale decides the region when none is
 * given.
 */
package com.brirador.ccw.generic.util;

import com.brirador.utils.Log;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.store.FixAtdlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Facade class used for getting information about the broker strategies. The following information can be obtained.
 * <br>
 * 1. The broker-strategy component for a broker.
 * <br>
 * 2. The list of strategies supported for a broker, assettype and region.
 */

public final class BrokerStrategiesFacade {
    /**
     * Lookup needs an exact Locale match, so a default such as en_US or fr_CA finds no entry and
     * getRegion returns null.
     */
    private static final Map<Locale, Region> LOCALE_TO_REGION_MAP = new HashMap<Locale, Region>();
    private static enum Region {Asia, Europe, US, Canada}
    static {
        LOCALE_TO_REGION_MAP.put(Locale.CANADA, Region.Canada);
        LOCALE_TO_REGION_MAP.put(Locale.CHINA, Region.Asia);
        LOCALE_TO_REGION_MAP.put(Locale.FRANCE, Region.Europe);
        LOCALE_TO_REGION_MAP.put(Locale.GERMAN, Region.Europe);
        LOCALE_TO_REGION_MAP.put(Locale.ITALY, Region.Europe);
        LOCALE_TO_REGION_MAP.put(Locale.JAPAN, Region.Asia);
        LOCALE_TO_REGION_MAP.put(Locale.KOREA, Region.Asia);
        LOCALE_TO_REGION_MAP.put(Locale.TAIWAN, Region.Asia);
        LOCALE_TO_REGION_MAP.put(Locale.UK, Region.Europe);
    }

	private static final Class<BrokerStrategiesFacade> THIS_CLASS = BrokerStrategiesFacade.class;
    private static final String CLASS_NAME = THIS_CLASS.getName();



    /**
     * This is used for broker strategies only
     *
     * @param brokerNameOrFIXATDLXMLfilename
     * @param isMultiple
     * @param isReplace
     * @return the strategy component, or null if it could not be created
     */
    public static BrokerStrategyComponent getStrategyComponent(
            String brokerNameOrFIXATDLXMLfilename, boolean isMultiple,
            boolean isReplace) {
        // A fresh empty map means the component gets no preset data.
        return getStrategyComponent(brokerNameOrFIXATDLXMLfilename,
				isMultiple, isReplace, new HashMap<String, String>());
    }

    private static BrokerStrategyComponent getStrategyComponent(
            String brokerNameOrFIXATDLXMLfilename, boolean isMultiple,
            boolean isReplace, Map<String, String> map) {

        BrokerStrategyComponent brokerStrategyComponent = getStrategyComponent(
                brokerNameOrFIXATDLXMLfilename, map);

        // The flags are applied only after the component has been created and its data set.
        if (brokerStrategyComponent != null) {
            brokerStrategyComponent.setMultiple(isMultiple);
            brokerStrategyComponent.setReplace(isReplace);
		} else {
			Log
					.warning(
							CLASS_NAME,
							"getStrategyComponent",
							"unable to get the broker strategy component for "
									+ brokerNameOrFIXATDLXMLfilename);
        }
        return brokerStrategyComponent;
    }

    private static BrokerStrategyComponent getStrategyComponent(
            String brokerNameOrFIXATDLXMLfilename, Map<String, String> map) {
        final String METHOD_NAME = "getStrategyComponent";
        BrokerStrategyComponent brokerStrategyComponent = null;
		FixAtdlConfig brokerConfig = RoutingOptionsConfigManager.getInstance()
				.getBrokerDetail(brokerNameOrFIXATDLXMLfilename);

        if (brokerConfig == null) {
			Log
					.error(CLASS_NAME, "getStrategyComponent",
							"unable to find mapping from "
									+ brokerNameOrFIXATDLXMLfilename
									+ " to Broker Detail in Config "
									+ "and hence couldn't return BrokerStrategyComponent");
        } else {
            Log.info(CLASS_NAME, METHOD_NAME, "BrokerName " + brokerConfig.getBrokerID() + " -> xml " + brokerConfig.getXmlFileName());

            String brokerXml = brokerConfig.getXmlFileName();

            try {
                brokerStrategyComponent = new BrokerStrategyComponent(brokerXml);
                // Any exception from construction or initialisation is logged and turns into a
                // null result rather than propagating.
                brokerStrategyComponent.createStrategyComponent(new HashMap<>(), true);
            } catch (Exception e) {
				Log.error(CLASS_NAME, METHOD_NAME,
						"Unable to get BrokerStrategyComponent instance for "
								+ brokerXml, e);
                brokerStrategyComponent = null;

            }
            if (brokerStrategyComponent != null) {
					Log
							.debug(CLASS_NAME, METHOD_NAME,
									"About to set data " + map);
                // Guarantees setData never receives null; the public path already passes an empty
                // map.
                if (map == null) {
                    map = new HashMap<String, String>();
                }
                brokerStrategyComponent.setData(map);
					Log.debug(CLASS_NAME, METHOD_NAME,
							"End of setData call");
            }
        }

        return brokerStrategyComponent;
    }

    /**
     * This is based on the Locale.getDefault and cannot be changed.
     *
     * @return the region name, or null if the default locale is not mapped
     */
    public static String getRegion() {
        // Read on every call, so a change to the default locale takes effect at once.
        Region region = LOCALE_TO_REGION_MAP.get(Locale.getDefault());
        if (region != null) {
            return region.toString();
        }
        return null;
	}

	/**
	 * Gets the strategy(execution strategy or algo) names supported by a
	 * specific broker and region. The order type is not used for the lookup.
	 * 
	 * @param broker
	 * @param region
	 *            passing null will get the name based on the locale, see
	 *            getRegion
	 * @param assetType
	 * @param orderType
	 * @param isMultiOrder
	 * @return List<String>
	 */
	public static List<String> getStrategiesSupportedByBroker(String broker,
			String region, String assetType, String orderType,
			boolean isMultiOrder) {
		List<String> result = new ArrayList<String>();

		FixAtdlConfig bDetail = RoutingOptionsConfigManager.getInstance()
				.getBrokerDetail(broker);
		if (bDetail != null) {
			// The order type argument is discarded, so the repository always gets null for it.
			orderType = null;
			// A null region here falls back to getRegion, which can itself be null for unmapped
			// locales.
			result = FixAtdlRepository.getInstance().getStrategyNames(
					bDetail.getXmlFileName(),
					region == null ? getRegion() : region, assetType, orderType,
					isMultiOrder);

			// Sorting happens only when names came back and the broker has a sequence setting; a
			// blank setting keeps the repository's order.
			if (CollectionUtils.isNotEmpty(result)
					&& StringUtils.isNotBlank(bDetail.getStrategiesSeq())) {
				FixAtdlConfigDescriptor.StrategiesSequenceType strategySeqType = null;
				try {
					// valueOf needs the exact enum constant name; an unknown or wrongly cased
					// value throws, leaving strategySeqType null.
					strategySeqType = FixAtdlConfigDescriptor.StrategiesSequenceType.valueOf(bDetail
							.getStrategiesSeq());
				} catch (Exception e) {
					Log.warning(CLASS_NAME, "getStrategiesSupportedByBroker",
							"Exception occurred while getting StrategiesSequenceType for "
									+ bDetail.getStrategiesSeq());
				}

				if(strategySeqType != null){
					orderStrategiesList(strategySeqType, result, bDetail.getStrategiesCustomSequence());
				}else{ // Falls back to the configured sequence type.
					FixAtdlConfigDescriptor.StrategiesSequenceType type = RoutingOptionsConfigManager.getInstance().getStrategiesSequenceType();
					if(type != null){
						// The fallback passes no broker sequence, so CUSTOM sorting uses the
						// global custom sequence.
						orderStrategiesList(type, result, null);
					}
				}
			}
		}

        return result;
    }

	/**
	 * Sorts result in place, so the list from the repository must be modifiable.
	 */
	private static void orderStrategiesList(FixAtdlConfigDescriptor.StrategiesSequenceType type,
			List<String> result, List<String> strategiesCustomSequence) {
		switch (type) {
		case ASCENDING:
			// Case-insensitive A to Z; null names sort first.
			Collections.sort(result, new DataDisplayComparators.NaturalOrderAscending());
			break;
		case DESCENDING:
			// Case-insensitive Z to A, but null names still sort first.
			Collections.sort(result, new DataDisplayComparators.NaturalOrderDescending());
			break;
		case CUSTOM:
			// Listed names come first in sequence order and the rest follow case-insensitively;
			// e.g. sequence [VWAP, TWAP] turns [pov, TWAP, Arrival, VWAP] into [VWAP, TWAP,
			// Arrival, pov]. The broker's own sequence wins when it is non-empty.
			Collections.sort(
					result,
					new DataDisplayComparators.CustomItemsAtTheTop(
							CollectionUtils.isNotEmpty(strategiesCustomSequence) ? strategiesCustomSequence
									: RoutingOptionsConfigManager
											.getInstance()
											.getStrategiesCustomSequence()));

			break;
		// Any other sequence type leaves the list unchanged.
		default:
			break;
		}
	}
}
