/*
 * Builds the factory-default CreateWavePreferencesConfig for a panel name. The dialog itself gets
 * a show list of panels plus a fresh general-preferences config. Each known child panel gets its
 * default visible fields, one ComponentPreferences per entry of that panel's DEFAULTS_MAP, a row
 * count and a label orientation. The hidden list starts empty in every case.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.aldavio.ccw.gui.BasketInfoPanel;
import com.aldavio.ccw.gui.MessagePanel;
import com.aldavio.ccw.gui.OpenPanel;
import com.aldavio.ccw.gui.OrderEntryPanel;
import com.aldavio.ccw.gui.WavePanel;
import com.aldavio.ccw.gui.custom.AbstractCustomTagComponentFactory;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.XmlCustomTagComponentFactory;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.config.IConfig;
import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultConfig
{
	public static CreateWavePreferencesConfig createDefaultConfig(String panelName)
	{
		if(Util.equals(panelName, "Create Wave Dialog"))
		{
			return createParentDefaultConfig();
		}

		CreateWavePreferencesConfig config = new CreateWavePreferencesConfig();

		// A panel name that matches none of the branches below still gets these empty lists, with
		// no preferences map, rows or orientation set.
		List<String> showIdList = new ArrayList<String>();
		List<String> hiddenList = new ArrayList<String>();

		
		
		if (Util.equals(panelName, "Order Entry"))
		{
			List<String> standardFields = Arrays.asList(WaveConstants.ORD_ENRTY_PANEL.DEFAULT_VISIBLE);
			List<String> customFields = new ArrayList<String>();
			
			// Order Entry's default shown list also includes each custom component defined in an
			// XML file. The routing options manager supplies the file name, either the
			// database-sourced name or the plain one depending on its flag.
			final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
			final String xmlFilename = ROCF.getCustomComponentXmlFilename();
			final String xmlFilenameFromDB = ROCF.getCustomComponentXmlFilenameFromDB();
			AbstractCustomTagComponentFactory factory = null;
			if(ROCF.isLoadCustomComponentFilenameFromDB())
			{
				factory = new XmlCustomTagComponentFactory(xmlFilenameFromDB, true);
			} else {
				factory = new XmlCustomTagComponentFactory(xmlFilename);
			}
			
			List<CustomTagComponent> list = factory.createCustomComponents();
			for(Object comp : list)
			{
				// Null entries from the factory are skipped, so only real components contribute
				// labels.
				if(comp != null)
				{
					customFields.add(((CustomTagComponent)comp).getLabel());
				}
			}
			
			
			// Standard fields come first and custom labels after them, in the order the factory
			// returned them.
			showIdList.addAll(standardFields);
			showIdList.addAll(customFields);
			config.setPreferencesMap(getComponentPreferncesMap(panelName, OrderEntryPanel.DEFAULTS_MAP));
			// Defaults per panel: Order Entry has 3 rows with labels on TOP, Basket Information 2
			// rows TOP, Open 1 row LEFT, and Message and Wave 1 row TOP.
			config.setRows(3);
			config.setOrientation("TOP");
		}
		else if (Util.equals(panelName, "Basket Information"))
		{

			showIdList.addAll(Arrays.asList(WaveConstants.BASKET_INFO.DEFAULT_VISIBLE));
			config.setPreferencesMap(getComponentPreferncesMap(panelName, BasketInfoPanel.DEFAULTS_MAP));
			config.setRows(2);
			config.setOrientation("TOP");
		}
		else if (Util.equals(panelName, "Open"))
		{
			showIdList.addAll(Arrays.asList(WaveConstants.OPEN_INFO.DEFAULT_VISIBLE));
			config.setPreferencesMap(getComponentPreferncesMap(panelName, OpenPanel.DEFAULTS_MAP));
			config.setRows(1);
			config.setOrientation("LEFT");
		}
		else if (Util.equals(panelName, "Message"))
		{
			showIdList.addAll(Arrays.asList(WaveConstants.MESSAGE_INFO.DEFAULT_VISIBLE));
			config.setPreferencesMap(getComponentPreferncesMap(panelName, MessagePanel.DEFAULTS_MAP));
			config.setOrientation("TOP");
			config.setRows(1);
		}
		else if (Util.equals(panelName, "Wave"))
		{
			showIdList.addAll(Arrays.asList(WaveConstants.WAVE_INFO.DEFAULT_VISIBLE));
			config.setPreferencesMap(getComponentPreferncesMap(panelName, WavePanel.DEFAULTS_MAP));
			config.setOrientation("TOP");
			config.setRows(1);
		}
		config.setShowIdList(showIdList);
		config.setHiddenList(hiddenList);
		return config;
	}

	private static CreateWavePreferencesConfig createParentDefaultConfig()
	{
		CreateWavePreferencesConfig config = new CreateWavePreferencesConfig();
		List<String> showIdList = new ArrayList<String>();
		showIdList.addAll(Arrays.asList(WaveConstants.CREATE_WAVE_PANELS.DEFAULT_VISIBLE));
		config.setShowIdList(showIdList);

		List<String> hiddenList = new ArrayList<String>();
		config.setHiddenList(hiddenList);

		// Null if no general-preferences config class is registered for the dialog or if that
		// class cannot be instantiated.
		IConfig generalPrefsConfig = GeneralPreferencesFactory.getInstance().getGeneralPreferencesConfig("Create Wave Dialog");
		config.setGeneralPreferencesConfig(generalPrefsConfig);

		return config;
	}

	/**
	 * Wraps each default value in its own ComponentPreferences keyed by the same component id; an
	 * empty defaults map gives an empty preferences map.
	 */
	private static Map<String, ComponentPreferences> getComponentPreferncesMap(String panelName, Map<String, Object> defaultsMap)
	{
		Map<String, ComponentPreferences> prefsMap = new HashMap<String, ComponentPreferences>();

		for (Iterator<Map.Entry<String,Object>> it = defaultsMap.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<String,Object> entry = it.next();
			ComponentPreferences prefs = new ComponentPreferences(entry.getKey(), entry.getValue());
			prefsMap.put(entry.getKey(), prefs);
		}
		return prefsMap;
	}
}
