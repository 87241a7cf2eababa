package com.aldavio.fixatdl.createWaveDialog.gui;

import com.aldavio.fixatdl.config.FixAtdlConfig;
import com.aldavio.fixatdl.config.FixAtdlConfigManager;
import com.aldavio.fixatdl.createWaveDialog.data.ATDLOrderType;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEvent;
import com.aldavio.fixatdl.createWaveDialog.event.FIXATDLEventHandler;
import com.aldavio.fixatdl.createWaveDialog.event.StrategyChangeData;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.aldavio.fixatdl.ui.AtdlGuiPanel;
import com.aldavio.orderentry.data.OrderDataInfo;
import com.aldavio.orderentry.data.OrderDataTag;
import com.brirador.base.BSSKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/** Replacement for the maker's library: a broker's FIXatdl strategies as a Swing panel that gives back the chosen strategy's FIX tags. */
public class BrokerStrategyComponent {
    // Besides the parameters' tags it gives -201 strategy name, -424 broker and -425 ATDL_BROKER_ALGO; it refuses blank
    // required and non-numeric numeric parameters and numbers outside their minValue/maxValue, and fires a FIXATDLEvent
    // to its handler when the strategy is chosen or the order data is set.

    /** Name under which the strategy itself appears among the parameter values. */
    public static final String STRATEGY_KEY = "Strategy";

    private static final Integer STRATEGY_NAME_TAG = -201;
    private static final Integer REGION_TAG = -202;
    private static final Integer ASSET_TAG = -204;
    private static final Integer BROKER_TAG = -205;
    private static final Integer BROKER_ID_TAG = -424;
    private static final Integer DESTINATION_TYPE_TAG = -425;

    private final String xmlFileName;
    private List<FixAtdlRepository.Strategy> strategies = new ArrayList<FixAtdlRepository.Strategy>();
    private FixAtdlRepository.Strategy strategy;
    private AtdlGuiPanel panel;
    private FIXATDLEventHandler eventHandler;
    private OrderDataInfo data;
    private boolean multiple = true;
    private boolean filling;

    public BrokerStrategyComponent(String xmlFileName) {
        this.xmlFileName = xmlFileName;
    }

    public String getBrokerStrategyFileName() {
        return xmlFileName;
    }

    /**
     * Reads the broker's file and builds the panel, with the first strategy chosen and the given parameter values
     * (by parameter name, the strategy under "Strategy") set; the strategy chooser shows when asked for.
     */
    public void createStrategyComponent(Map<String, String> values, boolean showStrategyChooser) throws Exception {
        strategies = FixAtdlRepository.getInstance().getStrategies(xmlFileName);
        panel = new AtdlGuiPanel(xmlFileName);
        panel.setStrategyChooserVisible(showStrategyChooser);
        panel.getStrategyBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!filling) {
                    selectStrategy((String) panel.getStrategyBox().getSelectedItem());
                    fireStrategyChange();
                }
            }
        });
        refreshStrategyNames();
        setData(values);
    }

    /** For several symbols, list-only strategies are offered too. */
    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
        refreshStrategyNames();
    }

    /** A replacing order keeps its strategy: the chooser is disabled. */
    public void setReplace(boolean replace) {
        if (panel != null) {
            panel.getStrategyBox().setEnabled(!replace);
        }
    }

    public void setEventHandler(FIXATDLEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Sets parameter values by parameter name; "Strategy" chooses the strategy first. */
    public void setData(Map<String, String> values) {
        if (values == null) {
            return;
        }
        String name = values.get(STRATEGY_KEY);
        if (name != null && name.trim().length() > 0) {
            selectStrategy(name.trim());
            fireStrategyChange();
        }
        if (strategy != null && panel != null) {
            for (FixAtdlRepository.Parameter p : strategy.parameters) {
                if (values.containsKey(p.name)) {
                    panel.setValue(p.name, values.get(p.name));
                }
            }
        }
    }

    /**
     * Takes the order's data: the strategy named by -201 is chosen, the asset class (-204) is kept for the
     * destination, and the strategy's event is fired.
     */
    public void setData(OrderDataInfo orderData) {
        this.data = orderData;
        Map<Integer, Object> common = orderData == null ? new HashMap<Integer, Object>() : orderData.getCommonDataTagValueMap();
        Object name = common.get(STRATEGY_NAME_TAG);
        if (name != null && name.toString().trim().length() > 0) {
            selectStrategy(name.toString().trim());
        }
        if (panel != null) {
            panel.setAsset(text(common.get(ASSET_TAG)));
        }
        fireStrategyChange();
    }

    public JComponent getJComponent() {
        return panel;
    }

    public void setFocusOnFirstComponent() {
        if (panel != null) {
            panel.focusFirstField();
        }
    }

    /**
     * One message per problem: no strategy chosen, a blank required parameter, a numeric parameter that is no number or
     * is outside its minValue/maxValue.
     */
    public List<String> validateData() {
        List<String> errors = new ArrayList<String>();
        if (strategy == null || panel == null) {
            errors.add("Please choose a strategy of " + getBrokerName() + ".");
            return errors;
        }
        for (FixAtdlRepository.Parameter p : strategy.parameters) {
            String value = panel.getValue(p.name);
            if (value == null) {
                if (p.required) {
                    errors.add(p.label + " is required for " + strategy.uiRep + ".");
                }
            } else if (p.isNumeric() && p.enumValues.isEmpty()) {
                try {
                    double number = Double.parseDouble(value);
                    if (p.minValue != null && number < p.minValue.doubleValue()) {
                        errors.add(p.label + " must be at least " + p.minValue + " (" + value + ").");
                    } else if (p.maxValue != null && number > p.maxValue.doubleValue()) {
                        errors.add(p.label + " must be at most " + p.maxValue + " (" + value + ").");
                    }
                } catch (NumberFormatException e) {
                    errors.add(p.label + " must be a number (" + value + ").");
                }
            }
        }
        return errors;
    }

    /**
     * The chosen strategy's tags: the strategy's wire value under the file's strategy tag, each filled parameter's
     * wire value under its FIX tag, -201 strategy name, -424 broker, -425 ATDL_BROKER_ALGO (and -202/-204/-205 as
     * the order data had them). No per-symbol tags. Null when no strategy is chosen.
     */
    public OrderDataInfo getDataInfo() {
        if (strategy == null || panel == null) {
            return null;
        }
        Map<Integer, Object> common = new LinkedHashMap<Integer, Object>();
        common.put(strategy.strategyTag, strategy.wireValue);
        for (FixAtdlRepository.Parameter p : strategy.parameters) {
            String value = panel.getValue(p.name);
            if (value != null) {
                String wire = p.enumValues.get(value);
                common.put(p.fixTag, wire != null ? wire : value);
            }
        }
        common.put(STRATEGY_NAME_TAG, strategy.name);
        common.put(BROKER_ID_TAG, getBrokerName());
        common.put(DESTINATION_TYPE_TAG, "ATDL_BROKER_ALGO");
        if (data != null) {
            for (Integer tag : new Integer[] { REGION_TAG, ASSET_TAG, BROKER_TAG }) {
                if (data.getCommonDataTagValueMap().get(tag) != null) {
                    common.put(tag, data.getCommonDataTagValueMap().get(tag));
                }
            }
        }
        return new OrderDataInfo(new HashMap<BSSKey, Map<Integer, Object>>(), common);
    }

    /** The values as shown: "Strategy", then a node titled with the strategy holding its parameters. */
    public StrategyPanelNode getParameterNameValue() throws Exception {
        List<ParameterDetails> details = null;
        if (strategy != null && panel != null) {
            details = new ArrayList<ParameterDetails>();
            for (FixAtdlRepository.Parameter p : strategy.parameters) {
                details.add(new ParameterDetails(p.name, p.label, panel.getValue(p.name)));
            }
        }
        return toNode(strategy, details);
    }

    /** "Strategy" naming the strategy (or null), then, when there are details, a node titled with the strategy holding them. */
    public static StrategyPanelNode toNode(FixAtdlRepository.Strategy strategy, List<ParameterDetails> details) {
        StrategyPanelNode root = new StrategyPanelNode();
        List<ParameterDetails> rootDetails = new ArrayList<ParameterDetails>();
        rootDetails.add(new ParameterDetails(STRATEGY_KEY, STRATEGY_KEY, strategy == null ? null : strategy.name));
        root.setParameterDetailsList(rootDetails);
        if (details != null) {
            StrategyPanelNode node = new StrategyPanelNode(strategy.uiRep);
            node.setParameterDetailsList(details);
            root.getNodes().add(node);
        }
        return root;
    }

    /** Sets the values of the node and its sub-nodes (by parameter name; "Strategy" chooses the strategy). */
    public void setParameterNameValue(StrategyPanelNode node) throws Exception {
        Map<String, String> values = new LinkedHashMap<String, String>();
        collect(node, values);
        setData(values);
    }

    /** Clears the values and forgets the event handler and order data. */
    public void releaseAtdlGuiPanel() {
        eventHandler = null;
        data = null;
        if (panel != null) {
            panel.showStrategy(strategy);
        }
    }

    private static void collect(StrategyPanelNode node, Map<String, String> values) {
        if (node == null) {
            return;
        }
        if (node.getParameterDetailsList() != null) {
            for (ParameterDetails d : node.getParameterDetailsList()) {
                values.put(d.getParameterName(), d.getParameterValue());
            }
        }
        for (StrategyPanelNode child : node.getNodes()) {
            collect(child, values);
        }
    }

    private void selectStrategy(String name) {
        FixAtdlRepository.Strategy chosen = null;
        for (FixAtdlRepository.Strategy s : strategies) {
            if (s.name.equals(name)) {
                chosen = s;
            }
        }
        if (chosen == null || chosen == strategy || panel == null) {
            return;
        }
        strategy = chosen;
        filling = true;
        try {
            panel.getStrategyBox().setSelectedItem(chosen.name);
        } finally {
            filling = false;
        }
        panel.showStrategy(chosen);
    }

    private void refreshStrategyNames() {
        if (panel == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (FixAtdlRepository.Strategy s : strategies) {
            if (multiple || !s.listOnly) {
                names.add(s.name);
            }
        }
        filling = true;
        try {
            panel.setStrategyNames(names);
        } finally {
            filling = false;
        }
        if (strategy == null || !names.contains(strategy.name)) {
            strategy = null;
            panel.showStrategy(null);
            if (!names.isEmpty()) {
                selectStrategy(names.get(0));
            }
        }
    }

    /** Tells the event handler the strategy's FIX tags and accepted order types (from an OrdType parameter, else Market and Limit). */
    private void fireStrategyChange() {
        if (eventHandler == null || strategy == null) {
            return;
        }
        List<BigInteger> tags = new ArrayList<BigInteger>();
        List<ATDLOrderType> orderTypes = new ArrayList<ATDLOrderType>();
        for (FixAtdlRepository.Parameter p : strategy.parameters) {
            tags.add(BigInteger.valueOf(p.fixTag));
            if (p.fixTag == OrderDataTag.ORDER_TYPE.intValue()) {
                for (Map.Entry<String, String> e : p.enumValues.entrySet()) {
                    orderTypes.add(new ATDLOrderType(e.getKey(), e.getValue()));
                }
            }
        }
        if (orderTypes.isEmpty()) {
            orderTypes.add(new ATDLOrderType("Market", "1"));
            orderTypes.add(new ATDLOrderType("Limit", "2"));
        }
        eventHandler.notifyStrategyChange(new FIXATDLEvent(xmlFileName, new StrategyChangeData(strategy.name, tags, orderTypes)));
    }

    private String getBrokerName() {
        FixAtdlConfig config = FixAtdlConfigManager.getInstance().getConfigForBrokerXML(xmlFileName);
        return config != null ? config.getBrokerID() : xmlFileName;
    }

    private static String text(Object value) {
        return value == null || value.toString().trim().length() == 0 ? null : value.toString().trim();
    }
}
