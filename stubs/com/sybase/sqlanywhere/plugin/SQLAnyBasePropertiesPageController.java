// Stand-in for the plug-in framework's property page: a titled tab that records whether the user changed it.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;

public class SQLAnyBasePropertiesPageController extends SQLAnyBasePageController
{
    protected SCDialogController _dialogController;
    protected boolean _isModified;

    public SQLAnyBasePropertiesPageController( SCDialogSupport dialogSupport, String title )
    {
        this( dialogSupport, new SQLAnyGridBagPanel(), title );
    }

    public SQLAnyBasePropertiesPageController( SCDialogSupport dialogSupport, SQLAnyGridBagPanel panel, String title )
    {
        super( dialogSupport, panel );
        _title = title;
    }

    public boolean isModified()
    {
        return _isModified;
    }

    public void setModified( boolean modified )
    {
        _isModified = modified;
    }

    public void clearModified()
    {
        _isModified = false;
    }
}
