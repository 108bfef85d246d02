// Stand-in for the plug-in framework's base dialog page: a grid-bag panel the page fills, with verify/deploy/enable steps.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SQLAnyBasePageController implements SCPageController
{
    protected SCDialogSupport _dialogSupport;
    protected SQLAnyGridBagPanel _panel;
    protected String _title;

    public SQLAnyBasePageController( SCDialogSupport dialogSupport )
    {
        this( dialogSupport, new SQLAnyGridBagPanel() );
    }

    public SQLAnyBasePageController( SCDialogSupport dialogSupport, SQLAnyGridBagPanel panel )
    {
        _dialogSupport = dialogSupport;
        _panel = panel;
    }

    public JPanel getJPanel()
    {
        return _panel;
    }

    public String getTitle()
    {
        return _title;
    }

    public JDialog getJDialog()
    {
        return _dialogSupport.getJDialog();
    }

    //
    // Steps the subclasses override
    //

    /** Checks the page's values, telling the user what is wrong; false keeps the dialog open. */
    public boolean verify()
    {
        return true;
    }

    /** Applies the page's values; false keeps the dialog open. */
    public boolean deploy()
    {
        return true;
    }

    /** Enables the page's components for its current values. */
    public void enableComponents()
    {
    }

    /** Shows the page's help. */
    public void showHelp()
    {
        SQLAnySupport.showHelpIndex( null, _dialogSupport );
    }

    //
    // Steps the dialog calls
    //

    public void onInitDialog()
    {
    }

    public boolean onSetActive()
    {
        enableComponents();
        return true;
    }

    public boolean onKillActive()
    {
        return true;
    }

    public boolean onOk()
    {
        return verify() && deploy();
    }

    public boolean onCancel()
    {
        return true;
    }

    public int onWizardNext()
    {
        return 0;
    }

    public boolean onWizardFinish()
    {
        return true;
    }

    public void onHelp()
    {
        showHelp();
    }

    public void releaseResources()
    {
    }

    /** Enables or disables the dialog's OK button. */
    public void setOkButtonEnabled( boolean enabled )
    {
        JButton ok = _dialogSupport.getStandardButtonById( SCDialogSupport.OK );
        if( ok != null ) {
            ok.setEnabled( enabled );
        }
    }
}
