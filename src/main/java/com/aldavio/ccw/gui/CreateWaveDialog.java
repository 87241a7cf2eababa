/*
 * Builds and runs a non-modal "Create Wave" dialog that stacks configurable sub-panels (basket
 * info, open, wave, broker algorithm, order entry, MiFID II, message, level 1 data) above a
 * profile selector and a button bar. The constructor builds the layout on the event thread, and
 * update() then feeds it a selection of basket symbol statuses. update() lays the panels out from
 * the saved preferences and merges routing defaults from the default profile, custom preferences
 * and configured defaults. It then pushes the selection into every panel and selects a profile.
 * FIX tag ids link editor fields to FIXatdl events, which can lock or unlock editors. Size and
 * location are written to a shared view config as the window moves and resizes, and saved when it
 * closes.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.ccw.generic.util.Utilities;
import com.brirador.ccw.generic.util.Constants;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorUtilities;
import com.brirador.ui.SwingUtil;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.DataNode;
import com.brirador.utils.gui.profile.ProfileBean;
import com.brirador.utils.gui.profile.ProfileManager;
import com.brirador.utils.gui.profile.ProfilePanel;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.ccw.eventmanager.CCWComponentManager;
import com.aldavio.ccw.gui.custom.CustomTagComponent;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.data.prefs.DefaultCreateWavePreferencesProvider;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferencesProvider;
import com.aldavio.ccw.gui.persistence.destination.DestinationPreferenceMediator;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWaveDialogGeneralPreferenceConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.DataNodeSorter;
import com.aldavio.ccw.gui.view.CreateWaveDialogViewConfig;
import com.aldavio.ccw.gui.view.CreateWaveDialogViewManager;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.SimpleExecutorServices;
import com.aldavio.library.util.Util;
import com.aldavio.orderentry.data.OrderDataTag;
import com.aldavio.themes.ThemeFactory;
import com.aldavio.utils.gui.AldavioJDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.collections.CollectionUtils;

/**
 * Dialog that owns every Create Wave sub-panel, listens to its own window and component events, to
 * preference changes and to property changes from four of its panels. Most of its methods touch
 * Swing components, so they are expected to run on the event dispatch thread.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.TooManyMethods", "PMD.TooManyFields", "PMD.CouplingBetweenObjects"})
public class CreateWaveDialog extends AldavioJDialog implements WindowListener, IPreferencesListener, ComponentListener, PropertyChangeListener {
    // Smallest height setSize() will apply, and the fallback height when reSizeDialog() cannot
    // read the screen bounds.
    private static final int DEFAULT_HEIGHT = 300;
    // Smallest width setSize() will apply, and the fallback width when reSizeDialog() cannot read
    // the screen bounds.
    private static final int DEFAULT_WIDTH = 400;
    private static final long serialVersionUID = 1L;
    private static final String LAST_UPDATED = "17-Jul-2014 14:22";
    private static final String CLASS_NAME = CreateWaveDialog.class.getName();
    // Theme colour read once when the class loads and used as the order entry panel background.
    public static Color BLUE_BACKGROUND = ThemeFactory.getThemeManager().getOrderPanelColor();

    // Becomes true at the end of the first update() and never goes back; it gates
    // applyFiltersOnComponents() and is what isInitialized() reports.
    private AtomicBoolean initCompleted = new AtomicBoolean();
    private List<Basket> basketList;
    private BasketInfoPanel basketInfoPanel;

    private OpenPanel openPanel;
    private OrderEntryPanel orderEntryPanel;
    private MIFIDComponentPanel mifidPanel;
    private BrokerAlgoPanel brokerAlgoPanel;
    private MessagePanel messagePanel;
    private Level1DataPanel level1DataPanel;

    private ButtonPanel buttonPanel;
    private JPanel compPanel;
    private WavePanel wavePanel;
    // Panel id to the component placed in the layout; the ids match the entries of the config show
    // list read by applyPreferences().
    private Map<String, JComponent> panelMap = new HashMap<String, JComponent>();
    // Panel id to that panel's editor-id-to-editor map, filled in init() for the panels that
    // expose editors.
    private Map<String, Map<String, Editor>> id2EditorMap = new HashMap<String, Map<String, Editor>>();
    // Per-panel preference configs copied from the preferences manager by populateConfigMap();
    // entries are added or replaced but never removed.
    private Map<String, CreateWavePreferencesConfig> configMap = new HashMap<String, CreateWavePreferencesConfig>();
    // FIX tag to the editor showing that tag, built from id2EditorMap and panelIdToFIXtagMap once
    // both are filled.
    private Map<Integer, Editor> fixTagToComponentEditorMap = new HashMap<Integer, Editor>();
    // Editor id or label to FIX tag, including the labels of the order entry panel's custom tag
    // components.
    private Map<String, Integer> panelIdToFIXtagMap = new HashMap<String, Integer>();

    // True when the last update() got a non-empty status list; it decides whether the dialog is
    // shown and whether profiles and listeners are set up.
    private boolean hasValidData;

    // Clone of the last applied dialog config; null until applyPreferences(config) first runs.
    private CreateWavePreferencesConfig config;
    private ProfilePanel profilePanel;
    private CreateWaveProfile customProfile;
    private ICreateWavePreferencesProvider preferencesProvider = new DefaultCreateWavePreferencesProvider();

    // view config
    private CreateWaveDialogViewManager viewManager = CreateWaveDialogViewManager.getInstance();
    // Saved view settings (last size and location) that the resize and move handlers update and
    // saveSizeConfig() writes back.
    private CreateWaveDialogViewConfig viewConfig;

    // true while update() is applying preferences
    private boolean initPreferences = false;

    // Tags this dialog made read-only for a FIXatdl event, kept in insertion order; only these are
    // re-enabled on revert, so editors that were already read-only stay that way.
    private Set<Integer> tagsDisabledFromFIXATDLEvent = Collections.synchronizedSet(new LinkedHashSet<Integer>()); 

    private CreateWaveSymbolData ccwSymbolData = new CreateWaveSymbolData();
    
    // Exists only while update() is running; the event-thread task queued in update()'s finally
    // block sets it back to null.
    private CCWConsolidatedPreferences ccwConsolidatedPreferences;
    
    // Custom preferences applied by the last update(); cleared by close().
    private ICreateWavePreferences createWavePreferences;
    
    // Registers this dialog for its own window and component events, loads the view config, then
    // builds the layout and applies the saved dialog config. If the caller is not on the event
    // thread, init() is deferred, so applyConfig() may only store the config without laying out
    // panels.
    public CreateWaveDialog(Frame frame, List<Basket> basketList) {
        super(SwingUtil.getAncestorFrame(frame), "Create Wave", false);
        Log.info("CreateWaveDialog", "Constructor", "Last updated " + LAST_UPDATED);
        this.basketList = basketList;
        addWindowListener(this);
        addComponentListener(this);
        loadCreateWaveDialogViewConfig();
        init();
        applyConfig();
    }

    // Only when there is valid data, registers preference listeners on the basket info, open,
    // order entry, MiFID, message and wave panels, selects the default profile (or none) and
    // registers the dialog itself with the preferences manager.
    @SuppressWarnings("deprecation")
    private void updateProfilesAndListeners(boolean skipDefaultProfile) {
        if (hasValidData) {
            basketInfoPanel.addPreferencesListener();
            openPanel.addPreferencesListener();
            orderEntryPanel.addPreferencesListener();
            mifidPanel.addPreferencesListener();
            messagePanel.addPreferencesListener();
            wavePanel.addPreferencesListener();
            setDefaultProfile(skipDefaultProfile);
            addPreferencesListener();
        }
    }

    // Loads a new selection into the dialog. Property-change listeners are removed first and
    // initPreferences is set so panel changes made while loading are not forwarded to the
    // component manager. The finally block restores both on the event thread, whether or not the
    // update throws.
    @SuppressWarnings("deprecation")
    void update(CCWSelectionData ccwSelectionData,
                ICreateWavePreferences customPreferences) {

        try {
            // isInitPreferences() reports true from here until the queued task in the finally
            // block runs.
            setInitPreferences(true);
            removePropertyChangeListener();
            List<BasketSymbolStatus> validBssList = ccwSelectionData.getListOfBSS();
            // basketList and ccwSymbolData must be current before applyConfig(), which checks
            // index mode from basketList and the single-symbol rule for level 1 data from
            // ccwSymbolData.
            this.basketList = Utilities.getBaskets(validBssList);
            hasValidData = CollectionUtils.isNotEmpty(validBssList);
            ccwSymbolData.update(basketList, validBssList);
            DestinationPreferenceMediator.getInstance().updateLastDestination(basketList, ccwSymbolData);

            // Re-lays out the panels for the new selection, since which panels appear depends on
            // the basket type and the symbols chosen.
            applyConfig();
            if (customPreferences == null) {
                customPreferences = getCustomCreateWavePreferences(ccwSelectionData);
            }

            // When the custom fields map holds "Y" under key SKIP_DEFAULT_PROFILE, the default profile is ignored
            // both for routing preferences and for the profile combo, which is then set to the
            // none item.
            boolean skipDefaultProfile = customPreferences.getCustomFieldsMap() != null &&
                customPreferences.getCustomFieldsMap().containsKey(Constants.SKIP_DEFAULT_PROFILE) &&
                "Y".equals(customPreferences.getCustomFieldsMap().get(Constants.SKIP_DEFAULT_PROFILE));

            // Built before the panels are updated so that getRoutingDataPreferences() returns the
            // merged routing choice while they read it.
            ccwConsolidatedPreferences = new CCWConsolidatedPreferences();
            ccwConsolidatedPreferences.setRoutingDataPreferences(customPreferences, skipDefaultProfile);
            // Custom tag values from the custom fields map are applied to the order entry panel
            // before it receives the selection below.
            orderEntryPanel.applyPreferencesForCustomTags(customPreferences.getCustomFieldsMap(),
                                                          customPreferences.isSetCustomFieldAsUdf());

            // Every panel gets the selection before any panel gets custom preferences, so the
            // custom values overwrite what the selection set.
            basketInfoPanel.update(ccwSelectionData);
            openPanel.update(ccwSelectionData);
            brokerAlgoPanel.update(ccwSelectionData);
            orderEntryPanel.update(ccwSelectionData);
            buttonPanel.updateInputObjects(ccwSelectionData);
            messagePanel.update(ccwSelectionData);
            mifidPanel.update(ccwSelectionData);
            wavePanel.update(ccwSelectionData);
            level1DataPanel.update(ccwSelectionData);
            // Also keeps the preferences so getCreateWavePreferences() can return them after the
            // update.
            if (customPreferences != null) {
                basketInfoPanel.applyCustomPreferences(customPreferences);
                openPanel.applyCustomPreferences(customPreferences);
                orderEntryPanel.applyCustomPreferences(customPreferences);
                messagePanel.applyCustomPreferences(customPreferences);
                mifidPanel.applyCustomPreferences(customPreferences);
                wavePanel.applyCustomPreferences(customPreferences);
                createWavePreferences = customPreferences;
            }
            // Called after the panel updates, so selecting the default profile in the combo acts
            // on panels that already hold the new selection.
            updateProfilesAndListeners(skipDefaultProfile);
            // Filters are applied only from here on; an update that throws before this line leaves
            // the dialog uninitialised.
            initCompleted.compareAndSet(false, true);

            // Runs after initCompleted is set, so on the first update the filters are applied here
            // rather than skipped.
            applyFiltersOnComponents();
            CCWComponentManager.getInstance().notifyInitialData(orderEntryPanel.getOrderDataUpdate());

        } finally {
            // Queued on the event thread rather than run in place, so listeners come back and
            // editors are reset only after events already queued by the update have run.
            SimpleExecutorServices.runInEDT(new Runnable() {
                @Override
                public void run() {
                    setInitPreferences(false);
                    ccwConsolidatedPreferences = null;
                    resetEditorComponents();
                    addPropertyChangeListeners();
                }
            });
        }
    }

    // Does nothing until the first update() has reached the point where it sets initCompleted.
    private void applyFiltersOnComponents() {
        if (initCompleted.get())
            orderEntryPanel.applyFiltersOnComponents();
    }

	// Works out which routing data update() should use. The default profile's routing node comes
	// first, unless skipped; then the destination group or name from custom preferences; then the
	// configured default of the "Routing" preference in the "Order Entry" config.
	private class CCWConsolidatedPreferences {
		/**
		 * Routing preferences in the same layout as the default value of the
		 * "Routing" {@link ComponentPreferences}; index 1 holds the
		 * {@link RoutingData}.
		 */
		private Object[] routingDataPreferences = null;

		@Override
		public String toString() {
			return "CCWConsolidatedPreferences [routingDataPreferences="
					+ Arrays.toString(routingDataPreferences) + "]";
		}

		@SuppressWarnings("deprecation")
		private void setRoutingDataPreferences(ICreateWavePreferences customPreferences, boolean skipDefaultProfile) {
			// Three-slot layout with index 1 holding the RoutingData; slots 0 and 2 are set to
			// false on every path that builds a new array.
			Object[] routingPrefs = new Object[3];
			ProfileManager profileMgr = ProfileManager.getInstance();

			// The profile type comes from the dialog's CreateWaveProfile, so init() must have run
			// before update() calls this.
			String defaultProfileName = profileMgr.getDefaultProfileName(customProfile.getRestorableType());
			
			if (skipDefaultProfile)
			{	//then treat as no default profile
				defaultProfileName = null;
			}
			
			// A profile counts only when its saved state is a DataNode with a routing node whose
			// value is not null; otherwise control falls through to the custom and configured
			// defaults.
			if (defaultProfileName != null) {
				ProfileBean profileBean = profileMgr.getProfile("CreateWave", defaultProfileName);
				if (profileBean != null && profileBean.getState() != null
						&& profileBean.getState() instanceof DataNode) {
					DataNodeSorter orderedNodes = new DataNodeSorter(
							(DataNode) profileBean.getState());
					DataNode routingNode = orderedNodes.getRoutingNode();
					if (routingNode != null) {
						// The routing node's value is cast to RoutingData, so a profile whose
						// routing node holds another type throws here.
						RoutingData rd = (RoutingData) routingNode.getValue();
						if (rd != null) {
							routingPrefs[0] = false;
							routingPrefs[1] = rd;
							routingPrefs[2] = false;
							routingDataPreferences = routingPrefs;
							return;
						}
					}
				}
			}

			// Configured routing default; used whole when no custom preferences are given or when
			// both group and destination are null.
			CreateWavePreferencesConfig orderEntryConfig = CreateWavePreferencesManager
					.getInstance().getConfigMap().get("Order Entry");
			ComponentPreferences prefs = (ComponentPreferences) orderEntryConfig
					.getPreferencesMap().get("Routing");
			if (customPreferences != null) {

				String destinationGroupName = customPreferences
						.getDestinationGroupName();
				String destinationName = customPreferences.getDestinationName();

				// Example: group "G1" with a null destination name copies the configured default
				// RoutingData and sets its route control item to "G1". If no "Routing" preference
				// exists, the missing half stays unset on an empty RoutingData.
				RoutingData rd = new RoutingData();
				// When only one of group and destination is given, the missing half comes from the
				// configured default RoutingData, and the given half overwrites its counterpart on
				// a copy of it.
				if ((destinationGroupName == null || destinationName == null) && prefs != null) {
					Object[] bean = (Object[])prefs.getDefaultValue();

					if (destinationGroupName == null && destinationName == null) {
						routingDataPreferences = bean;
						return;
					}

					// The given field is set on a copy, so the configured default array is left as it is.
					RoutingData defaultRd = (RoutingData) bean[1];
					rd = new RoutingData(defaultRd.getOrdRouteControlItem(), defaultRd.getOrdRouteItem());
				}

				// When both names are given, the configured default is not read and the new
				// RoutingData holds just these two values.
				if (destinationGroupName != null) {
					rd.setOrdRouteControlItem(destinationGroupName);
				}

				if (destinationName != null) {
					rd.setOrdRouteItem(destinationName);
				}

				// Same layout as the configured default array, so callers read index 1 whichever
				// path produced the array.
				routingPrefs[0] = false;
				routingPrefs[1] = rd;
				routingPrefs[2] = false;

				routingDataPreferences = routingPrefs;
			} else {
				// With no custom preferences, the configured default array is used as is.
				Object[] bean = (Object[])prefs.getDefaultValue();
				routingDataPreferences = bean;
			}
		}

		public Object[] getRoutingDataPreferences() {
			return routingDataPreferences;
		}
	}

	/**
	 * Returns the routing preferences collected during {@code update}, in the
	 * same layout as the default value of the "Routing"
	 * {@link ComponentPreferences}; index 1 holds the {@link RoutingData}.
	 * Returns null outside of an update.
	 */
	public Object[] getRoutingDataPreferences() {
		// ccwConsolidatedPreferences is non-null only between its creation in update() and the
		// queued reset on the event thread.
		if (ccwConsolidatedPreferences != null) {
			return ccwConsolidatedPreferences.getRoutingDataPreferences();
		}

		return null;
	}
	
	public ICreateWavePreferences getCreateWavePreferences() {
		return createWavePreferences;
	}

	// Decided by the first basket alone; null or empty lists give false.
	boolean haveIndexBaskets() {
        return !CollectionUtils.isEmpty(basketList) && basketList.get(0).isIndex();
    }

    public CreateWaveSymbolData getSymbolData() {
        return ccwSymbolData;
    }

    // Fallback source used by update() when the caller passes no custom preferences.
    private ICreateWavePreferences getCustomCreateWavePreferences(CCWSelectionData ccwSelectionData) {
        return preferencesProvider.getCreateWavePreferences(ccwSelectionData);
    }

    private void addPreferencesListener() {
        CreateWavePreferencesManager.getInstance().addPreferenceListener("Create Wave Dialog", this);
    }

    // When skipped, the combo is set to the none item even if a default profile exists; the dialog
    // is resized afterwards because selecting a profile can change panel contents.
    @SuppressWarnings("deprecation")
    private void setDefaultProfile(boolean skipDefaultProfile) {
        String defaultProfileName = null;

        if (!skipDefaultProfile)
        {	// look up the default profile unless it is suppressed
	        ProfileManager profileMgr = ProfileManager.getInstance();
	        defaultProfileName = profileMgr.getDefaultProfileName(customProfile.getRestorableType());
        }
        
        if (defaultProfileName != null) {
            profilePanel.getProfileComboBox().setSelectedItem(defaultProfileName);
        } else {
            profilePanel.getProfileComboBox().setSelectedItem(ProfilePanel.COMBO_ITEM_NONE);
        }
        reSizeDialog();
    }

    // Enables the default ButtonMonitor instance before showing, then resizes once the dialog is
    // visible.
    @Override
    public void show() {
        ButtonMonitor.getDefaultInstance().setEnabled(true);
        showDialog();
        reSizeDialog();
    }

    // With no valid data from the last update() the dialog is hidden instead, so show() never
    // displays an empty dialog.
    public void showDialog() {
        if (hasValidData) {
            super.show();
            orderEntryPanel.requestFocus();
        } else {
            super.hide();
        }
    }

    // Releases every panel, unregisters from the preferences manager and drops the selection
    // state; windowClosed() calls this after saving the size config.
    public void close() {
        orderEntryPanel.close();
        openPanel.close();
        basketInfoPanel.close();
        brokerAlgoPanel.close();
        messagePanel.close();
        mifidPanel.close();
        wavePanel.close();
        level1DataPanel.close();
        buttonPanel.close();

        // Uses the same key that addPreferencesListener() registers under.
        CreateWavePreferencesManager.getInstance().removePreferenceListener("Create Wave Dialog", this);
        createWavePreferences = null;
        CCWComponentManager.getInstance().close();
        // The symbol data object is reset rather than replaced, so a later update() reuses it.
        basketList = null;
        ccwSymbolData.reset();
    }

    // Builds all panels once, on the event thread; when called from another thread it re-posts
    // itself and returns at once.
    @SuppressWarnings("deprecation")
	private void init() {
        // The constructor may run off the event thread; then the fields below are still null when
        // the constructor's applyConfig() runs, and applyPreferences() returns early.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            });
            return;
        }

        setName("Create Wave");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Each panel is stored in panelMap under the id used in the config show list; only panels
        // that expose editors are added to id2EditorMap.
        basketInfoPanel = new BasketInfoPanel(basketList, this);
        panelMap.put("Basket Information", basketInfoPanel);
        id2EditorMap.put("Basket Information", basketInfoPanel.getId2EditorMap());

        openPanel = new OpenPanel(basketList, this);
        panelMap.put("Open", openPanel);

        wavePanel = new WavePanel(this);
        wavePanel.setBorder(BorderFactory.createTitledBorder("Wave"));
        panelMap.put("Wave", wavePanel);

        // panelMap holds the wrapper, not the broker algo panel itself; the inner panel starts
        // hidden and showBrokerAlgoPanel() toggles it.
        JPanel brokerPanel = new JPanel(new BorderLayout());
        brokerAlgoPanel = new BrokerAlgoPanel(basketList);
        brokerAlgoPanel.setBorder(BorderFactory.createTitledBorder("Broker Algorithm"));
        brokerPanel.add(brokerAlgoPanel, BorderLayout.CENTER);
        // reSizeDialog() checks this visibility to choose between saved-width sizing and fitting
        // the height to the screen.
        brokerAlgoPanel.setVisible(false);
        brokerAlgoPanel.setMinimumSize(new Dimension(100, 100));
        panelMap.put("Broker Algorithm", brokerPanel);

        orderEntryPanel = new OrderEntryPanel(basketList, this);
        orderEntryPanel.setBackground(BLUE_BACKGROUND);
        orderEntryPanel.setBorder(BorderFactory.createTitledBorder("Order Entry"));
        panelMap.put("Order Entry", orderEntryPanel);
        id2EditorMap.put("Order Entry", orderEntryPanel.getId2EditorMap());

        mifidPanel = new MIFIDComponentPanel(basketList, this);
        panelMap.put("MiFiD II", mifidPanel);
        id2EditorMap.put("MiFiD II", mifidPanel.getId2EditorMap());

        messagePanel = new MessagePanel(this);
        panelMap.put("Message", messagePanel);
        id2EditorMap.put("Message", messagePanel.getId2EditorMap());

        level1DataPanel = new Level1DataPanel(this);
        panelMap.put("Level 1 Data", level1DataPanel);
        id2EditorMap.put("Level 1 Data", level1DataPanel.getId2EditorMap());


        // Layout: the panel stack fills the centre and a bottom row holds the profile panel on the
        // left and the buttons on the right.
        JPanel parentPanel = new JPanel(new BorderLayout());
        compPanel = new JPanel();
        compPanel.setLayout(new BoxLayout(compPanel, BoxLayout.Y_AXIS));
        // Registers the panels the button bar works with; the open and level 1 data panels are not
        // registered.
        buttonPanel = new ButtonPanel(this, basketList);
        buttonPanel.addExecutor(basketInfoPanel);
        buttonPanel.addExecutor(orderEntryPanel);
        buttonPanel.addExecutor(messagePanel);
        buttonPanel.addExecutor(mifidPanel);
        buttonPanel.addExecutor(brokerAlgoPanel);
        buttonPanel.addExecutor(wavePanel);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The custom profile shares ccwSymbolData with the dialog, so profiles see each update's
        // symbols.
        customProfile = new CreateWaveProfile(this, ccwSymbolData);
        profilePanel = ProfileManager.getInstance().createProfilePanel(customProfile);
        panel.add(profilePanel);

        JPanel lastPanel = new JPanel(new BorderLayout());
        lastPanel.add(buttonPanel, BorderLayout.EAST);
        lastPanel.add(panel, BorderLayout.WEST);

        parentPanel.add(compPanel, BorderLayout.CENTER);
        parentPanel.add(lastPanel, BorderLayout.SOUTH);

        com.aldavio.ccw.gui.util.Utilities.addPopupMenu("root.Create Wave Dialog", this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(parentPanel, BorderLayout.CENTER);
        // pack() sets a first size; setLocation() then runs with config still null, so it centres
        // on the main frame, and setSize() applies the saved width.
        pack();
        setLocation();
        setSize();


        // Escape hides and disposes the dialog; with DISPOSE_ON_CLOSE this leads to
        // windowClosed(), which saves the view config and calls close().
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeOrderDialog();
            }
        };

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Enter commits pending order entry edits before pressing execute, so values still being
        // typed are included.
        ActionListener actionlistener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (this != null) {
                    orderEntryPanel.commitValues();
                    buttonPanel.clickExecuteButton();
                }
            }
        };

        KeyStroke keyStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        rootPane.registerKeyboardAction(actionlistener, keyStroke1, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The tag map must be filled, custom tags included, before the editor map is built from
        // it.
        populatePanelIdToFIXtagMappings();
        initializeFIXtagToEditorMap();
        addPropertyChangeListeners();
    }

    // Paired with removePropertyChangeListener(); update() removes these on entry and its queued
    // task adds them back.
    private void addPropertyChangeListeners() {
        orderEntryPanel.getPropertyChangeSupport().addPropertyChangeListener(this);
        basketInfoPanel.getPropertyChangeSupport().addPropertyChangeListener(this);
        messagePanel.getPropertyChangeSupport().addPropertyChangeListener(this);
        mifidPanel.getPropertyChangeSupport().addPropertyChangeListener(this);
    }

    // Removes this dialog from the same four panels' property-change support that
    // addPropertyChangeListeners() uses.
    private void removePropertyChangeListener() {
        orderEntryPanel.getPropertyChangeSupport().removePropertyChangeListener(this);
        basketInfoPanel.getPropertyChangeSupport().removePropertyChangeListener(this);
        messagePanel.getPropertyChangeSupport().removePropertyChangeListener(this);
        mifidPanel.getPropertyChangeSupport().removePropertyChangeListener(this);
    }

    // Editor ids with no FIX tag are skipped; if two editors map to the same tag, whichever the
    // HashMap iteration reaches last wins.
    private void initializeFIXtagToEditorMap() {
        for (Map.Entry<String, Map<String, Editor>> outerEntry : id2EditorMap.entrySet()) {
            for (Map.Entry<String, Editor> innerEntry : outerEntry.getValue().entrySet()) {
                Integer fixTag = getFIXtag(innerEntry.getKey());
                // Built once in init(), so panels or editors added later are not in this map.
                if (fixTag != null) {
                    fixTagToComponentEditorMap.put(fixTag, innerEntry.getValue());
                }
            }
        }
    }

    // Fixed editor ids first, then one entry per order entry custom tag component keyed by its
    // label; a label equal to a fixed id replaces that id's tag.
    @SuppressWarnings("deprecation")
	private void populatePanelIdToFIXtagMappings() {
        panelIdToFIXtagMap.put("Basket", OrderDataTag.BASKET_IDS);
        panelIdToFIXtagMap.put("Customer", OrderDataTag.CUSTOMERS);
        panelIdToFIXtagMap.put("Account", OrderDataTag.ACCOUNTS);
        panelIdToFIXtagMap.put("Strategy", OrderDataTag.STRATEGIES_BASKET);
        panelIdToFIXtagMap.put("Side", OrderDataTag.SIDE);
        panelIdToFIXtagMap.put("TIF", OrderDataTag.TIF);
        panelIdToFIXtagMap.put("R80A", OrderDataTag.RULE_80A);
        panelIdToFIXtagMap.put("ExDest", OrderDataTag.EX_DEST);
        panelIdToFIXtagMap.put("Handling", OrderDataTag.HAND_INST);
        panelIdToFIXtagMap.put("ExInst", OrderDataTag.EXEC_INST);
        panelIdToFIXtagMap.put("Qty", OrderDataTag.ORDER_QTY);
        panelIdToFIXtagMap.put("Index Quantity Options", OrderDataTag.INDEX_QTY_OPTIONS);
        panelIdToFIXtagMap.put("Index Wave Options", OrderDataTag.INDEX_WAVE_OPTIONS);
        panelIdToFIXtagMap.put("Exec Options", OrderDataTag.EXEC_OPTIONS);
        panelIdToFIXtagMap.put("% of", OrderDataTag.QTY_PCT_OF);
        panelIdToFIXtagMap.put("Round", OrderDataTag.QTY_ROUNDING);
        panelIdToFIXtagMap.put("Ord Type", OrderDataTag.ORDER_TYPE);
        panelIdToFIXtagMap.put("Price for Buys", OrderDataTag.PRICE_FOR_BUYS_DETAIL);
        panelIdToFIXtagMap.put("Price for Sells", OrderDataTag.PRICE_FOR_SELLS_DETAIL);
        panelIdToFIXtagMap.put("Stop Px for Buys", OrderDataTag.STOP_PRICE_FOR_BUYS_DETAIL);
        panelIdToFIXtagMap.put("Stop Px for Sells", OrderDataTag.STOP_PRICE_FOR_SELLS_DETAIL);
        panelIdToFIXtagMap.put("Peg To Buy", OrderDataTag.PEGTO_PRICE_FOR_BUYS_DETAIL);
        panelIdToFIXtagMap.put("Peg To Sell", OrderDataTag.PEGTO_PRICE_FOR_SELLS_DETAIL);
        panelIdToFIXtagMap.put("Disp Qty", OrderDataTag.DISPLAY_QUANTITY);
        panelIdToFIXtagMap.put("Min Qty", OrderDataTag.MIN_QTY);
        panelIdToFIXtagMap.put("Discr Dist", OrderDataTag.DISCRETION_OFFSET_VALUE);
        panelIdToFIXtagMap.put("Message", OrderDataTag.TEXT);

        // Requires the order entry panel to exist, so this runs only at the end of init().
        List<CustomTagComponent> customComponents = orderEntryPanel.getCustomTagComponents();
        for (CustomTagComponent  customTagComponent : customComponents) {
            panelIdToFIXtagMap.put(customTagComponent.getLabel(), customTagComponent.getTag());
        }
    }

    // Returns null for ids with no known FIX tag.
    public Integer getFIXtag(String key) {
        return panelIdToFIXtagMap.get(key);
    }

    // Hides the dialog, then disposes it; the window listener does the saving and cleanup.
    private void closeOrderDialog() {
        if (this != null) {
            setVisible(false);
            dispose();
        }
    }

    private void loadCreateWaveDialogViewConfig() {
        viewConfig = viewManager.getViewConfig();
    }

    // Width comes from the saved dimension (600 if none); if reading it throws, 500 is used. The
    // finally clamps both sizes: a saved width of 350 becomes 400, and the height, which starts at
    // 0, becomes 300.
    private void setSize() {
        int iheight = 0;
        int iwidth = 0;
        try {
            iwidth = getLastSavedWidth();
        } catch (Exception e) {
            iwidth = 500;
            Log.info(CLASS_NAME, "setSize", "Defaulting width to " + iwidth + " due to " + e.getMessage());
        } finally {
            iheight = (iheight < DEFAULT_HEIGHT) ? DEFAULT_HEIGHT : iheight;
            iwidth = (iwidth < DEFAULT_WIDTH) ? DEFAULT_WIDTH : iwidth;
            setSize(iwidth, iheight);
        }
    }


    // Restores the saved location only when the config exists and asks to save location, and a
    // saved point exists on an attached display. Every other case, and any error, centres on the
    // main frame.
    private void setLocation() {
        try {
            if (config != null && ((CreateWaveDialogGeneralPreferenceConfig) config.getGeneralPreferencesConfig()).isSaveDialogLocation()
                    && viewConfig != null && viewConfig.getLastLocationPoint() != null) {


                Point point = viewConfig.getLastLocationPoint();
                // Guards against a point saved on a monitor that is no longer attached.
                if (isWithinBounds(point)) {
                    setLocation(point);
                } else {
                    setLocationRelativeTo(MainPTSFrame.getInstance());
                }

            } else {
                setLocationRelativeTo(MainPTSFrame.getInstance());
            }
        } catch (Throwable t) {
            Log.error(CLASS_NAME, "saveSizeConfig", "Unable to restore last location.", t);
            setLocationRelativeTo(MainPTSFrame.getInstance());
        }
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    // Order matters: the view config is saved while the panels still exist, then close() tears
    // them down.
    @Override
    public void windowClosed(WindowEvent e) {
        saveSizeConfig();
        close();
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    // Falls back to a default config when none is stored and saves it, so later lookups find one.
    private void applyConfig() {
        CreateWavePreferencesConfig config = CreateWavePreferencesManager.getInstance().getConfigMap().get("Create Wave Dialog");
        if (config == null) {
            Log.info(CLASS_NAME, "applyConfig", "Config object not found for Create Wave Dialog. Using default config object");
            config = DefaultConfig.createDefaultConfig("Create Wave Dialog");
            CreateWavePreferencesManager.getInstance().save("Create Wave Dialog", config);
        }
        applyPreferences(config);
    }

    // Trims the view config to what the general preferences allow: size is cleared when size
    // saving is off, location when location saving is off, and location alone when there are no
    // general preferences. The result is then saved, and any error is logged.
    private void saveSizeConfig() {
        try {
            CreateWaveDialogGeneralPreferenceConfig generalPrefs = (CreateWaveDialogGeneralPreferenceConfig) config.getGeneralPreferencesConfig();

            if (viewConfig != null) {
                if (generalPrefs == null) {
                    viewConfig.setLastLocationPoint(null);
                } else {
                    if (!generalPrefs.isSaveDialogSize()) {
                        viewConfig.setLastDimension(null);
                    }
                    if (!generalPrefs.isSaveDialogLocation()) {
                        viewConfig.setLastLocationPoint(null);
                    }
                }
            }
            viewManager.saveViewConfig(viewConfig);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "saveSizeConfig", e);
        }
    }

    // Hiding also closes the broker panel and undoes FIXatdl edits, so locked editors and order
    // types return to normal.
    void showBrokerAlgoPanel(boolean show) {
        if (!show) {
            brokerAlgoPanel.close();
            undoFIXATDLEventDataAction();
        }
        brokerAlgoPanel.setVisible(show);
        reSizeDialog();
    }

    public void applyPreferences() {

        if (config != null) {
            applyPreferences(config);
        }
    }

    // Index mode means the first basket's type parses to 2; an empty or null list counts as type
    // 1. A type that is not a number throws NumberFormatException.
    private boolean isIndexMode(List<Basket> baskets) {
        int basketType = CollectionUtils.isNotEmpty(baskets) ? Integer.parseInt(baskets.get(0).getBasketType())
            : 1;
        return (2 == basketType);

    }

    // Rebuilds the panel stack in a GridBagLayout from the config's show list, top to bottom.
    // Errors while building are logged, leaving whatever was added up to that point.
    @Override
    @SuppressWarnings("deprecation")
    public void applyPreferences(CreateWavePreferencesConfig config) {
        // The clone is stored before the null check below, so the config is kept even when the
        // layout does not exist yet.
        this.config = (CreateWavePreferencesConfig) config.clone();
        // compPanel is null until init() has run on the event thread.
        if (compPanel == null) {
            return;
        }

        try {
            compPanel.removeAll();
            compPanel.setLayout(new GridBagLayout());

            // Refreshed on each layout so that the emptiness check below reads current per-panel
            // show lists.
            populateConfigMap();

            GridBagConstraints c = new GridBagConstraints();
            // Panels stretch horizontally; vertical growth is given to at most one row.
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 0.0;
            c.weightx = 1.0;

            int row = 0;
            boolean isBrokerAlgoPresent = false;
            boolean isMifidPanelAdded = false;

            for (String id : config.getShowIdList()) {
                JComponent panel = (JComponent) panelMap.get(id);

                boolean isOpenPanel = Util.equals("Open", id);
                // In index mode the open panel appears only when the routing options config allows
                // it for index baskets.
                if (isOpenPanel && isIndexMode(this.basketList)) {
                    if (!RoutingOptionsConfigManager.getInstance().isDisplayOpenPanelForIndexBasket())
                        continue;
                }
                boolean isMifidPanel = Util.equals("MiFiD II", id);

                boolean isBrokerAlgo = Util.equals("Broker Algorithm", id);
                boolean isLevel1Data = Util.equals("Level 1 Data", id);

                // check on following condition is done to ignore empty panels, which has no fields, selected by user.
                boolean isPanelEmptyWithNoFields = (!(isBrokerAlgo || isLevel1Data || isMifidPanel)) && (isBrokerAlgo || ((CreateWavePreferencesConfig) (configMap.get(id))).getShowIdList().size() <= 0);
                // Panels other than broker algo, level 1 data and MiFID are skipped when their own
                // show list is empty, as are ids with no component.
                if ((isPanelEmptyWithNoFields) || panel == null) {
                    continue;
                }

                // Level 1 data is shown only when every order has the same symbol, unless the
                // SHOW_LEVEL1_DATA_FOR_MULTIPLE_SYMBOLS property allows several symbols; its
                // minimum size uses the saved width and a height of 70.
                if (isLevel1Data) {
                    boolean multipleSymbolsCanBeShown = PropertyFile.getInstance().getBoolean("SHOW_LEVEL1_DATA_FOR_MULTIPLE_SYMBOLS", false);
                    if (!ccwSymbolData.isSameSymbolInAllOrdersSelected() && !multipleSymbolsCanBeShown) {
                        continue;
                    }
                    panel.setMinimumSize(new Dimension(getLastSavedWidth(), 70));
                }
                c.gridx = 0;
                c.gridy = row++;
                // The broker algo row gets weighty 1 so it takes extra height; weighty is reset
                // after each add, so only that row grows.
                if (isBrokerAlgo) {
                    isBrokerAlgoPresent = true;
                    c.weighty = 1.0;
                }

                if (isMifidPanel) {
                    isMifidPanelAdded = true;
                }

                compPanel.add(panel, c);
                c.weighty = 0.0;
            }
            // Without a broker algo row, an empty filler row takes the extra height so the panels
            // stay packed at the top.
            if (!isBrokerAlgoPresent) {
                c.gridy = row++;
                c.weighty = 1.0;
                JPanel p = new JPanel();
                compPanel.add(p, c);
            }
            
            // Tells the MiFID panel whether it is part of the layout.
            mifidPanel.isMifidPanelAddedInGUI(isMifidPanelAdded);
            
            compPanel.revalidate();
            compPanel.repaint();
            reSizeDialog();
        } catch (Exception e) {
            Log.info(getClass().getName(), "applyPreferences", e);
        }
    }

	@Override
    public void applyCustomPreferences(ICreateWavePreferences preferences) {
    }

    // Falls back to 600 when no view config or saved dimension exists.
    private int getLastSavedWidth() {
        return viewConfig != null && viewConfig.getLastDimension() != null ? viewConfig.getLastDimension().width : 600;
    }

    // Re-runs the location logic, then sizes the dialog. Without the broker panel it uses the
    // saved width and preferred height, plus 8 pixels when level 1 data is visible. With it, the
    // height is fitted to the usable screen area.
    @SuppressWarnings("deprecation")
    private void reSizeDialog() {
        setLocation();
        int preferedHeight = getPreferredSize().height;
        int savedWidth = getLastSavedWidth();
        // Height adjustments below apply only when the broker panel is visible.
        if (!brokerAlgoPanel.isVisible()) {
            if (!level1DataPanel.isVisible()) {
                setSize(new Dimension(savedWidth, preferedHeight));
            } else {
                setSize(new Dimension(savedWidth, preferedHeight + 8));
            }
        } else {
            try {
                // Example: top at y=600, preferred height 700 and screen bottom 1040 give 1300 >
                // 1040. The height then becomes 440, but only if 440 exceeds the panels' summed
                // minimum height.
                Rectangle rect = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
                int y = getLocation().y;
                int maxY = y + preferedHeight;

                if (maxY > rect.getMaxY()) {
                    int height = (int) rect.getMaxY() - y;
                    int minDialogSize = getMinimumDialogHeight();
                    if (height > minDialogSize) {
                        preferedHeight = height;
                    }
                }
                // The height never exceeds the usable screen height, even when the dialog starts
                // near the top.
                if (preferedHeight > rect.height) {
                    preferedHeight = rect.height;
                }
            } catch (Exception e) {
                // Any error falls back to 400 by 300.
                Log.error(CLASS_NAME, "reSizeDialog", "Exception occur while getting screensize. defaulting width:" + DEFAULT_WIDTH + " and height:" + DEFAULT_HEIGHT, e);
                preferedHeight = DEFAULT_HEIGHT;
                savedWidth = DEFAULT_WIDTH;
            }
            setSize(savedWidth, preferedHeight);
        }
    }

    // Sums the minimum heights of every panel in the show list, including ones skipped in layout,
    // plus the button bar; each id must have an entry in panelMap.
    private int getMinimumDialogHeight() {
        List<String> shownPanels = config.getShowIdList();
        int minSize = 0;
        for (String panelName : shownPanels) {
            Dimension min = ((JComponent) panelMap.get(panelName)).getMinimumSize();
            if (min != null) {
                minSize += min.height;
            }
        }
        minSize+=buttonPanel.getMinimumSize().height;
        return minSize;
    }

    public BrokerAlgoPanel getBrokerAlgoPanel() {
        return brokerAlgoPanel;
    }

    public BasketInfoPanel getBasketInfoPanel() {
        return basketInfoPanel;
    }

    public MessagePanel getMessagePanel() {
        return messagePanel;
    }

    public OrderEntryPanel getOrderEntryPanel() {
        return orderEntryPanel;
    }

    public OpenPanel getOpenPanel() {
        return openPanel;
    }

    public WavePanel getWavePanel() {
        return wavePanel;
    }

    ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    public MIFIDComponentPanel getMifidPanel() {
        return mifidPanel;
    }

    // Copies the per-panel configs for basket info, order entry, message, open and wave from the
    // preferences manager; missing ones leave any earlier entry in place.
    public void populateConfigMap() {
        CreateWavePreferencesConfig basketConfig = CreateWavePreferencesManager.getInstance().getConfigMap().get("Basket Information");
        CreateWavePreferencesConfig orderEntryConfig = CreateWavePreferencesManager.getInstance().getConfigMap().get("Order Entry");
        CreateWavePreferencesConfig messageConfig = CreateWavePreferencesManager.getInstance().getConfigMap().get("Message");
        CreateWavePreferencesConfig openConfig = CreateWavePreferencesManager.getInstance().getConfigMap().get("Open");
        CreateWavePreferencesConfig waveConfig = CreateWavePreferencesManager.getInstance().getConfigMap().get("Wave");

        if (basketConfig != null) {
            configMap.put("Basket Information", basketConfig);
        }
        if (orderEntryConfig != null) {
            configMap.put("Order Entry", orderEntryConfig);
        }
        if (messageConfig != null) {
            configMap.put("Message", messageConfig);
        }
        if (openConfig != null) {
            configMap.put("Open", openConfig);
        }

        if (waveConfig != null) {
            configMap.put("Wave", waveConfig);
        }
    }

    public Map<String, Map<String, Editor>> getId2EditorMap() {
        return id2EditorMap;
    }


    public CreateWavePreferencesConfig getConfig() {
        return config;
    }

    public Map<String, CreateWavePreferencesConfig> getConfigMap() {
        return configMap;
    }

    // Returns an empty map when the panel or its preferences are unknown, so callers need no null
    // check.
    public Map<String, ComponentPreferences> getComponentPrefsMap(String panelName) {
        if (configMap != null) {
            CreateWavePreferencesConfig panelConfig = configMap.get(panelName);
            if (panelConfig != null) {
                return panelConfig.getPreferencesMap() == null ? Collections.<String, ComponentPreferences>emptyMap() : panelConfig.getPreferencesMap();
            }
        }
        return Collections.emptyMap();
    }

    public ProfilePanel getProfilePanel() {
        return profilePanel;
    }

    public CreateWaveProfile getCustomProfile() {
        return customProfile;
    }

    // True only while update() is applying data, up to when its queued finally task runs.
    @SuppressWarnings("unused")
    public boolean isInitPreferences() {
        return initPreferences;
    }

    private void setInitPreferences(boolean value){
        initPreferences = value;
    }

    // Accepts a point only if the display found for it exists and its bounds contain the point.
    private boolean isWithinBounds(Point point) {
        GraphicsConfiguration gc = MultiMonitorUtilities.getDisplay(point);
        return gc != null && gc.getBounds() != null && gc.getBounds().contains(point);
    }

    // Each resize updates the saved dimension, which later feeds getLastSavedWidth().
    @Override
    public void componentResized(ComponentEvent e) {
        if (viewConfig != null)
            viewConfig.setLastDimension(this.getSize());
    }

    // Records the location only when location saving is enabled; the config is read without a null
    // check.
    @Override
    public void componentMoved(ComponentEvent e) {
        if (((CreateWaveDialogGeneralPreferenceConfig) config.getGeneralPreferencesConfig()).isSaveDialogLocation()){
            if (viewConfig != null)
                viewConfig.setLastLocationPoint(this.getLocation());
        }
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    // Run after each update() to clear any FIXatdl restrictions left from earlier data.
    public void resetEditorComponents() {
        undoFIXATDLEventDataAction();
    }

    // Re-posts itself to the event thread when needed, then re-enables locked editors and restores
    // the order types.
    public void undoFIXATDLEventDataAction() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    undoFIXATDLEventDataAction();
                }
            });
            return;
        }

        revertDisabledEditorsFromFIXATDLEvent();
        orderEntryPanel.resetOrderTypes();
    }

    // Re-enables only editors still read-only, then forgets every recorded tag, so a second call
    // does nothing.
    private void revertDisabledEditorsFromFIXATDLEvent() {
        for (Integer tag : tagsDisabledFromFIXATDLEvent) {
            Editor editor = fixTagToComponentEditorMap.get(tag);
            if (editor != null && !editor.isEditable()) {
                editor.setEditable(true);
            }
        }
        // Cleared even for tags whose editor was missing or already editable.
        tagsDisabledFromFIXATDLEvent.clear();
    }

    // Replaces the previous FIXatdl restriction with a new one. Editors for the given tags are
    // made read-only, the order type choice is limited to the given map, and the dialog is
    // resized.
    public void processFIXATDLEventDataAction(Collection<Integer> fixTags, Map<String, String> supportedOrderTypesMap) {
        // first revert any tags that were previously disabled
        revertDisabledEditorsFromFIXATDLEvent();

        // now disable the one from the new list
        for (Integer tag : fixTags) {
            Editor editor = fixTagToComponentEditorMap.get(tag);
            // Only editors that were editable are locked and recorded, so reverting never unlocks
            // a field that was read-only for another reason.
            if (editor != null && editor.isEditable()) {
                editor.setEditable(false);
                tagsDisabledFromFIXATDLEvent.add(tag);
            }
        }

        orderEntryPanel.updateOrderType(supportedOrderTypesMap);

        reSizeDialog();
    }

    // Property changes from the panels may arrive on any thread; they are posted to the event
    // thread, logged at debug level and passed with this dialog to the component manager.
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            @SuppressWarnings("deprecation")
            public void run() {
                if (Log.isLogDebug()) {
                    Log.debug(CLASS_NAME, "propertyChange", new StringBuilder("propertyName:").append(evt.getPropertyName())
                    .append(", oldvalue:").append(evt.getOldValue()).append(" ,new value:").append(evt.getNewValue()).toString());
                }
                CCWComponentManager.getInstance().handlePropertyChange(evt, CreateWaveDialog.this);
            }
        });
    }



    // True after the first update() has finished applying data and profiles.
    public boolean isInitialized() {
        return initCompleted.get();
    }

}
