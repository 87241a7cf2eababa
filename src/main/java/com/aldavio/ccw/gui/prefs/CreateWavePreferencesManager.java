/*
 * Keeps one process-wide map from panel name to CreateWavePreferencesConfig for the logged-in
 * user. The map is loaded on the first getInstance and written back whole on every save.
 * firePreferencesChanged saves a panel's config and then calls each IPreferencesListener
 * registered under that panel name, in registration order. During that call isApplyingPrefs
 * reports true, and it stays true until the Swing event queue reaches the reset task posted at the
 * end.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CreateWavePreferencesManager
{
	private static final String													CREATE_WAVE_CONFIG		= "CreateWaveConfig";
	private static CreateWavePreferencesManager									instance;
	private Map<String, CreateWavePreferencesConfig>		configMap;
	/**
	 * addPreferenceListener ignores a listener that is already in a panel's list, so each listener
	 * is notified at most once per fire.
	 */
	private Map<String, List<IPreferencesListener>>						listenersMap			= new HashMap<String, List<IPreferencesListener>>();

	private CreateWavePreferencesManager()
	{
		loadConfigMap();
	}

	private boolean	applyingPrefs	= false;

	public static synchronized CreateWavePreferencesManager getInstance()
	{
		if (instance == null)
		{
			instance = new CreateWavePreferencesManager();
		}
		return instance;
	}

	private void loadConfigMap()
	{
		try
		{
			// Reads the object stored under this user id, the "layouts.order_pane.shown" key and
			// CREATE_WAVE_CONFIG, the same coordinates that save() writes to.
			configMap = (Map<String, CreateWavePreferencesConfig>) ConfigUtilFactory
			        .getInstance()
			        .loadObject(
			                ZConnection.getInstance().getUserProfile().getUserId(),
			                "layouts.order_pane.shown",
			                CREATE_WAVE_CONFIG);
			removeDynamicLabelsDefaultValuePreferences();
		}
		catch (Exception e)
		{
			// Any exception is only logged. If configMap was assigned before the exception was
			// thrown, that loaded map is kept; otherwise the null check below supplies an empty
			// map.
			Log.info(getClass().getSimpleName(), "load()", "Initializing Empty Config Map...");
		}

		if (configMap == null)
		{
			configMap = new HashMap<String, CreateWavePreferencesConfig>();
		}
	}

	/**
	 * Clears the saved default values of the dynamic labels in the Basket Information panel preferences.
	 */
	private void removeDynamicLabelsDefaultValuePreferences()
	{
		if (configMap != null)
		{
			// Only the four listed component ids have their stored default value cleared; other
			// components keep theirs.
			CreateWavePreferencesConfig basketInfoPanelConfig = (CreateWavePreferencesConfig) configMap.get("Basket Information");
			Map<String, ComponentPreferences> map = basketInfoPanelConfig.getPreferencesMap();
			setDefaultValueToNull((ComponentPreferences) map.get("Basket"));
			setDefaultValueToNull((ComponentPreferences) map.get("Customer"));
			setDefaultValueToNull((ComponentPreferences) map.get("Account"));
			setDefaultValueToNull((ComponentPreferences) map.get("Strategy"));
		}
	}
	
	private void setDefaultValueToNull(ComponentPreferences componentPreferences)
	{
		if(componentPreferences != null)
		{
			componentPreferences.setDefaultValue(null);
		}
	}
	
	public void save(String configName, CreateWavePreferencesConfig config)
	{
		// The in-memory map keeps the new entry even when persisting fails, since the failure is
		// only logged.
		configMap.put(configName, config);
		try
		{
			save();
		}
		catch (Exception e)
		{
			Log.logException(5, e);
		}
	}

	private void save() throws Exception
	{
		ConfigUtilFactory.getInstance().saveObject(
		        ZConnection.getInstance().getUserProfile().getUserId(),
		        "layouts.order_pane.shown",
		        CREATE_WAVE_CONFIG,
		        configMap);

	}

	public Map<String, CreateWavePreferencesConfig> getConfigMap()
	{
		return configMap;
	}

	public void addPreferenceListener(String panel, IPreferencesListener listener)
	{
		List listeners = (List) listenersMap.get(panel);
		if (listeners == null)
		{
			listeners = new ArrayList();
			listenersMap.put(panel, listeners);
		}
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void removePreferenceListener(String panel, IPreferencesListener listener)
	{
		List listeners = (List) listenersMap.get(panel);
		if (listeners != null)
		{
			listeners.remove(listener);
		}
	}

	public void firePreferencesChanged(String configName, CreateWavePreferencesConfig config)
	{
		try
		{
			setApplyingPrefs(true);

			save(configName, config);

			List<IPreferencesListener> list = (List<IPreferencesListener>) listenersMap.get(configName);
			if (list != null)
			{
				Iterator<IPreferencesListener> it = list.iterator();
				while (it.hasNext())
				{
					IPreferencesListener listener = (IPreferencesListener) it.next();
					Log.info(this.getClass().getName(), "firePreferencesChanged", "About to apply preferences to "
					        + configName);
					listener.applyPreferences(config);
				}
			}
			else
			{
				Log.info(this.getClass().getName(), "firePreferencesChanged", "No "
				        + configName + " instance available to apply preferences");
			}
		}
		finally
		{
			// Posting the reset with invokeLater, rather than clearing the flag here, keeps the
			// flag true for any events queued on the Swing thread before the reset task runs.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setApplyingPrefs(false);
				}
			});
		}
	}

	public boolean isApplyingPrefs()
	{
		return this.applyingPrefs;
	}

	private void setApplyingPrefs(boolean applyingPreferences)
	{
		this.applyingPrefs =  applyingPreferences;
	}


}
