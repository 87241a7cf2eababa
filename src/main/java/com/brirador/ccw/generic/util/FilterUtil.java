/*
 * Starts the filter algorithm configured for a blotter menu on the given baskets or basket
 * symbols, but only when RoutingOptionsConfigManager allows filtering on blotters. getAlgoName
 * picks the configured algorithm name by menu type.
 */
package com.brirador.ccw.generic.util;

import com.brirador.main.AlgorithmManager;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FilterUtil
{
	public static final String CLASS_NAME = FilterUtil.class.getSimpleName();

	public static void applyFilter(List<?>basketOrBssList,int menuType)
	{
		if(RoutingOptionsConfigManager.getInstance().canApplyFilterOnBlotters())
		{
			String algoName = getAlgoName(menuType);

			if(StringUtils.isBlank(algoName)){
				Log.warning(CLASS_NAME, "applyFilter", "Unable to apply filter as its menu Algo is Absent");
				return;
			}
			// The list is cast to a raw ArrayList, so callers must pass an ArrayList or this
			// throws ClassCastException.
			AlgorithmManager.startAlgorithm(algoName, 2, menuType, (ArrayList)basketOrBssList);
		}
	}

	// menu types: 0 basket, 2 BSS, 5 index basket, 7 index BSS
	private static String getAlgoName(int menuType)
	{
		switch(menuType){
			case 0 : return   RoutingOptionsConfigManager.getInstance().getBasketFilterAlgo();
			case 2 : return   RoutingOptionsConfigManager.getInstance().getBSSFilterAlgo();
			case 5 : return   RoutingOptionsConfigManager.getInstance().getIndexBasketFilterAlgo();
			case 7 : return   RoutingOptionsConfigManager.getInstance().getIndexBSSFilterAlgo();
			// Any other menu type yields an empty name, which applyFilter treats as absent and
			// skips.
			default :Log.notice(CLASS_NAME, "getAlgoName",  "Defaulting for the algo Menu Type:"+menuType);
			return "";
		}
	}
}
