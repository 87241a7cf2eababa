/*
 * Swing panel that collects order-entry settings for a wave and turns them into order and wave
 * data. It covers quantity and its options, rounding, order type, buy/sell limit, stop and peg
 * prices, routing, broker strategy and XML-defined custom tag fields. Each editor is built by id
 * through the component factory and registered in id2EditorMap, which then drives layout,
 * preference application, listener wiring and price-panel validation. update supplies the selected
 * baskets and symbols, refreshes the per-side symbol sets and rebuilds the panel from the stored
 * preferences. execute validates, checks destinations, then writes destination, wave, custom-tag,
 * transaction-tag and algorithm data into the given ExecuteData, merging in values the dialog's
 * basket-info and message panels report.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.OrderData;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.base.WaveData;
import com.brirador.ccw.generic.util.BrokerStrategiesFacade;
import com.brirador.ccw.generic.util.Constants;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.message.ZOrder;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.components.NumberSpinner;
import com.brirador.neuron.gui.components.NumberSpinnerEditor;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.neuron.orders.OrderPrices;
import com.brirador.neuron.orders.OrderQuantities;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.ArrayUtil;
import com.brirador.utils.DestinationStrategyCC;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.PriceStrategy;
import com.brirador.utils.PriceStrategyCC;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.QuantityStrategyCC;
import com.brirador.utils.WaveDataStrategyMediator;
import com.brirador.utils.gui.ComponentSettings;
import com.brirador.utils.gui.EventUtilities;
import com.brirador.utils.gui.Orientation;
import com.aldavio.ccw.eventmanager.CCWComponentManager;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.generic.config.CustomOrderTypeConfiguration;
import com.aldavio.ccw.gui.custom.AdvancedCustomTagComponent;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.JPriceSpinnerComponent;
import com.aldavio.ccw.gui.custom.XmlCustomTagComponentFactory;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.editor.AdvancedPricePanelEditor;
import com.aldavio.ccw.gui.editor.AdvancedRoutingPanelEditor;
import com.aldavio.ccw.gui.editor.BasicPricePanelEditor;
import com.aldavio.ccw.gui.editor.ComboBoxEditor;
import com.aldavio.ccw.gui.editor.ComplexPreferencesBeanHandler;
import com.aldavio.ccw.gui.editor.CustomTagComponentEditor;
import com.aldavio.ccw.gui.editor.DoubleFieldEditor;
import com.aldavio.ccw.gui.editor.LimitPricePanelEditor;
import com.aldavio.ccw.gui.editor.OrderTypeEditor;
import com.aldavio.ccw.gui.editor.PeggingPanelEditor;
import com.aldavio.ccw.gui.editor.PricePanelEditor;
import com.aldavio.ccw.gui.editor.QuantityEditor;
import com.aldavio.ccw.gui.editor.QuantityOptionsEditor;
import com.aldavio.ccw.gui.editor.RoutingPanelEditor;
import com.aldavio.ccw.gui.editor.StopPricePanelEditor;
import com.aldavio.ccw.gui.persistence.destination.DestinationPreferenceMediator;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.ccw.util.MiscUtils;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.fixatdl.utils.DestinationUtils;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.Array;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.orderentry.data.OrderDataUpdate;
import com.aldavio.orderentry.data.PricePanelData;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Listens to its own editors' components: actionPerformed dispatches on the event source, while
 * the change and focus callbacks at the end of the class take no action. Most collected values
 * come from the typed editor fields below, read on demand rather than cached.
 */
public class OrderEntryPanel extends CreateWaveWorkerPanel implements ActionListener, IPreferencesListener, ChangeListener, FocusListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Key of this panel in the preferences config map, the component factory, the preference
     * listener registry and the popup menu node id, so all four must agree on this exact string.
     */
    public static final String PANEL_NAME = "Order Entry";

    private static final String CLASS_NAME = OrderEntryPanel.class.getName();
    
    /**
     * Source of the label shown next to the "% of" selector; createGUI asks it for the "option" or
     * "%_of" label.
     */
    private static final ComponentSettings settings = ComponentSettings.getInstance("execute_child_panel");
    
    /**
     * Display strings of the exec-option combo items. EXEC_OPT_MAP turns them into integer codes
     * and WAVE_DATA_MAP turns stored codes back into these strings, so renaming one changes which
     * saved preferences still match.
     */
    public static final String QTY_PERCENT = "%";
    public static final String QTY_BRING_TO = "% Bring To";
    public static final String QTY_QUANTITY = "Quantity";
    public static final String QTY_USER = "% UserQty";
    public static final String QTY_AMOUNT = "$Amount";
    public static final String QTY_DELTAS = "# of Deltas";
    public static final String QTY_BASKETS = "# of Baskets";

    /**
     * Tradeable and index lists of quantity types; the index list swaps percent and bring-to for
     * delta and basket counts.
     */
    static final String ORDQUANTTYPE[] = { QTY_PERCENT, QTY_BRING_TO, QTY_QUANTITY, QTY_USER, QTY_AMOUNT };
    static final String INDEXQUANTTYPE[] = { QTY_DELTAS, QTY_BASKETS, QTY_QUANTITY, QTY_USER, QTY_AMOUNT };

    /**
     * Prefixed to every quantity column name by prefixWithPercent. Code that builds a
     * QuantityStrategyCC removes exactly these two characters with substring(2), so a column "Col"
     * shows as "% Col" and is read back as "Col".
     */
    public static final String PCT_QTY_PREFIX = "% ";

    public static final String PCT_ORIGINAL = "Original";
    public static final String PCT_OPEN = "Open";
    public static final String PCT_LEAVES = "Leaves";
    public static final String PCT_EXECUTED = "Executed";
    public static final String PCT_SENT = "Sent";
    public static final String PCT_OPEN_POS = "% Opening Pos";
    public static final String PCT_CURR_POS = "% Current Pos";

    /**
     * Choices for the "% of" selector, whose codes come from QTY_OPT_MAP.
     */
    static final String PERCENT_OF[] = { PCT_ORIGINAL, PCT_OPEN, PCT_LEAVES, PCT_EXECUTED, PCT_SENT };

    private static final String ODD_LOTS = "Odd Lots";

    private static final String DOWN_ROUNDING = "Down Rounding";

    private static final String UP_ROUNDING = "Up Rounding";

    private static final String NEAREST_ROUNDING = "Nearest Rounding";

    /**
     * Rounding choices; getRoundingOption maps them to codes 14 to 17 in the same order as
     * WAVE_DATA_MAP.
     */
    static final String ORDER_ROUNDING_ITEMS[] = { NEAREST_ROUNDING, UP_ROUNDING, DOWN_ROUNDING, ODD_LOTS };

    /**
     * Used for GUI element i.e to be displayed to the user.
     */
    public static final String ABSOLUTE = "Absolute";

    private static final String REBALANCE_WITHCR = "Rebalance with C/R";

    private static final String REBALANCE_WITHOUTCR = "Rebalance without C/R";

    /**
     * Index wave choices, coded 11 to 13 by getIndexWaveOption.
     */
    static final String INDEX_WAVE_OPTIONS[] = { ABSOLUTE, REBALANCE_WITHCR, REBALANCE_WITHOUTCR };

    /**
     * Exec-option display name to code. The blank item maps to -1, which validation reads as "not
     * set"; names missing from the map, such as "% Col" column items, are turned into 31 by
     * getExecOption.
     */
    private static final Map<String, Integer> EXEC_OPT_MAP = new HashMap<String, Integer>();
    /**
     * "% of" display name to code. A blank item gives -1, and getTradeableQtyOption also returns
     * -1 with an error log for any unlisted name.
     */
    private static final Map<String, Integer> QTY_OPT_MAP = new HashMap<String, Integer>();

    /**
     * Reverse lookup from stored preference codes to display strings, used by
     * applyCustomPreferences. Exec options, "% of", rounding and wave options share one key space,
     * so a new code must not reuse one already present.
     */
    private static final Map<Integer, String> WAVE_DATA_MAP = new HashMap<Integer, String>();

    /**
     * Logged once, followed by the accumulated warningsBuffer, at the end of
     * applyCustomPreferences.
     */
    private static final String WRNG_PREFIX = " Failed to apply custom preferences for following fields.";

    /**
     * Placed between field label and value in each warning line built by addToWarnings.
     */
    private static final String WRNG_KEY_LINE = " field: Value obtained from custom preferences ->";

    /**
     * Real destination read from the broker algorithm panel by checkBrokerAlgoDestinationStatus.
     * processOrderData sends broker-algo orders there, so destination checks must run before order
     * data is processed, as execute does.
     */
    private String tempDestination;

    /**
     * The codes here must match the literal codes returned by getIndexWaveOption and
     * getRoundingOption, or stored preferences would select a different item than the one saved.
     */
    static
    {
        WAVE_DATA_MAP.put(0, QTY_PERCENT);
        WAVE_DATA_MAP.put(1, QTY_BRING_TO);
        WAVE_DATA_MAP.put(2, QTY_QUANTITY);
        WAVE_DATA_MAP.put(29, QTY_USER);
        WAVE_DATA_MAP.put(28, QTY_AMOUNT);
        WAVE_DATA_MAP.put(3, QTY_DELTAS);
        WAVE_DATA_MAP.put(4, QTY_BASKETS);
        WAVE_DATA_MAP.put(6, PCT_ORIGINAL);
        WAVE_DATA_MAP.put(7, PCT_OPEN);
        WAVE_DATA_MAP.put(8, PCT_LEAVES);
        WAVE_DATA_MAP.put(9, PCT_EXECUTED);
        WAVE_DATA_MAP.put(10, PCT_SENT);
        WAVE_DATA_MAP.put(35, PCT_CURR_POS);
        WAVE_DATA_MAP.put(34, PCT_OPEN_POS);

        WAVE_DATA_MAP.put(16, DOWN_ROUNDING);
        WAVE_DATA_MAP.put(15, UP_ROUNDING);
        WAVE_DATA_MAP.put(17, ODD_LOTS);
        WAVE_DATA_MAP.put(14, NEAREST_ROUNDING);
        WAVE_DATA_MAP.put(11, ABSOLUTE);
        WAVE_DATA_MAP.put(13, REBALANCE_WITHOUTCR);
        WAVE_DATA_MAP.put(12, REBALANCE_WITHCR);

        EXEC_OPT_MAP.put(QTY_PERCENT, 0);
        EXEC_OPT_MAP.put(QTY_BRING_TO, 1);
        EXEC_OPT_MAP.put(QTY_QUANTITY, 2);
        EXEC_OPT_MAP.put(QTY_USER, 29);
        EXEC_OPT_MAP.put(QTY_AMOUNT, 28);
        EXEC_OPT_MAP.put(QTY_DELTAS, 3);
        EXEC_OPT_MAP.put(QTY_BASKETS, 4);
        // Blank selection maps to -1 so a cleared combo reads as unset, not as the 31 that unknown
        // names get.
        EXEC_OPT_MAP.put("", -1);

        QTY_OPT_MAP.put(PCT_ORIGINAL, 6);
        QTY_OPT_MAP.put(PCT_OPEN, 7);
        QTY_OPT_MAP.put(PCT_LEAVES, 8);
        QTY_OPT_MAP.put(PCT_EXECUTED, 9);
        QTY_OPT_MAP.put(PCT_SENT, 10);
        QTY_OPT_MAP.put(PCT_CURR_POS, 35);
        QTY_OPT_MAP.put(PCT_OPEN_POS, 34);
        QTY_OPT_MAP.put("", -1);
    }

    /**
     * This registry will contain mapping of the input data types, which OrderEntryPanel is capable to process, to the default values which GUI components are
     * initialized with.<br/>
     * Whenever new data type is added or the default behavior changes for the existing data types, this map has to be updated accordingly.
     */
    public static final Map<String, Object> DEFAULTS_MAP = new HashMap<String, Object>();

    /**
     * Later puts of the same key replace earlier ones, so "Index Wave Options" ends as ABSOLUTE
     * despite the blank value put first.
     */
    static
    {
        DEFAULTS_MAP.put("Price for Buys", AdvancedPricePanelEditor.getDefault());
        DEFAULTS_MAP.put("Price for Sells", AdvancedPricePanelEditor.getDefault());
        // Quantity default is a long, while the optional quantity fields default to the empty
        // string.
        DEFAULTS_MAP.put("Qty", 100L);
        DEFAULTS_MAP.put("Disp Qty", "");
        DEFAULTS_MAP.put("Min Qty", "");
        DEFAULTS_MAP.put("Discr Dist", "");
        DEFAULTS_MAP.put("Round", NEAREST_ROUNDING);
        DEFAULTS_MAP.put("% of", PCT_ORIGINAL);
        DEFAULTS_MAP.put("Index Wave Options", "");
        DEFAULTS_MAP.put("Ord Type", "Market");
        DEFAULTS_MAP.put("Peg To Buy", PeggingPanelEditor.getDefault());
        DEFAULTS_MAP.put("Peg To Sell", PeggingPanelEditor.getDefault());
        DEFAULTS_MAP.put("Routing", AdvancedRoutingPanelEditor.getDefault());
        DEFAULTS_MAP.put("Broker Strategy", "");
        DEFAULTS_MAP.put("Index Quantity Options", QTY_DELTAS);
        DEFAULTS_MAP.put("Exec Options", QTY_PERCENT);
        DEFAULTS_MAP.put("Index Wave Options", ABSOLUTE);
        DEFAULTS_MAP.put("Stop Px for Buys", AdvancedPricePanelEditor.getDefault());
        DEFAULTS_MAP.put("Stop Px for Sells", AdvancedPricePanelEditor.getDefault());
        
        DEFAULTS_MAP.put("Index Wave Options", OrderEntryPanel.ABSOLUTE);
    }

    /**
     * Set while updatePricePanel pushes new state into the price editors, so the events those
     * updates fire do not copy buy settings into the sell panel.
     */
    private boolean disablePriceCopy = false;

    /**
     * Digits-only timestamp to the millisecond, used as the suffix of the create-wave transaction
     * tag.
     */
    private final DateFormat CCW_TXN_TAG_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * Cleared at the start of applyCustomPreferences and filled by addToWarnings;
     * applyPreferencesForCustomTags appends to it without clearing or logging it.
     */
    private StringBuffer warningsBuffer = new StringBuffer();

    private CreateWaveComponentFactory compFactory;

    /**
     * registry to hold the reference to all the editors managed by this component.
     */
    private Map<String, Editor> id2EditorMap = new HashMap<String, Editor>();

    /**
     * Buy/sell editor pairs; getPricePanel, getStopPricePanel and getPeggingPanel choose one by
     * side, and the common-data tags keep buy and sell values apart.
     */
    private PricePanelEditor buyPriceEditor;
    private PricePanelEditor sellPriceEditor;
    
    private PricePanelEditor buyStopEditor;
    private PricePanelEditor sellStopEditor;
    
    private PeggingPanelEditor buyPegEditor;
    private PeggingPanelEditor sellPegEditor;

    private QuantityEditor qtyeditor;
    private DoubleFieldEditor dispQtyEditor;
    private DoubleFieldEditor minSizeEditor;
    private DoubleFieldEditor discrDistEditor;
    private ComboBoxEditor ordRoundEditor;
    private ComboBoxEditor brokerStrategyEditor;
    private QuantityOptionsEditor indexQuanEditor;
    private QuantityOptionsEditor ordQuanEditor;
    private QuantityOptionsEditor waveOptionsEditor;
    private QuantityOptionsEditor ordFromWhereEditor;
    private OrderTypeEditor ordTypeEditor;
    private RoutingPanelEditor routingPanelEditor;
    
    /**
     * Created once in createGUI; updateOrderSource enables or disables it to match the exec
     * option.
     */
    private JLabel percentLabel;
    
    /**
     * Null until update supplies a non-empty list. Quantity, price, order-type and broker-strategy
     * code iterate or size it, so they expect update to have run.
     */
    private List<BasketSymbolStatus> bssList;
    private List<Basket> baskets;
    private CCWSelectionData ccwSelectionData;
    /**
     * Set by isQuantityValid in index mode and passed by processWaveData as the residual-shares
     * flag of processIndexWaveData.
     */
    private boolean indexrebalance = true;

    /**
     * Refreshed from baskets and symbols in updateBSSes and reset by close; index mode, side and
     * symbol subsets are all read from it.
     */
    private CreateWaveSymbolData ccwSymbolData = new CreateWaveSymbolData();
    private JPanel mainPanel;
    private XmlCustomTagComponentFactory factory;
    private List<CustomTagComponent> customTagCompList;
    private Map<Integer, Editor> customCompTagToEditorMap;
    /**
     * Preference custom fields that match no custom editor. getValues adds them to the common
     * data, and processUnidentifiedCustomFields sends them as user-defined fields.
     */
    private Map<Integer, String> unIdentifiedCustomFieldsMap;
    /**
     * Holds a clone, so changes made through the preferences manager take effect only when
     * updateConfig or applyPreferences runs again.
     */
    private CreateWavePreferencesConfig config;
    
    private CreateWaveDialog waveDialog;
    
    /**
     * The dialog's shared broker algorithm panel, loaded and shown or hidden from here.
     */
    private BrokerAlgoPanel brokerAlgoPanel;

    private final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

    /**
     * Editors implementing PropertyChangeInstaller publish changes here under their id; the
     * "Routing" property feeds routingDataListener.
     */
    private final PropertyChangeSupport PCS = new PropertyChangeSupport(this);

    /**
     * Rebuilds the broker algorithm panel for the new routing with useLastStrategy false, so a
     * routing change resets the strategy combo to blank.
     */
    private PropertyChangeListener routingDataListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // The new value is taken as RoutingData, so only routing events may reach this
            // listener.
            updateAlgoPanel((RoutingData) evt.getNewValue(), false);
        }
    };

    /**
     * Reset to true by arePricingPanelsValid and set false on any price failure, including
     * failures that suppression lets pass, so isPriceValid can report them after execution
     * continues.
     */
    private boolean priceValid = true;
    
    /**
     * Step order matters: createGUI registers the fixed editors, layoutGUI adds the custom-tag
     * editors, installPropertyChangeSupport walks the complete id2EditorMap, and listeners are
     * attached last.
     */
    public OrderEntryPanel(List<Basket> basketList, CreateWaveDialog waveDialog)
    {
        this.compFactory = CreateWaveComponentFactory.getInstance();
        this.waveDialog = waveDialog;
        // The dialog's broker algorithm panel must exist before this panel is built.
        this.brokerAlgoPanel = waveDialog.getBrokerAlgoPanel(); 
        this.baskets = basketList;
        createGUI();
        layoutGUI();
        initializeConfigObject();
        installPropertyChangeSupport();
        addListeners();
    }

    /**
     * Routing editor first, then baskets, then symbols, because updateBSSes passes this.baskets to
     * ccwSymbolData.update.
     */
    public void update(CCWSelectionData ccwSelectionData)
    {
        this.ccwSelectionData = ccwSelectionData;
        this.routingPanelEditor.updateInputObjects(ccwSelectionData);
        updateBaskets(ccwSelectionData.getListOfBaskets());
        updateBSSes(ccwSelectionData.getListOfBSS());
    }

    /**
     * Keeps the basket list both here and in the routing editor.
     */
    private void updateBaskets(List<Basket> basketList)
    {
        this.baskets = basketList;
        this.routingPanelEditor.updateBaskets(basketList);
    }

    private void updateBSSes(List<BasketSymbolStatus> bssList)
    {
        // An empty or null list leaves all prior symbol state and layout untouched and skips
        // reapplying preferences.
        if(CollectionUtils.isEmpty(bssList)) return;
        
        this.bssList = bssList;
        this.routingPanelEditor.updateBSSes(bssList);
        // Symbol sides decide which price editors receive which symbols, so this runs before
        // preferences rebuild the panel.
        setSymbolsOnPricePanel();
        ccwSymbolData.update(this.baskets, this.bssList);
        // The manager's current config is reloaded and applied, so symbol-dependent defaults and
        // hide/show choices are recomputed for the new selection.
        updateConfig();
        applyPreferences(this.config);
    }

    /**
     * Keeps the previous config when the manager holds none for this panel.
     */
    private void updateConfig()
    {
        CreateWavePreferencesConfig orderEntryConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager
                .getInstance().getConfigMap().get(PANEL_NAME);
        if(orderEntryConfig != null)
        {
            this.config = orderEntryConfig;
        }
    }
    
    /**
     * Splits symbols by the side of their basket and hands each set to the buy or sell limit, stop
     * and peg editors.
     */
    private void setSymbolsOnPricePanel()
    {

        Set<String> buySymbols = new HashSet<String>();
        Set<String> sellSymbols = new HashSet<String>();
        Set<String> unknownSideSymbols = new HashSet<String>();

        for(int i = 0; i < this.bssList.size(); i++)
        {
            BasketSymbolStatus bss = this.bssList.get(i);
            // Side is taken from the symbol's basket, not from the symbol itself.
            String side = Utilities.getSide(bss.getBasket());
            if(Fields.isBuySide(side))
            {
                buySymbols.add(bss.getSymbol());
            }
            else if(Fields.isSellSide(side))
            {
                sellSymbols.add(bss.getSymbol());
            }
            else
            {
                unknownSideSymbols.add(bss.getSymbol());
            }
        }
        
        // A side with no symbols falls back to the unknown-side set. One sell basket plus one
        // basket without side gives the buy panels the sideless symbols and the sell panels only
        // the sell symbols; when both sides have symbols, sideless ones go to neither.
        buySymbols = buySymbols.isEmpty() ? unknownSideSymbols : buySymbols;
        sellSymbols = sellSymbols.isEmpty() ? unknownSideSymbols : sellSymbols;

        this.buyPriceEditor.setSymbols(buySymbols);
        this.sellPriceEditor.setSymbols(sellSymbols);
        
        this.buyStopEditor.setSymbols(buySymbols);
        this.sellStopEditor.setSymbols(sellSymbols);
        
        this.buyPegEditor.setSymbols(buySymbols);
        this.sellPegEditor.setSymbols(sellSymbols);
    }

    /**
     * Creates every fixed editor by id from the factory and registers it in id2EditorMap under
     * that same id, which later lookups, layout and preferences rely on.
     */
    private void createGUI()
    {
        // Reads index mode from the freshly created symbol data, before any update has supplied
        // symbols.
        this.percentLabel = (this.ccwSymbolData.isIndexMode() ? settings.createLabel("option") : settings.createLabel("%_of"));
        
        this.qtyeditor = (QuantityEditor) compFactory.createEditorInstance(PANEL_NAME, "Qty");
        this.id2EditorMap.put("Qty", this.qtyeditor);

        this.indexQuanEditor = (QuantityOptionsEditor) compFactory.createEditorInstance(PANEL_NAME, "Index Quantity Options");
        // Index quantity options gain the quantity columns of basket type 2, each shown with the
        // "% " prefix.
        this.indexQuanEditor.getComboBoxModel().addAll(prefixWithPercent(WaveDataStrategyMediator.getQuantityColumns(2)));
        this.id2EditorMap.put("Index Quantity Options", this.indexQuanEditor);

        this.waveOptionsEditor = (QuantityOptionsEditor) compFactory.createEditorInstance(PANEL_NAME, "Index Wave Options");
        this.id2EditorMap.put("Index Wave Options", this.waveOptionsEditor);

        this.ordQuanEditor = (QuantityOptionsEditor) compFactory.createEditorInstance(PANEL_NAME, "Exec Options");
        // Exec options gain the quantity columns of the current basket type, also prefixed.
        this.ordQuanEditor.getComboBoxModel().addAll(prefixWithPercent(WaveDataStrategyMediator.getQuantityColumns(this.ccwSymbolData.getBasketType())));
        this.id2EditorMap.put("Exec Options", this.ordQuanEditor);

        this.ordFromWhereEditor = (QuantityOptionsEditor) compFactory.createEditorInstance(PANEL_NAME, "% of");
        this.id2EditorMap.put("% of", this.ordFromWhereEditor);

        this.ordRoundEditor = (ComboBoxEditor) compFactory.createEditorInstance(PANEL_NAME, "Round");
        this.id2EditorMap.put("Round", this.ordRoundEditor);

        this.routingPanelEditor = (RoutingPanelEditor) compFactory.createEditorInstance(PANEL_NAME, "Routing");
        this.id2EditorMap.put("Routing", this.routingPanelEditor);

        // The strategy combo starts with only a blank item; updateAlgoPanel replaces its model
        // with the broker's strategies.
        this.brokerStrategyEditor = (ComboBoxEditor) compFactory.createEditorInstance(PANEL_NAME, "Broker Strategy");
        JComboBox strategyComboBox = this.brokerStrategyEditor.getEditorComponent();        
        SimpleComboBoxModel model = new SimpleComboBoxModel(Collections.<String>singleton(""));
        strategyComboBox.setModel(model);        
        this.id2EditorMap.put("Broker Strategy", this.brokerStrategyEditor);

        this.ordTypeEditor = (OrderTypeEditor) compFactory.createEditorInstance(PANEL_NAME, "Ord Type");
        this.id2EditorMap.put("Ord Type", this.ordTypeEditor);

        this.buyPriceEditor = (PricePanelEditor) compFactory.createEditorInstance(PANEL_NAME, "Price for Buys");
        this.id2EditorMap.put("Price for Buys", this.buyPriceEditor);

        this.sellPriceEditor = (PricePanelEditor) compFactory.createEditorInstance(PANEL_NAME, "Price for Sells");
        this.id2EditorMap.put("Price for Sells", this.sellPriceEditor);
        
        this.dispQtyEditor = (DoubleFieldEditor) compFactory.createEditorInstance(PANEL_NAME, "Disp Qty");
        this.id2EditorMap.put("Disp Qty", this.dispQtyEditor);
        
        this.minSizeEditor = (DoubleFieldEditor) compFactory.createEditorInstance(PANEL_NAME, "Min Qty");
        this.id2EditorMap.put("Min Qty", this.minSizeEditor);

        this.discrDistEditor = (DoubleFieldEditor) compFactory.createEditorInstance(PANEL_NAME, "Discr Dist");
        this.id2EditorMap.put("Discr Dist", this.discrDistEditor);
        
        this.buyPegEditor = (PeggingPanelEditor)compFactory.createEditorInstance(PANEL_NAME, "Peg To Buy");
        this.id2EditorMap.put("Peg To Buy", this.buyPegEditor);
        
        this.sellPegEditor = (PeggingPanelEditor)compFactory.createEditorInstance(PANEL_NAME, "Peg To Sell");
        this.id2EditorMap.put("Peg To Sell", this.sellPegEditor);
        
        this.buyStopEditor = (PricePanelEditor) compFactory.createEditorInstance(PANEL_NAME, "Stop Px for Buys");
        this.id2EditorMap.put("Stop Px for Buys", this.buyStopEditor);
        
        this.sellStopEditor = (PricePanelEditor) compFactory.createEditorInstance(PANEL_NAME, "Stop Px for Sells");
        this.id2EditorMap.put("Stop Px for Sells", this.sellStopEditor);

    }

    /**
     * Places the main panel at the top of a BorderLayout; its content is built later by
     * layoutMainPanelGUI.
     */
    private void layoutGUI()
    {
        this.setLayout(new BorderLayout());
        this.add(createMainPanel(), BorderLayout.NORTH);

        // the pegging panels are not editable
        this.buyPegEditor.setEditable(false);
        this.sellPegEditor.setEditable(false);

    }

    /**
     * Starts with a SpringLayout; layoutMainPanelGUI or layoutPanel later replaces it with a
     * GridLayout.
     */
    private JPanel createMainPanel()
    {
        this.mainPanel = new JPanel(new SpringLayout());
        this.mainPanel.setOpaque(false);
        Utilities.addPopupMenu(Utilities.constructNodeID(PANEL_NAME), this.mainPanel);
        // Custom tag components must exist before installPropertyChangeSupport runs in the
        // constructor, which is why they are created here.
        initCustomTagComponents();
        return this.mainPanel;
    }

    /**
     * Returns null when no editor is registered under the label.
     */
    public CustomTagComponent getCustomTagComponent(String label)
    {
        CustomTagComponentEditor editor = (CustomTagComponentEditor) this.id2EditorMap.get(label);
        CustomTagComponent component = null;
        if(editor != null)
        {
            component = editor.getCustomComponent();
        }
        return component;
    }

    /**
     * constructs custom tag gui components, the factory is used in case of new xml format in which each row contains a
     * gui component to populate the custom tag.
     */
    private void initCustomTagComponents()
    {
        // Both file names are read, but only the one matching the database flag is used to build
        // the factory.
        String xmlFilename = this.ROCF.getCustomComponentXmlFilename();
        String xmlFilenameFromDB = this.ROCF.getCustomComponentXmlFilenameFromDB();

        if(this.ROCF.isLoadCustomComponentFilenameFromDB())
        {
            this.factory = new XmlCustomTagComponentFactory(xmlFilenameFromDB, true);
        }
        else
        {
            this.factory = new XmlCustomTagComponentFactory(xmlFilename);
        }

        this.customTagCompList = new ArrayList<CustomTagComponent>();
        this.customCompTagToEditorMap = new HashMap<Integer, Editor>();
        this.unIdentifiedCustomFieldsMap = new HashMap<Integer, String>();
        // The factory's components supply labels and tags; the component kept in customTagCompList
        // comes from the editor created for each label.
        List<CustomTagComponent> compList = this.factory.createCustomComponents();

        for(CustomTagComponent comp: compList)
        {
            // Added with a label panel to the SpringLayout; applyPreferences later clears the main
            // panel and lays it out from config.
            this.mainPanel.add(LabelPanel.createLabelPanel(new JLabel(comp.getLabel()), comp.getComponent()));
            // The editor is created by the component's label, so each XML label must also be a
            // factory editor id for this panel.
            CustomTagComponentEditor customEditor = (CustomTagComponentEditor) this.compFactory.createEditorInstance(PANEL_NAME ,comp.getLabel());
            this.id2EditorMap.put(comp.getLabel(), customEditor); 
            // Keyed by tag so preference custom fields, stored by tag, can find their editor.
            this.customCompTagToEditorMap.put(comp.getTag(), customEditor);
            this.customTagCompList.add(customEditor.getCustomComponent()); 
        }

        // Hands the editor-owned components back to the factory, whose mediator
        // setupCustomComponents triggers after layout.
        this.factory.createCustomComponents(this.customTagCompList);
    }

    List<CustomTagComponent> getCustomTagComponents()
    {
        return this.customTagCompList;
    }

    public PricePanelEditor getPricePanel(boolean isBuy)
    {
        return isBuy ? this.buyPriceEditor : this.sellPriceEditor;
    }
    
    /**
     * added for peg pricing panel.
     */
    private PeggingPanelEditor getPeggingPanel(boolean isBuy)
    {
        return isBuy ? this.buyPegEditor : this.sellPegEditor;
    }
    
    private PricePanelEditor getStopPricePanel(boolean isBuy)
    {
        return isBuy ? this.buyStopEditor : this.sellStopEditor;
    }

    /**
     * Builds a new list; the input is left unchanged.
     */
    private List<String> prefixWithPercent(List<String> list)
    {
        ArrayList<String> result = new ArrayList<String>(list.size());

        for(String value: list)
        {
            result.add(PCT_QTY_PREFIX + value);
        }

        return result;
    }

    /**
     * Appends to the inherited buffer that execute resets on each call; messages are joined
     * without a separator, so callers add their own newlines.
     */
    private void setErrorMessage(String txt)
    {
        this.errorMessages.append(txt);
    }

    /**
     * Goes through getExecOption, so a blank item gives -1 and a "% Col" column item gives 31.
     */
    private int getIndexExecOption()
    {
        Object oexec = this.indexQuanEditor.get();
        return getExecOption((String) oexec);
    }

    /**
     * Starts from this panel's per-symbol data and merges in the basket-info panel's per-symbol
     * data.
     */
    private Map<BSSKey, Map<Integer, Object>> getSymbolSpecificDataMapFromAllPanels()
    {
        // Without a basket-info panel only this panel's data is returned.
        Map<BSSKey, Map<Integer, Object>> bMap = this.waveDialog.getBasketInfoPanel() != null ? this.waveDialog.getBasketInfoPanel().getSymbolSpecificInfo()
                : new HashMap<BSSKey, Map<Integer, Object>>();

        Map<BSSKey, Map<Integer, Object>> symbolSpecificDataMap = getSymbolSpecificInfo();
        Iterator<Map.Entry<BSSKey, Map<Integer, Object>>> itr = bMap.entrySet().iterator();

        while(itr.hasNext())
        {
            Map.Entry<BSSKey, Map<Integer, Object>> entry = itr.next();
            BSSKey key = entry.getKey();
            Map<Integer, Object> map = symbolSpecificDataMap.get(key);

            if(map == null)
            {
                map = new HashMap<Integer, Object>();
                symbolSpecificDataMap.put(key, map);
            }

            // Applied after this panel's values, so on a shared tag the basket-info panel's value
            // wins, and symbols only it knows are added.
            map.putAll(entry.getValue());
        }

        return symbolSpecificDataMap;
    }

    /**
     * Common values come from all panels merged, with this panel's values winning; per-symbol
     * values are merged with the basket-info panel's winning.
     */
    public OrderDataUpdate getOrderDataUpdate()
    {
        Map<Integer, Object> commonDataTagToValueMap = getInputValuesForStrategy();
        Map<BSSKey, Map<Integer, Object>> symbolSpecificDataMap = getSymbolSpecificDataMapFromAllPanels();

        OrderDataUpdate data = new OrderDataUpdate(symbolSpecificDataMap, commonDataTagToValueMap);

        return data;
    }

    /**
     * Same data as getOrderDataUpdate, repackaged as OrderDataInfo.
     */
    OrderDataInfo getOrderDataInfo()
    {
        OrderDataUpdate orderDataUpdate = getOrderDataUpdate();
        OrderDataInfo orderDataInfo = new OrderDataInfo(orderDataUpdate.getSymbolSpecificDataBSSKeyToTagValueMap(),
                orderDataUpdate.getCommonDataTagValueMap());
        return orderDataInfo;
    }

    /**
     * Uses the selected symbol subset for the basket and falls back to all of the basket's symbol
     * names when no subset is recorded.
     */
    private String[] getSymbols(Basket b)
    {
        Map<String, Set<String>> map = this.ccwSymbolData.getBasketIdToSymbolMap();
        Set<String> symbols = null;

        if(map != null && (symbols = map.get(b.getID())) != null)
        {
            return symbols.toArray(new String[] {});
        }

        return b.getAllSymbolNames();
    }

    /**
     * Codes 11 to 13 match WAVE_DATA_MAP; -1 means no option is selected.
     */
    private int getIndexWaveOption()
    {
        Object owave = this.waveOptionsEditor.get();
        String waveOpt = (String) owave;

        if(ABSOLUTE.equals(waveOpt))
        {
            return 11;
        }
        else if(REBALANCE_WITHCR.equals(waveOpt))
        {
            return 12;
        }
        else if(REBALANCE_WITHOUTCR.equals(waveOpt))
        {
            return 13;
        }

        return -1; // no option selected.
    }

    /**
     * Codes 14 to 17 match WAVE_DATA_MAP; callers treat -1 as unset.
     */
    public int getRoundingOption()
    {
        String roundOpt = (String) this.ordRoundEditor.get();

        if(NEAREST_ROUNDING.equals(roundOpt))
        {
            return 14;
        }
        else if(UP_ROUNDING.equals(roundOpt))
        {
            return 15;
        }
        else if(DOWN_ROUNDING.equals(roundOpt))
        {
            return 16;
        }
        else if(ODD_LOTS.equals(roundOpt))
        {
            return 17;
        }

        return -1; // no option selected.
    }

    public double getOrderQty()
    {
        return this.qtyeditor.getDoubleValue();
    }

    /**
     * Only when isForExec is true is "2a" sent as "2"; display paths pass false and still see
     * "2a", which getPricePanelSelections tests for.
     */
    public String getOrderTypeForExec(boolean isForExec)
    {
        String returnValue = this.ordTypeEditor.getSelectedValue();
        if("2a".equalsIgnoreCase(returnValue) && isForExec)
        {
            return "2";
        }
        return returnValue;
    }

    public int getTradeableExecOption()
    {
        Object ooption = this.ordQuanEditor.get();
        return getExecOption((String) ooption);
    }

    /**
     * Blank gives -1 and "$Amount" gives 28 from the map; a name not in the map, such as "% Col",
     * gives 31.
     */
    private int getExecOption(String qtyName)
    {
        Integer qtyType = EXEC_OPT_MAP.get(qtyName);
        return qtyType == null ? 31 : qtyType.intValue();
    }

    /**
     * Trims the item first, so " Open" still maps to 7.
     */
    public int getTradeableQtyOption()
    {
        Object orderFrom = this.ordFromWhereEditor.get();
        String qtyName = ((String) orderFrom).trim();
        Integer qtyType = QTY_OPT_MAP.get(qtyName);

        // Codes 6 to 10, 34 and 35 come from QTY_OPT_MAP; anything else logs an error and returns
        // -1.
        if(qtyType != null) return qtyType.intValue();

        Log.error(CLASS_NAME, "getTradeableQtyOption", "Unknown type: " + qtyName);
        return -1; // unknown option.
    }

    /**
     * Passes symbol data so the order-type editor can fit its choices to the current selection.
     */
    public void updateOrderType(Map<String, String> supportedOrderTypesDisplayNameToValueMap)
    {
        this.ordTypeEditor.updateOrderTypes(this.ccwSymbolData, supportedOrderTypesDisplayNameToValueMap);
    }

    /**
     * Converts the displayed order type into its field value through Fields.
     */
    private String getOrderType()
    {
        return Fields.getValue(Fields.ORDTYPE, (String) this.ordTypeEditor.get());
    }

    /**
     * This is called as a part of action listener.
     */
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            // Dispatches on the event source. Each handled source returns at once, and other
            // registered sources fall through with nothing done; any exception is logged, not
            // thrown.
            Object source = ae.getSource();

            if(source == this.ordTypeEditor.getEditorComponent())
            {
                // A new order type updates the price panels and then, for paper fill, the default
                // routing.
                updatePricePanel();
                updateRoutingPanelForPaperFill();
                return;
            }

            // A new exec option changes what the "% of" selector may show.
            if(source == this.ordQuanEditor.getEditorComponent())
            {
                updateOrderSource();
                return;
            }

            if(source == this.brokerStrategyEditor.getEditorComponent())
            {
                String strategy = (String) this.brokerStrategyEditor.get();
                // A blank strategy only hides the algorithm panel.
                if(!StringUtils.isBlank(strategy))
                {
                    // The broker is read from the current routing destination.
                    String broker = Utilities.getBrokerName((String) getRoutingData().getOrdRouteItem());
                    Map<Integer, String> strategyTag = new HashMap<Integer, String>();
                    // -201 is the key under which the strategy name travels; updateAlgoPanel reads
                    // it back from saved UDFs to reselect the strategy.
                    strategyTag.put(-201, strategy);
                    // Closed first, so the panel is built anew with this strategy even when it
                    // already shows the broker.
                    showBrokerAlgoPanel(false);
                    updateAlgoPanel(broker, strategyTag);
                }
                else
                {
                    showBrokerAlgoPanel(false);
                }
                return;
            }

            // A new index quantity option decides whether wave options are editable.
            if(source == this.indexQuanEditor.getEditorComponent())
            {
                updateWaveOptions();
            }
        }
        catch(Exception e)
        {
            Log.error(CLASS_NAME, "actionPerformed", "Exception occured in actionPerformed", e);
        }
    }

    /**
     * Copies buy-panel edits to the sell panel. The price-type path is tried first, so an event
     * from the quote box never also copies delta values; failures are logged at info level.
     */
    private void copyPricePanelValues(PricePanelEditor sourcePanel, PricePanelEditor targetPanel, Object source)
    {
        if(!isPricePanelCopyAllowed(sourcePanel, targetPanel, source)) return;

        try
        {
            if(isSourcePriceTypeEditor(source, sourcePanel) && shouldCopyPriceType(sourcePanel, targetPanel))
            {
                copyPriceTypeValue(sourcePanel, targetPanel);
            }
            else if(isSourcePriceDeltaValuesEditor(source, sourcePanel) && shouldCopyPriceDeltaValues(sourcePanel, targetPanel))
            {
                copyPriceDeltaValues(sourcePanel, targetPanel, source);
            }
        }
        catch(Exception e)
        {
            Log.info(CLASS_NAME, "copyPricePanelValues", e.getMessage());
        }
    }

    /**
     * Copying is blocked while the dialog initialises preferences, while preferences or a profile
     * are applied, while copying is disabled, or when the target is read-only.
     */
    private boolean isPricePanelCopyAllowed(PricePanelEditor sourcePanel, PricePanelEditor targetPanel, Object source)
    {
        return !this.waveDialog.isInitPreferences() && !CreateWavePreferencesManager.getInstance().isApplyingPrefs() &&
                !this.waveDialog.getCustomProfile().isApplyingProfile() && !isDisablePriceCopy() && targetPanel.isEditable();
    }

    private boolean shouldCopyPriceType(PricePanelEditor sourcePanel, PricePanelEditor targetPanel)
    {
        boolean result = false;

        // Only the buy limit panel may act as source; a sell source returns false.
        if(sourcePanel == this.buyPriceEditor) result = this.ROCF.isCopyPriceTypeBuyToSell();

        return result;
    }

    private boolean shouldCopyPriceDeltaValues(PricePanelEditor sourcePanel, PricePanelEditor targetPanel)
    {
        boolean result = false;

        if(sourcePanel == this.buyPriceEditor) result = this.ROCF.isCopyPriceDeltaValuesBuyToSell();

        return result;
    }

    /**
     * Bid and ask are swapped for the other side, so a buy priced from bid gives a sell priced
     * from ask; other quote types are copied as they are.
     */
    private void copyPriceTypeValue(PricePanelEditor sourcePanel, PricePanelEditor targetPanel) throws Exception
    {
        PricePanelData sourcePriceData = sourcePanel.get();
        PricePanelData targetPriceData = targetPanel.get();

        int sourcePriceType = sourcePriceData.getQuoteType();

        // The else-if keeps a freshly swapped value from being swapped back.
        if(WaveConstants.PriceType.BID.value() == sourcePriceType) sourcePriceType = WaveConstants.PriceType.ASK.value();
        else if(WaveConstants.PriceType.ASK.value() == sourcePriceType) sourcePriceType = WaveConstants.PriceType.BID.value();

        targetPriceData.setQuoteType(sourcePriceType);
        targetPanel.set(targetPriceData);
    }

    /**
     * Only the part matching the event source is copied before the target is set again.
     */
    private void copyPriceDeltaValues(PricePanelEditor sourcePanel, PricePanelEditor targetPanel, Object source) throws Exception
    {
        PricePanelData sourcePriceData = sourcePanel.get();
        PricePanelData targetPriceData = targetPanel.get();

        if(isSourcePriceDeltaSignEditor(source, sourcePanel))
        {
            // With absolute handling the sign and delta type are not mirrored.
            if(sourcePanel.isHandlingAbsolute()) return;

            // A sign toggle mirrors the delta, so buy +0.05 becomes sell -0.05.
            targetPriceData.setDelta(-1 * sourcePriceData.getDelta());
        }
        else if(isSourcePriceDeltaTextEditor(source, sourcePanel))
        {
            // A typed delta is copied with its sign unchanged.
            targetPriceData.setDelta(sourcePriceData.getDelta());
        }
        else if(isSourcePriceDeltaTypeEditor(source, sourcePanel))
        {
            if(sourcePanel.isHandlingAbsolute()) return;

            targetPriceData.setDeltaType(sourcePriceData.getDeltaType());
        }

        targetPanel.set(targetPriceData);
    }

    private boolean isSourcePriceTypeEditor(Object source, PricePanelEditor priceEditor)
    {
        return source == priceEditor.getQuoteFieldsBox();
    }

    private boolean isSourcePriceDeltaTextEditor(Object source, PricePanelEditor priceEditor)
    {
        return source == priceEditor.getPriceTextField();
    }

    private boolean isSourcePriceDeltaSignEditor(Object source, PricePanelEditor priceEditor)
    {
        return source == priceEditor.getPlusMinusButton();
    }

    private boolean isSourcePriceDeltaTypeEditor(Object source, PricePanelEditor priceEditor)
    {
        return source == priceEditor.getPriceDeltaBox();
    }

    private boolean isSourcePriceDeltaValuesEditor(Object source, PricePanelEditor priceEditor)
    {
        return isSourcePriceDeltaTextEditor(source, priceEditor) || isSourcePriceDeltaSignEditor(source, priceEditor) || isSourcePriceDeltaTypeEditor(source, priceEditor);
    }

    /**
     * Decides whether the previously used strategy should be restored, then rebuilds the algorithm
     * panel for the current routing.
     */
    private void updateAlgoPanel()
    {
        RoutingData routingData = getRoutingData();
        boolean useLastStrategy = false;

        if(Utilities.isBrokerAlgorithm(routingData))
        {
            // The routing preference default is an Object[] whose second element is compared with
            // the dialog's saved routing and whose optional third element is a Boolean flag.
            ComponentPreferences prefs = (ComponentPreferences) this.config.getPreferencesMap().get("Routing");
            Object[] obj = (Object[]) prefs.getDefaultValue();
                
            // Restoring is only considered while the dialog initialises preferences from saved
            // routing with at least two elements.
            if((this.waveDialog.isInitPreferences() &&  
                    this.waveDialog.getRoutingDataPreferences() != null 
                    && this.waveDialog.getRoutingDataPreferences().length >=2))
            {
                if(this.waveDialog.getRoutingDataPreferences()[1].equals(obj[1]))
                {
                    // True only when the saved routing matches the default and the default's flag
                    // is set.
                    useLastStrategy = (obj.length > 2 && ((Boolean)obj[2]).booleanValue());
                }
            }
        }

        updateAlgoPanel(routingData, useLastStrategy);
    }

    /**
     * Non-broker-algo routing hides the algorithm panel and leaves a blank, disabled strategy
     * combo.
     */
    private void updateAlgoPanel(RoutingData routingData, boolean useLastStrategy)
    {
        String destination = (String)routingData.getOrdRouteItem();
        
        Log.notice(CLASS_NAME, "updateAlgoPanel", routingData.toString());

        JComboBox strategyComboBox = this.brokerStrategyEditor.getEditorComponent();
        
        if(!Utilities.isBrokerAlgorithm(routingData))
        {
            showBrokerAlgoPanel(false);
            strategyComboBox.setSelectedIndex(0);
            strategyComboBox.setEnabled(false);
            return;
        }

        Map<Integer, String> lastUDFs = null;
        // Saved UDFs are loaded only when restoring, so lastUDFs stays null otherwise.
        if(useLastStrategy)
        {
            lastUDFs = DestinationPreferenceMediator.getInstance().getLastTicketUDFs(); 
        }

        String broker = Utilities.getBrokerName(destination);
        
        // With a separate strategy dropdown, the combo is rebuilt from the broker's strategies for
        // this order type and symbol count.
        if(this.ROCF.isDisplayStrategiesAsSeparateDropDown())
        {
            strategyComboBox.setEnabled(true);
    
            List<String> strategies = new ArrayList<String>();            
            strategies.add("");
            // The size check expects bssList to be set by update.
            strategies.addAll(BrokerStrategiesFacade.getStrategiesSupportedByBroker(broker, null, null, getOrderType(), this.bssList.size() > 1));
    
            strategyComboBox.setModel(new SimpleComboBoxModel(strategies));
    
            // Without restoring, the user must pick a strategy, which actionPerformed turns into a
            // panel; until then it stays hidden.
            if(!useLastStrategy)
            {
                strategyComboBox.setSelectedIndex(0);
                showBrokerAlgoPanel(false);
                return;
            }
    
            // Reselects the strategy saved under -201.
            strategyComboBox.setSelectedItem(lastUDFs.get(-201));
        }
        
        // Also reached without a separate dropdown, passing the saved UDFs, or null, as extra
        // tags.
        updateAlgoPanel(broker, lastUDFs);
    }

    /**
     * A broker already loaded in the algorithm panel is left as is; only a different broker is
     * loaded.
     */
    private void updateAlgoPanel(String broker, Map<Integer, String> additionalTags)
    {
        if(!broker.equals(this.brokerAlgoPanel.getBroker()))
        {
            boolean added = addBrokerAlgorithm(broker, additionalTags);
            
            // When loading fails, the order route box is blanked so the failed broker is not left
            // selected.
            if(!added)
            {
                this.routingPanelEditor.setOrderRouteBoxToBlank();
                return;
            }
        }
    }

    /**
     * Hides the panel, builds the broker's strategy component, fills it with the current order
     * data plus any extra tags, then shows it.
     */
    private boolean addBrokerAlgorithm(String broker, Map<Integer, String> additionalTags)
    {
        showBrokerAlgoPanel(false); 
        
        // The second argument is true when more than one symbol is selected.
        BrokerStrategyComponent bsc = BrokerStrategiesFacade.getStrategyComponent(broker, (this.bssList.size() > 1), false);
        
        // A missing component produces a logged error and an error dialog and returns false.
        if(bsc == null)
        {
            String msg = "Unable to display the Broker Algorithm Panel for Broker: "+broker+".";
            Log.error(CLASS_NAME, "addBrokerAlgorithm", msg);
            showError(msg+" Please check with Support Team.");
            return false;
        }
        
        try
        {
            this.brokerAlgoPanel.addComponent(broker, bsc);
            
            // The event handler comes from the shared component manager.
            bsc.setEventHandler(CCWComponentManager.getInstance().getFIXATDLEventHandler());
            
            // Order data is built from all panels' current values, so panel choices made before
            // routing reach the algorithm panel.
            OrderDataInfo data = convertToOrderDataInfo(getOrderDataUpdate());
        
            // Extra tags add to, or replace, only the four keys setBrokerRegionAssetStrategyTags
            // copies.
            if(additionalTags != null)
            {
                setBrokerRegionAssetStrategyTags(data.getCommonDataTagValueMap(), additionalTags);
            }
            Log.notice(CLASS_NAME, "addBrokerAlgorithm", "About to set customData:"+data);
            // The panel is shown only after setData succeeds; exceptions go to the catch below,
            // which logs and shows an error.
            bsc.setData(data);
            Log.notice(CLASS_NAME, "addBrokerAlgorithm", "After setData");
            
            showBrokerAlgoPanel(true);
            return true;
        }
        catch(Exception e)
        {
            String msg = "Exception occurred while displaying Broker Algo Panel: "+e.getMessage();
            Log.error(CLASS_NAME, "addBrokerAlgorithm", msg, e);
            showError(msg);
            return false;
        }
    }
    
    /**
     * Copies only keys -201, -202, -204 and -205, and only when non-null. Existing values under
     * those keys are replaced, and other keys in fromMap are ignored.
     */
    private void setBrokerRegionAssetStrategyTags(Map<Integer, Object> toMap, Map<Integer, String> fromMap)
    {
        String region = null;
        String asset = null;
        String strategy = null;
        String broker = null;

        if((strategy = fromMap.get(-201)) != null)
        {
            toMap.put(-201, strategy);
        }

        if((region = fromMap.get(-202)) != null)
        {
            toMap.put(-202, region);
        }

        if((asset = fromMap.get(-204)) != null)
        {
            toMap.put(-204, asset);
        }
        
        if((broker = fromMap.get(-205)) != null)
        {
            toMap.put(-205, broker);
        }
    }
    
    private OrderDataInfo convertToOrderDataInfo(OrderDataUpdate orderDataUpdate)
    {
        OrderDataInfo data = new OrderDataInfo(orderDataUpdate.getSymbolSpecificDataBSSKeyToTagValueMap(), orderDataUpdate.getCommonDataTagValueMap());
        return data;
    }
    
    /**
     * Expects the algorithm panel to hold a component that casts to AtdlGuiPanel; otherwise it
     * throws, which checkBrokerAlgoDestinationStatus catches.
     */
    private String getDestinationName() throws Exception
    {
        AtdlGuiPanel atdlGuiPanle = (AtdlGuiPanel) (Object) this.brokerAlgoPanel.getBrokerStrategyComponent().getJComponent();
        return DestinationUtils.getSelectedRegionAssetDestination(atdlGuiPanle);
    }

    /**
     * Stores the whole PricePanelData of each editable panel under its DETAIL tag; read-only
     * panels add nothing.
     */
    public void setPricePanelsCommonData(Map<Integer, Object> map)
    {
        setPricePanelData(this.buyPriceEditor, map, OrderDataTag.PRICE_FOR_BUYS_DETAIL);
        setPricePanelData(this.sellPriceEditor, map, OrderDataTag.PRICE_FOR_SELLS_DETAIL);
        
        setPricePanelData(this.buyStopEditor, map, OrderDataTag.STOP_PRICE_FOR_BUYS_DETAIL);
        setPricePanelData(this.sellStopEditor, map, OrderDataTag.STOP_PRICE_FOR_SELLS_DETAIL);
        
        setPricePanelData(this.buyPegEditor, map, OrderDataTag.PEGTO_PRICE_FOR_BUYS_DETAIL);
        setPricePanelData(this.sellPegEditor, map, OrderDataTag.PEGTO_PRICE_FOR_SELLS_DETAIL);
    }

    /**
     * Filled only for "2a", limit or paper fill orders; otherwise an empty map is returned.
     */
    public Map<String, String> getPricePanelSelections()
    {
        Map<String, String> symbolToPriceSelections  = new HashMap<String, String>();
        // "2a" is tested before conversion because getOrderTypeForExec(false) keeps it as is.
        if("2a".equals(getOrderTypeForExec(false)) || ZOrder.isLimit(getOrderType()) || isPaperFillSelected())
        {
            StringBuffer buyPriceData = new StringBuffer();
            buyPriceData.append(this.buyPriceEditor.getQuoteFieldString());

            // The sign is written as an operator with a positive number: delta -0.05 gives
            // "<quote> - 0.05 <delta type>", and 0.05 gives " + 0.05".
            String toAppend = (this.buyPriceEditor.getDelta() < 0) ? (" - " + (this.buyPriceEditor.getDelta() * -1)) : (" + " + this.buyPriceEditor.getDelta());

            buyPriceData.append(toAppend + " ");
            buyPriceData.append(WaveConstants.DeltaType.displayName(Integer.valueOf(this.buyPriceEditor.getDeltaType())));

            StringBuffer sellPriceData = new StringBuffer();
            sellPriceData.append(this.sellPriceEditor.getQuoteFieldString());

            toAppend = (this.sellPriceEditor.getDelta() < 0) ? (" - " + (this.sellPriceEditor.getDelta() * -1)) : (" + " + this.sellPriceEditor.getDelta());

            sellPriceData.append(toAppend + " ");
            sellPriceData.append(WaveConstants.DeltaType.displayName(Integer.valueOf(this.sellPriceEditor.getDeltaType())));

            symbolToPriceSelections.put("CCW_SELL_PRICE_PANEL_DATA", sellPriceData.toString());
            symbolToPriceSelections.put("CCW_BUY_PRICE_PANEL_DATA", buyPriceData.toString());
        }

        return symbolToPriceSelections;
    }

    /**
     * This method collects the common tags into a new map.<br/>
     * Issues/limitation: Sometimes it is not decipherable as to which panel the value shall be fetched if multiple panels share same tag. <br/>
     * Ex: DesiredPrice may be present in buy/sell panel, eg: for buy and sell in same wave.
     */
    Map<Integer, Object> getValues()
    {
        // Collects this panel's common values by tag. Per-symbol values go through
        // getSymbolSpecificInfo instead.
        Map<Integer, Object> result = new HashMap<Integer, Object>();

        // In mixed mode this is a comma-joined list of per-symbol order types; otherwise the
        // execution order type.
        result.put(OrderDataTag.ORDER_TYPE, getOrderTypeValue());

        /**
         * MultiOrderType is default to 'N' . If the orderType is Mixed, then multiOrderType is set to 'Y'.
         */
        String MultiOrderTypeTagValue = "N";
        // MIXED is compared case-insensitively against the unconverted order type.
        String orderType = this.getOrderTypeForExec(false);
        if (orderType.equalsIgnoreCase("MIXED"))
        {
            MultiOrderTypeTagValue = "Y";
        }
        result.put(-262, MultiOrderTypeTagValue);
        
        // The three optional fields are added only when their editor is editable and holds a
        // value, so absent tags mean "not used".
        populateField(OrderDataTag.MIN_QTY, result, this.minSizeEditor);
        populateField(OrderDataTag.DISPLAY_QUANTITY, result, this.dispQtyEditor);
        populateField(OrderDataTag.DISCRETION_OFFSET_VALUE, result, this.discrDistEditor);

        Double orderQty = 0.0D;
        // Keeps the last non-null quantity in the map's iteration order, so for a single symbol it
        // is that symbol's order quantity.
        Iterator<Map.Entry<BSSKey, Double>> itr = getBSSKeyToOrderQuantityMap().entrySet().iterator();

        while(itr.hasNext())
        {
            Map.Entry<BSSKey, Double> entry = itr.next();
            Double qty = entry.getValue();

            if(qty != null) orderQty = qty;
        }

        // The computed quantity and the raw quantity typed on the panel are stored under separate
        // tags.
        result.put(OrderDataTag.ORDER_QTY, orderQty);
        result.put(OrderDataTag.ORDER_QTY_ON_GUI, this.qtyeditor.getDoubleValue());
        result.put(OrderDataTag.QTY_ROUNDING, getRoundingOption());

        // Index mode stores index exec and wave options; tradeable mode stores exec option and "%
        // of".
        if(this.ccwSymbolData.isIndexMode())
        {
            result.put(OrderDataTag.INDEX_QTY_OPTIONS, getIndexExecOption());
            result.put(OrderDataTag.INDEX_WAVE_OPTIONS, getIndexWaveOption());
        }
        else
        {
            result.put(OrderDataTag.EXEC_OPTIONS, getTradeableExecOption());
            result.put(OrderDataTag.QTY_PCT_OF, getTradeableQtyOption());
        }

        // this should not be validated for nullity.
        setPricePanelsCommonData(result);

        // Routing data is read directly from the editor here, so exceptions from it reach the
        // caller.
        RoutingData routingData = this.routingPanelEditor.get();

        result.put(OrderDataTag.DEST_GROUP, routingData.getOrdRouteControlItem());
        result.put(OrderDataTag.DESTINATION, routingData.getOrdRouteItem());

        // Passes the whole selection object along with the order data.
        result.put(OrderDataTag.SYMBOL_SELECTION_DATA, this.ccwSelectionData);

        // Every custom component contributes its value, whether or not it is enabled.
        for(CustomTagComponent component: getCustomTagComponents())
        {
            result.put(component.getTag(), component.getValue());
        }

        // Added last, so preference-only custom fields replace any value already stored under the
        // same tag.
        result.putAll(this.unIdentifiedCustomFieldsMap);

        return result;
    }

    /**
     * All three conditions must hold; a null editor, a read-only editor or an empty value leaves
     * the map unchanged.
     */
    private void populateField(Integer key, Map<Integer, Object> result, DoubleFieldEditor doubleFieldEditor)
    {
        if(doubleFieldEditor != null && doubleFieldEditor.isEditable() && doubleFieldEditor.get() != null)
        {
            result.put(key, doubleFieldEditor.get());
        }
    }

    /**
     * Read-only editors, or editors with no data, leave the map unchanged.
     */
    void setPricePanelData(BasicPricePanelEditor editor, Map<Integer, Object> result, Integer key)
    {
        if(editor.isEditable())
        {
            PricePanelData data = editor.getPricePanelData();

            if(data != null)
            {
                result.put(key, data);
            }
        }
    }

    /**
     * Sums the per-symbol order quantities; 200 and 300 give 500, and an empty selection gives 0.
     */
    public Double getOrdQuantity()
    {
        Map<BSSKey, Double> bssToOrdQtyMap = getBSSKeyToOrderQuantityMap();
        double total = 0.0D;

        for(Double qty: bssToOrdQtyMap.values())
        {
            total += qty;
        }

        return total;
    }

    /**
     * Builds per-symbol tag maps, each part switched on by its flag. The first vararg switches on
     * order type; symbols that end with no tags are dropped.
     */
    public Map<BSSKey, Map<Integer, Object>> getSymbolSpecificInfo(boolean includeOrdQty, boolean includeBuyPrice, boolean includeSellPrice, boolean includeBuyStopPrice, boolean includeSellStopPrice, boolean includeBuyToPegPrice, boolean includeSellToPegPrice, boolean ... otherOptions)
    {
        Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
        boolean includeOrderType = false;
        // With no varargs, order type stays off.
        int otherOptionsLenght = otherOptions.length;
        
        if(CollectionUtils.isNotEmpty(this.bssList) && this.bssList.size() > 0)
        {
            Map<BSSKey, Double> bssToOrdQtyMap = null;
            if(includeOrdQty)
            {
                // Quantities are computed once for all symbols, not per loop pass.
                bssToOrdQtyMap = getBSSKeyToOrderQuantityMap();
            }

            // Side is resolved only when at least one price flag is on.
            boolean isPriceComputationRequired = (includeBuyPrice || includeSellPrice || includeBuyStopPrice || includeSellStopPrice || includeBuyToPegPrice || includeSellToPegPrice);

            if(otherOptionsLenght > 0 && otherOptionsLenght >= 1)
            {
                includeOrderType = otherOptions[0];
            }
            
            for(BasketSymbolStatus bss: this.bssList)
            {
                // Key is basket ID plus symbol, matching getBSSKeyToOrderQuantityMap, so the
                // quantity lookup below finds each symbol.
                BSSKey key = BSSKey.create(bss.getBasketID(), bss.getSymbol());
                Map<Integer, Object> tagValueMap = symbolSpecificInfoMap.get(key);

                if(tagValueMap == null)
                {
                    tagValueMap = new HashMap<Integer, Object>();
                    symbolSpecificInfoMap.put(key, tagValueMap);
                }

                // An empty quantity map adds no quantity tag, leaving those symbols without one.
                if(includeOrdQty && bssToOrdQtyMap != null && !bssToOrdQtyMap.isEmpty())
                {
                    tagValueMap.put(OrderDataTag.ORDER_QTY, bssToOrdQtyMap.get(key));
                }
                
                if(includeOrderType)
                {
                    String odrTyp = "";
                    // In mixed mode each symbol gets its own order type; otherwise all get the
                    // editor's selected value.
                    if(this.ROCF.isMixedOrderTypeEnabled() && ((String)this.ordTypeEditor.get()).equalsIgnoreCase(this.ROCF.getMixedOrderTypeDisplayName()))
                    {
                        odrTyp = MiscUtils.getOrderType(bss);
                    }
                    else
                    {
                        odrTyp = this.ordTypeEditor.getSelectedValue();
                    }
                    tagValueMap.put(OrderDataTag.ORDER_TYPE, odrTyp);
                }
                
                if(isPriceComputationRequired)
                {

                    // Side comes from the symbol status itself, unlike setSymbolsOnPricePanel,
                    // which uses the basket's side.
                    String side = Utilities.getSide(bss);

                    boolean isSideSet = false;
                    boolean isBuySide = false;
                    // A symbol with no side counts only when the dialog has a selected side, and
                    // is then priced by that selected side.
                    if(StringUtils.isBlank(side))
                    {
                        String selectedSide = this.waveDialog.getBasketInfoPanel().getSelectedSide();
                        if(StringUtils.isNotBlank(selectedSide))
                        {
                            isSideSet = true;
                            isBuySide = Fields.isBuySide(selectedSide);
                        }
                    }
                    else
                    {
                        isSideSet = true;
                        isBuySide = Fields.isBuySide(side);
                    }

                    // Symbols whose side stays unknown get no price tags at all.
                    if(isSideSet)
                    {
                        if(isBuySide)
                        {
                            if(includeBuyPrice)
                                setPricePanelData(this.buyPriceEditor, bss, tagValueMap, OrderDataTag.PRICE_FOR_BUYS);
                            if(includeBuyStopPrice)
                                setPricePanelData(this.buyStopEditor, bss, tagValueMap, OrderDataTag.STOP_PRICE_FOR_BUYS);
                            if(includeBuyToPegPrice)
                                setPricePanelData(this.buyPegEditor, bss, tagValueMap, OrderDataTag.PEGTO_PRICE_FOR_BUYS);
                        }
                        else
                        {
                            if(includeSellPrice)
                                setPricePanelData(this.sellPriceEditor, bss, tagValueMap, OrderDataTag.PRICE_FOR_SELLS);
                            if(includeSellStopPrice)
                                setPricePanelData(this.sellStopEditor, bss, tagValueMap, OrderDataTag.STOP_PRICE_FOR_SELLS);
                            if(includeSellToPegPrice)
                                setPricePanelData(this.sellPegEditor, bss, tagValueMap, OrderDataTag.PEGTO_PRICE_FOR_SELLS);
                        }
                    }
                }
                
                // A symbol with nothing to report is removed so the result holds only symbols with
                // data.
                if(tagValueMap.size() == 0)
                {
                    symbolSpecificInfoMap.remove(key);
                }
            }
        }

        return symbolSpecificInfoMap;
    }

    /**
     * Turns on every part, order type included.
     */
    private Map<BSSKey, Map<Integer, Object>> getSymbolSpecificInfo()
    {
        return getSymbolSpecificInfo(true, true, true, true, true, true, true, true);
    }

    /**
     * Computes one price for one symbol and stores it under key; when no price can be computed the
     * key is left absent.
     */
    private void setPricePanelData(BasicPricePanelEditor editor, BasketSymbolStatus bss, Map<Integer, Object> tagValueMap, Integer key)
    {
        // for mixed order types the prices are taken from the symbol itself
        boolean isMixedOrderType = (this.ordTypeEditor.getSelectedValue()).equalsIgnoreCase("MIXED");
        // For mixed order types, stop editors take the symbol's stop price, or 0.0 when it has
        // none, instead of a computed price.
        if(isMixedOrderType && editor instanceof StopPricePanelEditor)
        {
            Double d = MiscUtils.getStopPrice(bss) == null ? new Double(0.0):MiscUtils.getStopPrice(bss);             
            tagValueMap.put(key, d.doubleValue()); 
        }
        else if(isMixedOrderType && editor instanceof LimitPricePanelEditor)
        {
            tagValueMap.put(key, bss.getUserPrice());
        }
        else if(editor.isEditable())
        {
            PricePanelData data = editor.getPricePanelData();
            PriceStrategy pStrategy = null;
            if(data != null && data.isValid())
            {
                try
                {
                    // Quote type 32 with a name makes the price come from a PriceStrategyCC of
                    // that name; otherwise no strategy is passed.
                    if(data.getQuoteType().intValue() == 32 && StringUtils.isNotBlank(data.getQuoteTypeName()))
                    {
                        pStrategy = new PriceStrategyCC(data.getQuoteTypeName());
                    }
                    editor.getPricePanelData().getQuoteTypeName();
                    // The price is built from the symbol's quote, the delta and delta type, and
                    // the quote type.
                    double price = OrderPrices.getPrice(bss, data.getDeltaType(), data.getDelta(), data.getQuoteType(), pStrategy);
                    tagValueMap.put(key, price);
                }
                catch(Exception e)
                {
                    Log.debug(CLASS_NAME, "setPricePanelData", "Exception occurred while computing the price for Basket " + bss.getBasketID() + ", Symbol " + bss.getSymbol() + e.getMessage());
                }
            }
        }
        
    }

    /**
     * Later putAll calls win, so this panel's values replace basket-info values and message values
     * on the same tag.
     */
    private Map<Integer, Object> getInputValuesForStrategy()
    {
        Map<Integer, Object> bMap = this.waveDialog.getBasketInfoPanel() != null ? this.waveDialog.getBasketInfoPanel().getValues() : new HashMap<Integer, Object>();
        Map<Integer, Object> mMap = this.waveDialog.getMessagePanel() != null ? this.waveDialog.getMessagePanel().getValues() : new HashMap<Integer, Object>();
        Map<Integer, Object> oMap = getValues();

        Map<Integer, Object> map = new HashMap<Integer, Object>();

        map.putAll(bMap);
        map.putAll(mMap);
        map.putAll(oMap);

        return map;
    }

    /**
     * Pushes symbol data, execution-free order type and selected side into every price editor
     * listed in PRICE_PANELS.
     */
    private void updatePricePanel()
    {

        try
        {
            // Copying stays off during the updates so their events do not copy buy values to sell.
            setDisablePriceCopy(true);
            String fixOrderType = getOrderTypeForExec(false);
            for(String id: WaveConstants.ORD_ENRTY_PANEL.PRICE_PANELS)
            {
                // Each listed id must be registered and be a BasicPricePanelEditor, or the cast
                // fails.
                BasicPricePanelEditor pe = (BasicPricePanelEditor) this.id2EditorMap.get(id);
                pe.update(this.ccwSymbolData, fixOrderType, this.waveDialog.getBasketInfoPanel().getSelectedSide());
            }
        }
        finally
        {
            // Turned back on in a later event-queue turn, after events queued by the updates have
            // run, and also when an update throws.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    setDisablePriceCopy(false);
                }
            });
        }
    }

    /**
     * For paper fill, the configured default group and destination replace the routing; when
     * either is missing, routing is left untouched.
     */
    private void updateRoutingPanelForPaperFill()
    {

        if("PAPER FILL".equals(getOrderTypeForExec(false)))
        {
            CustomOrderTypeConfiguration paperFillConf=ROCF.getCustomOrderTypeConfiguration
                                    (CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName());
            if(paperFillConf!=null){
                String defaultDestGroup=paperFillConf.getConfigParam("PaperDefaultDestinationGroup");
                String defaultDest=paperFillConf.getConfigParam("PaperDefaultDestination");
                // the existing routing editor is reused
                if(defaultDestGroup!=null && defaultDest!=null)
                {
                    getRoutingPanelEditor().set(new RoutingData(defaultDestGroup,defaultDest));
                }
            }
        }
    }

    public void handleSideChangeEvent()
    {
        if(!this.ccwSymbolData.isIndexMode()) return;

        updatePricePanel();
    }

    /**
     * Sets whether, and to what, the "% of" selector may change for the current exec option.
     */
    private void updateOrderSource()
    {
        // The selected item is compared as a String, so a null selection would fail here.
        String execOption = this.ordQuanEditor.get();

        // Blank locks the selector on its first item.
        if(execOption.equals(""))
        {
            this.ordFromWhereEditor.setSelectedIndex(0);
            this.ordFromWhereEditor.setEditable(false);
        }
        else if(execOption.equals(QTY_BRING_TO))
        {
            // Bring To locks the second item. It is tested before the general "%" prefix case
            // because "% Bring To" also starts with "%".
            this.ordFromWhereEditor.setSelectedIndex(1);
            this.ordFromWhereEditor.setEditable(false);
        }
        else if(execOption.equals(QTY_PERCENT))
        {
            // Plain "%" is matched exactly before the prefix test, so only it keeps the selector
            // editable.
            this.ordFromWhereEditor.setEditable(true);
        }
        else if(execOption.startsWith("%"))
        {
            // Column items such as "% Col" lock the selector at its current choice.
            this.ordFromWhereEditor.setEditable(false);
        }
        else if(execOption.equals(QTY_AMOUNT))
        {
            this.ordFromWhereEditor.setEditable(false);
        }
        else if(execOption.equalsIgnoreCase(QTY_QUANTITY))
        {
            // Quantity also greys out the percent label.
            this.ordFromWhereEditor.setEditable(false);
            this.percentLabel.setEnabled(false);
        }
        else
        {
            // Other options unlock the selector; the label is re-enabled only outside index mode.
            this.ordFromWhereEditor.setEditable(true);
            if (!ccwSymbolData.isIndexMode())
            {
                this.percentLabel.setEnabled(true);
            }
        }
    }

    /**
     * Wave options stay editable only when the index quantity option neither starts with "%" nor
     * is Quantity.
     */
    private void updateWaveOptions()
    {
        // wave options only apply when neither a % nor a quantity option is selected.
        if(this.indexQuanEditor.get().trim().startsWith("%") || this.indexQuanEditor.get().trim().equals(QTY_QUANTITY))
            this.waveOptionsEditor.setEditable(false);
        else
            this.waveOptionsEditor.setEditable(true);
    }

    /**
     * Selects the item matching the given string, ignoring case.
     * @return true if a matching item is selected
     */
    public static boolean setSelectedString(JComboBox combo, String string)
    {
        // Matching uses each item's toString, ignoring case, and picks the first match.
        if (string == null)
            return false;
        // When the current selection already matches, nothing is changed and no selection event
        // fires.
        Object oldItem = combo.getSelectedItem();
        // Do not change selection if already set
        if (string.equalsIgnoreCase((String) oldItem))
            return true;
        int itemCount = combo.getItemCount();
        for (int i = 0; i < itemCount; i++)
        {
            String itemString = combo.getItemAt(i).toString();
            if (string.equalsIgnoreCase(itemString))
            {
                combo.setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * This will install the necessary property change listeners to the registered editors that implement
     * {@link PropertyChangeInstaller}.
     */
    private void installPropertyChangeSupport()
    {
        // Must run after every editor, custom ones included, is in id2EditorMap; each editor
        // installs under its own id.
        for(Map.Entry<String, Editor> e: this.id2EditorMap.entrySet())
        {
            String id = e.getKey();
            Editor editor = e.getValue();

            if(editor instanceof PropertyChangeInstaller)
            {
                ((PropertyChangeInstaller) editor).install(id, this.PCS);
            }
        }
    }

    /**
     * applyPreferences calls removeListeners before rebuilding and this method afterwards, so
     * listeners should be attached once per cycle.
     */
    private void addListeners()
    {
        this.ordQuanEditor.getEditorComponent().addActionListener(this); // % Data update
        this.ordTypeEditor.getEditorComponent().addActionListener(this); // OrdType data update.
        this.indexQuanEditor.getEditorComponent().addActionListener(this); // Wave Options update
        this.waveOptionsEditor.getEditorComponent().addActionListener(this); // Wave Options update
        this.ordRoundEditor.getEditorComponent().addActionListener(this); // Rounding option.
        this.ordFromWhereEditor.getEditorComponent().addActionListener(this); // % of option.
        // The helper checks identity before adding, so a repeated call does not register twice.
        addChangeListener((JSpinner) this.qtyeditor.getEditorComponent(), this);

        // Price and peg helpers also skip focus and change listeners already present.
        addPricePanelEditorListeners(this.buyPriceEditor);
        addPricePanelEditorListeners(this.sellPriceEditor);
        
        addPeggingPanelEditorListeners(this.buyPegEditor);
        addPeggingPanelEditorListeners(this.sellPegEditor);

        EventUtilities.addActionListener(this.brokerStrategyEditor.getEditorComponent(), this);

        // Only the "Routing" property reaches routingDataListener.
        this.PCS.addPropertyChangeListener("Routing", this.routingDataListener);
    }

    /**
     * Counterpart of addListeners, called before the main panel is rebuilt.
     */
    private void removeListeners()
    {
        this.ordQuanEditor.getEditorComponent().removeActionListener(this); // % Data update
        this.ordTypeEditor.getEditorComponent().removeActionListener(this); // OrdType data update.

        this.buyPriceEditor.getQuoteFieldsBox().removeActionListener(this);
        this.sellPriceEditor.getQuoteFieldsBox().removeActionListener(this);

        this.brokerStrategyEditor.getEditorComponent().removeActionListener(this);

        this.waveOptionsEditor.getEditorComponent().removeActionListener(this); // Wave Options update
        this.ordRoundEditor.getEditorComponent().removeActionListener(this); // Rounding option.
        this.ordFromWhereEditor.getEditorComponent().removeActionListener(this); // % of option.
        ((JSpinner) this.qtyeditor.getEditorComponent()).removeChangeListener(this);

        removePricePanelEditorListeners(this.buyPriceEditor);
        removePricePanelEditorListeners(this.sellPriceEditor);
        
        removePeggingPanelEditorListeners( this.buyPegEditor);
        removePeggingPanelEditorListeners( this.sellPegEditor);

        this.PCS.removePropertyChangeListener("Routing", this.routingDataListener);
    }

    private void removePeggingPanelEditorListeners(PeggingPanelEditor pegEditor)
    {
        pegEditor.getpegDifferenceField().removeFocusListener(this);
        pegEditor.getPeggingComboBox().removeActionListener(this);
        pegEditor.getpegPlusMinusButton().removeChangeListener(this);
    }

    private void removePricePanelEditorListeners(PricePanelEditor pricePanelEditor)
    {
        pricePanelEditor.getPriceTextField().removeFocusListener(this);
        pricePanelEditor.getQuoteFieldsBox().removeActionListener(this);
        pricePanelEditor.getPriceDeltaBox().removeActionListener(this);
        pricePanelEditor.getPlusMinusButton().removeChangeListener(this);
    }

    /**
     * Registers this panel for preference events under PANEL_NAME.
     */
    public void addPreferencesListener()
    {
        CreateWavePreferencesManager.getInstance().addPreferenceListener(PANEL_NAME, this);
    }

    /**
     * Checks one destination name. Null fails with a message, paper destinations pass at once, and
     * any other name must exist in the remote outbound table and, when physical, be connected.
     */
    private boolean checkSpecificDestination(String destName)
    {
        if(destName == null)
        {
            setErrorMessage("No destination is selected.");
            return false;
        }

        // "PAPER" is matched ignoring case; other paper destinations are recognised by the
        // utility.
        if(!destName.equalsIgnoreCase("PAPER") && !com.brirador.ccw.generic.util.Utilities.isDestinationPaper(destName))
        {
            // A destination counts as physical when standard, or when the outbound table knows it.
            boolean physicalDest = DestinationUtil.isStandard(destName);

            if(!physicalDest)
            {
                physicalDest = ZConnection.getInstance().getRemoteTable().getOutboundDestination(destName) != null;
                if(physicalDest)
                {
                    Log.notice(CLASS_NAME, "checkSpecificDestination", "Hidden destination found:"+destName);
                }
            }

            // Validity is checked even for standard destinations.
            if(!isDestinationValid(destName))
            {
                String errorMsg = "Destination '" + destName + "' is not valid.";
                setErrorMessage(errorMsg);
                Log.error(CLASS_NAME, "validateUserDestValues", errorMsg);
                return false;
            }
            
            if(physicalDest)
            {
                ZConnection zconn = ZConnection.getInstance();
                
                // The connection check only runs for physical destinations.
                if(!zconn.checkDestinationConnected(destName, true))
                {
                    setErrorMessage("The connection to destination "+destName+" is down. To reconnect, click on the FIX Engine status bulb " +
                            "to bring up the FIX Engine Status window. Then, click on Reconnect on the Status tab.");
                    return false;
                }
            }
            
            return true;
        }

        return true;
    }

    /**
     * Picks the check by routing group: house algorithms pass, broker algorithms are checked
     * through the algorithm panel, the ALL group is checked by destination kind, and UserDest "*"
     * passes.
     */
    private boolean checkDestinationStatus()
    {
        boolean result = false;

        RoutingData routingData = this.routingPanelEditor.get();

        String routeType = (String) routingData.getOrdRouteControlItem();
        String destName = (String) routingData.getOrdRouteItem();

        if(this.ROCF.getDestinationGroupAldavioAlgosDisplayName().equals(routeType))
        {
            result =  true;
        }
        else if(this.ROCF.getDestinationGroupBrokerAlgosDisplayName().equals(routeType))
        {
            // This path also stores the resolved destination in tempDestination for
            // processOrderData.
            result = checkBrokerAlgoDestinationStatus();
        }
        else if(this.ROCF.getDestinationGroupALLDisplayName().equals(routeType))
        {
            // Within the ALL group, broker algorithms are tested first, then other algorithms,
            // which pass without checks.
            if(DestinationUtil.isBrokerAlgorithm(destName)) result = checkBrokerAlgoDestinationStatus();
            else if(DestinationUtil.isAlgorithm(destName)) result = true;
            else result = checkSpecificDestination(destName);
        }
        else if(this.ROCF.getDestinationGroupUserDestDisplayName().equalsIgnoreCase(routeType) && destName.equals("*"))
        {
            // Per-symbol UserDest checks already ran in isRoutingPanelValid during validateFields.
            result = true;
        }
        else
        {
            result = checkSpecificDestination(destName);
        }
        
        return result;
    }
    
    /**
     * Reads the real destination from the algorithm panel and checks it like a direct destination.
     */
    private boolean checkBrokerAlgoDestinationStatus()
    {
        boolean result = false;
        String dest = null;
        String errorMessage = null;
        
        try
        {
            // A panel without an ATDL component throws here; the message is kept for the error
            // text.
            dest = getDestinationName();
			// Set only when the read succeeds, so a failed read leaves the previous value.
			this.tempDestination = dest;
        }
        catch (Exception e)
        {
            Log.error(CLASS_NAME, "", e.getMessage(), e);
            errorMessage = e.getMessage();
        }

        if(dest == null)
        {
            setErrorMessage(errorMessage+" Please contact support.");
            result = false;
        }
        else
        {
            result = checkSpecificDestination(dest);
        }
        
        return result;
    }
    
    /**
     * Checks run in a fixed order and the first failure returns false with a single message;
     * quantity, rounding, order type, optional quantities, prices and routing come before the
     * paper fill destination rule.
     */
    private boolean validateFields()
    {
        // verification of Quantity
        if(!isQuantityValid()) return false;

        if(getRoundingOption() == -1)
        {
            String roundingDispName = getDisplayLabel("Round");
            setErrorMessage(roundingDispName + " is not set.");
            return false;
        }

        // Execution form, so "2a" is checked as "2".
        String orderType = getOrderTypeForExec(true);

        if(StringUtils.isEmpty(orderType))
        {
            String ordTypeDispName = getDisplayLabel("Ord Type");
            setErrorMessage(ordTypeDispName + " is not set.");
            return false;
        }

        if(dispQtyEditor.isEditable())
        {
            long q = dispQtyEditor.getLongValue();
            // Display quantity must be a whole multiple of 100: 250 leaves 50 and fails, while 300
            // passes.
            if(q % 100 > 0)
            {
                String dispName = getDisplayLabel("Disp Qty");
                setErrorMessage(dispName + " should be in 100s.");
                return false;
            }
        }

        if(minSizeEditor.isEditable())
        {
            long q = minSizeEditor.getLongValue();

            // Same rule for minimum quantity.
            if(q % 100 > 0)
            {
                String dispName = getDisplayLabel("Min Qty");
                setErrorMessage(dispName + " should be in 100s");
                return false;
            }
        }

        if(discrDistEditor.isEditable())
        {
            double d = discrDistEditor.getDoubleValue();
            String dispName = getDisplayLabel("Discr Dist");
            // Values up to and including 10 pass; 10.5 fails.
            if(d > 10)
            {
                setErrorMessage(dispName + " shall not exceed 10");
                return false;
            }
        }

        // Price validation gets the execution order type.
        if(!arePricingPanelsValid(orderType))
        {
            return false;
        }

        if(!isRoutingPanelValid()) return false;
        
        RoutingData routingData = this.routingPanelEditor.get();
        String dest = (String) routingData.getOrdRouteItem();
        
        // Paper fill orders must be routed to a paper destination.
        if("PAPER FILL".equals(orderType) && !com.brirador.ccw.generic.util.Utilities.isDestinationPaper(dest))
        {
            setErrorMessage(ROCF.getCustomOrderTypeConfiguration
                    (CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName())
                    .getOrderTypeDisplayName()+
                    " order type can be sent to PAPER destinations only");
            return false;
        }
        
        return true;
    }

    /**
     * Runs each price panel's own validation, which returns null when valid and an error text
     * otherwise.
     */
    private boolean arePricingPanelsValid(String currentOrderType)
    {
        this.priceValid = true;
        
        for(String id: WaveConstants.ORD_ENRTY_PANEL.PRICE_PANELS)
        {
            BasicPricePanelEditor pe = (BasicPricePanelEditor) this.id2EditorMap.get(id);

            String result = pe.validate(this.ccwSymbolData, currentOrderType);

            // Any failure clears priceValid, even one suppressed below.
            if(result != null)
            {
                this.priceValid = false;
                
                // suppress basket price validation if kill switch is turned on.
                boolean isLinked = com.brirador.ccw.generic.util.Utilities.isBssLinked(this.ccwSymbolData.getBSSList());
                boolean suppressPriceValidation = RoutingOptionsConfigManager.getInstance().isSuppressPriceValidation();
                
                // Linked symbols with suppression turned on skip the failure and go on to the next
                // panel.
                if(isLinked && suppressPriceValidation)
                {
                    continue;
                }
            	
                // Names the panel by its own name when one side or a single price panel is shown,
                // and by its config label otherwise.
                String dispName = (isSingleSided() || com.brirador.ccw.generic.util.Utilities.showSinglePricePanel(this.ccwSymbolData) ?
                        pe.getPanelName() :
                            getLabel(id));
                setErrorMessage("[" +
                        dispName + "] " + result);

                return false;
            }
        }

        return true;
    }
    
    public boolean isPriceValid()
    {
        return this.priceValid;
    }
    
    /**
     * Only routing to "*" needs per-symbol checks; any named destination passes here.
     */
    private boolean validateUserDestValues(String dest)
    {
        if(dest.equals("*"))
        {
            // safety check.
            if(this.bssList == null || this.bssList.isEmpty())
            {
                String errorMsg = "No valid symbol present to process.";
                setErrorMessage(errorMsg);
                Log.error(CLASS_NAME, "validateUserDestValues", errorMsg);
                return false;
            }

            // Each symbol's own UserDest must pass; the first failure stops the loop.
            for(BasketSymbolStatus bss: this.bssList)
            {
                Basket basket = bss.getBasket();
                String userDest = bss.getUserDest();

                if(!checkUserDestStatus(userDest, bss, basket)) return false;
            }
        }

        return true;
    }

    /**
     * This will validate the userdest values set for the bss. The following validations shall be done:
     * <ul>
     * <li>verifies for the empty value.</li>
     * <li>verifies if the destination is active.</li>
     * <li>verifies for the destination connectibility.</li>
     * </ul>
     * If any of the above validation fails, proper error message will be logged and displayed to the user.
     */
    private boolean checkUserDestStatus(String userDest, BasketSymbolStatus bss, Basket basket)
    {
        // The UserDest is trimmed before validity and connection checks; blank or null fails at
        // once.
        String symbol = bss.getSymbol();

        if(userDest == null || (userDest = userDest.trim()).equals(""))
        {
            String errorMsg = "Invalid (Blank / Null) UserDest value for Basket : " + basket.getID() + ", Symbol : " + symbol;
            setErrorMessage(errorMsg);
            Log.error(CLASS_NAME, "validateUserDestValues", errorMsg);
            return false;
        }

        // Connection is tested only after the destination is known to be valid.
        if(!isDestinationValid(userDest))
        {
            String errorMsg = "UserDest destination '" + userDest + "' is not valid. Basket : " + basket.getID() + ", Symbol : " + symbol;
            setErrorMessage(errorMsg);
            Log.error(CLASS_NAME, "validateUserDestValues", errorMsg);
            return false;
        }

        if(!isDestinationConnected(userDest))
        {
            String errorMsg = "UserDest destination '" + userDest + "' is not Connected. Basket : " + basket.getID() + ", Symbol : " + symbol;
            setErrorMessage(errorMsg);
            Log.error(CLASS_NAME, "validateUserDestValues", errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Exact "PAPER" passes without a table lookup; anything else must be in the remote outbound
     * table.
     */
    private boolean isDestinationValid(String userDest)
    {
        if("PAPER".equals(userDest)) return true;
        return ZConnection.getInstance().getRemoteTable().getOutboundDestination(userDest) != null;
    }

    private boolean isDestinationConnected(String userDest)
    {
        return ZConnection.getInstance().checkDestinationConnected(userDest, true);
    }

    /**
     * Group and destination must both be non-blank; broker algorithms with a separate dropdown
     * also need a strategy, and the UserDest group runs per-symbol checks.
     */
    private boolean isRoutingPanelValid()
    {
        RoutingData routingData = this.routingPanelEditor.get();
        String routingDispName = getDisplayLabel("Routing");

        String routeOption = (String) routingData.getOrdRouteControlItem();

        if(StringUtils.isBlank(routeOption))
        {
            setErrorMessage(routingDispName + " is not set.");
            return false;
        }
        String dest = (String)routingData.getOrdRouteItem(); 

        if(StringUtils.isBlank(dest))
        {
            setErrorMessage(routingDispName + ": Routing Destination is not set");
            return false;
        }
        
        // Broker-algo routing never reaches the UserDest branch.
        if(Utilities.isBrokerAlgorithm(routingData))
        {
            if(this.ROCF.isDisplayStrategiesAsSeparateDropDown())
            {
                String strategy = (String)this.brokerStrategyEditor.getEditorComponent().getSelectedItem();
                if(StringUtils.isBlank(strategy))
                {
                    String stratDispName = getDisplayLabel("Broker Strategy");
                    setErrorMessage(stratDispName + " is not set.");
                    return false;
                }
            }
        }
        else if(this.ROCF.getDestinationGroupUserDestDisplayName().equalsIgnoreCase(routeOption))
        {
            if(!validateUserDestValues(dest)) return false;
        }
        
        return true;
    }

    /**
     * In index mode it checks exec and wave options and sets indexrebalance; in tradeable mode it
     * checks quantity, exec option, percent range, "% of" and the optional quantity cap. Both
     * modes then require at least one computed quantity to be non-zero.
     */
    private boolean isQuantityValid()
    {
        // verification of Quantity
        Double quantity = this.qtyeditor.getDoubleValue();

        // In index mode a zero quantity is allowed and becomes the residual-shares case when the
        // option does not start with "%".
        if(this.ccwSymbolData.isIndexMode())
        {
            // Exec options.
            if(getIndexExecOption() == -1)
            {
                String indexQtyTypeDispName = getDisplayLabel("Index Quantity Options");
                setErrorMessage(indexQtyTypeDispName + " is not set.");
                return false;
            }

            // Wave options.
            if(this.waveOptionsEditor.isEditable() && StringUtils.isBlank(this.waveOptionsEditor.get()))
            {
                String waveOptionsDispName = getDisplayLabel("Index Wave Options");
                setErrorMessage(waveOptionsDispName + " is not set.");
                return false;
            }

            // Quantity validation.
            this.indexrebalance = (quantity == 0D ? !this.indexQuanEditor.get().startsWith("%") : false);
        }
        else
        {

            String dispLabel = getDisplayLabel("Qty");

            // A zero quantity fails in tradeable mode.
            if(quantity == 0)
            {
                setErrorMessage("Invalid " + dispLabel + ".");
                return false;
            }

            int execOption = getTradeableExecOption();

            if(execOption == -1)
            {
                String execOptDispName = getDisplayLabel("Exec Options");
                setErrorMessage(execOptDispName + " is not set.");
                return false;
            }

            // For percent-style codes (0 percent, 1 bring-to, 31 column) the value is a
            // percentage, so 150 fails and 100 passes.
            if((execOption == 0 || execOption == 31 || execOption == 1) && quantity > 100)
            {
                setErrorMessage(dispLabel + ": " + quantity + " is an invalid value for %.");
                return false;
            }

			// "% of" must be set only while its selector is editable.
			if(this.ordFromWhereEditor.isEditable() && getTradeableQtyOption() == -1)
			{
				String percentOfDispName = getDisplayLabel("% of"); 
                setErrorMessage(percentOfDispName+" is not set.");
				return false;
			}

			// The cap on open quantity applies only to a single symbol with this check set to WARN
			// or ENFORCE.
			if(("WARN".equals(this.ROCF.getCcwFatFingerCheck()) || "ENFORCE".equals(this.ROCF.getCcwFatFingerCheck())) && this.ccwSymbolData.isSingleSymbol())
			{
				// Only exec code 2 (Quantity) is compared: 500 entered against 300 open triggers
				// it.
				if(execOption == 2 && Quant.greater(quantity, ((BasketSymbolStatus) this.ccwSymbolData.getBSSList().get(0)).getOpenQuantity()))
				{
					String error = "Quantity entered: " + quantity + " exceeds the available quantity: " + ((BasketSymbolStatus) this.ccwSymbolData.getBSSList().get(0)).getOpenQuantity() +"\n";
					Log.debug(CLASS_NAME, "isQuantityValid", error);
					
					// WARN asks the user and returns the answer directly, skipping the
					// zero-quantity check below; ENFORCE fails.
					if("WARN".equals(this.ROCF.getCcwFatFingerCheck()))
					{
						String warning = error +"\n"+"Do you want to proceed sending the order with the available quantity?";
						return showWarning(warning);
					}
					else
					{
						setErrorMessage(error);
						return false;
					}
				}
			}
        }
        String errMsg = "";

        Map<BSSKey, Double> qtyMap = getBSSKeyToOrderQuantityMap();
        // Returns true as soon as any symbol has a non-zero quantity, so error text is produced
        // only when every symbol computed is zero. An empty map passes.
        for(BSSKey bss: qtyMap.keySet())
        {
            Double d = qtyMap.get(bss);
            if(!Quant.equals(d.doubleValue(),0))
            {
                return true;
            }
            else
            {
                errMsg += "Rounding results in zero quantity for symbol :" + bss.getSymbol() + "[" + bss.getBasketId() + "].\n";
            }
        }
        if(!com.brirador.utils.StringUtils.isNullOrEmpty(errMsg))
        {
            setErrorMessage(errMsg);
            return false;
        }
        
        
        return true;
    }

    /**
     * This method will process the current settings of quantity, and constructs the wave data. The method should be accessed only when the validation of all the
     * params is done.
     * 
     * @param b : the basket for which wave data is being processed.
     */
    private void processIndexWaveData(WaveData waveData, boolean execResidualShares, Basket b)
    {
        // The symbol subset is set only when the selection records one.
        if(!MapUtils.isEmpty(this.ccwSymbolData.getBasketIdToSymbolMap()))
        {
            waveData.setSymbols(getSymbols(b));
        }

        // With residual shares the exec option is forced to 5 and the quantity to 0.
        int execOption = execResidualShares ? 5 : getIndexExecOption();
        double quantity = execResidualShares ? 0 : this.qtyeditor.getDoubleValue();
        String orderType = getOrderTypeForExec(true);
        int qtyOption = getIndexWaveOption();

        // When no wave option is selected the default value is set to 11.
        qtyOption = (qtyOption == -1 ? 11 : qtyOption);
        // Rounding code, -1 when unset.
        int roundOption = getRoundingOption();

        // Side comes from the wave data, so each basket's wave picks its own price panels.
        boolean isBuySide = Fields.isBuySide(waveData.getSide());
        PricePanelEditor lpe = getPricePanel(isBuySide);
        PricePanelEditor spe = getStopPricePanel(isBuySide);
        PeggingPanelEditor ppe = getPeggingPanel(isBuySide);

        // Both listings receive identical settings.
        int[] listings =
        { 0, 1 };

        for(int listing: listings)
        {
            if(execOption == 31)
            {
                // Strips the "% " prefix to name the quantity column.
                waveData.setQuantityStrategy(new QuantityStrategyCC(this.indexQuanEditor.get().substring(2)), listing);
            }

            waveData.setQuantity(quantity, listing); // this is the qty from qty panel.
            waveData.setExecOption(execOption, listing);

            waveData.setOrderType(orderType, listing);

            updateWaveData(waveData, orderType, listing, qtyOption, roundOption, lpe, spe, ppe);

        }

    }

    /**
     * Writes quantity option, rounding and, by order type, limit, stop or peg settings into one
     * listing of the wave data.
     */
    private void updateWaveData(WaveData waveData, String orderType, int listing, int qtyOption, int roundOption, PricePanelEditor lpe,PricePanelEditor spe, PeggingPanelEditor ppe)
    {
        waveData.setQuantityOption(qtyOption, listing);
        waveData.setRoundingOption(roundOption, listing);
        // paper fill orders use the limit price settings
        if(ZOrder.isLimit(orderType) ||  "PAPER FILL".equals(orderType))
        {
            // Limit prices are used for limit orders and also for paper fill.
            int priceType = lpe.getBasePriceType();

            // Quote type 32 carries a named strategy from the quote field text.
            if(priceType == 32)
            {           
                waveData.setPriceStrategy(new PriceStrategyCC(lpe.getQuoteFieldString()), listing);
                waveData.setPriceType(32, listing);
            }
            else if(priceType == 24)
            {            
                // Type 24 is sent as type 32 with an absolute strategy, so the receiver sees a
                // strategy in both cases.
                waveData.setPriceStrategy(new PriceStrategyAbsolute(), listing);
                waveData.setPriceType(32, listing);
            }
            else
            {
                waveData.setPriceType(priceType, listing);
            }

            waveData.setPriceDelta(lpe.getDelta(), listing);
            // A delta type of -1 is replaced by ABS via getValidDeltaType.
            waveData.setPriceDeltaType(getValidDeltaType(lpe), listing);
        }
        
        // Stop settings mirror the limit settings, using the stop panel.
        if(ZOrder.isStop(orderType))
        {
            int priceType = spe.getBasePriceType();

            if(priceType == 32)
            {
                waveData.setStopPriceStrategy(new PriceStrategyCC(spe.getQuoteFieldString()), listing);
                waveData.setStopPriceType(32, listing);
            }
            else if(priceType == 24)
            {
                waveData.setStopPriceStrategy(new PriceStrategyAbsolute(), listing);
                waveData.setStopPriceType(32, listing);
            }
            else
            {
                waveData.setStopPriceType(priceType, listing);
            }

            waveData.setStopPriceDelta(spe.getDelta(), listing);
            waveData.setStopPriceDeltaType(getValidDeltaType(spe), listing);
        }
        
        // Peg settings apply only to order type "P".
        if("P".equals(orderType))
        {
            waveData.setPegType(ppe.getPegType(),listing);
            // Peg difference and its type are set without a listing argument, unlike the other
            // settings here.
            waveData.setPegDifference(ppe.getDelta());
            waveData.setPegDifferenceType(ppe.getDeltaType());
        }

    }

    /**
     * Resolves the display name configured for an editor id.
     */
    private String getDisplayLabel(String editorID)
    {
        return Utilities.getDisplayNameForEditorID(this.config, editorID);
    }

    /**
     * This method is similar to processIndexWaveData but is used to fill the quantity information for
     * tradeable wave. 
     * 
     * @param waveData
     * @param b
     */
    private void processTradeableWaveData(WaveData waveData, Basket b)
    {
        // The symbol subset is set only when one is recorded.
        if(MapUtils.isNotEmpty(this.ccwSymbolData.getBasketIdToSymbolMap()))
        {
            waveData.setSymbols(getSymbols(b));
        }

        // Execution form of the order type, so "2a" is sent as "2".
        String orderType = getOrderTypeForExec(true);
        
        int execOption = getTradeableExecOption();
        int roundOption = getRoundingOption();
        // The "% of" code, -1 when unset or unknown.
        int qtyOption = getTradeableQtyOption();

        
        // When the exec option is not Quantity (2) and no "% of" is chosen, 7, the code of "Open",
        // is used.
        qtyOption = (execOption != 2 && qtyOption == -1 ? 7 : qtyOption);
            
        // Side comes from the basket here, unlike the index path, which reads it from the wave
        // data.
        PricePanelEditor lpe = getPricePanel(b.isBuySide());
        PricePanelEditor spe = getStopPricePanel(b.isBuySide());
        PeggingPanelEditor ppe = getPeggingPanel(b.isBuySide());
        double quantity = this.qtyeditor.getDoubleValue();
        int[] listings =
        { 0, 1 };
        
        for(int listing: listings)
        {
            if(execOption == 31)
            {
                // Strips the "% " prefix of the exec option to name the quantity column.
                waveData.setQuantityStrategy(new QuantityStrategyCC(this.ordQuanEditor.get().substring(2)), listing);
            }

            waveData.setOrderType(orderType, listing);
            waveData.setExecOption(execOption, listing);

            updateWaveData(waveData, orderType, listing, qtyOption, roundOption, lpe, spe, ppe);

            // Quantity is set after updateWaveData, the reverse of the index path's order.
            waveData.setQuantity(quantity, listing); // this is the qty from qty panel.
        }

    }

    /**
     * When both sides exist but only one price panel is shown, the buy settings also drive the
     * sell panel.
     */
    private void copyBuyPricePanelToSell()
    {
        if(!isSingleSided() && com.brirador.ccw.generic.util.Utilities.showSinglePricePanel(this.ccwSymbolData) && this.buyPriceEditor.getPricePanelData() != null)
        {
            PricePanelData data = this.buyPriceEditor.getPricePanelData();
            this.sellPriceEditor.setPricePanelData(data);
            
            // For quote type 32 the quote field text and delta field are set too, so the sell
            // panel displays the same choice.
            if(data.getQuoteType().intValue() == 32)
            {
                this.sellPriceEditor.getQuoteFieldsBox().setSelectedItem(this.buyPriceEditor.getQuoteFieldString());
                JTextField sellPriceDeltaTextField = this.sellPriceEditor.getPriceTextField();
                double delta = data.getDelta();
                
                // The delta is written as its absolute value, so -0.05 is shown as 0.05.
                if(sellPriceDeltaTextField instanceof JFormattedTextField)
                {
                    JFormattedTextField priceDeltaField = (JFormattedTextField) sellPriceDeltaTextField;
                    priceDeltaField.setValue(Double.valueOf(Math.abs(delta)));
                }
                else
                {
                    sellPriceDeltaTextField.setText(String.valueOf(Math.abs(delta)));
                }
            }
        }
    }

    /**
     * Returns ABS when the editor reports -1, and the editor's own type otherwise.
     */
    private int getValidDeltaType(BasicPricePanelEditor bpe)
    {
        int delta = bpe.getDeltaType();

        return (delta == -1 ? WaveConstants.DeltaType.ABS.value() : delta);
    }

    /**
     * This method will construct / fill the list of basket information using the input Wave data.
     * 
     * @param bwdMap basket wave data correspondence map.
     */
    private boolean processWaveData(Map<Basket, WaveData> bwdMap)
    {
        // Any exception while filling wave data aborts with a logged error and a user message.
        try
        {
            for(Map.Entry<Basket, WaveData> entry: bwdMap.entrySet())
            {
                Basket b = entry.getKey();
                WaveData waveData = entry.getValue();
                
                // Basket type "2" goes through the index path with indexrebalance as residual
                // flag; all others go through the tradeable path.
                if(b.getBasketType().equals("2"))
                {
                    processIndexWaveData(waveData, this.indexrebalance, b);
                }
                else
                {
                    processTradeableWaveData(waveData, b);
                }
            }

            return true;
        }
        catch(Exception e)
        {
            Log.error(CLASS_NAME, "processWaveData", e);
            setErrorMessage("Failed to process Wave data.\nPlese check logs for more details.");
            return false;
        }
    }

    /**
     * This method will set all other tags in the algorithm options of the data provided in {@link ExecuteData#getOrderData()}
     * 
     * @param orderData
     */
    @SuppressWarnings("unchecked")
    private void setAlgorithmOptions(OrderData orderData)
    {
        // Only listing 0 with destination option 4, which processOrderData sets for algorithm
        // routing, gets algorithm options.
        if(orderData.getDestinationOption(0) != 4)
        {
            return;
        }

        // A missing options map is created and attached to the order data.
        HashMap map = orderData.getAlgorithmOptions();

        if(map == null)
        {
            map = new HashMap();
            orderData.setAlgorithmOptions(map);
        }

        String orderType = this.ordTypeEditor.getSelectedValue();
        map.put("ORDER_TYPE", orderType);

        // Both sides are set unless one side only is selected, in which case only that side's
        // panels are used.
        boolean buy = true, sell = true;

        if(this.ccwSymbolData.isSingleSided())
        {
            sell = !(buy = this.ccwSymbolData.isBuy());
        }

        // Price panel

        if(ZOrder.isLimit(orderType))
        {
            // A null editor is skipped by setPriceAlgorithmOptions, so an unused side adds
            // nothing.
            setPriceAlgorithmOptions(map, buy ? this.buyPriceEditor : null);
            setPriceAlgorithmOptions(map, sell ? this.sellPriceEditor : null);
        }
        
        // Limit and stop can both add options; pegs are added only when the order is not a stop.
        if(ZOrder.isStop(orderType))
        {
            setPriceAlgorithmOptions(map, buy ? this.buyStopEditor : null);
            setPriceAlgorithmOptions(map, sell ? this.sellStopEditor : null);
        }
        else if("P".equals(orderType))
        {
            setPriceAlgorithmOptions(map, buy ? this.buyPegEditor : null);
            setPriceAlgorithmOptions(map, sell ? this.sellPegEditor : null);
        }

        // Quantity and rounding
        map.put("QUANTITY", "" + this.qtyeditor.getDoubleValue());
        // Stores the combo's selected index, not the 14 to 17 rounding code.
        map.put("ROUND_TYPE", "" + this.ordRoundEditor.getSelectedIndex());

        if(this.discrDistEditor.get() != null)
        {
            map.put("DISCRETION_DIST", "" + this.discrDistEditor.getDoubleValue());
        }

        // Index mode sends the wave option, tradeable mode the "% of" code.
        int qtyOpt = this.ccwSymbolData.isIndexMode() ? getIndexWaveOption() : getTradeableQtyOption();
        map.put("QTY_OPT", "" + qtyOpt);

        int execOpt = this.ccwSymbolData.isIndexMode() ? getIndexExecOption() : getTradeableExecOption();
        map.put("EXEC_OPT", "" + execOpt);

        // User defined fields
        map.put("UDF", orderData.getUserDefinedFields().toMap());

        // Minimum and display quantity are sent as longs, truncating any fraction.
        if(this.minSizeEditor.get() != null)
        {
            map.put("MIN_QTY", "" + this.minSizeEditor.getLongValue());
        }

        if(this.dispQtyEditor.get() != null)
        {
            map.put("DISPLAY_QTY", "" + this.dispQtyEditor.getLongValue());
        }

        // Adds single-symbol peg or stop values.
        setOldAlgorithmOptions(orderType, map);

    }

    /**
     * For single symbol, the peg and stop price options are set as well.
     * 
     * @param ordType
     * @param map
     */
    private void setOldAlgorithmOptions(String ordType, Map<Object, Object> map)
    {
        // Only a single symbol gets these values, since they are computed for the first symbol.
        if(!this.ccwSymbolData.isSingleSymbol()) return;

        PricePanelData pegData;

        // Peg data wins when the order is "P" and valid; otherwise stop data is considered.
        if("P".equals(ordType) && (pegData = getPeggingPanel(this.ccwSymbolData.isBuy()).get()).isValid())
        {
        	// Set pegging information for single symbol.
            map.put("PEG_TYPE", "" + pegData.getQuoteType().intValue());

            // The peg delta is computed from the symbol's data and the panel's delta settings.
            double pegDelta = OrderPrices.getPegDelta(this.bssList.get(0), pegData.getDelta(), pegData.getDeltaType());
            map.put("PEG_DELTA", "" + pegDelta);
        }
        else
        {
        	
        	PricePanelData stopData;
        	
        	// The stop price is computed for the symbol with no price strategy.
        	if(ZOrder.isStop(ordType) && (stopData = getStopPricePanel(this.ccwSymbolData.isBuy()).get()).isValid())
        	{
        		// Set stop price information for single symbol
        		double stopPx = OrderPrices.getPrice(this.bssList.get(0), stopData.getDeltaType(), stopData.getDelta(), stopData.getQuoteType(), null);
        		map.put("STOP_PRICE", "" + stopPx);
        	}
            
        }
    }

    /**
     * Skips a null editor, missing data or invalid data.
     */
    private void setPriceAlgorithmOptions(Map map, BasicPricePanelEditor ppe)
    {
        PricePanelData pData;

        if(ppe == null || (pData = ppe.getPricePanelData()) == null || !(pData.isValid()))
        {
            return;
        }

        // Key names come from the editor's PriceDestOption, so buy and sell each write the keys
        // their own editor names.
        WaveConstants.PriceDestOption destOption = ppe.getPriceDestOption();
        map.put(destOption.getQuoteType(), "" + pData.getQuoteType());
        map.put(destOption.getDelta(), "" + pData.getDelta());
        map.put(destOption.getDeltaType(), "" + pData.getDeltaType());
    }

    /**
     * Writes optional quantities, routing UDFs and the destination option and name for both
     * listings. Broker-algo routing uses tempDestination set during destination checks.
     */
    private void processOrderData(OrderData orderData)
    {
        if(this.discrDistEditor.get() != null)
        {
            orderData.setDiscretionDistance(this.discrDistEditor.getDoubleValue());
        }

        if(this.minSizeEditor.get() != null)
        {
            orderData.setMinQuantity(this.minSizeEditor.getDoubleValue());
        }

        if(this.dispQtyEditor.get() != null)
        {
            orderData.setDisplayQuantity(this.dispQtyEditor.getDoubleValue());
        }

        RoutingData routingData = this.routingPanelEditor.get();
        String group = (String) routingData.getOrdRouteControlItem();
        String destName = (String) routingData.getOrdRouteItem();

        if(destName != null)
        {
            destName = destName.trim();
        }

        // Default destination option when no group rule below changes it.
        int destOption = 2;
        Log.info(CLASS_NAME, "get", "BrokerAvailabilityDetail for selected item \""+destName+"\" is : "+routingData.getBrokerAvailabilityDetail()); 
        // Restriction info from the routing's broker availability detail is stamped first.
        BrokerAvailabilityUtil.stampRestrictionInfoOrderData(orderData, routingData.getBrokerAvailabilityDetail());
        // Group and destination are stamped as chosen, before any name rewriting below.
        orderData.setUserDefinedField(-420, group);
        orderData.setUserDefinedField(-422, destName);

        // House algorithm group: option 4, with the destination also stamped under -203.
        if(this.ROCF.getDestinationGroupAldavioAlgosDisplayName().equals(group))
        {
            destOption = 4;
            orderData.setUserDefinedField(-203, destName);
        }
        else if(this.ROCF.getDestinationGroupBrokerAlgosDisplayName().equals(group))
        {
            orderData.setUserDefinedField(-203, destName);
            try
            {
                // The ATDL-resolved destination replaces the broker-algo name, which stays in
                // -203.
                destName = this.tempDestination;
            }
            catch(Exception e)
            {
                Log.error(CLASS_NAME, "", e.getMessage(), e);
            }
        }
        else if(this.ROCF.getDestinationGroupUserDestDisplayName().equals(group))
        {
            // UserDest group uses option 3.
            destOption = 3;
        }
        else if(this.ROCF.getDestinationGroupALLDisplayName().equals(group))
        {
            // In the ALL group, algorithms are reduced to their name and use option 4; broker
            // algorithms are reduced to their name, stamped, and then replaced by tempDestination.
            if(DestinationUtil.isAlgorithm(destName))
            {
                destOption = 4;
                destName = DestinationUtil.getAlgorithmName(destName);
                orderData.setUserDefinedField(-203, destName);
            }
            else if(DestinationUtil.isBrokerAlgorithm(destName))
            {
                destName = DestinationUtil.getBrokerAlgorithmName(destName);
                orderData.setUserDefinedField(-203, destName);
                try
                {
                	destName = this.tempDestination;
                }
                catch(Exception e)
                {
                    Log.error(CLASS_NAME, "", e.getMessage(), e);
                }
            }
        }

        /**
         * Both the listings are routed using the same destination options.
         */
        orderData.setDestinationOption(destOption, 0);
        // Destination name, possibly rewritten above, is the same for both listings.
        orderData.setDestinationName(destName, 0);
        if(destOption == 5)
        {
            orderData.setDestinationStrategy(new DestinationStrategyCC(group), 0);
        }
        orderData.setDestinationOption(destOption, 1);
        orderData.setDestinationName(destName, 1);
        if(destOption == 5)
        {
            orderData.setDestinationStrategy(new DestinationStrategyCC(group), 1);
        }
    }

    /**
     * The tag value is the user name, a dot and the millisecond timestamp.
     */
    private void stampCreateWaveTransactionTag(OrderData orderData)
    {
        String ccwTxtId = WaveConstants.USER + "." + CCW_TXN_TAG_DATE_FORMAT.format(new Date());

        orderData.setUserDefinedField(WaveConstants.CREATE_WAVE_TRANSACTION_TAG, ccwTxtId);
    }

    /**
     * stamps the order type display value chosen by the user
     * 
     * @param orderData
     */
    private void stampOrderType(OrderData orderData)
    {
        // Stamps the order type as displayed, not the field value.
        orderData.setUserDefinedField(-390, this.ordTypeEditor.getDisplayValue());
    }

    /**
     * Validation and destination checks run first; data is written into executeData only after
     * both pass.
     */
    public boolean execute(ExecuteData executeData)
    {
        // Error text from earlier calls is discarded.
        this.errorMessages = new StringBuffer();

        if(validateFields())
        {
            // Also fills tempDestination for broker algorithms before processOrderData reads it.
            if(!checkDestinationStatus()) // check for the broker algo as well.
            {
                return false;
            }

            // Runs before wave data is processed, so the wave's sell side uses the copied buy
            // settings.
            copyBuyPricePanelToSell();
            
            // validate OrderType selection
            boolean okToProceedIfMixedOrderTypeSelected = validateMixedOrderTypeSelection();
            // Declining the mixed order type confirmation stops execution with a message.
            if(!okToProceedIfMixedOrderTypeSelected)
            {
                this.errorMessages.append("Please un select " + this.ROCF.getMixedOrderTypeDisplayName() + " from Ord Type dropdown if you do NOT wish to convert the orderType(s)");
                return false;
            }

            // Order data comes before wave data and custom fields.
            processOrderData(executeData.getOrderData());

            Map<Basket, WaveData> bwdMap = executeData.getBasketWaveData();

            // processWaveData catches its own exceptions and reports false.
            boolean successful = processWaveData(bwdMap);

            if(!successful) return false;

            // Custom tags are validated only after order and wave data are written.
            if(!validateCustomTagComponents()) return false;
            processCustomTagComponents(executeData);
            processUnidentifiedCustomFields(executeData);
            // Transaction tag and algorithm options are set after custom fields.
            stampCreateWaveTransactionTag(executeData.getOrderData());
            setAlgorithmOptions(executeData.getOrderData());

            // The order type display value is stamped last.
            stampOrderType(executeData.getOrderData());

            return true;
        }

        return false;
    }

    /**
     * Asks for confirmation only when the order type is MIXED and the config asks for it; any
     * other case passes.
     */
    private boolean validateMixedOrderTypeSelection()
    {
        String orderType = getOrderTypeForExec(true);
        if(StringUtils.isNotBlank(orderType) && "MIXED".equals(orderType) && this.ROCF.isDisplayConfirmWhenOrdTypeChangeForMixedOrders())
        {
            try
            {
                String timeInForce = this.waveDialog.getBasketInfoPanel().getTimeInForceSelection();

                // A validation exception means some symbols would have their order type changed.
                MiscUtils.validateMixedOrderTypeSelection(this.bssList, timeInForce);
            }
            catch(MiscUtils.BSSOrderTypeValidationException e)
            {
                String displayMessage = e.getMessage() + "\r\n" + "Do you wish to Continue?";
                // Split on CR LF so each line becomes a list row.
                String[] info = displayMessage.split("\r\n");
                JList list = new JList(info);
                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                Object mainMsg = displayMessage;
                // More than 6 lines are shown in a 750 by 150 scrolling list; fewer are shown as
                // plain text.
                if(info.length > 6)
                {
                    JScrollPane scrollPane = new JScrollPane(list);
                    scrollPane.setPreferredSize(new Dimension(750, 150));
                    mainMsg = new Object[]
                    { scrollPane };
                }
                int returnValue = MultiMonitorOptionPane.showConfirmDialog(this.waveDialog, mainMsg, "Confirm Inbound Order Type Change", JOptionPane.YES_NO_OPTION);
                // Only an explicit No stops execution; Yes or closing the dialog continues.
                if(returnValue == JOptionPane.NO_OPTION) return false;
            }
        }

        return true;
    }

    /**
     * Computes each symbol's order quantity from the panel settings, rounds it, and in tradeable
     * mode caps it at open quantity.
     */
    public Map<BSSKey, Double> getBSSKeyToOrderQuantityMap()
    {
        Map<BSSKey, Double> bssKeyToQtyMap = new HashMap<BSSKey, Double>();

        boolean isIndex = this.ccwSymbolData.isIndexMode();
        
        // A selected side of "*" means each symbol takes its basket's side.
        String side = this.waveDialog.getBasketInfoPanel().getSelectedSide();
        boolean isMultSide = "*".equals(side);
        
        double qty = this.qtyeditor.getDoubleValue();
        int execOpt = isIndex ? getIndexExecOption() : getTradeableExecOption();
        int qtyOpt = isIndex ? getIndexWaveOption() : getTradeableQtyOption();
        int roundOpt = getRoundingOption();
        
        Map<String, Double> totalValueMap = Collections.emptyMap();
        if(isIndex)
        {
            // Index mode with quantity 0 and a non-"%" option switches to exec code 5, matching
            // the residual-shares case.
            if(qty == 0 && !this.indexQuanEditor.get().startsWith("%"))
            {
                execOpt = 5;
            }

            // Index Quantity with no wave option uses 11, the code of ABSOLUTE.
            if(execOpt == 2 && qtyOpt == -1)
            {
                qtyOpt = 11;
            }
        }

        QuantityStrategy qtyStrategy = null;

        String qtyField = null;

        // $Amount needs each basket's total value.
        if(execOpt == 28)
        {
        	totalValueMap = getTotalValueMap();
        }
        else if(execOpt == 31 || execOpt == 30)
        {
            // Column options take their column name from the selected item minus "% ".
            qtyField = isIndex ? this.indexQuanEditor.get().substring(2) : this.ordQuanEditor.get().substring(2);
            qtyStrategy = new QuantityStrategyCC(qtyField);
        }

        for(BasketSymbolStatus bss: this.bssList)
        {
            double ordQty = 0;

            // Basket value, 0 when totalValueMap is empty.
            double value = MapUtils.getDouble(totalValueMap, bss.getBasketID(), 0D);

            if(isIndex)
            {
                double bssQty = qty;
                int bssExecOpt = execOpt;

                // a dollar amount is converted into a number of baskets using the value of the symbol's basket
                if(execOpt == 28)
                {
                    // A dollar amount becomes a basket count and exec code 4, the code of "# of
                    // Baskets": $100000 over a basket worth 25000 gives 4.
                    bssQty = qty / value;
                    bssExecOpt = 4;
                }

                String bSide = isMultSide ? Utilities.getSide(bss.getBasket()) : side;
                boolean buying = Fields.isBuySide(bSide);

                // Index quantity is computed by the shared utility with the symbol's side.
                ordQty = com.brirador.ccw.generic.util.Utilities.getOrderQuantity(bssExecOpt, qtyStrategy, bssQty, qtyOpt, bss, buying);
            }
            else
            {
                try
                {
                    // A failure is logged and leaves that symbol at 0.
                    ordQty = this.ccwSelectionData.getOrderQuantity(bss, qty, execOpt, qtyOpt, roundOpt, value, qtyField).getTotalAmount();
                }
                catch(Exception e)
                {
                    Log.notice(CLASS_NAME, "getBSSKeyToOrderQuantityMap", e.getMessage());
                }
            }

            // Only positive quantities are rounded, and only with a rounding option set.
            if(ordQty > 0 && roundOpt != -1)
            {
                ordQty = OrderQuantities.getRounded(bss.getSymbol(), roundOpt, (long) ordQty);
            }

            BSSKey key = BSSKey.create(bss.getBasketID(), bss.getSymbol());

            // the order quantity is limited to the open quantity
            if(!isIndex && ordQty > bss.getOpenQuantity())
            {
                if(roundOpt == 17)
                {
                    ordQty = bss.getOpenQuantity(); // for odd lot retain the open quantity
                }
                else
                {
                    // Over open quantity, odd lots keep the open quantity exactly; other options
                    // round the open quantity with code 16, down rounding.
                    ordQty = OrderQuantities.getRounded(bss.getSymbol(), 16, (long) bss.getOpenQuantity());
                }
            }

            bssKeyToQtyMap.put(key, ordQty);
        }

        return bssKeyToQtyMap;
    }
    
    /**
     * Maps each basket ID to its total value, used for $Amount quantities.
     */
    private Map<String, Double> getTotalValueMap()
    {
        Map<String, Double> baskIdToValueMap = new HashMap<String, Double>();

        for(Basket b: this.baskets)
        {
            double total = 0;

            if(this.ccwSymbolData.isIndexMode())
            {
                // In index mode the total is the sum of shares per basket times each symbol's last
                // price: 10 shares at 50 plus 20 at 25 gives 1000.
                for(String symbol: (Set<String>) this.ccwSymbolData.getBasketIdToSymbolMap().get(b.getID()))
                {
                    BasketSymbolStatus bss = b.getSymbol(symbol);

                    double shares = bss.getNoOfSharesPerBasket();

                    total += shares * getLast(bss);
                }
            }
            else
            {
                // In tradeable mode the selection computes the value for the basket's selected
                // symbols.
                total = this.ccwSelectionData.getTotalValue(((Set<String>) this.ccwSymbolData.getBasketIdToSymbolMap().get(b.getID())).toArray(new String[1]), b);
            }
            
            baskIdToValueMap.put(b.getID(), total);
        }

        return baskIdToValueMap;
    }
    
    private double getLast(BasketSymbolStatus bss)
    {
        double last = bss.getQuote().getLast();
        // A last price of 0 falls back to prior close.
        return last == 0 ? bss.getQuote().getPriorClose() : last;
    }
    
    /**
     * When this method is invoked, all the entries into the wave are already added and this will place custom tag components' entries (custom fields) into the
     * execute data.
     * 
     * @param executeData
     */
    private void processCustomTagComponents(ExecuteData executeData)
    {
        // Writes each enabled custom component into the order's user-defined fields; disabled
        // components are skipped.
        OrderData orderData = executeData.getOrderData();

        for(int j = 0; j < this.customTagCompList.size(); j++)
        {
            CustomTagComponent comp = this.customTagCompList.get(j);
            if(comp.isEnabled())
            {
                if(comp instanceof AdvancedCustomTagComponent)
                {

                    // Advanced components can write several tags at once.
                    Map<Integer, String> udfs = ((AdvancedCustomTagComponent) comp).getTagValues();
                    AdvancedCustomTagComponent.AdvancedCustomTagComponentUtils.setTagValues(orderData, udfs);
                }
                else
                {
                    orderData.setUserDefinedField(comp.getTag(), comp.getValue());
                }
            }
        }
    }

    /**
     * Collects all errors before returning, so the user sees every missing field at once.
     */
    private boolean validateCustomTagComponents()
    {
        StringBuilder errMsg = new StringBuilder();
        for(int j = 0, limit = this.customTagCompList.size(); j < limit; j++)
        {
            CustomTagComponent comp = this.customTagCompList.get(j);
            Log.debug(CLASS_NAME, "validateCustomTagComponents", "Field Name : " + comp.getLabel() + ", Value : " + comp.getValue());
            if(comp.isEnabled() && comp.isRequired())
            {
                // Enabled required fields fail with no tag values or a blank value.
                if((comp instanceof AdvancedCustomTagComponent && ((AdvancedCustomTagComponent) comp).getTagValues().isEmpty()) || com.brirador.utils.StringUtils.isNullOrWhitespace(comp.getValue()))
                {
                    String err = "\"" + comp.getLabel() + "\" is a required field\n";
                    errMsg.append(err);
                    
                }
            }  		
			// added for price Spinner
			if(comp instanceof JPriceSpinnerComponent){
			
				// Price spinners need a display value whether or not they are enabled or required.
				JPriceSpinnerComponent priceSpinner = (JPriceSpinnerComponent) comp;
				if(com.brirador.utils.StringUtils.isNullOrEmpty(priceSpinner.getDisplayValue())){
	            	String err = "\"" + comp.getLabel() + "\" is a required field\n";
                    errMsg.append(err);
	            }
	        }
        }
        if(com.brirador.utils.StringUtils.isNullOrEmpty(errMsg.toString()))
        {
            return true;
        }
        setErrorMessage(errMsg.toString());
        return false;
    }

    /**
     * Sends preference-only custom fields as UDFs, leaving out the initialisation list entry and
     * the tags it names.
     */
    private void processUnidentifiedCustomFields(ExecuteData executeData)
    {

        if(this.unIdentifiedCustomFieldsMap.size() > 0)
        {
            Log.debug(CLASS_NAME, "processUnidentifiedCustomFields", "Setting custom fields " + this.unIdentifiedCustomFieldsMap + "as user defined fields.");
            OrderData orderData = executeData.getOrderData();
            // The entry under CUSTOM_TAGS_ONLY_FOR_INITIALIZATION holds a comma list such as "100,
            // 200"; those tags are used only to set components up and are not sent.
            Collection<Integer> initializationTags = getInitializationTags(this.unIdentifiedCustomFieldsMap.get(Constants.CUSTOM_TAGS_ONLY_FOR_INITIALIZATION));

            for(Map.Entry<Integer, String> entry: this.unIdentifiedCustomFieldsMap.entrySet())
            {
                int udf = entry.getKey();
                if(!initializationTags.contains(udf) && Constants.CUSTOM_TAGS_ONLY_FOR_INITIALIZATION != udf)
                {
                    orderData.setUserDefinedField(udf, entry.getValue());
                }
            }
        }
    }

    /**
     * Parses a comma list into tags; a bad token is logged and skipped, so "1,x,3" gives 1 and 3,
     * and empty input gives an empty set.
     */
    private Collection<Integer> getInitializationTags(String initializationTags)
    {
        Collection<Integer> initTags = new HashSet<Integer>();
        if(StringUtils.isNotEmpty(initializationTags))
        {
            StringTokenizer stringTokenizer = new StringTokenizer(initializationTags, ",");
            while(stringTokenizer.hasMoreTokens())
            {
                try
                {
                    Integer tag = Integer.parseInt(stringTokenizer.nextToken().trim());
                    initTags.add(tag);
                }
                catch(NumberFormatException n)
                {
                    Log.error(CLASS_NAME, "getInitializationTags", "Unable to convert tag to integer: " + n.getMessage());
                }
            }
        }
        return initTags;
    }

    /**
     * Puts focus into the quantity spinner's text field.
     */
    public void requestFocus()
    {
        final NumberSpinner quantitySpinner = (NumberSpinner) this.qtyeditor.getEditorComponent();
        JComponent comp = quantitySpinner.getEditor();
        NumberSpinnerEditor editor = (NumberSpinnerEditor) comp;
       JFormattedTextField ftf = editor.getTextField();
       ftf.requestFocusInWindow();  

    }

    /**
     * Closes every editor and clears symbol state; update must run again before the panel is used.
     */
    public void close()
    {
        Collection<Editor> editors = getId2EditorMap().values();
        for (Editor editor : editors)
        {
            editor.close();
        }
        Utilities.close(PANEL_NAME, this);
        this.baskets = null;
        this.bssList = null;
        this.ccwSelectionData = null;
        this.ccwSymbolData.reset();
        
    }

    boolean existDefaultProfile = false;

    /**
     * Records that dialog state was restored.
     */
    public void dialogStateRestored()
    {
        this.existDefaultProfile = true;
    }

    /**
     * Stores a clone but lays out from the passed config.
     */
    public void applyPreferences(CreateWavePreferencesConfig config)
    {
        this.config = (CreateWavePreferencesConfig) config.clone();

        try
        {
            // Listeners are removed while editors get new values and re-added in finally, even
            // when layout throws.
            removeListeners();
            this.mainPanel.removeAll();

            // Clears and rebuilds the main panel from config before the default-driven updates.
            layoutMainPanelGUI(config);

            this.mainPanel.revalidate();
            this.mainPanel.repaint();

            /*
             * show the default values of the components.
             */
            updatePricePanel();
            // Then recomputes "% of", algorithm panel and wave options from the new values.
            updateOrderSource();
            updateAlgoPanel();
            updateWaveOptions();
        }
        catch(Exception e)
        {
            Log.error(CLASS_NAME, "applyPreferences", e);
        }
        finally
        {
            addListeners();
        }

    }

    public void applyCustomPreferences(ICreateWavePreferences preferences)
    {
        // Cleared even when preferences is null.
        this.warningsBuffer = new StringBuffer();

        if(preferences == null) return;

        // percentage
        Double dQuantity = preferences.getQuantity();

        // Each preference is applied on its own; a failure adds a warning and does not stop the
        // rest.
        if(dQuantity != null)
        {
            try
            {
                double quantity = dQuantity.doubleValue();
                this.qtyeditor.set(quantity);
            }
            catch(Exception e)
            {
                String qtyLabel = getDisplayLabel("Qty");
                addToWarnings(qtyLabel, dQuantity);
            }
        }

        // percentage option
        Integer qtyExecOption = preferences.getQuantityExecOption();
        if(qtyExecOption != null)
        {
            try
            {
                // Stored codes are turned into display names: 28 becomes "$Amount", and an unknown
                // code becomes a warning.
                String execOpt = WAVE_DATA_MAP.get(qtyExecOption);

                if(execOpt == null)
                {
                    throw new PreferencesNotAppliedException();
                }

                this.ordQuanEditor.set(execOpt);

            }
            catch(Exception e)
            {
                String execOptionLabel = getDisplayLabel("Exec Options");
                addToWarnings(execOptionLabel, qtyExecOption);
            }
        }

        // percentage of.
        Integer percentOf = preferences.getPercentOf();
        if(percentOf != null)
        {
            try
            {
                String perOfStr = WAVE_DATA_MAP.get(percentOf);

                if(perOfStr == null)
                {
                    throw new PreferencesNotAppliedException();
                }

                this.ordFromWhereEditor.set(perOfStr);
            }
            catch(Exception e)
            {
                String pctOfLabel = getDisplayLabel("% of");
                addToWarnings(pctOfLabel, percentOf);
            }
        }

        // Index quantity.
        Integer indexQtyOption = preferences.getIndexQuantityOption();
        if(indexQtyOption != null)
        {
            try
            {
                String indQOpt = WAVE_DATA_MAP.get(indexQtyOption);

                if(indQOpt == null)
                {
                    throw new PreferencesNotAppliedException();
                }

                this.indexQuanEditor.set(indQOpt);
            }
            catch(Exception e)
            {
                String indQtyOptLabel = getDisplayLabel("Index Quantity Options");
                addToWarnings(indQtyOptLabel, indexQtyOption);
            }
        }

        // Index Wave options.
        Integer indexWaveOption = preferences.getIndexWaveOption();
        if(indexWaveOption != null)
        {
            try
            {
                String indWOpt = WAVE_DATA_MAP.get(indexWaveOption);

                if(indWOpt == null)
                {
                    throw new PreferencesNotAppliedException();
                }

                this.waveOptionsEditor.set(indWOpt);
            }
            catch(Exception e)
            {
                String indWaveOptLabel = getDisplayLabel("Index Wave Options");
                addToWarnings(indWaveOptLabel, indexWaveOption);
            }
        }

        // Rounding Option
        Integer roundOpt = preferences.getRoundingOption();
        if(roundOpt != null)
        {
            try
            {
                String rndOpt = WAVE_DATA_MAP.get(roundOpt);

                if(rndOpt == null)
                {
                    throw new PreferencesNotAppliedException();
                }

                this.ordRoundEditor.set(rndOpt);
            }
            catch(Exception e)
            {
                String roundOptLabel = getDisplayLabel("Round");
                addToWarnings(roundOptLabel, roundOpt);
            }
        }

        // Displayed quantity
        Double dDispQty = preferences.getDisplayQuantity();
        if(dDispQty != null)
        {
            try
            {
                // Stored quantities are truncated to longs, so 250.7 becomes 250.
                long dispQty = dDispQty.longValue();
                this.dispQtyEditor.set(dispQty);
            }
            catch(Exception e)
            {
                String dispQtyLabel = getDisplayLabel("Disp Qty");
                addToWarnings(dispQtyLabel, dDispQty);
            }
        }

        // Minimum Quantity.
        Double dMinQty = preferences.getMinimumQuantity();
        if(dMinQty != null)
        {
            try
            {
                long minQty = dMinQty.longValue();
                this.minSizeEditor.set(minQty);
            }
            catch(Exception e)
            {
                String minSizeLabel = getDisplayLabel("Min Qty");
                addToWarnings(minSizeLabel, dMinQty);
            }
        }

        // discretion distance
        Double discDist = preferences.getDiscretionDistance();
        if(discDist != null)
        {
            try
            {
                this.discrDistEditor.set(discDist);
            }
            catch(Exception e)
            {
                String discDistLabel = getDisplayLabel("Discr Dist");
                addToWarnings(discDistLabel, discDist);
            }
        }

        // Order Type
        String ordType = preferences.getOrderType();
        if(ordType != null)
        {
            try
            {
                // MIXED and PAPER FILL apply only when enabled and are set by configured display
                // name; other types are mapped to display names through Fields.
                if(ordType.equals("MIXED"))
                {
                    // A disabled mixed type becomes a warning.
                    if(!this.ROCF.isMixedOrderTypeEnabled())
                    {
                        // mixed order type not enabled for this user,
                        // so the option cannot be applied.
                        throw new PreferencesNotAppliedException();
                    }
                    this.ordTypeEditor.set(this.ROCF.getMixedOrderTypeDisplayName());
                }
                else if(ordType.equals("PAPER FILL")){
                    if(!this.ROCF.getCustomOrderTypeConfiguration
                            (CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName())
                            .isOrderTypeEnabled())
                    {
                        // paper fill order type not enabled for this user,
                        // so the option cannot be applied.
                        throw new PreferencesNotAppliedException();
                    }
                    this.ordTypeEditor.set(this.ROCF.getCustomOrderTypeConfiguration
                            (CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName())
                            .getOrderTypeDisplayName());
                }
                
                else
                {
                    // An unknown order type gives an empty display name and becomes a warning.
                    String ordTypeDisp = Fields.getDisplay(Fields.ORDTYPE, ordType);
                    if(StringUtils.isEmpty(ordTypeDisp))
                    {
                        throw new PreferencesNotAppliedException();
                    }
                    this.ordTypeEditor.set(ordTypeDisp);
                }
            }
            catch(Exception e)
            {
                String ordTypeLabel = getDisplayLabel("Ord Type");
                addToWarnings(ordTypeLabel, ordType);
            }
        }

        // Buy Price.
        PricePanelData priceData = preferences.getBuyPriceData();
        if(priceData != null)
        {
            try
            {
                this.buyPriceEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Price for Buys");
                addToWarnings(label, priceData.toString());
            }
        }

        // Sell Price
        priceData = preferences.getSellPriceData();
        if(priceData != null)
        {
            try
            {
                this.sellPriceEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Price for Sells");
                addToWarnings(label, priceData.toString());
            }
        }
        
        // Buy Stop Px
        priceData = preferences.getBuyStopPriceData();        
        if(priceData != null)
        {
            try
            {
                this.buyStopEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Stop Px for Buys");
                addToWarnings(label, priceData.toString());
            }
        }
        
        // Sell Stop Px
        priceData = preferences.getSellStopPriceData();
        if(priceData != null)
        {
            try
            {
                this.sellStopEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Stop Px for Sells");
                addToWarnings(label, priceData.toString());
            }
        }
        
        // Buy Peg To
        priceData = preferences.getBuyPegData();        
        if(priceData != null)
        {
            try
            {
                this.buyPegEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Peg To Buy");
                addToWarnings(label, priceData.toString());
            }
        }
        
        // Sell Peg To
        priceData = preferences.getSellPegData();
        if(priceData != null)
        {
            try
            {
                this.sellPegEditor.set(priceData);
            }
            catch(Exception e)
            {
                String label = getDisplayLabel("Peg To Sell");
                addToWarnings(label, priceData.toString());
            }
        }

        // Routing
        String destGrpName = preferences.getDestinationGroupName();
        String destName = preferences.getDestinationName();

        try
        {
            // Routing is skipped during dialog initialisation, when layoutMainPanelGUI takes
            // routing from the dialog's saved routing.
            if(!this.waveDialog.isInitPreferences())
            {
                RoutingData routingData = this.routingPanelEditor.get();

                // Only non-null parts replace the current routing, so a destination alone keeps
                // the current group.
                if(routingData != null && (destGrpName != null || destName != null))
                {
                	boolean modified = false;
                	
                	if(destGrpName != null)
                	{
                		modified = true;
                		routingData.setOrdRouteControlItem(destGrpName);
                	}
                	if(destName != null)
                	{
                		modified = true;
                		routingData.setOrdRouteItem(destName);
                	}

                	if(modified)
                	{
                		this.routingPanelEditor.set(routingData);
                	}
                }
            }
        }
        catch(Exception e)
        {
            String routePLabel = getDisplayLabel("Routing");
            String value = "[Destination group:" + destGrpName + ", Destination  name:" + destName + "]";
            addToWarnings(routePLabel, value);
        }

        /**
         * Custom fields that are not identified as part of the custom components are kept to be sent as UDFs.
         */
        this.unIdentifiedCustomFieldsMap.clear(); // has to be cleared.

        // Custom fields are matched to editors by tag.
        Map<Integer, Object> preferredvalueMap = preferences.getCustomFieldsMap();

        if(preferredvalueMap != null)
        {
            Set<Map.Entry<Integer, Object>> entrySet = preferredvalueMap.entrySet();
            for(Map.Entry<Integer, Object> entry: entrySet)
            {
                Integer field = entry.getKey();
                Object value = entry.getValue();

                Editor editor = this.customCompTagToEditorMap.get(field);

                if(editor != null)
                {
                    try
                    {
                        editor.set(value);
                    }
                    catch(Exception e)
                    {
                        CustomTagComponent comp = ((CustomTagComponentEditor) editor).getCustomComponent();

                        String xmlLabel = comp.getLabel();
                        String label = getDisplayLabel(xmlLabel);
                        addToWarnings(label, entry.getValue());
                    }
                }
                else if(preferences.isSetCustomFieldAsUdf() && value != null)
                {
                    // Unmatched fields are kept only when the preference allows it and the value
                    // is non-null.
                    this.unIdentifiedCustomFieldsMap.put(field, value.toString());
                }
            }
        }

        // Warnings are logged once, with the fixed prefix.
        if(this.warningsBuffer.length() > 0)
            Log.warning(CLASS_NAME, "applyCustomPreferences", WRNG_PREFIX + this.warningsBuffer.toString());
    }

    /**
     * Same custom-field handling as applyCustomPreferences, with the UDF choice passed in.
     * Warnings go into the buffer but are not logged here.
     */
    void applyPreferencesForCustomTags(Map<Integer, Object> preferredvalueMap, boolean isCustomAsUDF)
    {
        // Earlier unmatched fields are dropped first.
        this.unIdentifiedCustomFieldsMap.clear(); // has to be cleared.

        if(preferredvalueMap != null)
        {
            Set<Map.Entry<Integer, Object>> entrySet = preferredvalueMap.entrySet();
            for(Map.Entry<Integer, Object> entry: entrySet)
            {
                Integer field = entry.getKey();
                Object value = entry.getValue();

                Editor editor = this.customCompTagToEditorMap.get(field);

                if(editor != null)
                {
                    try
                    {
                        editor.set(value);
                    }
                    catch(Exception e)
                    {
                        CustomTagComponent comp = ((CustomTagComponentEditor) editor).getCustomComponent();

                        String xmlLabel = comp.getLabel();
                        String label = getDisplayLabel(xmlLabel);
                        addToWarnings(label, entry.getValue());
                    }
                }
                else if(isCustomAsUDF && value != null)
                {
                    this.unIdentifiedCustomFieldsMap.put(field, value.toString());
                }
            }
        }
    }

    /**
     * Each warning starts on a new line: "* Label field: Value obtained from custom preferences
     * ->value."
     */
    private void addToWarnings(String fieldName, Object value)
    {
        this.warningsBuffer.append("\n* " + fieldName +
                WRNG_KEY_LINE + value + ".");
    }

    /**
     * Sets every configured editor to its default, lays out the shown editors by orientation, then
     * lets the dialog and custom components react.
     */
    private void layoutMainPanelGUI(CreateWavePreferencesConfig config)
    {
        // The first pass covers every configured id, shown or not.
        for(String id: config.getPreferencesMap().keySet())
        {
            ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
            Editor editor = this.id2EditorMap.get(id);

            if(prefs == null || editor == null)
            {
                // system will not be able to populate this for this id.
                continue;
            }

            // The bean is the stored default for the id.
            Object bean = prefs.getDefaultValue();

            if(editor instanceof ComplexPreferencesBeanHandler)
            {
                ComplexPreferencesBeanHandler handler = (ComplexPreferencesBeanHandler) editor;
                
                // Matching is on the exact class, so a subclass of RoutingPanelEditor does not
                // take the dialog's routing.
                if((handler.getClass().equals(RoutingPanelEditor.class)))
                {
                    if(this.waveDialog.isInitPreferences() && this.waveDialog.getRoutingDataPreferences() != null)
                    {
                        bean = this.waveDialog.getRoutingDataPreferences();
                    }
                }
                // Complex handlers fit the bean to the current symbols.
                bean = handler.getSimplePreferncesBean(this.ccwSymbolData, bean);
            }

            try
            {
                // Only PreferencesNotAppliedException is handled here; other exceptions reach
                // applyPreferences.
                editor.set(bean);
            }
            catch(PreferencesNotAppliedException e)
            {
                String msg = "Unable to apply state for ID:" + id + ". Reason:" + e.getMessage();
                Log.warning(CLASS_NAME, "layoutMainPanelGUI", msg);
            }
        }

        String orientationStr = config.getOrientation();
        Orientation orientation = Utilities.getOrientation(orientationStr);

        // North uses a GridLayout with the configured row count.
        if(orientation.isNorth())
        {
            this.mainPanel.setLayout(new GridLayout(config.getRows(), 0, 5, 5));

            for(String id: config.getShowIdList())
            {
                Editor editor = this.id2EditorMap.get(id);
                if(editor == null) continue;

                ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);

                String dispName = (prefs == null ? id : prefs.getDisplayName());

                dispName = (dispName == null ? id : dispName);

                // if the current editor is able to handle hide / show details.
                if(editor instanceof HideShowMediator)
                {
                    HideShowMediator mediator = (HideShowMediator) editor;

                    // A hide/show mediator may hide an editor for the current symbols or rename
                    // it.
                    HideShowMediator.HideShowResult result = mediator.process(this.ccwSymbolData, dispName);

                    if(result == null || !result.isShow()) continue;

                    // To support dynamic display names.
                    dispName = result.getDisplayName();
                }

                // The display name and orientation decide how the editor is wrapped.
                this.mainPanel.add(Utilities.getComponent(dispName, editor, orientationStr));
            }
        }
        else if(orientation.isWest())
        {
            // West lays out column-wise through layoutPanel.
            layoutPanel(this.mainPanel, config, this.id2EditorMap);
        }

        // Runs after this panel's editors have their values.
        this.waveDialog.applyPreferences();
        setupCustomComponents();

    }

    /**
     * Lays out the shown editors column-wise into the given panel.
     */
    private void layoutPanel(JPanel mainPanel, CreateWavePreferencesConfig config, Map<String, Editor> id2EditorMap)
    {
        // Collects shown editors with display names, then deals them into column panels.
        List<Array> compList = new LinkedList<Array>();

        for(String id: config.getShowIdList())
        {
            Editor editor = id2EditorMap.get(id);
            if(editor == null) continue;

            ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);

            String dispName = (prefs == null ? id : prefs.getDisplayName());

            dispName = (dispName == null ? id : dispName);

            // if the current editor is able to handle hide / show details.
            if(editor instanceof HideShowMediator)
            {
                HideShowMediator mediator = (HideShowMediator) editor;

                HideShowMediator.HideShowResult result = mediator.process(this.ccwSymbolData, dispName);

                if(result == null || !result.isShow()) continue;

                // To support dynamic display names.
                dispName = result.getDisplayName();
            }

            compList.add(new Array(new Object[]
            { dispName, editor }));
        }

        String orientationStr = config.getOrientation();
        Orientation orientation = Utilities.getOrientation(orientationStr);

        // Column count is the item count over rows, rounded up: 7 items and 3 rows give 3 columns.
        int columns = compList.size() / config.getRows() + (compList.size() % config.getRows() == 0 ? 0 : 1);
        mainPanel.setLayout(new GridLayout(0, columns, 3, 0));
        int counter = 1;
        
        JPanel[] panels = new JPanel[columns];
        for(int i=0;i<columns;i++)
        {
            panels[i] = new JPanel(new GridBagLayout());
            panels[i].setBackground(CreateWaveDialog.BLUE_BACKGROUND);
        }

        for(int i = 0; i < compList.size(); i++)
        {
            String dispName = (String) compList.get(i).get(0);
            Editor editor = (Editor) compList.get(i).get(1);

            // Items are dealt round-robin: with 3 columns, items 1, 4 and 7 go to the first panel,
            // 2 and 5 to the second, 3 and 6 to the third.
            int mod = counter % columns;
            
            int index = (mod == 0 ? columns : mod);                

            Utilities.addComponents(orientation, panels[index-1], dispName, editor);
            counter++;
        }
        
        // Total cells, 9 in that example.
        int grids = (config.getRows() * columns);

        if(compList.size() != grids)
        {
            int buffer = (grids - compList.size());
            int panelCount = columns;
            
            // Blank fillers go to the last panel first, then move left and wrap: 2 fillers go to
            // the third and second panels, so every column ends with 3 cells.
            for(int i=0;i<buffer;i++)
            {
                Utilities.addComponents(panels[panelCount-1]);
                
                if(--panelCount == 0)
                {
                    panelCount = columns;
                }
            }
        }
        
        for(int i = 0; i<columns; i++)
        {
            mainPanel.add(panels[i]);
        }

    }

    /**
     * Triggers the factory mediator for each component's trigger component, so dependent custom
     * fields refresh after layout.
     */
    public void setupCustomComponents()
    {
        for(CustomTagComponent comp: this.customTagCompList)
        {
            this.factory.getMediator().triggerInvoked(comp.getTriggerComponent());
        }
    }

    /**
     * @return the id2editormap
     */
    public Map<String, Editor> getId2EditorMap()
    {
        return this.id2EditorMap;
    }

    /**
     * @return the pCS
     */
    public PropertyChangeSupport getPropertyChangeSupport()
    {
        return this.PCS;
    }

    /**
     * This will initialize the local config object, creating and saving a default config when none is available.
     */
    private void initializeConfigObject()
    {
        // With no config saved, a default is created and saved, so the manager then holds one for
        // this panel.
        CreateWavePreferencesConfig orderEntryConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get(PANEL_NAME);
        
        if(orderEntryConfig == null)
        {
            Log.info(CLASS_NAME, "applyConfig", "Config object not found. Using default config object");
            orderEntryConfig = DefaultConfig.createDefaultConfig(PANEL_NAME);
            CreateWavePreferencesManager.getInstance().save(PANEL_NAME, orderEntryConfig);
        }
        
        // A clone is kept so local changes do not alter the manager's copy.
        this.config = (CreateWavePreferencesConfig) orderEntryConfig.clone();
    }

    public boolean isSingleSided()
    {
        return this.ccwSymbolData.isSingleSided();
    }

    /**
     * Returns null, after logging, when reading the routing editor throws.
     */
    public RoutingData getRoutingData()
    {
    	Editor routingEditor = this.id2EditorMap.get("Routing");
        
        try
        {
        	RoutingData routingData = (RoutingData) routingEditor.get();
        	return routingData;
        }
        catch(Exception e)
        {
            Log.error(CLASS_NAME, "getRoutingData", e);
            return null;
        }
    }

    public RoutingPanelEditor getRoutingPanelEditor()
    {
        RoutingPanelEditor routingEditor = (RoutingPanelEditor) this.id2EditorMap.get("Routing");
        return routingEditor;
    }

    public boolean isBuySymbolExists()
    {
        return this.ccwSymbolData.isBuySymbolExists();
    }

    public boolean isBuy()
    {
        return this.ccwSymbolData.isBuy();
    }

    /**
     * Adds only when the listener is not already present by identity; returns whether it was
     * added.
     */
    private boolean addChangeListener(JSpinner spinner, ChangeListener listener)
    {
        if(!hasListener(spinner.getChangeListeners(), listener))
        {
            spinner.addChangeListener(listener);

            return true;
        }
        return false;
    }

    private boolean addChangeListener(JToggleButton button, ChangeListener listener)
    {
        if(!hasListener(button.getChangeListeners(), listener))
        {
            button.addChangeListener(listener);

            return true;
        }
        return false;
    }

    /**
     * Wires this panel to the price text field, both combos and the sign button.
     */
    private void addPricePanelEditorListeners(PricePanelEditor pricePanelEditor)
    {
        JTextField textField = pricePanelEditor.getPriceTextField();
        addFocusListener(textField, this);

        JComboBox quoteFieldsBox = pricePanelEditor.getQuoteFieldsBox();
        EventUtilities.addActionListener(quoteFieldsBox, this);
        
        JComboBox priceDeltaBox = pricePanelEditor.getPriceDeltaBox();
        EventUtilities.addActionListener(priceDeltaBox, this);

        JToggleButton plusMinusButton = pricePanelEditor.getPlusMinusButton();
        addChangeListener(plusMinusButton, this);
    }
    
    private void addPeggingPanelEditorListeners(PeggingPanelEditor pegEditor)
    {
        JTextField textField = pegEditor.getpegDifferenceField();
        
        addFocusListener(textField, this);
        
        JComboBox quoteFieldsBox = pegEditor.getPeggingComboBox();
        EventUtilities.addActionListener(quoteFieldsBox, this);

        JToggleButton plusMinusButton = pegEditor.getpegPlusMinusButton();
        addChangeListener(plusMinusButton, this);
    }

    private boolean addFocusListener(JTextField textField, FocusListener listener)
    {
        if(!hasListener(textField.getFocusListeners(), listener))
        {
            textField.addFocusListener(listener);
            return true;
        }
        return false;
    }

    /**
     * Identity comparison, not equals.
     */
    private boolean hasListener(EventListener[] listeners, EventListener list)
    {
        return ArrayUtil.containsIdentity(listeners, list);
    }

    /**
     * Copies the buy price values to the sell price panel while the buy price text field has the focus.
     */
    public void commitValues()
    {
        // Runs the delta copy path, since the source is the buy price text field.
        if(this.buyPriceEditor.getPriceTextField().hasFocus())
        {
            copyPricePanelValues(this.buyPriceEditor, this.sellPriceEditor, this.buyPriceEditor.getPriceTextField());
        }
    }

    public boolean isDisablePriceCopy()
    {
        return this.disablePriceCopy;
    }

    public void setDisablePriceCopy(boolean disablePriceCopy)
    {
        this.disablePriceCopy = disablePriceCopy;
    }

    public void stateChanged(ChangeEvent e)
    {
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
    }
    
    public String getOrderTypeValue()
    {
        // In mixed mode each symbol's own order type is joined with commas, such as "1,2,1"; an
        // empty list gives "".
        if(this.ROCF.isMixedOrderTypeEnabled() && ((String)this.ordTypeEditor.get()).equalsIgnoreCase(this.ROCF.getMixedOrderTypeDisplayName()))
        {
            Iterator<BasketSymbolStatus>listItr=this.bssList.iterator();
            String odrTyp = "";
            while(listItr.hasNext()){
                BasketSymbolStatus bssTemp = (BasketSymbolStatus)listItr.next();
                odrTyp += MiscUtils.getOrderType(bssTemp) + ",";
            }
            // Drops the trailing comma.
            if(odrTyp.length()>0)
                odrTyp = odrTyp.substring(0,odrTyp.length()-1);
            return odrTyp;
        }
        
        return getOrderTypeForExec(true);
    }
    
    /**
     * Joins each symbol's first inbound ticket order type with commas, skipping symbols without
     * one.
     */
    private String getBSSInboundOrderTypesForMixedOrders(List<BasketSymbolStatus> symbolStatusList) {
        StringBuilder ordTypes = new StringBuilder();
        for (BasketSymbolStatus bss: symbolStatusList) {
            String ordType = getBSSInboundOrderType(bss);
            if (StringUtils.isNotBlank(ordType)) {
                if (ordTypes.length() > 0) {
                    ordTypes.append(",");
                }
                ordTypes.append(ordType);
            }
        }
        return ordTypes.toString();
    }

    /**
     * Null when the symbol has no inbound ticket.
     */
    private String getBSSInboundOrderType(BasketSymbolStatus bss) {
        Ticket ticket = MiscUtils.getFirstInboundTicket(bss);
        if (ticket != null) {
            return ticket.getOrdType();
        }
        return null;
    }
    
    private String getLabel(String editorId)
    {
        return Utilities.getDisplayNameForEditorID(this.config, editorId);
    }

    /**
     * Resets the order-type choices to the default map.
     */
    public void resetOrderTypes()
    {
        this.ordTypeEditor.updateOrderTypes(this.ccwSymbolData, WaveConstants.DEFAULT_ORDER_TYPES_MAP);
    }

    /**
     * This method should be invoked to process the following: <list type="bullet">
     * <li>Check for Exec Options: for both index and tradeable</li>
     * <li>Check for Min/Disp/Round Options</li>
     * <li>Check for Pcts:</li>
     * </list>
     * 
     * @return true if all of the above criteria are met, otherwise false
     */
    public boolean isAllRequiredOptionsSelectedForQuantity()
    {

        // Like the quantity part of validation, but only checks editable selectors and shows no
        // messages.
        if(this.ccwSymbolData.isIndexMode())
        {
            if((this.indexQuanEditor.isEditable() && getIndexExecOption() == -1) || (this.waveOptionsEditor.isEditable() && getIndexWaveOption() == -1)) return false;
        }
        else
        {
            if((this.ordQuanEditor.isEditable() && StringUtils.isBlank((String) this.ordQuanEditor.get()))
                    || (this.ordFromWhereEditor.isEditable() && getTradeableQtyOption() == -1)) return false;
        }

        // Rounding must be set; quantity must be positive only while its editor is editable.
        if(getRoundingOption() == -1 || (this.qtyeditor.isEditable() && this.qtyeditor.getDoubleValue() <= 0))
        {
            return false;
        }

        return true;
    }

    /**
     * This method gets the PricePanelData given the panel.
     * 
     * @param propName
     * @return PricePanelData
     */
    public PricePanelData getPricePanelData(String propName)
    {
        // Null when the editor is read-only or not a price panel.
        Editor editor = this.id2EditorMap.get(propName);
        if(editor.isEditable() && editor instanceof BasicPricePanelEditor)
        {
            PricePanelData data = ((BasicPricePanelEditor) editor).getPricePanelData();
            return data;
        }

        return null;
    }

    private void showBrokerAlgoPanel(boolean show)
    {
        this.waveDialog.showBrokerAlgoPanel(show);
    }

    /**
     * Asks the user to confirm the warning on the event dispatch thread.
     * @return true if the user chose yes
     */
    private boolean showWarning(final String warningMsg)
    {
        // Off the event thread, the dialog runs via invokeAndWait and the array carries the answer
        // out of the Runnable.
        int result = JOptionPane.NO_OPTION;
    
        try
        {
            if(!SwingUtilities.isEventDispatchThread())
            {
                final int[] result_EDT =
                { JOptionPane.NO_OPTION };
                SwingUtilities.invokeAndWait(new Runnable()
                {
    
                    public void run()
                    {
                        result_EDT[0] = MultiMonitorOptionPane.showConfirmDialog(MainPTSFrame.getInstance(), warningMsg, "Warning", JOptionPane.YES_NO_OPTION);
                    }
                });
    
                result = result_EDT[0];
            }
            else
            {
                result = MultiMonitorOptionPane.showConfirmDialog(MainPTSFrame.getInstance(), warningMsg, "Warning", JOptionPane.YES_NO_OPTION);
            }
        }
        catch(Exception e)
        {
            Log.error(CLASS_NAME, "showWarning", e);
            result = JOptionPane.NO_OPTION;
        }
    
        // Only Yes returns true; No, closing the dialog or any exception returns false.
        if(result == JOptionPane.YES_OPTION)
        {
            Log.debug(CLASS_NAME, "showWarning", "user clicked yes for: " + warningMsg);
            return true;
        }
    
        return false;
    }

    private void showError(String msg)
    {
        MultiMonitorOptionPane.showMessageDialog(this.waveDialog, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Sets an order type by value and reports whether it was recognised.
     */
    public boolean setOrderType(String orderType)
    {
        // Default order types are set as given.
        if(WaveConstants.DEFAULT_ORDER_TYPES_MAP.containsKey(orderType))
        {
            this.ordTypeEditor.set(orderType);
            return true;
        }
        else if("MIXED".equals(orderType))
        {
            // MIXED and PAPER FILL are set by their configured display names.
            this.ordTypeEditor.set(this.ROCF.getMixedOrderTypeDisplayName());
            return true;
        }
        else if("PAPER FILL".equals(orderType))
        {
            this.ordTypeEditor.set(this.ROCF.getCustomOrderTypeConfiguration
                    (CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName()).getOrderTypeDisplayName());
            return true;
        }

        // Unknown types leave the editor unchanged.
        return false;
    }

    public void enableOrderTypeEditor(boolean enable)
    {
        this.ordTypeEditor.setEditable(enable);

    }
    private String getOrderTypeSelected()
    {
        return (String)this.ordTypeEditor.get();
    }
    
    /**
     * This method allows the orderEntry panel to determine if a PAPER FILL has been selected
     * 
     * @return true - if paperfill was selected false - otherwise
     */
    public boolean isPaperFillSelected()
    {
        // Compares the displayed order type with the paper fill display name; false when the
        // configuration or its name is missing.
        boolean paperFillSelected=false;
        CustomOrderTypeConfiguration paperFillConf=
            ROCF.getCustomOrderTypeConfiguration(CreateWaveConfigParamsConfigDescriptor.CustomOrderType.PAPERFILL.getorderTypeName());
        
        if(paperFillConf!=null 
                && paperFillConf.getOrderTypeDisplayName()!=null
                    && paperFillConf.getOrderTypeDisplayName().equals(getOrderTypeSelected()))
        {
            paperFillSelected=true;
        }
        
        return paperFillSelected;
    }

    /**
     * Applies the filters on the routing panel components.
     */
    public void applyFiltersOnComponents()
    {
        this.routingPanelEditor.applyFiltersOnComponents();
    }


}
