/*
 * Converts saved user profiles into the combined Create Wave profile format and reports the
 * outcome in a dialog. The public migrate call checks a per-user status flag, shows a progress
 * dialog, and hands the work to a SwingWorker. That work parses an algorithm file into
 * AlgorithmInfo rows. For each selected user it then merges each saved destination-algorithm
 * profile with the Create Wave profiles already routed to that algorithm, or saves it alone, and
 * attaches a broker algorithm node built from the strategy XML data. Messages collect in a
 * MigrationResult whose text is shown when the worker finishes. Further helpers turn dialog-config
 * and Order Entry profiles into DataNode trees; they share algoInfoMap,
 * oldFixATDLDestinationAlgoMap and defaultProfileMap, and read algoInfoMap, which startMigration
 * fills.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.neuron.gui.orderentry.OrderEntryStateBean;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.utils.gui.SwingWorker;
import com.brirador.utils.gui.dialog.ComponentState;
import com.brirador.utils.gui.dialog.DialogConfig;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.MetaDataNode;
import com.brirador.utils.gui.profile.ProfileBean;
import com.brirador.utils.gui.profile.ProfileManager;
import com.brirador.utils.gui.profile.compstate.ComboState;
import com.brirador.utils.gui.profile.compstate.PlusMinusButtonState;
import com.brirador.utils.gui.profile.compstate.TextFieldState;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.ccw.gui.custom.AbstractCustomTagComponentFactory;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.XmlCustomTagComponentFactory;
import com.aldavio.ccw.gui.custom.profile.DialogConfigManager;
import com.aldavio.ccw.gui.data.AdvancedPriceData;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.utils.AldavioATDLUtils;
import com.aldavio.library.util.Util;
import com.aldavio.utils.gui.AldavioJDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class ProfileMigrationManager 
{
	/**
	 * Source tag passed to the Log calls that use it.
	 */
	private static final String CLASS_NAME = ProfileMigrationManager.class.getName();
	/**
	 * Used both as the config type and as the name under which the per-user Boolean completion
	 * flag is stored and read.
	 */
	public static final String PROFILE_MIGRATION_STATUS = "ProfileMigrationStatus";
	/**
	 * Prepended to the Order Entry type to form "FixAtdlIntegratedOrderEntry", the type under
	 * which converted Order Entry profiles are saved.
	 */
	public static final String INTEGRATED = "FixAtdlIntegrated";
	private static final String TITLE = "Profile Migration";
    private static final String CHECK_LOG_MSG = "Please check logs more details.";
	/**
	 * Restorable types read from the existing stores: Order Entry profiles come from
	 * ProfileManager, and the three dialog types below come from DialogConfigManager.
	 */
	private final String ORDER_ENTRY_RESTORABLE_TYPE = "OrderEntry";
	private final String CREATE_WAVE_STATE_TYPE = "BasketExecutePanel";
	private final String CUSTOMIZED_CREATE_WAVE_STATE_TYPE = "CreateWaveDialog";
	private final String REPLACE_TYPE = "OrderReplacePanel";
	/**
	 * Order Entry components that convert places under the Advanced node instead of the asset
	 * node, in this order.
	 */
	private final String[] ADVANCED_COMPONENTS = new String[] {"ExecInst" , "Text", "UDF Fields"};
	private final String ADVANCED = "Advanced";
	/**
	 * Separator between asset type and component name in Order Entry keys, as in
	 * "Equities:Destination".
	 */
	private final String PREFIX = ":";
	private final String DESTINATION = "Destination";
	/**
	 * Brackets around an algorithm in a destination display value such as "[VWAP]";
	 * getAlgorithmName strips one character from each end.
	 */
	private static final String ALGORITHM_DISPLAY_OPEN = "[";
	private static final String ALGORITHM_DISPLAY_CLOSE = "]";
	private static final String CREATE_WAVE = "CreateWave";
	/**
	 * Prefix on standard Create Wave component names; the customized dialog uses the same names
	 * without it.
	 */
	private static final String ALL_US = "All US-";
	/**
	 * Suffix of the quantity component key whose presence tells getAssetType the asset type.
	 */
	private final String ORDER_QTY = "orderQuantity";
	/**
	 * Set by migrate; the delimiter below is passed to String.split and is therefore read as a
	 * regular expression.
	 */
	private String algoInfoFile;
	private String profileMigrationFileDelimiter = ",";
	/**
	 * Section name, then old component name, then new component name; filled when the matching
	 * converter runs and read by the is*PriceComponent checks.
	 */
	private Map<String, Map<String, String>> stdCreateWaveNamesMap;
	private Map<String, Map<String, String>> customizedCreateWaveNamesMap;
	/**
	 * Algorithm name to a map of name to broker node; cleared for each user in
	 * migrateFixATDLProfiles, which adds an entry for each algorithm whose broker is found, and
	 * consulted by the converters to tell whether a destination is a known algorithm.
	 */
	private Map<String, Map<String, DataNode>> oldFixATDLDestinationAlgoMap = new HashMap<String, Map<String, DataNode>>();
	/**
	 * Algorithm name to its row from the algorithm file, replaced on each startMigration.
	 */
	private Map<String, AlgorithmInfo> algoInfoMap;
	private JProgressBar progressBar;
	/**
	 * Created by createAndShowGui, then hidden and disposed by setMigrationStatue.
	 */
	private AldavioJDialog dialog;
	/**
	 * Placed between the CCW profile name and the destination profile name in combined names; set
	 * by migrate.
	 */
	private String profileNameSeparator = ":";
	/**
	 * Restorable type to default profile name; setupDefaultProfiles writes it back to
	 * ProfileManager, and the converters may replace an entry with the name of a newly combined
	 * profile.
	 */
	private Map<String, String> defaultProfileMap = new HashMap<String, String>();
	/**
	 * Prepended to a type to form the stored config type, as in "profile.CreateWave".
	 */
	private final String PROFILE_TYPE_PREFIX  = "profile.";
	private static final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance(); 
	/**
	 * The private constructor keeps callers on getInstance, so every field above is shared across
	 * runs.
	 */
	private static final ProfileMigrationManager INSTANCE = new ProfileMigrationManager();
    /**
     * Combined profile names are cut to this many characters by getTrimmedString.
     */
    private static final int CONFIG_TABLE_NAME_COL_MAX_LEBGTH = 50;
    /**
     * Fallback label when preferences give none for the routing node, and the label of routing
     * nodes in newly built profiles.
     */
    private static final String DEFAULT_ROUTING_LABEL = "Routing";

	private ProfileMigrationManager() 
	{
	}
	
	public static ProfileMigrationManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Records each restorable type's current default so it can be restored later: Order Entry from
	 * ProfileManager, and each algorithm state type plus the three dialog types from
	 * DialogConfigManager. Null state types are skipped, and a repeated type overwrites the same
	 * map entry.
	 */
	private void extractDefaultProfiles()
	{
		List<String> dialogStateTypeRestorables = new ArrayList<String>();
		if (algoInfoMap != null)
		{
		    for (AlgorithmInfo algoInfo : algoInfoMap.values())
		    {
		        if (algoInfo != null)
		        {
    		        String stateName = algoInfo.profileState;
    		        if (stateName != null)
    		        {
    		            dialogStateTypeRestorables.add(stateName);
    		        }
		        }
		    }
		}
		dialogStateTypeRestorables.addAll(Arrays.asList(new String[] {CREATE_WAVE_STATE_TYPE, CUSTOMIZED_CREATE_WAVE_STATE_TYPE, REPLACE_TYPE}));
		String[] profileTypeRestorables = new String[] {ORDER_ENTRY_RESTORABLE_TYPE};
		for (String restorableType : profileTypeRestorables)
		{
			String defaultProfileName = ProfileManager.getInstance().getDefaultProfileName(restorableType);
			defaultProfileMap.put(restorableType, defaultProfileName);
		}
		
		for (String restorableType : dialogStateTypeRestorables)
		{
			String defaultProfileName = DialogConfigManager.getInstance().getDefaultStateName(restorableType);
			defaultProfileMap.put(restorableType, defaultProfileName);
		}
	}
	
	/**
	 * Writes each collected default back through ProfileManager; entries the converters changed
	 * make the new combined profiles the defaults.
	 */
	private void setupDefaultProfiles()
	{
		for (String restorableType : defaultProfileMap.keySet())
		{
			String defaultProfile = defaultProfileMap.get(restorableType);
			ProfileManager.getInstance().setDefaultProfileName(restorableType, defaultProfile);
		}
	}
	
	/**
	 * Stores the file settings on the shared instance and resets the broker map. If this user's
	 * migration flag is already set, it shows a message and returns. Otherwise it shows the
	 * progress dialog and starts the worker, so this call returns before the migration ends.
	 */
	public void migrate(final List<String> selectedUsers, String profileNameSeparator, final String algoInfoFile, final String profileMigrationFileDelimiter)
	{
		this.algoInfoFile = algoInfoFile;
		this.profileNameSeparator = profileNameSeparator;
		this.profileMigrationFileDelimiter = profileMigrationFileDelimiter;
		oldFixATDLDestinationAlgoMap.clear();
        if (isMigrated())
        {
            MultiMonitorOptionPane.showMessageDialog(MainPTSFrame.getInstance(), "All profiles are already migrated to the new format");
            return;
        }
		
		// Shown before the worker starts, so setMigrationStatue, reached from finished, has a
		// dialog to close.
		createAndShowGui();
		SwingWorker worker = new SwingWorker() 
		{
			// Any exception becomes a single failure message, so finished still receives a result;
			// the Boolean picks the error icon. Returns a two-element array holding that flag and
			// the result.
			public Object construct() 
			{
			    MigrationResult result = null;
			    boolean isException = false;
			    try
			    {
    				result = startMigration(selectedUsers);
			    }
			    catch (Exception e)
			    {
			        isException = true;
			        String exMsg  = "Exception occurred: " + e.getClass().getSimpleName() + ": "+ e.getMessage();
			        result = new MigrationResult();
			        result.failureMsgs.add(exMsg);
			        Log.error(CLASS_NAME, "migrate", "Failed to migrate profiles.", e);
			    }
			    return new Object[] {isException, result};
			}

			public void finished() 
			{
				// Index 0 is the exception flag and index 1 is the MigrationResult, as built by
				// construct.
				Object[] returned = (Object[]) get();
				ProfileMigrationManager.this.setMigrationStatue((Boolean) returned[0], (MigrationResult) returned[1]);
			}
		};
		worker.start();
	}

	/**
	 * Builds a 300 by 100 dialog over the main frame, with a centred label above an indeterminate
	 * progress bar.
	 */
	private void createAndShowGui() 
	{
		JLabel loadingLabel = new JLabel("Profile Migration in progress. Please wait... ", SwingConstants.CENTER);
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);

		dialog = new AldavioJDialog(
				MainPTSFrame.getInstance(), TITLE);
		dialog.getContentPane().setLayout(new BorderLayout());

		JPanel loadingPanel = new JPanel();

		loadingPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// REMAINDER puts each added component on its own row, so the bar sits under the label; the
		// 6 pixel top inset spaces them.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.NONE;
		loadingPanel.add(loadingLabel, gc);
		gc.insets = new Insets(6, 0, 0, 0);
		loadingPanel.add(progressBar, gc);
		dialog.getContentPane().add(loadingPanel, BorderLayout.CENTER);
		dialog.setSize(300, 100);
		dialog.setLocationRelativeTo(MainPTSFrame.getInstance());
		dialog.setVisible(true);
	}
	
	/**
	 * Closes the progress dialog, logs the formatted result, and shows it in a read-only scrolling
	 * text area. The error icon appears only when construct caught an exception; failures recorded
	 * for single profiles still show the information icon.
	 */
	private void setMigrationStatue(boolean isError, MigrationResult result) 
	{
		dialog.setVisible(false);
		dialog.dispose();
		int type = isError? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;

		String resultMessage = result.format();
		JTextArea textArea = new JTextArea(resultMessage);
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(650, 150));
		scrollPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel("Migration Status"), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);

        Log.notice(CLASS_NAME, "setMigrationStatue", resultMessage);
        MultiMonitorOptionPane.showMessageDialog(MainPTSFrame.getInstance(), panel, TITLE, type);
	}

    /**
     * Reads the stored Boolean flag for the logged-in user; a missing value, a value of another
     * type or any load error counts as not migrated.
     */
    public boolean isMigrated()
    {
        try
        {
            Object value = ConfigUtilFactory.getInstance().loadObject(ZConnection.getInstance().getUserProfile().getUserId(),
                PROFILE_MIGRATION_STATUS, PROFILE_MIGRATION_STATUS);
            if (value == null || !(value instanceof Boolean))
            {
                return false;
            }
            Boolean boolValue = (Boolean) value;
            return boolValue;

        }
        catch (Exception e)
        {
            Log.error(CLASS_NAME, "isMigrated", "Unable to load the value for " + PROFILE_MIGRATION_STATUS, e);
            return false;
        }
    }

	/**
	 * Parses the algorithm file, migrates each user, then stores the completed flag for the
	 * logged-in user. An empty parse returns a single warning and leaves the flag unset, so the
	 * migration can run again; an exception from any step also leaves it unset.
	 */
	private MigrationResult startMigration(List<String> selectedUsers) throws Exception
	{
	    algoInfoMap = parseFile(algoInfoFile);
	    if (algoInfoMap.isEmpty())
	    {
	        MigrationResult migrationResult = new MigrationResult();
	        migrationResult.warningMsgs.add("No valid information found to migrate in file: " + algoInfoFile);
	        return migrationResult;
	    }
	    MigrationResult ret = migrateFixATDLProfiles(selectedUsers);
	    ConfigUtilFactory.getInstance().saveObject(ZConnection.getInstance().getUserProfile().getUserId(),
	        PROFILE_MIGRATION_STATUS, PROFILE_MIGRATION_STATUS, Boolean.TRUE);
	    return ret;
	}
	
	/**
	 * Linear search of the direct children for the first whose field name equals childName; a null
	 * parent, a null name or no children give null.
	 */
	private DataNode getChild(DataNode parent, String childName)
	{
		if (parent == null || childName == null)
		{
			return null;
		}
		List<DataNode> children = parent.getChildren();
		if (children == null || children.isEmpty())
		{
			return null;
		}
		
		for (DataNode dataNode : children)
		{
			if (dataNode != null && childName.equals(dataNode.getFieldName()))
			{
				return dataNode; 
			}
		}
		return null;
	}
	
	/**
	 * Groups the user's CCW profiles by the algorithm their Order Entry routing points to. This
	 * covers the Aldavio algos group directly, and the ALL group when the destination resolves to
	 * a Aldavio algorithm. Result: algorithm name, then profile name, then profile tree. Profiles
	 * that cannot be loaded are logged and skipped.
	 */
	private Map<String, Map<String, DataNode>> getCCWProfilesSavedWithPAlgosSelection(String userId, Collection<String> existingProfiles, String routingComponentLabel)
	{
	    Map<String, Map<String, DataNode>> algoNameToMapOfprofileToDataNode = new HashMap<String, Map<String, DataNode>>();
	    for (String profileName : existingProfiles)
	    {
	        DataNode profileNode = getCCWProfile(userId, profileName);
	        if (profileNode != null)
	        {
			    // Only profiles that have an Order Entry section and a non-blank routing label are
			    // grouped.
			    DataNode oEntryNode = getChild(profileNode, "Order Entry");
				if (oEntryNode != null && StringUtils.isNotBlank(routingComponentLabel))
				{
					DataNode routingNode = getRoutingNode(oEntryNode, routingComponentLabel);
					if (routingNode != null)
					{
		                Object rNodeValue = routingNode.getValue();
		                if (rNodeValue instanceof RoutingData)
		                {
		                    RoutingData rData = (RoutingData) rNodeValue;
		                    // The control item names the destination group and the route item
		                    // names the destination; both are cast to String.
		                    String destGroup = (String) rData.getOrdRouteControlItem();
		                    String destination = (String) rData.getOrdRouteItem();
		                    RoutingOptionsConfigManager ROCM = RoutingOptionsConfigManager.getInstance();
		                    // Destinations in this group are already algorithm names and are used
		                    // directly as keys, with the inner map created on first use.
		                    if (ROCM.getDestinationGroupAldavioAlgosDisplayName().equals(destGroup))
		                    {
		    	                if (algoNameToMapOfprofileToDataNode.get(destination) == null)
		                        {
		    	                	algoNameToMapOfprofileToDataNode.put(destination, new HashMap<String, DataNode>());
		                        }
		    	                algoNameToMapOfprofileToDataNode.get(destination).put(profileName, profileNode);		    	                
		                    }
		                    else if (ROCM.getDestinationGroupALLDisplayName().equals(destGroup))
		                    {
		                        // An ALL-group destination is first resolved to its algorithm
		                        // form, and is grouped under its algorithm name only when
		                        // DestinationUtil classifies it as an algorithm.
		                        destination = Utilities.getDestinationAlgorithm(destination);
		                        if (DestinationUtil.isAldavioAlgorithm(destination))
		                        {
		                            String pwAlgoName = DestinationUtil.getAlgorithmName(destination);
		    	                    if (algoNameToMapOfprofileToDataNode.get(pwAlgoName) == null)
		                            {
		    	                    	algoNameToMapOfprofileToDataNode.put(pwAlgoName, new HashMap<String, DataNode>());
		                            }
		    	                    algoNameToMapOfprofileToDataNode.get(pwAlgoName).put(profileName, profileNode);		    	                
		                        }
		                    }
		                }		
					}
				}
	        }
	        else
	        {
                Log.warning(CLASS_NAME, "getCCWProfilesSavedWithAldavioAlgosSelection", "Unable to retrieve the CCW profile " + profileName + " for user " + userId);
	        }
	    }
	    return algoNameToMapOfprofileToDataNode;
	}

	/**
	 * Loads the stored map of panel name to preferences and returns its "Order Entry" entry, or
	 * the built-in default when the map lacks that entry. Returns null when the map fails to load
	 * or is absent.
	 */
	private CreateWavePreferencesConfig getOrderEntryPreferencesConfigMap(String userId)
    {
        String METHOD_NAME = "getOrderEntryPreferencesConfigMap";
        Map<String, CreateWavePreferencesConfig> configMap = null;
        CreateWavePreferencesConfig config = null;
        try
        {
            configMap = (Map<String, CreateWavePreferencesConfig>) ConfigUtilFactory.getInstance().loadObject(userId,
                "layouts.order_pane.shown", "CreateWaveConfig");
        }
        catch (Exception e)
        {
            Log.error(CLASS_NAME, METHOD_NAME,
                "Exception occurred while retrieving the CreateWavePreferences config for user " + userId, e);
        }
        if (configMap != null)
        {
            config = configMap.get("Order Entry");
            if (config == null)
            {
                Log.notice(
                    CLASS_NAME,
                    METHOD_NAME,
                    "Using the defaults prefences configuration as nothing found in DB for user " + userId);
                config = DefaultConfig.createDefaultConfig("Order Entry");
            }
        }
        return config;
    }

    /**
     * Lists the stored config names of one type for a user; an SQLException is logged and yields
     * an empty list.
     */
    public Collection<String> getAvailableConfigNames(String userId, String type)
    {
        Collection<String> result = null;
        try
        {
            result = ConfigUtilFactory.getInstance().getNamesByType(userId, type);
        }
        catch (SQLException e)
        {
            Log.error(CLASS_NAME, "getAvailableNames", "Exception occurred while retrieving the names for user " + userId + ", type " + type, e);
            result = Collections.emptyList();
        }

        return result;
    }
    
    /**
     * Create Wave profile names for the user, read under type "profile.CreateWave".
     */
    private Collection<String> getCCWProfiles(final String userId)
    {
        return getAvailableConfigNames(userId, PROFILE_TYPE_PREFIX + CREATE_WAVE);
    }

    /**
     * Loads one Create Wave profile by name; a load error or a stored object that is not a
     * DataNode yields null.
     */
    private DataNode getCCWProfile(String userId, String name)
    {
        DataNode profileNode = null;
        Object result = null;
        try
        {
            result = ConfigUtilFactory.getInstance().loadObject(userId, PROFILE_TYPE_PREFIX + CREATE_WAVE, name);
        }
        catch (SQLException e)
        {
            Log.error(CLASS_NAME, "getCCWProfile", "Exception occurred while retrieving the CCW profile " + name, e);
        }
        if (result instanceof DataNode)
        {
            profileNode = (DataNode) result;
        }
        return profileNode;
    }

    /**
     * Label under which the Order Entry section holds its routing node. It is "Routing" when no
     * preferences load, the configured display name when a Routing entry exists, and null when
     * preferences exist without one; callers then skip grouping or fall back in getRoutingNode.
     */
    private String getRoutingPanelLabel(String userId)
    {
    	String routingLabel = DEFAULT_ROUTING_LABEL;
        CreateWavePreferencesConfig config = getOrderEntryPreferencesConfigMap(userId);
        if (config != null)
        {
            ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get("Routing");
            routingLabel = prefs != null ? prefs.getDisplayName() : null;
        }
        return routingLabel;
    }

    /**
     * Cuts a string to maxLength characters; blank or short strings come back unchanged. For
     * example, "abcdef" with a limit of 4 gives "abcd".
     */
    private String getTrimmedString (String source, int maxLength)
    {
        if (StringUtils.isNotBlank(source) && source.length()>maxLength)
        {
            return source.substring(0, maxLength);
        }
        return source;
    }
    
	/**
	 * For each distinct user, in selection order, pairs each algorithm's saved profiles with the
	 * user's Create Wave profiles routed to it. An algorithm with no saved profiles adds a
	 * warning, and one without a broker ID adds a failure; both are then skipped. With routed
	 * profiles each destination profile is combined with each of them, so 2 destination profiles
	 * and 3 routed profiles give 6 attempts; with none, each destination profile is saved alone.
	 */
	private MigrationResult migrateFixATDLProfiles(final List<String> selectedUsers) throws Exception
	{
	    final String METHOD_NAME = "migrateFixATDLProfiles";
	    MigrationResult migrationResult = new MigrationResult();
	    Set<String> users = new LinkedHashSet<String>();
	    users.addAll(selectedUsers);
	    for (String userId : users)
	    {
            // Cleared for each user, so only entries for brokers found for the current user
            // remain.
            oldFixATDLDestinationAlgoMap.clear();
            
            String routingComponentLabel = getRoutingPanelLabel(userId);
            // Copied into a mutable list because combineCCWAndDestAlgoProfile adds each saved
            // name, which lets later attempts in the same run detect a clash.
            Collection<String> existingProfiles = new ArrayList<String>(getCCWProfiles(userId));
            Map<String, Map<String, DataNode>> ccwProfilesWithPWAlgosMap = getCCWProfilesSavedWithPAlgosSelection(userId, existingProfiles, routingComponentLabel);
	    	for (AlgorithmInfo ai : algoInfoMap.values())
	    	{
                Collection<String> destAlgoProfiles = getAvailableConfigNames(userId, ai.profileState);
                if (CollectionUtils.isEmpty(destAlgoProfiles))
                {
                    String msg = new StringBuilder().append("[").append(userId).append("] ").append("No profiles found for destination algorithm: ").append(ai.algoName)
                        .toString();
                    Log.notice(CLASS_NAME, METHOD_NAME, msg);
                    migrationResult.warningMsgs.add(msg);
                    continue;
                }
	    		// The broker detail comes from the algorithm's XML file; its broker ID also yields
	    		// the display name that combineCCWAndDestAlgoProfile writes into routing.
	    		FixAtdlConfig bDetail = ROCF.getBrokerDetail(ai.xmlFile);
		    	String brokerName = bDetail == null ? null : bDetail.getBrokerID();
                if (StringUtils.isBlank(brokerName))
                {
                    String msg = new StringBuilder().append("[").append(userId).append("] ").append("No Broker Algorithm found for destination algorithm: ")
                        .append(ai.algoName).toString();
                    migrationResult.failureMsgs.add(msg);
                    Log.error(CLASS_NAME, METHOD_NAME, "Cannot migrate profiles: " + destAlgoProfiles + msg);
                    continue;
                }
		    	Map<String, DataNode> brokerNodeMap = new HashMap<String, DataNode>();
	    		// The entry marks this algorithm for the converters, which look destination names
	    		// up in this map.
	    		oldFixATDLDestinationAlgoMap.put(ai.algoName, brokerNodeMap);
                Map<String, DataNode> ccwProfilesMap = ccwProfilesWithPWAlgosMap.get(ai.algoName);
				if(ccwProfilesMap != null && !ccwProfilesMap.isEmpty())
				{
			    	for (String destAlgoProfileName : destAlgoProfiles)
			    	{
			    	    for (Map.Entry<String, DataNode> e : ccwProfilesMap.entrySet())
			    	    {
                            combineCCWAndDestAlgoProfile(existingProfiles, userId, e.getKey(), destAlgoProfileName, ai, migrationResult, routingComponentLabel);
			    	    }
			    	}
				}
				else
				{
			    	for (String destAlgoProfileName : destAlgoProfiles)
			    	{
                        combineCCWAndDestAlgoProfile(existingProfiles, userId, null, destAlgoProfileName, ai, migrationResult, routingComponentLabel);
			    	}
				}
	    	}
	    }
	    return migrationResult;
	}
	
	
	/**
	 * Looks for the routing child under the configured label, then under "Routing"; a null label
	 * goes straight to the fallback because getChild returns null for a null name.
	 */
	private DataNode getRoutingNode(DataNode orderEntryNode, String routingLabel)
	{
		DataNode routingNode = getChild(orderEntryNode, routingLabel);
		if (routingNode == null)
		{
			routingNode = getChild(orderEntryNode, DEFAULT_ROUTING_LABEL);
		}
		return routingNode;
	}
	
	/**
	 * Builds and saves one combined profile. Its name is the CCW name, the separator, the
	 * destination profile name and the algorithm suffix, cut to 50 characters: "Fast", ":", "Agg"
	 * and "_V" give "Fast:Agg_V", and with no CCW profile just "Agg_V". A name clash, a failed
	 * conversion or missing CCW data each add a failure message and return without saving.
	 */
	private void combineCCWAndDestAlgoProfile(Collection<String> existingProfiles, String userId, String ccwProfileName, String destAlgoProfileName,
	    AlgorithmInfo ai, MigrationResult migrationResult, String routingComponentLabel)
    {
	    final String METHOD_NAME = "combineCCWAndDestAlgoProfile";
	    boolean integrateCCWProfile = StringUtils.isNotBlank(ccwProfileName);
	    String newName = (integrateCCWProfile? ccwProfileName + profileNameSeparator : "")+ destAlgoProfileName + ai.suffix;
	    newName = getTrimmedString(newName, CONFIG_TABLE_NAME_COL_MAX_LEBGTH);
        String msg = "[" + userId + "] " + ai.algoName + " profile " + "'" + destAlgoProfileName + "'" + " to " + "'" + newName + "'";
        if (existingProfiles.contains(newName))
        {
        	String warningMessage = msg + " (profile with same name already exists)";
            migrationResult.failureMsgs.add(warningMessage);
            Log.notice(CLASS_NAME, METHOD_NAME, warningMessage);
            return;
        }
        String brokerDestTypeDispName = ROCF.getDestinationGroupBrokerAlgosDisplayName();
        // The broker ID was found non-blank for this algorithm in migrateFixATDLProfiles before
        // any call reaches this point.
        String brokerAlgoDispName = DestinationUtil.getBrokerAlgorithmDisplay(ROCF.getBrokerDetail(ai.xmlFile).getBrokerID());
        DataNode brokerNode = convertFixAtdlDestAlgoProfile(userId, ai, destAlgoProfileName);
        if(brokerNode == null)
        {
        	String message = new StringBuilder().append("[").append(userId).append("] ").append("Unable to convert the dest algo profile ")
            .append(destAlgoProfileName).append(" to CCW profile for Broker ").append(ai.algoName).toString();
            Log.warning(CLASS_NAME, METHOD_NAME, message  + " . Continuing...");
            migrationResult.failureMsgs.add(message);
            return ;
        }
        DataNode root = null;
        if (integrateCCWProfile)
        {
        	// The CCW profile is loaded again by name for each combination instead of reusing the
        	// tree from grouping.
        	root = getCCWProfile(userId, ccwProfileName);
    		if (root == null)
    		{
    			String message = new StringBuilder().append("[").append(userId).append("] ").append("Unable to retieve the details of CCW profile ")
                .append(ccwProfileName).append(" for Broker ").append(ai.algoName).toString();
                Log.warning(CLASS_NAME, METHOD_NAME, message  + " . Continuing...");
                migrationResult.failureMsgs.add(message);
                return;
    		}
	    	
    		DataNode orderEntryNode = getChild(root, "Order Entry");
    		DataNode routingNode = getRoutingNode(orderEntryNode, routingComponentLabel);
    		if(routingNode == null)
    		{
    			String message = new StringBuilder().append("[").append(userId).append("] ").append("Unable to find Routing Node details of CCW profile ")
                .append(ccwProfileName).append(" for Broker ").append(ai.algoName).toString();
                Log.warning(CLASS_NAME, METHOD_NAME, message  + " . Continuing...");
                migrationResult.failureMsgs.add(message);
                return ;
    		}
    		// Routing is pointed at the broker algorithm group and display name; a value that is
    		// not RoutingData is left as it is.
    		Object rNodeValue = routingNode.getValue();
	    	if(rNodeValue instanceof RoutingData)
	    	{
	    		RoutingData rData = (RoutingData)rNodeValue;
	    		rData.setOrdRouteControlItem(brokerDestTypeDispName);
	    		rData.setOrdRouteItem(brokerAlgoDispName);
	    	}
        }
        else
        {
            // Without a CCW profile, a minimal tree is built with the same three sections as
            // converted profiles and a routing node pointing at the broker algorithm.
            root = new DataNode(CREATE_WAVE);
            DataNode orderEntryNode = new DataNode("Order Entry");
            orderEntryNode.setChildren(new ArrayList<DataNode>());
            orderEntryNode.getChildren().add(new DataNode(DEFAULT_ROUTING_LABEL, new RoutingData(brokerDestTypeDispName, brokerAlgoDispName)));
            root.setChildren(new ArrayList<DataNode>());
            root.getChildren().add(new DataNode("Basket Information"));
            root.getChildren().add(orderEntryNode);
            root.getChildren().add(new DataNode("Message"));
        }
        
        // In both cases the broker node is appended as the root's last child.
        root.getChildren().add(brokerNode);
        
        try
        {
	    	Log.info(CLASS_NAME,METHOD_NAME, "Saving profile->" + msg);
	    	boolean saveSuccess = false;
	    	// Profiles of the logged-in user are saved through ProfileManager; those of other
	    	// users are written directly to the config store under "profile." plus the type.
	    	if (ZConnection.getInstance().getUserProfile().getUserId().equals(userId))
	    	{
    	    	saveSuccess = save(CREATE_WAVE, newName, root);
	    	}
	    	else
	    	{
	    		saveSuccess = save(userId, CREATE_WAVE, newName, root);
	    	}
	    	if (saveSuccess)
	    	{
	    		// Recording the saved name makes a later combination with the same name fail as a
	    		// duplicate.
	    		existingProfiles.add(newName);
	    		migrationResult.successfulMsgs.add(msg);
	    	}
	    	else
	    	{
	    	    migrationResult.failureMsgs.add(new StringBuilder().append("[").append(userId).append("] ")
                    .append("Failed to save profile ->").append(newName).toString());
	    	}
        }
        catch (Exception e)
        {
            String failureMessage = "Failed to save profile ->" + "[" + userId + "] " + msg;
            Log.error(CLASS_NAME, METHOD_NAME, failureMessage,
                e);
            migrationResult.failureMsgs.add(failureMessage);
        }
    }

    /**
     * Builds the "Broker Algorithm" node for one destination profile. It loads the strategy panel
     * from the XML file and profile, converts it under a temporary Create Wave metadata root, and
     * fills the node. Any exception is logged and yields null.
     */
    public DataNode convertFixAtdlDestAlgoProfile(String userId, String xmlFileName, String type,
        String profileName)
    {
        DataNode dNode = null;
        try
        {
            StrategyPanelNode stratNode = AldavioATDLUtils.getStrategyPanelNode(xmlFileName,
                type, profileName, userId);
            MetaDataNode root = new MetaDataNode(CREATE_WAVE);
            MetaDataNode brokerNode = BrokerAlgorithmData.convert(stratNode, root);
            dNode = new DataNode("Broker Algorithm");
            BrokerAlgorithmData.setupBrokerAlgoSection(dNode, brokerNode, stratNode);
            return dNode;
        }
        catch (Exception e)
        {
            Log.error(CLASS_NAME, "convertFixAtdlDestAlgoProfile", "Exception occurred while converting dest algo profile " + profileName +
                " of " + type, e);
            return null;
        }
    }

    /**
     * Takes the XML file and the state type from the AlgorithmInfo row.
     */
    public DataNode convertFixAtdlDestAlgoProfile(String userId, AlgorithmInfo info, String profileName)
    {
        return convertFixAtdlDestAlgoProfile(userId, info.xmlFile, info.profileState, profileName);
    }

	/**
	 * Converts each standard Create Wave dialog config and saves every resulting tree as a Create
	 * Wave profile, logging each save. The dialog default is copied to the Create Wave type unless
	 * getProfileToDataNode has already set a combined default there.
	 */
	private void migrateCreateWaveProfiles()
	{
		stdCreateWaveNamesMap = getStdCreateWaveNamesMap();
		Set<String> set = DialogConfigManager.getInstance().
													loadAvailableConfigsFromDatabase(CREATE_WAVE_STATE_TYPE);
		String defaultProfile = defaultProfileMap.get(CREATE_WAVE_STATE_TYPE);
		for (String profileName : set)
		{
			DialogConfig dialogConfig = DialogConfigManager.getInstance().getConfig(CREATE_WAVE_STATE_TYPE, profileName);
			Map<String, DataNode> profileToDataNode = getProfileToDataNode(profileName, dialogConfig, false, Util.equals(defaultProfile, profileName));
			for (Map.Entry<String, DataNode> entry : profileToDataNode.entrySet())
			{
				boolean save = save(CREATE_WAVE, entry.getKey(), entry.getValue());
				Log.info(getClass().getName(), "processAlgorithm", "Profile - " + profileName + "conversion is " + (save ? "successful" : "unsuccessful"));
			}
		}
		if (defaultProfile != null && !defaultProfileMap.containsKey(CREATE_WAVE))
		{
			defaultProfileMap.put(CREATE_WAVE, defaultProfile);
		}
	}
	
	/**
	 * Works like migrateCreateWaveProfiles for the customized dialog. First it adds the name of
	 * each custom component built from the configured XML source, database or file, to the Order
	 * Entry map, each mapped to itself so those components keep their names. No default is copied
	 * here.
	 */
	private void migrateCutomizedCreateWaveProfiles()
	{
		customizedCreateWaveNamesMap = getCustomizedCreateWaveNamesMap();
		Set<String> set = DialogConfigManager.getInstance().
										loadAvailableConfigsFromDatabase(CUSTOMIZED_CREATE_WAVE_STATE_TYPE);
		String defaultProfile = defaultProfileMap.get(CUSTOMIZED_CREATE_WAVE_STATE_TYPE);

		RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
		String xmlFilename = ROCF.getCustomComponentXmlFilename();
		String xmlFilenameFromDB = ROCF.getCustomComponentXmlFilenameFromDB();
		AbstractCustomTagComponentFactory factory = null;
		if(ROCF.isLoadCustomComponentFilenameFromDB())
		{
			factory = new XmlCustomTagComponentFactory(xmlFilenameFromDB, true); 
		}
		else
		{
			factory = new XmlCustomTagComponentFactory(xmlFilename);
		}
		List<CustomTagComponent> list = factory.createCustomComponents();
		if (list != null)
		{
			Map<String, String> customCompNames = new HashMap<String, String>();
			for (CustomTagComponent comp : list)
			{
				customCompNames.put(comp.getComponent().getName(), comp.getComponent().getName());
			}
			customizedCreateWaveNamesMap.get("Order Entry").putAll(customCompNames);
		}
		
		for (String profileName : set)
		{
			DialogConfig dialogConfig = DialogConfigManager.getInstance().getConfig(CUSTOMIZED_CREATE_WAVE_STATE_TYPE, profileName);

			Map<String, DataNode> profileToDataNode = getProfileToDataNode(profileName, dialogConfig, true, Util.equals(defaultProfile, profileName));
			for (Map.Entry<String, DataNode> entry : profileToDataNode.entrySet())
			{
				boolean save = save(CREATE_WAVE, entry.getKey(), entry.getValue());
				Log.info(getClass().getName(), "processAlgorithm", "Profile - " + profileName + "conversion is " + (save ? "successful" : "unsuccessful"));
			}
		}
	}

	/**
	 * Converts one dialog config. A set route item means the route named an algorithm in
	 * algoInfoMap; then one tree is built for each broker entry of that algorithm, named
	 * "profile-key", with the broker node appended. If the algorithm has no entry, the map stays
	 * empty and nothing is saved. Without a route item the single tree is returned under the
	 * profile's own name.
	 */
	private Map<String, DataNode> getProfileToDataNode(String profileName, DialogConfig dialogConfig, boolean isCustomizedCreateWave, boolean isCreateWaveDefaultProfile)
	{
		RoutingData rData = new RoutingData();
		DataNode root = convertToDataNode(dialogConfig, isCustomizedCreateWave, rData);
		
		Map<String, DataNode> map = new HashMap<String, DataNode>();
		if (rData.getOrdRouteItem() != null)
		{
			Map<String, DataNode> algoMap = oldFixATDLDestinationAlgoMap.get(String.valueOf(rData.getOrdRouteItem()));
			if (algoMap != null)
			{
				for (Map.Entry<String, DataNode> entry : algoMap.entrySet())
				{
					// Converting again gives each saved profile its own children list, so
					// appending a broker node leaves the other trees untouched.
					DataNode node = convertToDataNode(dialogConfig, isCustomizedCreateWave, rData);
					DataNode dNode = entry.getValue();
					if (dNode != null)
					{
						String newProfileName = profileName + "-" + entry.getKey();
						node.getChildren().add(dNode);
						map.put(newProfileName, node);
						// When this config was the default and its name equals the algorithm's
						// state type, the new profile becomes the Create Wave default and the
						// dialog type's entry is dropped.
						if (isCreateWaveDefaultProfile && isAlgorithmDefaultProfile(String.valueOf(rData.getOrdRouteItem()), profileName))
						{
							String restorableType = isCustomizedCreateWave? CUSTOMIZED_CREATE_WAVE_STATE_TYPE : CREATE_WAVE_STATE_TYPE;
							defaultProfileMap.remove(restorableType);
							defaultProfileMap.put(CREATE_WAVE, newProfileName);
						}
					}
				}
			}
		}
		else
		{
			map.put(profileName, root);
		}
		return map;
	}

	/**
	 * Builds the three-section Create Wave tree, filling each section from the components named in
	 * its name map. Only the Order Entry pass merges routing and price parts, and only that pass
	 * may set rData.
	 */
	private DataNode convertToDataNode(DialogConfig dialogConfig, boolean isCustomizedCreateWave, RoutingData rData)
	{
		DataNode root = new DataNode(CREATE_WAVE);
		DataNode basketInfoNode = new DataNode("Basket Information");
		DataNode orderEntryNode = new DataNode("Order Entry");
		DataNode messageNode = new DataNode("Message");
		
		List<DataNode> children = new ArrayList<DataNode>();
		children.add(basketInfoNode);
		children.add(orderEntryNode);
		children.add(messageNode);
		
		root.setChildren(children);
		
		Map<String, Map<String, String>> sectionToStdCompNameToNewCompName = isCustomizedCreateWave? customizedCreateWaveNamesMap : stdCreateWaveNamesMap;   
		List<DataNode> basketInfoChildNodes = getComponentStates(dialogConfig, sectionToStdCompNameToNewCompName.get("Basket Information"), isCustomizedCreateWave, false);
		basketInfoNode.setChildren(basketInfoChildNodes);
		List<DataNode> orderEntryChildNodes = getComponentStates(dialogConfig, sectionToStdCompNameToNewCompName.get("Order Entry"), isCustomizedCreateWave, true, rData);
		orderEntryNode.setChildren(orderEntryChildNodes);
		List<DataNode> messageChildNodes = getComponentStates(dialogConfig, sectionToStdCompNameToNewCompName.get("Message"), isCustomizedCreateWave, false);
		messageNode.setChildren(messageChildNodes);
		return root;
	}
	
	/**
	 * Name map for the standard dialog. Several old names can map to one new name: the four buy
	 * price parts all map to "Price for Buys", and getComponentStates merges such a group into a
	 * single value.
	 */
	private Map<String, Map<String, String>> getStdCreateWaveNamesMap()
	{
		Map<String, Map<String, String>> stdCreateWaveNamesMap = new HashMap<String, Map<String, String>>();
		
		Map<String, String> basketCompsMap = new HashMap<String, String>();
		basketCompsMap.put("ExecInst Text", "ExInst");
		basketCompsMap.put("Rule80A", "R80A");
		basketCompsMap.put("Time in Force", "TIF");
		basketCompsMap.put("Handling Instruction", "Handling");
		basketCompsMap.put("ExDest", "ExDest");
		basketCompsMap.put("Side", "Side");
		
		stdCreateWaveNamesMap.put("Basket Information", basketCompsMap);
		
		Map<String, String> orderEntryCompsMap = new HashMap<String, String>();
		orderEntryCompsMap.put(ALL_US + "Quantity", "Qty");
		orderEntryCompsMap.put(ALL_US + "Index Quantity Type", "Index Quantity Options");
		orderEntryCompsMap.put(ALL_US + "Index Wave Options", "Index Wave Options");
		orderEntryCompsMap.put(ALL_US + "Order Quantity Type", "Exec Options");
		orderEntryCompsMap.put(ALL_US + "Order Source", "% of");
		orderEntryCompsMap.put(ALL_US + "Round", "Round");
		orderEntryCompsMap.put(ALL_US + "Route Control", "Routing");
		orderEntryCompsMap.put(ALL_US + "Route", "Routing");
		orderEntryCompsMap.put(ALL_US + "Order Type", "Ord Type");
		orderEntryCompsMap.put(ALL_US + "Display Quantity", "Disp Qty");
		orderEntryCompsMap.put(ALL_US + "Min Size", "Min Qty");
		orderEntryCompsMap.put(ALL_US + "Descr Distance", "Discr Dist");
		orderEntryCompsMap.put(ALL_US + "Pegging", "Peg To");
		orderEntryCompsMap.put(ALL_US + "Peg Difference", "Peg To");
		orderEntryCompsMap.put(ALL_US + "Peg Plus Minus", "Peg To");
		
		orderEntryCompsMap.put(ALL_US + "Quote Fields", "Price for Buys");
		orderEntryCompsMap.put(ALL_US + "Plus Minus", "Price for Buys");
		orderEntryCompsMap.put(ALL_US + "Price", "Price for Buys");
		orderEntryCompsMap.put(ALL_US + "PriceDelta", "Price for Buys");
		
		orderEntryCompsMap.put("sell" + ALL_US + "Quote Fields", "Price for Sells");
		orderEntryCompsMap.put("sell" + ALL_US + "Price", "Price for Sells");
		orderEntryCompsMap.put("sell" + ALL_US + "Plus Minus", "Price for Sells");
		orderEntryCompsMap.put("sell" + ALL_US + "PriceDelta", "Price for Sells");
		
		stdCreateWaveNamesMap.put("Order Entry", orderEntryCompsMap);
		
		Map<String, String> messageCompsMap = new HashMap<String, String>();
		messageCompsMap.put("Message", "Message");
		stdCreateWaveNamesMap.put("Message", messageCompsMap);
		return stdCreateWaveNamesMap;
	}

	/**
	 * Same mapping as the standard map without the "All US-" prefix; sell price names carry a bare
	 * "sell" prefix, as in "sellPrice".
	 */
	private Map<String, Map<String, String>> getCustomizedCreateWaveNamesMap()
	{
		Map<String, Map<String, String>> customizedCreateWaveNamesMap = new HashMap<String, Map<String, String>>();
		
		Map<String, String> basketCompsMap = new HashMap<String, String>();
		basketCompsMap.put("ExecInst Text", "ExInst");
		basketCompsMap.put("Rule80A", "R80A");
		basketCompsMap.put("Time in Force", "TIF");
		basketCompsMap.put("Handling Instruction", "Handling");
		basketCompsMap.put("ExDest", "ExDest");
		basketCompsMap.put("Side", "Side");
		
		customizedCreateWaveNamesMap.put("Basket Information", basketCompsMap);
		
		Map<String, String> orderEntryCompsMap = new HashMap<String, String>();
		orderEntryCompsMap.put("Quantity", "Qty");
		orderEntryCompsMap.put("Index Quantity Type", "Index Quantity Options");
		orderEntryCompsMap.put("Index Wave Options", "Index Wave Options");
		orderEntryCompsMap.put("Order Quantity Type", "Exec Options");
		orderEntryCompsMap.put("Order Source", "% of");
		orderEntryCompsMap.put("Round", "Round");
		orderEntryCompsMap.put("Route Control", "Routing");
		orderEntryCompsMap.put("Route", "Routing");
		orderEntryCompsMap.put("Order Type", "Ord Type");
		orderEntryCompsMap.put("Display Quantity", "Disp Qty");
		orderEntryCompsMap.put("Min Size", "Min Qty");
		orderEntryCompsMap.put("Descr Distance", "Discr Dist");
		orderEntryCompsMap.put("Pegging", "Peg To");
		orderEntryCompsMap.put("Peg Difference", "Peg To");
		orderEntryCompsMap.put("Peg Plus Minus", "Peg To");
		
		orderEntryCompsMap.put("Quote Fields", "Price for Buys");
		orderEntryCompsMap.put("Plus Minus", "Price for Buys");
		orderEntryCompsMap.put("Price", "Price for Buys");
		orderEntryCompsMap.put("PriceDelta", "Price for Buys");
		
		orderEntryCompsMap.put("sellQuote Fields", "Price for Sells");
		orderEntryCompsMap.put("sellPrice", "Price for Sells");
		orderEntryCompsMap.put("sellPlus Minus", "Price for Sells");
		orderEntryCompsMap.put("sellPriceDelta", "Price for Sells");
		
		customizedCreateWaveNamesMap.put("Order Entry", orderEntryCompsMap);
		
		Map<String, String> messageCompsMap = new HashMap<String, String>();
		messageCompsMap.put("Message", "Message");
		customizedCreateWaveNamesMap.put("Message", messageCompsMap);
		return customizedCreateWaveNamesMap;
	}

	/**
	 * Whether the Order Entry map for the chosen dialog kind sends this name to "Price for Buys";
	 * that map must already be built.
	 */
	private boolean isBuyPriceComponent(String name, boolean isCustomizedCreateWave)
	{
		if (isCustomizedCreateWave)
		{
			return Util.equals(customizedCreateWaveNamesMap.get("Order Entry").get(name), "Price for Buys");
		}
		return Util.equals(stdCreateWaveNamesMap.get("Order Entry").get(name), "Price for Buys");
	}

	/**
	 * Same check for "Price for Sells".
	 */
	private boolean isSellPriceComponent(String name, boolean isCustomizedCreateWave)
	{
		if (isCustomizedCreateWave)
		{
			return Util.equals(customizedCreateWaveNamesMap.get("Order Entry").get(name), "Price for Sells");
		}
		return Util.equals(stdCreateWaveNamesMap.get("Order Entry").get(name), "Price for Sells");
	}

	/**
	 * Same check for "Peg To".
	 */
	private boolean isPegPriceComponent(String name, boolean isCustomizedCreateWave)
	{
		if (isCustomizedCreateWave)
		{
			return Util.equals(customizedCreateWaveNamesMap.get("Order Entry").get(name), "Peg To");
		}
		return Util.equals(stdCreateWaveNamesMap.get("Order Entry").get(name), "Peg To");
	}

	private List<DataNode> getComponentStates(DialogConfig dialogConfig, Map<String, String> sectionMap, boolean isCustomizedCreateWave, boolean isOrderEntrySection)
	{
		return getComponentStates(dialogConfig, sectionMap, isCustomizedCreateWave, isOrderEntrySection, null);
	}
	
	/**
	 * Turns the enabled component states named in sectionMap into DataNodes under their new names.
	 * In Order Entry, routing, buy, sell and peg parts are gathered into shared objects. A merged
	 * node is added only for a part met once its group is complete; parts met earlier are skipped.
	 */
	private List<DataNode> getComponentStates(DialogConfig dialogConfig, Map<String, String> sectionMap, boolean isCustomizedCreateWave, boolean isOrderEntrySection, RoutingData rData)
	{
		List<ComponentState> csList = dialogConfig.getComponentStates();
		List<String> sectionCompsList = new ArrayList<String>(sectionMap.keySet());
		List<DataNode> sectionNodes = new ArrayList<DataNode>();
		
		RoutingData routingData = new RoutingData();
		boolean isRoutingDataSet = false;
		
		AdvancedPriceData buyPriceData = new AdvancedPriceData();
		AdvancedPriceData sellPriceData = new AdvancedPriceData();
		AdvancedPriceData pegPriceData = new AdvancedPriceData();
		
		boolean isBuyPriceDataSet = false;
		boolean isSellPriceDataSet = false;
		boolean isPegPriceDataSet = false;
		
		for (ComponentState cs : csList)
		{
			if (!cs.isEnabled())
			{
				continue;
			}
			String compName = cs.getComponentName();
			if (sectionCompsList.contains(compName))
			{
				Object state = cs.getState();
				if (state instanceof String)
				{
					// Dialog configs hold string states as Base64 text, which is decoded here
					// before any parsing.
					state = Base64.decodeString((String)state);
				}
				if (isOrderEntrySection)
				{
					if (isRoute(compName))
					{	
						isRoutingDataSet = setupRoutingComponents(routingData, state, compName);
					}
					if (isBuyPriceComponent(compName, isCustomizedCreateWave))
					{
						isBuyPriceDataSet = setupBuyPriceComponents(buyPriceData, state, compName);										
					}
					if (isSellPriceComponent(compName, isCustomizedCreateWave))
					{
						isSellPriceDataSet = setupSellPriceComponents(sellPriceData, state, compName);								
					}
					if (isPegPriceComponent(compName, isCustomizedCreateWave))
					{
						isPegPriceDataSet = setupPegPriceComponents(pegPriceData, state, compName);
					}
				}
				
				String name = sectionMap.get(compName);
				if (name != null)
				{
					if (Util.equals(name, "Qty"))
					{
						// "Qty" values are stored as Long parsed from the decoded text;
						// non-numeric text throws NumberFormatException, which reaches construct.
						state = Long.parseLong(String.valueOf(state));
					}
					if (Util.equals(name, "Routing"))
					{
						if (!isRoutingDataSet)
						{
							continue;
						}
						// The complete routing pair is rewritten by resetupRoutingData, which may
						// also record the algorithm in rData.
						resetupRoutingData(routingData, rData);
						state = routingData;
					}
					if (Util.equals(name, "Price for Buys"))
					{
						if (!isBuyPriceDataSet)
						{
							continue;
						}
						state = buyPriceData;
					}
					if (Util.equals(name, "Price for Sells"))
					{
						if (!isSellPriceDataSet)
						{
							continue;
						}
						state = sellPriceData;
					}
					if (Util.equals(name, "Peg To"))
					{
						if (!isPegPriceDataSet)
						{
							continue;
						}
						state = pegPriceData;
					}

					DataNode dNode = new DataNode(name, state);
					sectionNodes.add(dNode);
				}
			}
		}
		return sectionNodes;
	}

	/**
	 * True for any name containing "Route", which covers "Route", "Route Control" and their "All
	 * US-" forms.
	 */
	private boolean isRoute(String name)
	{
		int index = name.indexOf("Route");
		return index != -1;
	}

	/**
	 * Stores the control part or the destination part, then reports whether both are set.
	 */
	private boolean setupRoutingComponents(RoutingData routingData, Object state, String compName)
	{
		if (Util.equals(compName, "All US-Route Control") || Util.equals(compName, "Route Control"))
		{	
			routingData.setOrdRouteControlItem(state);
		}
		else if (Util.equals(compName, "All US-Route") || Util.equals(compName, "Route"))
		{	
			routingData.setOrdRouteItem(state);
		}

		if (routingData.getOrdRouteControlItem() != null && routingData.getOrdRouteItem() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets the sell quote type, sign, price or delta type from a name in either naming style. The
	 * group counts as complete once price, quote type and delta type are non-null; the sign is not
	 * required.
	 */
	private boolean setupSellPriceComponents(AdvancedPriceData sellPriceData, Object state, String compName)
	{
		if (Util.equals(compName, "sell" + ALL_US + "Quote Fields") || Util.equals(compName, "sell" + "Quote Fields"))
		{
			sellPriceData.setQuoteType(String.valueOf(state));
		}
		else if (Util.equals(compName, "sell" + ALL_US + "Plus Minus") || Util.equals(compName, "sell" + "Plus Minus"))
		{
			sellPriceData.setPlus(Boolean.parseBoolean(String.valueOf(state)));
		}
		else if (Util.equals(compName, "sell" + ALL_US + "Price") || Util.equals(compName, "sell" + "Price"))
		{
			sellPriceData.setDeltaPrice(String.valueOf(state));
		}
		else if (Util.equals(compName, "sell" + ALL_US + "PriceDelta") || Util.equals(compName, "sell" + "PriceDelta"))
		{
			sellPriceData.setDeltaType(String.valueOf(state));
		}

		if (sellPriceData.getDeltaPrice() != null && sellPriceData.getQuoteType() != null && sellPriceData.getDeltaType() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Peg version: complete once quote type and difference are set; the peg has no delta type.
	 */
	private boolean setupPegPriceComponents(AdvancedPriceData pegPriceData, Object state, String compName)
	{
		if (Util.equals(compName, ALL_US + "Pegging") || Util.equals(compName, "Pegging"))
		{
			pegPriceData.setQuoteType(String.valueOf(state));
		}
		else if (Util.equals(compName, ALL_US + "Peg Plus Minus") || Util.equals(compName, "Peg Plus Minus"))
		{
			pegPriceData.setPlus(Boolean.parseBoolean(String.valueOf(state)));
		}
		else if (Util.equals(compName, ALL_US + "Peg Difference") || Util.equals(compName, "Peg Difference"))
		{
			pegPriceData.setDeltaPrice(String.valueOf(state));
		}

		if (pegPriceData.getDeltaPrice() != null && pegPriceData.getQuoteType() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Buy version of the sell setup, with the same completion rule.
	 */
	private boolean setupBuyPriceComponents(AdvancedPriceData buyPriceData, Object state, String compName)
	{
		if (Util.equals(compName, ALL_US + "Quote Fields") || Util.equals(compName, "Quote Fields"))
		{
			buyPriceData.setQuoteType(String.valueOf(state));
		}
		else if (Util.equals(compName, ALL_US + "Plus Minus") || Util.equals(compName, "Plus Minus"))
		{
			buyPriceData.setPlus(Boolean.parseBoolean(String.valueOf(state)));
		}
		else if (Util.equals(compName, ALL_US + "Price") || Util.equals(compName, "Price"))
		{
			buyPriceData.setDeltaPrice(String.valueOf(state));
		}
		else if (Util.equals(compName, ALL_US + "PriceDelta") || Util.equals(compName, "PriceDelta"))
		{
			buyPriceData.setDeltaType(String.valueOf(state));
		}

		if (buyPriceData.getDeltaPrice() != null && buyPriceData.getQuoteType() != null && buyPriceData.getDeltaType() != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * For an "Algorithm" control, a destination found in algoInfoMap becomes the broker instance
	 * name of its XML file, without ".xml", plus "BA", and rData records the algorithm name; any
	 * other destination becomes its name plus "PA". For example, "VWAP" with file "vwap.xml" gives
	 * the instance name for "vwap" followed by "BA". In every case the control is set to the ALL
	 * group display name.
	 */
	private void resetupRoutingData(RoutingData routingData, RoutingData rData)
	{
		String routeControlItem = String.valueOf(routingData.getOrdRouteControlItem());
		if (routeControlItem.equals("Algorithm"))
		{
			String destinationItem = String.valueOf(routingData.getOrdRouteItem());
			String destination = "";
			AlgorithmInfo algoDetails = algoInfoMap.get(destinationItem);
			if (algoDetails != null)
			{
				// Known destination algorithms are routed to their broker instance
				int index = algoDetails.xmlFile.indexOf(".xml");
				String xmlFileName = index != -1 ? algoDetails.xmlFile.substring(0, index) : algoDetails.xmlFile;
				String fixATDLConfig = RoutingOptionsConfigManager.getInstance().getBrokerInstanceName(xmlFileName);
				destination = fixATDLConfig + "BA";
				rData.setOrdRouteItem(destinationItem);
			}
			else
			{
				destination = destinationItem + "PA";
			}
			routingData.setOrdRouteItem(destination);
		}
		routingData.setOrdRouteControlItem(RoutingOptionsConfigManager.getInstance().getDestinationGroupALLDisplayName());
	}
	
	/**
	 * Converts each replace-ticket config and saves it under the same type and name; the default
	 * is recorded only when it is among the stored configs.
	 */
	private void migrateTicketReplaceProfiles()
	{
		Set<String> set = DialogConfigManager.getInstance().
													loadAvailableConfigsFromDatabase(REPLACE_TYPE);
		String defaultProfile = DialogConfigManager.getInstance().getDefaultStateName(REPLACE_TYPE);
		for (String profileName : set)
		{
			DialogConfig dialogConfig = DialogConfigManager.getInstance().getConfig(REPLACE_TYPE, profileName);
			DataNode dNode = getReplaceDataNode(dialogConfig);
			if (Util.equals(profileName, defaultProfile))
			{
				defaultProfileMap.put(REPLACE_TYPE, defaultProfile);
			}
			boolean save = save(REPLACE_TYPE, profileName, dNode);
			Log.info(getClass().getName(), "processAlgorithm", "Profile - " + profileName + "conversion is " + (save ? "successful" : "unsuccessful"));
		}
	}

	/**
	 * Builds a tree of root, one "Basic" section, then component nodes. The four order price parts
	 * and the three peg parts are collected into lists, and each list becomes one node when its
	 * count is reached; every other component gets its own node.
	 */
	private DataNode getReplaceDataNode(DialogConfig dialogConfig)
	{
		List<ComponentState> csList = dialogConfig.getComponentStates();
		String[] orderPriceFields = {"Quote", "Price Plus Minus", "PriceDelta", "Price"};
		String[] pegPriceFields = {"Peg", "Peg Plus Minus", "Peg Diff"};
		
		DataNode root = new DataNode(REPLACE_TYPE);
		DataNode basic = new DataNode("Basic", root);
		List<DataNode> section = new ArrayList<DataNode>();
		section.add(basic);
		
		List<String> priceFields = Arrays.asList(orderPriceFields);
		List<String> pegFields = Arrays.asList(pegPriceFields);
		List<DataNode> children = new ArrayList<DataNode>();
		List<com.brirador.utils.gui.profile.ComponentState> priceData = new ArrayList<com.brirador.utils.gui.profile.ComponentState>();
		List<com.brirador.utils.gui.profile.ComponentState> pegData = new ArrayList<com.brirador.utils.gui.profile.ComponentState>();
		
		for (ComponentState cs : csList)
		{
			if (!cs.isEnabled())
			{
				continue;
			}
			Object value = cs.getState();
			Object object;
			if (value instanceof String)
			{
				object = Base64.decodeString((String)value);
			}
			else
			{
				object = value;
			}
			if (priceFields.contains(cs.getComponentName()))
			{
				com.brirador.utils.gui.profile.ComponentState cState = getComponentState(cs.getComponentName());
				cState.setID(cs.getComponentName());
				cState.setState(object);
				priceData.add(cState);
				
				// Added when the fourth price part arrives; with fewer than four parts the price
				// parts stay out of the tree.
				if (priceData.size() == 4)
				{
					DataNode child = new DataNode("Order Price", priceData);
					children.add(child);
				}
			}
			else if (pegFields.contains(cs.getComponentName()))
			{
				com.brirador.utils.gui.profile.ComponentState cState = getComponentState(cs.getComponentName());
				cState.setID(cs.getComponentName());
				cState.setState(object);
				pegData.add(cState);
				
				if (pegData.size() == 3)
				{
					DataNode child = new DataNode("Peg To", pegData);
					children.add(child);
				}
			}
			else
			{
				com.brirador.utils.gui.profile.ComponentState compState = getComponentState(cs.getComponentName());
				compState.setID(cs.getComponentName());
				compState.setState(object);
				DataNode child = new DataNode(cs.getComponentName(), compState);
				children.add(child);
			}
		}
		basic.setChildren(children);
		root.setChildren(section);
		return root;
	}
	
	/**
	 * Picks the state class by field name, either combo, plus-minus button or text field; names
	 * not listed give null.
	 */
	private com.brirador.utils.gui.profile.ComponentState getComponentState(String fieldName)
	{
		if (fieldName.equals("Quote") || fieldName.equals("PriceDelta") || fieldName.equals("Peg") ||
				fieldName.equals("Order Type") || fieldName.equals("Time In Force") ||
				fieldName.equals("SymbolList") || fieldName.equals(DESTINATION) || fieldName.equals("wtList"))
		{
			return new ComboState();
		}
		else if (fieldName.equals("Price Plus Minus") || fieldName.equals("Peg Plus Minus"))
		{
			return new PlusMinusButtonState();
		}
		else if (fieldName.equals("Peg Diff") || fieldName.equals("Price") ||
					fieldName.equals("Disc Dist") || fieldName.equals("Min Size"))
		{
			return new TextFieldState();
		}
		
		return null;
	}

	/**
	 * Converts each saved Order Entry profile and saves the results under
	 * "FixAtdlIntegratedOrderEntry". The current default is copied to that type unless a combined
	 * profile has already taken it.
	 */
	private void migrateOrderEntryProfiles()
	{
		String[] availableProfiles = ProfileManager.getInstance().getAvailableNames(ORDER_ENTRY_RESTORABLE_TYPE);
		String defaultProfile = ProfileManager.getInstance().getDefaultProfileName(ORDER_ENTRY_RESTORABLE_TYPE);
		for (String profileName : availableProfiles) 
		{
			ProfileBean profileBean = ProfileManager.getInstance().getProfile(ORDER_ENTRY_RESTORABLE_TYPE, profileName);
			Map<String, DataNode> state = convertToDataNode(profileBean, Util.equals(defaultProfile, profileName));
			if (state != null)
			{
				for (Map.Entry<String, DataNode> entry : state.entrySet())
				{
					boolean save = save(INTEGRATED + ORDER_ENTRY_RESTORABLE_TYPE, entry.getKey(), entry.getValue());
					Log.info(getClass().getName(), "processAlgorithm", "Profile - " + profileName + "conversion is " + (save ? "successful" : "unsuccessful"));
				}
			}
		}
		if (defaultProfile != null && !defaultProfileMap.containsKey(INTEGRATED + ORDER_ENTRY_RESTORABLE_TYPE))
		{
			defaultProfileMap.put(INTEGRATED + ORDER_ENTRY_RESTORABLE_TYPE, defaultProfile);
		}
	}
	
	/**
	 * Converts one Order Entry profile bean, or returns null when its state is not an
	 * OrderEntryStateBean. A destination naming a known algorithm yields one tree per broker
	 * entry, named "profile-key", each with the broker node appended; otherwise the single tree is
	 * returned under the profile's name.
	 */
	private Map<String, DataNode> convertToDataNode(ProfileBean profileBean, boolean isOrderEntryDefaultProfile)
	{
		if (profileBean.getState() != null && profileBean.getState() instanceof OrderEntryStateBean)
		{
			OrderEntryStateBean oBean = (OrderEntryStateBean)profileBean.getState();
			DataNode dataNode = new DataNode(ORDER_ENTRY_RESTORABLE_TYPE);
			String fixDestinationAlgo = convert(oBean, dataNode);

			Map<String, DataNode> map = new HashMap<String, DataNode>();
			if (fixDestinationAlgo != null)
			{
				Map<String, DataNode> algoMap = oldFixATDLDestinationAlgoMap.get(fixDestinationAlgo);
				if (algoMap != null)
				{
					for (Map.Entry<String, DataNode> entry : algoMap.entrySet())
					{
						dataNode = new DataNode(ORDER_ENTRY_RESTORABLE_TYPE);
						// Rebuilt from the bean for each entry, so each saved tree owns its
						// children.
						convert(oBean, dataNode);
						DataNode dNode = entry.getValue();
						if (dNode != null)
						{
							String newProfileName = profileBean.getName() + "-" + entry.getKey();
							dataNode.getChildren().add(dNode);
							map.put(newProfileName, dataNode);
							if (isOrderEntryDefaultProfile && isAlgorithmDefaultProfile(fixDestinationAlgo, entry.getKey()))
							{
								defaultProfileMap.remove(ORDER_ENTRY_RESTORABLE_TYPE);
								defaultProfileMap.put(INTEGRATED + ORDER_ENTRY_RESTORABLE_TYPE, newProfileName);
							}
						}
					}
				}
			}
			else
			{
				map.put(profileBean.getName(), dataNode);
			}
			return map;
		}
		return null;
	}

	/**
	 * True when the algorithm's state type equals the given name; false when the map or the row is
	 * missing.
	 */
	private boolean isAlgorithmDefaultProfile(String destinationAlgo, String profileName)
	{
		if (algoInfoMap != null)
		{
			AlgorithmInfo algoInfo = algoInfoMap.get(destinationAlgo);
			if (algoInfo != null)
			{
				return Util.equals(algoInfo.profileState, profileName);
			}
		}
		return false;
	}
	
	/**
	 * Splits the bean's component states into an asset node named by getAssetType and an
	 * "Advanced" node. The Advanced node holds ExecInst, Text and UDF Fields in fixed order, each
	 * added even when absent, with a null value. Destination components are rewritten. Returns the
	 * algorithm name when the destination is listed in oldFixATDLDestinationAlgoMap, else null.
	 */
	private String convert(OrderEntryStateBean oBean, DataNode dNode)
	{
		Map<String, com.brirador.utils.gui.profile.ComponentState> map = oBean.getComponentStateMap();
		List<DataNode> children = new ArrayList<DataNode>();
		
		List<String> advCompList = Arrays.asList(ADVANCED_COMPONENTS);
		DataNode assetNode = new DataNode(getAssetType(map));
		List<DataNode> assetChildren = new ArrayList<DataNode>();
		String fixDestinationAlgo = null;
		for (Map.Entry<String, com.brirador.utils.gui.profile.ComponentState> entry : map.entrySet())
		{
			if (!advCompList.contains(entry.getKey()))
			{
				DataNode child = null;
				if (isDestinationComponent(entry.getKey()))
				{
					// The algorithm name is read before the rewrite below, because that rewrite
					// changes the state object itself.
					fixDestinationAlgo = getFixDestinationAlgoName(entry.getValue());
					com.brirador.utils.gui.profile.ComponentState csState = getDestinationComponentState(entry.getValue());
					child = new DataNode(entry.getKey(), csState);
				}
				else
				{
					child = new DataNode(entry.getKey(), entry.getValue());
				}
				assetChildren.add(child);
			}
		}
		assetNode.setChildren(assetChildren);
		
		DataNode advancedNode = new DataNode(ADVANCED);
		List<DataNode> advSectionChildren = new ArrayList<DataNode>();
		for (String advComp : ADVANCED_COMPONENTS)
		{
			DataNode child = new DataNode(advComp, map.get(advComp));
			advSectionChildren.add(child);
		}
		advancedNode.setChildren(advSectionChildren);
		
		children.add(assetNode);
		children.add(advancedNode);
		dNode.setChildren(children);
		return fixDestinationAlgo;
	}

	/**
	 * Rewrites a bracketed destination. An algorithm absent from oldFixATDLDestinationAlgoMap
	 * becomes its name plus "PA"; one present there becomes the broker instance name plus "BA"
	 * when algoInfoMap has its row. The same state object is modified and returned, so the bean
	 * sees the new value; values without a bracket are untouched.
	 */
	private com.brirador.utils.gui.profile.ComponentState getDestinationComponentState(com.brirador.utils.gui.profile.ComponentState cState)
	{
		String destinationSelected = String.valueOf(cState.getState());
		if (destinationSelected.indexOf(ALGORITHM_DISPLAY_OPEN) != -1)
		{
			// Bracketed entries are algorithm selections; map them to the new destination names
			String destination = getAlgorithmName(destinationSelected);
			Map<String, DataNode> map = oldFixATDLDestinationAlgoMap.get(destination);
			if (map == null)
			{
				destination = destination + "PA";
			}
			else
			{
				AlgorithmInfo info = algoInfoMap.get(destination);
				if (info != null)
				{
					int index = info.xmlFile.indexOf(".xml");
					String xmlFileName = index != -1 ? info.xmlFile.substring(0, index) : info.xmlFile;
					String fixATDLConfig = RoutingOptionsConfigManager.getInstance().getBrokerInstanceName(xmlFileName);
					destination = fixATDLConfig + "BA";
				}
			}
			cState.setState(destination);
		}
		return cState;
	}
	
	/**
	 * Name of a bracketed algorithm destination when it has an entry in the broker map, else null.
	 */
	private String getFixDestinationAlgoName(com.brirador.utils.gui.profile.ComponentState cState)
	{
		String destinationSelected = String.valueOf(cState.getState());
		if (destinationSelected.indexOf(ALGORITHM_DISPLAY_OPEN) != -1)
		{
			String destination = getAlgorithmName(destinationSelected);
			if (oldFixATDLDestinationAlgoMap.containsKey(destination))
			{
				return destination;
			}
		}
		return null;
	}

	/**
	 * One row of the algorithm file: algorithm name, strategy XML file, profile state type, and
	 * the suffix appended to migrated profile names, which defaults to the state type.
	 */
	private static class AlgorithmInfo
	{
		private String algoName;
		private String xmlFile;
		private String profileState;
		private String suffix ;
		
		public AlgorithmInfo(String algoName, String xmlFile, String profileState)
		{
			this.algoName = algoName;
			this.xmlFile = xmlFile;
			this.profileState = profileState;
			this.suffix = profileState;
		}
		
		@Override
		public String toString()
		{
			return "[AlgorithmName" + algoName + " |xmlFile=" + xmlFile + " |stateType=" + profileState + 
				" |suffix=" + suffix + "]";
		}
	}
	
	/**
	 * Reads the algorithm file line by line, trims each line, and skips blank lines and lines
	 * starting with "#". Lines with fewer than three fields are logged and skipped. For example,
	 * "VWAP,vwap.xml,VwapState,_v" gives the suffix "_v", and without the fourth field the suffix
	 * is "VwapState". A later line with the same algorithm name replaces the earlier one, and read
	 * errors propagate.
	 */
	private Map<String, AlgorithmInfo> parseFile(String file) throws Exception
	{
		Log.info(CLASS_NAME, "parseFile", "Parsing file: " + file);
		Map<String, AlgorithmInfo> algoInfoMap = new HashMap<String, AlgorithmInfo>();
		BufferedReader bufferReader = null;
		try
		{
			bufferReader = new BufferedReader(new FileReader(file));
			String line = null;
			int lineNo = 0;
			while ((line = bufferReader.readLine()) != null) 
			{
				line = line.trim();
				// Counted before the skip check, so logged numbers match the file's own line
				// numbers.
				lineNo++;
				if (StringUtils.isBlank(line) || line.startsWith("#"))
				{
					continue;
				}
				// String.split drops trailing empty fields, so "A,b.xml,," yields two fields and
				// is rejected.
				String[] fields = line.split(profileMigrationFileDelimiter);
				int count = fields.length;
				if (count < 3)
				{
					Log.error(CLASS_NAME, "parseFile", "Ignoring Invalid line: " + lineNo + "->[" + line + "]. Minimum fields expected: 3" +
						"| received: " + count);
					continue;
				}
				
				AlgorithmInfo aInfo = new AlgorithmInfo(fields[0], fields[1], fields[2]);
				aInfo.suffix = fields.length > 3 ? fields[3] : aInfo.profileState;
				algoInfoMap.put(aInfo.algoName, aInfo);
			}
		}
    	finally 
		{
			if (bufferReader != null)
			{
				// Closed in finally whether reading succeeded or threw, with close errors
				// suppressed.
				IOUtils.closeQuietly(bufferReader);
			}
		}
		Log.info(CLASS_NAME, "parseFile", "Valid Data received ->" + algoInfoMap.values());
		return algoInfoMap;
	}	
	
	/**
	 * Drops the first and last character, so "[VWAP]" gives "VWAP".
	 */
	private String getAlgorithmName(String algorithmDisplay)
	{
		if (algorithmDisplay == null)
		{
			return null;
		}
		int beginIndex = ALGORITHM_DISPLAY_OPEN.length();
		int endIndex = algorithmDisplay.length() - ALGORITHM_DISPLAY_CLOSE.length();
		return algorithmDisplay.substring(beginIndex, endIndex);
	}
	
	/**
	 * Matches "Destination" alone or after the first ":", as in "Equities:Destination".
	 */
	private boolean isDestinationComponent(String name)
	{
		int index = name.indexOf(PREFIX);
		if (index != -1)
		{
			name = name.substring(index + 1);
		}
		return Util.equals(DESTINATION, name);
	}
	
	/**
	 * First of Equities, Futures and Options whose "<type>:orderQuantity" entry is present; null
	 * when none is.
	 */
	private String getAssetType(Map<String, com.brirador.utils.gui.profile.ComponentState> map)
	{
		String[] assetTypes = {"Equities", "Futures", "Options"};
		for (String assetType : assetTypes)
		{
			String qtySpinnerName = assetType + PREFIX + ORDER_QTY;
			if (map.get(qtySpinnerName) != null)
			{
				return assetType;
			}
		}
		return null;
	}
	
	/**
	 * Wraps the tree in a ProfileBean of the given type and name, saves it through ProfileManager,
	 * and returns its success flag.
	 */
	private boolean save(String type, String savedProfileName, DataNode state)
	{
		ProfileManager pManager = ProfileManager.getInstance();
		ProfileBean bean = new ProfileBean(type, savedProfileName, state);
		return pManager.saveProfile(bean);
	}
	
	/**
	 * Writes directly to the config store for any user under "profile." plus the type; an
	 * exception is logged and gives false.
	 */
	private boolean save(String userId, String type, String savedProfileName, DataNode state)
	{
		try
		{
			ConfigUtilFactory.getInstance().saveObject(userId, PROFILE_TYPE_PREFIX + type, savedProfileName, state);
			return true;
		}
		catch (Exception e)
		{
			Log.error(CLASS_NAME, "save", "Exception occurred while saving profile for user " + userId + ", type " + type + ", name " + savedProfileName 
				+ ", DataNode " + state, e);
			return false;
		}
	}
	
	/**
	 * Messages go into three insertion-ordered sets, so a repeated message is shown once.
	 */
	private static class MigrationResult
	{
	    private Set<String> successfulMsgs = new LinkedHashSet<String>();
	    private Set<String> warningMsgs = new LinkedHashSet<String>();
	    private Set<String> failureMsgs = new LinkedHashSet<String>();
	    
	    /**
	     * Joins the formatted list, with each item followed by CRLF.
	     */
	    private String format()
	    {
	        StringBuilder buffer = new StringBuilder();
	        List<String> msgs = getMsgListForFormatting();

	        for (String string : msgs)
            {
                buffer.append(string).append("\r\n");
            }
	        return buffer.toString();
	    }

        /**
         * Orders the sections as successes, failures, then warnings, each under a heading, with
         * blank lines between them, and ends with a hint to check the logs when there are failures
         * or warnings. For example, one success and one warning give the success heading and
         * message, the warning heading and message, a blank line, then the hint.
         */
        private List<String> getMsgListForFormatting()
        {
            List<String> msgs = new ArrayList<String>();
	        
	        if (successfulMsgs.size() > 0)
	        {
	            msgs.add("*Successfully migrated the following destination algorithm profiles:\r\n");
	            msgs.addAll(successfulMsgs);
	        }
	        if (failureMsgs.size() > 0)
	        {
	            if (successfulMsgs.size() > 0)
                {
	                msgs.add("\r\n");
                }
	            msgs.add("\r\n*Failed to migrate the following destination algorithm profiles:\r\n");
	            msgs.addAll(failureMsgs);
	        }
	        if (warningMsgs.size() > 0)
	        {
                if (failureMsgs.size() > 0)
                {
                    msgs.add("\r\n");
                }
	            msgs.add("\r\n*Warnings encountered during the migration:\r\n");
	            msgs.addAll(warningMsgs);
	        }
            if (failureMsgs.size() > 0 || warningMsgs.size() > 0)
            {
                msgs.add("\r\n");
                msgs.add(CHECK_LOG_MSG);
            }
            return msgs;
        }
	}
}
