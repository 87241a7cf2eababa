package com.aldavio.ccw.gui.custom;

import com.brirador.base.OrderData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Custom component which is capable of specifying more than one Tag value via
 * single component.
 */
public abstract class AdvancedCustomTagComponent extends CustomTagComponent {

	public AdvancedCustomTagComponent(String id, String label, String tag) {
		super(id, label, tag);
	}

	/**
	 * Obtains all tag/value associated with this CustomTagComponent.
	 * 
	 * @return all tag/value associated with this CustomTagComponent.
	 */
	public Map<Integer, String> getTagValues() {
		
		//default impl, i.e. only 1 tag will be set using the tag/value obtains via getTag() & getValue()
		Map<Integer, String> defValues = new HashMap<Integer, String>();
		// Keyed by getTag, so the default map always has exactly one entry.
		defValues.put(getTag(), getValue());
		return defValues;
	}

	/**
	 * Sets all the tag/value.
	 * 
	 * @param values
	 *            the values
	 */
	public void setTagValues(Map<Integer, String> values) {
		
		//default impl, tag not used 
		if (values != null) {
			// Only the first key's value is used; with more than one entry which one wins depends
			// on the map's order, and an empty map changes nothing.
			Iterator keyIterator = values.keySet().iterator();
			if (keyIterator.hasNext()) {
				Integer tag = (Integer) keyIterator.next();
				setValue(values.get(tag));
			}
		} else {
			setValue(null);
		}
	}
	
	public static class AdvancedCustomTagComponentUtils {

		/**
		 * Each map key is written as a user-defined field number; a null map throws.
		 */
		public static void setTagValues(OrderData orderData, Map<Integer, String> udfs) {
			for (Map.Entry<Integer, String> udf : udfs.entrySet()) {
				orderData.setUserDefinedField(udf.getKey().intValue(), udf.getValue());
			}
		}
	}

}
