// Stand-in for the UI library's Windows combo box UI: the Windows look-and-feel combo box UI.
package com.sybase.util;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

public class SybWindowsComboBoxUI extends WindowsComboBoxUI
{
    public SybWindowsComboBoxUI()
    {
    }
}
