/*
 * Serializable value object pairing an enabled flag with a display name for the mixed order type;
 * equality and hashing use both fields, and copy gives a separate instance holding the same
 * values.
 */
package com.brirador.ccw.generic.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public final class MixedOrderTypeConfiguration implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private boolean mixedOrderTypeEnabled;
		
	private String mixedOrderTypeDisplayName;

	/**
	 * Leaves the flag false and the name null until the setters are called.
	 */
	public MixedOrderTypeConfiguration(){
	}
	
	public MixedOrderTypeConfiguration(boolean mixedOrderTypeEnabled,
			String mixedOrderTypeDisplayName) {
		super();
		this.mixedOrderTypeEnabled = mixedOrderTypeEnabled;
		this.mixedOrderTypeDisplayName = mixedOrderTypeDisplayName;
	}

	public String getMixedOrderTypeDisplayName() {
		return mixedOrderTypeDisplayName;
	}

	public void setMixedOrderTypeDisplayName(String mixedOrderTypeDisplayName) {
		this.mixedOrderTypeDisplayName = mixedOrderTypeDisplayName;
	}

	public boolean isMixedOrderTypeEnabled() {
		return mixedOrderTypeEnabled;
	}

	public void setMixedOrderTypeEnabled(boolean mixedOrderTypeEnabled) {
		this.mixedOrderTypeEnabled = mixedOrderTypeEnabled;
	}

	@Override
	public int hashCode() {
		// Hashes both fields that equals compares, so equal objects hash alike; 1231 and 1237 are
		// the values Boolean.hashCode uses for true and false, and a null name adds 0.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (mixedOrderTypeEnabled ? 1231 : 1237);
		result = prime
				* result
				+ ((mixedOrderTypeDisplayName == null) ? 0 : mixedOrderTypeDisplayName
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MixedOrderTypeConfiguration other = (MixedOrderTypeConfiguration) obj;
		if (mixedOrderTypeEnabled != other.mixedOrderTypeEnabled) {
			return false;
		}
		// Null-safe name check: two null names count as equal.
		if (mixedOrderTypeDisplayName == null) {
			if (other.mixedOrderTypeDisplayName != null) {
				return false;
			}
		} else if (!mixedOrderTypeDisplayName.equals(other.mixedOrderTypeDisplayName)) {
			return false;
		}
		return true;
	}

	public MixedOrderTypeConfiguration copy() {
		return new MixedOrderTypeConfiguration(mixedOrderTypeEnabled,mixedOrderTypeDisplayName);
	}

	@Override
	public String toString() {
		// Reflection lists the instance fields under the short class name, e.g.
		// MixedOrderTypeConfiguration[mixedOrderTypeEnabled=true,mixedOrderTypeDisplayName=Mixed].
		return ToStringBuilder.reflectionToString(this,
                ToStringStyle.SHORT_PREFIX_STYLE);
	}
			

}
