/*
 * Shows the selected baskets' IDs, customers, accounts and strategies, plus editable order fields
 * (side, TIF, Rule 80A, exchange destination, handling and exec instructions), and turns them into
 * order data. The constructor builds every editor through the component factory and registers it
 * in id2EditorMap under a string ID. Those same IDs key the preference config, the property change
 * wiring and close(). update() swaps in new baskets and symbol statuses, reloads the config and
 * calls applyPreferences, which sets editor values and rebuilds the layout. execute() validates,
 * then copies editable values into the OrderData and each basket's WaveData; getValues and
 * getSymbolSpecificInfo serve the same values to the broker strategy panel.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.OrderData;
import com.brirador.base.WaveData;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.utils.BasketUtility;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.gui.EventUtilities;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.AdvancedBasketSideData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.editor.BasketSidesEditor;
import com.aldavio.ccw.gui.editor.ComplexPreferencesBeanHandler;
import com.aldavio.ccw.gui.editor.ExecInstPanelEditor;
import com.aldavio.ccw.gui.editor.FieldsComboBoxEditor;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.DynamicLabelEditor;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class BasketInfoPanel extends CreateWaveWorkerPanel implements IPreferencesListener,
        ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Logged once, ahead of all per-field lines that addToWarnings collected during one
     * applyCustomPreferences call.
     */
    private static final String WRNG_PREFIX = " Failed to apply custom preferences for following fields";
    /**
     * Appended after the field label, e.g. label "TIF" and value "X" give the line "* TIF field:
     * Value obtained from custom preferences ->X.".
     */
    private static final String WRNG_KEY_LINE = " field: Value obtained from custom preferences ->";
    /** tag for the basket information panel. */
    public static final String PANEL_NAME = "Basket Information";
    private static final String CLASS_NAME = BasketInfoPanel.class.getName();
    /**
     * The static block pairs SIDES[j] with sidesMatrix[j] by position, so these seven entries and
     * that matrix must keep the same length and order.
     */
    public static final String[] SIDES = new String[] { "Buy", "B-", "BuyToCover", "Sell",
            "S+", "SS", "SS E", };
    public static final String[] INDEX_SIDES = new String[] { "", "Buy", "Sell", "SS", };
    public static final String DEFAULT_INDEX_SIDE = "Buy";
    // Maps each side to the sides that may be chosen for it
    public static final HashMap<String, String[]> SIDES_MAP = new HashMap<String, String[]>(
            7);
    /**
     * Keys are the same editor IDs used in id2EditorMap; the four label editors (Basket, Customer,
     * Account, Strategy) get null defaults.
     */
    public static final Map<String, Object> DEFAULTS_MAP = new HashMap<String, Object>();
    private static final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
    static {
        // Every choice list starts with an empty entry. The three buy sides share buy_array; "SS"
        // and "SS E" get only the short-sell choices, so e.g. "SS" maps to {"", "SS", "SS E"}.
        String[] buy_array = { "", "Buy", "B-" };
        String[] sell_array = { "", "Sell", "S+", "SS", "SS E" };
        String[] sell_ss_array = { "", "SS", "SS E" };
        String[][] sidesMatrix = { buy_array, buy_array, buy_array, sell_array, sell_array,
                sell_ss_array, sell_ss_array };
        // The loop runs over sidesMatrix.length (7), reading SIDES by the same index, so SIDES
        // must have at least as many entries.
        for (int j = 0; j < sidesMatrix.length; j++)
            SIDES_MAP.put(SIDES[j], sidesMatrix[j]);
        // Default advanced side per basket side. All three buy variants fold to "Buy"; each sell
        // variant maps to itself. It is wrapped with DEFAULT_INDEX_SIDE into the "Side" default.
        Map<String, String> advanceDefaultSideMap = new HashMap<String, String>(SIDES.length);
        advanceDefaultSideMap.put(SIDES[0], "Buy");
        advanceDefaultSideMap.put(SIDES[1], "Buy");
        advanceDefaultSideMap.put(SIDES[2], "Buy");
        advanceDefaultSideMap.put(SIDES[3], "Sell");
        advanceDefaultSideMap.put(SIDES[4], "S+");
        advanceDefaultSideMap.put(SIDES[5], "SS");
        advanceDefaultSideMap.put(SIDES[6], "SS E");
        AdvancedBasketSideData basketSideData = new AdvancedBasketSideData(
                advanceDefaultSideMap, DEFAULT_INDEX_SIDE);
        DEFAULTS_MAP.put("Basket", null);
        DEFAULTS_MAP.put("Customer", null);
        DEFAULTS_MAP.put("Account", null);
        DEFAULTS_MAP.put("Strategy", null);
        // side defaults
        DEFAULTS_MAP.put("Side", basketSideData);
        // R80A.
        DEFAULTS_MAP.put("R80A", "");
        // TIF.
        DEFAULTS_MAP.put("TIF", "Day");
        // exDestEditor.
        DEFAULTS_MAP.put("ExDest", "A-American Stock Exchange");
        // handlInstEditor
        DEFAULTS_MAP.put("Handling", "Auto order,public");
        // execInstEditor
        DEFAULTS_MAP.put("ExInst", "");
    }
    /**
     * Replaced on each update() and set to null by close().
     */
    private List<Basket> basketList;
    private CreateWaveComponentFactory compFactory;
    private CreateWavePreferencesConfig config;
    private BasketSidesEditor sideBoxEditor;
    private FieldsComboBoxEditor rule80AEditor;
    private FieldsComboBoxEditor timeInForceEditor;
    private FieldsComboBoxEditor exDestEditor;
    private FieldsComboBoxEditor handlInstEditor;
    private DynamicLabelEditor executablesEditor;
    private DynamicLabelEditor accountsEditor;
    private DynamicLabelEditor strategiesEditor;
    private DynamicLabelEditor customersEditor;
    private ExecInstPanelEditor execInstEditor;
    // Maps editor IDs to Editors
    private Map<String, Editor> id2EditorMap;
    private JPanel mainPanel;
    private CreateWaveDialog waveDialog;
    /**
     * Recreated at the start of every applyCustomPreferences, so warnings never carry over between
     * calls.
     */
    private StringBuffer warningsBuffer;
    /**
     * Rebuilt from baskets and symbol statuses in updateBSSes. Its basket-to-symbol map drives
     * getValues, getSymbolSpecificInfo and the complex preference bean conversion.
     */
    private CreateWaveSymbolData ccwData = new CreateWaveSymbolData();
    /**
     * Handed to each editor that implements PropertyChangeInstaller, tagged with that editor's ID.
     */
    private final PropertyChangeSupport PCS = new PropertyChangeSupport(this);

    /**
     * mainPanel stays empty here; it only gets editors when applyPreferences lays it out. The step
     * order matters: the listener and property change wiring at the end need every editor already
     * created and registered.
     */
    public BasketInfoPanel(List<Basket> basketList, CreateWaveDialog waveDialog) {
        id2EditorMap = new HashMap<String, Editor>();
        warningsBuffer = new StringBuffer();
        this.basketList = basketList;
        this.waveDialog = waveDialog;
        mainPanel = new JPanel(new SpringLayout());
        // Must run first, because it is the step that sets compFactory, which the next two steps
        // use.
        initializeLabelPanelEditors();
        initializeJComboBox();
        initializeExecInstPanel();
        initializeConfigObject();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                PANEL_NAME));
        add(mainPanel, BorderLayout.NORTH);
        installPropertyChangeSupport();
        addListeners();
    }

    /**
     * All four label editors are created with the same "Basket" factory key and sized with the
     * same visible-element count from the resource bundle.
     */
    private void initializeLabelPanelEditors() {
        if (compFactory == null) {
            compFactory = CreateWaveComponentFactory.getInstance();
        }
        // get the no of visible elements..
        Integer size = Utilities.getSizeFromResourceBundle("basket_execute_panel",
                "tooltip.include_no_of_baskets_for_basket_size", 5);
        executablesEditor = (DynamicLabelEditor) compFactory.createEditorInstance(
                PANEL_NAME, "Basket");
        executablesEditor.init(size);
        customersEditor = (DynamicLabelEditor) compFactory.createEditorInstance(PANEL_NAME,
                "Basket");
        customersEditor.getEditorComponent().setToolTipText("Editor");
        customersEditor.init(size);
        accountsEditor = (DynamicLabelEditor) compFactory.createEditorInstance(PANEL_NAME,
                "Basket");
        accountsEditor.init(size);
        strategiesEditor = (DynamicLabelEditor) compFactory.createEditorInstance(
                PANEL_NAME, "Basket");
        strategiesEditor.init(size);
        id2EditorMap.put("Basket", executablesEditor);
        id2EditorMap.put("Customer", customersEditor);
        id2EditorMap.put("Account", accountsEditor);
        id2EditorMap.put("Strategy", strategiesEditor);
        updateLabelPanelEditors();
    }

    /**
     * With a null or empty basket list the label editors keep their previous contents. The popup
     * menu is installed either way. TreeSet sorts each value set and drops duplicates before
     * display.
     */
    private void updateLabelPanelEditors() {
        if (CollectionUtils.isNotEmpty(basketList)) {
            Set<String> idSet = new TreeSet<String>(BasketUtility.getAllIDs(basketList));
            executablesEditor.set(idSet);
            executablesEditor.setToolTip(idSet, "Basket");
            Set<String> customerSet = new TreeSet<String>(BasketUtility
                    .getCustomerSet(basketList));
            customersEditor.set(customerSet);
            customersEditor.setToolTip(customerSet, "Customer");
            Set<String> accountSet = new TreeSet<String>(BasketUtility
                    .getAccountSet(basketList));
            accountsEditor.set(accountSet);
            accountsEditor.setToolTip(accountSet, "Account");
            Set<String> strategySet = new TreeSet<String>(BasketUtility
                    .getStrategySet(basketList));
            strategiesEditor.set(strategySet);
            strategiesEditor.setToolTip(strategySet, "Strategy");
        }
        Utilities.addPopupMenu(Utilities.constructNodeID(PANEL_NAME), this);
    }

    /**
     * The casts assume the factory returns these concrete editor types for these IDs; any other
     * type throws ClassCastException here.
     */
    private void initializeJComboBox() {
        sideBoxEditor = (BasketSidesEditor) compFactory.createEditorInstance(PANEL_NAME,
                "Side");
        timeInForceEditor = (FieldsComboBoxEditor) compFactory.createEditorInstance(
                PANEL_NAME, "TIF");
        rule80AEditor = (FieldsComboBoxEditor) compFactory.createEditorInstance(PANEL_NAME,
                "R80A");
        exDestEditor = (FieldsComboBoxEditor) compFactory.createEditorInstance(PANEL_NAME,
                "ExDest");
        handlInstEditor = (FieldsComboBoxEditor) compFactory.createEditorInstance(
                PANEL_NAME, "Handling");
        id2EditorMap.put("Side", sideBoxEditor);
        id2EditorMap.put("TIF", timeInForceEditor);
        id2EditorMap.put("R80A", rule80AEditor);
        id2EditorMap.put("ExDest", exDestEditor);
        id2EditorMap.put("Handling", handlInstEditor);
    }

    private void initializeExecInstPanel() {
        execInstEditor = (ExecInstPanelEditor) compFactory.createEditorInstance(PANEL_NAME,
                "ExInst");
        id2EditorMap.put("ExInst", execInstEditor);
    }

    private String getExecInstructions() {
        return execInstEditor.get();
    }

    private String getHandlInst() {
        return handlInstEditor.getSelectedValue();
    }

    /**
     * A concrete selected side is returned as is. For "*" (multiple sides) it joins the distinct
     * non-blank sides of the current baskets with commas, in HashSet order. E.g. sides Buy, Sell,
     * Buy give "Buy,Sell" or "Sell,Buy".
     */
    private String getSideForBrokerStrategyComponent() {
        String side = sideBoxEditor.getSelectedSide();
        if (!"*".equals(side))
            return side;
        Set<String> sides = new HashSet<String>();
        for (Basket basket : basketList) {
            String bSide = basket.getSide();
            if (StringUtils.isBlank(bSide))
                continue;
            sides.add(bSide);
        }
        return com.aldavio.library.util.StringUtils.concat(sides, ",");
    }

    /** updates the panel to reflect the basket and bss that are selected. it clears the existing data. */
    @Override
    public void update(CCWSelectionData ccwSelectionData) {
        // Baskets must be updated first, since updateBSSes passes this.basketList to ccwData.
        updateBaskets(ccwSelectionData.getListOfBaskets());
        updateBSSes(ccwSelectionData.getListOfBSS());
    }

    private void updateBaskets(List<Basket> baskets) {
        this.basketList = baskets;
        // update the labels with the new basket data
        updateLabelPanelEditors();
    }

    private void updateBSSes(List<BasketSymbolStatus> bssList) {
        this.ccwData.update(this.basketList, bssList);
        // get config object from map, and apply preferences.
        updateConfig();
        // If the manager has no entry for this panel, updateConfig leaves the previous config in
        // place and that one is re-applied.
        applyPreferences(this.config);
    }

    private void updateConfig() {
        // get the config object from map and apply the data onto the editors.
        CreateWavePreferencesConfig basketConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager
                .getInstance().getConfigMap().get(PANEL_NAME);
        if (basketConfig != null)
            this.config = basketConfig;
    }

    /**
     * Executes the Basket Symbols and puts the execution data in The given Map
     */
    @Override
    public boolean execute(ExecuteData executeData) {
        // errorMessages is inherited and reset per call, so validateFields and the side loop
        // append to a fresh buffer.
        this.errorMessages = new StringBuffer();
        boolean isValid = this.validateFields();
        if (!isValid)
            return false;
        // A missing algorithm options map is created and attached first, so the puts below land in
        // the OrderData's own map.
        OrderData orderData = executeData.getOrderData();
        HashMap<String, String> algorithmOptions = orderData.getAlgorithmOptions();
        if (algorithmOptions == null) {
            algorithmOptions = new HashMap<String, String>();
            orderData.setAlgorithmOptions(algorithmOptions);
        }
        // Only editable editors write values; a disabled editor leaves both the OrderData field
        // and its algorithm option untouched.
        if (timeInForceEditor.isEditable()) {
            String tifValue = timeInForceEditor.getSelectedValue();
            orderData.setTimeInForce(tifValue);
            algorithmOptions.put("TIMEINFORCE", tifValue);
        }
        if (execInstEditor.isEditable()) {
            String execInstValue = getExecInstructions();
            orderData.setExecInstruction(execInstValue);
            algorithmOptions.put("EXECINST", execInstValue);
        }
        if (rule80AEditor.isEditable()) {
            String rule80AValue = rule80AEditor.getSelectedValue();
            orderData.setRule80A(rule80AValue);
            algorithmOptions.put("RULE80A", rule80AValue);
        }
        if (exDestEditor.isEditable()) {
            String exDestValue = exDestEditor.getSelectedValue();
            algorithmOptions.put("EXDESTINATION", exDestValue);
            orderData.setExDestination(exDestValue);
        }
        if (handlInstEditor.isEditable()) {
            String handInstValue = getHandlInst();
            orderData.setHandInst(handInstValue);
            algorithmOptions.put("HANDLINST", handInstValue);
        }
        // "*" means multiple sides are selected; each basket then uses its own side.
        String side = sideBoxEditor.getSelectedSide();
        boolean isMultipleSide = "*".equals(side) ? true
                : false;
        Map<Basket, WaveData> bwdMap = executeData.getBasketWaveData();
        for (Map.Entry<Basket, WaveData> entry : bwdMap.entrySet()) {
            Basket b = entry.getKey();
            WaveData waveData = entry.getValue();
            // In multi-side mode each basket's side comes from Utilities.getSide(b); otherwise
            // every basket gets the one selected side.
            String orderSide = isMultipleSide ? Utilities.getSide(b) : side;
            // A blank side stops execute with false. WaveData entries already handled earlier in
            // the map iteration keep the side just set on them.
            if (StringUtils.isBlank(orderSide)) {
                String errMsg = "Index Basket Side UDF '"
                        + ROCF.getIndexBasketSideUdfName()
                        + "' is not defined for the basket '" + b.getID() + "'.";
                Log.error(CLASS_NAME, "execute", errMsg);
                setErrorMessage(errMsg);
                return false;
            }
            // Only the value "b" is rewritten, to "1"; e.g. "Sell" passes through unchanged.
            orderSide = "b".equals(orderSide) ? "1" : orderSide;
            waveData.setSide(orderSide);
        }
        return true;
    }

    /* VALIDATE THE FIELDS */
    public boolean validateFields() {
        // Checks Side, TIF and Handling in that order and returns at the first failure, so at most
        // one message is appended. Rule 80A, ExDest and ExInst are not checked here.
        if (sideBoxEditor.isEditable()
                && StringUtils.isEmpty(sideBoxEditor.getSelectedSide())) {
            String sideDispName = getEditorComponentLabelName("Side");
            setErrorMessage(sideDispName + " is not set.");
            return false;
        }
        if (timeInForceEditor.isEditable()
                && StringUtils.isEmpty(timeInForceEditor.getSelectedValue())) {
            String tifDispName = getEditorComponentLabelName("TIF");
            setErrorMessage(tifDispName + " is not set.");
            return false;
        }
        if (handlInstEditor.isEditable()
                && StringUtils.isEmpty(handlInstEditor.getSelectedValue())) {
            String handlInstrDispName = getEditorComponentLabelName("Handling");
            setErrorMessage(handlInstrDispName + " is not set.");
            return false;
        }
        return true;
    }

    /**
     * Appends with no separator, and relies on errorMessages having been set, as execute does
     * before calling validateFields.
     */
    private void setErrorMessage(String txt) {
        errorMessages.append(txt);
    }

    public void addPreferencesListener() {
        CreateWavePreferencesManager.getInstance().addPreferenceListener(PANEL_NAME, this);
    }

    /**
     * A missing config is replaced by a default one and saved to the manager, so later lookups in
     * updateConfig find an entry. The panel keeps the result of clone() as its working config.
     */
    private void initializeConfigObject() {
        // get the config object from the manager
        CreateWavePreferencesConfig basketInfoConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager
                .getInstance().getConfigMap().get(PANEL_NAME);
        if (basketInfoConfig == null) {
            Log.info(CLASS_NAME, "applyConfig",
                    "Config object not found. Using default config object");
            basketInfoConfig = DefaultConfig.createDefaultConfig(PANEL_NAME);
            CreateWavePreferencesManager.getInstance().save(PANEL_NAME, basketInfoConfig);
        }
        this.config = (CreateWavePreferencesConfig) basketInfoConfig.clone();
    }

    /**
     * Every registered editor is closed before the panel's popup and data are released. After this
     * basketList is null and ccwData is reset until the next update().
     */
    public void close() {
        Collection<Editor> editors = this.getId2EditorMap().values();
        for (Editor editor : editors) {
            editor.close();
        }
        Utilities.close(PANEL_NAME, this);
        this.basketList = null;
        this.ccwData.reset();
    }

    @Override
    public void applyPreferences(CreateWavePreferencesConfig config) {
        // The stored config is replaced before any editor is touched, so
        // getEditorComponentLabelName uses the new labels during and after this call.
        this.config = (CreateWavePreferencesConfig) config.clone();
        try {
            // Everything is removed first because Utilities.layoutPanel rebuilds the panel from
            // the config and the editor map.
            mainPanel.removeAll();
            for (String id : config.getPreferencesMap().keySet()) {
                ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
                Editor editor = id2EditorMap.get(id);
                // Config IDs with no registered editor, no preferences object or a null default
                // value are skipped without changing anything.
                if (prefs == null || editor == null || prefs.getDefaultValue() == null)
                    continue;
                // otherwise.. apply that config value for the editor
                Object bean = prefs.getDefaultValue();
                // This conversion reads ccwData, which is why updateBSSes refreshes ccwData before
                // calling applyPreferences.
                if (editor instanceof ComplexPreferencesBeanHandler) {
                    /*
                     * This check is because , the preferences panel needs to populate with a complex bean as the state.. now for the editor, when
                     * accessing the default bean, we need only a simple preference bean..
                     */
                    ComplexPreferencesBeanHandler handler = (ComplexPreferencesBeanHandler) editor;
                    bean = handler.getSimplePreferncesBean(ccwData, bean);
                }
                // One editor rejecting its value is only logged; the loop goes on to the remaining
                // IDs.
                try {
                    editor.set(bean);
                } catch (PreferencesNotAppliedException e) {
                    Log.warning(CLASS_NAME, "applyPreferences",
                            "Unable to apply state for ID:" + id + ". Reason:"
                                    + e.getMessage());
                }
            }
            Utilities.layoutPanel(mainPanel, config, this.id2EditorMap);
            mainPanel.revalidate();
            mainPanel.repaint();
            // The side box listener is detached while the dialog applies its preferences, so any
            // side box action fired then does not reach actionPerformed. The finally block
            // reattaches it even if an exception is thrown.
            removeListeners();
            waveDialog.applyPreferences();
        } finally {
            // should be called always (even in case of exception).
            addListeners();
        }
    }

    @Override
    public void applyCustomPreferences(ICreateWavePreferences preferences) {
        warningsBuffer = new StringBuffer();
        // With null preferences the warnings buffer is still cleared and nothing else changes.
        if (preferences == null)
            return;
        // apply custom parameters.
        String side = preferences.getSide();
        if (side != null) {
            try {
                String sideDisplay = Fields.getDisplay(Fields.SIDE, side);
                if (StringUtils.isEmpty(sideDisplay))
                    throw new PreferencesNotAppliedException();
                sideBoxEditor.set(sideDisplay);
            } catch (Exception e) {
                String sideLabel = getEditorComponentLabelName("Side");
                addToWarnings(sideLabel, side);
            }
        }
        String rule80A = preferences.getRule80A();
        if (rule80A != null) {
            try {
                String rule80ADisplay = Fields.getDisplay(Fields.RULE80A, rule80A);
                if (StringUtils.isEmpty(rule80ADisplay))
                    throw new PreferencesNotAppliedException();
                rule80AEditor.set(rule80ADisplay);
            } catch (Exception e) {
                String r80ALabel = getEditorComponentLabelName("R80A");
                addToWarnings(r80ALabel, rule80A);
            }
        }
        String tif = preferences.getTimeInForce();
        if (tif != null) {
            String tifDisplay = Fields.getDisplay(Fields.TIMEINFORCE, tif);
            try {
                if (StringUtils.isEmpty(tifDisplay))
                    throw new PreferencesNotAppliedException();
                timeInForceEditor.set(tifDisplay);
            } catch (Exception e) {
                String tifLabel = getEditorComponentLabelName("TIF");
                addToWarnings(tifLabel, tif);
            }
        }
        String exDest = preferences.getExDest();
        if (exDest != null) {
            try {
                String exDestDisplay = Fields.getDisplay(Fields.EXDESTINATION, exDest);
                if (StringUtils.isEmpty(exDestDisplay))
                    throw new PreferencesNotAppliedException();
                exDestEditor.set(exDestDisplay);
            } catch (Exception e) {
                String exDestLabel = getEditorComponentLabelName("ExDest");
                addToWarnings(exDestLabel, exDest);
            }
        }
        // Exec instructions go to their editor as given, with no display conversion; only an
        // exception from set() records a warning.
        String execInst = preferences.getExInst();
        if (execInst != null) {
            try {
                execInstEditor.set(execInst);
            } catch (Exception e) {
                String exInstLabel = getEditorComponentLabelName("ExInst");
                addToWarnings(exInstLabel, execInst);
            }
        }
        String handlInst = preferences.getHandlingInst();
        if (handlInst != null) {
            String handlDisplay = Fields.getDisplay(Fields.HANDLINST, handlInst);
            try {
                if (StringUtils.isEmpty(handlDisplay))
                    throw new PreferencesNotAppliedException();
                handlInstEditor.set(handlDisplay);
            } catch (Exception e) {
                String handlLabel = getEditorComponentLabelName("Handling");
                addToWarnings(handlLabel, handlInst);
            }
        }
        // All failures of this call are logged together in one warning.
        if (warningsBuffer.length() > 0)
            Log.warning(CLASS_NAME, "applyCustomPreferences", WRNG_PREFIX
                    + warningsBuffer.toString());
    }

    private void addToWarnings(String fieldName, Object value) {
        warningsBuffer.append("\n* ").append(fieldName).append(WRNG_KEY_LINE).append(
                value).append(".");
    }

    public Map<String, Editor> getId2EditorMap() {
        return id2EditorMap;
    }

    public PropertyChangeSupport getPropertyChangeSupport() {
        return PCS;
    }

    // **************Broker strategy panel data retrieval started*********************
    /**
     * @return a map containing the basket-stock combinations
     */
    Map<Integer, Object> getValues() {
        Map<Integer, Object> result = new HashMap<Integer, Object>();
        result.put(OrderDataTag.BASKET_IDS, this.ccwData.getBasketIdToSymbolMap().keySet());
        result.put(OrderDataTag.CUSTOMERS, BasketUtility.getCustomerSet(basketList));
        result.put(OrderDataTag.ACCOUNTS, BasketUtility.getAccountSet(basketList));
        result.put(OrderDataTag.STRATEGIES_BASKET, BasketUtility
                .getStrategySet(basketList));
        result.put(OrderDataTag.SIDE, getSideForBrokerStrategyComponent());
        populateData(result, rule80AEditor, OrderDataTag.RULE_80A);
        populateData(result, timeInForceEditor, OrderDataTag.TIF);
        populateData(result, handlInstEditor, OrderDataTag.HAND_INST);
        populateData(result, exDestEditor, OrderDataTag.EX_DEST);
        if (execInstEditor.isEditable())
            result.put(OrderDataTag.EXEC_INST, getExecInstructions());
        return result;
    }

    /**
     * A null or disabled editor leaves its key absent from the map, rather than mapping it to
     * null.
     */
    private void populateData(Map<Integer, Object> result,
            FieldsComboBoxEditor editor, Integer key) {
        if (editor == null || !editor.isEditable())
            return;
        result.put(key, editor.getSelectedValue());
    }

    /**
     * Returns an empty string when the TIF editor is missing or disabled.
     */
    String getTimeInForceSelection() {
        if (timeInForceEditor == null || !timeInForceEditor.isEditable())
            return "";
        return timeInForceEditor.getSelectedValue();
    }

    /**
     * Only fills the map in multi-side mode ("*"); for any other or blank side it returns an empty
     * map. Each basket and symbol pair from ccwData is looked up in the basket store. Its own
     * non-blank side is stored under SIDE, keyed by BSSKey.
     */
    Map<BSSKey, Map<Integer, Object>> getSymbolSpecificInfo() {
        Map<BSSKey, Map<Integer, Object>> symbolSpecificInfoMap = new HashMap<BSSKey, Map<Integer, Object>>();
        String side = sideBoxEditor.getSelectedSide();
        if (StringUtils.isBlank(side) || !"*".equals(side))
            return symbolSpecificInfoMap;
        Map<String, Set<String>> id2SymbolMap = ccwData.getBasketIdToSymbolMap();
        for (Map.Entry<String, Set<String>> entry : id2SymbolMap.entrySet()) {
            String bktId = entry.getKey();
            Basket b = AbstractConnection.getBasketStore().get(bktId);
            for (String symbol : entry.getValue()) {
                BasketSymbolStatus bss = b.getSymbol(symbol);
                String basketSide = Utilities.getSide(bss);
                if (StringUtils.isBlank(basketSide))
                    continue;
                BSSKey key = BSSKey.create(bktId, symbol);
                Map<Integer, Object> tagValueMap = symbolSpecificInfoMap.get(key);
                if (tagValueMap == null) {
                    tagValueMap = new HashMap<Integer, Object>();
                    symbolSpecificInfoMap.put(key, tagValueMap);
                }
                tagValueMap.put(OrderDataTag.SIDE, basketSide);
            }
        }
        return symbolSpecificInfoMap;
    }

    /**
     * Resolves the display label from the current config, so error and warning text follows the
     * configured field names.
     */
    private String getEditorComponentLabelName(String editorID) {
        return Utilities.getDisplayNameForEditorID(this.config, editorID);
    }

    // **************Broker strategy panel data retrieval ended*********************
    private void addListeners() {
        EventUtilities.addActionListener(sideBoxEditor.getEditorComponent(), this);
    }

    private void removeListeners() {
        sideBoxEditor.getEditorComponent().removeActionListener(this);
    }

    /**
     * Only editors implementing PropertyChangeInstaller are wired; other editors do not report
     * through PCS.
     */
    private void installPropertyChangeSupport() {
        for (Map.Entry<String, Editor> e : id2EditorMap.entrySet()) {
            String id = e.getKey();
            Editor editor = e.getValue();
            if (editor instanceof PropertyChangeInstaller) {
                ((PropertyChangeInstaller) editor).install(id, this.PCS);
            }
        }
    }

    /*
     * Implementation of the Action Listener interface: a change of the side selection is passed on to the order entry panel.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only events from the side box component act here; any other source is ignored.
        Object source = e.getSource();
        if (source == sideBoxEditor.getEditorComponent()) {
            // comes to this by side change... we need to populate the orderentry
            // panel.
            this.waveDialog.getOrderEntryPanel().handleSideChangeEvent();
        }
    }

    String getSelectedSide() {
        return sideBoxEditor.getSelectedSide();
    }

    /**
     * Accepts either a numeric index or a value matched against the second column of
     * Fields.TIMEINFORCE. Either way the result is shifted by one before selecting. E.g. "2"
     * selects combo index 3, and a row whose first column is "0" gives index 1.
     */
    public void setTIF(String timeInForceValue) {
        if (timeInForceEditor == null
                || com.brirador.utils.StringUtils.isNullOrEmpty(timeInForceValue)) {
            Log.error(CLASS_NAME, "setTIF", "Can not set given TIF value :"
                    + timeInForceValue);
            return;
        }
        if (!timeInForceEditor.isEditable()) {
            Log.error(CLASS_NAME, "setTIF", "Not able to set the value :"
                    + timeInForceValue + "  TIF is disabled");
            return;
        }
        // try to see if passed value is index of TIF?
        int fieldIndex = -1;
        try {
            fieldIndex = Integer.parseInt(timeInForceValue);
            // Indices outside 0 to Fields.TIMEINFORCE.length - 1, including negatives like "-1",
            // are logged and ignored.
            if ((fieldIndex < 0) || (fieldIndex >= Fields.TIMEINFORCE.length)) {
                Log
                        .error(CLASS_NAME, "setTIF", "Can not set given TIF index :"
                                + fieldIndex);
                return;
            }
            fieldIndex++;
        } catch (NumberFormatException nfe) {
            // A non-numeric value with no matching row leaves fieldIndex at -1, so the selection
            // is not changed.
            for (String[] s : Fields.TIMEINFORCE) {
                if (timeInForceValue.equals(s[1])) {
                    fieldIndex = Integer.parseInt(s[0]) + 1;
                    break;
                }
            }
        }
        // The editor is only updated when the index is positive and differs from the current
        // selection.
        if ((fieldIndex > 0) && (timeInForceEditor.getSelectedIndex() != fieldIndex)) {
            timeInForceEditor.setSelectedIndex(fieldIndex);
        }
    }
}
