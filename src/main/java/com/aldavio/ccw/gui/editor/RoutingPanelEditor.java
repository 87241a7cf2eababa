/*
 * A two-box editor for choosing an order route: the left box lists destination groups and the
 * right box lists the destinations of the selected group. Choosing a group runs
 * filterRoutingOptions. That method rebuilds availabiltyMap from the broker availability mediator,
 * may narrow it through the configured destination filter, and then refills the right box and its
 * renderer. updateBSSes turns basket symbol statuses into order beans, refreshes the mediator with
 * them and then rebuilds the group list. Action events and set() publish the resulting RoutingData
 * through the installed PropertyChangeSupport. Code that changes the selection itself detaches the
 * action listeners first and reattaches them in finally blocks.
 */
package com.aldavio.ccw.gui.editor;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.ccw.generic.util.ICreateWaveConfigChangeListener;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.message.ZOrder;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.neuron.dest.IFilterConfig;
import com.brirador.neuron.dest.SimpleFilterConfig;
import com.brirador.neuron.orders.OrderBean;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.WaveDataStrategyMediator;
import com.jidesoft.swing.SearchableUtils;
import com.aldavio.ccw.config.CCWConfigManager;
import com.aldavio.ccw.gui.ComponentUtil;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.PropertyChangeInstaller;
import com.aldavio.ccw.gui.customcombobox.CustomComboBox;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.IRoutingOptionsFilter;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.data.RoutingDestination;
import com.aldavio.ccw.gui.data.RoutingOptionsFilterCriteria;
import com.aldavio.ccw.gui.data.RoutingOptionsFilterResult;
import com.aldavio.ccw.gui.data.RoutingType;
import com.aldavio.ccw.gui.persistence.destination.DestinationPreferenceMediator;
import com.aldavio.library.brokerrestrictions.generic.beans.BrokerAvailabilityDetail;
import com.aldavio.library.brokerrestrictions.generic.mediator.BrokerAvailabilityMediator;
import com.aldavio.library.brokerrestrictions.generic.mediator.DestinationComboRenderer;
import com.aldavio.library.brokerrestrictions.generic.util.BrokerAvailabilityUtil;
import com.aldavio.library.inboundrouting.util.Constants;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.orderentry.data.OrderDataUpdate;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;

/**
 * Preferences editor for custom components
 */
public class RoutingPanelEditor implements Editor, ActionListener, ComplexPreferencesBeanHandler,
                                           ICreateWaveConfigChangeListener, PropertyChangeInstaller {
    /**
     * Marker for the case where the basket statuses carry more than one distinct user destination.
     * It becomes the only route offered under the user-destination group, and its availability
     * detail is null.
     */
    public static final String ROUTING_DISPLAY_MULTIPLE_USERDEST = "*";
    /**
     * Object for checking out the elements/groups in the destination menu.
     */
    private static final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

    /**
     * Left box: configured destination group names followed by strategy destination columns.
     */
    private JComboBox              ordRouteControlBox;
    /**
     * Right box: a blank entry followed by the destinations of the selected group. It cannot be
     * edited, but it supports type-ahead search.
     */
    private CustomComboBox         ordRouteBox;
    private SimpleComboBoxModel routeControlComboBoxModel;
    private SimpleComboBoxModel ordRouteComboModel;
    private JPanel                 ordRoutePanel;
    /**
     * Only read when building order beans, to add the inbound ticket field; may be null.
     */
    private CCWSelectionData       ccwSelectionData;
    private static final String    CLASS_NAME  = RoutingPanelEditor.class.getName();

    /**
     * Availability details of the destinations currently offered in the route combo box, keyed by display name.
     */
    private Map<String, BrokerAvailabilityDetail> availabiltyMap = new LinkedHashMap<String, BrokerAvailabilityDetail>();
    /**
     * Stays null if creation fails in the constructor. In that case filterRoutingOptions and
     * configOrdRouteBox log an error and leave the route list unchanged.
     */
    private BrokerAvailabilityMediator destinationMediator = null;
    /**
     * Re-read from CCWConfigManager at the start of every filterRoutingOptions call and closed in
     * close().
     */
    private IRoutingOptionsFilter destinationFilter;
    /**
     * Only the first basket is consulted, and only to choose the symbol format for the destination
     * columns.
     */
    private List<Basket>          baskets;
    /**
     * Source of the user destinations and of the order beans used to refresh the mediator.
     */
    private List<BasketSymbolStatus> bssList = Collections.EMPTY_LIST;

    /**
     * Set by install() and cleared by uninstall(); while it is null, changes are tracked in
     * current but not published.
     */
    private PropertyChangeSupport pcs;
    private String propertyName;
    /**
     * Last RoutingData published; it is passed as the old value on the next change.
     */
    private RoutingData current;

    /**
     * Builds both boxes and the panel and fills the group list before the listeners are attached.
     * It then subscribes to routing config changes and finally creates the mediator.
     */
    public RoutingPanelEditor() {
        // Starts as an empty RoutingData, so the first change published already has a non-null old
        // value.
        this.current = new RoutingData("", "");
        routeControlComboBoxModel = new SimpleComboBoxModel();
        ordRouteControlBox = new JComboBox(routeControlComboBoxModel);
        ordRouteControlBox.setName("Route Control");
        ComponentUtil.makeShrinkable(ordRouteControlBox);
        // The route list stays empty until a group is selected and filterRoutingOptions fills it.
        ordRouteComboModel = new SimpleComboBoxModel(Collections.<String>emptyList());
        ordRouteBox = new CustomComboBox();
        ordRouteBox.setModel(ordRouteComboModel);
        ordRouteBox.setEditable(false);
        ordRouteBox.setName("Route");
        ComponentUtil.makeShrinkable(ordRouteBox);
        SearchableUtils.installSearchable(ordRouteBox);

        createOrderRoutingPanel();
        updateRouteControlComboBox();
        addListeners();

        // Lets destinationGroupsModified rebuild the group list when the routing options
        // configuration changes.
        ROCF.addCreateWaveConfigChangeListener(this);
        try {
            destinationMediator = BrokerAvailabilityMediator.createInstance(true, true);
        } catch (Exception ex) {
            // Construction still succeeds; the mediator simply stays null.
            Log.error(CLASS_NAME, "init block", "Exception occurred while initializing " + "destinationMediator", ex);
        }
    }

    /**
     * Add the listeners of the components.
     */
    private void addListeners() {
        // Both boxes report to actionPerformed, which tells them apart by event source.
        ordRouteControlBox.addActionListener(this);
        ordRouteBox.addActionListener(this);
    }


    /**
     * Remove the listeners of the components.
     */
    private void removeListeners() {
        // Always paired with addListeners in a finally block. Swing keeps duplicate registrations,
        // so an unpaired add would deliver every event twice.
        ordRouteControlBox.removeActionListener(this);
        ordRouteBox.removeActionListener(this);
    }

    /**
     * Creates a mini JPanel that contains a route control combo box used for selecting the group names and a combo box
     * used for selecting the destinations.
     */
    private void createOrderRoutingPanel() {
        // A one-row, two-column grid gives the group box and the route box equal widths.
        ordRoutePanel = new JPanel(new GridLayout(1, 2));
        ordRoutePanel.setOpaque(false);
        ordRoutePanel.add(ordRouteControlBox);
        ordRoutePanel.add(ordRouteBox);
    }

    /** {@inheritDoc} */
    public void clear() {
    }

    /**
     * Drops per-wave input and releases the mediator and the filter. It then clears both
     * selections with the listeners detached, so clearing neither triggers filtering nor publishes
     * a change.
     */
    @Override public void close() {
        ccwSelectionData = null;
        baskets = null;
        bssList = Collections.emptyList();
        availabiltyMap.clear();
        if (destinationMediator != null) {
            destinationMediator.cleanUp();
        }
        if (destinationFilter != null) {
            destinationFilter.close();
        }
        try {
            removeListeners();
            ordRouteBox.setSelectedIndex(-1);
            ordRouteControlBox.setSelectedIndex(-1);
        } finally {
            addListeners();
        }
    }

    /** {@inheritDoc} */
    public RoutingData get() {
        // Snapshots the current selections into a new RoutingData. The detail is looked up by the
        // selected display name, so it is null for the blank entry, for the
        // multiple-user-destination marker and when nothing is selected.
        RoutingData routingData = new RoutingData();
        routingData.setOrdRouteControlItem(ordRouteControlBox.getSelectedItem());
        Object selectedItem = ordRouteBox.getSelectedItem();
        routingData.setOrdRouteItem(selectedItem);
        BrokerAvailabilityDetail details = availabiltyMap.get(selectedItem);
        routingData.setBrokerAvailabilityDetail(details);
        return routingData;
    }

    /** {@inheritDoc} */
    public JComponent getEditorComponent() {
        return ordRoutePanel;
    }

    /**
     * Index 0 is the blank entry whenever filterRoutingOptions has filled the list. The selection
     * runs later on the event dispatch thread with the listeners attached, so it reaches
     * actionPerformed. The catch only covers scheduling the task.
     */
    public void setOrderRouteBoxToBlank() {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ordRouteBox.setSelectedIndex(0);
                }
            });

        } catch (Exception e) {
            Log.error(RoutingPanelEditor.class.getName(), "setOrderRouteBoxToBlank",
                      "Exception occurred while setting ordRouteBox to blank");
        }
    }

    /** {@inheritDoc} */
    public void set(Object value) {
        // null is ignored, and an empty string is applied as an empty RoutingData; any other
        // non-RoutingData value is rejected.
        if (value == null) {
            return;
        }

        if (!(value instanceof RoutingData) && !"".equals(value)) {
            throw new PreferencesNotAppliedException("Incompatible Class: " + value.getClass().getName());
        }

        RoutingData routingData = new RoutingData("", "");
        if (value instanceof RoutingData) {
            routingData = (RoutingData) value;
        }

        setRoutingData(routingData);
    }

    /**
     * Applies the group first because the route list must be refiltered for that group before the
     * destination can be checked against it. The finally block publishes the change even when an
     * exception is thrown. For example, if a saved group still exists but its destination is no
     * longer offered, the group stays selected, the list is refreshed, the exception propagates,
     * and listeners still receive the partial selection.
     */
    private void setRoutingData(RoutingData routingData) {
        // Both items are cast to String, so any other item type throws ClassCastException.
        String group = (String) routingData.getOrdRouteControlItem();
        String destination = (String) routingData.getOrdRouteItem();

        try {
            removeListeners();
            if (!routeControlComboBoxModel.containsElement(group)) {
                // Refilters for whichever group is still selected, so the route list is current
                // before the preference is rejected.
                filterRoutingOptions();             
                throw new PreferencesNotAppliedException("Value absent in RouteControl :" + group);
            }
            ordRouteControlBox.setSelectedItem(group);

            filterRoutingOptions();
            if (!ordRouteComboModel.containsElement(destination)) {
                throw new PreferencesNotAppliedException("Value absent in OrderRoute :" + destination);
            }
            ordRouteBox.setSelectedItem(destination);

        } finally {
            fireRoutingDataChange();
            addListeners();
        }
    }

    /** {@inheritDoc} */
    public void setEditable(boolean editable) {
        // Enables or disables both boxes together; isEditable reads only the route box.
        ordRouteControlBox.setEnabled(editable);
        ordRouteBox.setEnabled(editable);
    }

    /** {@inheritDoc} */
    public boolean isEditable() {
        return ordRouteBox.isEnabled();
    }

    /** {@inheritDoc} */
    public void init(Object state) {
    }

    private void updateRouteControlComboBox() {
        // set the order route control combo box ...
        // 2 for index baskets, 1 otherwise
        int symbolFormat = CollectionUtils.isEmpty(baskets) ? 1 : (baskets.get(0).isIndex() ? 2 : 1);

        // Configured group names come first and strategy destination columns are appended. For
        // example, with no baskets the columns for format 1 are used. The route list is not
        // refiltered here.
        List<String> items = new ArrayList<String>(ROCF.getDestGroupsSequenceList());
        items.addAll(WaveDataStrategyMediator.getDestinationColumns(symbolFormat));

        routeControlComboBoxModel.replaceAll(items);
    }

    /**
     * Only refreshes the mediator; it does not touch the route box. A null filter config with a
     * live mediator skips the refresh but still logs the elapsed time. A failed refresh logs the
     * error and returns before the timing line.
     */
    private void configOrdRouteBox(IFilterConfig filterConfig) {
        long startTime = System.currentTimeMillis();
        if (filterConfig != null && destinationMediator != null) {
            try {
                destinationMediator.cleanUp();
                destinationMediator.refreshNow(filterConfig);
            } catch (Exception e) {
                destinationMediator.cleanUp();
                Log.error(CLASS_NAME, "configOrdRouteBox",
                          "Exception occurred while refreshing destinationMediator", e);
                return;
            }
        } else if (destinationMediator == null) {
            Log.error(CLASS_NAME, "configOrdRouteBox", "destinationMediator is null");
            return;
        }
        long endTime = System.currentTimeMillis();
        Log.info(CLASS_NAME, "configOrdRouteBox",
                 "Time taken by destinationMediator to refresh : " + (endTime - startTime));

    }

    /**
     * Hands filterRoutingOptions to SimpleExecutorServices.runAsyncInEDT. Unlike actionPerformed,
     * the route box listener stays attached here.
     */
    public void reloadRoutingOptions() {
        SimpleExecutorServices.runAsyncInEDT(new Runnable() {    
            @Override
            public void run() {        
               filterRoutingOptions();
            }
        });
    
    }

    /**
     * Reloads the routing options so that the current destination filter is applied.
     */
    public void applyFiltersOnComponents() {
        reloadRoutingOptions();
    }

    /**
     * Fills the route combo box with the destinations of the selected route control group, applying the destination
     * filter when one is configured, and updates the renderer.
     */
    private void filterRoutingOptions() {
        // Re-reading the filter on every call lets a changed filter take effect on the next
        // reload.
        destinationFilter = CCWConfigManager.getInstance().getDestinationFilter();
        Log.info(CLASS_NAME, "filterRoutingOptions", "filterRoutingOptions executions start");

        if (destinationMediator == null) {
            Log.error(CLASS_NAME, "filterRoutingOptions", "destinationMediator is not initialized properly");

            return;
        }

        // The selected group name picks both the source map and the RoutingType. The first three
        // groups are compared exactly and the next two ignore case. Any other name is treated as a
        // custom group.
        RoutingType routingType = null;
        String routeControlItem = (String) ordRouteControlBox.getSelectedItem();
        if (ROCF.getDestinationGroupAldavioAlgosDisplayName().equals(
                routeControlItem)) {
            this.availabiltyMap = destinationMediator.getAldavioAlgorithms();
            routingType = RoutingType.ALDAVIO_ALGORITHMS;
        } else if (ROCF.getDestinationGroupBrokerAlgosDisplayName().equals(
                routeControlItem)) {
            this.availabiltyMap = destinationMediator.getBrokerAlgorithms();
            routingType = RoutingType.BROKER_ALGORITHMS;
        } else if (ROCF.getDestinationGroupALLDisplayName().equals(
                routeControlItem)) {
            this.availabiltyMap = destinationMediator.getAllDestinations();
            routingType = RoutingType.ALL;
        } else if (ROCF.getDestinationGroupSpecificDisplayName()
                .equalsIgnoreCase(routeControlItem)) {              
            this.availabiltyMap = destinationMediator.getSpecificDestinations();
            routingType = RoutingType.SPECIFIC;
        } else if (ROCF
                .getDestinationGroupUserDestDisplayName().equalsIgnoreCase(
                        routeControlItem)) {
            // Examples: statuses whose user destinations are "A" and "A" give "A", which is
            // offered only if the mediator's full list contains it. "A" and "B" give the marker
            // with a null detail. No user destinations leave the map empty.
            routingType = RoutingType.USER_DEST;
            String userDests = getUserDestValues();
            availabiltyMap = new LinkedHashMap<String, BrokerAvailabilityDetail>();
            if (userDests != null) {
                if (userDests.equals(ROUTING_DISPLAY_MULTIPLE_USERDEST)) {
                    availabiltyMap.put(ROUTING_DISPLAY_MULTIPLE_USERDEST, null);
                } else {
                    Map<String, BrokerAvailabilityDetail> allDestinations = destinationMediator.getAllDestinations();
                    if (allDestinations.containsKey(userDests)) {
                       availabiltyMap.put(userDests, allDestinations.get(userDests));
                    }
                }
            }
        } else {
                    // Keeps the configured order of the group's destinations but drops any that
                    // the mediator does not currently list.
                    routingType = RoutingType.CUSTOM_GROUP;
                   List<String> customGroupDestinationsList = 
                            (List<String>)ROCF.getDestGroupsMap().get(routeControlItem);
                   Map<String, BrokerAvailabilityDetail> allDestinations = 
                           destinationMediator.getAllDestinations();
                   availabiltyMap = new LinkedHashMap<String, BrokerAvailabilityDetail>();
                   for(String destName : customGroupDestinationsList) {
                       if (allDestinations.containsKey(destName)) {
                        availabiltyMap.put(destName, allDestinations.get(destName));
                       }
                   }
       }
           
           // The blank entry always occupies index 0, so a route can be cleared and
           // setOrderRouteBoxToBlank can rely on that index.
           ArrayList<String> keyList = new ArrayList<String>();
           keyList.add("");
           // The filter is only applied once the create-wave dialog reports that it is
           // initialized; before that, every key is offered.
           if (this.destinationFilter != null && isInitialized()) {
               keyList.addAll(getFilteredDestinations(availabiltyMap, routingType, routeControlItem));
           } else if (this.availabiltyMap != null) {
               keyList.addAll(this.availabiltyMap.keySet());
           }
           ordRouteComboModel.replaceAll(keyList);
       
       try {
           	// Destination colouring is used only when "CCW" appears among the plugins eligible for
           	// colours. Otherwise the renderer is built from an empty map.
           	if(BrokerAvailabilityUtil.getPluginsElligibleForColors() != null && BrokerAvailabilityUtil.getPluginsElligibleForColors().contains("CCW")){	
           		DestinationComboRenderer renderer = destinationMediator.getRenderer(this.availabiltyMap);
           		if(renderer != null)
           			ordRouteBox.setRenderer(destinationMediator.getRenderer(this.availabiltyMap));
           	}
		else
			ordRouteBox.setRenderer(destinationMediator.getRenderer(new LinkedHashMap()));           		
       } catch (Exception e) {
              Log.error(CLASS_NAME, "configOrdRouteBox", "exception occure while setting the renderer", e);
       }
       // If replacing the list left no selection, the blank entry is selected.
       if (ordRouteBox.getSelectedItem() == null) {
           ordRouteBox.setSelectedIndex(0);
       }
 	
       Log.info(CLASS_NAME, "filterRoutingOptions", "filterRoutingOptions executions end");
    }

    private boolean isInitialized() {
        return CreateWaveDialogManager.getInstance().getCreateWaveDialog().isInitialized();
    }

    /**
     * Falls back to all keys when no order data update can be read or when the filter throws or
     * returns null. Otherwise entries with null details, such as the marker, are always kept.
     * Every other entry is matched by name and destination type and kept if it appears in an
     * inclusion list or is absent from an exclusion list. For example, with an inclusion list of
     * {(X, algo)}, "X" is kept, "Y" is dropped and "*" is kept. The LinkedHashSet preserves the
     * map's order.
     */
    private Collection<String> getFilteredDestinations(Map<String, BrokerAvailabilityDetail> availabiltyMap,
                                                       RoutingType routingType, String routingTypeDisplayName) {
        Set<String> filteredSet = new LinkedHashSet<String>();
        if (this.destinationFilter != null) {
            RoutingOptionsFilterCriteria criteria = new RoutingOptionsFilterCriteria();
            criteria.setAvailableDestinations(availabiltyMap.keySet());
            criteria.setRoutingType(routingType);
            OrderDataUpdate orderDataUpdate = null;
            try {
                orderDataUpdate = CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel().getOrderDataUpdate();
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getFilteredDestinations", "Unable to get OrderDataUpdate.");
            }
            if (orderDataUpdate == null) {
                return availabiltyMap.keySet();
            }
            criteria.setPanelData(orderDataUpdate);
            criteria.setRoutingTypeDisplayName(routingTypeDisplayName);
            RoutingOptionsFilterResult filterResult = null;
            try {
                filterResult = this.destinationFilter.getFilteredDestinations(criteria);
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getFilteredDestinations", "Unable to get filterResult.", e);
            }
            if (filterResult == null) {
                return availabiltyMap.keySet();
            } else {
                for (Map.Entry<String, BrokerAvailabilityDetail> entry: availabiltyMap.entrySet()) {
                    String key = entry.getKey();
                    BrokerAvailabilityDetail value = entry.getValue();
                    if (value == null) {
                        filteredSet.add(key);
                        continue;
                    }
                    if (filterResult.isInclusionList()) {
                        if (filterResult.getDestinations().contains(new RoutingDestination(value.getName(), value.getDestinationType()))) {
                            filteredSet.add(key);
                        }
                    } else {
                        if (!filterResult.getDestinations().contains(new RoutingDestination(value.getName(), value.getDestinationType()))) {
                            filteredSet.add(key);
                        }
                    }
                }
            }
        }
        return filteredSet;
    }

    /**
     * Invoked when an action occurs.
     *
     */
    public void actionPerformed(ActionEvent e) {
        // A group change refills the route box with that box's listener detached, so the refill
        // dispatches no route actions. Either source then publishes exactly one change.
        if (e.getSource() == ordRouteControlBox) {
            try {
                ordRouteBox.removeActionListener(this);
                filterRoutingOptions();
            } finally {
                ordRouteBox.addActionListener(this);
            }
        }
        
        fireRoutingDataChange();
    }

    /**
     * Gets all SPECIFIC destinations of the given model.
     * @param medModel the original data model
     * @return a {@link Set} containing all SPECIFIC destinations
     */
    private Set<String> getSpecificDestinations(SimpleComboBoxModel medModel) {
        // The TreeSet sorts and de-duplicates entries, and "" sorts first, so the blank entry
        // leads. Only standard destinations pass.
        Set<String> result = new TreeSet<String>();
        result.add("");

        for(Object o : medModel.getElementList()) {
            String destDisplay = (String) o;
            if (DestinationUtil.isStandard(destDisplay)) {
                result.add(destDisplay);
            }
        }

        return result;
    }

    /**
     * Gets all Aldavio Algorithms of the given model.
     * @param medModel the original data model
     * @return a {@link Set} containing all Aldavio Algorithms
     */
    private Set<String> getAldavioAlgorithms(SimpleComboBoxModel medModel) {
        // Stores the extracted algorithm names, sorted and de-duplicated, instead of the display
        // names.
        Set<String> pwAlgos = new TreeSet<String>();
        pwAlgos.add("");

        for(Object o : medModel.getElementList()) {
            String displayName = (String) o;
            if (DestinationUtil.isAlgorithm(displayName)) {
                pwAlgos.add(DestinationUtil.getAlgorithmName(displayName));
            }
        }

        return pwAlgos;
    }

    /**
     * Filters all Pairs Algos from all destinations List.
     * @param medModel the original data model
     * @return a {@link List} containing all destinations except PAIRS Algos
     */
    private List<String> filterPairsAlgosFromAllDestinations(SimpleComboBoxModel medModel) {
        // Keeps every entry that is not a broker algorithm, plus broker algorithms whose broker is
        // not a pairs algo. Display names, list order and duplicates are preserved.
        List<String> brAlgos = new ArrayList<String>();
        brAlgos.add("");

        for(Object o : medModel.getElementList()) {
            String displayName = (String) o;
            if (DestinationUtil.isBrokerAlgorithm(displayName)) {
                String brokerName = DestinationUtil.getBrokerAlgorithmName(displayName);
                if (!ROCF.getBrokerDetail(brokerName).isPairsAlgo()) {
                    brAlgos.add(displayName);
                }
            } else {
                brAlgos.add(displayName);
            }
        }

        return brAlgos;
    }

    /**
     * Gets all Broker Algorithms of the given model, except PAIRS Algos.
     * @param medModel the original data model
     * @return a {@link Set} containing all Broker Algorithms
     */
    private Set<String> getBrokerAlgorithms(SimpleComboBoxModel medModel) {
        // Unlike filterPairsAlgosFromAllDestinations, this collects broker names rather than
        // display names, sorted and de-duplicated.
        Set<String> brAlgos = new TreeSet<String>();
        brAlgos.add("");

        for(Object o : medModel.getElementList()) {
            String displayName = (String) o;
            if (DestinationUtil.isBrokerAlgorithm(displayName)) {
                String brokerName = DestinationUtil.getBrokerAlgorithmName(displayName);
                if (!ROCF.getBrokerDetail(brokerName).isPairsAlgo()) {
                    brAlgos.add(brokerName);
                }
            }
        }

        return brAlgos;
    }

    /** {@inheritDoc} */
    public Object getSimplePreferncesBean(CreateWaveSymbolData data, Object complexBean) throws ClassCastException {
        // Expects {Boolean useLastDestination, RoutingData preferred}. When the flag is true, the
        // last routing data recorded by DestinationPreferenceMediator wins, falling back to
        // preferred when none is recorded.
        Object[] obj = (Object[])complexBean;
        Boolean useLastDestination = (Boolean)obj[0];
        RoutingData preferred = (RoutingData)obj[1];
        if (!useLastDestination)
            return preferred;
            
        DestinationPreferenceMediator mediator = DestinationPreferenceMediator.getInstance();
        RoutingData last = mediator.getLastRoutingData();
        return last == null ? preferred : last;
    }

    /**
     * Called when the routing destination groups have been modified.
     */
    public void destinationGroupsModified() {
        // Swing models must be changed on the event dispatch thread. Only the group list is
        // rebuilt; the route list is left as it is.
        SimpleExecutorServices.runInEDT(new Runnable() {
            public void run() {
                updateRouteControlComboBox();
            }
        });
    }

    public void updateInputObjects(CCWSelectionData ccwSelectionData) {
        this.ccwSelectionData = ccwSelectionData;
    }

    /**
     * Takes effect the next time the group list is rebuilt.
     */
    public void updateBaskets(List<Basket> basketList) {
        this.baskets = basketList;
    }

    /**
     * Refreshes the mediator from the new statuses before rebuilding the group list. The route
     * list itself is refilled only by a later filterRoutingOptions, for example after a group
     * change or reloadRoutingOptions.
     */
    public void updateBSSes(List<BasketSymbolStatus> bssList) {
        this.bssList = bssList;
        updateOrdRouteBox();
        updateRouteControlComboBox();
    }

    /**
     * Returns null when there are no statuses or no user destinations, the single value when there
     * is exactly one, and the marker when there are several. The scan stops as soon as a second
     * distinct value appears.
     */
    private String getUserDestValues() {
        if (CollectionUtils.isEmpty(bssList)) {
            return null;
        } else {
            Set<String> userDests = new HashSet<String>();
            Iterator<BasketSymbolStatus> iterator = bssList.iterator();
            while (iterator.hasNext()) {
                BasketSymbolStatus bss = iterator.next();
                String userDest = bss.getUserDest();
                if (userDest != null) {
                    userDests.add(userDest);
                    if (userDests.size() > 1) {
                        break;
                    }
                }
            }
            if (userDests.size() > 1) {
                return ROUTING_DISPLAY_MULTIPLE_USERDEST;
            } else if (!userDests.isEmpty()) {
                return userDests.iterator().next();
            } else {
                return null;
            }
        }
    }

    @Override
    public void install(String propertyName, PropertyChangeSupport pcs) {
        this.pcs = pcs;
        this.propertyName = propertyName;
    }

    @Override
    public void uninstall() {
        // Only the support object is dropped; propertyName remains until the next install.
        this.pcs = null;
    }

    /**
     * current is updated even when nothing is installed, so the next published change compares
     * against the latest selection. PropertyChangeSupport skips the event when the old and new
     * values are non-null and equal.
     */
    private void fireRoutingDataChange() {
        RoutingData old = this.current;
        this.current = this.get();
        if (pcs != null) {
            pcs.firePropertyChange(propertyName, old, this.current);
        }
    }

    /**
     * Every call builds a fresh filter config from the current statuses.
     */
    private void updateOrdRouteBox() {
        OrderBean[] orderBeans = acquireOrderBeans();
        IFilterConfig filterConfig = new SimpleFilterConfig(orderBeans);
        configOrdRouteBox(filterConfig);
    }

    /**
     * Builds one OrderBean per status, carrying the formatted symbol, account, side and basket id.
     * The inbound ticket field is added only when selection data is present. No statuses give an
     * empty array.
     */
    private OrderBean[] acquireOrderBeans() {
        List<OrderBean> orderBeans = new ArrayList<OrderBean>();
        for (BasketSymbolStatus bss : bssList) {
            OrderBean orderBean = new OrderBean();
            ZOrder order = orderBean.getOrder();
            order.setSymbolWithSuffix(Fields.formatTicker(bss.getSymbol()));
            order.Account = bss.getAccount();
            order.Side = bss.getSide();
            order.setBasketID(bss.getBasketID());
            if (ccwSelectionData != null) {
                order.setUserDefinedField(Constants.Outbound.Reserved_UDF.INBOUND_TICKET_INFO.getTag(),
                                          ccwSelectionData.getInboundTicketsUDFValue(bss));
            }
            
            orderBeans.add(orderBean);
        }
        return orderBeans.toArray(new OrderBean[0]);
    }
}
