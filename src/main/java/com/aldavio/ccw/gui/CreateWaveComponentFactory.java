/*
 * Builds a static registry that maps each preference panel name to a map from component label to
 * an IEditorFactory, plus a smaller advanced registry whose entries override some of those labels.
 * The static initializer first picks the custom-component XML source, then fills the Order Entry
 * map, with custom tag components added last. It then fills the other panels and only after that
 * assigns the singleton. createEditorInstanceForPrefPanel checks the advanced registry first and
 * falls back to createEditorInstance, which reads the plain registry. Both log failures and return
 * null instead of throwing, and every factory builds a new Editor on each call.
 */
package com.aldavio.ccw.gui;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.custom.XmlCustomTagComponentFactory;
import com.aldavio.ccw.gui.editor.AdvancedBasketSidesEditor;
import com.aldavio.ccw.gui.editor.AdvancedPricePanelEditor;
import com.aldavio.ccw.gui.editor.AdvancedRoutingPanelEditor;
import com.aldavio.ccw.gui.editor.BasketSidesEditor;
import com.aldavio.ccw.gui.editor.CustomTagComponentEditor;
import com.aldavio.ccw.gui.editor.DoubleFieldEditor;
import com.aldavio.ccw.gui.editor.ExecInstPanelEditor;
import com.aldavio.ccw.gui.editor.LimitPricePanelEditor;
import com.aldavio.ccw.gui.editor.OrderTypeEditor;
import com.aldavio.ccw.gui.editor.PeggingPanelEditor;
import com.aldavio.ccw.gui.editor.QuantityEditor;
import com.aldavio.ccw.gui.editor.QuantityOptionsEditor;
import com.aldavio.ccw.gui.editor.RoutingPanelEditor;
import com.aldavio.ccw.gui.editor.StopPricePanelEditor;
import com.aldavio.ccw.gui.editor.StrategyComboBoxEditor;
import com.aldavio.ccw.gui.editor.factory.ComboBoxEditorFactory;
import com.aldavio.ccw.gui.editor.factory.DefaultEditorFactory;
import com.aldavio.ccw.gui.editor.factory.FieldsComboBoxEditorFactory;
import com.aldavio.ccw.gui.editor.factory.IEditorFactory;
import com.aldavio.ccw.gui.editor.factory.TextFieldEditorFactory;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.editor.DynamicLabelEditor;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.ui.editor.LabelEditor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Factory Class will help to instantiate the component per order params based on page basis.
 */
public final class CreateWaveComponentFactory {
    /**
     * Used as the source tag in every Log call of this class.
     */
    public static final String CLASSNAME = CreateWaveComponentFactory.class.getName();

    /**
     * Keyed by panel name ("Order Entry", "Basket Information", "Open", "Message", "Wave"); each
     * value maps a component label to the factory that makes its editor.
     */
    private static Map<String, Map<String, IEditorFactory>> panelId2CompMap = new HashMap<String, Map<String, IEditorFactory>>();
    /**
     * Consulted before panelId2CompMap by createEditorInstanceForPrefPanel; only "Order Entry" and
     * "Basket Information" get entries, and any label missing here falls through to the plain
     * registry.
     */
    private static Map<String, Map<String, IEditorFactory>> advancedPanelId2CompMap = new HashMap<String, Map<String, IEditorFactory>>();

    /**
     * Source of custom tag components; this null initializer runs before the static block below,
     * which then replaces it.
     */
    private static XmlCustomTagComponentFactory factory = null;

    /**
     * Assigned as the last step of the static block, so JVM class initialization guarantees
     * getInstance callers see fully built registries.
     */
    private static CreateWaveComponentFactory instance;

    /**
     * Not instantiable from outside; the one instance comes from getInstance.
     */
    private CreateWaveComponentFactory() {
    }

    static {

        // Chooses the custom-component XML source: the name obtained from the DB when the config
        // asks for it (passed with a true flag), otherwise the configured file name.
        RoutingOptionsConfigManager rocm = RoutingOptionsConfigManager.getInstance();
        if (rocm.isLoadCustomComponentFilenameFromDB()) {
            factory = new XmlCustomTagComponentFactory(rocm.getCustomComponentXmlFilenameFromDB(), true);
        } else {
            factory = new XmlCustomTagComponentFactory(rocm.getCustomComponentXmlFilename());
        }

        // Labels here must match the component names that callers pass as compName for the "Order
        // Entry" panel.
        Map<String, IEditorFactory> ordEntryPanelEditorMap = new HashMap<String, IEditorFactory>();

        ordEntryPanelEditorMap.put("Qty", new DefaultEditorFactory(QuantityEditor.class));
        // Through getNumberEditorFactory these become DoubleFieldEditors bounded 0.0 to
        // Double.MAX_VALUE; Disp Qty and Min Qty allow 0 fraction digits, Discr Dist allows 2.
        ordEntryPanelEditorMap.put("Disp Qty", getNumberEditorFactory("Disp Qty", 0));
        ordEntryPanelEditorMap.put("Min Qty", getNumberEditorFactory("Min Qty", 0));
        ordEntryPanelEditorMap.put("Discr Dist", getNumberEditorFactory("Discr Dist", 2));
        ordEntryPanelEditorMap.put("Round", new ComboBoxEditorFactory("Round", OrderEntryPanel.ORDER_ROUNDING_ITEMS));
        // The trailing number is passed unchanged to QuantityOptionsEditor as basketType: 1 for "%
        // of" and "Exec Options", 2 for the two index option lists.
        ordEntryPanelEditorMap.put("% of", getQtyOptionsEditorFactory("% of", OrderEntryPanel.PERCENT_OF,
                1));
        ordEntryPanelEditorMap.put("Index Wave Options", getQtyOptionsEditorFactory("Index Wave Options",
                OrderEntryPanel.INDEX_WAVE_OPTIONS, 2));
        ordEntryPanelEditorMap.put("Ord Type", new DefaultEditorFactory(OrderTypeEditor.class));
        // The six price labels share getPricePanelEditorfactory; true builds the buy-side editor,
        // false the sell-side one, and the PricePanelType picks pegging, stop or limit.
        ordEntryPanelEditorMap.put("Peg To Buy", getPricePanelEditorfactory(true,
                WaveConstants.PricePanelType.PEG));
        ordEntryPanelEditorMap.put("Peg To Sell", getPricePanelEditorfactory(false,
                WaveConstants.PricePanelType.PEG));
        ordEntryPanelEditorMap.put("Price for Buys", getPricePanelEditorfactory(true,
                WaveConstants.PricePanelType.LIMIT));
        ordEntryPanelEditorMap.put("Price for Sells", getPricePanelEditorfactory(false,
                WaveConstants.PricePanelType.LIMIT));

        ordEntryPanelEditorMap.put("Stop Px for Buys", getPricePanelEditorfactory(true,
                WaveConstants.PricePanelType.STOP));
        ordEntryPanelEditorMap.put("Stop Px for Sells", getPricePanelEditorfactory(false,
                WaveConstants.PricePanelType.STOP));

        ordEntryPanelEditorMap.put("Routing", new DefaultEditorFactory(RoutingPanelEditor.class));
        ordEntryPanelEditorMap.put("Broker Strategy", new DefaultEditorFactory(StrategyComboBoxEditor.class));

        ordEntryPanelEditorMap.put("Index Quantity Options", getQtyOptionsEditorFactory("Index Quantity Options",
                OrderEntryPanel.INDEXQUANTTYPE, 2));

        ordEntryPanelEditorMap.put("Exec Options", getQtyOptionsEditorFactory("Exec Options",
                OrderEntryPanel.ORDQUANTTYPE, 1));
        // Custom components go in after the built-ins, so a custom component whose label equals a
        // built-in one, for example "Routing", replaces that entry through HashMap.put.
        registerCustomTagComponent(ordEntryPanelEditorMap);

        Map<String, IEditorFactory> basketInfoPanelEditorMap = new HashMap<String, IEditorFactory>();
        // Account, Basket, Customer and Strategy all get DynamicLabelEditor; the Fields-backed
        // combos take their choices from the given Fields constant.
        basketInfoPanelEditorMap.put("ExInst", new DefaultEditorFactory(ExecInstPanelEditor.class));
        basketInfoPanelEditorMap.put("Account", new DefaultEditorFactory(DynamicLabelEditor.class));
        basketInfoPanelEditorMap.put("Basket", new DefaultEditorFactory(DynamicLabelEditor.class));
        basketInfoPanelEditorMap.put("Customer", new DefaultEditorFactory(DynamicLabelEditor.class));
        basketInfoPanelEditorMap.put("Strategy", new DefaultEditorFactory(DynamicLabelEditor.class));
        basketInfoPanelEditorMap.put("Handling", new FieldsComboBoxEditorFactory("Handling", Fields.HANDLINST));
        // Unlike the other Fields-backed combos, R80A passes an extra false argument to
        // FieldsComboBoxEditorFactory.
        basketInfoPanelEditorMap.put("R80A", new FieldsComboBoxEditorFactory("R80A", Fields.RULE80A, false));
        basketInfoPanelEditorMap.put("TIF", new FieldsComboBoxEditorFactory("TIF", Fields.TIMEINFORCE));
        basketInfoPanelEditorMap.put("ExDest", new FieldsComboBoxEditorFactory("ExDest", Fields.EXDESTINATION));
        basketInfoPanelEditorMap.put("Side", new DefaultEditorFactory(BasketSidesEditor.class));

        Map<String, IEditorFactory> openPanelEditorMap = new HashMap<String, IEditorFactory>();
        // The Open and Wave panels register label-type editors only.
        openPanelEditorMap.put("Quantity", new DefaultEditorFactory(LabelEditor.class));
        openPanelEditorMap.put("Market Value", new DefaultEditorFactory(LabelEditor.class));
        openPanelEditorMap.put("Symbol", new DefaultEditorFactory(DynamicLabelEditor.class));

        Map<String, IEditorFactory> messagePanelEditorMap = new HashMap<String, IEditorFactory>();
        messagePanelEditorMap.put("Message", new TextFieldEditorFactory("Message"));

        Map<String, IEditorFactory> wavePanelEditorMap = new HashMap<String, IEditorFactory>();
        wavePanelEditorMap.put("Total Buy Quantity", new DefaultEditorFactory(LabelEditor.class));
        wavePanelEditorMap.put("Total Buy Market Value", new DefaultEditorFactory(LabelEditor.class));
        wavePanelEditorMap.put("Total Sell Quantity", new DefaultEditorFactory(LabelEditor.class));
        wavePanelEditorMap.put("Total Sell Market Value", new DefaultEditorFactory(LabelEditor.class));

        // The panel names used as keys here are the panelName values that createEditorInstance
        // accepts; any other name yields null.
        panelId2CompMap.put("Basket Information", basketInfoPanelEditorMap);
        panelId2CompMap.put("Open", openPanelEditorMap);
        panelId2CompMap.put("Order Entry", ordEntryPanelEditorMap);
        panelId2CompMap.put("Message", messagePanelEditorMap);
        panelId2CompMap.put("Wave", wavePanelEditorMap);

        //Advanced Editor preference parsing
        //Adding all advanced editor for Order placement panel.
        Map<String, IEditorFactory> advancedOrdEntryPanelMap = new HashMap<String, IEditorFactory>();
        // Only the limit and stop labels get AdvancedPricePanelEditor; the peg labels have no
        // advanced entry, so they still resolve to PeggingPanelEditor through the plain registry.
        advancedOrdEntryPanelMap.put("Price for Buys", new DefaultEditorFactory(AdvancedPricePanelEditor.class));
        advancedOrdEntryPanelMap.put("Price for Sells", new DefaultEditorFactory(AdvancedPricePanelEditor.class));
        advancedOrdEntryPanelMap.put("Stop Px for Buys", new DefaultEditorFactory(AdvancedPricePanelEditor.class));
        advancedOrdEntryPanelMap.put("Stop Px for Sells", new DefaultEditorFactory(AdvancedPricePanelEditor.class));
        advancedOrdEntryPanelMap.put("Routing", new DefaultEditorFactory(AdvancedRoutingPanelEditor.class));
        // In the advanced registry, Broker Strategy is shown with a LabelEditor instead of
        // StrategyComboBoxEditor.
        advancedOrdEntryPanelMap.put("Broker Strategy", new DefaultEditorFactory(LabelEditor.class));

        //Adding advanced editor for Basket Info panel.
        Map<String, IEditorFactory> advancedBasketInfoPanelMap = new HashMap<String, IEditorFactory>();
        // Side is the only Basket Information override; every other label in that panel falls back
        // to the plain map.
        advancedBasketInfoPanelMap.put("Side", new DefaultEditorFactory(AdvancedBasketSidesEditor.class));

        advancedPanelId2CompMap.put("Order Entry", advancedOrdEntryPanelMap);
        advancedPanelId2CompMap.put("Basket Information", advancedBasketInfoPanelMap);

        instance = new CreateWaveComponentFactory();
    }

    public static CreateWaveComponentFactory getInstance() {
        return instance;
    }

    /**
     * Calls createCustomComponents on every invocation and adds one factory per returned component
     * to the given map; it leaves the map unchanged when no XML factory exists.
     */
    public static void registerCustomTagComponent(Map<String, IEditorFactory> ordEntryPanelEditorMap) {
        if (factory == null) {
            return;
        }

        List<CustomTagComponent> list = factory.createCustomComponents();
        for (CustomTagComponent comp : list) {
            register(comp, ordEntryPanelEditorMap);
        }
    }

    /**
     * The anonymous factory captures comp, so each createEditor call wraps the same
     * CustomTagComponent in a fresh CustomTagComponentEditor.
     */
    private static void register(final CustomTagComponent comp, Map<String, IEditorFactory> ordEntryPanelEditorMap) {
        ordEntryPanelEditorMap.put(comp.getLabel(), new IEditorFactory() {
            public Editor createEditor() throws Exception {

                return new CustomTagComponentEditor(comp);
            }
        });
    }

    /**
     *
     * @param panelName
     * @param compName
     * @return Editor class for panel.component name.
     */
    public Editor createEditorInstanceForPrefPanel(String panelName, String compName) {
        Log.info(CLASSNAME, "createEditorInstanceForPrefPanel",
                "creating editor for " + panelName + "." + compName);
        Editor editor = null;
        Map<String, IEditorFactory> panelMap = advancedPanelId2CompMap.get(panelName);
        IEditorFactory lFactory = null;

        // lFactory is assigned only when the panel has an advanced map. For example, ("Order
        // Entry", "Routing") yields AdvancedRoutingPanelEditor, while ("Order Entry", "Qty") falls
        // back and yields QuantityEditor.
        if (panelMap != null && ((lFactory = panelMap.get(compName)) != null)) {
            try {
                editor = lFactory.createEditor();
            } catch (Exception e) {
                // When an advanced factory throws, the result is null; there is no retry through
                // the plain registry.
                Log.error(CLASSNAME, "createEditorInstanceForPrefPanel",
                        "Failed to create editor for " + panelName + "." + compName + ", Reason: => " + e.getMessage());
            }
        } else {
            editor = createEditorInstance(panelName, compName);
        }

        return editor;
    }

    /**
     * Factory method to provide a new instance of a registered component, given its id.
     *
     * @param panelName
     * @param compName
     * @return
     */
    public Editor createEditorInstance(String panelName, String compName) {
        Editor editor = null;
        try {
            // Unknown panels and labels are thrown as IllegalArgumentException and caught just
            // below, so ("Wave", "Qty") returns null after logging.
            Map<String, IEditorFactory> panelMap = panelId2CompMap.get(panelName);
            if (panelMap == null) {
                throw new IllegalArgumentException("Cannot create instance. Panel " + panelName + " not found");
            }

            IEditorFactory lFactory = panelMap.get(compName);

            if(lFactory == null) {
                throw new IllegalArgumentException("Cannot create instance. EditorFactory for " + compName + " not found");
            }
            editor = lFactory.createEditor();

        } catch (Exception e) {
            // Logs lookup misses and editor construction failures alike; the caller sees only a
            // null return.
            Log.error(CLASSNAME, "createEditorInstance", e);
        }
        return editor;

    }

    /**
     * Returns the static map itself, so changes made by callers affect later createEditorInstance
     * lookups.
     */
    public static Map<String, Map<String, IEditorFactory>> getPanelId2CompMap() {
        return panelId2CompMap;
    }

    public static Map<String, Map<String, IEditorFactory>> getAdvancedPanelId2CompMap() {
        return advancedPanelId2CompMap;
    }

    public static XmlCustomTagComponentFactory getFactory() {
        return factory;
    }

    //Supporting code for editors.
    private static IEditorFactory getPricePanelEditorfactory(final boolean isBuy,
                                                             final WaveConstants.PricePanelType panelType) {
        return new IEditorFactory() {
            public Editor createEditor() throws Exception {
                // PEG is tested first and STOP next; any other type, including LIMIT, yields
                // LimitPricePanelEditor.
                if (WaveConstants.PricePanelType.PEG.equals(panelType)) {
                    return new PeggingPanelEditor(isBuy);
                }
                if (WaveConstants.PricePanelType.STOP.equals(panelType)) {
                    return new StopPricePanelEditor(isBuy);
                } else {
                    return new LimitPricePanelEditor(isBuy);
                }
            }
        };
    }

    private static IEditorFactory getNumberEditorFactory(final String editorName, final int fractionDigits) {
        return new IEditorFactory() {
            public Editor createEditor() throws Exception {
                // Lower bound 0.0 and upper bound Double.MAX_VALUE; only the fraction digits
                // differ between callers.
                return new DoubleFieldEditor(editorName, 0.0, Double.MAX_VALUE, fractionDigits, true);
            }
        };
    }

    private static IEditorFactory getQtyOptionsEditorFactory(final String name, final String[] items, final int basketType) {
        return new IEditorFactory() {
            public Editor createEditor() throws Exception {
                // name, items and basketType are captured once, so every editor built by this
                // factory gets the same option list.
                return new QuantityOptionsEditor(name, items, basketType);
            }
        };
    }
}
