// Stand-in for the plug-in utility library's interface of a component that gives the context menu of the editor inside it.
package com.sybase.sqlanywhere.util;

import javax.swing.JPopupMenu;

public interface SQLAnyEditorPopupMenuGenerator
{
    JPopupMenu getEditorPopupMenu();
}
