package com.aldavio.ccw.gui.prefs;

import static com.aldavio.ccw.DialogTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.ccw.gui.CreateWaveDialog;
import com.aldavio.ccw.gui.CreateWaveDialogManager;
import com.aldavio.ccw.gui.util.Utilities;
import com.aldavio.library.ui.editor.Editor;
import com.brirador.neuron.gui.preferences.PreferencesManager;
import com.brirador.ui.ItemChooser;
import com.brirador.utils.properties.ConfigUtilFactory;

import configdescriptor.CreateWaveConfigParamsConfigDescriptor;
import example.HostExample;

/** The host's preferences pages for Create Wave, applied to the open dialog. */
public class PreferencesTest {

    /** A store of its own, so what these tests save neither meets nor leaves preferences of other tests. */
    @BeforeClass
    public static void ownStore() throws Exception {
        // Set once before any test opens the dialog. Every test in this class shares this
        // directory.
        System.setProperty("ccw.store.dir", Files.createTempDirectory("ccw-prefs-store").toString());
    }

    @Test
    public void hiddenFieldAndNewDefaultReachTheOpenDialogAndDefaultsUndoThem() throws Exception {
        CreateWaveDialog dialog = openDialog();
        Page page = page(Utilities.constructNodeID("Order Entry"));
        select(page, "Qty");
        // The new Qty default of 250 must reach the already open dialog on apply.
        setPageEditor(page, "Qty", 250L);
        select(page, "Min Qty");
        // "<" moves the selected Min Qty out of the shown list, so after apply its editor is no
        // longer showing.
        click(page, "<");
        apply(page);
        assertFalse(dialog.getOrderEntryPanel().getId2EditorMap().get("Min Qty").getEditorComponent().isShowing());
        assertEquals(250.0, ((Number) orderEntry("Qty")).doubleValue(), 0);

        onEdt(new Callable<Object>() {
            public Object call() {
                // Restoring defaults alone changes nothing in the dialog; the apply below carries
                // it over.
                page.editor.restoreDefaults();
                return null;
            }
        });
        apply(page);
        assertTrue(dialog.getOrderEntryPanel().getId2EditorMap().get("Min Qty").getEditorComponent().isShowing());
        assertEquals(100.0, ((Number) orderEntry("Qty")).doubleValue(), 0);
    }

    @Test
    public void dialogPageHidesPanelsKeepsSizeAndLocationAndIsSavedForTheUser() throws Exception {
        CreateWaveDialog dialog = openDialog();
        Page page = page("root.Create Wave Dialog");
        // "<" hides the Open panel; the next two clicks toggle saving of location and size.
        select(page, "Open");
        click(page, "<");
        click(page, "Save dialog location");
        click(page, "Save dialog size");
        apply(page);
        assertFalse(dialog.getOpenPanel().isShowing());
        assertTrue(dialog.getOrderEntryPanel().isShowing());

        // what was applied is in the user's store, where the next start loads it from
        @SuppressWarnings("unchecked")
        Map<String, CreateWavePreferencesConfig> saved = (Map<String, CreateWavePreferencesConfig>) ConfigUtilFactory
                .getInstance().loadObject("trader1", "layouts.order_pane.shown", "CreateWaveConfig");
        // The saved map is keyed by page name, and its hidden list names the hidden panels.
        assertTrue(saved.get("Create Wave Dialog").getHiddenList().contains("Open"));

        // kept between opens while the general preferences say so
        moveAndReopen(dialog);
        // With saving on, the reopened dialog keeps the location and width that moveAndReopen set:
        // (123, 77) and 820.
        assertEquals(new Point(123, 77), dialog.getLocation());
        assertEquals(820, dialog.getWidth());

        page = page("root.Create Wave Dialog");
        // The same clicks toggle both savings off again.
        click(page, "Save dialog location");
        click(page, "Save dialog size");
        apply(page);
        moveAndReopen(dialog);
        // With saving off, the location is not kept and the width goes back to 600. The hidden
        // Open panel stays hidden, since it was saved separately.
        assertNotEquals(new Point(123, 77), dialog.getLocation());
        assertEquals(600, dialog.getWidth());
        assertFalse(dialog.getOpenPanel().isShowing());
    }

    @Test
    public void preferenceClassFromTheConfigReplacesTheDerivedDefaults() throws Exception {
        openDialog();
        Page page = page(Utilities.constructNodeID("Order Entry"));
        select(page, "Qty");
        setPageEditor(page, "Qty", 250L);
        // The 250 applied here is what the field keeps when the preference class derives nothing.
        apply(page);
        // the default preference class derives 100 % of the open shares from the selection
        assertEquals(100.0, ((Number) openAgainWithPreferenceClass(null)).doubleValue(), 0);
        // the no-default class derives nothing, so the field keeps its preference default
        assertEquals(250.0, ((Number) openAgainWithPreferenceClass(
                "com.aldavio.ccw.gui.data.prefs.NoDefaultCreateWavePreferences")).doubleValue(), 0);
        // a class that cannot be made falls back to the default class
        assertEquals(100.0, ((Number) openAgainWithPreferenceClass("no.such.Preferences")).doubleValue(), 0);
    }

    /** Opens the dialog on the host's baskets (the host's start registered the Create Wave pages). */
    private static CreateWaveDialog openDialog() throws Exception {
        CreateWaveDialogManager.getInstance().showBasketCreateWaveDialog(HostExample.setUpHost());
        CreateWaveDialog dialog = dialog();
        assertNotNull(messages(), dialog);
        return dialog;
    }

    /** The page of the node and the component it shows in the host's preferences dialog. */
    private static final class Page {
        final CreateWavePreferencesEditor editor;
        /**
         * The page's component, searched for its lists and buttons.
         */
        final Container gui;

        Page(CreateWavePreferencesEditor editor) {
            this.editor = editor;
            this.gui = (Container) editor.getEditorGUI();
        }
    }

    private static Page page(final String node) throws Exception {
        Page page = onEdt(new Callable<Page>() {
            public Page call() {
                return new Page((CreateWavePreferencesEditor) PreferencesManager.getInstance().getEditor(node));
            }
        });
        settle();
        return page;
    }

    /** Clicks the item in whichever of the page's hide/show lists holds it, so that it alone is marked. */
    private static void select(final Page page, final String item) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                ItemChooser chooser = find(page.gui, ItemChooser.class).get(0);
                // The shown list is checked first. If the item is not there, it is looked up in
                // the available list.
                int shown = chooser.getSelectedList().indexOf(item);
                if (shown >= 0) {
                    chooser.getSelectedJList().setSelectedIndex(shown);
                } else {
                    chooser.getAvailableJList().setSelectedIndex(chooser.getAvailableList().indexOf(item));
                }
                return null;
            }
        });
        settle();
    }

    /** Sets the default through the editor that the page shows for the selected field. */
    private static void setPageEditor(final Page page, final String id, final Object value)
            throws Exception {
        onEdt(new Callable<Object>() {
            @SuppressWarnings("unchecked")
            public Object call() throws Exception {
                ((Editor<Object>) page.editor.idToEditorMap.get(id)).set(value);
                return null;
            }
        });
    }

    private static void click(final Page page, final String text) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // The first button whose text matches exactly, check boxes included. With no match
                // the test fails with IllegalStateException.
                for (AbstractButton button : find(page.gui, AbstractButton.class)) {
                    if (text.equals(button.getText())) {
                        button.doClick();
                        return null;
                    }
                }
                throw new IllegalStateException("no button " + text);
            }
        });
        settle();
    }

    /** OK in the host's preferences dialog. */
    private static void apply(final Page page) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // The input is checked as OK would check it, then applied, and the page is cleaned
                // up after the apply.
                assertTrue(page.editor.isValidInput());
                page.editor.applyPreferences();
                page.editor.cleanUp();
                return null;
            }
        });
        settle();
    }

    private static Object orderEntry(final String id) throws Exception {
        return onEdt(new Callable<Object>() {
            public Object call() throws Exception {
                return CreateWaveDialogManager.getInstance().getCreateWaveDialog().getOrderEntryPanel()
                        .getId2EditorMap().get(id).get();
            }
        });
    }

    private static void moveAndReopen(final CreateWaveDialog dialog) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                // Only location and width change; the height is kept.
                dialog.setLocation(123, 77);
                dialog.setSize(820, dialog.getHeight());
                return null;
            }
        });
        settle();
        // Qualified because the class's own click(Page, String) hides the statically imported
        // click.
        com.aldavio.ccw.DialogTestSupport.click("Cancel");
        assertNull(dialog());
        openDialog();
    }

    /** Saves the preference class (null: the default) in the Create Wave configuration, has the host show the dialog again and gives its Qty. */
    private static Object openAgainWithPreferenceClass(String className) throws Exception {
        // null means configure() without arguments, which stands for the default preference class.
        if (className == null) {
            com.aldavio.ccw.DialogTestSupport.configure();
        } else {
            com.aldavio.ccw.DialogTestSupport.configure(CreateWaveConfigParamsConfigDescriptor.CCW_PREFERENCES_CLASSNAME_KEY, className);
        }
        openDialog();
        return orderEntry("Qty");
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            // Depth-first in component order, and a match that is a container is searched too.
            // get(0) in select is therefore the first ItemChooser found.
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
