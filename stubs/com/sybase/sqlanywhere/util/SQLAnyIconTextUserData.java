// Stand-in for the plug-in utility library's list item: an icon with a text, shown for a value (the user data) it stands for.
package com.sybase.sqlanywhere.util;

import java.text.Collator;
import javax.swing.Icon;

public class SQLAnyIconTextUserData extends SQLAnyIconTextData implements Comparable<SQLAnyIconTextData>
{
    public Object userData;

    public SQLAnyIconTextUserData( Icon icon, String text, Object userData )
    {
        super( icon, text );
        this.userData = userData;
    }

    public Object getUserData()
    {
        return userData;
    }

    /** Orders by text, as the user reads it. */
    public int compareTo( SQLAnyIconTextData other )
    {
        return Collator.getInstance().compare( text == null ? "" : text, other.text == null ? "" : other.text );
    }
}
