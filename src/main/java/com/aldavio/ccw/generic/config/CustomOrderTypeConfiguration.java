package com.aldavio.ccw.generic.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * This is a Bean Class holds the configuration details of a order type from the
 * CustomizeWaveConfigProperties. And it is used to setup custom order type and
 * to check if an order type is enabled or not.
 */
public class CustomOrderTypeConfiguration implements Serializable {
	/**
	 * Only the constant is declared here, so serialized forms stay compatible as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A unique order type. Ex. "GTC", "WEB Orders"
	 */
	private String orderType;

	/**
	 * Checks if the orderType has disabled or enabled in CP GUI. Setting it to
	 * "true" or "false" to enable or disable respectively.
	 */
	private boolean orderTypeEnabled;

	/**
	 * Optional Property for displaying local name for the orderType in CP GUI.
	 */
	private String orderTypeDisplayName;

	/**
	 * A List of Maps containing parameters that drives the behavior of an
	 * orderType. Values are set to the keys in CustomizeWaveConfiProperties.
	 */
	private List<Map<String, Object>> configParamsList;

	/**
	 * Default Constructor
	 */
	public CustomOrderTypeConfiguration() {

	}

	/**
	 * Instantiates a new custom order type configuration.
	 * 
	 * @param orderType
	 *            the order type
	 * @param orderTypeDisplayName
	 *            the order type display name
	 * @param orderTypeEnabled
	 *            the order type enabled
	 * @param configParamsMap
	 *            the config params map
	 */
	public CustomOrderTypeConfiguration(String orderType,
			String orderTypeDisplayName, boolean orderTypeEnabled,
			List<Map<String, Object>> configParamsMap) {
		super();
		this.orderType = orderType;
		this.orderTypeDisplayName = orderTypeDisplayName;
		this.orderTypeEnabled = orderTypeEnabled;
		this.configParamsList = configParamsMap;
	}

	/**
	 * Gets the order type.
	 * 
	 * @return the order type
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * Sets the order type.
	 * 
	 * @param orderType
	 *            the new order type
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * Gets the order type display name.
	 * 
	 * @return the order type display name
	 */
	public String getOrderTypeDisplayName() {
		// An empty or null display name falls back to the order type, so a type configured without
		// a local name still shows something; the result is null only when both are unset.
		return StringUtils.isEmpty(orderTypeDisplayName) ? orderType
				: orderTypeDisplayName;
	}

	/**
	 * Sets the order type display name.
	 * 
	 * @param paperFillOrderTypeDisplayName
	 *            the new order type display name
	 */
	public void setOrderTypeDisplayName(String paperFillOrderTypeDisplayName) {
		this.orderTypeDisplayName = paperFillOrderTypeDisplayName;
	}

	/**
	 * Checks if is order type enabled.
	 * 
	 * @return true, if is order type enabled
	 */
	public boolean isOrderTypeEnabled() {
		return orderTypeEnabled;
	}

	/**
	 * Sets the order type enabled.
	 * 
	 * @param orderTypeEnabled
	 *            the new order type enabled
	 */
	public void setOrderTypeEnabled(boolean orderTypeEnabled) {
		this.orderTypeEnabled = orderTypeEnabled;
	}

	/**
	 * Gets the config params map.
	 * 
	 * @return the config params map
	 */
	public List<Map<String, Object>> getConfigParamsMap() {
		return configParamsList;
	}

	/**
	 * Sets the config params list.
	 * 
	 * @param configParamsList
	 *            the new config params list
	 */
	public void setConfigParamsList(List<Map<String, Object>> configParamsList) {
		this.configParamsList = configParamsList;
	}

	/**
	 * Gets the config param for an input parameter from configParamsList Map
	 * 
	 * @param configParamKey
	 *            input param for which value to be fetched
	 * @return the config param
	 */
	public String getConfigParam(String configParamKey) {
		// A null list makes this loop throw, so the list must be set before lookups. Matching
		// ignores case on the key and the first matching map wins; later duplicates are never
		// read.
		for (Map<String, Object> configParam : configParamsList) {
			if (configParamKey.equalsIgnoreCase((String) configParam
					.get("configurableKey"))) {
				// The value is cast to String, so a non-String value stored under this key would
				// fail here with a ClassCastException.
				return (String) configParam.get("configurablevalue");
			}
		}
		// An unknown key yields the empty string rather than null, so callers can compare the
		// result without a null check.
		return "";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The flag is folded in with the usual 1231/1237 pair, while orderType and the flag are
		// also mixed in again below; every field that equals compares is included, so equal
		// objects still hash equally.
		result = prime * result + (orderTypeEnabled ? 1231 : 1237);
		result = prime * result
				+ ((orderType == null) ? 0 : orderType.hashCode());
		result = prime
				* result
				+ ((orderTypeDisplayName == null) ? 0 : orderTypeDisplayName
						.hashCode()) + ((orderType == null) ? 0 : orderType.hashCode()) 
						+ ((orderTypeEnabled != true) ? 0 : 1) 
						+ ((configParamsList == null) ? 0 : configParamsList.hashCode());
	
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CustomOrderTypeConfiguration other = (CustomOrderTypeConfiguration) obj;
		// All four fields take part in equality, including the whole list of parameter maps
		// compared element by element.
		if (orderTypeEnabled != other.orderTypeEnabled)
			return false;
		if (orderTypeDisplayName == null) {
			if (other.orderTypeDisplayName != null)
				return false;
		} else if (!orderTypeDisplayName.equals(other.orderTypeDisplayName))
			return false;
		if (orderType == null) {
			if (other.orderType != null)
				return false;
		} else if (!orderType.equals(other.orderType))
			return false;
		if (configParamsList == null) {
			if (other.configParamsList != null)
				return false;
		} else if (!configParamsList.equals(other.configParamsList))
			return false;

		return true;
	}

	public CustomOrderTypeConfiguration copy() {
		// The list is new but the maps inside it are the same instances, so changing a map through
		// the copy also changes it for this object. A null list makes this throw when the
		// ArrayList is built.
		return new CustomOrderTypeConfiguration(orderType, orderTypeDisplayName, orderTypeEnabled, new ArrayList<>(configParamsList));
	}

	@Override
	public String toString() {
		// Reflection picks up every field, including the full parameter list, so the text grows
		// with the configuration.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
