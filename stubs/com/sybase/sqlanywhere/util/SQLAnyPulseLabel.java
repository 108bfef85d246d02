// Stand-in for the plug-in utility library's pulse label: a JLabel that steps through the frames of a busy animation.
package com.sybase.sqlanywhere.util;

import javax.swing.JLabel;

public class SQLAnyPulseLabel extends JLabel
{
    protected static final int FRAME_COUNT = 8;

    protected int _frame = -1;

    public SQLAnyPulseLabel()
    {
    }

    /** Shows the next frame. */
    public void nextImage()
    {
        _frame = ( _frame + 1 ) % FRAME_COUNT;
        setIcon( SQLAnyImageLoader.getImageIcon( "pulse" + _frame, 1006 ) );
    }

    /** Shows no frame. */
    public void clear()
    {
        _frame = -1;
        setIcon( null );
    }
}
