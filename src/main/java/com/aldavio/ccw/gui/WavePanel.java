/*
 * Shows four read-only totals (buy quantity, buy market value, sell quantity, sell market value)
 * as label editors laid out in a single row. Each editor comes from CreateWaveComponentFactory and
 * is registered in id2EditorMap under its field name; that map is what applyPreferences hands to
 * Utilities and what close walks to shut the editors down. The panel's config starts as a clone of
 * the preferences manager's "Wave" entry, which is created from defaults and saved if absent.
 * applyPreferences(config) replaces it with a clone of the given config, while update re-reads the
 * manager's entry and reapplies it. The totals only change through setWavePanelData, which
 * WavePanelWorker calls and which formats and sets the values on the Swing event thread.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Log;
import com.brirador.utils.format.NumberFormatFactory;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.ui.editor.LabelEditor;
import com.aldavio.library.util.SimpleExecutorServices;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * CCW's Wave panel.
 *  
 */
public class WavePanel extends CreateWaveWorkerPanel implements IPreferencesListener {
    private static final long serialVersionUID = 1L;

    public static final String PANEL_NAME = "Wave";

    private static final String CLASS_NAME = WavePanel.class.getName();

    private NumberFormat qtyFormat = NumberFormatFactory.createQuantityFormat();

    private NumberFormat priceFormat = NumberFormatFactory.createPriceFormat();

    private LabelEditor buyQtyField;

    private LabelEditor sellQtyField;

    private LabelEditor buyMVField;

    private LabelEditor sellMVField;

    private JLabel buyQtyLabel;

    private JLabel sellQtyLabel;

    private JLabel buyMVLabel;

    private JLabel sellMVLabel;

    private CreateWavePreferencesConfig config;

    private CreateWaveDialog waveDialog;

    /**
     * Keyed by the same four field names used for the labels and for DEFAULTS_MAP; filled only by
     * createLabelEditor.
     */
    private Map<String, Editor> id2EditorMap = new HashMap<String, Editor>();

    /**
     * Each key matches an editor id in id2EditorMap, and each maps to the string "0".
     */
    public static final Map<String, Object> DEFAULTS_MAP = new HashMap<String, Object>();
    static {
        DEFAULTS_MAP.put( "Total Buy Quantity", "0" );
        DEFAULTS_MAP.put( "Total Buy Market Value", "0" );
        DEFAULTS_MAP.put( "Total Sell Quantity", "0" );
        DEFAULTS_MAP.put( "Total Sell Market Value", "0" );
    }

    /**
     * initComponents has to run before layoutGUI, because layoutGUI adds the editors it creates;
     * the config is loaded here but not applied until update or applyPreferences is called.
     */
    public WavePanel(CreateWaveDialog waveDialog) {
        this.waveDialog = waveDialog;
        initComponents();
        initConfigObject();
        layoutGUI();
    }

    /**
     * Create and initialize the sub components
     */
    private void initComponents() {
        buyQtyLabel = new JLabel( "Total Buy Quantity" );
        sellQtyLabel = new JLabel( "Total Sell Quantity" );
        buyMVLabel = new JLabel( "Total Buy Market Value" );
        sellMVLabel = new JLabel( "Total Sell Market Value" );
        buyQtyField = createLabelEditor( "Total Buy Quantity" );
        buyMVField = createLabelEditor( "Total Buy Market Value" );
        sellQtyField = createLabelEditor( "Total Sell Quantity" );
        sellMVField = createLabelEditor( "Total Sell Market Value" );
    }

    /**
     * creates LabelEditor for wave panel fields
     * 
     * @param compName the field name
     * @return the registered label editor
     */
    private LabelEditor createLabelEditor( String compName ) {
        LabelEditor labelEditor = ( LabelEditor ) CreateWaveComponentFactory.getInstance().createEditorInstance(
                PANEL_NAME, compName );
        JComponent labelComp = labelEditor.getEditorComponent();
        labelComp.setBorder( Utilities.createBorderForLabelEditors() );
        labelComp.setName( "__DO_NOT_RESTORE" );
        // Registering here is what lets close and applyPreferences reach this editor; a field
        // created any other way would be skipped by both.
        id2EditorMap.put( compName, labelEditor );
        return labelEditor;
    }

    /**
     * Creates the config object from the preferences manager using passed internal panel name.
     */
    private void initConfigObject() {
        CreateWavePreferencesConfig waveConfig = ( CreateWavePreferencesConfig ) CreateWavePreferencesManager
                .getInstance().getConfigMap().get( PANEL_NAME );

        // When no config is stored yet, a default one is built and saved, so later lookups in
        // updateConfig find it instead of keeping this panel's copy.
        if ( waveConfig == null ) {
            Log.info( CLASS_NAME, "initConfigObject", "Config object not found. Using default config object" );

            waveConfig = DefaultConfig.createDefaultConfig( PANEL_NAME );
            CreateWavePreferencesManager.getInstance().save( PANEL_NAME, waveConfig );
        }
        // The panel keeps a clone here, whereas updateConfig assigns the manager's own instance
        // directly.
        config = ( CreateWavePreferencesConfig ) waveConfig.clone();
    }

    /**
     * Layout all the gui components, add popup menu.
     */
    private void layoutGUI() {
        // One row of four columns with a 5-pixel horizontal gap, so the panels below appear left
        // to right in the order they are added.
        setLayout( new GridLayout( 1, 4, 5, 0 ) );

        add( LabelPanel.createLabelPanel( buyQtyLabel, buyQtyField ) );
        add( LabelPanel.createLabelPanel( buyMVLabel, buyMVField ) );
        add( LabelPanel.createLabelPanel( sellQtyLabel, sellQtyField ) );
        add( LabelPanel.createLabelPanel( sellMVLabel, sellMVField ) );

        setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), PANEL_NAME ) );
        Utilities.addPopupMenu( Utilities.constructNodeID( PANEL_NAME ), this );
    }

    /**
     * Register with the preferences object as the listener object for loading the preferences.
     */
    public void addPreferencesListener() {
        CreateWavePreferencesManager.getInstance().addPreferenceListener( PANEL_NAME, this );
    }

    /**
     * Closes the editors and releases the panel
     * 
     */
    public void close() {
        Collection<Editor> editors = id2EditorMap.values();

        // Each registered editor is closed before Utilities.close releases the panel itself.
        for ( Editor editor : editors ) {
            editor.close();
        }

        Utilities.close( PANEL_NAME, this );
    }

    /**
     * Applies the given preferences to this panel
     * 
     * @param config
     */
    public void applyPreferences( CreateWavePreferencesConfig config ) {
        // Stores a clone of the given config and then reapplies it, replacing whatever
        // updateConfig or initConfigObject set earlier.
        this.config = ( CreateWavePreferencesConfig ) config.clone();

        applyPreferences();
    }

    public void applyCustomPreferences( ICreateWavePreferences preferences ) {

    }

    /**
     * worker panel execute method; the wave panel adds nothing
     * 
     * @param executeData
     */
    public boolean execute( ExecuteData executeData ) {
        // Always returns true and never reads executeData.
        return true;
    }

    public void update( CCWSelectionData ccwSelectionData ) {
        updateBSSes( ccwSelectionData.getListOfBSS() );
    }

    /**
     * The list is not read; every selection update only reloads the stored config and reapplies
     * it, while the totals come from setWavePanelData.
     */
    private void updateBSSes( List<BasketSymbolStatus> bssList ) {
        updateConfig();
        applyPreferences();
    }

    /**
     * The values are captured as final parameters and written inside runInEDT, so callers on any
     * thread can pass raw totals; quantities use the quantity format and market values the price
     * format.
     */
    public void setWavePanelData( final double buyQty, final double sellQty, final double buyQtyMV, final double sellQtyMV ) {

        SimpleExecutorServices.runInEDT( new Runnable() {
            public void run() {
                buyQtyField.set( format( qtyFormat, buyQty ) );
                sellQtyField.set( format( qtyFormat, sellQty ) );
                buyMVField.set( format( priceFormat, buyQtyMV ) );
                sellMVField.set( format( priceFormat, sellQtyMV ) );
            }
        } );
    }

    /**
     * Apply the current config to this panel
     */
    private void applyPreferences() {
        // The editor map lets the shared preference code find each field's editor by its name.
        Utilities.applyDynamicPanelPreferences( this, config, waveDialog, id2EditorMap );
    }

    /**
     * update config object from preferences Map
     */
    private void updateConfig() {
        CreateWavePreferencesConfig wavePanelConfig = ( CreateWavePreferencesConfig ) CreateWavePreferencesManager
                .getInstance().getConfigMap().get( PANEL_NAME );

        // A missing entry leaves the current config in place, so a removed preference does not
        // clear the panel's settings.
        if ( wavePanelConfig != null ) {
            config = wavePanelConfig;
        }

    }

    private Object format( NumberFormat format, double value ) {
        return format.format( value );
    }
}
