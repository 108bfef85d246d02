// Stand-in for the plug-in utility library's interface of a table value with a check box.
package com.sybase.sqlanywhere.util;

public interface SQLAnyCheckable
{
    boolean isChecked();

    void setChecked( boolean checked );

    /** Whether the user may change the check. */
    boolean isCheckEnabled();
}
