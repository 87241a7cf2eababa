/*
 * Tests the migration of trader1's saved destination-algorithm profiles, run as the "admin" user.
 * Before each test, setup clears the migration status and trader1's Create Wave profiles, then
 * saves the host example's old profiles again, so every test starts from the same store. Each test
 * writes an algo info file to a temporary file and runs the migration. It then checks the shown
 * messages and the profiles saved under "profile.CreateWave".
 */
package com.aldavio.ccw.gui.util;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import com.brirador.neuron.gui.multimonitor.MultiMonitorOptionPane;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.zclasses.UserProfile;

import example.HostExample;

/** The administrator's migration of saved destination-algorithm profiles into Create Wave broker algorithm profiles. */
public class ProfileMigrationTest {

    private final IConfigUtil store = ConfigUtilFactory.getInstance();

    @Before
    public void setUp() throws Exception {
        ZConnection.getInstance().setUserProfile(new UserProfile("admin", "DESK1"));
        MultiMonitorOptionPane.MESSAGES.clear();
        // Without this, the status left by an earlier test's finished migration would give
        // "already migrated" and nothing would run.
        store.deleteObject("admin", ProfileMigrationManager.PROFILE_MIGRATION_STATUS,
                ProfileMigrationManager.PROFILE_MIGRATION_STATUS);
        for (String name : store.getNamesByType("trader1", "profile.CreateWave")) {
            store.deleteObject("trader1", "profile.CreateWave", name);
        }
        HostExample.saveOldProfiles();
    }

    @Test
    public void createWaveAndDestinationAlgorithmProfilesBecomeOneBrokerAlgorithmProfile() throws Exception {
        // The line names VWAP, its FIXatdl file, the state type and the suffix "_DEMO". The Create
        // Wave profile "Open", the separator ":", the algo profile "Aggr" and that suffix join
        // into "Open:Aggr_DEMO".
        migrate(algoInfo("# algo, FIXatdl file, profile state type, suffix", "VWAP,demo_broker.xml,VWAPState,_DEMO"));

        assertTrue(messages(), messages().contains("[trader1] VWAP profile 'Aggr' to 'Open:Aggr_DEMO'"));
        DataNode migrated = (DataNode) store.loadObject("trader1", "profile.CreateWave", "Open:Aggr_DEMO");
        assertNotNull(store.getNamesByType("trader1", "profile.CreateWave").toString(), migrated);
        assertEquals("Broker Algorithms DEMOBROKER(Broker Algo)",
                String.valueOf(child(child(migrated, "Order Entry"), "Routing").getValue()));
        assertEquals(25.0, child(child(migrated, "Order Entry"), "Qty").getValue());
        assertEquals("20", child(child(child(migrated, "Broker Algorithm"), "VWAP"), "MaxPctVolume").getValue());
        for (Window window : Window.getWindows()) {
            assertFalse("progress closed", window instanceof Dialog && window.isShowing()
                    && "Profile Migration".equals(((Dialog) window).getTitle()));
        }
    }

    @Test
    public void nothingIsMigratedOverAnExistingNameFromACommentOnlyFileOrWhenAlreadyMigrated() throws Exception {
        // The three lines are a comment, an empty line and a line of only two fields, so none
        // counts as valid and the warning names the file path.
        String noValidLine = algoInfo("# VWAP,demo_broker.xml,VWAPState", "", "VWAP,demo_broker.xml");
        migrate(noValidLine);
        assertTrue(messages(), messages().contains("*Warnings encountered during the migration:\r\n\r\n"
                + "No valid information found to migrate in file: " + noValidLine));

        // the combined name, cut to 50 characters, is taken already: that profile is not overwritten
        String longName = "Open positions for the closing auction of desk 1";
        DataNode old = (DataNode) store.loadObject("trader1", "profile.CreateWave", "Open");
        store.saveObject("trader1", "profile.CreateWave", longName, old);
        // The long name has 48 characters; with ":Aggr_DEMO" that makes 58, which is cut to "Open
        // positions for the closing auction of desk 1:A".
        String cut = (longName + ":Aggr_DEMO").substring(0, 50);
        store.saveObject("trader1", "profile.CreateWave", cut, new DataNode("CreateWave"));
        MultiMonitorOptionPane.MESSAGES.clear();
        migrate(algoInfo("VWAP,demo_broker.xml,VWAPState,_DEMO"));
        assertTrue(messages(), messages().contains(
                "*Failed to migrate the following destination algorithm profiles:\r\n\r\n"
                + "[trader1] VWAP profile 'Aggr' to '" + cut + "' (profile with same name already exists)"));
        // The empty placeholder still has no children, which shows the migration skipped that name
        // instead of writing over it.
        assertNull(((DataNode) store.loadObject("trader1", "profile.CreateWave", cut)).getChildren());

        // that migration ran to its end: a second one changes nothing
        List<String> before = store.getNamesByType("trader1", "profile.CreateWave");
        MultiMonitorOptionPane.MESSAGES.clear();
        // This file has no suffix field, yet the status saved by the previous run stops the
        // migration before the file matters.
        migrate(algoInfo("VWAP,demo_broker.xml,VWAPState"));
        assertEquals("[Message: All profiles are already migrated to the new format]",
                MultiMonitorOptionPane.MESSAGES.toString());
        assertEquals(before, store.getNamesByType("trader1", "profile.CreateWave"));
    }

    @Test
    public void twoProfilesWhoseNamesMatchOnceCutTo50CharactersAreNotBothSaved() throws Exception {
        // the second of two names that are the same once cut is reported as existing, not saved over the first
        String base = "Open positions for the closing auction of desk one";
        DataNode old = (DataNode) store.loadObject("trader1", "profile.CreateWave", "Open");
        store.saveObject("trader1", "profile.CreateWave", base + " 1", old);
        store.saveObject("trader1", "profile.CreateWave", base + " 2", old);
        migrate(algoInfo("VWAP,demo_broker.xml,VWAPState,_DEMO"));
        assertTrue(messages(), messages().contains(
                "[trader1] VWAP profile 'Aggr' to '" + base + "' (profile with same name already exists)"));
    }

    private static DataNode child(DataNode node, String name) {
        for (DataNode c : node.getChildren()) {
            if (name.equals(c.getFieldName())) {
                return c;
            }
        }
        // A missing child fails the test with the whole node in the message.
        throw new AssertionError("no " + name + " in " + node.toDetailedString());
    }

    /** Runs the migration for trader1 as the host's administrator action does, until its result is shown. */
    private static void migrate(final String algoInfoFile) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // The ":" is the separator seen in the migrated profile names, and "," splits the
                // fields of each line of the file.
                ProfileMigrationManager.getInstance().migrate(Arrays.asList("trader1"), ":", algoInfoFile, ",");
                return null;
            }
        });
        // Waits up to 100 settle rounds for the summary message, or for the already-migrated
        // notice that a repeated run shows instead.
        for (int i = 0; i < 100 && !messages().contains("Profile Migration:")
                && !messages().contains("already migrated"); i++) {
            settle();
        }
    }

    private static String algoInfo(String... lines) throws Exception {
        File file = File.createTempFile("algo-info", ".txt");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        for (String line : lines) {
            // Each line ends with "\n"; the returned path is the one the warning message quotes.
            out.write(line + "\n");
        }
        out.close();
        return file.getPath();
    }
}
