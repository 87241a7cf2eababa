/*
 * Checks a basket's symbols before they trade through CCW and throws SymbolValidationException
 * with a readable message when a rule is broken. validate runs two passes in order, so a
 * security-type error is reported before a link-type error. The first pass looks up each symbol in
 * SecurityMaster, rejects FX, and rejects a mix of non-FX security types. The second pass requires
 * every symbol to carry the same LINK_TYPE UDF value. The constructor fills a number-to-name map
 * that the first pass uses for its message.
 */
package com.brirador.ccw.generic.util;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.aldavio.utils.symbol.DefaultSymbolHandler;
import com.aldavio.utils.symbol.SymbolValidationException;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class DefaultCCWSymbolHandler extends DefaultSymbolHandler
{
	/**
	 * Filled once in the constructor by reflection: each int field value of Security.TYPE maps to
	 * that field's name, used to name types in error messages.
	 */
	private Map<Integer, String> securityTypesMap = new HashMap<>();
	private String FX_SYMBOL_ERROR = "FX symbols are not allowed to trade using CCW.";

	public DefaultCCWSymbolHandler()
	{
		for(Field f:Security.TYPE.class.getDeclaredFields())
		{
			try
			{
				// For a static field the object passed to getInt is ignored. A field that is not
				// an int throws here and is only logged, so that type gets no name.
				securityTypesMap.put(f.getInt(f.getName()),f.getName());
			}
			catch (Exception e)
			{
				Log.notice("DefaultCCWSymbolHandler", "DefaultCCWSymbolHandler", "Error in retrieving security types",e);
			}
		}
	}
	
	@Override
	public void validate(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException
	{
		validateSecurityForSymbols(bssCollection);
		
		validateLinkedSymbols(bssCollection);

	}

	private void validateSecurityForSymbols(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException
	{
		boolean isFXPresent = false;
		Set<Integer> basketTypeSet = new TreeSet<Integer>();
		for (BasketSymbolStatus bss : bssCollection)
		{	
			Security sec = SecurityMaster.getInstance().getSecurity(bss.getSymbol());
			// security type 4 is FX
			if(sec.getSecurityType() == 4) {
				isFXPresent = true;
				continue;
			}
			basketTypeSet.add(sec.getSecurityType());
		}
		String error = createMixSecurityError(basketTypeSet,isFXPresent);
		
		if(!StringUtils.isBlank(error))
			throw new SymbolValidationException(error);
	}


	/**
	 * With type names A and B the loop builds "A, B, ". Dropping the last comma and turning the
	 * one before it into " and" gives "A and B symbols are not allowed to trade together." An
	 * empty result means there is no error.
	 */
	private String createMixSecurityError(Set<Integer> basketTypeSet,boolean isFXPresent)
	{
		StringBuilder buf = new StringBuilder();
		if(isFXPresent)
			buf.append(FX_SYMBOL_ERROR+"\n");
		
		if(basketTypeSet.size() > 1)
		{			
			for (Integer securityType : basketTypeSet)
				buf.append(securityTypesMap.get(securityType)+", ");
			
			int index = buf.lastIndexOf(",");
			buf.replace(index, index + 1, "");
			index = buf.lastIndexOf(",");
			buf.replace(index, index + 1," and");
			buf.append("symbols are not allowed to trade together.");
		}
		return buf.toString();
	}

	/**
	 * Throws as soon as a symbol's LINK_TYPE differs from an earlier one. A null UDF counts as a
	 * value of its own.
	 */
	private void validateLinkedSymbols(Collection<BasketSymbolStatus> bssCollection) throws SymbolValidationException
	{
		Set<String> basketTypeSet = new HashSet<String>();

		for (BasketSymbolStatus bss : bssCollection)
		{
			basketTypeSet.add(bss.getUDF("LINK_TYPE"));
			if(basketTypeSet.size() > 1)
			{
				throw new SymbolValidationException(createMixTypeError());
			}
		}
	}

	private String createMixTypeError()
	{
		StringBuilder buf = new StringBuilder("Different basket types are not allowed to trade together.");
		buf.append(System.getProperty("line.separator"));
		buf.append("Please select symbols to trade as follows:");
		buf.append(System.getProperty("line.separator"));
		buf.append(System.getProperty("line.separator"));
		buf.append("- One or more regular symbols.");
		buf.append(System.getProperty("line.separator"));
		buf.append("- Symbols whose LINK_TYPE udf is same.");
		return buf.toString();
	}

}
