// Stand-in for the JDK's Windows look-and-feel combo box UI, which a JDK off Windows lacks: the basic combo box UI.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Empty body, so the basic combo box look, unlike the JDK's Windows-styled one.
 */
public class WindowsComboBoxUI extends BasicComboBoxUI
{
}
