/*
 * Rejects a basket that mixes stop or stop-limit orders with any other order type, by collecting
 * the distinct order types MiscUtils reports per symbol. For example, {"3"} passes, while
 * {"3","1"} or {"3","4"} have two types and throw. A set without "3" or "4" always passes.
 */
package com.brirador.ccw.generic.util;

import com.brirador.base.BasketSymbolStatus;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.utils.symbol.DefaultSymbolHandler;
import com.aldavio.utils.symbol.SymbolValidationException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class OrderTypeCCWSymbolValidator extends DefaultSymbolHandler 
{

	@Override
	public void validate(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException 
	{
		Set<String> orderTypes = new HashSet<String>();
		for (BasketSymbolStatus bss : bssCollection) 
		{
			orderTypes.add(MiscUtils.getOrderType(bss));
		}
		// "3" is stop, "4" is stop limit
		if ((orderTypes.contains("3") || orderTypes.contains("4"))
				&& orderTypes.size() != 1) 
		{
			throw new SymbolValidationException("Stop and Stop Limit order types have to be traded individually");
		}
		
	}
	
}
