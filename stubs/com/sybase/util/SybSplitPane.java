// Stand-in for the UI library's split pane: a continuous-layout JSplitPane.
package com.sybase.util;

import java.awt.Component;

import javax.swing.JSplitPane;

public class SybSplitPane extends JSplitPane
{
    public SybSplitPane( int orientation, Component left, Component right )
    {
        super( orientation, true, left, right );
    }
}
