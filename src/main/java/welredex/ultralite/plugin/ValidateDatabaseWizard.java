/*
 * Runs a modal wizard that lets the user pick an existing UltraLite database and validate it.
 * showDialog reads a profile preference to decide whether an intro page appears, sizes the page
 * array to match and builds the controller. The database page is handed _vParms.uldb, and deploy
 * brackets a messages dialog driven by _vParms, whose doUtil passes uldb's connection string to
 * the native validate tool, between beginDeploy and endDeploy. cancel releases that database
 * instead.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;

/**
 * Implementation of the wizard to validate an UltraLite database.
 */
class ValidateDatabaseWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard.
     */
    static boolean showDialog(Window parent)
    {
        // Same wizard with no database passed on to the database page.
        return showDialog(parent, null);
    }
    
    static boolean showDialog(Window parent, Database owner)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // Defaults to true, so the intro page appears until its do-not-show-again box is ticked;
        // pageCount is then 2 with the intro and 1 without.
        boolean bool = Support.getBooleanPreference(Support.getProfile(), "ShowValidDatabaseWizIntro", true);
        int pageCount = 1;
        if(bool)
        {
            pageCount++;
        }
        support.setDialogController(new ValidateDatabaseWizard(support, bool, pageCount, owner));
        String title = Support.getString("VALIDATE_DATABASE_WIZ_WINT");
        support.setTitle(title);
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        return support.render();
    }

    ValidateDatabaseWizard(SCDialogSupport support, boolean showIntroPage, int pageCount, Database database)
    {
        super(support, new SCPageController[pageCount]);
        int cIndex = 0;
        if(showIntroPage)
        {
        	_pageControllers[cIndex++] = new ValidateDatabaseWizIntroPage(support);
        }
        // _vParms is already set here because field initializers run after the super call and
        // before this body; the database page always takes the last slot, index 1 or 0.
        _pageControllers[cIndex++] = new ValidateDatabaseWizULDatabasePage(support, _vParms.uldb, database);
    }

    /**
     * Validates the selected UltraLite database.
     */
    public boolean deploy()
    {
        // The messages dialog is given _vParms as its source and runs between beginDeploy and
        // endDeploy on the same database; the result then comes from closeOnSuccess.
        _vParms.uldb.beginDeploy();
        UtilityMessagesDialog.showDialog(getJDialog(), _vParms);
        _vParms.uldb.endDeploy(getJDialog(), false, null);
        return Support.closeOnSuccess(_dialogSupport, true);
    }

    /**
     * Releases the prepared databases.
     */
    public boolean cancel()
    {
        // Cancelling releases the database the page prepared instead of deploying it, and always
        // returns true.
        _vParms.uldb.release();
        return true;
    }

    /**
     * Intro page for wizard.
     */
	static class ValidateDatabaseWizIntroPage extends SQLAnyBaseWizardPageController
	{
		ValidateDatabaseWizIntroPage(SCDialogSupport support)
		{
			super(support, WIZARD_ICON, Support.getString("VALIDATE_DATABASE_WIZ_TITLE_INTRO"), Support.getString("VALIDATE_DATABASE_WIZ_DESCR_INTRO"));
			SybMultiLineLabel l_text = new SybMultiLineLabel(Support.getString("VALIDATE_DATABASE_WIZ_INTRO"));
			_panel.add(l_text, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(Box.createGlue(), 1, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
			doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
			_panel.add(doNotShowAgainCheckBox, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
		}

		public boolean deploy()
		{
			// Stores the inverse of the checkbox, so ticking it writes false and the next
			// showDialog builds the wizard with one page.
			Support.setBooleanPreference(Support.getProfile(), "ShowValidDatabaseWizIntro", !doNotShowAgainCheckBox.isSelected());
			return true;
		}

		SybCheckBox doNotShowAgainCheckBox;
	}

	/**
	 * Page for entering database filename(s).
	 */
    class ValidateDatabaseWizULDatabasePage extends CommonWizOpenDatabasePage
    {
        ValidateDatabaseWizULDatabasePage(SCDialogSupport support, CommonWizExistingDatabase existingDatabase, Database database)
        {
            // Only message keys, GUI_NO_NEW_DATABASE, the optional database and the wizard's
            // shared uldb set this page apart from the common open-database page.
            super(support, WIZARD_ICON, "VALIDATE_DATABASE_WIZ_TITLE_DATABASE", "VALIDATE_DATABASE_WIZ_DESCR_DATABASE", "VALIDATE_DATABASE_WIZ_QUEM_DATABASE", "VALIDATE_DATABASE_WIZ_EXIST_DB_INFO_WINT", GUI_NO_NEW_DATABASE, 16777280, database, existingDatabase);
        }
    }

    /**
     * One parameter object per wizard; its uldb is shared with the database page and used by
     * deploy and cancel.
     */
    private ValidateParameters _vParms = new ValidateParameters();
    private static final Icon WIZARD_ICON = SQLAnyImageLoader.getImageIcon("validatedbwiz", 1005);
}
