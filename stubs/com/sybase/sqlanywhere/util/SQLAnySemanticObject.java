// Stand-in for the plug-in utility library's semantic object: a database object the plug-in shows and scripts.
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;

public interface SQLAnySemanticObject<E extends Exception>
{
    Icon getIcon( boolean expanded );

    String getDisplayName();

    Object getKey();

    String getKeyString();

    String getScript() throws E;
}
