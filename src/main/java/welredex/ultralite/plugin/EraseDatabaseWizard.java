/*
 * Runs a modal wizard that erases a database file. The user can hide the intro page through a
 * profile preference, so the wizard has one or two pages. One CommonWizExistingDatabase object is
 * shared between the database page, which fills it in, and this controller. On finish, deploy
 * erases through NativeTools.ulErase using that object's connection string, shows an error and
 * returns false on failure. On cancel, the shared object is released.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;

class EraseDatabaseWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Both pages use this icon.
     */
    private static final Icon WIZARD_ICON = SQLAnyImageLoader.getImageIcon("erasedbwiz", 1005);

    /**
     * This one instance is passed to the database page when it is built and is read again by
     * deploy and cancel.
     */
    private CommonWizExistingDatabase _parm = new CommonWizExistingDatabase();

    //**********************************************************************
    // Methods
    //**********************************************************************

    static boolean showDialog(Window parent) {
        return showDialog(parent, null);
    }

    /**
     * The database may be null. The one-argument overload passes null.
     */
    static boolean showDialog(Window parent, Database database) {
        SCDialogSupport support = Support.createDialogSupport(parent);
        boolean showIntroPage = Support.getBooleanPreference(Support.getProfile(),
                                                                "ShowEraseDatabaseWizIntro", true);
        // Example: with the preference true the count becomes 2, with the intro page at index 0
        // and the database page at index 1. With it false, the database page is the only page, at
        // index 0.
        int pageCount = 1;
        if (showIntroPage == true) {
            pageCount++;
        }
        support.setDialogController(new EraseDatabaseWizard(support, showIntroPage, pageCount, database));
        support.setTitle(Support.getString("ERASE_DATABASE_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The dialog is modal, so this returns only after the dialog closes, with the result of
        // render.
        return support.render();
    }

    EraseDatabaseWizard(SCDialogSupport support, boolean showIntroPage, int pageCount, Database database) {
        // The array is sized to exactly pageCount. The constructor fills it in order, so page ends
        // equal to pageCount.
        super(support, new SCPageController[pageCount]);
        int page = 0;

        // ************************************************
        // Instantiate the page controllers
        // ************************************************

        if (showIntroPage == true) {
            _pageControllers[page++] = new EraseDatabaseWizIntroPage(support);
        }
        _pageControllers[page++] = new EraseDatabaseWizULDatabasePage(support, _parm, database);
    }

    public void releaseResources() {
        super.releaseResources();
    }

    public boolean cancel() {
        // The shared parameters are released on cancel, and cancel always returns true.
        _parm.release();
        return true;
    }

    public boolean deploy() {

	// beginDeploy runs before the connection string is read for the erase call.
	_parm.beginDeploy();
	if (!NativeTools.ulErase(_parm.getConnectionString())) {

	    // The error text is formatted with the database file name and an empty second argument.
	    Support.showError(getJDialog(), 
		MessageText.format(Support.getString("ERASE_MESSAGES_DLG_ERRM_DROP_FAILED"),
		new Object[] {_parm.databaseFileName, ""}));
	    return false;
	}

	return true;
    }

    //**********************************************************************
    // Inner class for Intro Page
    //**********************************************************************

    static class EraseDatabaseWizIntroPage extends SQLAnyBaseWizardPageController {

        SybCheckBox doNotShowAgainCheckBox;

        EraseDatabaseWizIntroPage(SCDialogSupport support) {
            super(support, WIZARD_ICON,
                  Support.getString("ERASE_DATABASE_WIZ_TITLE_INTRO"),
                  Support.getString("ERASE_DATABASE_WIZ_DESCR_INTRO"));

            SybMultiLineLabel welcomeLabel =
                new SybMultiLineLabel(Support.getString("ERASE_DATABASE_WIZ_SENT_INTRO"));
            _panel.add(welcomeLabel, 1, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // ensure doNotShowAgain check box appears at bottom
            _panel.add(Box.createGlue(), 1, 2, GridBagConstraints.REMAINDER, 1, 0, 1,
                       GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(doNotShowAgainCheckBox, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
        }

        public boolean deploy() {
            // The preference stores the inverse of the checkbox. If the box is ticked, the
            // preference becomes false and the next showDialog builds only the database page.
            Support.setBooleanPreference(Support.getProfile(), "ShowEraseDatabaseWizIntro", !doNotShowAgainCheckBox.isSelected());
            return true;
        }

        public void releaseResources() {
            super.releaseResources();
        }
    }

    static class EraseDatabaseWizULDatabasePage extends CommonWizOpenDatabasePage {

        EraseDatabaseWizULDatabasePage(SCDialogSupport support, CommonWizExistingDatabase parm, Database database) {
            // The string arguments are resource keys, not resolved text. The two constants are
            // passed through unchanged.
            super(support, WIZARD_ICON,
                  "ERASE_DATABASE_WIZ_TITLE_FILE",
                  "ERASE_DATABASE_WIZ_DESCR_FILE",
                  "ERASE_DATABASE_WIZ_QUEM_FILE",
                  "ERASE_DATABASE_WIZ_EXIST_DB_INFO_WINT",
                  GUI_UNCONNECTED_ONLY,
                  16777280, database, parm);

            SybMultiLineLabel finishMsg =
                new SybMultiLineLabel(Support.getString("ERASE_DATABASE_WIZ_SENT_FINISH"));
            // _row++ puts the finish message on the first free row after the rows the base page
            // added.
            _panel.add(finishMsg, 1, _row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
        }
    }
}
