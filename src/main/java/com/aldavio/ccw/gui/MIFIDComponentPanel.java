/*
 * Swing panel inside the create-wave dialog that hosts MiFID II input components from a MiFID GUI
 * manager and rebuilds them whenever the basket and symbol selection or the "Order Entry"
 * preferences change. Both update and applyPreferences lead into refactorGUI, which detaches the
 * old components, gets a fresh panel and status bar sized to the order-entry column count, and
 * adds one of them back only when some selected symbol supports MiFID. Visibility needs both the
 * flag set by addGUI and the flag set from outside through isMifidPanelAddedInGUI, and execute
 * validates only while visible. Other methods move the manager's data bean in and out of DataNode
 * objects and stamp it onto waves.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Wave;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.DataNode;
import com.jidesoft.status.StatusBar;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.editor.MIFIDComponentPanelEditor;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.Array;
import com.aldavio.mifid.data.MiFiDDataBean;
import com.aldavio.mifid.data.MiFiDDataEvent;
import com.aldavio.mifid.ui.IMiFiDGUIManager;
import com.aldavio.mifid.ui.MiFiDGUIManagerFactory;
import com.aldavio.mifid.ui.StatusBarPanel;
import com.aldavio.mifid.ui.data.LABEL_LOC;
import com.aldavio.mifid.ui.data.LAYOUT_TYPE;
import com.aldavio.mifid.ui.data.MiFiDGUIPreferences;
import com.aldavio.mifid.utils.MifidUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Receives preference callbacks only after addPreferencesListener registers it for "Order Entry".
 */
public class MIFIDComponentPanel extends CreateWaveWorkerPanel implements IPreferencesListener {

	/**
	 * The only editor, kept in id2EditorMap under PANEL_NAME; every rebuild gives it the new
	 * manager and status bar.
	 */
	private MIFIDComponentPanelEditor mifidEditor;

	private static final long serialVersionUID = -5486331048730300876L;

	public static final String PANEL_NAME = "MiFiD II";

	private static final String CLASS_NAME = MIFIDComponentPanel.class.getName();

	/**
	 * Replaced on each update and set to null by close.
	 */
	private List<Basket> basketList;

	/** Configuration object for CreateWaveDialog */
	private CreateWavePreferencesConfig config;

	/** Id to Editor mapping */
	private Map<String, Editor> id2EditorMap = new HashMap<>();

	/** Create wave dialog */
	private CreateWaveDialog waveDialog;

	/** CCW selection Data */
	private CreateWaveSymbolData ccwData = new CreateWaveSymbolData();

	/** PropertyChangeSupport instance */
	private final PropertyChangeSupport PCS = new PropertyChangeSupport(this);

	/** RoutingOptionsConfigManager singleton */
	private final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

	/**
	 * Fetched again from the factory in every createGUI, so later reads of data go to the newest
	 * manager.
	 */
	private IMiFiDGUIManager mifidMgr;

	/**
	 * True only from a successful addGUI until the next removeGUI.
	 */
	private boolean isMifidEligibleSymbol;

	/**
	 * Set only from outside, through isMifidPanelAddedInGUI.
	 */
	private boolean isMifidPanelAdded;

	/**
	 * Held so removeGUI can detach the components of the previous build.
	 */
	private JComponent mifidComponentPanel;

	private StatusBar statusBar;

	public MIFIDComponentPanel(List<Basket> basketList,
			CreateWaveDialog waveDialog) {
		this.basketList = basketList;
		this.waveDialog = waveDialog;
		// init must run first because installPropertyChangeSupport looks up the editor that init
		// puts in the map.
		init();
		installPropertyChangeSupport();
	}

	private void init() {
		// Components stack vertically; addGUI adds at most one of them.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		mifidMgr = MiFiDGUIManagerFactory.getMiFiDGUIManager();
		mifidEditor = new MIFIDComponentPanelEditor();
		mifidEditor.setMifidMgr(mifidMgr);
		id2EditorMap.put(PANEL_NAME, mifidEditor);
	}

	@Override
	public void update(CCWSelectionData ccwSelectionData) {
		// The baskets are stored before updateBSSes, because ccwData.update reads basketList.
		updateBaskets(ccwSelectionData.getListOfBaskets());
		// This step already rebuilds through applyPreferences; the refactorGUI call that follows
		// rebuilds a second time with the config that step stored.
		updateBSSes(ccwSelectionData.getListOfBSS());
		refactorGUI(ccwSelectionData.getListOfBSS(), config);
	}

	private void refactorGUI(List<BasketSymbolStatus> bssList,
			CreateWavePreferencesConfig orderEntryConfig) {
		// A null config is replaced by the stored "Order Entry" config, or by a saved default.
		if (orderEntryConfig == null) {
			initializeConfigObject();
		} else {
			config = orderEntryConfig;
		}
		try {
			// removeGUI runs before createGUI, so if creation fails the panel stays empty and the
			// return skips adding.
			removeGUI();
			createGUI();
		} catch (Exception e) {
			Log.error(CLASS_NAME, "refactorGUI",
					"Exception occure while creating gui. Mifid panel will not get added", e);
			return;
		}
		// Components are added only when at least one selected symbol supports MiFID; otherwise
		// the panel stays empty and invisible.
		if (isMifidSupportedForSymbol(bssList)) {
			addGUI();
		}
	}

	/**
	 * Returns on the first supported symbol; an empty list gives false.
	 */
	public boolean isMifidSupportedForSymbol(List<BasketSymbolStatus> bssList) {
		for (BasketSymbolStatus bss : bssList) {
			if (MifidUtils.isMifidSupportedForSymbol(bss)) {
				return true;
			}
		}
		return false;
	}

	private void updateBaskets(List<Basket> baskets) {
		this.basketList = baskets;
	}

	private void updateBSSes(List<BasketSymbolStatus> bssList) {

		// ccwData must be current before the rebuild, because the column count and addGUI read its
		// symbols.
		ccwData.update(basketList, bssList);
		updateConfig();
		applyPreferences(config);
	}

	private void updateConfig() {
		// If the manager has no "Order Entry" config, the previous config stays in use.
		CreateWavePreferencesConfig basketConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get("Order Entry");
		if (basketConfig != null) {
			this.config = basketConfig;
		}
	}

	/**
	 * Validates the MiFID fields when the panel is visible.
	 */
	@Override
	public boolean execute(ExecuteData executeData) {
		// When the panel is not visible, validation is skipped and execution may go on.
		if (isVisible() && !validateFields()) {
			return false;
		}
		return true;
	}

	private boolean validateFields() {
		// Errors are collected fresh on each check, so only the fields still missing are told.
		errorMessages = new StringBuffer();
		// A null or empty collection counts as valid.
		Collection<String> errors = mifidMgr.validateMiFidData();
		if (CollectionUtils.isEmpty(errors)) {
			return true;
		}
		for (String e : errors) {
			setErrorMessage(e);
		}
		return false;
	}

	private void setErrorMessage(String txt) {
		// One message per line.
		errorMessages.append(txt + "\n");
	}

	public void addPreferencesListener() {
		// Registration is not done by the constructor; callers must invoke this to receive
		// preference changes.
		CreateWavePreferencesManager.getInstance().addPreferenceListener("Order Entry", this);

	}

	public void close() {
		// Editors are closed before the panel itself; afterwards basket and symbol state is
		// cleared.
		Collection<Editor> editors = getId2EditorMap().values();
		for (Editor editor : editors) {
			editor.close();
		}
		Utilities.close(PANEL_NAME, this);
		basketList = null;
		ccwData.reset();
	}

	@Override
	public void applyPreferences(CreateWavePreferencesConfig config) {
		// With a null config, refactorGUI falls back to the stored or default "Order Entry"
		// config.
		this.config = (config == null) ? null : (CreateWavePreferencesConfig) config.clone();
		try {
			refactorGUI(ccwData.getBSSList(), config);
			revalidate();
			repaint();
			// The dialog reapplies its own preferences after this panel's layout changes; any
			// failure is only logged.
			waveDialog.applyPreferences();
		} catch (Exception e) {
			Log.error(CLASS_NAME, "applyPreferences",
					"Exception occure while applying preferences.",
					e);
		}
		Log.debug(CLASS_NAME, "applyPrefereces", "end.");
	}

	private void installPropertyChangeSupport() {
		Editor editor = id2EditorMap.get(PANEL_NAME);
		// Property changes are wired only when the editor implements PropertyChangeInstaller.
		if (editor instanceof PropertyChangeInstaller) {
			((PropertyChangeInstaller) editor).install(PANEL_NAME, PCS);
		}
	}

	@Override
	public void applyCustomPreferences(ICreateWavePreferences preferences) {
		// We ignore this
	}

	/**
	 * @return the id2EditorMap
	 */
	public Map<String, Editor> getId2EditorMap() {
		return id2EditorMap;
	}

	/**
	 * @return the PCS
	 */
	public PropertyChangeSupport getPropertyChangeSupport() {
		return PCS;
	}

	public Map<Integer, Object> getValues() {
		Map<Integer, Object> result = new HashMap<>();
		// Entries are copied into a new map, so changes made by callers do not reach the manager's
		// map.
		result.putAll(mifidMgr.getMiFiDData());
		return result;
	}

	public MiFiDDataBean getMifidDataBean() {
		return mifidMgr.getData();
	}

	public void updateMifidData(DataNode dataNode) {
		MiFiDDataBean data = mifidMgr.getData();
		// Stores the current manager's bean so restoreMifidData can put it back later.
		dataNode.setValue(data);
	}

	public void restoreMifidData(DataNode dataNode) {
		Object obj = dataNode.getValue();
		// A null or foreign value is ignored and leaves the manager's data unchanged.
		if (obj == null || !(obj instanceof MiFiDDataBean)) {
			return;
		}
		mifidMgr.setData((MiFiDDataBean) obj);
	}

	private void initializeConfigObject() {

		CreateWavePreferencesConfig orderEntryConfig = (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get("Order Entry");
		if (orderEntryConfig == null) {
			Log.info(CLASS_NAME, "applyConfig", "Config object not found. Using default config object");
			// The default is saved so later lookups find it instead of building a new one.
			orderEntryConfig = DefaultConfig.createDefaultConfig("Order Entry");
			CreateWavePreferencesManager.getInstance().save("Order Entry", orderEntryConfig);
		}
		// A clone is kept, so edits to this panel's copy do not alter the manager's stored config.
		config = (CreateWavePreferencesConfig) orderEntryConfig.clone();
	}

	/**
	 * @param config
	 *             the CreateWavePreferencesConfig instance. The editors of the OrderEntryPanel may
	 *             have a hide/show mediator which needs to be processed.
	 * @param ccwData
	 *             the CreateWaveSymbolData instance
	 * @return the number of columns.
	 */
	private int getNumberOfColumns(CreateWavePreferencesConfig config, CreateWaveSymbolData ccwData) {
		// Collects the order-entry editors that are actually shown, so the MiFID grid matches
		// their column count.
		List<Array> compList = new LinkedList<>();
		Map<String, Editor> orderEntryPanelId2EditorMap = waveDialog.getOrderEntryPanel().getId2EditorMap();
		for (Iterator<String> iterator = config.getShowIdList().iterator(); iterator.hasNext();) {
			String id = iterator.next();
			Editor editor = orderEntryPanelId2EditorMap.get(id);
			// Ids that have no editor on the order-entry panel are skipped and add no column.
			if (editor == null) {
				continue;
			}
			ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
			// The display name falls back to the id when there are no preferences or no name.
			String dispName = (prefs == null) ? id : prefs.getDisplayName();
			dispName = (dispName == null) ? id : dispName;
			if (editor instanceof HideShowMediator) {
				HideShowMediator mediator = (HideShowMediator) editor;
				HideShowMediator.HideShowResult result = mediator.process(ccwData, dispName);
				// A mediator may hide the editor by returning null or not-show, or rename it.
				if ((result != null) && result.isShow()) {
					dispName = result.getDisplayName();
				} else {
					continue;
				}
			}
			compList.add(new Array(new Object[] { dispName, editor }));
		}
		// Ceiling division: with 10 shown editors and 3 rows, 10/3 = 3 plus 1 for the remainder
		// gives 4 columns. With 0 rows this throws, and the caller falls back to 0 columns.
		int columns = (compList.size() / config.getRows()) + ((compList.size() % config.getRows()) == 0 ? 0 : 1);
		return columns;
	}

	/**
	 * This method creates the GUI
	 */
	private void createGUI() {
		Log.debug(CLASS_NAME, "createGUI", "started");
		// A new manager is taken each build, and the editor is pointed at it before the panel is
		// made.
		mifidMgr = MiFiDGUIManagerFactory.getMiFiDGUIManager();
		mifidEditor.setMifidMgr(mifidMgr);
		MiFiDGUIPreferences preferences = getMifidPreferences();
		mifidComponentPanel = mifidMgr.getGUIPanel(preferences);
		// The status bar wraps the component panel; addGUI later picks which of the two to show.
		StatusBarPanel statusBarPanel = new StatusBarPanel(mifidComponentPanel, this);
		statusBar = statusBarPanel.getStatusBar();
		statusBar.setMinimumSize(new Dimension(600, 25));
		mifidEditor.setStatusBar(statusBarPanel);
		// The status text starts from the manager's current data.
		statusBarPanel.updateStatusBarText(mifidMgr.getData());
		Log.debug(CLASS_NAME, "createGUI", "end.");
	}

	/**
	 * This method sets the mifid preference and returns MiFiDGUIPreferences
	 *
	 * @return preference object
	 */
	private MiFiDGUIPreferences getMifidPreferences() {
		MiFiDGUIPreferences preferences = new MiFiDGUIPreferences();
		// Any orientation other than "LEFT", null included, puts labels on top.
		LABEL_LOC location = StringUtils.equals(config.getOrientation(), "LEFT") ? LABEL_LOC.LEFT : LABEL_LOC.TOP;
		preferences.setLabelLoc(location);
		preferences.setLayoutType(LAYOUT_TYPE.GRID);
		preferences.setIncludeBorder(true);
		// The value 4 is always replaced, either by the computed count or by 0 on failure.
		int numberOfColumns = 4;
		try {
			numberOfColumns = getNumberOfColumns(config, ccwData);
		} catch (Exception e) {
			Log.error(CLASS_NAME, "getMifidPreferences",
					"Exception occure while calculating number of columns setting number of columns to 0.",
					e);
			numberOfColumns = 0;
		}
		preferences.setNumberOfCols(numberOfColumns);
		Log.debug(CLASS_NAME, "getMifidPreferences", "MIFID Preferences:" + preferences.toString());
		return preferences;
	}

	/**
	 * @return the isMifidEligibleSymbol
	 */
	public boolean isMifidEligibleSymbol() {
		return isMifidEligibleSymbol;
	}

	@Override
	public boolean isVisible() {
		// Both the outside flag and a successful addGUI are needed.
		return isMifidPanelAdded && isMifidEligibleSymbol;
	}

	public void isMifidPanelAddedInGUI(boolean b) {
		this.isMifidPanelAdded = b;
	}

	/**
	 * Method removes mifid gui from the parent component.
	 */
	private void removeGUI() {
		if (mifidComponentPanel != null) {
			remove(mifidComponentPanel);
		}
		if (statusBar != null) {
			remove(statusBar);
		}
		// Cleared so the panel counts as hidden until addGUI succeeds again.
		isMifidEligibleSymbol = false;
	}

	/**
	 * Method adds mifid gui to the parent component
	 */
	private void addGUI() {
		Log.debug(CLASS_NAME, "addGUI", "adding mifid gui.");
		// The constraints describe a single full-width row with no extra vertical weight.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 0;
		int row = 0;
		c.gridy = row++;
		try {
			// The manager gets the current symbols before display; if this fails, the error is
			// logged and the components are still added.
			mifidMgr.contextChanged(new MiFiDDataEvent(ccwData.getBSSList(), new HashMap<>()));
		} catch (Exception e) {
			Log.error(CLASS_NAME, "layoutGUI", "exception while adding datachanged in mifidManager", e);
		}
		// With the "Inline" layout the full component panel is shown; any other setting shows only
		// the status bar.
		if (StringUtils.equals(ROCF.getCcwMifidComponentLayout(), "Inline")) {
			add(mifidComponentPanel, c);
		} else {
			add(statusBar, c);
		}
		// Set last, so the panel counts as visible only once a component has been added.
		isMifidEligibleSymbol = true;
	}

	/*Method stamps mifid data into list of waves.
	 */
	public void stampMifidTags(List<Wave> waveList) {
		Log.debug(CLASS_NAME, "stampMifidTags", "stamping mifid tags:"+ getMifidDataBean().toString());
		for (Wave wave : waveList) {
			// Every wave's symbols receive the same current bean from the manager.
			MifidUtils.stampMifidTags(wave.getStatusSymbols(), getMifidDataBean());
		}
		Log.debug(CLASS_NAME, "stampMifidTags", "stamping mifid tags end.");
	}
}
