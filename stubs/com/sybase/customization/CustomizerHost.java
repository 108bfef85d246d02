// Stand-in for the UI library's customization dialog: what gives the customization dialog of a window.
package com.sybase.customization;

import java.awt.Window;

public interface CustomizerHost
{
    CustomizeDialog getCustomizeDialog( Window window );
}
