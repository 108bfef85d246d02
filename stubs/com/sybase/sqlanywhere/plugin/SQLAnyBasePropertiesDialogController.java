// Stand-in for the plug-in framework's property sheet controller: one tab a page; OK deploys the modified pages.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

public class SQLAnyBasePropertiesDialogController extends SQLAnyBaseDialogController
{
    public SQLAnyBasePropertiesDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers )
    {
        super( dialogSupport, pageControllers );
    }

    public int getType()
    {
        return PROPERTY_SHEET;
    }

    /** Tells the pages their dialog before they initialize. */
    public void onInitDialog()
    {
        for( SCPageController page : _pageControllers ) {
            if( page instanceof SQLAnyBasePropertiesPageController ) {
                ((SQLAnyBasePropertiesPageController) page)._dialogController = this;
            }
        }
        super.onInitDialog();
    }

    /** Only pages the user has modified are deployed. */
    protected boolean _isToDeploy( SCPageController page )
    {
        return !(page instanceof SQLAnyBasePropertiesPageController)
            || ((SQLAnyBasePropertiesPageController) page).isModified();
    }

    /** Marks every page as unmodified, after the changes were saved. */
    public void clearModified()
    {
        for( SCPageController page : _pageControllers ) {
            if( page instanceof SQLAnyBasePropertiesPageController ) {
                ((SQLAnyBasePropertiesPageController) page).clearModified();
            }
        }
    }
}
