package com.aldavio.ccw.gui.prefs;

import com.aldavio.library.ui.config.IConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;

/**
 * This class provide GUI components for creating and showing the "create wave dialog"
 * panel featured in the Create Wave Preferences dialog
 */
public class CreateWaveDialogGeneralPreferencesPanel extends AbstractGeneralPreferencesPanel {
	private static final long serialVersionUID = 1L;
	
	// GUI Components
	private JCheckBox saveLocationCheckBox;
	private JCheckBox saveSizeCheckBox;	
	
	/**
	 * Construct a preference panel for the create wave dialog appearance
	 */
	public CreateWaveDialogGeneralPreferencesPanel() {
		createGUI();
		layoutGUI();
		// Runs after createGUI, because it sets the check boxes and they must already exist.
		setGeneralPreferencesConfig(new CreateWaveDialogGeneralPreferenceConfig());		
	}

	/**
	 * {@inheritDoc}
	 */
	public void setGeneralPreferencesConfig(IConfig config) {
		// A null config leaves the check boxes as they are.
		if (config == null) {
			return;
		}		
		// Any other IConfig type throws ClassCastException.
		CreateWaveDialogGeneralPreferenceConfig generalConfig = (CreateWaveDialogGeneralPreferenceConfig) config;
		this.saveLocationCheckBox.setSelected(generalConfig.isSaveDialogLocation());
		this.saveSizeCheckBox.setSelected(generalConfig.isSaveDialogSize());
	}
	
	/**
	 * Create the GUI components for this panel
	 */
	private void createGUI() {
		this.saveLocationCheckBox = new JCheckBox("Save dialog location");
		this.saveSizeCheckBox = new JCheckBox("Save dialog size");
	}
	
	/**
	 * layout the GUI components on this panel
	 */
	private void layoutGUI() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER puts each check box on its own row, spread across the full width.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0D;
		
		constraints.gridy = 0;
		this.add(this.saveLocationCheckBox, constraints);
		constraints.gridy = 1;
		this.add(this.saveSizeCheckBox, constraints);
	}

	@Override
	public IConfig getGeneralPreferencesConfig() {
		// Returns a new config every call, so changing it does not touch the panel.
		CreateWaveDialogGeneralPreferenceConfig config = new CreateWaveDialogGeneralPreferenceConfig();
		config.setSaveDialogLocation(this.saveLocationCheckBox.isSelected());
		config.setSaveDialogSize(this.saveSizeCheckBox.isSelected());
		return config;
	}
	
}
