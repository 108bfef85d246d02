// Stand-in for the plug-in utility library's layout constants: the insets of the grid-bag panels' cells.
package com.sybase.sqlanywhere.util;

import java.awt.Insets;

public interface SQLAnyPanelConstants
{
    /** A cell on its own row. */
    Insets INSETS = new Insets( 4, 4, 4, 4 );
    /** The first, middle and last cells of a group of rows kept close together (e.g. radio buttons). */
    Insets INSETS_FIRST = new Insets( 4, 4, 0, 4 );
    Insets INSETS_MIDDLE = new Insets( 0, 4, 0, 4 );
    Insets INSETS_LAST = new Insets( 0, 4, 4, 4 );
    Insets INSETS_NONE = new Insets( 0, 0, 0, 0 );
    /** The same, indented under the row above. */
    Insets INSETS_INDENT = new Insets( 4, 24, 4, 4 );
    Insets INSETS_INDENT_FIRST = new Insets( 4, 24, 0, 4 );
    Insets INSETS_INDENT_MIDDLE = new Insets( 0, 24, 0, 4 );
    Insets INSETS_INDENT_LAST = new Insets( 0, 24, 4, 4 );
    Insets INSETS_INDENT_NONE = new Insets( 0, 24, 0, 0 );
    /** The text of a wizard's last page, set apart from the controls above it. */
    Insets INSETS_WIZARD_FINISH = new Insets( 12, 4, 4, 4 );
}
