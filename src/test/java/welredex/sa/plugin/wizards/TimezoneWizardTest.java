/*
 * Drives plug-in wizards and property sheets for SQL Anywhere objects, using the server-less
 * database that SADatabaseTest.database() builds. Tests that show a dialog make a wizard or sheet
 * the controller of a dialog support, render it non-modally on the event thread, and press buttons
 * through ULPluginTest.press, which returns the text of any message box. Input is checked when
 * Next or OK is pressed, and a summary page or the wizard's parameters show what the pages
 * produced. Dialogs that are shown are closed in a finally block on the event thread.
 */
package welredex.sa.plugin.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welredex.sa.SADatabaseTest;
import welredex.sa.SATextIndex;
import welredex.sa.SATimezone;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.properties.TextIndexProperties;
import welredex.sa.plugin.properties.UnitOfMeasureProperties;
import welredex.ultralite.plugin.ULPluginTest;

/**
 * The Timezone wizard in the plug-in's dialog, without a server: Next checks the name, and the summary page shows the
 * SQL the pages make. Needs a display, as the plug-in tests do.
 */
public class TimezoneWizardTest {

    /**
     * A blank name only disables Next. A name holding double quotes leaves Next enabled but is
     * refused when pressed, so press returns the message text and the first page stays showing.
     */
    @Test
    public void nextChecksTheNameAndTheSummaryShowsTheCreateStatement() throws Exception {
        SCDialogSupport support = Support.createDialogSupport(null);
        TimezoneWizard wizard = new TimezoneWizard(support, SADatabaseTest.database(), new OutputParm<SATimezone>());
        SCPageController[] pages = wizard.getPageControllers();
        TimezoneWizard.NamePage page = (TimezoneWizard.NamePage) pages[0];
        JButton next = support.getStandardButtonById(SCDialogSupport.NEXT);
        // Controller, standard buttons and non-modal mode are set before render(), and render()
        // then returns, letting the test press buttons from this thread.
        support.setDialogController(wizard);
        support.setStandardButtons(true);
        support.setModal(false);
        try {
            SwingUtilities.invokeAndWait(() -> {
                support.render();
                page._nameTextField.setText("   ");
                assertFalse(next.isEnabled());
                page._nameTextField.setText("Mountain \"Time\"");
            });
            // An invalid name is refused when Next checks it: the page stays.
            assertNotNull(ULPluginTest.press(next));
            assertTrue(page.getJPanel().isShowing());

            SwingUtilities.invokeAndWait(() -> {
                // In the expected SQL the surrounding spaces are trimmed, the spinner's -420
                // minutes becomes OFFSET '-07:00' (420 / 60 = 7 hours), and the apostrophe in the
                // comment is doubled.
                page._nameTextField.setText(" Mountain Time ");
                page._offsetSpinner.setValue(-420);
                page._commentTextArea.setText("Denver's");
            });
            // Null means no message box appeared while Next ran.
            assertNull(ULPluginTest.press(next));
            assertTrue(pages[1].getJPanel().isShowing());
            assertEquals("CREATE TIME ZONE \"Mountain Time\" OFFSET '-07:00'\ngo\n\n"
                    + "COMMENT ON TIME ZONE \"Mountain Time\" IS 'Denver''s'\ngo\n", ((WizardSummaryPage) pages[1])._sqlEditor.getText());
        } finally {
            // The dialog is closed without accepting, even after a failed assertion.
            SwingUtilities.invokeAndWait(() -> support.closeDialog(false));
        }
    }

    /** A text index's property sheet: with the name kept, OK refuses an automatic refresh interval of 0. */
    @Test
    public void textIndexSheetRefusesAZeroAutomaticIntervalUnderAnUnchangedName() throws Exception {
        // A loaded text index of a table, refreshed automatically every 5 hours.
        SATextIndex index = new SATextIndex(SADatabaseTest.database()) {
            {
                // An instance initializer of an anonymous subclass sets these fields so the index
                // counts as loaded and is never read from the catalog.
                _isLoaded = true;
                _objectType = IndexedObjectType.BASE;
                _indexName = "notes";
                _objectName = "docs";
                _objectOwner = "dba";
                _refreshType = RefreshType.AUTO;
                _refreshInterval = 5L;
                _refreshIntervalUnits = RefreshIntervalUnits.HOURS;
            }
        };
        SCDialogSupport support = Support.createDialogSupport(null);
        SQLAnyBaseDialogController sheet = new TextIndexProperties(support, index) { };
        support.setDialogController(sheet);
        support.setStandardButtons(true);
        support.setModal(false);
        try {
            SwingUtilities.invokeAndWait(() -> {
                support.render();
                // The first spinner on the first page is set to 0 while the name stays unchanged.
                ULPluginTest.find(sheet.getPageControllers()[0].getJPanel(), JSpinner.class, new ArrayList<JSpinner>()).get(0).setValue(0);
            });
            // The expected text is the plug-in's resource string rather than a literal.
            assertEquals(Support.getString("TXTINDEX_ERRM_INTERVAL_EMPTY"), ULPluginTest.press(support.getStandardButtonById(SCDialogSupport.OK)));
        } finally {
            SwingUtilities.invokeAndWait(() -> support.closeDialog(false));
        }
    }

    /** A unit of measure's property sheet keeps the unknown type of a unit whose type the user left alone. */
    @Test
    public void unitOfMeasureSheetKeepsAnUnknownType() throws Exception {
        SAUnitOfMeasure unit = new SAUnitOfMeasure(SADatabaseTest.database()) {
            {
                _isLoaded = true;
                _name = "league";
                // The value and its cache are set alike, so the sheet sees no change by the user;
                // deploy() must then keep UNKNOWN.
                _unitType = _unitTypeCache = UnitType.UNKNOWN;
                _conversionFactor = _conversionFactorCache = 4828.032;
            }
        };
        SQLAnyBaseDialogController sheet = new UnitOfMeasureProperties(Support.createDialogSupport(null), unit) { };
        // deploy() is called on the page directly, without rendering the dialog.
        assertTrue(((SQLAnyBasePageController) sheet.getPageControllers()[0]).deploy());
        assertEquals(SAUnitOfMeasure.UnitType.UNKNOWN, unit.getUnitType());
    }

    @Test
    public void migrateKeepsTheProxyTablesWhileKeepIsChecked() throws Exception {
        MigrateDatabaseWizard wizard = new MigrateDatabaseWizard(Support.createDialogSupport(null),
                SADatabaseTest.database(), new java.util.ArrayList<>(), false);
        // "Keep the proxy tables after migration" starts checked.
        wizard._optionsPage.deploy();
        assertFalse(wizard._parms.dropProxyTables);
        wizard._optionsPage._deleteProxyTablesCheckBox.setSelected(false);
        wizard._optionsPage.deploy();
        assertTrue(wizard._parms.dropProxyTables);
    }
}
