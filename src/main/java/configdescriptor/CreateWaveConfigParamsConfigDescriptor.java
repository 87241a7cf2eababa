/*
 * Describes and migrates one global configuration tree, stored under
 * DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY, that holds the create wave dialog's settings:
 * destination group names, algo suffixes, order type and filtering switches, preview options,
 * pluggable class names and a custom order type table. getConfigDescriptions returns a single root
 * description built by getConfigParamsConfigDescriptor, which attaches child descriptions, value
 * providers, validators and default values in sequence. isMigrationDone and getMigratedConfigList
 * together move settings from an older single-instance entry with id "ConfigParams" into a node
 * with id "GLOBAL" and remove the old entry. DuplicateConfigParamsValueValidator is shared by
 * sibling keys and reads their values through the validated config's parent. The custom order type
 * default is built from the CustomOrderType enum and turned into nested Config rows by
 * getTableConfig.
 */
package configdescriptor;

import com.brirador.ccw.generic.util.DefaultCCWSymbolHandler;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.ccw.eventmanager.DefaultCCWEventListener;
import com.aldavio.ccw.exec.AbstractCreateWaveExecutor;
import com.aldavio.ccw.exec.DefaultCreateWaveExecutor;
import com.aldavio.ccw.gui.CoreCCWPanelsWorker;
import com.aldavio.ccw.gui.CustomPreviewPanel;
import com.aldavio.ccw.gui.util.BssColumnData;
import com.aldavio.ccw.gui.util.ICrossRateProvider;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.ccw.util.QuoteConstants;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptionFactory;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.MigrateableConfigDescriptor;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.utils.IsAssignableFromUtils;
import com.aldavio.utils.symbol.DefaultSymbolHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class CreateWaveConfigParamsConfigDescriptor implements MigrateableConfigDescriptor {

    private static final long serialVersionUID = 1L;

    /**
     * Root key of the whole description tree; migration also loads configs and deletes the old
     * entry under this same key, so changing it detaches existing stored settings.
     */
    public static final String DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY = "/Order Execution/Custom Create Wave/ConfigParams";

    /**
     * Keys of the five destination group display-name settings; addDestinationGroups registers all
     * five and ties them to one duplicate-name validator.
     */
    public static final String DEST_GROUP_ALL_DISPLAYNAME_CONFIG_KEY = "Display Name for ALL Destination Group";

    public static final String DEST_GROUP_PW_ALGOS_DISPLAYNAME_CONFIG_KEY = "Display Name for Aldavio Algorithms Destination Group";

    public static final String DEST_GROUP_BROKER_ALGOS_DISPLAYNAME_CONFIG_KEY = "Display Name for Broker Algorithms Destination Group";

    public static final String DEST_GROUP_SPECIFIC_DISPLAYNAME_CONFIG_KEY = "Display Name for Specific Destination Group";

    public static final String DEST_GROUP_USERDEST_DISPLAYNAME_CONFIG_KEY = "Display Name for UserDest Destination Group";

    /**
     * Key of the first algo suffix; this setting and the broker suffix share a validator that
     * rejects blank values and rejects the two being equal.
     */
    public static final String DEST_GROUPING_CONFIG_PARAMS_PW_ALGO_SUFFIX_CONFIG_KEY = "Aldavio Algo Suffix";

    public static final String DEST_GROUPING_CONFIG_PARAMS_BROKER_ALGO_SUFFIX_CONFIG_KEY = "Broker Algo Suffix";

    /**
     * Key of the Boolean that decides whether strategies get their own dropdown; its default is
     * DEFAULT_STRATEGIES_DROPDOWN, which is false.
     */
    public static final String DEST_GROUPING_CONFIG_PARAMS_STRATEGIES_DROPDOWN_CONFIG_KEY = "Display Strategies as a separate dropdown (Routing Section)?";

    /**
     * These three Boolean keys are registered as not required, with defaults false, false and true
     * respectively.
     */
    public static final String DEFAULT_ORDER_TYPE_FROM_INBOUND_TICKET_CONFIG_KEY = "Default Order Type based on Inbound Ticket(s)?";

    public static final String DEFAULT_TIF_FROM_INBOUND_TICKET_CONFIG_KEY = "Default TIF based on Inbound Ticket(s)?";

    public static final String CONFIRM_WHEN_ORDTYPE_CHANGE_FOR_MIXED_ORDERS_CONFIG_KEY = "Prompt User when routing via Mixed Order Type selection with Order Type different from Inbound Order(s)?";
    
    /**
     * Key of the Index Basket side UDF name; its default is INDEXBASKET_SIDE_UDF_DEFAULT_NAME.
     */
    public static final String INDEXBASKET_SIDE_UDF_NAME_KEY = "Index Basket side UDF";

    public static final String INDEXBASKET_SHOW_ALL_SIDES_KEY = "Show all sides when indexes with multiple sides selected";
    
    /**
     * The two copy-from-Buy-to-Sell switches both default to false.
     */
    public static final String COPY_PRICETYPE_BUY_TO_SELL_KEY = "Copy Buy price type into Sell";

    public static final String COPY_PRICEDELTAVALUES_BUY_TO_SELL_KEY = "Copy Buy price delta values into Sell";
    
    public static final int DEFAULT_CACHE_POOL_SIZE = 25;

    public static final Boolean DEFAULT_STRATEGIES_DROPDOWN = Boolean.FALSE;

    /**
     * Default suffix values; they must differ, because the shared suffix validator compares the
     * two settings for equality.
     */
    public static final String ALDAVIO_ALGO_SUFFIX_CONFIG_DEFAULT_VALUE = "(Aldavio Algo)";

    public static final String BROKER_ALGO_SUFFIX_CONFIG_DEFAULT_VALUE = "(Broker Algo)";

    /**
     * Default display names for the five destination groups, passed as defaultValue by
     * addDestinationGroups; the five defaults are distinct, so the duplicate-name validator
     * accepts an untouched configuration.
     */
    public static final String ALL_ROUTING_OPTION = "ALL";

    public static final String BROKER_ALGOS_ROUTING_OPTION = "Broker Algorithms";

    public static final String ALDAVIO_ALGOS_ROUTING_OPTION = "Aldavio Algorithms";

    public static final String SPECIFIC_ROUTING_OPTION = "Specific";

    public static final String USERDEST_ROUTING_OPTION = "UserDest";

    public static final String INDEXBASKET_SIDE_UDF_DEFAULT_NAME = "";
    
    public static final boolean DEFAULT_INDEXBASKET_SHOW_ALL_SIDES = true;

    public static final boolean DEFAULT_COPY_PRICETYPE_BUY_TO_SELL = false;

    public static final boolean DEFAULT_COPY_PRICEDELTAVALUES_BUY_TO_SELL = false;

    /**
     * Mixed order type settings; both are registered as required, enabled by default with display
     * name "MULTI".
     */
    public static final String MIXED_ORD_TYPE_NAME_KEY = "Display Name for Mixed Order Type";

    public static final String ENABLE_MIXED_ORDER_TYPE_KEY = "Enable Mixed Order Type";

    public static final String DEFAULT_MIXED_ORD_TYPE_NAME = "MULTI";

    public static final Boolean DEFAULT_ENABLE_MIXED_ORDER_TYPE = Boolean.TRUE;

    /**
     * Custom component file settings: CUSTOM_COMP_LOADING_OPTION chooses which of the two filename
     * settings applies, through the dependency map built in getConfigParamsConfigDescriptor.
     */
    public static final String CUSTOM_COMP_FILENAME = "Custom Components Filename";

    /**
     * Default file path, described to users as either relative to the root directory or absolute.
     */
    public static final String DEFAULT_CUSTOM_COMP_FILENAME = "data/workspace/udf.xml";

    public static final String CUSTOM_COMP_LOADING_OPTION = "Load Custom Component File from Database";
    
    /**
     * Boolean.FALSE is auto-unboxed into this primitive constant, so the file-path setting is the
     * default choice.
     */
    public static final boolean DEFAULT_CUSTOM_COMP_LOADING_OPTION = Boolean.FALSE;
    
    public static final String CUSTOM_COMP_FILENAME_DB = "Custom Components Filename from Database";
    
    public static final String DEFAULT_CUSTOM_COMP_FILENAME_DB = "GlobalUdf.xml";
    
    public static final String DISPLAY_OPENPANEL_FOR_INDEXBASKET_KEY = "Display Open Panel for Index Basket";

    public static final Boolean DEFAULT_DISPLAY_OPENPANEL_FOR_INDEXBASKET = Boolean.FALSE;

    /**
     * Category that groups the filtering switch and the four filter algorithm names.
     */
    public static final String CATEGORY_FILTERING = "Parameters For Filtering Blotters";

    /**** START OF FILTER PARAMETERS ****/
    public static final String FILTERING_BSS_INDEXBSS_AND_OUTBOUNDTIKCET_KEY =  "Enable Filtering on BSS, IndexBSS and Outbound Ticket Blotters";

    /**
     * Filtering is off by default; the switch is registered as required.
     */
    public static final Boolean DEFAULT_FILTERING = Boolean.FALSE;

    // Filter parameters for Basket Detail and Outbound Ticket Blotter from Tradeable Basket
    public static final String BASKET_FILTER_ALGO_KEY = "Tradeable Basket Algo For Filtering";

    /**
     * Default algorithm names for the Basket, BSS, Index Basket and Index BSS filters; each is the
     * default of the matching *_FILTER_ALGO_KEY setting.
     */
    public static final String DEFAULT_BASKET_FILTERING_ALGO = "FiltBskOutAndBss";

    // Filter parameters for Outbound Ticket Blotter from Tradeable BSS
    public static final String BSS_FILTER_ALGO_KEY =  "Tradeable Basket Detail Algo For Filtering";

    public static final String DEFAULT_BSS_FILTER_ALGO = "FiltBsdOut";

    // Filter parameters for IndexBSS and Outbound Ticket Blotter from Index Basket
    public static final String INDEXBASKET_FILTER_ALGO_KEY = "Index Basket Algo For Filtering";

    public static final String DEFAULT_INDEXBASKET_FILTER_ALGO = "FiltIndxBskOutAndIndxBskDtl";

    // Filter parameter for Outbound Ticket Blotter from IndexBSS
    public static final String INDEXBSS_FILTER_ALGO_KEY = "Index Basket Detail Algo For Filtering";

    public static final String DEFAULT_INDEXBSS_FILTER_ALGO = "FiltIndxBsdOut";
    
    /*** END OF FILTER PARAMETERS ***/

    public static final String ENABLE_FRACTIONAL_PRICING_KEY = "Enable Fractional Pricing";

    /**
     * Category that groups the preference classname settings.
     */
    public static final String CATEGORY_PREFERENCE = "System Preferences";

    public static final String CCW_SYMBOL_HANDLER = "CCW Symbol Handler Classname";

    /**
     * Derived from the class object, so it follows the class if it is renamed or moved.
     */
    public static final String CCW_SYMBOL_HANDLER_CLASSNAME = DefaultCCWSymbolHandler.class.getName();

    public static final String CCW_PREFERENCES_CLASSNAME_KEY = "Preference Classname";

    /**
     * Given as a literal string rather than a class reference, so a rename of that class does not
     * update this default.
     */
    public static final String DEFAULT_CCW_PREFERENCES_CLASSNAME = "com.aldavio.ccw.gui.data.prefs.DefaultCreateWavePreferences";
    
    public static final String GRID_BAG_LAYOUT_KEY = "Use Grid Bag Layout";

    public static final String CCW_EXECUTOR_CLASSNAME_KEY = "Create Wave Executor Classname";

    /**
     * Default executor classname, taken from the class object like the symbol handler default.
     */
    public static final String DEFAULT_CCW_EXECUTOR_CLASSNAME = DefaultCreateWaveExecutor.class.getName();
    
    /**
     * Cross rate provider has no default and is registered as not required.
     */
    public static final String CROSS_RATE_PROVIDER_CLASSNAME_KEY = "Cross Rate Provider Classname";
    
    public static final String SYMBOL_FILTER_CLASSNAME_KEY = "Symbol Filter Classname";
    
    /**
     * The symbol filter, selector and validator settings all default to the same
     * DefaultSymbolHandler class name.
     */
    public static final String DEFAULT_SYMBOL_FILTER_CLASSNAME = DefaultSymbolHandler.class.getName();
    
    /**
     * Destination filter has no default value; its description is built with null as the default.
     */
    public static final String DESTINATION_FILTER_CLASSNAME_KEY = "Destination Filter Classname";
    
    public static final String SYMBOL_SELECTOR_CLASSNAME_KEY = "Symbol Selector Classname";
    
    public static final String DEFAULT_SYMBOL_SELECTOR_CLASSNAME = DefaultSymbolHandler.class.getName();
    
    public static final String SYMBOL_VALIDATOR_CLASSNAME_KEY = "Symbol Validator Classname";

    public static final String DEFAULT_SYMBOL_VALIDATOR_CLASSNAME = DefaultSymbolHandler.class.getName();

    /**
     * Fixed message that the destination group validator returns in place of its generated "X and
     * Y must be different." text.
     */
    private static final String ERROR_MSG_FOR_DUPLICATE_DEST_GROUP_NAME = "Display Name for Destination Groups must be different";
    
    public static final String CUSTOM_EVENT_LISTENERS_KEY = "Custom Event Listener Classnames";
    
    /**
     * Key of the custom order type table built by addCustomOrderTypeCD.
     */
    public static final String CUSTOM_ORDER_TYPE_KEY = "Custom Order Types";
    
    /**** END OF PREFERENCES ****/

    public static final String CATEGORY_PREVIEW = "Preview";

    /**
     * Preview settings, all in CATEGORY_PREVIEW except where a null category is passed.
     */
    public static final String SUPPRESS_PRICE_VALIDATION = "Suppress Price Validation for linked Symbols?";

    public static final String SHOW_PREVIEW_ON_EXECUTE = "Show Preview On Execute Button click for linked Symbols?";

    public static final String PREVIEW_COLUMNS = "BSS Columns to be added in Preview";
    
    public static final String PREVIEW_SCREEN_TITLE = "Title of the Preview Screen";

    /**
     * Refers to the array owned by CustomPreviewPanel; getDefaultColumnNames copies it into a new
     * list before use, so changes to a returned list do not reach the array.
     */
    public static final String[] DEFAULT_PREVIEW_COLUMNS = CustomPreviewPanel.COL_NAMES;

    /**
     * Columns that the preview-column validator requires in any non-null value; removing one of
     * these from the selection makes validation fail.
     */
    public static final String[] MANDATORY_PREVIEW_COLUMNS = new String[] {"Symbol", "Order Qty", "Order Type",
        "Market Value", "Side", "Destination"};

    public static final String PREVIEW_PANEL_SORTING_COLUMN = "Sort By Column";

    /**
     * The only values offered for the sort column; the description marks its values as not
     * editable.
     */
    public static final String[] PREVIEW_PANEL_SORTING_COLUMN_VALUES = new String[] {"Symbol", "Order Price", "Stop Price"};

    public static final String PREVIEW_PANEL_DEFAULT_SORTING_COLUMN = "Symbol";

    public static final String AGGREGATE_COMMON_ORDERS = "Aggregate Common Orders In Preview";
    
    public static final String LEVEL1_DATA_COLUMNS = "Level 1 Data Columns";

    /**
     * Default Level 1 columns, copied both into the initial selection array and into a new
     * ArrayList default value.
     */
    public static final Collection<String> DEFAULT_LEVEL1_DATA_COLUMNS = QuoteConstants.defaultVisibleColumns;
    /*** END OF CATEGORY_PREVIEW PROPERTIES **/
    
    public static final String DEST_GROUPS_WHICH_ALLOWS_ONLY_LIMIT_ORDERS = "Destination groups which allows ONLY Limit Orders";
    
    /**
     * Text shown for the limit-only destination groups setting; the setting itself offers only
     * values from the destination group provider.
     */
    public static final String DEST_GROUPS_WHICH_ALLOWS_ONLY_LIMIT_ORDERS_DESC = "Destination groups added to this field and the destinations " +
                                                                                 "corresponding to those destination groups will " +
                                                                                 "allow only Limit orders (FIX tag 40 = 2) to be routed from ccw.";
    /**** CCW FAT FINGER SAFETY CHECK ****/
    public static final String CCW_FAT_FINGER_CHECK = "CCW Fat Finger Check";

    /**
     * Fat finger check description; the combo offers OFF, WARN and ENFORCE, defaulting to OFF.
     */
    public static final String CCW_FAT_FINGER_CHECK_DESC = "Warns/Stops user to route quantity if entered manually when trading single orders";

    public static final String CCW_FAT_FINGER_CHECK_DEFAULT_VALUE = "OFF";
    /**** CCW FAT FINGER SAFETY CHECK ****/
    
    /**** CCW MIFID COMPONENT SETTINGS ****/
    public static final String CCW_MIFID_COMPONENT_LAYOUT = "Display mode of mifid components";

    /**
     * Mifid layout description; the combo offers "Inline" and "Launch as Popup", defaulting to
     * "Inline".
     */
    public static final String CCW_MIFID_CONIFG_DESC = "This config setting is used to specify the display mode of Mifid components . Inline mode implies showing only the mifid components. Launch as pop up mode implies showing a status bar which gives status of all components and the mifid panel can ve viewed as pop up when the user clicks a button on the status bar.";

    public static final String CCW_MIFID_CONIFG_DEFAULT_VALUE = "Inline";
    /**** CCW MIFID COMPONENT SETTINGS ****/
    
    /**** BROKER EXECUTION TYPE ****/
	public static final String BROKER_EXECUTOR_TYPE_NAME = "Broker Executor Type";

	/**
	 * The backslashes are doubled because of Java string escaping; the stored text has single
	 * backslashes.
	 */
	public static final String BROKER_EXECUTOR_TYPE_DESC = "Indicates the type of broker executor to be assumed for ATDL Broker. The executor value can be configured at BrokerAlgo\\Config\\ExecutorSettings";

	/**
	 * Default value of the broker executor type setting, which is registered with a null category.
	 */
	public static final String BROKER_EXECUTOR_TYPE_DEFAULT = "Default";
	/**** BROKER EXECUTION TYPE ****/

    @Override
    public List<ConfigDescription> getConfigDescriptions() {
        // A fresh descriptor tree is built on every call, so each caller gets its own
        // ConfigDescription objects, validators and providers.
        List<ConfigDescription> configDescriptions = new ArrayList<ConfigDescription>();
        configDescriptions.add(getConfigParamsConfigDescriptor());
        return configDescriptions;
    }

    @Override
    public List<Config> getMigratedConfigList(List<ConfigDescription> migrateableConfigDescriptions) {
        // Builds the GLOBAL node from whatever is stored under the root key; the returned list
        // holds at most one config.
        List<Config> configs = new ArrayList<Config>();

        try {
            // Reuses an existing GLOBAL node when one is stored, otherwise creates one with id
            // "GLOBAL", marked global, under the root key.
            Config globalConfig =
                ConfigManagerFactory.getInstance().getConfigManager().loadGlobalConfig(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);

            if (globalConfig == null) {
                globalConfig = new Config();
                globalConfig.setId("GLOBAL");
                globalConfig.setGlobal(true);
                globalConfig.setKey(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);
            }

            // Loads every config stored under the root key, including the GLOBAL node itself when
            // it exists.
            Set<Config> configParamsSet =
                ConfigManagerFactory.getInstance().getConfigManager().loadConfigs(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);
            Iterator<Config> it = configParamsSet.iterator();

            while (it.hasNext()) {
                Config oldConfig = it.next();

                // GLOBAL is skipped so it does not copy its own children; for each other config
                // the GLOBAL children are replaced wholesale by a copy of that config's children,
                // so when several exist the one visited last by the set iterator decides the
                // result.
                if (!oldConfig.getId().equals("GLOBAL")) {
                    // note that we need the equals() - not identity comparison
                    globalConfig.setChildren(new ArrayList<Config>(oldConfig.getChildren()));
                }
            }

            // Added before the cleanup below, so a failure during cleanup still returns the
            // migrated node.
            configs.add(globalConfig);
            Log.notice(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getMigratedConfigList",
                       "Migrated config to GLOBAL node for ccw config params is " + globalConfig.toString(true));

            // The old single-instance entry lives at the root key with id "ConfigParams"; it is
            // deleted only when it can be loaded.
            ConfigPath destGroupConfigPath =
                new ConfigPath(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY, "ConfigParams");
            IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
            Config destGroupConfig = configManager.loadConfig(destGroupConfigPath);

            if (destGroupConfig != null) {
                configManager.deleteConfig(destGroupConfigPath);
                Log.info(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getMigratedConfigList",
                         "Deleting the old single instance config entry from Database");
            } else {
                Log.info(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getMigratedConfigList",
                         "Old single instance config entry is not present in the Database");
            }
        } catch (Exception e) {
            Log.error(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getMigratedConfigList",
                      "Exception occurred when getting migrated config list" + e.getMessage());
        }

        return configs;
    }

    @Override
    public boolean isMigrationDone() {
        // returnValue reports whether migration is complete; deleteOldConfig records whether the
        // old "ConfigParams" entry is still stored.
        boolean returnValue = false;
        boolean deleteOldConfig = false;

        try {
            Set<Config> configs =
                ConfigManagerFactory.getInstance().getConfigManager().loadConfigs(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);

            // With nothing stored under the root key there is nothing to migrate, so the result is
            // true and no deletion happens.
            if ((configs == null) || configs.isEmpty()) {
                returnValue = true;
                // server starting for the first time, migration is done.
                Log.info(CreateWaveConfigParamsConfigDescriptor.class.getName(), "isMigrationDone",
                         "Server starting for the first time");
            } else {
                // Scans every stored config: a GLOBAL id marks migration done and a "ConfigParams"
                // id marks a leftover old entry; a config with a null id makes equals throw, which
                // the catch turns into false.
                for (Config config : configs) {
                    if (config.getId().equals("GLOBAL")) {
                        returnValue = true;
                    }

                    if ("ConfigParams".equals(config.getId())) {
                        deleteOldConfig = true;
                    }
                }
            }

            // The old entry is deleted only once a GLOBAL node exists. Example: ids {GLOBAL,
            // ConfigParams} delete the old entry and return true; ids {ConfigParams} alone return
            // false and keep it for getMigratedConfigList to copy.
            if (returnValue && deleteOldConfig) {
                ConfigManagerFactory.getInstance()
                                    .getConfigManager()
                                    .deleteConfig(new ConfigPath(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY,
                                                                 "ConfigParams"));
                Log.info(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getMigratedConfigList",
                         "Deleting the old single instance config entry from Database");
            }

            return returnValue;
        } catch (final Throwable t) {
            // Any Throwable, including one from the deletion, is logged and reported as migration
            // not done.
            Log.error(getClass().getName(), "isMigrationDone", t);
            return false;
        }
    }

    /**
     * Builds the root description, marks it global and adds each child under it; later steps such
     * as addDestinationGroups look children up by key, so each child must be added before it is
     * fetched.
     */
    private ConfigDescription getConfigParamsConfigDescriptor() {
        ConfigDescription configDescriptor = new ConfigDescription();
        configDescriptor.setGlobal(true);
        configDescriptor.setKey(DEST_GROUPING_CONFIG_PARAMS_CONFIG_KEY);

        // Adds the five destination group names and their shared validator first.
        addDestinationGroups(configDescriptor);

        ConfigDescription pAlgoSuffixConfigDescription = new ConfigDescription();
        pAlgoSuffixConfigDescription.setKey(DEST_GROUPING_CONFIG_PARAMS_PW_ALGO_SUFFIX_CONFIG_KEY);
        pAlgoSuffixConfigDescription.setType(String.class);
        pAlgoSuffixConfigDescription.setDescription("This will be suffixed to the Aldavio Algorithms in " + ALL_ROUTING_OPTION
                                                    + " group");
        pAlgoSuffixConfigDescription.setRequired(true);
        pAlgoSuffixConfigDescription.setDefaultValue(ALDAVIO_ALGO_SUFFIX_CONFIG_DEFAULT_VALUE);
        configDescriptor.addChild(pAlgoSuffixConfigDescription);

        ConfigDescription bAlgoSuffixConfigDescription = new ConfigDescription();
        bAlgoSuffixConfigDescription.setKey(DEST_GROUPING_CONFIG_PARAMS_BROKER_ALGO_SUFFIX_CONFIG_KEY);
        bAlgoSuffixConfigDescription.setType(String.class);
        bAlgoSuffixConfigDescription.setDescription("This will be suffixed to the Broker Algorithms in " + ALL_ROUTING_OPTION
                                                    + " group");
        bAlgoSuffixConfigDescription.setRequired(true);
        bAlgoSuffixConfigDescription.setDefaultValue(BROKER_ALGO_SUFFIX_CONFIG_DEFAULT_VALUE);
        configDescriptor.addChild(bAlgoSuffixConfigDescription);

        // Both suffix descriptions share one validator holding these two keys; allowEmpty is
        // false, so a blank suffix fails with "<key> cannot be blank", and equal suffixes fail
        // with the generated "<key> and <other key> must be different." message.
        HashSet<String> configKeySet = new HashSet<String>();
        configKeySet.add(DEST_GROUPING_CONFIG_PARAMS_PW_ALGO_SUFFIX_CONFIG_KEY);
        configKeySet.add(DEST_GROUPING_CONFIG_PARAMS_BROKER_ALGO_SUFFIX_CONFIG_KEY);

        DuplicateConfigParamsValueValidator algoSuffixValidator =
            new DuplicateConfigParamsValueValidator(configKeySet, false);
        bAlgoSuffixConfigDescription.setPropertyValidator(algoSuffixValidator);
        pAlgoSuffixConfigDescription.setPropertyValidator(algoSuffixValidator);

        ConfigDescription strategiesConfigDescription = new ConfigDescription();
        strategiesConfigDescription.setKey(DEST_GROUPING_CONFIG_PARAMS_STRATEGIES_DROPDOWN_CONFIG_KEY);
        strategiesConfigDescription.setType(Boolean.class);
        strategiesConfigDescription.setDescription("Select this if you want the strategies supported by the broker to be displayed in a separate dropdown");
        strategiesConfigDescription.setDefaultValue(DEFAULT_STRATEGIES_DROPDOWN);
        configDescriptor.addChild(strategiesConfigDescription);

        // Strategy sequence descriptions come from ConfigDescriptonUtils and are added right after
        // the strategies dropdown switch.
        configDescriptor.addChild(ConfigDescriptonUtils.getStrategiesSequenceConfigDescripton(true));
        configDescriptor.addChild(ConfigDescriptonUtils.getStrategiesCustomSequenceConfigDescripton());
        
        // Not required and defaults to INDEXBASKET_SIDE_UDF_DEFAULT_NAME.
        ConfigDescription sideUdfConfigDescription = new ConfigDescription();
        sideUdfConfigDescription.setKey(INDEXBASKET_SIDE_UDF_NAME_KEY);
        sideUdfConfigDescription.setType(String.class);
        sideUdfConfigDescription.setDescription("This will specify the UDF name for Index Basket side.");
        sideUdfConfigDescription.setDefaultValue(INDEXBASKET_SIDE_UDF_DEFAULT_NAME);
        configDescriptor.addChild(sideUdfConfigDescription);
        
        // DEFAULT_INDEXBASKET_SHOW_ALL_SIDES is a primitive boolean and is auto-boxed when passed
        // as the default value.
        ConfigDescription showAllIndexSidesConfigDescription = new ConfigDescription();
        showAllIndexSidesConfigDescription.setKey(INDEXBASKET_SHOW_ALL_SIDES_KEY);
        showAllIndexSidesConfigDescription.setType(Boolean.class);
        showAllIndexSidesConfigDescription.setDescription("This will specify whether to show all sides when indexes with multiple sides selected.");
        showAllIndexSidesConfigDescription.setDefaultValue(DEFAULT_INDEXBASKET_SHOW_ALL_SIDES);
        configDescriptor.addChild(showAllIndexSidesConfigDescription);
        
        // added config description for the Enable mixed order type.
        ConfigDescription enableMixOrdTypeConfigDescription = new ConfigDescription();
        enableMixOrdTypeConfigDescription.setKey(ENABLE_MIXED_ORDER_TYPE_KEY);
        enableMixOrdTypeConfigDescription.setType(Boolean.class);
        enableMixOrdTypeConfigDescription.setDescription("Enables or Disables Mixed Order type routing.");
        enableMixOrdTypeConfigDescription.setDefaultValue(DEFAULT_ENABLE_MIXED_ORDER_TYPE);
        enableMixOrdTypeConfigDescription.setRequired(true);
        configDescriptor.addChild(enableMixOrdTypeConfigDescription);

        // added config description for the mixed order type display name in CCW.
        ConfigDescription mixOrdTypeDispNameConfigDescription = new ConfigDescription();
        mixOrdTypeDispNameConfigDescription.setKey(MIXED_ORD_TYPE_NAME_KEY);
        mixOrdTypeDispNameConfigDescription.setType(String.class);
        mixOrdTypeDispNameConfigDescription.setDescription("Dispay name for multi order type option.");
        mixOrdTypeDispNameConfigDescription.setDefaultValue(DEFAULT_MIXED_ORD_TYPE_NAME);
        mixOrdTypeDispNameConfigDescription.setRequired(true);
        configDescriptor.addChild(mixOrdTypeDispNameConfigDescription);

        ConfigDescription defaultOrderTypeFromIBTicketsCD = new ConfigDescription();
        defaultOrderTypeFromIBTicketsCD.setKey(DEFAULT_ORDER_TYPE_FROM_INBOUND_TICKET_CONFIG_KEY);
        defaultOrderTypeFromIBTicketsCD.setType(Boolean.class);
        defaultOrderTypeFromIBTicketsCD
            .setDescription("Defaults the Order Type on CCW based on the inbound tickets Order Type)");
        defaultOrderTypeFromIBTicketsCD.setDefaultValue(Boolean.FALSE);
        defaultOrderTypeFromIBTicketsCD.setRequired(false);
        configDescriptor.addChild(defaultOrderTypeFromIBTicketsCD);

        ConfigDescription defaultTIFFromIBTicketsCD = new ConfigDescription();
        defaultTIFFromIBTicketsCD.setKey(DEFAULT_TIF_FROM_INBOUND_TICKET_CONFIG_KEY);
        defaultTIFFromIBTicketsCD.setType(Boolean.class);
        defaultTIFFromIBTicketsCD
            .setDescription("Defaults the Time In Force on CCW based on the inbound tickets Time In Force)");
        defaultTIFFromIBTicketsCD.setDefaultValue(Boolean.FALSE);
        defaultTIFFromIBTicketsCD.setRequired(false);
        configDescriptor.addChild(defaultTIFFromIBTicketsCD);

        ConfigDescription confirmForInboundOrderTypeChange = new ConfigDescription();
        confirmForInboundOrderTypeChange.setKey(CONFIRM_WHEN_ORDTYPE_CHANGE_FOR_MIXED_ORDERS_CONFIG_KEY);
        confirmForInboundOrderTypeChange.setType(Boolean.class);
        confirmForInboundOrderTypeChange
            .setDescription("Prompts the user when routing via Mixed Order Type and the Order Type is different from Inbound Order(s)");
        confirmForInboundOrderTypeChange.setDefaultValue(Boolean.TRUE);
        confirmForInboundOrderTypeChange.setRequired(false);
        configDescriptor.addChild(confirmForInboundOrderTypeChange);
        
        // Boolean switch whose value selects between the file-path and database filename settings
        // declared next.
        ConfigDescription customCompLoadingOption = new ConfigDescription();
        customCompLoadingOption.setKey(CUSTOM_COMP_LOADING_OPTION);
        customCompLoadingOption.setType(Boolean.class);
        customCompLoadingOption
            .setDescription("if selected ccw will fetch Custom Component xml file stored in the Database with name configured for property \"Custom Component Filename from Database\"."
                            + " otherwise it will fetch the xml file from the location specified in the property \"Custom Components Filename\" property.");
        customCompLoadingOption.setDefaultValue(DEFAULT_CUSTOM_COMP_LOADING_OPTION);
        customCompLoadingOption.setRequired(false);
        configDescriptor.addChild(customCompLoadingOption);

        ConfigDescription customCompFileNameCd = new ConfigDescription();
        customCompFileNameCd.setKey(CUSTOM_COMP_FILENAME);
        customCompFileNameCd.setType(String.class);
        customCompFileNameCd
            .setDescription("Xml Filename containing custom components.\nThe Filename given can be relative to aldavio root directory or can be absolute.");
        customCompFileNameCd.setDefaultValue(DEFAULT_CUSTOM_COMP_FILENAME);
        customCompFileNameCd.setRequired(false);
        configDescriptor.addChild(customCompFileNameCd);

        ConfigDescription customCompFileNameDBCd = new ConfigDescription();
        customCompFileNameDBCd.setKey(CUSTOM_COMP_FILENAME_DB);
        customCompFileNameDBCd.setType(String.class);
        customCompFileNameDBCd.setDescription("Xml Filename from database containing custom components.");
        customCompFileNameDBCd.setDefaultValue(DEFAULT_CUSTOM_COMP_FILENAME_DB);
        customCompFileNameDBCd.setRequired(false);
        configDescriptor.addChild(customCompFileNameDBCd);

        // Each dependency list holds one description: "true" maps to the database filename setting
        // and "false" to the file-path setting, keyed by the string form of the Boolean value.
        List<ConfigDescription> comboValueDependentCds = new ArrayList<ConfigDescription>();
        comboValueDependentCds.add(customCompFileNameDBCd);

        List<ConfigDescription> comboValueDependentCds2 = new ArrayList<ConfigDescription>();
        comboValueDependentCds2.add(customCompFileNameCd);

        Map<String, List<ConfigDescription>> comboDepMap = new HashMap<String, List<ConfigDescription>>();
        comboDepMap.put("true", comboValueDependentCds);
        comboDepMap.put("false", comboValueDependentCds2);
        customCompLoadingOption.setDependencies(comboDepMap);

        // Registered as required, with DEFAULT_DISPLAY_OPENPANEL_FOR_INDEXBASKET (false) as the
        // default.
        ConfigDescription displayOpenPanelForIndexBaskets = new ConfigDescription();
        displayOpenPanelForIndexBaskets.setKey(DISPLAY_OPENPANEL_FOR_INDEXBASKET_KEY);
        displayOpenPanelForIndexBaskets.setType(Boolean.class);
        displayOpenPanelForIndexBaskets.setDescription("Display or Hide Open Panel for Index Basket.");
        displayOpenPanelForIndexBaskets.setDefaultValue(DEFAULT_DISPLAY_OPENPANEL_FOR_INDEXBASKET);
        displayOpenPanelForIndexBaskets.setRequired(true);
        configDescriptor.addChild(displayOpenPanelForIndexBaskets);
        
        // added config description for copy price type from Buy to Sell panel config.
        ConfigDescription copyPriceTypeBuyToSellConfigDescription = new ConfigDescription();
        copyPriceTypeBuyToSellConfigDescription.setKey(COPY_PRICETYPE_BUY_TO_SELL_KEY);
        copyPriceTypeBuyToSellConfigDescription.setType(Boolean.class);
        copyPriceTypeBuyToSellConfigDescription.setDescription("Copy price type value from buy to sell price panel.");
        copyPriceTypeBuyToSellConfigDescription.setDefaultValue(DEFAULT_COPY_PRICETYPE_BUY_TO_SELL);
        configDescriptor.addChild(copyPriceTypeBuyToSellConfigDescription);

        // added config description for copy price delta values from Buy to Sell panel config.
        ConfigDescription copyPriceDeltaTypeBuyConfigDescription = new ConfigDescription();
        copyPriceDeltaTypeBuyConfigDescription.setKey(COPY_PRICEDELTAVALUES_BUY_TO_SELL_KEY);
        copyPriceDeltaTypeBuyConfigDescription.setType(Boolean.class);
        copyPriceDeltaTypeBuyConfigDescription.setDescription("Copy price delta values from buy to sell price panel.");
        copyPriceDeltaTypeBuyConfigDescription.setDefaultValue(DEFAULT_COPY_PRICEDELTAVALUES_BUY_TO_SELL);
        configDescriptor.addChild(copyPriceDeltaTypeBuyConfigDescription);
        
        {
        //ADD ENABLE FILTERING                
        ConfigDescription enableFiltering = new ConfigDescription();
        enableFiltering.setKey(FILTERING_BSS_INDEXBSS_AND_OUTBOUNDTIKCET_KEY);
        enableFiltering.setType(Boolean.class);
        enableFiltering.setKey(FILTERING_BSS_INDEXBSS_AND_OUTBOUNDTIKCET_KEY);
        enableFiltering.setType(Boolean.class);
        enableFiltering.setDefaultValue(DEFAULT_FILTERING);
        // Every setting in this block shares CATEGORY_FILTERING; the block braces only limit the
        // scope of the local variables.
        enableFiltering.setCategory(CATEGORY_FILTERING);
        enableFiltering.setDescription("This will enable/disable filtering on mentioned Blotters");
        enableFiltering.setRequired(true);
        configDescriptor.addChild(enableFiltering);        
        
        //ADD OUTBOUND TICKET BLOTTER ON THE FILTERS OF TRADEABLE BSS
        ConfigDescription bssAndOutboundTicketFilteringParams = new ConfigDescription();
        bssAndOutboundTicketFilteringParams.setKey(BASKET_FILTER_ALGO_KEY);
        bssAndOutboundTicketFilteringParams.setType(String.class);
        bssAndOutboundTicketFilteringParams.setCategory(CATEGORY_FILTERING);
        bssAndOutboundTicketFilteringParams.setDescription("Filters the Basket Detail and the Outbound Ticket Blotter for selected Basket(s)");
        bssAndOutboundTicketFilteringParams.setDefaultValue(DEFAULT_BASKET_FILTERING_ALGO);
        configDescriptor.addChild(bssAndOutboundTicketFilteringParams);
        
        //ADD OUTBOUND TICKET BLOTTER ON THE FILTERS OF INDEX BSS OR INDEX TICKET
        ConfigDescription indexBssAndOutboundTicketFilteringParams = new ConfigDescription();
        indexBssAndOutboundTicketFilteringParams.setKey(INDEXBASKET_FILTER_ALGO_KEY);
        indexBssAndOutboundTicketFilteringParams.setType(String.class);
        indexBssAndOutboundTicketFilteringParams.setCategory(CATEGORY_FILTERING);
        indexBssAndOutboundTicketFilteringParams.setDescription("Filters the IndexBasket Detail Blotter and the Outbound Ticket Blotter for selected Index Basket(s)");
        indexBssAndOutboundTicketFilteringParams.setDefaultValue(DEFAULT_INDEXBASKET_FILTER_ALGO);
        configDescriptor.addChild(indexBssAndOutboundTicketFilteringParams);
        
        //OUTBOUND TICKET FILTER PARAMS FOR TRADEABLE BSS
        ConfigDescription outBoundTicketFilterParamsFromTradeableBSS = new ConfigDescription();
        outBoundTicketFilterParamsFromTradeableBSS.setKey(BSS_FILTER_ALGO_KEY);
        outBoundTicketFilterParamsFromTradeableBSS.setType(String.class);
        outBoundTicketFilterParamsFromTradeableBSS.setCategory(CATEGORY_FILTERING);
        outBoundTicketFilterParamsFromTradeableBSS.setDescription("Filters the Outbound Ticket Blotter for selected BSS");
        outBoundTicketFilterParamsFromTradeableBSS.setDefaultValue(DEFAULT_BSS_FILTER_ALGO);
        configDescriptor.addChild(outBoundTicketFilterParamsFromTradeableBSS);
        
        //OUTBOUND TICKET FILTER PARAMS FOR INDEX BSS
                
        ConfigDescription outBoundTicketFilterParamsFromIndexBSS = new ConfigDescription();
        outBoundTicketFilterParamsFromIndexBSS.setKey(INDEXBSS_FILTER_ALGO_KEY);
        outBoundTicketFilterParamsFromIndexBSS.setType(String.class);
        outBoundTicketFilterParamsFromIndexBSS.setCategory(CATEGORY_FILTERING);
        outBoundTicketFilterParamsFromIndexBSS.setDescription("Filters the Outbound Ticket Blotter for selected Index BSS");
        outBoundTicketFilterParamsFromIndexBSS.setDefaultValue(DEFAULT_INDEXBSS_FILTER_ALGO);
        configDescriptor.addChild(outBoundTicketFilterParamsFromIndexBSS);
        }

        // start of preview panel configparams
        ConfigDescription suppressPriceValidation = new ConfigDescription();
        suppressPriceValidation.setKey(SUPPRESS_PRICE_VALIDATION);
        suppressPriceValidation.setType(Boolean.class);
        suppressPriceValidation.setCategory(CATEGORY_PREVIEW);
        suppressPriceValidation.setDescription("Selecting this property will suppress the limit price validation when preview/execute button is clicked");
        // The literal false is auto-boxed to a Boolean default value.
        suppressPriceValidation.setDefaultValue(false);
        configDescriptor.addChild(suppressPriceValidation);

        ConfigDescription showPreviewOnExecute = new ConfigDescription();
        showPreviewOnExecute.setKey(SHOW_PREVIEW_ON_EXECUTE);
        showPreviewOnExecute.setType(Boolean.class);
        showPreviewOnExecute.setCategory(CATEGORY_PREVIEW);
        showPreviewOnExecute.setDescription("Selecting this property will show Preview screen on click of Execute button");
        showPreviewOnExecute.setDefaultValue(false);
        configDescriptor.addChild(showPreviewOnExecute);
        
        // The BSS column list is fetched once here, when the descriptor is built; each getValue
        // call puts the default preview columns in front of it.
        ValueProvider columnsNamesProvider =
            createBSSColumnProvider(BssColumnData.getInstance().getBSSColumns());
        ConfigDescription previewColumns =
            ConfigDescriptionFactory.createOrderableListConfigDescription(PREVIEW_COLUMNS, columnsNamesProvider,
                                                                          CATEGORY_PREVIEW,
                                                                          "BSS Columns(standard and custom) to be added to Preview Screen",
                                                                          false, true, DEFAULT_PREVIEW_COLUMNS);
        // Replaces the array default given to the factory with a new mutable List, matching the
        // List the validator below casts the value to.
        previewColumns.setDefaultValue(getDefaultColumnNames());
        // Accepts a null value; otherwise the list must contain all six mandatory columns.
        // Example: a selection without "Side" returns "Cannot remove mandatory columns: [Symbol,
        // Order Qty, Order Type, Market Value, Side, Destination]".
        previewColumns.setPropertyValidator(new IPropertyValidator() {
                public String validate(final Config config) {
                    // The value is expected to be a List of Strings; any other value type fails
                    // this cast with a ClassCastException.
                    final List<String> list = (List<String>)config.getValue();
                    final List<String> defaultList = getMandatoryColumnNames();
                    if (list == null || list.containsAll(defaultList)) {
                        return null;
                    } else {
                        return "Cannot remove mandatory columns: " + defaultList;
                    }
                }
            });
        configDescriptor.addChild(previewColumns);

        // No default value is set for the title.
        ConfigDescription previewScreenTitle = new ConfigDescription();
        previewScreenTitle.setKey(PREVIEW_SCREEN_TITLE);
        previewScreenTitle.setType(String.class);
        previewScreenTitle.setCategory(CATEGORY_PREVIEW);
        previewScreenTitle.setDescription("Title of Preview Screen");
        configDescriptor.addChild(previewScreenTitle);

        // Restricted to PREVIEW_PANEL_SORTING_COLUMN_VALUES and defaulting to "Symbol".
        final ConfigDescription previewPanelSortingColumn = new ConfigDescription();
        previewPanelSortingColumn.setKey(PREVIEW_PANEL_SORTING_COLUMN);
        previewPanelSortingColumn.setType(String.class);
        previewPanelSortingColumn.setCategory(CATEGORY_PREVIEW);
        previewPanelSortingColumn
            .setDescription("The rows in Preview Panel will be sorted based on this column name.");
        previewPanelSortingColumn.setPossibleValues(PREVIEW_PANEL_SORTING_COLUMN_VALUES);
        previewPanelSortingColumn.setDefaultValue(PREVIEW_PANEL_DEFAULT_SORTING_COLUMN);
        previewPanelSortingColumn.setEditableValues(false);
        configDescriptor.addChild(previewPanelSortingColumn);
        
        final ConfigDescription aggregateCommonOrdersColumn = new ConfigDescription();
        aggregateCommonOrdersColumn.setKey(AGGREGATE_COMMON_ORDERS);
        aggregateCommonOrdersColumn.setType(Boolean.class);
        aggregateCommonOrdersColumn.setCategory(CATEGORY_PREVIEW);
        aggregateCommonOrdersColumn
            .setDescription("When set to false, preview panel will not aggregate orders of the same symbol and side " +
	    		" when the order type or limit price are different and they will be displayed as distinct rows in the preview.");
        // True by default, so orders with the same symbol and side are aggregated unless this is
        // turned off.
        aggregateCommonOrdersColumn.setDefaultValue(true);
        configDescriptor.addChild(aggregateCommonOrdersColumn);
        // end of preview panel configparams

        ConfigDescription enableFracPricing = new ConfigDescription();
        enableFracPricing.setKey(ENABLE_FRACTIONAL_PRICING_KEY);
        enableFracPricing.setType(Boolean.class);
        enableFracPricing.setDefaultValue(Boolean.TRUE);
        enableFracPricing.setDescription("Enables or disables fractional pricing on Order entry Price panels.");
        configDescriptor.addChild(enableFracPricing);

        ConfigDescription ccwPreferenceClass = new ConfigDescription();
        ccwPreferenceClass.setKey(CCW_PREFERENCES_CLASSNAME_KEY);
        ccwPreferenceClass.setType(String.class);
        ccwPreferenceClass.setCategory(CATEGORY_PREFERENCE);
        ccwPreferenceClass.setDefaultValue(DEFAULT_CCW_PREFERENCES_CLASSNAME);
        ccwPreferenceClass.setDescription("CCW Preference Classname");
        configDescriptor.addChild(ccwPreferenceClass);

        ConfigDescription ccwExecutorClassCd = new ConfigDescription();
        ccwExecutorClassCd.setKey(CCW_EXECUTOR_CLASSNAME_KEY);
        ccwExecutorClassCd.setType(String.class);
        ccwExecutorClassCd.setCategory(CATEGORY_PREFERENCE);
        ccwExecutorClassCd.setDefaultValue(DEFAULT_CCW_EXECUTOR_CLASSNAME);
        // The description names the required base type through getSimpleName, so it follows a
        // rename of AbstractCreateWaveExecutor.
        ccwExecutorClassCd.setDescription("Custom create wave executor classname implementing " +
	    			AbstractCreateWaveExecutor.class.getSimpleName());
        configDescriptor.addChild(ccwExecutorClassCd);
        
        ConfigDescription crossRateProviderCd = new ConfigDescription();
        crossRateProviderCd.setKey(CROSS_RATE_PROVIDER_CLASSNAME_KEY);
        crossRateProviderCd.setType(String.class);
        crossRateProviderCd.setCategory(CATEGORY_PREFERENCE);
        crossRateProviderCd.setRequired(false);
        // The description names ICrossRateProvider through getSimpleName, so it follows a rename
        // of that interface.
        crossRateProviderCd.setDescription("Cross Rate Provider classname implementing " +
    			ICrossRateProvider.class.getSimpleName());
        configDescriptor.addChild(crossRateProviderCd);
        
        ConfigDescription defaultCCWSymbolHandler = new ConfigDescription();
        defaultCCWSymbolHandler.setKey(CCW_SYMBOL_HANDLER);
        defaultCCWSymbolHandler.setType(String.class);
        defaultCCWSymbolHandler.setCategory(CATEGORY_PREFERENCE);
        defaultCCWSymbolHandler.setDefaultValue(CCW_SYMBOL_HANDLER_CLASSNAME);
        // The description names DefaultSymbolHandler as the type to implement, while the default
        // value is DefaultCCWSymbolHandler's class name.
        defaultCCWSymbolHandler.setDescription("CCW Symbol Handler classname should implement "
                                               + DefaultSymbolHandler.class.getSimpleName());
        configDescriptor.addChild(defaultCCWSymbolHandler);
        
        // Factory form that takes key, type, category, default value and description in a single
        // call.
        ConfigDescription symbolFilterCD = ConfigDescriptionFactory
	    .createConfigDescription(SYMBOL_FILTER_CLASSNAME_KEY, String.class, CATEGORY_PREFERENCE,
                                     DEFAULT_SYMBOL_FILTER_CLASSNAME,
                                     "Symbol (BSS) filter classname (custom implementation to filter symbols) implementing ISymbolFilter ",
                                     false, null);
        configDescriptor.addChild(symbolFilterCD);
        
        // Built with a null default, unlike the symbol filter, selector and validator settings.
        ConfigDescription destinationFilterCD = ConfigDescriptionFactory
	    .createConfigDescription(DESTINATION_FILTER_CLASSNAME_KEY, String.class, CATEGORY_PREFERENCE,
                                     null,
                                     "Destination/Broker filter classname (custom implementation to filter destinations/brokers) implementing IRoutingOptionsFilter ",
                                     false, null);
        configDescriptor.addChild(destinationFilterCD);
        
        ConfigDescription symbolSelectorCD = ConfigDescriptionFactory.createConfigDescription(
            SYMBOL_SELECTOR_CLASSNAME_KEY, String.class, CATEGORY_PREFERENCE,
	    DEFAULT_SYMBOL_SELECTOR_CLASSNAME,
            "Symbol (BSS) selector classname (custom implementation to select associated symbols) implementing ISymbolSelector ",
            false, null);
        configDescriptor.addChild(symbolSelectorCD);
        
        ConfigDescription symbolValidatorCD = ConfigDescriptionFactory.createConfigDescription(
            SYMBOL_VALIDATOR_CLASSNAME_KEY, String.class, CATEGORY_PREFERENCE,
	    DEFAULT_SYMBOL_VALIDATOR_CLASSNAME,
            "Symbol (BSS) validator classname (custom validation if any before showing ccw) implementing ISymbolValidator ",
            false, null);
        configDescriptor.addChild(symbolValidatorCD);
        
        // Created through the root descriptor itself rather than the factory; the empty array
        // gives an initial selection with no listeners.
        final ConfigDescription eventListernsCD = configDescriptor.addOrderableListConfigDescription(CUSTOM_EVENT_LISTENERS_KEY,
    					   getCCWEventListenersValueProvider(),
    					   CATEGORY_PREFERENCE, 
    					   "List of Custom CCW Event listeners which receives notifications of changes on CCW dialog",
                                                                   false, true, new String[0]);
        // The display name is set explicitly to the key text.
        eventListernsCD.setDisplayName(CUSTOM_EVENT_LISTENERS_KEY);
        
        ConfigDescription layout = new ConfigDescription();
        layout.setKey(GRID_BAG_LAYOUT_KEY);
        layout.setType(Boolean.class);
        layout.setCategory(CATEGORY_PREFERENCE);
        layout.setDefaultValue(Boolean.TRUE);
        layout.setDescription("Use Grid Bag Layout");
        configDescriptor.addChild(layout);
        // The custom order type table is added after the layout switch and before the Level 1
        // columns.
        addCustomOrderTypeCD(configDescriptor);
        
        // The choices are the display names held in QuoteConstants.dispNameToPropName; a new list
        // is built on every getValue call, and the category is null.
        final ConfigDescription level1DataColumns = ConfigDescriptionFactory.createOrderableListConfigDescription(
                                           LEVEL1_DATA_COLUMNS, new ValueProvider() {
                                               @Override
                                               public boolean isSortable() {
                                                   return true;
                                               }
            
                                               @SuppressWarnings("unchecked")
                                               @Override
                                               public List<String> getValue() {
                                                   List<String> list = new ArrayList<String>(QuoteConstants.dispNameToPropName.keySet());
                                                   
                                                   return list;
                                               }   
                                           }, null, 
                                           "Level 1 Data Columns to be shown, with ordering as defined here", 
                                           false, true, DEFAULT_LEVEL1_DATA_COLUMNS.toArray(new String[DEFAULT_LEVEL1_DATA_COLUMNS.size()]));
        // A new ArrayList copy is used as the default value, so the default does not share the
        // QuoteConstants collection.
        level1DataColumns.setDefaultValue(new ArrayList<String>(DEFAULT_LEVEL1_DATA_COLUMNS));
        // Rejects a null or empty selection, so at least one Level 1 column always remains.
        level1DataColumns.setPropertyValidator(new IPropertyValidator() {
            
            @SuppressWarnings("unchecked")
            public String validate(Config config) {
                List<String> list = (List<String>)config.getValue();
                if (list == null || list.isEmpty()) {
                    return "Atleast one column should be selected to be shown";
                }
                
                return null;
            }

        });
        configDescriptor.addChild(level1DataColumns);
        
        // Choices for the limit-only destination groups; when MiscUtils throws, the error is
        // logged and the empty list is returned instead.
        ValueProvider valueProvider = new ValueProvider() {
            public List<?> getValue() {
                List<String> destGroups = new ArrayList<String>();
                try {
                    destGroups = MiscUtils.getDestinationGroups();
                }catch (Exception e) {
                    Log.error(CreateWaveConfigParamsConfigDescriptor.class.getName(), "getValue",
                              "Exceptions while getting Value from  Value Provider");
                }

                // Sorts the list in place, so the groups are offered in alphabetical order.
                Collections.sort(destGroups);
                return destGroups;
            }

            public boolean isSortable() {
                return true;
            }
        };
        
        final ConfigDescription destGroups =
                ConfigDescriptionFactory.createOrderableListConfigDescription(DEST_GROUPS_WHICH_ALLOWS_ONLY_LIMIT_ORDERS, valueProvider,
                                                                              null,
                                                             DEST_GROUPS_WHICH_ALLOWS_ONLY_LIMIT_ORDERS_DESC, false, true,
                                                             null);
        // With this set, values outside the provider's destination groups are not allowed.
        destGroups.setAllowOnlyProviderValues(true);
        configDescriptor.addChild(destGroups);
        
        {
            //Fat Finger Check
            final ValueProvider fatFingerCheckValues = new ValueProvider() {
                private static final long serialVersionUID = 1L;
                public List<?> getValue() {
                    List<String> options = new ArrayList<String>();
                    options.add("OFF");
                    options.add("WARN");
                    options.add("ENFORCE");
                    return options;
                }
                public boolean isSortable() {
                    return false;
                }
            };
            final ConfigDescription ccwFatFingerCheck =
                ConfigDescriptionFactory.createComboBoxConfigDescription(CCW_FAT_FINGER_CHECK, String.class,
                                                                         fatFingerCheckValues, null,
                                                                         CCW_FAT_FINGER_CHECK_DESC,
                                                                         false, false);
            ccwFatFingerCheck.setDefaultValue(CCW_FAT_FINGER_CHECK_DEFAULT_VALUE);
            configDescriptor.addChild(ccwFatFingerCheck);
        }

        {
            // Broker executor type and Mifid component layout
            ConfigDescription brokerExecutorType = ConfigDescriptionFactory.createConfigDescription(
                BROKER_EXECUTOR_TYPE_NAME, String.class, null,
                BROKER_EXECUTOR_TYPE_DEFAULT,
                BROKER_EXECUTOR_TYPE_DESC, 
                false, null);
            configDescriptor.addChild(brokerExecutorType);

            // Two layout options, marked not sortable; the default "Inline" is the first of them.
            final ValueProvider ccwMifidConfigDescValues = new ValueProvider() {
                private static final long serialVersionUID = 1L;

                public List<?> getValue() {
                    List<String> options = new ArrayList<String>();
                    options.add("Inline");
                    options.add("Launch as Popup");
                    return options;
                }

                public boolean isSortable() {
                    return false;
                }
            };
            
            final ConfigDescription ccwMifidConfigDesc =
                ConfigDescriptionFactory.createComboBoxConfigDescription(CCW_MIFID_COMPONENT_LAYOUT, String.class,
                                                                         ccwMifidConfigDescValues, null,
                                                                         CCW_MIFID_CONIFG_DESC,
                                                                         true, false);
            ccwMifidConfigDesc.setDefaultValue(CCW_MIFID_CONIFG_DEFAULT_VALUE);
            configDescriptor.addChild(ccwMifidConfigDesc);
        }

        return configDescriptor;
    }
    
    /**
     * Builds a table description whose four columns are order type, display name, an enable flag
     * and a nested table of configurable parameters; rows are keyed by the Order Type column and
     * the nested table by configurableKey.
     */
    private void addCustomOrderTypeCD(ConfigDescription configDescriptor) {
        List<ConfigDescription> tableColumns = new ArrayList<ConfigDescription>();

        // add column config description for order type
        ConfigDescription orderTypeCd = new ConfigDescription();
        // The column keys come from CUSTOM_ORDER_TYPE_COLUMN_NAMES, the same constants
        // getCustomOrderTypeTableData uses as row map keys, so the two must stay in step.
        orderTypeCd.setKey(CUSTOM_ORDER_TYPE_COLUMN_NAMES.ORDER_TYPE);
        orderTypeCd.setType(String.class);
        orderTypeCd.setDescription("Configurable custom order type");
        tableColumns.add(orderTypeCd);

        // add column config description for order type display name
        ConfigDescription displayNameCd = new ConfigDescription();
        displayNameCd.setKey(CUSTOM_ORDER_TYPE_COLUMN_NAMES.DISPALY_NAME);
        displayNameCd.setType(String.class);
        displayNameCd.setDescription("Selected Order type dispaly name in the CCW dialog.");
        tableColumns.add(displayNameCd);
        
        // add column config description for enable/disable order type display in the ccw dialog
        ConfigDescription booleanCd =
            ConfigDescriptionFactory.createBooleanConfigDescription(CUSTOM_ORDER_TYPE_COLUMN_NAMES.ENABLE, "", false,
                                                                    "Enable/Disable selected order type in the CCW dialog",
                                                                    false);
        tableColumns.add(booleanCd);

        // configure column config description for order Confriguable parameters.
        ConfigDescription confiurableParmsCD =
            ConfigDescriptionFactory.createTableConfigDescription(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_PARAMS,
                                                                  getCustomOrderTypeSubTableColumns(),
                                                                  new String[] {
                                                                      CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_KEY });
        confiurableParmsCD.setDescription("Selected Order type Configurable parmeters table");
        tableColumns.add(confiurableParmsCD);

        // add column config description for Custom order type Table
        ConfigDescription customOrderTypeCD =
            ConfigDescriptionFactory.createTableConfigDescription(CUSTOM_ORDER_TYPE_KEY, tableColumns,
                                                                  new String[] { CUSTOM_ORDER_TYPE_COLUMN_NAMES.ORDER_TYPE });
        // The default value is a Config tree built from the enum; both descriptions are passed
        // because getTableConfig reads their keys and columns.
        customOrderTypeCD.setDefaultValue(getCustomOrderTypeTableData(customOrderTypeCD, confiurableParmsCD));
        configDescriptor.addChild(customOrderTypeCD);
    }
    
    /**
     * Return sub-table column config description for selected Order type Table.
     */
    private List<ConfigDescription> getCustomOrderTypeSubTableColumns() {
        // The nested table has two String columns: the parameter name and its value.
        List<ConfigDescription> subTableColumns = new ArrayList<ConfigDescription>();
        ConfigDescription configurableKeyDescription = new ConfigDescription();
        configurableKeyDescription.setKey(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_KEY);
        configurableKeyDescription.setType(String.class);
        configurableKeyDescription.setDescription("Configurable parameter name");
        subTableColumns.add(configurableKeyDescription);
        ConfigDescription configurableValueDescription = new ConfigDescription();
        configurableValueDescription.setKey(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_VALUE);
        configurableValueDescription.setType(String.class);
        configurableValueDescription.setDescription("Configurable Value.");
        subTableColumns.add(configurableValueDescription);
        return subTableColumns;
    }

    
    /**
     * Builds one row for each configurable parameter of the order type, each with an empty value.
     * Example: PAPERFILL gives two rows, keyed PaperDefaultDestinationGroup and
     * PaperDefaultDestination.
     */
    private static List<Map<String, Object>> getConfigOrderTypeParamsTableData(CustomOrderType orderType) {
        List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();
        for (String configurableParam : orderType.getconfigurableParams()) {
            Map<String, Object> rowData = new HashMap<String, Object>();
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_KEY, configurableParam);
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_VALUE, "");

            tableData.add(rowData);
        }
        return tableData;
    }
    
    /**
     * Converts row maps into a table Config: each row becomes a child Config holding one child per
     * map entry, and the table id lists the key values of all rows in brackets.
     */
    private static Config getTableConfig(List<Map<String, Object>> tableData, ConfigDescription configDescription) {
        Config tableConfig = new Config();
        tableConfig.setKey(configDescription.getKey());
        StringBuilder id = new StringBuilder("[");
        String colName;
        Object colValue;
        List<String> primaryKeyList = new ArrayList<String>();

        // Key columns are the children whose custom property "isKeyColumn" is Boolean true; a
        // missing property counts as not a key.
        for (ConfigDescription columnCd : configDescription.getChildren()) {
            Boolean isKeyColumn =
                (Boolean)(columnCd.getCustomProperty("isKeyColumn"));

            if (isKeyColumn != null && isKeyColumn) {
                primaryKeyList.add(columnCd.getKey());
            }
        }

        for (Map<String, Object> rowData : tableData) {
            Config rowConfig = new Config();
            rowConfig.setKey(configDescription.getKey());
            // Column order within a row follows the map's key-set iteration, which for a HashMap
            // is not insertion order.
            final String[] keys = rowData.keySet().toArray(new String[0]);

            for (int i = 0; i < keys.length; i++) {
                colName = keys[i];
                colValue = rowData.get(colName);

                Config rowChildConfig = new Config();
                rowChildConfig.setKey(colName);
                rowChildConfig.setValue(colValue);
                rowConfig.addChild(rowChildConfig);

                // With no key columns, the entry at index 0 of that iteration serves as the key;
                // when several key columns exist, each match appends to the table id and
                // overwrites the row id, so the last match becomes the row id.
                if ((primaryKeyList.isEmpty() && i == 0) || primaryKeyList.contains(colName)) {
                    id.append(colValue.toString() + ",");
                    rowConfig.setId(colValue.toString());
                }
            }

            tableConfig.addChild(rowConfig);
        }

        // Drops the trailing comma. Example: two rows keyed PaperDefaultDestinationGroup and
        // PaperDefaultDestination give "[PaperDefaultDestinationGroup,PaperDefaultDestination]",
        // and no rows give "[]".
        if (id.toString().endsWith(",")) {
            id.deleteCharAt(id.length() - 1);
        }

        id.append("]");
        tableConfig.setId(id.toString());
        return tableConfig;
    }

    
    /**
     * Builds one outer row per CustomOrderType, each holding its nested parameter table as a
     * Config, then converts all rows into the outer table Config.
     */
    private static Object getCustomOrderTypeTableData(ConfigDescription customOrderTypeCD,
                                                      ConfigDescription confiurableParmsCD) {
        List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();

        for (CustomOrderType customOrderType : CustomOrderType.values()) {
            Object configurableParamsconfig =
                getTableConfig(getConfigOrderTypeParamsTableData(customOrderType), confiurableParmsCD);
            Map<String, Object> rowData = new HashMap<String, Object>();
            // The display name starts equal to the order type name, and each type starts disabled.
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.ORDER_TYPE, customOrderType.getorderTypeName());
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.DISPALY_NAME, customOrderType.getorderTypeName());
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.ENABLE, false);
            rowData.put(CUSTOM_ORDER_TYPE_COLUMN_NAMES.CONFIGURABLE_PARAMS, configurableParamsconfig);
            tableData.add(rowData);
        }
        Object customOrderTypeData = getTableConfig(tableData, customOrderTypeCD);
        return customOrderTypeData;
    }
    
    /**
     * Holds the single PAPERFILL order type, its display name "Paper Fill" and the two parameter
     * names it can be configured with.
     */
    public static enum CustomOrderType {
        PAPERFILL("Paper Fill", new String[]
            { CUSTOM_ORDER_CONFIGURABLE_KEY_NAMES.PAPERFILLDESTINATIONGROUP,
              CUSTOM_ORDER_CONFIGURABLE_KEY_NAMES.PAPERFILLDESTINATION });

        // The name of custom order type.
        private String orderTypeName;
        // The name array confuguruable Parameter.
        private String[] configurableParams;

        /**
         * Filled in the static block below, which runs after the enum constants exist; it maps
         * each order type name to its constant.
         */
        private static final Map<String, CustomOrderType> lookup = new HashMap<String, CustomOrderType>();

        static {
            for (CustomOrderType orderType : CustomOrderType.values()) {
                lookup.put(orderType.getorderTypeName(), orderType);
            }
        }

        CustomOrderType(String orderTypeName, String[] configurableParams) {
            this.orderTypeName = orderTypeName;
            this.configurableParams = configurableParams;
        }

        public String getorderTypeName() {
            return orderTypeName;
        }

        /**
         * Arrays.asList gives a fixed-size view backed by the array, so callers cannot add or
         * remove parameters through it.
         */
        public List<String> getconfigurableParams() {
            return Arrays.asList(configurableParams);
        }

        /**
         * Looks up the custom order type by its order type name.
         */
        public static CustomOrderType get(String orderTypeName) {
            // Returns null for a name that no constant has.
            return lookup.get(orderTypeName);
        }
    }

    /**
     * Column and row-map keys shared by the description builders and the default table data.
     */
    public static interface CUSTOM_ORDER_TYPE_COLUMN_NAMES {
        public static final String ORDER_TYPE = "Order Type";
        public static final String DISPALY_NAME = "Display Name";
        public static final String ENABLE = "Enable";
        public static final String CONFIGURABLE_PARAMS = "Configurable Params";
        public static final String CONFIGURABLE_KEY = "configurableKey";
        public static final String CONFIGURABLE_VALUE = "configurablevalue";
    }
    
    /**
     * Parameter names of the PAPERFILL order type; they become the key values of its nested
     * parameter table.
     */
    public static interface CUSTOM_ORDER_CONFIGURABLE_KEY_NAMES {
        public static final String PAPERFILLDESTINATIONGROUP = "PaperDefaultDestinationGroup";
        public static final String PAPERFILLDESTINATION = "PaperDefaultDestination";
    }

    /**
     * Returns a new mutable list on each call, which createBSSColumnProvider relies on when it
     * appends BSS columns.
     */
    private List<String> getDefaultColumnNames() {
        List<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(DEFAULT_PREVIEW_COLUMNS));

        return list;
    }

    /**
     * A new list on each call, so the validator's containsAll check does not touch
     * MANDATORY_PREVIEW_COLUMNS.
     */
    private List<String> getMandatoryColumnNames() {
        List<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(MANDATORY_PREVIEW_COLUMNS));

        return list;
    }
   
    /**
     * The choices are the qualified names of DefaultCCWEventListener subclasses, minus
     * CoreCCWPanelsWorker so it cannot be selected; a null result from the lookup is returned
     * unchanged.
     */
    public ValueProvider getCCWEventListenersValueProvider() {
        return new ValueProvider() {
            private static final long serialVersionUID = 1L;

            public boolean isSortable() {
                return false;
            }

            @SuppressWarnings("unchecked")
            public List<String> getValue() {
                List<String> listeners = (List<String>)IsAssignableFromUtils.getInstance()
						    .getQualifiedNamesForSubclasses(DefaultCCWEventListener.class.getName());
                if(listeners != null && listeners.contains(CoreCCWPanelsWorker.class.getName())) {
                    listeners.remove(CoreCCWPanelsWorker.class.getName());
                }
                return listeners;
            }
        };
    }
    
    /**
     * Adds the five required display-name settings and then fetches each one by key to attach one
     * shared validator; the fetch depends on the additions above.
     */
    private void addDestinationGroups(ConfigDescription configDescriptor) {
        createDestGroupConfigDescriptor(configDescriptor, DEST_GROUP_ALL_DISPLAYNAME_CONFIG_KEY,
                                        "Name of the Destination Group which should include all algos and physical destinations",
                                        ALL_ROUTING_OPTION);
        createDestGroupConfigDescriptor(configDescriptor, DEST_GROUP_PW_ALGOS_DISPLAYNAME_CONFIG_KEY,
                                        "Name of the Destination Group which should include all Aldavio Algorithms (Java)",
                                        ALDAVIO_ALGOS_ROUTING_OPTION);
        createDestGroupConfigDescriptor(configDescriptor, DEST_GROUP_BROKER_ALGOS_DISPLAYNAME_CONFIG_KEY,
                                        "Name of the Destination Group which should include all Broker Algorithms (FIXATDL)",
                                        BROKER_ALGOS_ROUTING_OPTION);
        createDestGroupConfigDescriptor(configDescriptor, DEST_GROUP_SPECIFIC_DISPLAYNAME_CONFIG_KEY,
                                        "Name of the Destination Group which should include all physical destinations",
                                        SPECIFIC_ROUTING_OPTION);
        createDestGroupConfigDescriptor(configDescriptor, DEST_GROUP_USERDEST_DISPLAYNAME_CONFIG_KEY,
                                        "Name of the Destination Group which should include UserDest destinations",
                                        USERDEST_ROUTING_OPTION);

        // A LinkedHashSet keeps insertion order, so the validator checks siblings in the order
        // ALL, algos, broker algos, Specific, UserDest and reports the first equal one.
        Set<String> destGroupConfigKeySet = new LinkedHashSet<String>();
        destGroupConfigKeySet.add(DEST_GROUP_ALL_DISPLAYNAME_CONFIG_KEY);
        destGroupConfigKeySet.add(DEST_GROUP_PW_ALGOS_DISPLAYNAME_CONFIG_KEY);
        destGroupConfigKeySet.add(DEST_GROUP_BROKER_ALGOS_DISPLAYNAME_CONFIG_KEY);
        destGroupConfigKeySet.add(DEST_GROUP_SPECIFIC_DISPLAYNAME_CONFIG_KEY);
        destGroupConfigKeySet.add(DEST_GROUP_USERDEST_DISPLAYNAME_CONFIG_KEY);

        // allowEmpty is false and the fixed message applies. Example: setting both ALL and
        // Specific to "ALL" makes validation of either return "Display Name for Destination Groups
        // must be different".
        DuplicateConfigParamsValueValidator destGrupValidator =
            new DuplicateConfigParamsValueValidator(destGroupConfigKeySet, false,
                                                    ERROR_MSG_FOR_DUPLICATE_DEST_GROUP_NAME);

        ConfigDescription allGroupConfigDescriptor =
            configDescriptor.getChild(DEST_GROUP_ALL_DISPLAYNAME_CONFIG_KEY);
        allGroupConfigDescriptor.setPropertyValidator(destGrupValidator);

        ConfigDescription pwGroupConfigDescriptor =
            configDescriptor.getChild(DEST_GROUP_PW_ALGOS_DISPLAYNAME_CONFIG_KEY);
        pwGroupConfigDescriptor.setPropertyValidator(destGrupValidator);

        ConfigDescription bGroupConfigDescriptor =
            configDescriptor.getChild(DEST_GROUP_BROKER_ALGOS_DISPLAYNAME_CONFIG_KEY);
        bGroupConfigDescriptor.setPropertyValidator(destGrupValidator);

        ConfigDescription specificGroupConfigDescriptor =
            configDescriptor.getChild(DEST_GROUP_SPECIFIC_DISPLAYNAME_CONFIG_KEY);
        specificGroupConfigDescriptor.setPropertyValidator(destGrupValidator);

        ConfigDescription destGroupUserDestConfigDescriptor =
            configDescriptor.getChild(DEST_GROUP_USERDEST_DISPLAYNAME_CONFIG_KEY);
        destGroupUserDestConfigDescriptor.setPropertyValidator(destGrupValidator);
    }

    /**
     * Every destination group setting is a required String whose default is the routing option
     * name passed in.
     */
    private void createDestGroupConfigDescriptor(ConfigDescription configDescriptor, String key,
                                                 String description, String defaultValue) {
        ConfigDescription allDestGroupConfigDescription = new ConfigDescription();
        allDestGroupConfigDescription.setKey(key);
        allDestGroupConfigDescription.setType(String.class);
        allDestGroupConfigDescription.setDescription(description);
        allDestGroupConfigDescription.setRequired(true);
        allDestGroupConfigDescription.setDefaultValue(defaultValue);
        configDescriptor.addChild(allDestGroupConfigDescription);
    }

    /**
     * The column list is captured when the provider is created; each getValue returns the default
     * preview columns followed by those columns, without removing duplicates.
     */
    private ValueProvider createBSSColumnProvider(final List<String> columns) {
        return new ValueProvider() {
                @Override
                public boolean isSortable() {
                    return true;
                }

                public List<String> getValue() {
                    List<String> list = getDefaultColumnNames();
                    list.addAll(columns);

                    return list;
                }
            };
    }

    /**
     * Checks a String setting for blankness and for equality with any other setting named in
     * configKeysToValidate under the same parent Config.
     */
    private static class DuplicateConfigParamsValueValidator implements IPropertyValidator {
        private Set<String> configKeysToValidate;
        /**
         * The true initializer is always replaced, because both constructors assign allowEmpty.
         */
        private boolean allowEmpty = true;
        /**
         * Stays null with the two-argument constructor, which makes validate build a message
         * naming both keys.
         */
        private String defaultErrorMsg;

        DuplicateConfigParamsValueValidator(final Set<String> configKeySet, final boolean allowEmpty) {
            configKeysToValidate = configKeySet;
            this.allowEmpty = allowEmpty;
        }

        public DuplicateConfigParamsValueValidator(final Set<String> configKeySet,
                                                   final boolean allowEmpty, final String message) {
            this(configKeySet, allowEmpty);
            defaultErrorMsg = message;
        }

        @Override
        public String validate(final Config config) {
            return validate(config, allowEmpty);
        }

        /**
         * The value must be a String or null, because it is cast before the blank check; a blank
         * value passes when allowEmpty is true and fails with "<key> cannot be blank" when it is
         * false.
         */
        private String validate(final Config config, final boolean allowEmpty) {
            if ((allowEmpty) && (StringUtils.isNullOrWhitespace((String)config.getValue()))) {
                return null;
            }

            if ((!allowEmpty) && (StringUtils.isNullOrWhitespace((String)config.getValue()))) {
                return config.getKey() + " cannot be blank";
            }

            // Without a key or a parent, only the blank check applies and the value passes.
            if ((config.getKey() != null) && (config.getParent() != null)) {
                for (Iterator<String> iter = configKeysToValidate.iterator(); iter.hasNext();) {
                    // Each key in the set is expected to exist as a sibling under the same parent;
                    // the validated config skips itself by comparing keys.
                    Config otherConfig = config.getParent().getChild(iter.next());

                    if (!config.getKey().equals(otherConfig.getKey())) {
                        // ObjectUtils.equals treats two nulls as equal, and the first sibling
                        // whose value matches ends the loop.
                        if (ObjectUtils.equals(config.getValue(), otherConfig.getValue())) {
                            if (defaultErrorMsg == null) {
                                return config.getKey() + " and " + otherConfig.getKey()
                                       + " must be different.";
                            } else {
                                return defaultErrorMsg;
                            }
                        }
                    }
                }
            }

            return null;
        }
    }

}
