/*
 * Provides a titled panel with a single text editor, registered in id2EditorMap under the id
 * "Message", where the user types a free-text order message. Preferences reach the panel through
 * update or the preferences listener; applyPreferences detaches the listeners, writes any
 * configured default into the editor, re-lays out the panel, tells the dialog and re-attaches the
 * listeners. At execution, getMessageText commits the pending edit and returns the trimmed text.
 * execute writes that text into the OrderData, and getValues returns it in a map. textEntered is
 * shared by the key listener, the preference methods and getMessageText, and it only drives
 * diagnostic logging.
 */
package com.aldavio.ccw.gui;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.OrderData;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.ccw.exec.ExecuteData;
import com.aldavio.ccw.gui.data.CCWSelectionData;
import com.aldavio.ccw.gui.data.prefs.ICreateWavePreferences;
import com.aldavio.ccw.gui.editor.TextFieldEditor;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.DefaultConfig;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.PreferencesNotAppliedException;
import com.aldavio.orderentry.data.OrderDataTag;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides GUI support for entering a text message for editing and viewing purpose.
 *
 */
public class MessagePanel extends CreateWaveWorkerPanel implements IPreferencesListener {
    private static final long serialVersionUID = 1L;
    /**
     * Prefix for the warning logged when applyCustomPreferences cannot set the field.
     */
    private static final String WRNG_PREFIX = " Failed to apply custom preferences for following fields.";
    private static final String WRNG_KEY_LINE = " field: Value obtained from custom preferences ->";

    public static final String PANEL_NAME = "Message";
    private static final String CLASS_NAME = MessagePanel.class.getName();
    private static final String ENABLE_MESSAGE_EVENT_LOGGING_KEY = "ENABLE_MESSAGE_EVENT_LOGGING";

    public static final Map<String, Object> DEFAULTS_MAP = new HashMap<String, Object>();
    /**
     * Read once at class load from the property file, defaulting to false; it gates the debug
     * logging in all three listeners below.
     */
    private static final boolean isMessageEventLoggingEnable = PropertyFile.getInstance().getBoolean(ENABLE_MESSAGE_EVENT_LOGGING_KEY, false);

    private TextFieldEditor messageField;
    private CreateWaveComponentFactory compFactory = CreateWaveComponentFactory.getInstance();
    private Map<String, Editor> id2EditorMap = new HashMap<String, Editor>();
    private CreateWavePreferencesConfig config;
    private CreateWaveDialog waveDialog;
    /**
     * Collects one line per default value that applyPreferences failed to set; it is replaced with
     * a fresh buffer at the start of each call.
     */
    private StringBuffer message = new StringBuffer();
    private final PropertyChangeSupport PCS = new PropertyChangeSupport(this);
    /**
     * Last text known to be in the field, from a key release or from applied preferences;
     * getMessageText compares it with the committed value only to log a mismatch.
     */
    private String textEntered = "";
    
    private KeyListener keyListener = new KeyAdapter(){
        public void keyReleased(KeyEvent e) {
            if(isMessageEventLoggingEnable) {
                Log.debug(CLASS_NAME, "keyReleased", "Key released: " + e.getKeyCode() + " Message: " + messageField.getEditorComponent().getText());
            }
            // Captured on every key release, so the diagnostic in getMessageText checks against
            // the most recently typed text.
            textEntered = messageField.getEditorComponent().getText();
            super.keyReleased(e);
        }
    };
    
    private FocusListener focusListener = new FocusAdapter() {
        public void focusLost(FocusEvent e) {
            if(isMessageEventLoggingEnable) {
                Log.debug(CLASS_NAME, "focusLost", messageField.getEditorComponent().getText());
            }
        }
    };
    
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if(isMessageEventLoggingEnable) {
                Log.debug(CLASS_NAME, "propertyChange", messageField.getEditorComponent().getText());
            }
        }
    };
    
    static {
        // The only default is an empty message under the key "Message".
        DEFAULTS_MAP.put("Message", "");
    }

    
    /**
     * Constructor 
     */
    public MessagePanel() {
        setLayout(new BorderLayout());
        
        String id = PANEL_NAME;
        // The cast assumes the factory builds a TextFieldEditor for this panel name; any other
        // editor type fails here with a ClassCastException.
        messageField = (TextFieldEditor) compFactory.createEditorInstance(PANEL_NAME, id);
        messageField.getEditorComponent().setName(id);
        id2EditorMap.put(id, messageField);
        add(messageField.getEditorComponent(), BorderLayout.NORTH);
        
        setBorder(javax.swing.BorderFactory.createTitledBorder(PANEL_NAME));
        // Order matters: the config must exist before later updates, installPropertyChangeSupport
        // walks id2EditorMap, so the editor must already be in it, and listeners are attached
        // last.
        initializeConfigObject();
        installPropertyChangeSupport();
        addListeners();
    }
    
    /**
     * Constructor with waveDialog. This is required to add the context menu to this panel
     * @param waveDialog waveDialog
     */
    public MessagePanel(CreateWaveDialog waveDialog) {
        setLayout(new BorderLayout());
        this.waveDialog = waveDialog;
        
        String id = PANEL_NAME;
        messageField = (TextFieldEditor) compFactory.createEditorInstance(PANEL_NAME, id);
        id2EditorMap.put(id, messageField);
        add(messageField.getEditorComponent(), BorderLayout.NORTH);
        
        setBorder(javax.swing.BorderFactory.createTitledBorder(MessagePanel.PANEL_NAME));
        
        // Only this constructor registers the context popup menu, and only this one keeps a dialog
        // for applyPreferences to notify.
        Utilities.addPopupMenu(Utilities.constructNodeID(PANEL_NAME), this);
        initializeConfigObject();
        installPropertyChangeSupport();
        addListeners();
    }
    
    /**
     * This method registers this panel to listen
     * to preferences change events
     */
    public void addPreferencesListener() {
        // Until this is called, the manager does not deliver preference changes to this panel.
        CreateWavePreferencesManager.getInstance().addPreferenceListener(PANEL_NAME, this);
    }

    /**
     * This method is called to indicate that this panel is no longer required
     */
    public void close() {
        // Each editor is closed before the panel itself is released through Utilities.
        Collection<Editor> editors = id2EditorMap.values();
        for (Editor editor : editors) {
            editor.close();
        }
        Utilities.close(PANEL_NAME, this);
    }

    /**
     * This methods retrives the message text entered in the panel
     * @return the trimmed message text, or null if the field is not editable or empty
     */
    private String getMessageText() {
        // A non-editable field yields null, so neither execute nor getValues adds any text.
        if (messageField.isEditable()) {
            String messageBeforeEdit = (String)messageField.get();
            try {
                // Commits the component's typed text into the editor value; if parsing fails, the
                // error is only logged and the value read afterwards is the one held before the
                // commit.
                messageField.getEditorComponent().commitEdit();
            } catch (ParseException e) {
                Log.error(CLASS_NAME, "getMessageText", "Error while commiting the edit" , e);
            }
            String messageAfterEdit = (String)messageField.get();
            // This and the next comparison only log differences; they never change the returned
            // text.
            if(!StringUtils.equals(messageBeforeEdit, messageAfterEdit)) {
                Log.error(CLASS_NAME, "getMessageText", "Messages are different before commit edit and after. Message before commit edit: " 
                        + messageBeforeEdit + "message after edit: " + messageAfterEdit);
            }
            String message = (String)messageField.get();
            if (StringUtils.isNotEmpty(textEntered) && !textEntered.equals(message)) {
                Log.error(CLASS_NAME, "getMessageText", "Text entered is different from the committed text. Entered Text: " 
                        + textEntered + " Commited Text: " + message );
            }
            // For example, "  rush order " is returned as "rush order"; a null value stays null.
            return message != null ? message.trim() : null;
        }
        return null;
    }

    /**
     * This method is used to implement the CCWWorkerPanel interface
     */
    public void update(CCWSelectionData ccwSelectionData) {
        // The selected symbols themselves are not used; an update only refreshes the config and
        // reapplies it.
        updateBSSes(ccwSelectionData.getListOfBSS());
    }

    private void updateBSSes(List<BasketSymbolStatus> bssList) {
        updateConfig();
        // When the config carries a non-null default value, reapplying it overwrites whatever the
        // user had typed in the field.
        applyPreferences(config);
    }
    
    private void updateConfig() {
        CreateWavePreferencesConfig messagePanelConfig = 
            (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get(PANEL_NAME);
        // If the manager has no config for this panel, the previously held config is kept.
        if (messagePanelConfig != null) {
            this.config = messagePanelConfig;
        }
    }

    /**
     * This method is used to implement the CCWWorkerPanel interface
     */
    public boolean execute(ExecuteData executeData) {
        OrderData orderData = executeData.getOrderData();
        HashMap algorithmOptions = orderData.getAlgorithmOptions();
        // A missing options map is created and attached even when no text is added below.
        if (algorithmOptions == null) {
            algorithmOptions = new HashMap();
            orderData.setAlgorithmOptions(algorithmOptions);
        }
        String text = getMessageText();
        // getMessageText has already trimmed the text, so whitespace-only input such as "   "
        // becomes "" and leaves the order data untouched.
        if (StringUtils.isNotBlank(text)) {
            orderData.setText(text);
            algorithmOptions.put("TEXT", text);
        }
        return true;
    }

    /**
     * This method is used to implement the IPreferencesListener interface
     */
    public void applyPreferences(CreateWavePreferencesConfig config) {
        message = new StringBuffer();
        // Listeners stay detached while the panel is rebuilt and the default is set; addListeners
        // at the end restores them, and this removal keeps them from being registered twice.
        removeListeners();
        textEntered = "";
        // The clone is stored for later, but the loop and layout below read the config argument
        // directly.
        this.config = (CreateWavePreferencesConfig) config.clone();
        // All components are removed; layoutPanel re-adds those named in the show list.
        removeAll();
        
        for (String id : config.getShowIdList()) {
            Editor editor = id2EditorMap.get(id);
            if (editor != null) {
                // Preferences are looked up under PANEL_NAME, which is the same string as the only
                // editor id.
                ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(PANEL_NAME);
                if(prefs.getDefaultValue() != null) {
                    try {
                        Log.debug(CLASS_NAME, "applyPreferences", "Default value for Message Text Field: " + prefs.getDefaultValue());
                        editor.set(prefs.getDefaultValue());
                        // Keeping textEntered in step with the default stops getMessageText from
                        // logging it as a mismatch.
                        textEntered = prefs.getDefaultValue().toString();
                    } catch (PreferencesNotAppliedException e) {
                        Log.error(CLASS_NAME, "applyPreferences", "Unable to apply state for ID: " + id + ". Reason: " + e.getMessage());
                        // A failure for a default of "abc" adds the line "Message (abc) : "
                        // followed by the exception message.
                        String msg = id + " (" + String.valueOf(prefs.getDefaultValue()) + ") : " + e.getMessage();
                        message.append(msg);
                        message.append('\n');
                    }
                }
            }
        }
        
        Utilities.layoutPanel(this, config, id2EditorMap);
        
        revalidate();
        repaint();
        
        // With the no-argument constructor there is no dialog, so this step is skipped.
        if(waveDialog != null) {
            waveDialog.applyPreferences();
        }
        
        if (message.length() > 0) {
            // All failures collected above are reported together in a single warning dialog.
            Utilities.showWarningDialog(message, waveDialog, PANEL_NAME);
        }
        addListeners();
    }
    
    /**
     * This method is used to implement the IPreferencesListener interface
     */
    public void applyCustomPreferences(ICreateWavePreferences preferences) {
        // A null preferences object or a null message leaves the field and textEntered unchanged.
        if(preferences == null) {
            return;
        }
        String message = preferences.getMessage();
        if(message != null) {
            try {
                Log.debug(CLASS_NAME, "applyCustomPreferences", "Value of Message Text Field in default profile: " + message);
                messageField.set(message);
                textEntered = message;
            } catch(Exception e) {
                String warningMsg = "Message field: Value obtained from custom preferences ->" + message;
                Log.warning(CLASS_NAME, "applyCustomPreferences", WRNG_PREFIX + warningMsg);
            }
        }
    }
    
    /**
     * This method returns the ID to Editor map for this component hierarchy
     * @return Map<String, Editor>
     */
    public Map<String, Editor> getId2EditorMap() {
        // The live map is returned, so callers see and can change the panel's own editor registry.
        return id2EditorMap;
    }
    
    /**
     * Return the Property Changed Support
     * @return PropertyChangeSupport
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        return PCS;
    }
    
    private void initializeConfigObject() {
        CreateWavePreferencesConfig messageConfig = 
            (CreateWavePreferencesConfig) CreateWavePreferencesManager.getInstance().getConfigMap().get(PANEL_NAME);
        if (messageConfig == null) {
            // The default config is saved to the manager, so later updateConfig lookups find it.
            Log.info(CLASS_NAME, "applyConfig", "Config object not found. Using default config object");
            messageConfig = DefaultConfig.createDefaultConfig(PANEL_NAME);
            CreateWavePreferencesManager.getInstance().save(PANEL_NAME, messageConfig);
        }
        // The panel keeps a clone rather than the manager's instance.
        this.config = (CreateWavePreferencesConfig) messageConfig.clone();
    }

    private void installPropertyChangeSupport() {
        for (Map.Entry<String, Editor> e : id2EditorMap.entrySet()) {
            String id = e.getKey();
            Editor editor = e.getValue();
            // Only editors that implement PropertyChangeInstaller get wired to this panel's
            // PropertyChangeSupport; others are skipped.
            if (editor instanceof PropertyChangeInstaller) {
                ((PropertyChangeInstaller) editor).install(id, PCS);
            }
        }
    }

    //Returns the order data entered in this panel
    Map<Integer, Object> getValues() {
        // The map is empty when there is no usable text; otherwise it holds a single entry under
        // OrderDataTag.TEXT.
        Map<Integer, Object> result = new HashMap<Integer, Object>();
        String text = getMessageText();
        if (StringUtils.isNotBlank(text)) {
            result.put(OrderDataTag.TEXT, text);
        }
        return result;
    }
    
    private void addListeners() {
        // Called once from each constructor and again at the end of each applyPreferences, always
        // paired with removeListeners.
        messageField.getEditorComponent().addKeyListener(keyListener);
        messageField.getEditorComponent().addFocusListener(focusListener);
        messageField.getEditorComponent().addPropertyChangeListener(propertyChangeListener);
    }
    
    private void removeListeners() {
        messageField.getEditorComponent().removeKeyListener(keyListener);
        messageField.getEditorComponent().removeFocusListener(focusListener);
        messageField.getEditorComponent().removePropertyChangeListener(propertyChangeListener);
    }
}
