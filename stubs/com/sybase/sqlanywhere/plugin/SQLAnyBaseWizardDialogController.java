// Stand-in for the plug-in framework's wizard controller: the pages are shown one after the other, Finish deploys them.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;

import java.util.ArrayList;
import java.util.List;

public class SQLAnyBaseWizardDialogController extends SQLAnyBaseDialogController
{
    /** The pages on the way to the one shown: Finish deploys these, not those of branches left with Back. */
    protected List<SCPageController> _path = new ArrayList<SCPageController>();

    public SQLAnyBaseWizardDialogController( SCDialogSupport dialogSupport, SCPageController[] pageControllers )
    {
        super( dialogSupport, pageControllers );
    }

    /** Lets the pages record the way through the wizard. */
    public void onInitDialog()
    {
        for( SCPageController page : _pageControllers ) {
            if( page instanceof SQLAnyBaseWizardPageController ) {
                ((SQLAnyBaseWizardPageController) page)._wizardPath = _path;
            }
        }
        super.onInitDialog();
    }

    protected boolean _isToDeploy( SCPageController page )
    {
        return !(page instanceof SQLAnyBaseWizardPageController) || _path.contains( page );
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
