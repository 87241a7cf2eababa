/*
 * String keys naming the mixed order type configurations and executor class name settings.
 */
package com.brirador.ccw.generic.config;

public final class ConfigParamsProperty {
	
	public static final String MIXED_ORDER_TYPE_CONFIGURATIONS="MixedOrderTypeConfigurations";
	
	public static final String CCW_EXECUTOR_CLASSNAME = "ccwExecutorClassname";

}
