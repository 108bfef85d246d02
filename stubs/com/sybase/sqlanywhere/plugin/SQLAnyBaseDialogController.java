// Stand-in for the plug-in framework's base dialog controller: verifies and deploys its pages on OK, hands Cancel to cancel().
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

import javax.swing.JDialog;

public class SQLAnyBaseDialogController implements SCDialogController
{
    protected SCDialogSupport _dialogSupport;
    protected SCPageController[] _pageControllers;
    protected boolean _resourcesReleased;

    public SQLAnyBaseDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers )
    {
        _dialogSupport = dialogSupport;
        _pageControllers = pageControllers;
    }

    public int getType()
    {
        return DIALOG;
    }

    public SCPageController[] getPageControllers()
    {
        return _pageControllers;
    }

    public void onInitDialog()
    {
        for( SCPageController page : _pageControllers ) {
            page.onInitDialog();
        }
    }

    /** Verifies every page, then deploys the pages to deploy, then the dialog; false keeps the dialog open. */
    public boolean onOk()
    {
        if( !_verifyPages() ) {
            return false;
        }
        for( SCPageController page : _pageControllers ) {
            if( _isToDeploy( page ) && !(page instanceof SQLAnyBasePageController
                                         ? ((SQLAnyBasePageController) page).deploy() : page.onOk()) ) {
                return false;
            }
        }
        return deploy();
    }

    /** Verifies every page; false at the first that fails. */
    protected boolean _verifyPages()
    {
        for( SCPageController page : _pageControllers ) {
            if( page instanceof SQLAnyBasePageController && !((SQLAnyBasePageController) page).verify() ) {
                return false;
            }
        }
        return true;
    }

    /** Whether OK deploys the page: every page here. */
    protected boolean _isToDeploy( SCPageController page )
    {
        return true;
    }

    public boolean onCancel()
    {
        return cancel();
    }

    /** Saves what the pages have deployed; false keeps the dialog open. */
    public boolean deploy()
    {
        return true;
    }

    /** Discards the dialog's changes; false keeps the dialog open. */
    public boolean cancel()
    {
        return true;
    }

    public JDialog getJDialog()
    {
        return _dialogSupport.getJDialog();
    }

    public void releaseResources()
    {
        if( _resourcesReleased ) {
            return;
        }
        _resourcesReleased = true;
        for( SCPageController page : _pageControllers ) {
            if( page != null ) {
                page.releaseResources();
            }
        }
    }

    public boolean areResourcesReleased()
    {
        return _resourcesReleased;
    }
}
