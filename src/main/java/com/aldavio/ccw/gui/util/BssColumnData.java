package com.aldavio.ccw.gui.util;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.neuron.data.AccessMethodUtilities;
import com.brirador.neuron.data.BssMethods;
import com.brirador.utils.DynamicClassLoader;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton that maps each basket detail column name to its access method, and resolves values for
 * columns that have none through UDFs or dynamically loaded custom column classes.
 */
public class BssColumnData
{
	//The log class name
	private static final String CLASS_NAME = BssColumnData.class.getName();
	/** instance of this class */
	private static BssColumnData INSTANCE = null;
	//Destination Folder path
	private static final String DEST_DIR_PATH = PropertyFile.getInstance().getCustomColsDir();
	/** Package Name containing bssCustom<ColumnName>.java classes */
	private static final String PACKAGE_NAME = "basket_detail";
	/** Access Methods array */
	private AbstractAccessMethod[] accessMethods = null;
	/** Column Name to method map */
	private Map<String, AbstractAccessMethod> columnNameMethodMap = new HashMap<String, AbstractAccessMethod>();
	/**
	 * Returns the instance of this class
	 * 
	 * @return
	 */
	public synchronized static BssColumnData getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new BssColumnData();
		}
		return (INSTANCE);
	}

	/**
	 * Constructor
	 */
	private BssColumnData()
	{
		// The column array is copied into a mutable list so the registration call does not receive
		// the fixed-size list backed by the static array.
		List<AbstractAccessMethod> tradeableMethods = 
			new ArrayList<AbstractAccessMethod>(
					Arrays.asList(BssMethods.BASKET_DETAIL_BLOTTER_COLUMNS));

		// Registration must come before the lookup below, which reads back the methods registered
		// under the same group number, 3.
		AccessMethodUtilities.registerMethods(3, tradeableMethods);

		AbstractAccessMethod[] methods = AccessMethodUtilities
				.getMethodsUsableInFormulas(3);

		// If no methods come back, accessMethods stays null and the map stays empty, so every
		// column goes down the UDF and custom column path.
		if (methods != null)
		{
			accessMethods = Arrays.copyOf(methods, methods.length);

			for (AbstractAccessMethod method : accessMethods)
			{
				//Put those columns in the map
				columnNameMethodMap.put(method.getColumnName(), method);
			}
		}

	}

	/**
	 * Utility method it calls two things one on all columns of bss and another
	 * it calls methods access for Bss
	 * 
	 * @return
	 */
	public List<String> getBSSColumns()
	{
		List<String> bssColumnsList = new ArrayList<String>();

		//method access columns getting from giving functions
		bssColumnsList = AccessMethodUtilities.getColumnNames(accessMethods);

		// Removing the columns already created as a permanent columns
		bssColumnsList.removeAll(Arrays
				.asList(CreateWaveConfigParamsConfigDescriptor.DEFAULT_PREVIEW_COLUMNS));

		return bssColumnsList;
	}

	/**
	 * Returns the Column Name to method map
	 * 
	 * @return
	 */
	public Map<String, AbstractAccessMethod> getColumnNameMethodMap()
	{
		return (columnNameMethodMap);
	}

	/**
	 * Get the data from bss based on column name access methods
	 * 
	 * @param bss
	 * @param columnName
	 * @return
	 */
	public String getDataFromBss(BasketSymbolStatus bss, String columnName)
	{
		String data = null;
		try
		{
			// Null bss, null column or empty column name returns null without logging.
			if (bss != null && columnName != null && !"".equals(columnName))
			{
				//If access method is not found, then it must an user custom column
				if (columnNameMethodMap.containsKey(columnName))
				{
					AbstractAccessMethod method = columnNameMethodMap
							.get(columnName);
					Object object = method.getValue(bss);
					if (object != null)
					{
						data = object.toString();
					}
				}
				else
				{
					// A non-empty UDF value wins; only an empty one falls through to the custom
					// column class.
					data = bss.getUDF(columnName);
					if(data.equalsIgnoreCase(""))
					{
						// The class name is built from the column name, so a column "Foo" loads
						// basket_detail.bssCustomColumnFoo from the custom columns directory.
						ICustomColumn icc = (ICustomColumn) DynamicClassLoader
								.loadClassInstance(PACKAGE_NAME + "."
										+ "bssCustomColumn" + columnName,
										DEST_DIR_PATH);
						if (icc.isNumber())
						{
							// Numeric custom columns are returned in Double.toString form, so 5
							// comes back as "5.0".
							data = Double.toString(icc.getDoubleValue(bss));
						}
						else
						{
							data = icc.getValue(bss);
						}
					}
				}

			}

		}
		catch (Exception ex)
		{
			// Any failure, including a missing custom class or a null UDF, is logged with the
			// column and yields null.
			Log.error(CLASS_NAME, "getDataFromBss()", "Caused by " + ex
					+ " Column : " + columnName);
			data = null;
		}
		return data;

	}

}
