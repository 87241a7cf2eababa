/*
 * Builds and drives one page of the Create Wave preferences dialog for one panel name, editing a
 * CreateWavePreferencesConfig held by reference. getEditorGUI builds the Swing widgets once and
 * refills them from that config on every call. applyPreferences copies the widget values back into
 * the same config object and hands it to CreateWavePreferencesManager, which saves it and notifies
 * the panel's listeners. The owned HideShowPreferencesEditor calls back into resetPreferencesPanel
 * when an item is selected and into setupRowSpinnerMaxValue when items move between its lists.
 */
package com.aldavio.ccw.gui.prefs;

import com.brirador.neuron.gui.preferences.IPreferencesEditor;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.CreateWaveComponentFactory;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.editor.Editor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CreateWavePreferencesEditor implements IPreferencesEditor
{

	private JPanel						editorPanel;
	private String						panelName;
	private CreateWavePreferencesConfig	config;

	/**
	 * When false, the rows, orientation and per-component sections are never added and
	 * preferencesPanel stays null, so every use of them is guarded by this flag.
	 */
	private boolean						isPreferencesRequired;
	private boolean						isGeneralPrefsRequired	= false;

	// Editors / Components
	private HideShowPreferencesEditor	hideShowEditor;
	private JSpinner					rowSpinner;
	private JComboBox					orientationCombo;
	private PreferencesPanel			preferencesPanel;
	private AbstractGeneralPreferencesPanel	generalPreferencesPanel;

	/**
	 * Filled lazily by resetPreferencesPanel, so a non-null editor is built by the factory only
	 * once per id and reused on later selections.
	 */
	Map<String, Editor>					idToEditorMap	= new HashMap<String, Editor>();

	public CreateWavePreferencesEditor(String panelName, CreateWavePreferencesConfig config)
	{
		this(panelName, config, true);
	}

	public CreateWavePreferencesEditor(String panelName, CreateWavePreferencesConfig config,
	        boolean isPreferencesRequired)
	{
		this(panelName, config, isPreferencesRequired, false);
	}

	public CreateWavePreferencesEditor(String panelName, CreateWavePreferencesConfig config,
	        boolean isPreferencesRequired, boolean isGeneralPrefsRequired)
	{
		this.panelName = panelName;
		this.config = config;
		this.isPreferencesRequired = isPreferencesRequired;
		this.isGeneralPrefsRequired = isGeneralPrefsRequired;
	}

	public Component getEditorGUI()
	{
		// Widgets are built only on the first call; later calls reuse them but refill them from
		// config, so edits that were never applied are discarded when the page is shown again.
		if (editorPanel == null)
		{
			initEditorGUI();
		}

		populateData(config);

		return editorPanel;
	}

	private void initEditorGUI()
	{
		editorPanel = new JPanel();
		editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.Y_AXIS));

		hideShowEditor = new HideShowPreferencesEditor(this);
		// Rows run from 1 to 50 in steps of 1 until setupRowSpinnerMaxValue replaces the upper
		// bound with the count of shown items.
		rowSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
		orientationCombo = new JComboBox(WaveConstants.ORIENTATIONS.ORIENTATIONS_ALL);

		// Sections stack top to bottom in the order added: rows and orientation, the hide/show
		// chooser, per-component preferences, then general preferences.
		if (isPreferencesRequired)
		{
			editorPanel.add(getBasicPrefsPanel());
		}

		editorPanel.add(hideShowEditor.getComponent());

		if (isPreferencesRequired)
		{
			preferencesPanel = new PreferencesPanel();
			editorPanel.add(preferencesPanel);
		}

		if (this.isGeneralPrefsRequired)
		{
			generalPreferencesPanel = GeneralPreferencesFactory.getInstance().getGeneralPreferencesPanel(panelName);
			editorPanel.add(generalPreferencesPanel);
		}

	}

	private JPanel getBasicPrefsPanel()
	{
		JPanel rowsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rowsPanel.add(Box.createHorizontalStrut(1));
		rowsPanel.add(new JLabel("Rows"));
		rowsPanel.add(rowSpinner);

		JPanel orientationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		orientationPanel.add(new JLabel("Label Orientation"));
		orientationPanel.add(orientationCombo);

		JPanel basicPrefsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		basicPrefsPanel.add(rowsPanel);
		basicPrefsPanel.add(orientationPanel);

		return basicPrefsPanel;
	}

	/**
	 * Shared by first display and restore defaults, so it must accept any config, including the
	 * freshly built default.
	 */
	private void populateData(CreateWavePreferencesConfig config)
	{
		if (isPreferencesRequired)
		{
			// A stored row count of 0 is shown as 1, because the spinner's minimum is 1.
			rowSpinner.setValue(config.getRows() == 0 ? 1 : config.getRows());
			orientationCombo.setSelectedItem(config.getOrientation());
			preferencesPanel.setPreferencesMap(config.getPreferencesMap());
		}

		if (this.isGeneralPrefsRequired)
		{
			generalPreferencesPanel.setGeneralPreferencesConfig(config.getGeneralPreferencesConfig());
		}

		// The dialog page offers every panel for hide/show. Other pages offer the component ids
		// registered for the panel in the factory map. A panel absent from that map leaves the
		// chooser's previous data in place.
		if ("Create Wave Dialog".equals(panelName))
		{
			hideShowEditor.setData(Arrays.asList(WaveConstants.CREATE_WAVE_PANELS.ALL), config.getShowIdList());
		}
		else if (CreateWaveComponentFactory.getPanelId2CompMap().get(panelName) != null)
		{
			// Pass all the component names for the selected tab as All

			hideShowEditor.setData(new ArrayList(((Map) CreateWaveComponentFactory.getPanelId2CompMap().get(panelName)).keySet()), config.getShowIdList());
		}
	}

	void resetPreferencesPanel(String selection)
	{
		// preferencesPanel exists only when preferences are required, and a null selection has no
		// editor to look up.
		if (!isPreferencesRequired || selection == null)
		{
			return;
		}
		Log.info(this.getClass().getName(), "resetPreferencesPanel", selection + " Selected");
		Editor object = (Editor) idToEditorMap.get(selection);
		if (object == null)
		{
			object = CreateWaveComponentFactory.getInstance().createEditorInstanceForPrefPanel(panelName, selection);
			// A null result is cached as well, so a later selection of the same id skips the
			// factory and goes straight to the no-editor branch.
			idToEditorMap.put(selection, object); // Just remember for future use
		}
		if (object != null)
		{
			preferencesPanel.setupComponentPanel(selection, (Editor) object);

		}
		else
		{
			// No editor exists for this id, so only the field preferences are cleared; the rest of
			// the page keeps the user's edits.
			preferencesPanel.setupComponentPanel(selection, null);
		}
	}

	void setupRowSpinnerMaxValue(int maxValue)
	{
		// Clamps to at least 1 so the maximum never falls below the model's minimum. For example,
		// 3 shown items with the spinner at 5 set the maximum to 3 and move the value to 3, while
		// 0 shown items give a maximum of 1.
		int max = maxValue > 0 ? maxValue : 1;
		SpinnerNumberModel model = (SpinnerNumberModel) rowSpinner.getModel();
		model.setMaximum(max);
		int value = model.getNumber().intValue();
		if (value > max)
		{
			rowSpinner.setValue(max);
		}

	}

	public boolean isValidInput()
	{

		return true;
	}

	public void restoreDefaults()
	{
		// Only the widgets are refilled, from a freshly built default. The held config stays
		// unchanged until applyPreferences extracts the widget values into it.
		populateData(DefaultConfig.createDefaultConfig(panelName));
	}

	public void applyPreferences()
	{
		// Must run first so the manager saves and broadcasts the widget values rather than the
		// config's older contents.
		extractPreferences();
		Log.notice(this.getClass().getName(), "applyPreferences", "About to apply preferences to " + panelName);
		CreateWavePreferencesManager.getInstance().firePreferencesChanged(panelName,
		        config);
	}

	private void extractPreferences()
	{
		// Hide/show lists are written for every page, while the other fields are written only for
		// the sections that exist.
		config.setShowIdList(hideShowEditor.getShownList());
		config.setHiddenList(hideShowEditor.getHiddenList());

		if (isPreferencesRequired)
		{
			config.setRows((Integer) rowSpinner.getValue());
			config.setOrientation((String) orientationCombo.getSelectedItem());
			config.setPreferencesMap(preferencesPanel.getPreferencesMap());
		}

		if (this.isGeneralPrefsRequired)
		{
			config.setGeneralPreferencesConfig(generalPreferencesPanel.getGeneralPreferencesConfig());
		}

	}

	public void cleanUp()
	{
	}

}
