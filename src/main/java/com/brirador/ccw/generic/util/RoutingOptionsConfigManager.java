package com.brirador.ccw.generic.util;

import com.brirador.ccw.generic.config.MixedOrderTypeConfiguration;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.ccw.config.CCWConfigManager;
import com.aldavio.ccw.generic.config.CustomOrderTypeConfiguration;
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
import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.library.util.OneToManyMap;
import com.aldavio.library.util.Util;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;
import configdescriptor.DestinationGroupConfigDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * A singleton class to retrieve routing options from the FIX ATDL
 * configuration and from the ConfigManager
 */
public final class RoutingOptionsConfigManager {
   private static final String CLASS_NAME = RoutingOptionsConfigManager.class.getName();
   private static final String DEST_GROUPING_ROUTING_DEFAULT_INSTANCE_NAME = "DefaultGroupSequence";

   /**
    * Volatile is what makes the double-checked locking in getInstance publish a fully built
    * instance to other threads.
    */
   private static volatile RoutingOptionsConfigManager INSTANCE = null;
   /**
    * Computed once at class load and never refreshed. It is the empty string when there is no
    * connection, no profile, a blank user id, or any exception. Assignment events and assigned-path
    * lookups are matched against this captured value.
    */
   private static final String CURRENT_USER = getCurrentUser();

   private final List<ICreateWaveConfigChangeListener> createWaveConfigChangeListeners =
         new CopyOnWriteArrayList<ICreateWaveConfigChangeListener>();

   // Automatic Update Required whenever any change is made to Destination
   // Routing Group.
   private final List<String> destGroupsSequenceList = Collections
         .synchronizedList(new ArrayList<String>());

   private final List<String> destGroupsSequenceListOriginal = Collections
         .synchronizedList(new ArrayList<String>());

   // Automatic Update Required when any change is retrieved on config manager
   // for group change
   private final Map<String, List<String>> destGroupsMap = Collections
         .synchronizedMap(new LinkedHashMap<String, List<String>>());

   // Values for Display Name for ALL, Aldavio Algo, Specific Destination, User
   // Dest group, Broker Algo
   private final List<String> defaultDestinationGroups = Collections
         .synchronizedList(new ArrayList<String>());

   private ExecutorService listenersExecutorService = Executors.newCachedThreadPool();

   private PropertyChangeSupport propChangeSupport = new PropertyChangeSupport(this);

   // Broker ATDL FileManager instance
   private FixAtdlConfigManager brokerAtdlConfigManager;

   // Default Orders
   private final Boolean DEFAULT_FOR_ORDERTYPE_FROM_IB_TICKET = Boolean.FALSE;
   private final Boolean DEFAULT_FOR_TIF_FROM_IB_TICKETS = Boolean.FALSE;
   private final Boolean DEFAULT_FOR_CONFIRM_WHEN_ORDTYPE_CHANGE_FOR_MIXED_ORDERS = Boolean.TRUE;

   // Values of Destination Group Display Names, Mapped with Default Values
   private String destinationGroupALLDisplayName;
   private String destinationGroupAldavioAlgosDisplayName;
   private String destinationGroupBrokerAlgosDisplayName;
   private String destinationGroupSpecificDisplayName;
   private String destinationGroupUserDestDisplayName;

   // Values of other String Constants of Algo Destinations and Suffix
   private String aldavioAlgoSuffix;
   private String brokerAlgoSuffix;

   // Filters for the Basket Menu
   private String menuBasketFilterAlgoName;
   private String menuIndexBasketFilterAlgoName;
   private String menuBSSFilterAlgoName;
   private String menuIndexBSSFilterAlgoName;

   private String ccwPreferenceClassName;
   private String ccwExecutorClassName;
   private String crossRateProviderClassName;

   private String symbolFilterClassName;
   private String destinationFilterClassName;
   private String symbolSelectorClassName;
   private String symbolValidatorClassName;

   private String ccwSymbolHandlerClassName;

   private List<String> customEventListenerClassNames;

   private Boolean displayStrategiesAsSeparateDropDown;
   private Boolean displayOpenPanelForIndexBasket;

   private Boolean defaultOrderTypeBasedOnInboundTicket;
   private Boolean defaultTIFBasedOnInboundTicket;
   private Boolean displayConfirmWhenOrdTypeChangeForMixedOrders;

   private Boolean filterBlotter = false;

   private Boolean useGridBagLayout = false;

   private FixAtdlConfigDescriptor.StrategiesSequenceType strategiesSequenceType;
   private List<String> strategiesCustomSequence;

   // Custom Order Type Configurations
   private Map<String, CustomOrderTypeConfiguration> customOrderTypeConfigurationMap =
         Collections.synchronizedMap(new HashMap<String, CustomOrderTypeConfiguration>());

   // Index Basket Parameters
   private String indexBasketSideUdfName; // name of UDF that acts as INDEX
                                          // BASKET SIDE
   private boolean indexBasketShowAllSides; // true if we must show all "extra"
                                            // sides if choosing an INDEX
                                            // BASKET
   // Mixed Order Type Configuration
   private MixedOrderTypeConfiguration mixOrdTypeConf;

   // Location of Custom User Defined Components
   private String customCompXmlFilename = null;

   // FileName for Custom Components (From DB)
   private String customCompXmlFilenameFromDB = null;
   // Boolean Flag that indicates whether to use DB File Name or not
   private boolean loadCCWFileNameFromDBFlag;

   // Flag that specifies whether to copy Price Type from Buy to Sell
   private boolean copyPriceTypeBuyToSell;

   // Flag that specifies whether to copy Price Delta Values from Buy to Sell
   private boolean copyPriceDeltaValuesBuyToSell;

   private boolean isFractionalPricingEnabled;

   private IConfigManager configManager = null;

   // Flag that specifies whether to suppress Price Validation for linked
   // destinations
   private boolean suppressPriceValidation;

   // Flag that specifies whether to display the Preview Panel on Execute Button
   // Click for linked destinations
   private boolean showPreviewOnExecute;

   // Custom Preview Panel Title
   private String customPreviewTitle;

   // Preview Panel Columns List to be added to BSS columns list
   private List<String> previewColumnList = new ArrayList<String>();

   // Sorting Column to be applied on Preview Table
   private String previewPanelSortingColumn;

   // Flag that indicates whether common orders to be aggregated in Ccw Preview
   // Panel or not.
   private boolean aggregateCommonOrders;

   private List<String> level1DataColumnList = new ArrayList<String>();

   // List of Destination groups for which only LIMIT order type of CO modal are
   // allowed
   private List<String> destGrpsWithOrdTypeRestriction = new ArrayList<String>();

   // Set of all destinations present within the list of Destination Groups
   // It is specially useful to check this collection to enable/disable limit
   // price based on the symbol row data.
   // If our selected symbol contains one or more destinations present in this
   // collection then limit price should be disabled
   private Set<String> destinationsWithOrdTypeRestriction = new HashSet<String>();

   // Flag that indicates CCW Fat Finger Check Value
   private String ccwFatFingerCheck;

   private String ccwMifidComponentLayout;

   //Broker Executor Type
   private String brokerExecutorType;
   
   /**
    * Returns singleton instance of a RoutingOptionsConfigManager
    * 
    * @return RoutingOptionsConfigManager instance
    */
   public static RoutingOptionsConfigManager getInstance() {
      // First check runs without the lock so later calls skip synchronization. The second check
      // inside the lock stops two racing threads from each building an instance.
      if (INSTANCE == null) {
         synchronized (RoutingOptionsConfigManager.class) {
            if (INSTANCE == null) {
               INSTANCE = new RoutingOptionsConfigManager();
            }
         }
      }
      return INSTANCE;
   }

   /**
    * Constructor Instantiates variable and Initialization Configuration Manager
    */
   private RoutingOptionsConfigManager() {
      // Assigned before initConfigManager so the broker lookups have their manager from the moment
      // the instance exists.
      brokerAtdlConfigManager = FixAtdlConfigManager.getInstance();
      initConfigManager();
   }

   /**
    * Initialization Configuration Manager, adding destination grouping and
    * create wave listeners
    */
   private void initConfigManager() {
      try {
         configManager = ConfigManagerFactory.getInstance().getConfigManager();
         // Must run before reloadCCWEventListeners, which reads customEventListenerClassNames
         // filled here. It must also run before createDefaultConfigsIfRequired, which saves the
         // defaultDestinationGroups list built here. If the params config is null, that list is
         // still empty, and the saved default sequence has no groups.
         refreshConfigParams();
         CCWConfigManager.getInstance().reloadCCWEventListeners(customEventListenerClassNames, false);
         createDefaultConfigsIfRequired();

         if (configManager != null) {
            // One listener instance is shared by all three paths. It tells them apart by the
            // config description path in each event.
            ConfigListener listener = new DestinationsConfigListener();
            configManager.addConfigListener("/DestinationGrouping/Group", listener);
            configManager
                  .addConfigListener("/DestinationGrouping/Routing", listener);
            configManager
                  .addConfigListener("/Order Execution/Custom Create Wave/ConfigParams", listener);
         }
      } catch (Exception e) {
         Log.error(CLASS_NAME, "initConfigManager",
               "Exception occurred while getting or adding listeners to ConfigManager", e);
      }
      // Kept in its own try so destination groups still load even when the block above failed part
      // way.
      try {
         refreshDestGroupsConfig();
      } catch (Exception ex) {
         Log.error(CLASS_NAME, "initConfigManager", "Exception occurred while refreshing the config data", ex);
      }
   }

   /**
    * Creates the default Destination Group sequence configuration if it does
    * not exist yet.
    */
   private void createDefaultConfigsIfRequired() {
      if (!isConfigExists("/DestinationGrouping/Routing",
            DEST_GROUPING_ROUTING_DEFAULT_INSTANCE_NAME)) {
         createDefaultGroupSequenceConfig();
      }
   }

   /**
    * The method checks whether the configuration object exists for the given
    * config path and instance name or not.
    * 
    * @param configDescriptionPath
    * @param instanceName
    * @return true if the object exists otherwise false
    */
   private boolean isConfigExists(String configDescriptionPath, String instanceName) {
      // The config counts as present only if loading neither threw nor returned null. A load
      // exception is treated as "absent", not as a failure.
      boolean result = true;
      Config paramConfig = null;
      try {
         paramConfig = configManager.loadConfig(new ConfigPath(configDescriptionPath, instanceName));
      } catch (Exception e) {
         result = false;
         Log.error(CLASS_NAME, "isConfigExists",
               "Exception occurred while checking whether the config exists or not for configPath:" + configDescriptionPath
                     + ", and instance: " + instanceName, e);
      }
      if (paramConfig == null) {
         result = false;
      }
      if (result) {
         Log.info(CLASS_NAME, "isConfigExists", "Config object exists for " + configDescriptionPath + "/" + instanceName);
      } else {
         Log.info(CLASS_NAME, "isConfigExists", "Config object NOT found for " + configDescriptionPath + "/" + instanceName);
      }
      return result;
   }

   /**
    * Method used to create the default group sequence configuration entry
    */
   private void createDefaultGroupSequenceConfig() {
      // Key and id together give the path /DestinationGrouping/Routing/DefaultGroupSequence.
      // refreshDestGroupsConfig falls back to that path when no routing config is assigned to the
      // user.
      Config config = new Config();
      config.setKey("/DestinationGrouping/Routing");
      config.setValue(DEST_GROUPING_ROUTING_DEFAULT_INSTANCE_NAME);
      config.setId(DEST_GROUPING_ROUTING_DEFAULT_INSTANCE_NAME);

      Config childConfig = new Config();
      childConfig.setKey("Groups");
      // Stored in the order ALL, Aldavio Algorithms, Broker Algorithms, Specific, UserDest, using
      // the display names current at save time.
      childConfig.setValue(getDefaultDestinationGroups());

      config.addChild(childConfig);
      saveConfig(config);
   }

   /**
    * Method used to save the configuration to the database
    * 
    * @param config
    */
   private void saveConfig(Config config) {
      boolean result = true;
      try {
         // A failed save is only logged. Callers get no signal, and the default sequence is simply
         // looked for again at the next start.
         configManager.saveConfig(config);
      } catch (Exception e) {
         result = false;
         Log.error(CLASS_NAME, "saveConfig", "Exception occurred while saving config "
               + (config.getParent() != null ? config.getParent().getId() + ":" : "") + config.getId(), e);
      }
      if (result) {
         Log.info(CLASS_NAME, "saveConfig", "Config object saved successfully for "
               + (config.getParent() != null ? config.getParent().getId() + "/" : "") + config.getId());
      }
   }

   // <<Listener Accessible Methods>>
   public void removeCreateWaveConfigChangeListener(ICreateWaveConfigChangeListener listener) {
      createWaveConfigChangeListeners.remove(listener);
   }

   public void addCreateWaveConfigChangeListener(ICreateWaveConfigChangeListener listener) {
      createWaveConfigChangeListeners.add(listener);
   }

   public void addPropertyChangeListener(PropertyChangeListener listener) {
      propChangeSupport.addPropertyChangeListener(listener);
   }

   public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
      propChangeSupport.addPropertyChangeListener(propertyName, listener);
   }

   public void removePropertyChangeListener(PropertyChangeListener listener) {
      propChangeSupport.removePropertyChangeListener(listener);
   }

   public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
      propChangeSupport.removePropertyChangeListener(propertyName, listener);
   }

   private void updateCreateWaveConfigChangeListeners() {
      // Each listener is called on a pool thread. Calls run in no fixed order, may still be
      // running after this method returns, and may overlap a later refresh.
      for (final ICreateWaveConfigChangeListener listener : createWaveConfigChangeListeners) {
         listenersExecutorService.submit(new Runnable() {
            public void run() {
               listener.destinationGroupsModified();
            }
         });
      }
   }

   // <<Other Methods>>

   /**
    * This method is a convenient method to get the configuration for params
    * class. Here site customization are present
    * 
    * @return Config object containing all config parameters for customizable
    *         params
    */
   private Config getConfigParamsConfig() {
      Config paramConfig = null;
      try {
         UserProfile profile = ZConnection.getInstance().getUserProfile();
         // A null profile or empty user id falls back to the global config. Otherwise the user's
         // effective config is used, so per-user overrides apply.
         String userName = profile == null ? null : profile.getUserId();
         if (StringUtils.isNotEmpty(userName)) {
            paramConfig =
                  configManager.loadEffectiveConfig(userName, "/Order Execution/Custom Create Wave/ConfigParams");
         } else {
            paramConfig = configManager.loadGlobalConfig("/Order Execution/Custom Create Wave/ConfigParams");
         }
      } catch (Exception e) {
         Log.error(CLASS_NAME, "getConfigParamsConfig", "Exection occured while loading ccw config params: "
               + "/Order Execution/Custom Create Wave/ConfigParams", e);
      }
      return paramConfig;
   }

   private String getConfigStringValue(Config paramConfig, String childNodeName, String defaultValue) {
      return getConfigStringValue(paramConfig, childNodeName, defaultValue, true);
   }

   // get the string value of the child config node
   private String getConfigStringValue(Config paramConfig, String childNodeName, String defaultValue, boolean useDefaultIfBlank) {
      String paramValue = null;
      if (paramConfig != null) {
         if (paramConfig.getChild(childNodeName) != null) {
            paramValue = getConfigStringValue(paramConfig.getChild(childNodeName));
         }
      }
      if (paramValue == null || (useDefaultIfBlank && paramValue.trim().length() == 0)) {
         paramValue = defaultValue;
      }
      return paramValue;
   }

   // get the list string value of the child config node
   @SuppressWarnings("unchecked")
   private List<String> getConfigListValue(Config paramConfig, String childNodeName) {
      List<String> paramValue = null;
      if (paramConfig != null) {
         if (paramConfig.getChild(childNodeName) != null) {
            // Unchecked cast. The stored value is assumed to be a list of strings. A missing node
            // gives null, not an empty list.
            paramValue = (List<String>) paramConfig.getChild(childNodeName).getValue();
         }
      }
      return paramValue;
   }

   // get the object value of the child config node
   private Object getConfigParamsValue(Config paramConfig, String childNodeName) {
      if (paramConfig != null) {
         if (paramConfig.getChild(childNodeName) != null) {
            return paramConfig.getChild(childNodeName).getValue();
         }
      }
      return null;
   }

   // get the boolean value of the child config node
   private boolean getConfigBooleanValue(Config paramConfig, String childNodeName, Boolean defaultValue) {
      // The default is unboxed on entry, so callers must pass a non-null Boolean.
      boolean paramValue = defaultValue;
      if (paramConfig != null) {
         if (paramConfig.getChild(childNodeName) != null) {
            paramValue = paramConfig.getChild(childNodeName).getBooleanValue();
         }
      }
      return paramValue;
   }

   /**
    * The method retrieves values for all customizable parameters.
    */
   @SuppressWarnings("unchecked")
   private synchronized void refreshConfigParams() {
      String childNodeName = null;
      // Called on initialization and whenever the create wave config params
      // configuration object is changed (via the ConfigListener)

      Config paramConfig = getConfigParamsConfig();
      // With no params config, every setting keeps its last value. On the very first call, the
      // Boolean fields stay null, mixOrdTypeConf stays unset and defaultDestinationGroups stays
      // empty.
      if (paramConfig == null) {
         log("paramConfig is null. Not able to refresh");
         return;
      }

      // Load the CCW Custom User Defined Components XML File Name
      loadXmlCustomComponentFileName(paramConfig);

      // Load the CCW Custom User Defined Components File Name from DB (GlobalUdf.xml)
      loadXmlCustomComponentFileNameFromDB(paramConfig);
      
      // Load the configurations related to Mixed Order Type
      refreshMixedOrderTypeConfigurations(paramConfig);
      
      // Load the configurations related to Custom Order Type
      refreshCustomOrderTypeConfigurations(paramConfig);

      // Defaulting Order Type and TIF According to Inbound tickets or not
      childNodeName = "Default Order Type based on Inbound Ticket(s)?";
      defaultOrderTypeBasedOnInboundTicket =
            getConfigBooleanValue(paramConfig, childNodeName, DEFAULT_FOR_ORDERTYPE_FROM_IB_TICKET);
      childNodeName = "Default TIF based on Inbound Ticket(s)?";
      defaultTIFBasedOnInboundTicket = getConfigBooleanValue(paramConfig, childNodeName, DEFAULT_FOR_TIF_FROM_IB_TICKETS);
      childNodeName =
            "Prompt User when routing via Mixed Order Type selection with Order Type different from Inbound Order(s)?";
      displayConfirmWhenOrdTypeChangeForMixedOrders =
            getConfigBooleanValue(paramConfig, childNodeName, DEFAULT_FOR_CONFIRM_WHEN_ORDTYPE_CHANGE_FOR_MIXED_ORDERS);

      log("defaultOrderTypeBasedOnInboundTicket:" + defaultOrderTypeBasedOnInboundTicket + ", defaultTIFBasedOnInboundTicket:"
            + defaultTIFBasedOnInboundTicket + ", displayConfirmWhenOrdTypeChangeForMixedOrders:"
            + displayConfirmWhenOrdTypeChangeForMixedOrders);

      // This logs the value from the previous refresh (null on the first call), because the field
      // is only reloaded further down.
      log("DisplayStrategiesAsSeparateDropDown is:" + displayStrategiesAsSeparateDropDown);

      childNodeName = "Display Name for ALL Destination Group";
      destinationGroupALLDisplayName = getConfigStringValue(paramConfig, childNodeName, "ALL");

      childNodeName = "Display Name for Aldavio Algorithms Destination Group";
      destinationGroupAldavioAlgosDisplayName = getConfigStringValue(paramConfig, childNodeName, "Aldavio Algorithms");

      childNodeName = "Display Name for Broker Algorithms Destination Group";
      destinationGroupBrokerAlgosDisplayName = getConfigStringValue(paramConfig, childNodeName, "Broker Algorithms");

      childNodeName = "Display Name for Specific Destination Group";
      destinationGroupSpecificDisplayName = getConfigStringValue(paramConfig, childNodeName, "Specific");

      childNodeName = "Display Name for UserDest Destination Group";
      destinationGroupUserDestDisplayName = getConfigStringValue(paramConfig, childNodeName, "UserDest");

      // populate the default destination grouping names with the customized
      // values
      defaultDestinationGroups.clear();
      defaultDestinationGroups.add(destinationGroupALLDisplayName);
      defaultDestinationGroups.add(destinationGroupAldavioAlgosDisplayName);
      defaultDestinationGroups.add(destinationGroupBrokerAlgosDisplayName);
      defaultDestinationGroups.add(destinationGroupSpecificDisplayName);
      defaultDestinationGroups.add(destinationGroupUserDestDisplayName);

      childNodeName = "Aldavio Algo Suffix";
      aldavioAlgoSuffix = getConfigStringValue(paramConfig, childNodeName, "(Aldavio Algo)");

      childNodeName = "Broker Algo Suffix";
      brokerAlgoSuffix = getConfigStringValue(paramConfig, childNodeName, "(Broker Algo)");

      log("Aldavio Algo Suffix:" + aldavioAlgoSuffix + ", Broker Algo Suffix:" + brokerAlgoSuffix + ";");

      childNodeName = "Display Strategies as a separate dropdown (Routing Section)?";
      displayStrategiesAsSeparateDropDown = getConfigBooleanValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_STRATEGIES_DROPDOWN);
      log("DisplayStrategiesAsSeparateDropDown is:" + displayStrategiesAsSeparateDropDown);

      childNodeName = "Strategies Sequence";
      // valueOf needs the stored text to be an exact constant name. Any other text throws, which
      // leaves every setting below this line unrefreshed for this call.
      strategiesSequenceType = FixAtdlConfigDescriptor.StrategiesSequenceType.valueOf(getConfigStringValue(paramConfig, childNodeName,
            FixAtdlConfigDescriptor.StrategiesSequenceType.SAME_AS_IN_XML.name()));
      log("strategiesSequenceType is:" + strategiesSequenceType);

      childNodeName = "Strategies Custom Sequence";
      Object strategiesCustomSequenceValue = getConfigParamsValue(paramConfig, childNodeName);
      if (strategiesCustomSequenceValue != null) {
         // Unchecked cast. The stored value is assumed to be a list of strings. An absent node
         // becomes an immutable empty list.
         strategiesCustomSequence = (List<String>) strategiesCustomSequenceValue;
      } else {
         strategiesCustomSequence = Collections.emptyList();
      }
      log("strategiesCustomSequence is:" + strategiesCustomSequence);

      childNodeName = "Index Basket side UDF";
      indexBasketSideUdfName = getConfigStringValue(paramConfig, childNodeName, "");
      log("indexBasketSideUdfName is : '" + indexBasketSideUdfName + "'");

      childNodeName = "Show all sides when indexes with multiple sides selected";
      indexBasketShowAllSides = getConfigBooleanValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_INDEXBASKET_SHOW_ALL_SIDES);
      log("indexBasketShowAllSides is : '" + indexBasketShowAllSides + "'");

      childNodeName = "Copy Buy price type into Sell";
      copyPriceTypeBuyToSell = getConfigBooleanValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_COPY_PRICETYPE_BUY_TO_SELL);
      log("copyPriceTypeBuyToSell is : '" + copyPriceTypeBuyToSell + "'");

      childNodeName = "Copy Buy price delta values into Sell";
      copyPriceDeltaValuesBuyToSell = getConfigBooleanValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_COPY_PRICEDELTAVALUES_BUY_TO_SELL);
      log("copyPriceDeltaValuesBuyToSell is : '" + copyPriceDeltaValuesBuyToSell + "'");

      childNodeName = "Enable Fractional Pricing";
      isFractionalPricingEnabled = getConfigBooleanValue(paramConfig, childNodeName, Boolean.TRUE);
      log("isFractionalPricingEnabled: '" + isFractionalPricingEnabled + "'");

      childNodeName = "Symbol Filter Classname";
      symbolFilterClassName =
            getConfigStringValue(paramConfig, childNodeName, CreateWaveConfigParamsConfigDescriptor.DEFAULT_SYMBOL_FILTER_CLASSNAME, true);
      // Each plugin class is reloaded right after its name is read, so a config save swaps the
      // implementation without a restart.
      CCWConfigManager.getInstance().reloadSymbolFilter(symbolFilterClassName);
      log("symbolFilterClassName=" + symbolFilterClassName);

      childNodeName = "Destination Filter Classname";
      // An empty default means no destination filter class is set unless configured.
      destinationFilterClassName = getConfigStringValue(paramConfig, childNodeName, "", true);
      CCWConfigManager.getInstance().reloadDestinationFilter(destinationFilterClassName);
      log("destinationFilterClassName=" + destinationFilterClassName);

      childNodeName = "Symbol Selector Classname";
      symbolSelectorClassName = getConfigStringValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_SYMBOL_SELECTOR_CLASSNAME, true);
      CCWConfigManager.getInstance().reloadSymbolSelector(symbolSelectorClassName);
      log("symbolSelectorClassName=" + symbolSelectorClassName);

      childNodeName = "Symbol Validator Classname";
      symbolValidatorClassName = getConfigStringValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_SYMBOL_VALIDATOR_CLASSNAME, true);
      CCWConfigManager.getInstance().reloadSymbolValidator(symbolValidatorClassName);
      log("symbolValidatorClassName=" + symbolValidatorClassName);

      childNodeName = "CCW Symbol Handler Classname";
      ccwSymbolHandlerClassName = getConfigStringValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.CCW_SYMBOL_HANDLER_CLASSNAME, true);
      CCWConfigManager.getInstance().reloadDefaultCCWSymbolHandler(ccwSymbolHandlerClassName);
      log("ccwSymbolHandlerClassName=" + ccwSymbolHandlerClassName);
      
      childNodeName = "Custom Event Listener Classnames";
      Config customEventListenersConfig = paramConfig.getChild(childNodeName);
      // When the node is absent the previous list is kept. It stays null if it was never set.
      if (customEventListenersConfig == null) {
         log("customEventListenersConfig node is null");
      } else {
         customEventListenerClassNames = (List<String>) customEventListenersConfig.getValue();
         log("customEventListenerClassNames=" + customEventListenerClassNames);
      }

      childNodeName = "Display Open Panel for Index Basket";
      displayOpenPanelForIndexBasket = getConfigBooleanValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_DISPLAY_OPENPANEL_FOR_INDEXBASKET);

      childNodeName = "Enable Filtering on BSS, IndexBSS and Outbound Ticket Blotters";
      filterBlotter = getConfigBooleanValue(paramConfig, childNodeName, CreateWaveConfigParamsConfigDescriptor.DEFAULT_FILTERING);

      childNodeName = "Tradeable Basket Algo For Filtering";
      menuBasketFilterAlgoName = getConfigStringValue(paramConfig, childNodeName, "FiltBskOutAndBss", true);

      childNodeName = "Index Basket Algo For Filtering";
      menuIndexBasketFilterAlgoName = getConfigStringValue(paramConfig, childNodeName, "FiltIndxBskOutAndIndxBskDtl", true);

      childNodeName = "Tradeable Basket Detail Algo For Filtering";
      menuBSSFilterAlgoName = getConfigStringValue(paramConfig, childNodeName, "FiltBsdOut", true);

      childNodeName = "Index Basket Detail Algo For Filtering";
      menuIndexBSSFilterAlgoName = getConfigStringValue(paramConfig, childNodeName, "FiltIndxBsdOut", true);

      childNodeName = "Preference Classname";
      ccwPreferenceClassName = getConfigStringValue(paramConfig, childNodeName,
            "com.aldavio.ccw.gui.data.prefs.DefaultCreateWavePreferences", true);

      childNodeName = "Cross Rate Provider Classname";
      crossRateProviderClassName = getConfigStringValue(paramConfig, childNodeName, "", true);

      childNodeName = "Use Grid Bag Layout";
      useGridBagLayout = getConfigBooleanValue(paramConfig, childNodeName, Boolean.TRUE);

      // To check for new destination groups other than the specified in config
      // params dialog.
      reloadDestGroupsSequenceList();

      childNodeName = "Suppress Price Validation for linked Symbols?";
      suppressPriceValidation = getConfigBooleanValue(paramConfig, childNodeName, false);

      childNodeName = "Title of the Preview Screen";
      customPreviewTitle = getConfigStringValue(paramConfig, childNodeName, "");

      childNodeName = "BSS Columns to be added in Preview";
      // May be null when the node is absent. getPreviewColumns then returns null.
      previewColumnList = getConfigListValue(paramConfig, childNodeName);

      childNodeName = "Show Preview On Execute Button click for linked Symbols?";
      showPreviewOnExecute = getConfigBooleanValue(paramConfig, childNodeName, false);

      childNodeName = "Sort By Column";
      previewPanelSortingColumn = getConfigStringValue(paramConfig, childNodeName, "Symbol");

      childNodeName = "Aggregate Common Orders In Preview";
      aggregateCommonOrders = getConfigBooleanValue(paramConfig, childNodeName, true);

      childNodeName = "Create Wave Executor Classname";
      // Held in a local so the old field value can be passed to the change event before it is
      // overwritten.
      String ccwExecutorClassName = (getConfigStringValue(paramConfig, childNodeName,
            CreateWaveConfigParamsConfigDescriptor.DEFAULT_CCW_EXECUTOR_CLASSNAME, true));
      // The event is fired on a pool thread. PropertyChangeSupport drops it when old and new are
      // equal and non-null, so listeners hear of real changes only.
      firePropertyChange("ccwExecutorClassname", this.ccwExecutorClassName, ccwExecutorClassName);
      this.ccwExecutorClassName = ccwExecutorClassName;

      childNodeName = "Level 1 Data Columns";
      level1DataColumnList = getConfigListValue(paramConfig, childNodeName);

      childNodeName = "Destination groups which allows ONLY Limit Orders";
      // Null is replaced with an empty list so updateDestinationsWithOrdTypeRestriction can always
      // iterate it.
      destGrpsWithOrdTypeRestriction = getConfigListValue(paramConfig, childNodeName);
      if (destGrpsWithOrdTypeRestriction == null) {
         destGrpsWithOrdTypeRestriction = new ArrayList<String>();
      }

      // The listeners are notified before the three settings below are assigned. A listener
      // running at once on its pool thread may still read their previous values.
      updateCreateWaveConfigChangeListeners();

      childNodeName = "CCW Fat Finger Check";
      ccwFatFingerCheck = getConfigStringValue(paramConfig, childNodeName, "OFF");

      childNodeName = "Display mode of mifid components";
      ccwMifidComponentLayout = getConfigStringValue(paramConfig, childNodeName, "Inline");

      childNodeName = "Broker Executor Type";
      brokerExecutorType = getConfigStringValue(paramConfig, childNodeName, "Default");

   }

   /**
    * Load the CCW Custom User Defined Components XML File Name
    * 
    * @param paramConfig Parameter Configuration that holds the File Name
    */
   private void loadXmlCustomComponentFileName(Config paramConfig) {
      // Read only once per instance. Later config saves do not change the custom components
      // filename.
      if (customCompXmlFilename != null) {
         return;
      }
      String childNodeName = "Custom Components Filename";
      // Retrieve the filename from the configuration
      String fName = getConfigStringValue(paramConfig, childNodeName, "data/workspace/udf.xml", false);
      // if the filename obtained has a size greater than zero
      // then it is resolved against the root dir, otherwise an empty string
      customCompXmlFilename = (fName.length() > 0) ? FilenameUtils.concat(PropertyFile.getInstance().getRootDir(), fName) : "";

      log("Custom Component Xml Filename is : '" + customCompXmlFilename + "'");
   }

   /**
    * Load the CCW Custom User Defined Components File Name from DB (GlobalUdf.xml)
    * 
    * @param paramConfig Parameter Configuration that holds the File Name
    */
   private void loadXmlCustomComponentFileNameFromDB(Config paramConfig) {
      // Read only once per instance, together with its flag. Later saves of either setting have no
      // effect.
      if (customCompXmlFilenameFromDB != null) {
         return;
      }
      String childNodeName = "Load Custom Component File from Database";
      loadCCWFileNameFromDBFlag = getConfigBooleanValue(paramConfig, childNodeName, CreateWaveConfigParamsConfigDescriptor.DEFAULT_CUSTOM_COMP_LOADING_OPTION);
      log("loadCCWFileNameFromDBFlag is : '" + loadCCWFileNameFromDBFlag + "'");
      
      childNodeName = "Custom Components Filename from Database";
      // Retrieve the filename from the configuration
      String fName = getConfigStringValue(paramConfig, childNodeName, "GlobalUdf.xml", false);
      // The name is kept only when DB loading is enabled and the name is non-empty. Otherwise it
      // is "", which also stops this loader from running again.
      customCompXmlFilenameFromDB = (loadCCWFileNameFromDBFlag && StringUtils.isNotEmpty(fName)) ? fName : "";

      log("Custom Component Xml Filename from DB is : '" + customCompXmlFilenameFromDB + "'");
   }
   
   /**
    * The method is used to retrieve the mixed order type configurations from DB.
    * The following configurations include:
    *	- is mixed order type enabled
    *	- mixed order type display name
    * @param paramConfig
    */
   private void refreshMixedOrderTypeConfigurations(Config paramConfig) {
      String childNodeName = "Enable Mixed Order Type";
      Boolean newBooleanVal = getConfigBooleanValue(paramConfig, childNodeName, CreateWaveConfigParamsConfigDescriptor.DEFAULT_ENABLE_MIXED_ORDER_TYPE);
      childNodeName = "Display Name for Mixed Order Type";
      String newStrVal = getConfigStringValue(paramConfig, childNodeName, "MULTI");
      MixedOrderTypeConfiguration newVal =
            new MixedOrderTypeConfiguration(newBooleanVal.booleanValue(), newStrVal);
      // The first call compares against null, so it always fires, with a null old value.
      if (!newVal.equals(mixOrdTypeConf)) {
         log("New Mixed Order Type Configurations: " + newVal.toString());
         MixedOrderTypeConfiguration oldVal = mixOrdTypeConf;
         mixOrdTypeConf = newVal;
         // Listeners receive a copy, so changes they make cannot reach the stored configuration.
         firePropertyChange("MixedOrderTypeConfigurations", oldVal, newVal.copy());
      }
   }

   /**
    * Retrieves Custom Order Type Configuration Params From DB and update to
    * instance variable customOrderTypeConfiguration.
    * 
    * @param paramconConfig
    */
   private void refreshCustomOrderTypeConfigurations(Config paramconConfig) {
      try {
         /* Clear the Map to hold updated value from DB */
         customOrderTypeConfigurationMap.clear();

         if (paramconConfig == null) {
            return;
         }

         String tableName = "Custom Order Types";
         Config tableConfig = paramconConfig.getChild(tableName);
         if (tableConfig != null) {
            // Each table row arrives as a map from column name to cell value. The casts below
            // assume those column types.
            List<Map<String, Object>> tableEntries = TableEditorUtilities.getTableData((Config) tableConfig.getValue());
            if (CollectionUtils.isNotEmpty(tableEntries)) {
               for (Map<String, Object> custOrderTypeColumnNametoValueMap : tableEntries) {

                  CustomOrderTypeConfiguration custOrderTypeConf = new CustomOrderTypeConfiguration();

                  custOrderTypeConf.setOrderType((String) custOrderTypeColumnNametoValueMap.get("Order Type"));
                  custOrderTypeConf.setOrderTypeDisplayName((String) custOrderTypeColumnNametoValueMap.get("Display Name"));
                  custOrderTypeConf.setOrderTypeEnabled((Boolean) custOrderTypeColumnNametoValueMap.get("Enable"));

                  Config custOrderTypeConfigParams =
                        (Config) custOrderTypeColumnNametoValueMap.get("Configurable Params");
                  // A row without "Configurable Params" throws here. The catch below logs it, and
                  // rows after it are not loaded.
                  custOrderTypeConf.setConfigParamsList(TableEditorUtilities.getTableData(custOrderTypeConfigParams.getChildren()));

                  // Keyed by order type, so a later row with the same order type replaces an
                  // earlier one.
                  customOrderTypeConfigurationMap.put(custOrderTypeConf.getOrderType(), custOrderTypeConf);
               }
            }
         }
      } catch (Exception e) {
         Log.error(CLASS_NAME, "refreshCustomOrderTypeConfigurations",
               "Exception occured while refreshing custom order type config", e);
      }
   }

   /**
    * Returns current user's user id
    * 
    * @return the user id, or an empty string if unavailable
    */
   private static String getCurrentUser() {
      try {
         ZConnection connection = ZConnection.getInstance();
         if (connection == null) {
            Log.info(CLASS_NAME, "getCurrentUser", "connection is null");
            return "";
         }

         UserProfile profile = connection.getUserProfile();
         if (profile == null) {
            Log.info(CLASS_NAME, "getCurrentUser", "User profile is null");
            return "";
         }

         String userId = profile.getUserId();

         // Blank user ids are normalized to "", the same value used for every failure path above.
         return StringUtils.isNotBlank(userId) ? userId : "";
      } catch (Exception e) {
         Log.error(CLASS_NAME, "getCurrentUser", "Exception occured while getting current user", e);
         return "";
      }
   }

   /**
    * @param configDescriptionPath
    * @return Returns assigned configuration paths for given configuration
    *         description path
    * @throws Exception
    */
   private Set<ConfigPath> getAssignedConfigPaths(String configDescriptionPath) throws Exception {
      // Uses the user captured at class load, not the profile at call time.
      return configManager.getAssignedConfigPaths(CURRENT_USER, configDescriptionPath);
   }

   /**
    * @param config
    * @return string value of the config and trims the value if it is a string
    */
   private String getConfigStringValue(Config config) {
      return getConfigStringValue(config, true);
   }

   /**
    * 
    * @param config
    * @param trim flag that indicates whether to trim the value
    * @return string value from the config object
    */
   private String getConfigStringValue(Config config, boolean trim) {
      String result = "";
      if (config != null) {
         result = config.getStringValue();
         // Only non-blank values are trimmed. A blank value such as "  " is returned unchanged,
         // and a null config gives "".
         if (trim && StringUtils.isNotBlank(result)) {
            result = result.trim();
         }
      }
      return result;
   }

   /**
    * @param config
    * @return the object using config.getValue
    */
   private Object getConfigValue(Config config) {
      if (config != null) {
         return config.getValue();
      }
      return null;
   }

   /**
    * Config Listener will call this method, whenever there is any change is
    * made to DestinationGrouping configuration entries. Load the Destination
    * Groups details (Group and Destinations), which can be used in Both Create
    * Wave Config Section and Main Panel Combobox. Trying to Populate
    * destGroupsSequenceList with exact Destination Group Sequence for the
    * Routing Combobox.
    */
   @SuppressWarnings("unchecked")
   private synchronized void refreshDestGroupsConfig() {
      String METHOD_NAME = "refreshDestGroupsConfig";
      Set<Config> destinationConfigGroups = null;
      try {
         // If loading fails, the set stays null and the map below is cleared with nothing to
         // refill it, so no groups are known.
         destinationConfigGroups = (Set<Config>) configManager.loadConfigs("/DestinationGrouping/Group");
      } catch (Exception e1) {
         Log.error(CLASS_NAME, METHOD_NAME, e1);
      }
      Config config;
      Log.debug(CLASS_NAME, METHOD_NAME, "destinationConfigGroups**" + destinationConfigGroups + "**");
      // The map is cleared in place. The unmodifiable view from getDestGroupsMap shows it empty
      // until refilled.
      destGroupsMap.clear();
      List<String> showByDefaultGroupsList = new ArrayList<String>();
      if (CollectionUtils.isNotEmpty(destinationConfigGroups)) {
         Log.debug(CLASS_NAME, METHOD_NAME, "destinationConfigGroups**" + destGroupsMap + "**");

         for (Iterator<Config> iterator = destinationConfigGroups.iterator(); iterator.hasNext(); ) {

            config = iterator.next();
            // Ids are trimmed so the map keys match names from the routing sequence and the
            // restriction list.
            String name = trim(config.getId());
            List<String> value = (List<String>) getConfigValue(config.getChild("Destinations"));

            // Groups with no destinations are left out of the map. They are therefore also dropped
            // from the sequence list unless they are one of the default groups.
            if (CollectionUtils.isNotEmpty(value)) {
               destGroupsMap.put(name, value);
               Config showGroupByDefaultConfig = config.getChild("Display this automatically in the Routing Dropdown?");
               // A group without the display flag node uses the descriptor default.
               Boolean showGroupByDefault =
                     (showGroupByDefaultConfig != null ? showGroupByDefaultConfig.getBooleanValue()
                           : DestinationGroupConfigDescriptor.DEFAULT_DEST_GROUPING_GROUP_SHOW_FLAG.booleanValue());
               if (showGroupByDefault) {
                  showByDefaultGroupsList.add(name);
               }
            } else {
               Log.info(CLASS_NAME, METHOD_NAME, "No destinations found for Group " + name);
            }
         }
         Log.debug(CLASS_NAME, METHOD_NAME, "destinationConfigGroups**" + destGroupsMap + "**");
      }

      // Get the Sequence of the Destination Routing Groups
      List<String> routingGroupsSequence = null;
      try {
         Set<ConfigPath> assignedConfigPaths = getAssignedConfigPaths("/DestinationGrouping/Routing");
         if (CollectionUtils.isNotEmpty(assignedConfigPaths)) {
            // Only the first assigned path is used. Which one that is follows the iteration order
            // of the returned set.
            ConfigPath routingConfigPath = assignedConfigPaths.iterator().next();
            Config routingConfig = configManager.loadConfig(routingConfigPath);
            routingGroupsSequence = (List<String>) getConfigValue(routingConfig.getChild("Groups"));
         } else {
            // if no specific destination group sequence config has been
            // assigned, check if the default
            // group sequence config has been saved.
            Config defaultGroupSequenceConfig = configManager.loadConfig(new ConfigPath("/DestinationGrouping/Routing",
                  DEST_GROUPING_ROUTING_DEFAULT_INSTANCE_NAME));
            if (defaultGroupSequenceConfig != null) {
               routingGroupsSequence = (List<String>) getConfigValue(defaultGroupSequenceConfig.getChild("Groups"));
            } else {
               // Used only when neither an assigned nor a saved default sequence exists. It is the
               // live default list, not a copy.
               routingGroupsSequence = getDefaultDestinationGroups();
            }
         }
      } catch (Exception e) {
         Log.error(CLASS_NAME, METHOD_NAME, e);
      }
      // check for non-null, non-empty
      if (CollectionUtils.isNotEmpty(routingGroupsSequence)) {
         // reloading logic to handle case when DG Name is changed
         destGroupsSequenceList.clear();
         destGroupsSequenceListOriginal.clear();
         for (String group : routingGroupsSequence) {
            // The original keeps the raw stored names so later display-name changes can be applied
            // again by reloadDestGroupsSequenceList.
            destGroupsSequenceListOriginal.add(group);
            String groupDisplayName = getDefaultGroupCurrentName(group);
            // A name is kept once, and only if it is a default group or a group with destinations.
            // For example, stored "ALL" with the ALL display name set to "Everything" adds
            // "Everything".
            if (!destGroupsSequenceList.contains(groupDisplayName)
                  && (getDefaultDestinationGroups().contains(groupDisplayName) || destGroupsMap.containsKey(groupDisplayName))) {
               destGroupsSequenceList.add(groupDisplayName);
            } else {
               Log.debug(CLASS_NAME, METHOD_NAME, groupDisplayName + "already present or no destinations added to this group");
            }
         }
         Log.debug(CLASS_NAME, METHOD_NAME, "destGroupsSequenceList**" + destGroupsSequenceList + "**");
      }

      // Check for each of the keys in destGroupsMap, if it's present in
      // destGroupsSequenceList or not. If not, and it is shown by default,
      // then add to destGroupsSequenceList
      for (String groupName : destGroupsMap.keySet()) {
         if (!destGroupsSequenceList.contains(groupName) && showByDefaultGroupsList.contains(groupName)) {
            destGroupsSequenceList.add(groupName);
            destGroupsSequenceListOriginal.add(groupName);
         }
      }

      Log.debug(CLASS_NAME, METHOD_NAME, "destGroupsSequenceList**" + destGroupsSequenceList + "**");

      updateCreateWaveConfigChangeListeners();

      // Update the locally stored list of "restricted" destinations
      updateDestinationsWithOrdTypeRestriction();
   }

   /**
    * This methods updates the local collection of destinations with Order Type
    * Restrictions
    */
   private void updateDestinationsWithOrdTypeRestriction() {
      // Update the locally stored list of "restricted" destinations
      destinationsWithOrdTypeRestriction.clear();
      List<String> destinations;
      // Group names are matched against the trimmed map keys. A restricted group with no
      // destinations adds nothing.
      for (String destGrp : destGrpsWithOrdTypeRestriction) {
         destinations = getDestGroupsMap().get(destGrp);
         if (CollectionUtils.isNotEmpty(destinations)) {
            destinationsWithOrdTypeRestriction.addAll(destinations);
         }
      }
   }

   /**
    * Util method to handle Display Name Changes for Destination Group, if any
    * retrieved from customization.
    */
   private synchronized void reloadDestGroupsSequenceList() {
      // The copy is taken because the display list is cleared and rebuilt below, while the
      // original list must stay intact.
      List<String> currentList = new ArrayList<String>(destGroupsSequenceListOriginal);

      destGroupsSequenceList.clear();
      for (String group : currentList) {
         String groupDisplayName = getDefaultGroupCurrentName(group);
         // Same inclusion rule as refreshDestGroupsConfig: no duplicates, and only default groups
         // or groups with destinations.
         if (!destGroupsSequenceList.contains(groupDisplayName)
               && (getDefaultDestinationGroups().contains(groupDisplayName) || destGroupsMap.containsKey(groupDisplayName))) {
            destGroupsSequenceList.add(groupDisplayName);
         } else {
            Log.debug(CLASS_NAME, "reloadDestGroupsSequenceList", groupDisplayName
                  + "already present or no destinations added to this group");
         }
      }
      Log.debug(CLASS_NAME, "reloadDestGroupsSequenceList", "destGroupsSequenceList**" + destGroupsSequenceList + "**");
   }

   /**
    * On change event in ConfigManager, for Destination Grouping, the listener
    * is used to update for refreshing the Map and List containing the data.
    * 
    */
   private class DestinationsConfigListener extends ConfigListenerAdapter {
      /**
       * The listener implements no direct config access. This id is for serialization of the
       * adapter type only.
       */
      private static final long serialVersionUID = 6284866365105162286L;

      public void configAssigned(AssignConfigEvent assignEvent) {
         OneToManyMap<String, ConfigPath> userToConfigPathMap = assignEvent.getUserToConfigPathMap();
         processUserToConfigPathMap(userToConfigPathMap);
      }

      public void configDeleted(DeleteConfigEvent deleteEvent) {
         Set<ConfigPath> configPaths = deleteEvent.getConfigPaths();
         log(configPaths);
         for (ConfigPath path : configPaths) {
            String configKey = path.getConfigDescriptionPath();
            log(configKey);
            log("configId/instancename" + path.getInstanceName());
            processUpdate(configKey);
         }
      }

      public void configRenamed(RenameConfigEvent renameEvent) {
         ConfigPath oldPath = renameEvent.getOldPath();
         ConfigPath newPath = renameEvent.getNewPath();
         // Only renames that stay within the same description path trigger a refresh. All renames
         // are logged.
         if (Util.equals(oldPath.getConfigDescriptionPath(), newPath.getConfigDescriptionPath())) {
            if ("/DestinationGrouping/Group".equals(oldPath
                  .getConfigDescriptionPath())) {
               refreshDestGroupsConfig();
            } else if ("/DestinationGrouping/Routing".equals(oldPath
                  .getConfigDescriptionPath())) {
               refreshDestGroupsConfig();
            } else if ("/Order Execution/Custom Create Wave/ConfigParams"
                  .equals(oldPath.getConfigDescriptionPath())) {
               refreshConfigParams();
            }
         }
         log("rename " + oldPath.getConfigDescriptionPath() + oldPath.getInstanceName() + "->"
               + newPath.getConfigDescriptionPath() + newPath.getInstanceName());
      }

      public void configSaved(SaveConfigEvent saveEvent) {
         Set<Config> configs = saveEvent.getConfigs();
         for (Config config : configs) {
            String configKey = config.getKey();
            log("received config under " + configKey + " Id:" + config.getId());
            processUpdate(configKey);
         }

      }

      public void configUnassigned(UnassignConfigEvent unassignEvent) {
         OneToManyMap<String, ConfigPath> userToConfigPathMap = unassignEvent.getUserToConfigPathMap();
         processUserToConfigPathMap(userToConfigPathMap);
      }

      private void processUpdate(String configKey) {
         if ("/DestinationGrouping/Group".equals(configKey)) {
            refreshDestGroupsConfig();
         } else if ("/DestinationGrouping/Routing".equals(configKey)) {
            refreshDestGroupsConfig();
         } else if ("/Order Execution/Custom Create Wave/ConfigParams".equals(configKey)) {
            // Restricted destinations are recomputed here because the restricted group list may
            // have changed, even though the group map did not. The custom event listeners are then
            // reloaded with the refreshed class names.
            refreshConfigParams();
            updateDestinationsWithOrdTypeRestriction();
            CCWConfigManager.getInstance().reloadCCWEventListeners(customEventListenerClassNames, true);
         }
      }

      private void processUserToConfigPathMap(OneToManyMap<String, ConfigPath> userToConfigPathMap) {
         Set<String> users = userToConfigPathMap.keySet();
         log(users);
         // Assignment changes for other users are ignored. Only routing sequence paths trigger a
         // refresh.
         if (users.contains(CURRENT_USER)) {
            Set<ConfigPath> configPaths = userToConfigPathMap.get(CURRENT_USER);
            log(configPaths);
            for (ConfigPath path : configPaths) {
               String configKey = path.getConfigDescriptionPath();
               log(configKey);
               if ("/DestinationGrouping/Routing".equals(configKey)) {
                  refreshDestGroupsConfig();
               }
            }
         }
      }
   }

   /**
    * The method retrieves the broker algorithm details (display name and id).
    * It is to be noted that the this method should not be called in a loop, as
    * on every call to this method, all provider configurations are looked up
    * again.
    * 
    * @param isDisplayName
    * @return
    */
   private synchronized List<String> getBrokerAlgorithmDetails(boolean isDisplayName) {
      List<String> brokers = new ArrayList<String>();

      // Every provider is looked up on each call. Unknown or inactive providers are skipped.
      Set<String> brokerFIXATDLFiles = FixAtdlRepository.getInstance().getAllProviderNames();
      for (String atdlFile : brokerFIXATDLFiles) {
         FixAtdlConfig bDetail = brokerAtdlConfigManager.getConfigForBrokerXML(atdlFile);

         if (bDetail != null && bDetail.isActive()) {
            if (isDisplayName) {
               brokers.add(DestinationUtil.getBrokerAlgorithmDisplay(bDetail.getBrokerID()));
            } else {
               brokers.add(bDetail.getBrokerID());
            }
         }
      }

      return brokers;
   }

   /**
    * @return The broker algorithm ids
    */
   public List<String> getBrokerAlgorithmNames() {
      return getBrokerAlgorithmDetails(false);
   }

   /**
    * @return The broker algorithm display names
    */
   public List<String> getBrokerAlgorithmDisplayNames() {
      return getBrokerAlgorithmDetails(true);
   }

   /**
    * @return Returns Map object Destination Groups
    */
   public synchronized Map<String, List<String>> getDestGroupsMap() {
      // This is a read-only view of the live map, not a snapshot. Later refreshes show through it.
      return Collections.unmodifiableMap(destGroupsMap);
   }

   /**
    * @return Returns List object of Destination Groups
    */
   public synchronized List<String> getDestGroupsSequenceList() {
      // This is a read-only live view. Its contents change whenever the sequence is rebuilt.
      return Collections.unmodifiableList(destGroupsSequenceList);
   }

   /**
    * Returns the Broker Details based on given Broker ID or XML File Name
    * 
    * @param nameOrXMLFileName
    * @return FixAtdlConfig instance
    */
   public FixAtdlConfig getBrokerDetail(String nameOrXMLFileName) {
      // The value is tried as a broker id first, then as an XML file name.
      FixAtdlConfig bDetail = brokerAtdlConfigManager.getConfigForBrokerID(nameOrXMLFileName);

      if (bDetail == null) {
         bDetail = brokerAtdlConfigManager.getConfigForBrokerXML(nameOrXMLFileName);

         if (bDetail == null) {
            Log.debug(CLASS_NAME, "getBrokerAlgorithmDestination",
                  "Unable to find the Broker Detail based on given nameOrXMLFileName " + nameOrXMLFileName);
         }
      }

      return bDetail;
   }

   /**
    * Returns the Destination value for the given nameOrXMLFileName
    * 
    * @param nameOrXMLFileName
    * @return destination value for Broker Algorithm
    */
   public String getBrokerAlgorithmDestination(String nameOrXMLFileName) {
      FixAtdlConfig bDetail = brokerAtdlConfigManager.getConfigForBrokerID(nameOrXMLFileName);
      // The result is "" when neither lookup finds a broker.
      String destination = "";

      if (bDetail == null) {
         bDetail = brokerAtdlConfigManager.getConfigForBrokerXML(nameOrXMLFileName);
         if (bDetail == null) {
            Log.debug(CLASS_NAME, "getBrokerAlgorithmDestination",
                  "Unable to find the Broker Detail based on given nameOrXMLFileName " + nameOrXMLFileName);
         } else {
            destination = bDetail.getDestination();
         }
      } else {
         destination = bDetail.getDestination();
      }

      return destination;
   }

   /**
    * Returns the Broker ID for the given FileName
    * 
    * @param fileName
    * @return null or broker (FileName) based on the fileName passed
    */
   public String getBrokerInstanceName(String fileName) {
      FixAtdlConfig bDetail = brokerAtdlConfigManager.getConfigForBrokerXML(fileName);

      // return the broker ID if the detail is present else return null
      if (bDetail != null) {
         return bDetail.getBrokerID();
      }

      return null;
   }

   public String getBrokerAlgoSuffix() {
      return brokerAlgoSuffix;
   }

   public String getAldavioAlgoSuffix() {
      return aldavioAlgoSuffix;
   }

   public String getPreviewScreenTitle() {
      return customPreviewTitle;
   }

   public List<String> getPreviewColumns() {
      return previewColumnList;
   }

   public boolean isSuppressPriceValidation() {
      return suppressPriceValidation;
   }

   public boolean isShowPreviewOnExecute() {
      return showPreviewOnExecute;
   }

   /**
    * Only this one flag is re-read. All other settings keep their values from the last full
    * refresh.
    */
   public void refreshShowPreviewOnExecute() {
      Config paramConfig = getConfigParamsConfig();
      showPreviewOnExecute = getConfigBooleanValue(paramConfig, "Show Preview On Execute Button click for linked Symbols?", false);
   }

   /**
    * Sets whether the preview screen will be displayed to user for linked
    * destination when the united Execute button is clicked.
    * 
    * @param previewOnExecute
    */
   public void setShowPreviewOnExecute(boolean previewOnExecute) {
      // Overrides the config value until the next full refresh or refreshShowPreviewOnExecute.
      this.showPreviewOnExecute = previewOnExecute;
   }

   public String getPreviewPanelSortingColumn() {
      return previewPanelSortingColumn;
   }

   public boolean isAggregateCommonOrders() {
      return aggregateCommonOrders;
   }

   /**
    * Method used to trim the string value
    * 
    * @param s
    * @return trimmed string if string is not blank else s is returned.
    */
   private String trim(String s) {
      // Null and blank strings are returned unchanged.
      if (StringUtils.isNotBlank(s)) {
         s = s.trim();
      }
      return s;
   }

   /**
    * Convenience Method to Log Information
    * 
    * @param o
    */
   private static void log(Object o) {
      // The argument must be non-null because toString is called on it.
      Log.info(CLASS_NAME, "log", o.toString());
   }

   /**
    * @return true if strategies are to be displayed as a separate dropdown, else false
    */
   public boolean isDisplayStrategiesAsSeparateDropDown() {
      // Unboxed here, so this throws if no params config has ever loaded.
      return displayStrategiesAsSeparateDropDown;
   }

   /**
    * @return the strategies sequence type
    */
   public FixAtdlConfigDescriptor.StrategiesSequenceType getStrategiesSequenceType() {
      return strategiesSequenceType;
   }

   /**
    * @return unmodifiable list of the sequence of the strategies
    */
   public List<String> getStrategiesCustomSequence() {
      // Must not be called before the first successful refresh, because the field is null until
      // then.
      return Collections.unmodifiableList(strategiesCustomSequence);
   }

   private synchronized List<String> getDefaultDestinationGroups() {
      // Returns the live synchronized list, not a copy. The next refresh clears and refills it.
      return defaultDestinationGroups;
   }

   public String getDestinationGroupALLDisplayName() {
      return destinationGroupALLDisplayName;
   }

   public String getDestinationGroupAldavioAlgosDisplayName() {
      return destinationGroupAldavioAlgosDisplayName;
   }

   public String getDestinationGroupBrokerAlgosDisplayName() {
      return destinationGroupBrokerAlgosDisplayName;
   }

   public String getDestinationGroupSpecificDisplayName() {
      return destinationGroupSpecificDisplayName;
   }

   public String getDestinationGroupUserDestDisplayName() {
      return destinationGroupUserDestDisplayName;
   }

   public String getIndexBasketSideUdfName() {
      return indexBasketSideUdfName;
   }

   public List<String> getLevel1DataColumns() {
      // A null list is never returned. A fresh empty list is given instead.
      if (level1DataColumnList != null) {
         return level1DataColumnList;
      } else {
         return new ArrayList<String>();
      }
   }

   /**
    * @return the destGrpsWithOrdTypeRestriction
    */
   public List<String> getDestGrpsWithOrdTypeRestriction() {
      return Collections.unmodifiableList(destGrpsWithOrdTypeRestriction);
   }

   /**
    * @return the destinationsWithOrdTypeRestriction
    */
   public Set<String> getDestinationsWithOrdTypeRestriction() {
      return Collections.unmodifiableSet(destinationsWithOrdTypeRestriction);
   }

   public boolean isIndexBasketSideSupported() {
      // A name that is only whitespace counts as unsupported.
      return ((indexBasketSideUdfName != null) && (!StringUtils.isEmpty(indexBasketSideUdfName.trim())));
   }

   public boolean getIndexBasketShowAllSides() {
      return indexBasketShowAllSides;
   }

   public boolean isDisplayOpenPanelForIndexBasket() {
      return displayOpenPanelForIndexBasket;
   }

   public boolean canApplyFilterOnBlotters() {
      return filterBlotter;
   }

   public boolean isGridBayLayoutEnabled() {
      return useGridBagLayout;
   }

   public String getBasketFilterAlgo() {
      // Null becomes "", so callers never get null.
      return ((StringUtils.isEmpty(menuBasketFilterAlgoName)) ? "" : menuBasketFilterAlgoName);
   }

   public String getIndexBasketFilterAlgo() {
      return ((StringUtils.isEmpty(menuIndexBasketFilterAlgoName)) ? "" : menuIndexBasketFilterAlgoName);
   }

   public String getBSSFilterAlgo() {
      return ((StringUtils.isEmpty(menuBSSFilterAlgoName)) ? "" : menuBSSFilterAlgoName);
   }

   public String getIndexBSSFilterAlgo() {
      return ((StringUtils.isEmpty(menuIndexBSSFilterAlgoName)) ? "" : menuIndexBSSFilterAlgoName);
   }

   public String getMixedOrderTypeDisplayName() {
      // mixOrdTypeConf is set only by a refresh that found a params config. Before that, this call
      // fails.
      return mixOrdTypeConf.getMixedOrderTypeDisplayName();
   }

   public boolean isMixedOrderTypeEnabled() {
      return mixOrdTypeConf.isMixedOrderTypeEnabled();
   }

   /**
    * Returns if Default Order Type based on Inbound Ticket(s) Flag is True or False
    * @return
    */
   public Boolean isDefaultOrderTypeBasedOnInboundTicket() {
      return defaultOrderTypeBasedOnInboundTicket;
   }

   /**
    * Returns if Default TIF based on Inbound Ticket(s) Flag is True or False
    * @return
    */
   public Boolean isDefaultTIFBasedOnInboundTicket() {
      return defaultTIFBasedOnInboundTicket;
   }

   /**
    * Returns if Prompt User when routing via Mixed Order Type selection with Order Type different from Inbound Order(s)?
    * @return
    */
   public Boolean isDisplayConfirmWhenOrdTypeChangeForMixedOrders() {
      return displayConfirmWhenOrdTypeChangeForMixedOrders;
   }

   public MixedOrderTypeConfiguration getMixedOrderTypeConfiguration() {
      // A copy is returned so callers cannot change the stored configuration.
      return mixOrdTypeConf.copy();
   }

   /**
    * @return CCW Custom User Defined Components XML File Name
    */
   public String getCustomComponentXmlFilename() {
      return customCompXmlFilename;
   }

   /**
    * @return the loadCCWFileNameFromDBFlag
    */
   public boolean isLoadCustomComponentFilenameFromDB() {
      return loadCCWFileNameFromDBFlag;
   }

   /**
    * @return CCW Custom User Defined Components File Name from DB
    */
   public String getCustomComponentXmlFilenameFromDB() {
      return customCompXmlFilenameFromDB;
   }

   /**
    * @return isFractionalPricingEnabled flag
    */
   public boolean isFractionalPricingEnabled() {
      return isFractionalPricingEnabled;
   }

   /**
    * @return CCW Preference Classname
    */
   public String getPreferenceClassName() {
      return ccwPreferenceClassName;
   }

   /**
    * @return Create Wave Executor Classname
    */
   public String getCreateWaveExecutorClassName() {
      return ccwExecutorClassName;
   }

   /**
    * @return Cross Rate Provider Classname
    */
   public String getCrossRateProviderClassName() {
      return crossRateProviderClassName;
   }

   /**
    * The method returns the current name value for the default group name
    * provided using the value from config params
    * 
    * @param defaultName
    * @return defaultName if not found in the default group otherwise the
    *         current name of the default group
    */
   private String getDefaultGroupCurrentName(String defaultName) {
      // Matching is case-insensitive. For example, "all" resolves to the current ALL display name.
      // Blank input gives "", and unknown names pass through unchanged.
      String result = defaultName;
      if (StringUtils.isNotBlank(defaultName)) {
         if ("ALL"
               .equalsIgnoreCase(defaultName)) {
            result = getDestinationGroupALLDisplayName();
         } else if ("Aldavio Algorithms"
               .equalsIgnoreCase(defaultName)) {
            result = getDestinationGroupAldavioAlgosDisplayName();
         } else if ("Broker Algorithms"
               .equalsIgnoreCase(defaultName)) {
            result = getDestinationGroupBrokerAlgosDisplayName();
         } else if ("Specific".equalsIgnoreCase(defaultName)) {
            result = getDestinationGroupSpecificDisplayName();
         } else if ("UserDest".equalsIgnoreCase(defaultName)) {
            result = getDestinationGroupUserDestDisplayName();
         }
      } else {
         result = "";
      }
      return result;
   }

   private void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
      // Events are fired on the cached pool, so listeners are called off the caller's thread. Two
      // events fired close together may arrive in either order.
      listenersExecutorService.submit(new Runnable() {
         public void run() {
            propChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
         }
      });
   }

   public boolean isCopyPriceTypeBuyToSell() {
      return copyPriceTypeBuyToSell;
   }

   public boolean isCopyPriceDeltaValuesBuyToSell() {
      return copyPriceDeltaValuesBuyToSell;
   }

   /**
    * Returns the Symbol Filter Class Name
    * 
    * @return
    */
   public String getSymbolFilterClassName() {
      return symbolFilterClassName;
   }

   /**
    * Returns the Destination Filter Class Name
    * 
    * @return
    */
   public String getDestinationFilterClassName() {
      return destinationFilterClassName;
   }

   /**
    * Returns the CCW Event Listeners Class Names
    * 
    * @return
    */
   public List<String> getCustomEventListenerClassNames() {
      return customEventListenerClassNames;
   }

   public Map<String, CustomOrderTypeConfiguration> getCustomOrderTypeConfiguration() {
      // Returns the live synchronized map. It is cleared and refilled on each params refresh.
      return customOrderTypeConfigurationMap;
   }

   public CustomOrderTypeConfiguration getCustomOrderTypeConfiguration(String orderType) {
      return customOrderTypeConfigurationMap.get(orderType);
   }

   /**
    * Returns Fat Finger Check Value, Default Value is OFF
    * 
    * @return the ccwFatFingerCheck
    */
   public String getCcwFatFingerCheck() {
      return ccwFatFingerCheck;
   }

   public String getCcwMifidComponentLayout() {
      return ccwMifidComponentLayout;
   }

   public String getBrokerExecutorType() {
      return brokerExecutorType;
   }
}
