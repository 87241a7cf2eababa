/*
 * Moves broker strategy parameters between a BrokerStrategyComponent and the generic MetaDataNode
 * and DataNode trees used by saved profiles. The component comes from a BrokerAlgoPanel or from
 * one supplied directly, with the panel taking priority. On export, convert builds a tree of field
 * names and labels, and setupBrokerAlgoSection flattens the strategy's values into a name-to-value
 * map and fills a DataNode tree shaped like that metadata. On restore, restoreBrokerAlgorithm
 * flattens a DataNode tree into a single parameter list and pushes it into the component. Route
 * helpers rewrite configured suffixes into the BA or PA forms.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.DataNode;
import com.aldavio.ccw.gui.util.MetaDataNode;
import com.brirador.utils.gui.profile.ProfileBean;
import com.brirador.utils.gui.profile.ProfileManager;
import com.brirador.utils.gui.profile.ProfilePanel;
import com.aldavio.ccw.gui.BrokerAlgoPanel;
import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerAlgorithmData {
    
    private static final String CLASS_NAME = BrokerAlgorithmData.class.getName();

    /**
     * Suffixes that getAlgorithmLogicalName puts in place of the configured Aldavio or broker
     * route suffix.
     */
    public static final String ALDAVIO_ALGO_SUFFIX = "PA";
    public static final String BROKER_ALGO_SUFFIX = "BA";

    /**
     * Only one of these is set, depending on the constructor used; the other stays null.
     */
    private BrokerAlgoPanel brokerAlgoPanel = null;
    private BrokerStrategyComponent bComponent = null;

    /**
     * @param brokerAlgoPanel
     */
    public BrokerAlgorithmData(BrokerAlgoPanel brokerAlgoPanel) {
        this.brokerAlgoPanel = brokerAlgoPanel;
    }
    
    /**
     * @param bComponent
     */
    public BrokerAlgorithmData(BrokerStrategyComponent bComponent) {
        this.bComponent = bComponent;
    }
    
    /**
     * Returns null, after logging an error, when no component is available or reading its
     * parameters throws; callers treat null as nothing to convert.
     */
    private StrategyPanelNode getStrategyPanelNode() {
        BrokerStrategyComponent bComp = getStrategyComponent();
        if (bComp != null) {
            try {
                return bComp.getParameterNameValue();
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getStrategyPanelNode", e);
                return null;
            }
        } else {
            Log.error(CLASS_NAME, "getStrategyPanelNode","Failed to retrieve strategy panel node. Broker strategy component not found.");
            return null;
        }
    }

    /**
     * @param parent
     * @return
     */
    public MetaDataNode getBrokerAlgoNode(MetaDataNode parent) {
        // parent becomes the new root's parent, but the root is not added to parent's children
        // here.
        MetaDataNode mNode = convert(getStrategyPanelNode(),parent);
        return mNode;
    }

    /**
     * @param strategyNode
     * @return
     */
    public static MetaDataNode convert(StrategyPanelNode strategyNode,MetaDataNode parent) {
        if (strategyNode == null) {
            return null;
        }
        // The root always uses the fixed name "Broker Algorithm", and the whole strategy tree goes
        // beneath it.
        MetaDataNode rootMetaDataNode = new MetaDataNode("Broker Algorithm","Broker Algorithm");
        rootMetaDataNode.setParent(parent);
        
        convertToMetaDataNode(rootMetaDataNode, strategyNode);
        
        return rootMetaDataNode;
    }

    /**
     * Recursive: a titled strategy node becomes a new child of mDataNode, and its parameters
     * become that child's children. An untitled node's parameters and nested nodes attach directly
     * to mDataNode, flattening it into its parent. Example: title "Timing: x" with parameters A
     * and B gives a node "Timing" with children A and B.
     */
    private static void convertToMetaDataNode(MetaDataNode mDataNode, StrategyPanelNode sNode) {
        MetaDataNode node = null;
        
        if (sNode == null) {
            return;
        }
        
        if (sNode.getTitle() != null) {
            node = new MetaDataNode(removeSuffix(sNode.getTitle()));
            if (mDataNode != null) {
                mDataNode.addChild(node);
                node.setParent(mDataNode);
            }
        }
        
        if (sNode.getParameterDetailsList() != null) {
            List<MetaDataNode> children = new ArrayList<MetaDataNode>();
            for (ParameterDetails pDetails : sNode.getParameterDetailsList()) {
                // The field name is the raw parameter name; the label is the UI representation cut
                // at its first colon.
                MetaDataNode mNode = new MetaDataNode(pDetails.getParameterName(), removeSuffix(pDetails.getParameterUiRep()));
                mNode.setParent(node != null ? node : mDataNode );
                
                children.add(mNode);
            }
            if (node != null) {
                // setChildren on the newly created node; addChildren on an existing parent keeps
                // the children it already has.
                node.setChildren(children);
            }
            else if (mDataNode != null){
                mDataNode.addChildren(children);
            }
        }
        if (sNode.getNodes() != null) {
            for (StrategyPanelNode cNode : sNode.getNodes()) {
                // Nested nodes go under this node when it was titled, otherwise under the current
                // parent.
                convertToMetaDataNode((node == null ? mDataNode : node), cNode);
            }
        }
    }
    
    /**
     * Keeps the text before the first colon, trimmed: "Start Time : HH:mm" becomes "Start Time";
     * text without a colon is only trimmed.
     */
    private static String removeSuffix(String displayName) {
        
        int index = displayName.indexOf(':');
        
        if(index != -1){
            displayName = displayName.substring(0, index);
        }
        return displayName.trim();
    }

    /**
     * @param profilePanel
     * @param restorableType
     * @return
     */
    public DataNode getLastSelectedProfileData(ProfilePanel profilePanel,String restorableType){
            // Returns null when no profile is selected, when none is stored under this type and
            // name, or when its state is not a DataNode.
            if (profilePanel.getLastSelectedProfile() != null) {
                ProfileBean profileBean = ProfileManager.getInstance().getProfile(restorableType, profilePanel.getLastSelectedProfile());
                if (profileBean == null) {
                    return null; 
                }

                Object state = profileBean.getState();
                if (!(state instanceof DataNode)) {
                    Log.error("", "restoreState", "Invalid state object: " + state);
                    return null;
                }

                DataNode dataNode = (DataNode) state;
                return dataNode;
            }
            return null;
    }

    /**
     * @param dataNode
     * @param metaDataNode
     */
    public void setupBrokerAlgoSection(DataNode dataNode, MetaDataNode metaDataNode) {
        // Values are keyed by parameter name across all nested strategy nodes, so the metadata
        // tree's shape does not affect the lookup.
        Map<String, String> algoDetailsMap = new HashMap<String, String>();
        convertToDataNode(getStrategyPanelNode(), algoDetailsMap);
        
        setupSelectedDataNode(dataNode, metaDataNode, algoDetailsMap);
    }

    /**
     * @param dataNode
     * @param metaDataNode
     * @param sNode
     */
    public static void setupBrokerAlgoSection(DataNode dataNode, MetaDataNode metaDataNode, StrategyPanelNode sNode) {
        Map<String, String> algoDetailsMap = new HashMap<String, String>();
        convertToDataNode(sNode, algoDetailsMap);
        
        setupSelectedDataNode(dataNode, metaDataNode, algoDetailsMap);

    }

    /**
     * @param dataNode
     * @param metaDataNode
     * @param algoDetailsMap
     */
    public static void setupSelectedDataNode(DataNode dataNode, MetaDataNode metaDataNode, Map<String, String> algoDetailsMap) {
        // Each metadata child yields a DataNode holding its field name and the mapped value, or
        // null if the map has no entry, and recursion repeats this for nested children. In this
        // branch dataNode's children are set to the new list, replacing any it had; a leaf
        // metadata node instead appends one DataNode to dataNode's existing children.
        if(metaDataNode.hasChildren()){
            List<DataNode> dNodeList = new ArrayList<DataNode>();
            for(MetaDataNode mNode : metaDataNode.getChildren()){
                DataNode dNode = new DataNode(mNode.getFieldName(), algoDetailsMap.get(mNode.getFieldName()));
                dNodeList.add(dNode);
                if(mNode.hasChildren()){
                    setupSelectedDataNode(dNode, mNode, algoDetailsMap);
                }
                if (dataNode.getChildren() == null) {
                    dataNode.setChildren(new ArrayList<DataNode>());
                }
                dataNode.setChildren(dNodeList);
            }
        } else {
            DataNode dNode = new DataNode(metaDataNode.getFieldName(), algoDetailsMap.get(metaDataNode.getFieldName()));
            if (dataNode.getChildren() == null) {
                dataNode.setChildren(new ArrayList<DataNode>());
            }
            dataNode.getChildren().add(dNode);
        }

    }

    /**
     * @param strategyNode
     * @param algoDetailsMap
     */
    private static void convertToDataNode(StrategyPanelNode strategyNode, Map<String, String> algoDetailsMap) {
        // Depth-first, with a node's own parameters added before those of its nested nodes; when a
        // parameter name repeats, the last one visited wins.
        if (strategyNode == null) {
            return;
        }
        
        if (strategyNode.getParameterDetailsList() != null) {
            for (ParameterDetails details : strategyNode.getParameterDetailsList()) {
                algoDetailsMap.put(details.getParameterName(), details.getParameterValue());
            }
        }

        if (strategyNode.getNodes() != null) {
            for (StrategyPanelNode node : strategyNode.getNodes()) {
                convertToDataNode(node, algoDetailsMap);
            }
        }

    }
    
    /**
     * Restores the broker strategy component from the given data node.
     * @param node
     * @throws Exception
     */
    public void restoreBrokerAlgorithm(DataNode node) throws Exception{
        // Throws when neither the panel nor a supplied component provides one.
        BrokerStrategyComponent bComp = getStrategyComponent();
        if (bComp == null) {
            throw new Exception("Broker strategy component not found.");
        } 
        // A single fresh node: the whole DataNode tree is flattened into its parameter list, and
        // nesting is not kept.
        StrategyPanelNode sNode = new StrategyPanelNode();
        
        setupStrategyPanelNode(sNode, node);
        
        bComp.setParameterNameValue(sNode);
    }

    /**
     * @param sNode
     * @param dNode
     */
    private void setupStrategyPanelNode(StrategyPanelNode sNode, DataNode dNode) {
        
        // Each child with a non-null value becomes a ParameterDetails with its field name, a null
        // UI representation and its value as a string; children with children recurse into the
        // same sNode. Example: root with A=1, B=null and G (null value) holding C=2 gives
        // parameters A="1" and C="2". A node without children contributes only itself.
        if (dNode.hasChildren()) {
            for (DataNode node : dNode.getChildren()) {
                if (sNode.getParameterDetailsList() == null) {
                    sNode.setParameterDetailsList(new ArrayList<ParameterDetails>());
                }

                if (node.getValue() != null) {
                    // The Object cast selects String.valueOf(Object).
                    sNode.getParameterDetailsList().add(new ParameterDetails(node.getFieldName(), null, String.valueOf((Object) node.getValue())));
                }

                if (node.hasChildren()) {
                    setupStrategyPanelNode(sNode, node);
                }
            }
        } else {
            if (sNode.getParameterDetailsList() == null) {
                sNode.setParameterDetailsList(new ArrayList<ParameterDetails>());
            }

            if (dNode.getValue() != null) {
                sNode.getParameterDetailsList().add(new ParameterDetails(dNode.getFieldName(), null, String.valueOf((Object) dNode.getValue())));
            }
        }
    }
    
    /** 
     * @param route
     * @return
     */
    public String getDestinationAlgorithm(String route) {
        // Delegates directly to Utilities.
        return Utilities.getDestinationAlgorithm(route);
    }
    
    /**
     * @param route
     * @return
     */
    public String getAlgorithmLogicalName(String route) {

        // The configured suffixes are read again on every call.
        String bSuffix = RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix();
        String pSuffix = RoutingOptionsConfigManager.getInstance().getAldavioAlgoSuffix();
        boolean isBrokerAlgo = true;

        if (route != null) {
            // The broker suffix is tried first; only if absent is the Aldavio suffix searched.
            // For example, with configured suffix "_X", "ROUTE_X" becomes "ROUTEBA".
            int index = route.lastIndexOf(bSuffix);
            if (index == -1) {
                index = route.lastIndexOf(pSuffix);
                isBrokerAlgo = false;
            }
            // A null route, or one that contains neither suffix, is returned unchanged.
            if (index != -1) {
                String value = route.substring(0, index) + (isBrokerAlgo ? BROKER_ALGO_SUFFIX : ALDAVIO_ALGO_SUFFIX);
                return value;
            }
        }
        return route;
    }
    
    /**
     * The panel's component is used whenever a panel was given; otherwise the directly supplied
     * one is used.
     */
    private BrokerStrategyComponent getStrategyComponent() {
        return brokerAlgoPanel == null ? bComponent : brokerAlgoPanel.getBrokerStrategyComponent();
    }

   
    
}
