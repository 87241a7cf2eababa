/*
 * Collects the values of the Create Wave dialog's editors into a DataNode tree and later writes
 * such a tree back into those editors, as a selectively restorable profile. getFields builds the
 * selectable field tree from profile-enabled panels and from fields that are editable and shown;
 * getState reads the chosen fields, handing the Broker Algorithm section to BrokerAlgorithmData.
 * setState restores Routing first, then strategy and broker algorithm, and posts every other
 * section to the Swing event queue, gathering failures into one non-modal warning. applyingProfile
 * stays true from the start of setState until that posted step finishes.
 */
package com.aldavio.ccw.gui;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.MetaDataNode;
import com.brirador.utils.gui.profile.SelectiveRestorable;
import com.aldavio.ccw.gui.data.CreateWaveSymbolData;
import com.aldavio.ccw.gui.data.RoutingData;
import com.aldavio.ccw.gui.prefs.ComponentPreferences;
import com.aldavio.ccw.gui.prefs.CreateWavePreferencesConfig;
import com.aldavio.ccw.gui.util.BrokerAlgorithmData;
import com.aldavio.ccw.gui.util.DataNodeSorter;
import com.aldavio.ccw.gui.util.WaveConstants;
import com.aldavio.library.ui.editor.Editor;
import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Creates a Profile from the Create Wave dialog, which can be restored later.
 */
public class CreateWaveProfile implements SelectiveRestorable {
    private static final String CLASS_NAME = CreateWaveProfile.class.getName();

    public static final String RESTORABLE_TYPE = "CreateWave";

    /**
     * When a route control value equals this manager's "ALL" destination group display name, the
     * route item is mapped between a destination algorithm and an algorithm logical name.
     */
    private final RoutingOptionsConfigManager ROCF = RoutingOptionsConfigManager.getInstance();

    private CreateWaveDialog createWaveDialog;
    private BrokerAlgorithmData brokerAlgoData;
    /**
     * Created anew on each setState call, so warnings from an earlier restore are not shown again;
     * filled by restoreNode and restoreBrokerAlgoNode and read by the posted runnable.
     */
    private StringBuilder unrestoredMsgBldr;
    /**
     * Set at the start of setState and cleared only inside its posted runnable, so it covers both
     * the immediate and the deferred part of a restore.
     */
    private boolean applyingProfile = false;
    private CreateWaveSymbolData ccwSymbolData;

    public CreateWaveProfile(CreateWaveDialog createWaveDialog, CreateWaveSymbolData ccwSymbolData) {
        super();

        this.createWaveDialog = createWaveDialog;
        this.ccwSymbolData = ccwSymbolData;

        // Built over the dialog's broker algorithm panel, so that panel must already exist when
        // this profile is constructed.
        brokerAlgoData = new BrokerAlgorithmData(createWaveDialog.getBrokerAlgoPanel());
    }

    public String getRestorableType() {
        return RESTORABLE_TYPE;
    }

    public MetaDataNode getFields() {
        return getMetaDataNode();
    }

    /**
     * Gets the state of the profile for these fields.
     */
    @SuppressWarnings("unchecked")
    public DataNode getState(MetaDataNode selectedFields) {
        // Each selected child is one panel: Broker Algorithm is filled by brokerAlgoData, every
        // other panel by setupStandardSections. Example: if only Broker Algorithm and Basket
        // Information are selected, addRoutingDataIfNeeded appends a new Order Entry node holding
        // just Routing.
        DataNode dataNode = new DataNode(selectedFields.getFieldName(), selectedFields.getDisplayName());

        if (selectedFields.hasChildren()) {
            DataNode brAlgoNode = null;
            DataNode ordEntryNode = null;
            List<DataNode> children = new ArrayList<DataNode>();

            for (MetaDataNode child : selectedFields.getChildren()) {
                DataNode childDataNode = new DataNode(child.getFieldName());
                children.add(childDataNode);

                if (isBrokerAlgoPanel(childDataNode.getFieldName())) {
                    brAlgoNode = childDataNode;
                    brokerAlgoData.setupBrokerAlgoSection(childDataNode, child);
                } else {

                    if ("Order Entry".equals(child.getFieldName())) {
                        ordEntryNode = childDataNode;
                    }
                    setupStandardSections(childDataNode, child);
                }
            }

            addRoutingDataIfNeeded(children, brAlgoNode, ordEntryNode);
            dataNode.setChildren(children);
        }

        return dataNode;
    }

    public Object saveState() {
        return null;
    }

    public void setState(DataNode dataNode) {
        // Set before any editor changes so it is already true when the first value is written.
        applyingProfile = true;
        unrestoredMsgBldr = new StringBuilder();
        final DataNodeSorter orderedNodes = new DataNodeSorter(dataNode);

        // Strategy and broker algorithm are restored only when the profile has a routing node, and
        // only after Routing has been set.
        DataNode node = orderedNodes.getRoutingNode();

        if (node != null) {
            restoreRoutingNode(node);
            restoreStrategyNode(orderedNodes.getStrategyNode());
            restoreBrokerAlgoNode(orderedNodes.getBrokerAlgoNode());
        }

        // Runs after events already queued on the event thread, including any raised while
        // Routing, strategy and broker algorithm were being set.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                restoreOtherSections(orderedNodes);
                applyingProfile = false;

                if (unrestoredMsgBldr.length() > 0) {
                    showWarningDialog(unrestoredMsgBldr);
                }
            }
        });
    }

    /**
     * Non-modal, so the restore finishes without waiting; the message lists one line per field
     * that restoreNode could not set.
     */
    private void showWarningDialog(StringBuilder msgBldr) {
        MultiMonitorOptionPane mmPane = new MultiMonitorOptionPane();

        mmPane.setMessageType(JOptionPane.WARNING_MESSAGE);
        mmPane.setMessage("Could not restore the following fields.\n\n" + msgBldr);

        JDialog dialog = mmPane.createDialog(createWaveDialog, "Profile Warning");

        dialog.setModal(false);
        dialog.setVisible(true);
    }

    /**
     * A null node means the profile has no broker algorithm section; a failure adds the exception
     * message to the warning without a trailing newline.
     */
    private void restoreBrokerAlgoNode(DataNode brokerAlgoDataNode) {
        if (brokerAlgoDataNode == null) {
            return;
        }

        try {
            brokerAlgoData.restoreBrokerAlgorithm(brokerAlgoDataNode);
        } catch (Exception e) {
            Log.warning(CLASS_NAME, "restoreBrokerAlgoNode", e.getMessage());

            unrestoredMsgBldr.append(e.getMessage());
        }
    }

    /**
     * When the symbol data is single-sided and the last selected profile holds a price field, the
     * side-specific price field (for Buys if buy, else for Sells) under Order Entry is forced into
     * the selection, shown as "Price"; otherwise the root has no children.
     */
    public MetaDataNode getAlwaysSelectedFields() {
        DataNode dataNode = brokerAlgoData.getLastSelectedProfileData(createWaveDialog.getProfilePanel(),
                getRestorableType());
        MetaDataNode root = new MetaDataNode(getRestorableType());
        // Reset first because hasPriceDataNode only ever sets this flag to true.
        isPriceNodeAvailable = false;
        if (ccwSymbolData.isSingleSided() && hasPriceDataNode(dataNode)) {
            MetaDataNode ordEntryNode = new MetaDataNode("Order Entry");
            String fName = ccwSymbolData.isBuy() ? "Price for Buys"
                    : "Price for Sells";
            MetaDataNode node = new MetaDataNode(fName, "Price");
            ordEntryNode.addChild(node);
            root.addChild(ordEntryNode);
        }
        return root;
    }

    private boolean isPriceNodeAvailable = false;

    /**
     * Depth-first search whose result lives in isPriceNodeAvailable rather than in the recursive
     * calls' return values; the loop stops once the flag is set. Example: root, then Order Entry,
     * then "Price for Sells": the inner call sets the flag, the outer loop breaks and true is
     * returned. The caller must clear the flag first.
     */
    private boolean hasPriceDataNode(DataNode dataNode) {

        if (dataNode != null) {

            if ("Price for Buys".equals(dataNode.getFieldName())
                    || "Price for Sells".equals(dataNode.getFieldName())) {
                isPriceNodeAvailable = true;
                return true;
            } else if (dataNode.hasChildren()) {

                for (DataNode child : dataNode.getChildren()) {
                    if (isPriceNodeAvailable) {
                        break;
                    } else {
                        hasPriceDataNode(child);
                    }
                }

            }

        }
        return isPriceNodeAvailable;
    }

    /**
     * Panels follow the dialog's show-id order, keeping only profile-enabled ones; a panel with no
     * qualifying fields is still added with an empty child list.
     */
    private MetaDataNode getMetaDataNode() {
        MetaDataNode rootMetaDataNode = new MetaDataNode(getRestorableType());
        rootMetaDataNode.setParent(null);
        List<String> createWavePanels = Arrays.asList(WaveConstants.CREATE_WAVE_PANELS.PROFILE_ENABLED_PANELS);

        List<MetaDataNode> children = new ArrayList<MetaDataNode>();
        for (String panelName : createWaveDialog.getConfig().getShowIdList()) {
            if (!createWavePanels.contains(panelName)) {
                continue;
            }

            if (isBrokerAlgoPanel(panelName)) {
                // A hidden broker algorithm panel is left out, as is one for which brokerAlgoData
                // returns no node.
                if (!createWaveDialog.getBrokerAlgoPanel().isVisible()) {
                    continue;
                }

                MetaDataNode mNode = brokerAlgoData.getBrokerAlgoNode(rootMetaDataNode);

                if (mNode != null) {
                    children.add(mNode);
                }
            } else {
                MetaDataNode mNode = new MetaDataNode(panelName);
                mNode.setParent(rootMetaDataNode);

                List<MetaDataNode> childNodes = new ArrayList<MetaDataNode>();

                boolean isIndex = createWaveDialog.getSymbolData().isIndexMode();

                for (String id : ((CreateWavePreferencesConfig) createWaveDialog.getConfigMap().get(panelName))
                        .getShowIdList()) {
                    // Outside index mode the Basket Information Side field is left out;
                    // restoreOtherSections applies the same rule, so it is neither offered nor
                    // restored.
                    if (!isIndex) {
                        if (isBasketInfo(panelName) && isSide(id)) {
                            continue;
                        }
                    }

                    HideShowMediator.HideShowResult result = processHideShow(id, panelName);
                    if (result != null && result.isShow()) {
                        // It should be part of the profile.
                        MetaDataNode node = new MetaDataNode(id);

                        node.setParent(mNode);
                        node.setDisplayName(result.getDisplayName());
                        childNodes.add(node);
                    }
                }
                mNode.setChildren(childNodes);

                children.add(mNode);
            }
        }

        rootMetaDataNode.setChildren(children);

        return rootMetaDataNode;
    }

    private boolean isSide(String id) {
        return "Side".equals(id);
    }

    private boolean isBrokerAlgoPanel(String panel) {
        return "Broker Algorithm".equals(panel);
    }

    /**
     * Any non-DataNode, null included, is logged and rejected; otherwise true is returned at once,
     * although part of the restore runs later and may still fail.
     */
    public boolean restoreState(Object state) {
        if (!(state instanceof DataNode)) {
            Log.error(CLASS_NAME, "restoreState", "Invalid state object: " + state);
            return false;
        }

        setState((DataNode) state);

        return true;
    }

    @SuppressWarnings("unchecked")
    private void restoreOtherSections(DataNodeSorter sorter) {
        for (DataNode panelNode : sorter.getOtherNodes()) {
            String panel = panelNode.getFieldName();

            boolean isBasketInfo = isBasketInfo(panelNode.getFieldName());

            if (panelNode.getChildren() != null) {
                for (DataNode node : (List<DataNode>) panelNode.getChildren()) {

                    if (!ccwSymbolData.isIndexMode()) {
                        if (isBasketInfo && isSide(node.getFieldName())) {
                            continue;
                        }
                    }

                    restoreNode(panel, node);
                }
            } else {
                Log.debug(CLASS_NAME, "restoreOtherSections", " no child components found for Panel " + panel);
            }
        }

        // Called once, after the values of every panel have been set.
        if (sorter.containsOrderEntryNode()) {
            createWaveDialog.getOrderEntryPanel().setupCustomComponents();
        }
    }

    private boolean isRoutingEditor(DataNode node) {
        return "Routing".equals(node.getFieldName());
    }

    private boolean isRoutingEditor(String fieldName) {
        return Util.equals(fieldName, "Routing");
    }

    /**
     * A null editor or a null saved value leaves the editor unchanged. Any exception, including
     * one from an unknown panel name in getEditor, adds a line such as "Price (12.5) : message" to
     * the warning.
     */
    private void restoreNode(String panel, DataNode node) {
        try {
            Editor editor = getEditor(panel, node.getFieldName());

            Object value = node.getValue();
            if (editor != null) {
                if (value != null) {
                    editor.set(value);
                }
            }
        } catch (Exception e) {
            Log.warning(CLASS_NAME, "restoreNode", "Unable to restore state for: " + node.getFieldName());

            String msg = node.getFieldName() + " (" + node.getValue() + ") : " + e.getMessage();

            unrestoredMsgBldr.append(msg);
            unrestoredMsgBldr.append("\n");
        }
    }

    private boolean isBasketInfo(String panelName) {
        return Util.equals(panelName, "Basket Information");
    }

    /**
     * Only for the "ALL" destination group is a new RoutingData returned, with the same control
     * and the route item turned into a logical name; any other input is returned as is.
     */
    private RoutingData getAlgorithmLogicalName(RoutingData routingData) {
        Object routeControlValue = routingData.getOrdRouteControlItem();
        Object routeValue = routingData.getOrdRouteItem();
        if (Util.equals(ROCF.getDestinationGroupALLDisplayName(), routeControlValue)) {
            RoutingData data = new RoutingData();
            data.setOrdRouteControlItem(routeControlValue);
            String value = brokerAlgoData.getAlgorithmLogicalName(String.valueOf(routeValue));
            data.setOrdRouteItem(value);
            return data;
        }
        return routingData;
    }

    private void restoreStrategyNode(DataNode stratNode) {
        String panel = "Order Entry";

        if (stratNode != null) {
            // The strategy is restored only while its editor in Order Entry is editable.
            if (getEditor(panel, stratNode.getFieldName()).isEditable()) {
                restoreNode(panel, stratNode);
            }
        }
    }

    private void restoreRoutingNode(DataNode node) {
        // Reverses getAlgorithmLogicalName: the saved logical name becomes a destination algorithm
        // again and a null destination becomes an empty string. A new DataNode carries the result,
        // so the profile's own node is left as it was.
        RoutingData rd = (RoutingData) node.getValue();

        if (rd != null) {
            String destType = (String) rd.getOrdRouteControlItem();

            if (Util.equals(ROCF.getDestinationGroupALLDisplayName(), destType)) {
                String dest = (String) rd.getOrdRouteItem();
                dest = (dest == null) ? "" : brokerAlgoData.getDestinationAlgorithm(dest);

                node = new DataNode(node.getFieldName(), new RoutingData(destType, dest));
            }

            restoreNode("Order Entry", node);
        }
    }

    /**
     * Any exception while reading or converting the editor value is logged and null is returned,
     * so Routing is saved with a null value and restoreRoutingNode then skips it.
     */
    private RoutingData getAlgorithmLogicalName(Editor editor) {
        RoutingData routingData = null;
        try {
            routingData = getAlgorithmLogicalName((RoutingData) editor.get());
        } catch (Exception e) {
            Log.logException(5, e);
        }
        return routingData;
    }

    /**
     * Non-editable editors give null and are left out of the profile. The label is the preference
     * display name, falling back to the id; a HideShowMediator editor may hide the field or rename
     * it for the current symbol data.
     */
    private HideShowMediator.HideShowResult processHideShow(String id, String panelName) {
        Editor editor = (Editor) ((Map) createWaveDialog.getId2EditorMap().get(panelName)).get(id);

        ComponentPreferences prefs = (ComponentPreferences) ((CreateWavePreferencesConfig) createWaveDialog
                .getConfigMap().get(panelName)).getPreferencesMap().get(id);
        boolean editable = editor.isEditable();

        if (editable) {
            String label = ((prefs == null) || (prefs.getDisplayName() == null)) ? id : prefs.getDisplayName();

            if (editor instanceof HideShowMediator) {
                HideShowMediator mediator = (HideShowMediator) editor;
                return mediator.process(createWaveDialog.getSymbolData(), label);
            } else {
                return new HideShowMediator.HideShowResult(true, label);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void setupStandardSections(DataNode dataNode, MetaDataNode metaDataNode) {
        String panelName = dataNode.getFieldName();
        Map<String, Editor> editorMap = (Map) createWaveDialog.getId2EditorMap().get(panelName);

        try {
            if (metaDataNode.hasChildren()) {
                List<DataNode> children = new ArrayList<DataNode>();

                for (MetaDataNode child : metaDataNode.getChildren()) {
                    if (child != null) {
                        Editor editor = editorMap.get(child.getFieldName());
                        Object value = null;
                        if (isRoutingEditor(child.getFieldName())) {
                            value = getAlgorithmLogicalName(editor);
                        } else {
                            value = editor.get();
                        }
                        DataNode childDataNode = new DataNode(child.getFieldName(), value);
                        children.add(childDataNode);
                    }
                }
                dataNode.setChildren(children);
            }
        } catch (Exception e) {
            Log.logException(5, e);
        }
    }

    public Action getAction(String id) {
        return null;
    }

    public Action[] getActions() {
        return null;
    }

    public boolean isApplyingProfile() {
        return applyingProfile;
    }

    /**
     * Acts only when Broker Algorithm was selected: ensures Order Entry, created if absent,
     * carries a Routing entry read from the dialog even if the user did not select it, without
     * adding a second one.
     */
    private void addRoutingDataIfNeeded(List<DataNode> children, DataNode brAlgoNode, DataNode ordEntryNode) {
        if (brAlgoNode == null) {
            return;
        }

        if (ordEntryNode == null) {
            ordEntryNode = new DataNode("Order Entry");
            children.add(ordEntryNode);
        }

        if (!ordEntryNode.hasChildren()) {
            ordEntryNode.setChildren(new ArrayList<DataNode>());
        }

        if (!isRoutingDataPresent(ordEntryNode.getChildren())) {
            Editor routeEditor = (Editor) ((Map) createWaveDialog.getId2EditorMap().get("Order Entry")).get(
                    "Routing");
            DataNode dNode = new DataNode("Routing", getAlgorithmLogicalName(routeEditor));

            ordEntryNode.getChildren().add(dNode);
        }
    }

    private Editor getEditor(String panelName, String compName) {
        return (Editor) ((Map) createWaveDialog.getId2EditorMap().get(panelName)).get(compName);
    }

    private boolean isRoutingDataPresent(List<DataNode> orderEntryFields) {
        for (DataNode dNode : orderEntryFields) {
            if (isRoutingEditor(dNode)) {
                return true;
            }
        }
        return false;
    }
}
