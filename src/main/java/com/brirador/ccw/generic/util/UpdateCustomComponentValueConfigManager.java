/*
 * Singleton that loads the "/Order Execution/Update Custom Component Value" configuration and
 * answers two questions from it: how each named custom component is shown (hide, disable or
 * allow), and which ticket replace option applies. Construction loads the config once, then
 * registers an inner listener whose assign, unassign, delete, rename and save callbacks reload it
 * when an event touches that path. Each reload rebuilds the component status map and reads the
 * "Update value in " option. getCustomComponentStatus and getTicketReplaceOption only read that
 * cached state.
 */
package com.brirador.ccw.generic.util;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.zclasses.UserProfile;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.configuration.ui.table.TableEditorUtilities;
import com.aldavio.library.util.OneToManyMap;
import com.aldavio.library.util.Util;

import configdescriptor.UpdateCustomComponentValueConfigDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public final class UpdateCustomComponentValueConfigManager
{
	private final String CLASS_NAME = getClass().getName();
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * instance to another thread.
	 */
	private static volatile UpdateCustomComponentValueConfigManager INSTANCE;
	/**
	 * Resolved once when the class initialises. A null or blank user id becomes "", and the
	 * listener compares event users against this value.
	 */
	private static final String CURRENT_USER = getCurrentUser();

	/**
	 * Stays null if ConfigManagerFactory fails; getConfigParamsConfig then throws inside its own
	 * try, logs the error and returns null.
	 */
	private IConfigManager configManager = null;
	/**
	 * Component name to display status. It is rebuilt from scratch on each refresh, and names
	 * absent from it are treated as ALLOW.
	 */
	private HashMap<String,CustomComponentControlStatus> 
	customComponentControlStatusMap = new HashMap<String,CustomComponentControlStatus>();
	/**
	 * Defaults to ORDER and keeps its last value when a reload finds no config.
	 */
	private String updateValueInOptions = UpdateCustomComponentValueConfigDescriptor.ReplaceTicketOptions.ORDER.name();

	/*
	 * HIDE takes precedence over DISABLE.
	 */
	public static enum CustomComponentControlStatus {
		HIDE,
		DISABLE,
		ALLOW;
	}

	private UpdateCustomComponentValueConfigManager()
	{
		initConfigManager();
	}

	/**
	 * The config is loaded before the listener is registered, so the first read does not depend on
	 * an event. Any exception is logged and leaves the defaults in place.
	 */
	public void initConfigManager()
	{
		Log.info(CLASS_NAME, "initConfigManager", "initConfigManager start.");

		try
		{
			configManager = ConfigManagerFactory.getInstance().getConfigManager();
			refershConfig();

			if(configManager !=null)
			{
				ConfigListener listener = new UpdateCustomComponentValueConfigListener();
				configManager.addConfigListener(
						"/Order Execution/Update Custom Component Value",listener);
			}
		}
		catch(Exception e)
		{
			Log.error(CLASS_NAME, "initConfigManager",
					"Exception occurred while getting or adding listeners to ConfigManager",e);
		}
		Log.info(CLASS_NAME, "initConfigManager", "initConfigManager end.");
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static UpdateCustomComponentValueConfigManager getInstance()
	{
		if(null == INSTANCE)
		{
			synchronized(UpdateCustomComponentValueConfigManager.class)
			{
				if(null == INSTANCE)
					INSTANCE = new UpdateCustomComponentValueConfigManager();
			}
		}
		return INSTANCE;
	}

	private static String getCurrentUser()
	{
		String userId = ZConnection.getInstance().getUserProfile().getUserId();
		return StringUtils.isNotBlank(userId)? userId : "";
	}


	/**
	 * Loads the effective config for the logged-in user, or the global config when there is no
	 * profile or user id. Returns null if loading throws.
	 */
	private Config getConfigParamsConfig()
	{
		Log.info(CLASS_NAME, "getConfigParamsConfig", "getConfigParamsConfig start.");
		Config paramConfig = null;
		try
		{
			UserProfile profile = ZConnection.getInstance().getUserProfile();

			String userName = profile == null ? null : profile.getUserId();
			if(StringUtils.isNotEmpty(userName))
				paramConfig = configManager.loadEffectiveConfig(
						userName,"/Order Execution/Update Custom Component Value");
			else
				paramConfig = configManager.loadGlobalConfig(
						"/Order Execution/Update Custom Component Value");
		}
		catch (Exception e)
		{
			Log.error(CLASS_NAME, "getConfigParamsConfig",
					"Exection occured while loading ccw config params: /Order Execution/Update Custom Component Value",e);
		}

		Log.info(CLASS_NAME, "getConfigParamsConfig", "getConfigParamsConfig end.");
		return paramConfig;
	}

	/**
	 * Rebuilds the status map first, then reads the replace option. A null config empties the map
	 * but leaves updateValueInOptions unchanged.
	 */
	private void refershConfig() 
	{
		Log.info(CLASS_NAME, "refershConfig", "Refresh Config start.");

		Config paramConfig = getConfigParamsConfig();

		/*
		 * Refreshes the component controls status map.
		 */
		refreshCustomComponentControlStatus(paramConfig);

		if (paramConfig != null)
			updateValueInOptions = paramConfig.getChild
					("Update value in ").getStringValue();

		Log.info(CLASS_NAME, "refershConfig", "Refresh Config end.");
	}

	private void refreshCustomComponentControlStatus(Config paramConfig)
	{
		Log.info(CLASS_NAME, "refreshCustomComponentControlStatus",
				"Refresh custom component control status Config");
		try 
		{
			// Cleared before the null check, so rows removed from the config disappear and a
			// missing config makes every component ALLOW.
			customComponentControlStatusMap.clear();
			if (paramConfig == null)
				return; 
			
			Config tableConfig = paramConfig.getChild
					("Custom Component Controls");

			if (tableConfig != null && (Config)tableConfig.getValue()!=null)
			{
				List<Map<String, Object>> tableEntries =
						TableEditorUtilities.getTableData((Config)tableConfig.getValue());

				if(CollectionUtils.isNotEmpty(tableEntries))
				{
					String componentName;
					CustomComponentControlStatus status;
					for (Map<String, Object> customComponentControlValueMap : tableEntries)
					{
						componentName =(String)customComponentControlValueMap.
								get("Component Name");
						// Hide is checked before Disable, so a row with both flags true becomes
						// HIDE. A row with neither flag stays ALLOW. A missing flag makes the
						// Boolean unboxing throw, and the catch below logs it, so rows after that
						// one are not added.
						status = CustomComponentControlStatus.ALLOW;
						if((Boolean)customComponentControlValueMap.
								get("Hide"))
						{
							status = CustomComponentControlStatus.HIDE;
						}
						/*
						 * If hide is false, then evaluates disable status.
						 */
						else if((Boolean)customComponentControlValueMap.
								get("Disable"))
						{
							status = CustomComponentControlStatus.DISABLE;
						}
						// A component name that appears in several rows keeps the status of the
						// last row.
						customComponentControlStatusMap.put(componentName, status);
					}
				}
			}

		} 
		catch (Exception e) {
			Log.error(CLASS_NAME, "refreshCustomOrderTypeConfigurations",
					"Exception occured while refreshing custom order type config",e);
		}
		Log.info(CLASS_NAME, "refreshCustomComponentControlStatus",
				"Refresh custom component control status Config");

	}

	public CustomComponentControlStatus getCustomComponentStatus(String componentName) 
	{
		CustomComponentControlStatus status = customComponentControlStatusMap.get(componentName);
		if(status == null)
			return CustomComponentControlStatus.ALLOW;
		return status;
	}

	/**
	 * Converts the stored option name through ReplaceTicketOptions.getType on each call.
	 */
	public UpdateCustomComponentValueConfigDescriptor.ReplaceTicketOptions getTicketReplaceOption()
	{
		return UpdateCustomComponentValueConfigDescriptor.ReplaceTicketOptions.getType(updateValueInOptions);
	}

	/**
	 * Inner class, so each callback reloads the enclosing singleton's state through refershConfig.
	 */
	private class UpdateCustomComponentValueConfigListener extends ConfigListenerAdapter
	{
		private static final long serialVersionUID = 1L;
		private final String CLASS_NAME = this.getClass().getName();

		public UpdateCustomComponentValueConfigListener() 
		{
			super();
		}

		@Override
		public void configAssigned(AssignConfigEvent assignEvent) 
		{
			Log.info(CLASS_NAME, "configAssigned", "configAssigned start.");
			OneToManyMap<String, ConfigPath> userToConfigPathMap = assignEvent.getUserToConfigPathMap();
			processUserToConfigPathMap(userToConfigPathMap);
			Log.info(CLASS_NAME, "configAssigned", "configAssigned stop.");
		}

		/**
		 * Refreshes once for every deleted path whose description path matches this configuration.
		 */
		@Override
		public void configDeleted(DeleteConfigEvent deleteEvent) 
		{
			Log.info(CLASS_NAME, "configDeleted", "configDeleted start.");
			Set<ConfigPath> configPaths = deleteEvent.getConfigPaths();
			for (ConfigPath path : configPaths)
			{
				String configKey = path.getConfigDescriptionPath();
				processUpdate(configKey);
			}
			Log.info(CLASS_NAME, "configDeleted", "configDeleted stop.");

		}

		@Override
		public void configRenamed(RenameConfigEvent renameEvent) 
		{
			Log.info(CLASS_NAME, "configRenamed", "configRenamed start.");
			ConfigPath oldPath   = renameEvent.getOldPath();
			ConfigPath newPath   = renameEvent.getNewPath();
			// Reloads only when the rename keeps the same description path and that path is this
			// configuration. Renames that move a config between descriptions are ignored.
			if(Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath())
					&& "/Order Execution/Update Custom Component Value".equals(oldPath.getConfigDescriptionPath()))
				refershConfig();
			Log.info(CLASS_NAME, "configRenamed", "configRenamed stop.");
		}

		/**
		 * A save triggers a reload once for every saved config whose key equals this
		 * configuration's path.
		 */
		@Override
		public void configSaved(SaveConfigEvent saveEvent) 
		{
			Log.info(CLASS_NAME, "configSaved", "configSaved start.");
			Set<Config> configs = saveEvent.getConfigs();
			for (Config config : configs) 
			{
				String configKey = config.getKey();
				processUpdate(configKey);
			}
			Log.info(CLASS_NAME, "configSaved", "configSaved stop.");
		}

		@Override
		public void configUnassigned(UnassignConfigEvent unassignEvent)
		{
			Log.info(CLASS_NAME, "configUnassigned", "configUnassigned start.");
			OneToManyMap<String, ConfigPath> userToConfigPathMap = unassignEvent.getUserToConfigPathMap();
			processUserToConfigPathMap(userToConfigPathMap);
			Log.info(CLASS_NAME, "configUnassigned", "configUnassigned stop.");
		}	

		private void processUpdate(String configKey) 
		{
			if( "/Order Execution/Update Custom Component Value".equals(configKey))
			{
				refershConfig();
			}
		}

		/**
		 * Only the current user's entries matter. Assign and unassign events for other users never
		 * trigger a reload, and each matching path for this user triggers one.
		 */
		private void processUserToConfigPathMap(OneToManyMap<String, ConfigPath> userToConfigPathMap)
		{
			Set<String> users = userToConfigPathMap.keySet();
			if(users.contains(CURRENT_USER))
			{
				Set<ConfigPath> configPaths = userToConfigPathMap.get(CURRENT_USER);
				for (ConfigPath path : configPaths)
				{
					String configKey = path.getConfigDescriptionPath();
					if("/Order Execution/Update Custom Component Value".equals(configKey))
						refershConfig();
				}
			}
		}
	}
}
