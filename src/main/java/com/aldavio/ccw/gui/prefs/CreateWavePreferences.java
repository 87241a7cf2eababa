package com.aldavio.ccw.gui.prefs;

import com.brirador.neuron.gui.preferences.PreferenceNode;
import com.brirador.neuron.gui.preferences.PreferencesManager;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.CreateWaveComponentFactory;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Preferences for the Create Wave Panel
 */
public class CreateWavePreferences {

	// Private fields
	private PreferenceNode createWaveNode;
	private PreferenceNode[] nodes;

	/**
	 * Class constructor. Create the preference nodes
	 */
	public CreateWavePreferences() {
		// Create nodes
		createNodes();
	}

	/**
	 * Method to create the child nodes and the parent node.
	 */
	private void createNodes() {
		// Create the child nodes
		createChildNodes();

		// Create the parent node
		createParentNode();
	}

	/**
	 * Create the child preference nodes for the create wave panel
	 */
	private void createChildNodes() {
		// Builds one child node per name in CREATE_WAVE_PANELS.CONFIG, in that order; a panel with
		// no saved config gets a default one.
		Map<String, CreateWavePreferencesConfig> configMap = CreateWavePreferencesManager.getInstance().getConfigMap();
		CreateWavePreferencesConfig config = null;
		this.nodes = new PreferenceNode[WaveConstants.CREATE_WAVE_PANELS.CONFIG.length];
		int i = 0;
		for (String configName : WaveConstants.CREATE_WAVE_PANELS.CONFIG) {
			// Load configs
			config = configMap.get(configName);
			if (config == null) {
				config = DefaultConfig.createDefaultConfig(configName);
			}
			// Add custom tags to Order Entry panel
			if (Util.equals(configName, "Order Entry")) {
				// The result is not used; the change happens to config itself, which the node
				// below then uses.
				updateCustomTagComponents(config);
			}
			// Create each child node
			this.nodes[i] = (new PreferenceNode(
				configName,
				new CreateWavePreferencesEditor(configName, config)
			));
			i++;
		}
	}

	/**
	 * Create the parent preference node for the create wave panel
	 */
	private void createParentNode() {
		Map<String, CreateWavePreferencesConfig> configMap = CreateWavePreferencesManager.getInstance().getConfigMap();
		CreateWavePreferencesConfig config;
		

		//create parent node
		config = configMap.get("Create Wave Dialog");
		if (config == null) {
			config = DefaultConfig.createDefaultConfig("Create Wave Dialog");
		}
		// Built after the child nodes, but the children are attached only in addNodes.
		this.createWaveNode = new PreferenceNode(
			"Create Wave Dialog",
			new CreateWavePreferencesEditor("Create Wave Dialog", config, false, true)
		);
	}

	/**
	 * Brings the Order Entry config in line with the current custom tags: ids of tags that no
	 * longer exist are dropped from both lists and from the preferences, and new tags are shown
	 * with default preferences. The config is saved only when something changed.
	 */
	private CreateWavePreferencesConfig updateCustomTagComponents(CreateWavePreferencesConfig config) {
		Set<String> allCompSet = CreateWaveComponentFactory.getPanelId2CompMap().get("Order Entry").keySet();
		// Works on a copy, so the config's own map is left alone until the changes are written
		// back together.
		Map<String, ComponentPreferences> compPrefs = new HashMap<String, ComponentPreferences>(config.getPreferencesMap());
		List<String> removedList = new ArrayList<String>();
		// Linked sets keep the saved order and drop duplicate ids.
		Set<String> newShownIdList = new LinkedHashSet<String>();
		Set<String> newHiddenList = new LinkedHashSet<String>();
		boolean updateConfig = false;

		for (String id : config.getShowIdList()) { // remove deleted custom tags from showIdList
			if (allCompSet.contains(id)) {
				newShownIdList.add(id);
			} else {
				removedList.add(id);
				compPrefs.remove(id);
				updateConfig = true;
			}
		}
		
		for (String id : config.getHiddenList()) { // remove deleted custom tags from hiddenList
			if (allCompSet.contains(id)) {
				newHiddenList.add(id);
			} else {
				removedList.add(id);
				compPrefs.remove(id);
				updateConfig = true;
			}
		}

		if (removedList.size() > 0) {
			String msg = "Removing old custom tag components preferences for: " + removedList.toString();
			Log.notice(this.getClass().getName(), "updateCustomTagComponents", msg);
		}
		
		List<CustomTagComponent> list = CreateWaveComponentFactory.getFactory().createCustomComponents();
		for (CustomTagComponent comp : list) {
			if (comp != null) {
				String id = comp.getLabel();
				// A new tag goes to the end of the shown list; a tag already listed keeps its
				// place and visibility.
				if (!(newShownIdList.contains(id) || newHiddenList.contains(id))) {
					newShownIdList.add(id);
					updateConfig = true;
				}
				// create preferences for new custom tag components
				ComponentPreferences prefs = compPrefs.get(id);
				// A tag that is already listed but has no preferences still gets default ones.
				if (prefs == null) {
					prefs = new ComponentPreferences(id, comp.getDefaultValueAsString());
					compPrefs.put(id, prefs);
					updateConfig = true;
				}
			}
		}
		// save the change to config
		if (updateConfig) {
			config.setShowIdList(new ArrayList<String>(newShownIdList));
			config.setHiddenList(new ArrayList<String>(newHiddenList));
			config.setPreferencesMap(compPrefs);
			CreateWavePreferencesManager.getInstance().save("Order Entry", config);	    
		}
		return config;
	}
	
	/**
	 * Method to add the parent preferences node to the Preferences manager
	 */
	public void addNodes() {
		try {
			// Any failure is logged rather than thrown, so the Create Wave node may then be
			// missing from the preferences.
			createWaveNode.addChildren(getCreateWaveChildPreferenceNodes());
			PreferencesManager.getInstance().addNode(createWaveNode);
		} catch (Exception e) {
			Log.logException(5, e);
		}
	}

	/**
	 * Method to return the child nodes of the create wave preference node
	 * @return array of PreferenceNode
	 */
	private PreferenceNode[] getCreateWaveChildPreferenceNodes() {
		return this.nodes;
	}
}
