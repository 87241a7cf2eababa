package com.aldavio.ccw.gui.util;

import com.brirador.base.BSSKey;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.gui.MainPTSFrame;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.neuron.gui.preferences.PreferencesManager;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.gui.ComponentSettings;
import com.brirador.utils.gui.Orientation;
import com.brirador.utils.gui.PopupUtilities;
import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveWorkerPanel;
import com.aldavio.ccw.gui.LabelPanel;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesManager;
import com.aldavio.ccw.gui.prefs.IPreferencesListener;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.ui.editor.LabelEditor;
import com.aldavio.library.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Contains utility methods for create wave .
 */
public class Utilities
{
  private static final String CLASS_NAME = Utilities.class.getName();
  private static final String ACQUIRE_MSG_SUFFIX = " belongs to other user. Would you like to acquire it?";
  private static final Object[] YES_CANCEL = new Object[] { "Yes", "Cancel" };
  private static final Object[] YES_NO_CANCEL = new Object[] { "Yes & Continue", "No & Continue", "Cancel" };
  private static final String ACQUIRE_MULTI_BASKET_MSG_PREFIX = "Following Baskets belong to other users. Would you like to acquire them?";
  private static final String ACQUIRE_MULTI_BSS_MSG_PREFIX = "Following Symbols belong to other users. Would you like to acquire them?";

  private static final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();
  /**
   * A single shared listener, so that uninstall can remove it by identity.
   */
  private static final FocusListener SELECT_ALL_LISTENER = createSelectAllFocusListener();

  /**
   * Creates a FocusListener that selects all the text of the JTextField it is
   * installed on when focus is received from another focus source.
   * 
   * @return FocusListener that will select all the text on non-temporary focus
   *         gained.
   */
  public static FocusListener createSelectAllFocusListener()
  {
    return new FocusAdapter() {
      public void focusGained(final FocusEvent e)
      {
        // Temporary focus changes, such as a popup or a window switch, are ignored so that the
        // selection is kept when focus comes back.
        if (e.isTemporary())
          return;

        // The selection is deferred until after the focus event has been handled, so the caret
        // placement from the same click does not clear it. The listener assumes the source is a
        // JTextField.
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            JTextField field = (JTextField) e.getComponent();
            field.selectAll();
          }
        });
      }
    };
  }

  /**
   * Cross rate provider that always returns a cross rate of 1.
   */
  public static final ICrossRateProvider NO_CROSS_RATE = new ICrossRateProvider()
  {
    public double getCrossRate(String currentSide, BasketSymbolStatus currentBSS) throws Exception
    {
      // currentSide & currentBSS are not used here.
      return 1;
    }
  };

  /**
   * Utility method to setup the panel to display editors in a <code>Grid</code>
   * layout.
   * 
   * @param panel
   *          Panel to display all the editors
   * @param rows
   *          Number of rows in the grid
   * @param columns
   *          Number of columns in the grid. Should be passed zero. Otherwise,
   *          it is ignored.
   * @param components
   *          Number of components that are going to be added to this panel
   */
  private static void setupGridLayout(JPanel panel, int rows, int columns, int components)
  {
    // The layout is created fresh on every call and then read back with a cast to set its rows and
    // gaps; the columns argument never reaches the layout.
    panel.setLayout(new GridLayout());
    if (rows == 0 && columns == 0)
    // if both rows and columns are zero, set rows to 4
    {
      rows = 4;
    }
    if (rows == 0)
    // calculate rows if it is zero.
    {
      // Reached only when rows is 0 and columns is not; integer division drops the remainder, so 7
      // components over 2 columns gives 3 rows. The grid still places every component because
      // GridLayout adds columns as needed.
      rows = components / columns;
    }
    GridLayout gridLayout = (GridLayout) panel.getLayout();
    gridLayout.setRows(rows);
    gridLayout.setHgap(5);
    gridLayout.setVgap(5);
  }

  /**
   * Adds a right-click context menu to the specified component to allow
   * hiding/showing of dialog components.
   * 
   * @param node
   *          the node for this dialog in the prefs manager
   * @param component
   *          the component to add the popup to
   */
  public static void addPopupMenu(final String node, Component component)
  {
    // add "Show/Hide Components" item
    JMenuItem showHideItem = new JMenuItem("Show / Hide Components");
    showHideItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        PreferencesManager.getInstance().displayPreferences(node);
      }
    });
    JPopupMenu popupMenu = new JPopupMenu();
    popupMenu.add(showHideItem);
    PopupUtilities.addPopupMenu(component, popupMenu);
  }

  public static JComponent getComponent(String displayName, Editor editor, String orientation)
  {
    // A null orientation defaults to NORTH here without the log message that getOrientation writes
    // for unknown values.
    JComponent labelPanel = LabelPanel.createLabelPanel(new JLabel(displayName), editor.getEditorComponent(), orientation == null ? Orientation.NORTH : getOrientation(orientation));
    return labelPanel;
  }

  /**
   * Constructs and returns the preference node name by appending the specified
   * id to the base nodeID of the CreateWaveDialog. Essentially returns <br>
   * <code> root/Create Wave Dialog/<i>Id</i></code> <br>
   * 
   * @param id
   *          the id where the preferences for an editor are stored.
   * @return the preference node name.
   */
  public static String constructNodeID(String id)
  {
  	String separator = PreferencesManager.getSeparator();
  	String root = "root";
  	// The node path is root, then "Create Wave Dialog", then id, joined with the preferences
  	// separator.
  	return  root+separator +"Create Wave Dialog"+separator+ id;
  }

  /**
   * Removes the given preference listener registered for the specified panel.
   */
  public static void close(String panelName, IPreferencesListener prefsListener)
  {
  	CreateWavePreferencesManager.getInstance().removePreferenceListener(panelName, prefsListener);
  }

  public static Orientation getOrientation(String orientation)
  {
    if (Util.equals(orientation, "LEFT"))
    {
      return Orientation.WEST;
    }
    else if (Util.equals(orientation, "TOP"))
    {
      return Orientation.NORTH;
    }
    else
    {
      // Only "LEFT" and "TOP" are recognised, so any other value, including null, falls back to
      // NORTH.
      Log.info("Utilites", "getOrientation()", "Invalid orientation : " + orientation + "Defaulting to North orientation");
      return  Orientation.NORTH;
    }
  }

  /**
   * layout the panel depending on the preferences passed
   * 
   * @param mainPanel -
   *          panel to which the components have to be added
   * @param config -
   *          preferences
   * @param id2EditorMap -
   *          map of id to editors
   */
  public static void layoutPanel(JPanel mainPanel, CreateWavePreferencesConfig config, Map<String, Editor> id2EditorMap)
  {
    mainPanel.setLayout(new GridBagLayout());
    String orientationStr = config.getOrientation();
    Orientation orientation = getOrientation(orientationStr);
    // Columns are rounded up so every shown id gets a slot; 7 ids over 3 rows gives ceil(7/3) = 3
    // columns. Zero rows gives a division by zero as a double, and the int cast of infinity
    // becomes Integer.MAX_VALUE.
    int columns = (int) Math.ceil((double) config.getShowIdList().size() / (double) config.getRows());
    int counter = 1;
    boolean useGridBagLayout = ROCF.isGridBayLayoutEnabled();

    // The column-of-grid-bags layout is used only for a side label orientation and only when the
    // config enables it; every other case uses the plain grid path.
    if (!orientation.isNorth() && useGridBagLayout)
    {
      try
      {
        // This replaces the GridBagLayout set at the top of the method; any layout error is only
        // logged and leaves the panel partly filled.
        mainPanel.setLayout(new GridLayout());
        ((GridLayout) mainPanel.getLayout()).setColumns(columns);
        ((GridLayout) mainPanel.getLayout()).setHgap(3);

        // panel, each one holding set of name-editor pairs with each name and
        // editor in a grid bag layout.
        JPanel[] panels = new JPanel[columns + 1];
        // counter is incremented by the outer loop. So, we can use it as array
        // index
        for (int i = 1; i <= columns; i++)
        {
          panels[i] = new JPanel(new GridBagLayout());
        }
        for (String id : config.getShowIdList())
        {
          ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
          Editor editor = (Editor) id2EditorMap.get(id);
          if (editor != null)
          {
            String dispName = prefs != null ? (prefs.getDisplayName() == null ? id : prefs.getDisplayName()) : id;
            // counter only advances for ids that have an editor, so ids are dealt round-robin:
            // counter 1 goes to panel 1, and a remainder of 0 maps to the last panel. With 3
            // columns, items 1..7 go to panels 1,2,3,1,2,3,1.
            int mod = counter % columns;
            if (mod == 0)
              addComponents(orientation, panels[columns], dispName, editor);
            else
              addComponents(orientation, panels[mod], dispName, editor);
            counter++;
          }// end editor !=null loop
        }
        // Padding is worked out from the number of shown ids, not from the number actually placed,
        // so ids without an editor are not padded for.
        int grids = config.getRows() * columns;
        if (config.getShowIdList().size() != grids)
        {
          int buffer = grids - config.getShowIdList().size();
          int panelCount = columns;
          // Blank rows are added starting from the last column and moving left, wrapping back to
          // the last, so each column ends up with the same number of rows; 7 ids in a 3x3 grid add
          // one blank to panel 3 and one to panel 2.
          for (int i = 0; i < buffer; i++)
          {
            addComponents(panels[panelCount--]);
            if (panelCount == 0)
              panelCount = columns;
          }
        }

        // TODO: add spacing here
        for (int i = 1; i <= columns; i++)
          mainPanel.add(panels[i]);

      }
      catch (Exception e)
      {
        Log.logException(5, e);
      }
    }
    else
    {
      setupGridLayout(mainPanel, config.getRows(), 0, config.getShowIdList().size());
      for (String id : config.getShowIdList())
      {
        ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
        Editor editor = (Editor) id2EditorMap.get(id);
        if (editor != null)
        {
          String dispName = prefs != null ? (prefs.getDisplayName() == null ? id : prefs.getDisplayName()) : id;
          JComponent labelPanel = getComponent(dispName, editor, orientationStr);
          if (labelPanel != null)
            mainPanel.add(labelPanel);
        }
      }
    }
  }

  /**
   * helper method to add component
   * 
   * @param orientation
   */
  public static void addComponents(Orientation orientation, JPanel panel, String dispName, Editor editor)
  {
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.weightx = 0.0;
    labelConstraints.weighty = 1.0;
    labelConstraints.ipady = 0;
    labelConstraints.fill = GridBagConstraints.BOTH;
    labelConstraints.anchor = GridBagConstraints.WEST;

    GridBagConstraints editorConstraints = new GridBagConstraints();
    editorConstraints.weightx = 1.0;
    editorConstraints.weighty = 1.0;
    editorConstraints.ipady = 0;
    // editor panel should occupy other available space in the grid only if it
    // is Label Editor.
    if (editor instanceof LabelEditor)
      editorConstraints.fill = GridBagConstraints.BOTH;
    else
      editorConstraints.fill = GridBagConstraints.HORIZONTAL;
    labelConstraints.insets = new Insets(0, 0, 2, 5);
    panel.add(new JLabel(dispName, SwingConstants.LEFT), labelConstraints);
    // REMAINDER ends the row after the editor, so each name and editor pair fills one row of the
    // column panel.
    editorConstraints.gridwidth = GridBagConstraints.REMAINDER;
    editorConstraints.insets = new Insets(0, 0, 2, 0);
    JPanel editorPanel = new JPanel(new BorderLayout());
    editorPanel.add(editor.getEditorComponent(), BorderLayout.CENTER);
    panel.add(editorPanel, editorConstraints);
  }

  public static void addComponents(JPanel panel)
  {
    GridBagConstraints labelConstraints = new GridBagConstraints();
    labelConstraints.weightx = 0.0;
    labelConstraints.weighty = 1.0;
    labelConstraints.ipady = 0;
    labelConstraints.fill = GridBagConstraints.VERTICAL;
    labelConstraints.anchor = GridBagConstraints.WEST;

    GridBagConstraints editorConstraints = new GridBagConstraints();
    editorConstraints.weightx = 1.0;
    editorConstraints.weighty = 1.0;
    editorConstraints.ipady = 0;

    editorConstraints.fill = GridBagConstraints.BOTH;
    labelConstraints.insets = new Insets(0, 0, 2, 5);
    // Blank labels reserve a row with the same constraints as a real pair, so padded columns line
    // up with filled ones.
    panel.add(new JLabel(" ", SwingConstants.LEFT), labelConstraints);
    editorConstraints.gridwidth = GridBagConstraints.REMAINDER;
    editorConstraints.insets = new Insets(0, 0, 2, 0);
    panel.add(new JLabel(" "), editorConstraints);
  }

  public static String getDisplayNameForEditorID(CreateWavePreferencesConfig config, String editorID)
  {
    if (config != null && config.getPreferencesMap() != null)
    {
      ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(editorID);
      if (prefs != null)
      {
        return StringUtils.isBlank(prefs.getDisplayName()) ? editorID : prefs.getDisplayName();
      }
    }
    return editorID;
  }

  public static Border createBorderForLabelEditors()
  {
    Border lineBorder = BorderFactory.createLineBorder(Color.GRAY);
    Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    return BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
  }

  public static Integer getSizeFromResourceBundle(String parentKey, String key, Integer defaultSize)
  {
    ComponentSettings settings = ComponentSettings.getInstance(parentKey);
    if (settings == null)
    {
      Log.warning(CLASS_NAME, "getSizeFromResourceBundle", "ComponentSettings not found for parent key: " + parentKey + "." + "Defaulting to " + defaultSize);
      return defaultSize;
    }

    // The default is passed as a string so a missing key parses back to the default; a null
    // defaultSize throws here.
    String sizeInString = settings.getName(key, defaultSize.toString());

    int size;
    try
    {
      size = Integer.parseInt(sizeInString);
    }
    catch (NumberFormatException e)
    {
      size = defaultSize.intValue();
      // A value that is present but not numeric is logged and replaced by the default.
      Log.error(CLASS_NAME, "getSizeDisplayableInToolTip", "invalid value for " + key + "." + "Defaulting to " + defaultSize);
    }

    return size;
  }

  /**
   * Shows a non-modal warning dialog with the given message.
   * 
   * @param message
   *          the message to be shown.
   * @param parent
   *          the parent component.
   * @param section
   *          the section whose preferences could not be applied.
   */
  public static void showWarningDialog(StringBuffer message, Component parent, String section)
  {
    MultiMonitorOptionPane optionPane = new MultiMonitorOptionPane();
    optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
    optionPane.setMessage("Could not apply Preferences for the following fields in " + section + "\n\n" + message);
    JDialog messageDialog = optionPane.createDialog(parent, "Preferences Warning");
    // Non-modal so that this call returns at once and does not block the caller.
    messageDialog.setModal(false);
    messageDialog.setVisible(true);
  }

  /**
   * Shows a confirmation dialog with the specified message, whether to acquire
   * the baskets, with the user confirmation buttons as Yes or Yes, No.
   * 
   * @param unacquiredBaskets
   *          the unacquired baskets
   * @param allUnacquired
   *          flag indicating whether all the baskets are unacquired. When set
   *          to <code>true</code>, a Yes/Cancel buttons will be shown,
   *          otherwise Yes, No, Cancel buttons will be shown.
   * @return the answer to the question
   * @see JOptionPane#showConfirmDialog
   */
  public static int showAcquireBasketConfirmDialog(List<Basket> unacquiredBaskets, boolean allUnacquired)
  {
    String msg = null;
    // The array is sized to the list even for one basket; it is then left with null slots, which
    // the dialog skips. An empty list fails at get(0) below.
    String[] info = new String[unacquiredBaskets.size()];
    int i = 1;
    if (unacquiredBaskets.size() > 1)
    {
      msg = ACQUIRE_MULTI_BASKET_MSG_PREFIX + '\n';
      for (Basket b : unacquiredBaskets)
      {
        // i is 1-based for the displayed number, so the slot is i-1 before the post-increment; two
        // baskets give "1. A" and "2. B".
        info[i-1] = "   " + (i++) + ". " + b.getID() + '\n';
      }
    }
    else
    {
      msg = "Basket '" + unacquiredBaskets.get(0).getID() + '\'' + ACQUIRE_MSG_SUFFIX;
    }
    String title = "Acquire " + ((unacquiredBaskets.size() > 1) ? "Baskets" : "Basket");
    return showAcquireConfirmDialog(msg, title, info, allUnacquired);
  }

  /**
   * Shows a confirmation dialog with the specified message, whether to acquire
   * the bss, with the user confirmation buttons as Yes or Yes, No.
   * 
   * @param unacquiredSymbols
   *          the unacquired basket symbols
   * @param allUnacquired
   *          flag indicating whether all the symbols are unacquired. When set
   *          to <code>true</code>, a Yes/Cancel buttons will be shown,
   *          otherwise Yes, No, Cancel buttons will be shown.
   * @return the answer to the question
   */
  public static int showAcquireBssConfirmDialog(List<BasketSymbolStatus> unacquiredSymbols, boolean allUnacquired)
  {
    String msg = null;
    String[] info = new String[unacquiredSymbols.size()];
    int i = 1;
    if (unacquiredSymbols.size() > 1)
    {
      msg = ACQUIRE_MULTI_BSS_MSG_PREFIX + '\n';
      for (BasketSymbolStatus bss : unacquiredSymbols)
      {
        // Same numbering as for baskets, with the basket id in parentheses after each symbol.
        info[i-1] = "   " + (i++) + ". " + bss.getSymbol() + " (" + bss.getBasketID() + ")" + '\n';
      }
    }
    else
    {
      BasketSymbolStatus bss = unacquiredSymbols.get(0);
      msg = "Symbol '" + bss.getSymbol() + "' of basket '" + bss.getBasketID() + '\'' + ACQUIRE_MSG_SUFFIX;
    }
    String title = "Acquire " + ((unacquiredSymbols.size() > 1) ? "Symbols" : "Symbol");
    return showAcquireConfirmDialog(msg, title, info, allUnacquired);
  }

  /**
   * Method to actually show a confirmation dialog for Acquiring Basket or
   * Symbol with the given message, title and message components.
   * 
   * @param msg
   *          the message to be shown.
   * @param title
   *          the title of the dialog.
   * @param info
   *          the components to be show in above message.
   * @param allUnacquired
   *          flag indicating whether all the symbols are unacquired. When set
   *          to <code>true</code>, a Yes/Cancel buttons will be shown,
   *          otherwise Yes, No, Cancel buttons will be shown.
   * @return the answer to the question
   */
  private static int showAcquireConfirmDialog(String msg, String title, String info[], boolean allUnacquired)
  {
    int option;
    Object mainMsg = msg;
    if (info != null)
    {
      JList list = new JList(info);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // More than six entries go into a scrollable list next to the message so a long basket or
      // symbol list cannot grow the dialog past the screen.
      if (info.length > 6){
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setPreferredSize(new Dimension(300,100));
        mainMsg = new Object[]{msg, scrollPane};
      }
      else{
        // Null slots are skipped because the callers only fill info when there is more than one
        // entry; for a single entry every slot stays null and msg is used unchanged.
        for(int i=0;i< info.length;i++)
        {
          if(info[i]!=null)
          {
            msg = msg.concat(info[i]);
          }
        }
      }
    }
    Object[] options = allUnacquired ? YES_CANCEL : YES_NO_CANCEL;
    // The option type is passed together with explicit options, so the buttons shown come from the
    // options array and not from this constant.
    int optionType = allUnacquired ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION;
    // With six or fewer entries the names were appended to msg above and msg is shown with the
    // same options; info is dereferenced here without the null check used earlier.
    if (info.length > 6){
      option = MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), mainMsg, title, optionType,
          JOptionPane.QUESTION_MESSAGE, null, options, null);
    }else{
      option = MultiMonitorOptionPane.showOptionDialog(MainPTSFrame.getInstance(), msg, title, optionType,
          JOptionPane.QUESTION_MESSAGE, null, options, null);
    }
    
    // With Yes/Cancel, the second button returns NO_OPTION, so it is mapped to CANCEL_OPTION and
    // callers see the same value as a real cancel. Closing the window returns CLOSED_OPTION
    // unchanged.
    return (allUnacquired && option == JOptionPane.NO_OPTION) ? JOptionPane.CANCEL_OPTION : option;
  }

  /**
   * Returns the {@link BasketSymbolStatus} for the given key object.
   * 
   * @param key
   *          the key object to get the {@link BasketSymbolStatus} for.
   * @return the {@link BasketSymbolStatus}.
   */
  public static BasketSymbolStatus getSymbol(BSSKey key)
  {
    if (key == null)
      return null;

    Basket basket = AbstractConnection.getBasketStore().get(key.getBasketId());
    return basket == null ? null : basket.getSymbol(key.getSymbol());
  }

  public static String getSide(BSSKey key)
  {
    if (key == null)
    {
      return "";
    }

    // The basket id is resolved through the basket store, so an unknown basket gives an empty side
    // rather than an exception.
    return getSide(AbstractConnection.getBasketStore().get(key.getBasketId()));
  }

  public static String getSide(BasketSymbolStatus bss)
  {
    if (bss == null)
    {
      return "";
    }
    return getSide(bss.getBasket());
  }

  public static String getSide(Basket basket)
  {
    if (basket == null)
    {
      return "";
    }
    if (basket.isIndex())
    {
      String side = "";
      if (ROCF.isIndexBasketSideSupported())
      {
        // For index baskets the side comes from a configured UDF mapped through SIDE_MAP, falling
        // back to the basket side when that is blank. When index sides are unsupported the side is
        // empty, which callers treat as a single unknown side.
        side = Fields.getStorage(Fields.SIDE_MAP, basket.getUDF(ROCF.getIndexBasketSideUdfName()));
        if (StringUtils.isBlank(side))
        {
          side = basket.getSide();
        }
      }
      else
      {
        side = StringUtils.EMPTY;
      }
      return side;
    }
    else
    {
      return basket.getSide();
    }
  }

  public static ICrossRateProvider getCrossRateProvider()
  {
    final String METHOD = "getCrossRateProvider";
    String crpClassname = ROCF.getCrossRateProviderClassName();

    if (StringUtils.isBlank(crpClassname))
    {
      Log.debug(CLASS_NAME, METHOD, "No cross rate provider found. Defaulting cross rate to 1.");
      return NO_CROSS_RATE;
    }

    try
    {
      Log.notice(CLASS_NAME, METHOD, "Using class '" + crpClassname + "' as cross rate provider.");
      Class<?> crossRateProviderClass = Class.forName(crpClassname);
      // A class that is missing, not an ICrossRateProvider, or has no public no-arg constructor
      // falls back to a rate of 1 instead of failing the caller. A new instance is created on
      // every call.
      return (ICrossRateProvider) crossRateProviderClass.newInstance();
    }
    catch (Exception e)
    {
      Log.error(CLASS_NAME, METHOD, "Exception occurred while instantiating '" + crpClassname + "'. Defaulting cross rate to 1.");
      return NO_CROSS_RATE;
    }
  }

  /**
   * Verifies whether all baskets are of single direction. All baskets may be
   * buy or sell. Mix of buy & sell is not allowed. If the first basket is an
   * index basket and index basket sides are not supported, false is returned.
   * For example:<br>
   * - BUY, BUY, BUY --> true<br>
   * - SELL, SELL, SELL --> true<br>
   * - BUY, SELL --> false <br>
   * 
   * @param baskets
   *          baskets to check.
   * @return true if baskets match the criteria, false otherwise.
   */
  public static boolean isDirectionSame(List<Basket> baskets)
  {
    // An empty or null list counts as the same direction.
    if (CollectionUtils.isNotEmpty(baskets))
    {
      boolean isIndex = baskets.get(0).isIndex();
      boolean isIndexSideSupported = ROCF.isIndexBasketSideSupported();
      // Only the first basket is checked for being an index; later index baskets are compared by
      // their side like any other.
      if (isIndex && !isIndexSideSupported)
      {
        return false;
      }
      String side = Utilities.getSide(baskets.get(0));
      boolean isBuyDirection = Fields.isBuySide(side);
      for (int i = 1; i < baskets.size(); i++)
      {
        // Only the buy/sell direction is compared, so different sell variants still count as the
        // same direction, unlike isAllSidesSame, which compares the exact side text.
        if (isBuyDirection != Fields.isBuySide(Utilities.getSide(baskets.get(i))))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Generates a map containing basket id to symbol list
   * 
   * @param bssList
   *          the list of BasketSymbolStatus to use
   * @return map of basket id to symbol list
   */
  public static Map<String, Set<String>> generateBasketIdToSymbolMap(List<BasketSymbolStatus> bssList)
  {
    // The shared empty map is immutable, so callers must not add to the result for empty input.
    if (CollectionUtils.isEmpty(bssList))
    {
      return Collections.EMPTY_MAP;
    }
    Map<String, Set<String>> idToSymbolMap = new LinkedHashMap<String, Set<String>>();
    for (BasketSymbolStatus bss : bssList)
    {
      // Grouping is by the owning basket's id, and LinkedHash collections keep the first-seen
      // order of baskets and symbols while dropping duplicate symbols.
      String id = bss.getBasket().getID();
      Set<String> symbolList = idToSymbolMap.get(id);
      if (symbolList == null)
      {
        symbolList = new LinkedHashSet<String>();
        idToSymbolMap.put(id, symbolList);
      }
      symbolList.add(bss.getSymbol());
    }
    return idToSymbolMap;
  }
  
  /**
   * Installs a common FocusListener on the given text field, which will select
   * all its text on focus gained. 
   * 
   * @param textField the text field to listen on.
   */
  public static void installSelectAllFocusListener(JTextField textField)
  {
    textField.addFocusListener(SELECT_ALL_LISTENER);
  }
  
  /**
   * Uninstalls the FocusListener, from the given text field, that selects all
   * the text on focus gained. 
   * 
   * @param textField the text field to uninstall listener from.
   */
  public static void uninstallSelectAllFocusListener(JTextField textField)
  {
    textField.removeFocusListener(SELECT_ALL_LISTENER);    
  }

  public static String getDestinationAlgorithm(String algoName)
  {
    String suffix = "";
    if (org.apache.commons.lang.StringUtils.isEmpty(algoName))
    {
      return suffix;
    }
    boolean isBrokerAlgo = algoName.endsWith("BA");
    boolean isAldavioAlgo = algoName.endsWith("PA");
    if (isBrokerAlgo)
    {
      suffix = RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix();
    }
    else if (isAldavioAlgo)
    {
      suffix = RoutingOptionsConfigManager.getInstance().getAldavioAlgoSuffix();
    }
    String result = algoName;
    if (suffix.length() > 0)
    {
      // The two-character "BA"/"PA" ending is replaced by the configured suffix; "XBA" with suffix
      // "-B" gives "X-B". Names with neither ending, or an empty suffix, come back unchanged.
      result = algoName.substring(0, algoName.length() - 2) + suffix;
    }
    return result;
  }

  /**
   * Method to determine whether algorithm is broker algorithm.
   * 
   * @param routingData
   *          The code data including group and destination.
   * 
   * @return Return true if it's broker algo else false.
   */
  public static boolean isBrokerAlgorithm(RoutingData routingData)
  {
    if (routingData == null)
    {
      return false;
    }
    String group = (String) routingData.getOrdRouteControlItem();
    String destination = (String) routingData.getOrdRouteItem();
    if (org.apache.commons.lang.StringUtils.isBlank(group) || org.apache.commons.lang.StringUtils.isBlank(destination))
    {
      return false;
    }
    // In the ALL group the only way to tell a broker algo is the destination suffix; otherwise the
    // group name alone decides.
    if (ROCF.getDestinationGroupALLDisplayName().equals(group))
    {
      return destination.endsWith(ROCF.getBrokerAlgoSuffix());
    }
    return ROCF.getDestinationGroupBrokerAlgosDisplayName().equals(group);
  }

  /**
   * Method to return the display name of the broker.
   * 
   * @param brokerAlgoDisplay
   *          The algo display value and it must be broker algo value while
   *          calling this method.
   * @return Broker name of the algo display.
   */
  public static String getBrokerName(String brokerAlgoDisplay)
  {
    // lastIndexOf is used so only the trailing suffix is cut off. A name without the suffix is
    // returned whole; a null name throws.
    int index = brokerAlgoDisplay.lastIndexOf(ROCF.getBrokerAlgoSuffix());
    if (index == -1)
    {
      return brokerAlgoDisplay;
    }
    return brokerAlgoDisplay.substring(0, index);
  }

  
  /**
   * Determine whether all the given baskets have the same sides.
   * @param baskets 
   * @return <code>true</code> if all sides are same <code>false</code>otherwise.
   */
  public static boolean isAllSidesSame(List<Basket> baskets)
  {
    if (CollectionUtils.isNotEmpty(baskets))
    {
      boolean isIndex = baskets.get(0).isIndex();
      boolean isIndexSideSupported = ROCF.isIndexBasketSideSupported();
      if (isIndex && !isIndexSideSupported)
      {
        return false;
      }
      String side0 = Utilities.getSide(baskets.get(0));
      for (int i = 1; i < baskets.size(); i++)
      {
        String side1 = Utilities.getSide(baskets.get(i));
        if (!side0.equalsIgnoreCase(side1))
        {
          return false;
        }
      }
    }
    return true;
  }
  
  
  /**
   * @param panel
   * @param config
   * @param waveDialog
   * @param id2EditorMap
   */
  public static void applyDynamicPanelPreferences(CreateWaveWorkerPanel panel, CreateWavePreferencesConfig config,
      CreateWaveDialog waveDialog, Map<String, Editor> id2EditorMap)
  {
    panel.removeAll();
    setupGridLayout(panel, config.getRows(), 0, config.getShowIdList().size());

    // set editors to its default values if available
    for (String id : config.getPreferencesMap().keySet())
    {
      ComponentPreferences prefs = (ComponentPreferences) config.getPreferencesMap().get(id);
      Editor editor = (Editor) id2EditorMap.get(id);
      if (editor != null && editor.isEditable() && prefs != null && prefs.getDefaultValue() != null)
      {
        editor.set(prefs.getDefaultValue());
      }
    }
    // The panel was cleared above, but layoutPanel sets its own layout again, so the grid set up
    // here is replaced on every path.
    layoutPanel(panel, config, id2EditorMap);
    panel.revalidate();
    panel.repaint();
    // Dialog preferences are applied last, after the panel has been rebuilt and revalidated.
    waveDialog.applyPreferences();
  }
  
  /**
   * Create a new Object instance for the specified className.
   * 
   * @param className
   *          The name of the class to instantiate.
   * 
   * @return The instantiated object if no issues. null will be returned if
   *         an exception occurred while instantiating. 
   */
  public static Object createNewInstance(String className)
  {
    Class<?> klass;
    Object instance = null;
    if(StringUtils.isNotBlank(className)){
      try
      {
        klass = Class.forName(className);
        // Class.forName throws when a class is missing, so load failures reach the catch; any
        // exception ends with a null instance.
        if (klass == null)
        {
          Log.warning(CLASS_NAME, "createNewInstance", "Unable to load the class " + className);
        }
        else
          instance = klass.newInstance();
      }
      catch (Exception e)
      {
        Log.warning(CLASS_NAME, "createNewInstance", "Exception occurred while creating an instance for class " + className + " : ", e);
      }
    }
    return instance;
  }
}
