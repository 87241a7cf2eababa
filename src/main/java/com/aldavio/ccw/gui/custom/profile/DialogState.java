package com.aldavio.ccw.gui.custom.profile;

import com.brirador.ui.PlusMinusButton;
import com.brirador.utils.Log;
import com.brirador.utils.gui.dialog.ComponentState;
import com.brirador.utils.gui.dialog.ComponentStateController;
import com.brirador.utils.gui.dialog.DialogConfig;
import com.brirador.utils.gui.dialog.DialogStateListener;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class DialogState {
    private DialogState() {
    }

    /**
     * Walks the tree depth-first, adding states in component order; restore relies on that order
     * when states are unnamed.
     */
    private static void getComponentStates(Container container, Set tablesToRestore, DialogConfig dialogConfig) {
        Iterator compIter = Arrays.asList(container.getComponents()).iterator();
        while (compIter.hasNext()) {
            Component component = (Component) compIter.next();
            // State panels are skipped so the profile combo box is never saved or restored as part
            // of a profile.
            if (component instanceof DialogStatePanel) {
                //do not store/restore it here
                continue;
            }
            String compName = component.getName();
            if (compName != null && compName.startsWith(DialogStatePanel.DO_NOT_RESTORE)) {
                continue;
            }
            // Not part of the chain below, so a tabbed pane records its own state and its children
            // are still visited as a container.
            if (component instanceof JTabbedPane) {
                dialogConfig.add(new ComponentState.TabbedPaneState(component));
            }
            if (component instanceof PlusMinusButton) {
                dialogConfig.add(new ComponentState.PlusMinusButtonState(component));
            } else if (component instanceof JComboBox) {
                dialogConfig.add(new ComponentState.ComboState(component));
            } else if (component instanceof JSpinner) {
                dialogConfig.add(new ComponentState.SpinnerState(component));
            } else if (component instanceof JSlider) {
                dialogConfig.add(new ComponentState.SliderState(component));
            } else if (component instanceof JTextField) {
                dialogConfig.add(new ComponentState.TextFieldState(component));
            } else if (component instanceof JTextArea) {
                dialogConfig.add(new ComponentState.TextAreaState(component));
            } else if (component instanceof JToggleButton) {
                dialogConfig.add(new ComponentState.ToggleButtonState(component));
            } else if (component instanceof JList) {
                dialogConfig.add(new ComponentState.ListState(component));
            } else if (component instanceof JTable) {
                // Tables are recorded only when listed in tablesToRestore.
                if (tablesToRestore.contains(component)) {
                    dialogConfig.add(new ComponentState.TableState(component));
                }
            } else if (component instanceof Container) {
                getComponentStates((Container) component, tablesToRestore, dialogConfig);
            }
        }
    }

    /**
     * Restores the state of the components in currentStates from the stored states, handling either only
     * the components that are restored with listeners on or only those restored with listeners off.
     *
     * @param withListeners           If true only restores the states of those components contained in
     *                                restoreWithListeners, otherwise restores only the remaining components
     * @param oldStatesNamed          If true components without a matching stored state are skipped
     * @param currentStates           <code>DialogConfig</code> state of components within the dialog.
     *                                used to compare stored states and components names
     * @param namesToStates           <code>Map</code> of hashKeys to storedStates, used to match stored states and components
     *                                names
     * @param restoreWithListeners    Set containing the set of component that should be restored with listeners on
     * @param oldStates               <code>DialogConfig</code> that should be used in case there is no name or usable state
     *                                for a components in the dialog
     * @return boolean false if any restore has failed.
     */
    private static boolean setComponentStates(boolean withListeners, boolean oldStatesNamed, DialogConfig currentStates,
                                               Map namesToStates, Set restoreWithListeners, DialogConfig oldStates) {
        boolean success = true;
        for (int i = 0; i < currentStates.getComponentStates().size(); i++) {
            ComponentState currentState = (ComponentState) currentStates.getComponentStates().get(i);
            // Each pass handles only components whose membership in restoreWithListeners matches
            // withListeners, so two passes cover everything once.
            if (restoreWithListeners.contains(currentState.getComponent()) == withListeners) {
                String key = currentState.getHashKey();
                if (key != null) {
                    ComponentState oldState = findComponentState(key, namesToStates);
                    if (oldState == null) {
                        // With every stored state named, a missing key means a new component with
                        // nothing to restore.
                        if (oldStatesNamed) {
                            //We know it's safe to skip in this case
                            continue;
                        } else {
                            //Old states do not have names. Do best effort by restoring the 
                            //component state at the same position.
                            oldState = (ComponentState) oldStates.getComponentStates().get(i);
                        }
                    }
                    if (!ComponentStateController.restoreState(currentState, oldState, withListeners)) {
                        success = false;
                    }
                } else {
                    //Set the state using an unnamed state object.
                    ComponentState oldState = (ComponentState) oldStates.getComponentStates().get(i);
                    if (!ComponentStateController.restoreState(currentState, oldState, withListeners)) {
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    private static boolean areAllStatesNamed(List componentStates) {
        for (int i = 0; i < componentStates.size(); i++) {
            ComponentState cs = (ComponentState) componentStates.get(i);
            if (cs.getHashKey() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the state for each component in the container based on information in oldStates as per the restoreWithListeners Set
     * If components have state info stored the use it regardless of the sequence location. If not use sequencing to load state info
     * The components restored with listeners on are handled first, and then the remaining components
     * are restored with listeners off.
     *
     * @param container            <code>Container</code> to some state info upon(this is the root container)
     * @param restoreWithListeners components to restore with listeners on
     * @param tablesToRestore      Set containing the tables to restore
     * @param oldStates            <code>DialogConfig</code> containing the seriaized saved states for each of the components of interest
     * @return boolean indicating if all restores succeeded.
     */
    private static boolean setComponentStates(Container container, Set restoreWithListeners, Set tablesToRestore, DialogConfig oldStates) {
        //Get the current component states
        //Create dummy current list of component names and serialized states (DialogConfig) 
        DialogConfig currentStates = new DialogConfig();
        getComponentStates(container, tablesToRestore, currentStates);
        //Create a Map of stored DialogConfig
        Map namesToStates = createOldStateMap(oldStates);
        boolean oldStatesNamed = areAllStatesNamed(oldStates.getComponentStates());
        boolean currentStatesNamed = areAllStatesNamed(currentStates.getComponentStates());
        // A size mismatch means duplicate stored names collapsed in the map; the layout is then
        // reported as not matching.
        boolean statesMatch = oldStatesNamed && currentStatesNamed && namesToStates.size() == oldStates.getComponentStates().size();
        if (!statesMatch) {
            Log.warning(DialogConfig.class.getName(), "setComponentStates", "Stored states don't match current layout. Ensure every component is named.");
        }
        //For each component that has state information set the state based on the name of the component.
        //If a component name is not found assume it's a new component and don't use any state info for it
        //Set state of all components that need to be set with listeners on
        boolean successA = setComponentStates(true, oldStatesNamed, currentStates, namesToStates, restoreWithListeners, oldStates);
        //Set state of all components that need to be set with listeners off
        boolean successB = setComponentStates(false, oldStatesNamed, currentStates, namesToStates, restoreWithListeners, oldStates);
        //Update display and return success code
        container.repaint();
        // A mismatched layout reports failure even when every restore succeeded, which makes the
        // panel warn and resave.
        return statesMatch && successA && successB;
    }

    private static Map createOldStateMap(DialogConfig configs) {
        Map namesToStates = new HashMap();
        Iterator iter = configs.getComponentStates().iterator();
        while (iter.hasNext()) {
            ComponentState cs = (ComponentState) iter.next();
            String key = cs.getHashKey();
            if (key != null) {
                // Duplicates are logged and the later state wins.
                if (namesToStates.containsKey(key)) {
                    Log.warning(DialogState.class.getName(), "createOldStateMap", "Duplicate component name: " + key);
                }
                namesToStates.put(key, cs);
            }
        }
        return namesToStates;
    }

    private static ComponentState findComponentState(String key, Map namesToStates) {
        return (ComponentState) namesToStates.get(key);
    }

    /**
     * Aquires the state of all the components in the given container and stores the state.
     * The state for the given dialog is added to the config cache and stored on the database under the corresponding user id
     *
     * @param container             <code>Container</code> to get state from
     * @param tablesToRestore       <code>Set</code> containing the tables to restore
     * @param configType            String, combo with stateName to key off
     * @param stateName             string, stateName used as part of the hask key.
     * @return boolean indicating if the state was acquired and handed over for saving.
     */
    public static boolean save(Container container, Set tablesToRestore, String configType, String stateName) {
        try {
            DialogConfig dialogConfig = new DialogConfig();
            getComponentStates(container, tablesToRestore, dialogConfig);
            DialogConfigManager.getInstance().saveToDatabase(dialogConfig, configType, stateName);
            return true;
        } catch (Throwable t) {
            Log.logException(5, t);
            return false;
        }
    }

    /**
     * Gets the DialogConfig stored under configType and stateName, from the cache or else from the database,
     * and restores it onto the container.
     *
     * @param container            <code>Container</code> to set state on ( if found )
     * @param restoreWithListeners components to restore with listeners on
     * @param tablesToRestore      Set containing the tables to restore
     * @param configType           String, combo with stateName to key off
     * @param stateName            string, stateName used as part of the hask key.
     * @return boolean indicating if the restore succeeded.
     */
    public static boolean restore(Container container, Set restoreWithListeners, Set tablesToRestore, String configType, String stateName) {
        try {
            DialogConfig dialogConfig = DialogConfigManager.getInstance().getConfig(configType, stateName);
            // A profile missing from cache and store gives a null config, which throws here and
            // returns false.
            return setComponentStates(container, restoreWithListeners, tablesToRestore, dialogConfig);
        } catch (Throwable t) {
            Log.logException(5, t);
            return false;
        } finally {
            // The container is told a restore finished even after a failure.
            if (container instanceof DialogStateListener) {
                ((DialogStateListener) container).dialogStateRestored();
            }
        }
    }
}
