package com.aldavio.ccw.gui.custom.profile;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.gui.dialog.ComponentState;
import com.brirador.utils.gui.dialog.DialogConfig;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.zclasses.UserProfile;

/** Named dialog states of a host dialog that places a DialogStatePanel, saved and restored through the user's store. */
public class DialogStatesTest {

    private static final String TYPE = "HostTicketDialog";

    @Test
    public void savedStateIsRestoredOnAFreshPanelAndAStateThatDoesNotFitIsWarnedAndKeptAsSaved() throws Exception {
        ZConnection.getInstance().setUserProfile(new UserProfile("trader1", "DESK1"));
        final HostDialog first = onEdt(new Callable<HostDialog>() {
            public HostDialog call() {
                HostDialog dialog = new HostDialog("Buy", "Sell");
                dialog.account.setText("ACC-7");
                dialog.side.setSelectedItem("Sell");
                dialog.urgent.setSelected(true);
                return dialog;
            }
        });
        // the user saves the dialog's state under the name the save dialog offers
        MultiMonitorOptionPane.answer = 0;
        choose(first, DialogStatePanel.CUSTOMIZE_COMBO_ENTRY);
        MultiMonitorOptionPane.answer = null;
        for (int i = 0; i < 50 && !stored(); i++) {
            Thread.sleep(50);
        }
        assertTrue("state stored for the user", stored());

        final HostDialog fresh = onEdt(new Callable<HostDialog>() {
            public HostDialog call() {
                return new HostDialog("Buy", "Sell");
            }
        });
        choose(fresh, "Profile");
        assertEquals("ACC-7 Sell true", fresh.shown());
        assertFalse(MultiMonitorOptionPane.MESSAGES.toString().contains("Restore Profile Warning"));

        // a dialog that no longer offers the saved side: the rest is restored, the user is warned and the
        // stored state keeps what was saved
        final HostDialog changed = onEdt(new Callable<HostDialog>() {
            public HostDialog call() {
                return new HostDialog("Buy", "Short");
            }
        });
        choose(changed, "Profile");
        assertEquals("ACC-7 Buy true", changed.shown());
        assertTrue(MultiMonitorOptionPane.MESSAGES.toString(), MultiMonitorOptionPane.MESSAGES.toString()
                .contains("Restore Profile Warning: The profile 'Profile' may not have restored correctly."));
        for (int i = 0; i < 50 && "Sell".equals(storedSide()); i++) {
            Thread.sleep(50);
        }
        assertEquals("the stored state keeps its saved side", "Sell", storedSide());
    }

    private static boolean stored() throws Exception {
        return ConfigUtilFactory.getInstance().getNamesByType("trader1", TYPE).contains("Profile");
    }

    /** The side kept in the stored state (the host keeps combo texts Base64 encoded). */
    private static String storedSide() throws Exception {
        DialogConfig config = (DialogConfig) ConfigUtilFactory.getInstance().loadObject("trader1", TYPE, "Profile");
        for (ComponentState state : config.getComponentStates()) {
            if ("side".equals(state.getComponentName())) {
                return new String(Base64.getDecoder().decode((String) state.getState()), "UTF-8");
            }
        }
        return null;
    }

    /** Picks the entry of the panel's combo, as the user does. */
    private static void choose(final HostDialog dialog, final String entry) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                for (Component c : dialog.statePanel.getComponents()) {
                    if ("DialogStatePanel.combo".equals(c.getName())) {
                        ((JComboBox<?>) c).setSelectedItem(entry);
                    }
                }
                return null;
            }
        });
        settle();
    }

    /** A host dialog with named fields and the state panel at its foot. */
    private static final class HostDialog extends JDialog {
        private static final long serialVersionUID = 1L;
        final JTextField account = new JTextField(10);
        final JComboBox<String> side;
        final JCheckBox urgent = new JCheckBox("Urgent");
        final DialogStatePanel statePanel;

        HostDialog(String... sides) {
            side = new JComboBox<String>(sides);
            account.setName("account");
            side.setName("side");
            urgent.setName("urgent");
            JPanel fields = new JPanel();
            fields.add(account);
            fields.add(side);
            fields.add(urgent);
            getContentPane().add(fields, "Center");
            statePanel = new DialogStatePanel(this, TYPE, FlowLayout.LEFT);
            getContentPane().add(statePanel, "South");
        }

        /** The fields as shown, read on the event thread. */
        String shown() throws Exception {
            return onEdt(new Callable<String>() {
                public String call() {
                    return account.getText() + " " + side.getSelectedItem() + " " + urgent.isSelected();
                }
            });
        }
    }
}
