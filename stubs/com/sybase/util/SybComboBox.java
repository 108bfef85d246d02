// Stand-in for the UI library's combo box: a JComboBox.
package com.sybase.util;

import javax.swing.JComboBox;

public class SybComboBox<T> extends JComboBox<T>
{
    public SybComboBox()
    {
    }
}
