// Stand-in for the plug-in framework's wizard controller: the pages are shown one after the other, Finish deploys them.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

public class SQLAnyBaseWizardDialogController extends SQLAnyBaseDialogController
{
    public SQLAnyBaseWizardDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers )
    {
        super( dialogSupport, pageControllers );
    }

    public int getType()
    {
        return WIZARD;
    }

    /** Each page was checked when the user left it, and the last one by Finish. */
    protected boolean _verifyPages()
    {
        return true;
    }
}
