package com.aldavio.fixatdl.utils;

import com.aldavio.fixatdl.createWaveDialog.data.ParameterDetails;
import com.aldavio.fixatdl.createWaveDialog.data.StrategyPanelNode;
import com.aldavio.fixatdl.createWaveDialog.gui.BrokerStrategyComponent;
import com.aldavio.fixatdl.store.FixAtdlRepository;
import com.brirador.utils.properties.ConfigUtilFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Replacement for the maker's library: reads a user's saved broker strategy profile as a StrategyPanelNode. */
public final class AldavioATDLUtils {

    private AldavioATDLUtils() {
    }

    /**
     * The profile saved for the user under the type and name: kept as is when it is a StrategyPanelNode; a map of
     * parameter name to value becomes a node as the strategy component saves it: "Strategy" naming the broker's first
     * strategy that holds all those parameters, and a node titled with that strategy holding them (labels from the
     * broker's FIXatdl file); when no strategy holds them all, one untitled node of the parameters.
     *
     * @throws Exception when nothing (or something else) is saved there
     */
    public static StrategyPanelNode getStrategyPanelNode(String xmlFileName, String type, String profileName, String userId)
            throws Exception {
        Object saved = ConfigUtilFactory.getInstance().loadObject(userId, type, profileName);
        if (saved instanceof StrategyPanelNode) {
            return (StrategyPanelNode) saved;
        }
        if (!(saved instanceof Map)) {
            throw new Exception("No broker strategy profile " + profileName + " of type " + type + " for user " + userId);
        }
        List<FixAtdlRepository.Strategy> strategies = FixAtdlRepository.getInstance().getStrategies(xmlFileName);
        FixAtdlRepository.Strategy holder = null;
        for (FixAtdlRepository.Strategy s : strategies) {
            boolean holdsAll = true;
            for (Object name : ((Map<?, ?>) saved).keySet()) {
                holdsAll &= s.getParameter(String.valueOf(name)) != null;
            }
            if (holdsAll) {
                holder = s;
                break;
            }
        }
        if (holder != null) {
            strategies = Collections.singletonList(holder);
        }
        List<ParameterDetails> details = new ArrayList<ParameterDetails>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) saved).entrySet()) {
            String name = String.valueOf(e.getKey());
            String label = null;
            for (FixAtdlRepository.Strategy s : strategies) {
                if (label == null && s.getParameter(name) != null) {
                    label = s.getParameter(name).label;
                }
            }
            details.add(new ParameterDetails(name, label, e.getValue() == null ? null : String.valueOf(e.getValue())));
        }
        if (holder != null) {
            return BrokerStrategyComponent.toNode(holder, details);
        }
        StrategyPanelNode node = new StrategyPanelNode();
        node.setParameterDetailsList(details);
        return node;
    }
}
