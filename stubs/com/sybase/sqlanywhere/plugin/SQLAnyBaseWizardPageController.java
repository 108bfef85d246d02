// Stand-in for the plug-in framework's wizard page: title and description, refresh on showing, Next/Finish as the page allows.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;

public class SQLAnyBaseWizardPageController extends SQLAnyBasePageController
{
    /** Bits of a proceed-button mask: the ids of Next and Finish. */
    protected static final int PROCEED_NEXT = SCDialogSupport.NEXT;
    protected static final int PROCEED_FINISH = SCDialogSupport.FINISH;

    protected String _pageName;
    protected String _pageDescription;
    protected int _proceedButtonMask;
    protected boolean _proceedButtonsEnabled = true;
    protected boolean _needsRefresh = true;
    /** The wizard's pages on the way to the one shown, in order; this page joins them when shown. */
    protected List<SCPageController> _wizardPath;

    public SQLAnyBaseWizardPageController( SCDialogSupport dialogSupport, Icon icon, String pageName,
                                           String pageDescription )
    {
        this( dialogSupport, icon, pageName, pageDescription, PROCEED_NEXT );
    }

    public SQLAnyBaseWizardPageController( SCDialogSupport dialogSupport, Icon icon, String pageName,
                                           String pageDescription, int proceedButtonMask )
    {
        super( dialogSupport );
        _pageName = pageName;
        _pageDescription = pageDescription;
        _title = pageName;
        _proceedButtonMask = proceedButtonMask;
    }

    /** Fills the page again from the values of the pages before it. */
    public void refresh()
    {
    }

    /** Marks the page to be refreshed the next time it is shown. */
    public void setRefresh()
    {
        _needsRefresh = true;
    }

    public boolean needsRefresh()
    {
        return _needsRefresh;
    }

    /** Checks the page when the user leaves it with Next, after verify(); false keeps the page. */
    public boolean verifyOnDeactivation()
    {
        return true;
    }

    public boolean onSetActive()
    {
        if( _wizardPath != null ) {
            int index = _wizardPath.indexOf( this );
            _wizardPath.subList( index < 0 ? _wizardPath.size() : index, _wizardPath.size() ).clear();
            _wizardPath.add( this );
        }
        if( _needsRefresh ) {
            _needsRefresh = false;
            refresh();
        }
        boolean active = super.onSetActive();
        _applyProceedButtons();
        return active;
    }

    public boolean onKillActive()
    {
        return verifyOnDeactivation();
    }

    /** Next checks the page: -1 keeps it when verify() fails, 0 goes on to the following page. */
    public int onWizardNext()
    {
        return verify() ? 0 : -1;
    }

    public boolean onWizardFinish()
    {
        return verify() && verifyOnDeactivation();
    }

    /** Which buttons lead on from this page: a mask of Next and Finish bits. */
    public void setProceedButtonMask( int mask )
    {
        _proceedButtonMask = mask;
        _updateProceedButtons();
    }

    /** Enables or disables the buttons the mask names. */
    public void setProceedButtonsEnabled( boolean enabled )
    {
        _proceedButtonsEnabled = enabled;
        _updateProceedButtons();
    }

    /** Moves on as the Next button does. */
    public void goToNextPage()
    {
        JButton next = _dialogSupport.getStandardButtonById( SCDialogSupport.NEXT );
        if( next != null && next.isEnabled() ) {
            next.doClick();
        }
    }

    /** Sets the dialog's Next and Finish buttons while this page is the one shown. */
    protected void _updateProceedButtons()
    {
        if( _panel.isShowing() ) {
            _applyProceedButtons();
        }
    }

    protected void _applyProceedButtons()
    {
        JButton next = _dialogSupport.getStandardButtonById( SCDialogSupport.NEXT );
        JButton finish = _dialogSupport.getStandardButtonById( SCDialogSupport.FINISH );
        if( next != null ) {
            next.setEnabled( _proceedButtonsEnabled && (_proceedButtonMask & PROCEED_NEXT) != 0 );
        }
        if( finish != null ) {
            finish.setEnabled( _proceedButtonsEnabled && (_proceedButtonMask & PROCEED_FINISH) != 0 );
        }
    }
}
