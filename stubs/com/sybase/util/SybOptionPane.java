// Stand-in for the UI library's option pane: JOptionPane and its static dialogs.
package com.sybase.util;

import javax.swing.JOptionPane;

public class SybOptionPane extends JOptionPane
{
}
