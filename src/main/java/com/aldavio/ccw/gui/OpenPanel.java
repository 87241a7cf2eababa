package com.aldavio.ccw.gui;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.utils.Log;
import com.brirador.utils.format.NumberFormatFactory;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.ccw.util.CrossRateUtils;
import com.aldavio.library.inboundrouting.CompositionManager;
import com.aldavio.library.ui.editor.DynamicLabelEditor;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.ui.editor.LabelEditor;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.utils.symbol.SymbolUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides GUI support for viewing the current status of an order that is currently being executed. In
 * particular, the following information is displayed:
 *
 *   <UL>
 *   <LI>The number of symbols in this order</LI>
 *   <LI>The aggregate, unfilled quantity (open quantity) of this order</LI>
 *   <LI>The aggregate, unfilled market value (open market value) of this order</LI>
 *   </UL>
 *
 */
public class OpenPanel extends CreateWaveWorkerPanel implements IPreferencesListener {

    private static final long serialVersionUID = 1L;

    public static final String PANEL_NAME = "Open";
    private static final String CLASS_NAME = OpenPanel.class.getName();
    
    //Default values for all the fields in this panel
    public static final Map<String, Object> DEFAULTS_MAP = new HashMap<String, Object>();

    private LabelEditor qtyField;
    private LabelEditor mktValueField;
    private DynamicLabelEditor symbolCountField;

    private Map<String, Editor> id2EditorMap = new HashMap<String, Editor>();
    private CreateWaveComponentFactory compFactory = CreateWaveComponentFactory.getInstance();
    private JLabel symbolCountLabel;
    private JLabel qtyLabel;
    private JLabel mktValueLabel;
    private List<Basket> basketList;
    private List<BasketSymbolStatus> bssList;
    private CCWSelectionData ccwSelectionData;
    private CreateWavePreferencesConfig config;
    
    private CreateWaveDialog waveDialog;

    static {
        DEFAULTS_MAP.put("Symbol", null);
        DEFAULTS_MAP.put("Market Value", null);
        DEFAULTS_MAP.put("Quantity", null);
    }
    
    /**
     * A constructor for OpenPanel which accepts the List of Baskets as a parameter.
     *
     * @param basketList is a list of Baskets
     * @param waveDialog Create Wave Dialog object
     */
    public OpenPanel(List<Basket> basketList, CreateWaveDialog waveDialog) {
        super(new GridLayout(1, 3, 5, 0));
        this.basketList = basketList;
        this.waveDialog = waveDialog;
       
         /* Create the different components */
        initializeComponents();
        initializeConfigObject();
         /* Layout the GUI */
        layoutGUI();
    }
    
    /**
     * This method registerd the panel with CreateWavePreferencesManager
     */
    public void addPreferencesListener() {
        CreateWavePreferencesManager.getInstance().addPreferenceListener(PANEL_NAME, this);
    }

    private void initializeConfigObject() {
        CreateWavePreferencesConfig openConfig = 
            (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get(PANEL_NAME);
        if (openConfig == null) {
            Log.info(CLASS_NAME, "applyConfig", "Config object not found. Using default config object");
            openConfig = DefaultConfig.createDefaultConfig(PANEL_NAME);
            CreateWavePreferencesManager.getInstance().save(PANEL_NAME, openConfig);
        }  
        
        this.config = (CreateWavePreferencesConfig) openConfig.clone();
    }
    
    public void close() {
        Collection<Editor> editors = id2EditorMap.values();
        for (Editor editor : editors) {
            editor.close();
        }
        Utilities.close(PANEL_NAME, this);
        // References are dropped so that a later refresh computes empty totals.
        basketList = null;
        bssList = null;
        ccwSelectionData = null;
    }

    private void initializeComponents() {
        symbolCountLabel = new JLabel("Symbols");
        qtyLabel = new JLabel("Quantity");
        mktValueLabel = new JLabel("Market Value");
        
        symbolCountField = (DynamicLabelEditor) compFactory.createEditorInstance(PANEL_NAME, "Symbol");
        Integer size = Utilities.getSizeFromResourceBundle("basket_execute_panel", 
                "tooltip.include_no_of_baskets_for_basket_size", 5);
        symbolCountField.init(size);
        id2EditorMap.put("Symbol", symbolCountField);
        // The "__DO_NOT_RESTORE" name is set on all three computed fields, which are given no
        // restored values.
        symbolCountField.getEditorComponent().setName("__DO_NOT_RESTORE");
        
        qtyField = (LabelEditor) compFactory.createEditorInstance(PANEL_NAME, "Quantity");
        qtyField.getEditorComponent().setBorder(Utilities.createBorderForLabelEditors());
        id2EditorMap.put("Quantity", qtyField);
        qtyField.getEditorComponent().setName("__DO_NOT_RESTORE");

        mktValueField = (LabelEditor) compFactory.createEditorInstance(PANEL_NAME, "Market Value");
        mktValueField.getEditorComponent().setBorder(Utilities.createBorderForLabelEditors());
        id2EditorMap.put("Market Value", mktValueField);
        mktValueField.getEditorComponent().setName("__DO_NOT_RESTORE");
    }

    private void layoutGUI() {
        add(LabelPanel.createLabelPanel(symbolCountLabel, symbolCountField.getEditorComponent()));
        add(LabelPanel.createLabelPanel(qtyLabel, qtyField.getEditorComponent()));
        add(LabelPanel.createLabelPanel(mktValueLabel, mktValueField.getEditorComponent()));
        
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), PANEL_NAME));
        
        Utilities.addPopupMenu(Utilities.constructNodeID(PANEL_NAME), this);
    }

    /**
     * This method calculates the open quantity and open marketvalue for the selected symbols
     */
    public void refresh() {
        OpenData openData = new OpenData();
        int size = 0;
        //get open data for the inbound tickets if only inbound tickets are selected by the user
        if (ccwSelectionData != null && ccwSelectionData.isInboundTicketsSelected()) {
            List<Ticket> ibTickets = ccwSelectionData.getListOfInboundTickets();
            size = ibTickets.size();
            Map<Ticket, Double> ibTicketToOpenQty = CompositionManager.getInstance().getOpenShares(ibTickets);
            //we cannot directly set the qty in the openData as the opendata.qty is a long. So , we atleast want to show
            //some fractional quantity
            double ibTicketsOpenQty = 0;
            // This sums the open quantities of tickets whose symbol action is not held, matching
            // the tickets counted in the market value below.
            for (Ticket ticket : ibTickets) {
                if (!ticket.getBasket().getSymbol(ticket.getSymbol()).actionHeld) {
                    ibTicketsOpenQty += ibTicketToOpenQty.get(ticket);
                }
            }
            //now determine the openMV
            for (Ticket ticket : ibTickets) {
                BasketSymbolStatus bss = ticket.getBasket().getSymbol(ticket.getSymbol());
                // Held symbols are always skipped. Symbols with zero open quantity count only in
                // index baskets, and Quant.equals allows for floating-point error in the double
                // quantity.
                if (!bss.actionHeld
                        && (!Quant.equals(ibTicketToOpenQty.get(ticket), 0) || (bss.getBasket().isIndex()))) {
                    // symbolSet is a set, so a symbol in several tickets or baskets is counted
                    // once, while its quantity and value still add up for each entry.
                    openData.symbolSet.add(bss.getSymbol());
                    // The market value is the open quantity times the per-unit cross-rate value
                    // for the symbol's side. For example, 150.5 open at 20.0 adds 3010.0.
                    openData.marketValue += ibTicketToOpenQty.get(ticket) * CrossRateUtils.getMarketValue(bss, bss.getSide());
                }                    
            }
            // The summed double is truncated toward zero, so 10.7 shows as 10 and -10.7 as -10.
            openData.qty = (long) (ibTicketsOpenQty);
        } else if (bssList != null) {
            size = bssList.size();
    
            /* Loop through all the symbols */
            for (int i = 0; i < size; i++) {
                BasketSymbolStatus bss = bssList.get(i);
    
                /* Add this symbol if we hold no action on it */
                if (!bss.actionHeld && (bss.getOpenQuantity() != 0 || bss.getBasket().isIndex())) {
                    openData.symbolSet.add(bss.getSymbol());
    
                    /* Update the open quantity count */
                    openData.qty += bss.getOpenQuantity();
    
                    /* Update the open market value count */
                    openData.marketValue += bss.getOpenMV();
                }
            }
        } else if (basketList != null) {
            // size is overwritten for each basket and is not used after the loops.
            for (int k = 0; k < basketList.size(); k++) {
                Basket b = (Basket) basketList.get(k);
                Vector<BasketSymbolStatus> v = b.getStatusSymbols();
    
                size = v.size();
    
                /* Loop through all the symbol */
                for (int i = 0; i < size; i++) {
                    BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
    
                    /* Add this symbol if we hold no action on it */
                    if (!bss.actionHeld && (bss.getOpenQuantity() != 0 || bss.getBasket().isIndex())) {
                        openData.symbolSet.add(bss.getSymbol());
    
                        /* Update the open quantity count */
                        openData.qty += bss.getOpenQuantity();
    
                        /* Update the open market value count */
                        openData.marketValue += bss.getOpenMV();
                    }
                }
            }
        }
        updateData(openData.symbolSet, openData.qty, openData.marketValue);
    }

    public boolean execute(ExecuteData executeData) {
        return true;
    }

    
    /**
     * This method is used for processing the CCWSelectionData 
     * 
     */
    public void update(CCWSelectionData ccwSelectionData) {
        this.ccwSelectionData = ccwSelectionData;
        updateBaskets(ccwSelectionData.getListOfBaskets());
        updateBSSes(ccwSelectionData.getListOfBSS());
    }

    private void updateBaskets(List<Basket> basketList) {
        this.basketList = basketList;
    }

    private void updateBSSes(List<BasketSymbolStatus> bssList) {
        this.bssList = bssList;
        // refresh runs before the config is updated; it uses the data fields, not the config.
        refresh();
        updateConfig();
        applyPreferences(config);
    }
    
    private void updateConfig() {
        CreateWavePreferencesConfig openPanelConfig = 
            (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get(PANEL_NAME);
        if (openPanelConfig != null) {
            this.config = openPanelConfig;
        }
    }

    /**
     * This method updates the symbol count, quantity and market value 
     * 
     * @param symbols Set of symbols
     * @param openQty Open quantity
     * @param marketValue The value of open quantity on the open side of the market.
     */
    public void updateData(final Set<String> symbols, final double openQty, final double marketValue) {
        // Editors are Swing components, so they are updated on the event thread. Callers may
        // invoke this from any thread, and the display changes later.
        SimpleExecutorServices.runInEDT(new Runnable() {
            public void run() {
                Set<String> symbolInfo = new HashSet<String>(SymbolUtil.getSecurityDisplayValues(symbols));
                symbolCountField.set(symbolInfo);
                symbolCountField.setToolTip(symbolInfo, "Symbol");
                // openQty arrives as a double widened from the long total, so the quantity shown
                // is always whole.
                qtyField.set(NumberFormatFactory.createQuantityFormat().format(openQty));
                mktValueField.set(NumberFormatFactory.createPriceFormat(2).format(marketValue));
            }
        });
    }

    /**
     * A container for the open quantity and market value of an Order
     *
     */
    protected static class OpenData {

        /* Creates an empty container */
        public OpenData() {
            clear();
        }

        /* Reset all the data for this container */
        public void clear() {
            marketValue = 0;
            qty = 0;
            symbolSet.clear();
        }

        /**
         * the value of the open quantity on the open side of the market. For instance, the value of unfilled quantity on
         * the ask side for a Buy/Cover order is <code>openQty * quote.ask</code>. Moreover, the value of unfilled
         * quantity on the bid side for a Sell/Sell Short order is <code>openQty * quote.bid</code>.
         */
        public double marketValue;

        /**
         * the unfilled quantity of an order. This may be a positive or negative quantity depending on the sign of the
         * underlying order.
         */
        public long qty;

        public final Set<String> symbolSet = new TreeSet<String>();
    }

    public void applyCustomPreferences(ICreateWavePreferences preferences) {
    }
    
    /**
     * This method is used to implement the IPreferencesListener interface
     */
    public void applyPreferences(CreateWavePreferencesConfig config) {
        // A clone is kept for this panel, while the argument itself drives the layout below.
        this.config = (CreateWavePreferencesConfig) config.clone();
        
       Utilities.applyDynamicPanelPreferences(this, config, waveDialog, id2EditorMap);
       String newLabel = SymbolUtil.getSecurityFieldLabel();
       // The show-list index is taken as the component index; this depends on layout adding one
       // child per shown id, in list order.
       int index = config.getShowIdList().lastIndexOf("Symbol");
       if(index != -1 && !"Symbol".equals(newLabel)) {
           ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get("Symbol");
           String dispName = prefs != null ? prefs.getDisplayName() != null ? 
                   prefs.getDisplayName() : "Symbol" : "Symbol";
           Component component = getComponent(index);
           if(component instanceof JPanel) {
               JPanel panel = (JPanel)component;
               if(panel.getComponent(0) instanceof JLabel) {
                   JLabel label = (JLabel)panel.getComponent(0);
                   // The label is replaced only when it still ends with the configured display
                   // name, so a label renamed in another way is left as it is.
                   if(StringUtils.endsWith(label.getText(), dispName)) {
                       label.setText(newLabel);
                   }
               }
           }
       }
    }

}
