// Stand-in for the plug-in utility library's interface of a table or list value that shows an icon.
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;

public interface SQLAnyIconable
{
    Icon getIcon();

    void setIcon( Icon icon );
}
