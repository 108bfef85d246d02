// Stand-in for the UI library's customization dialog: something whose settings pages the dialog shows as a group.
package com.sybase.customization;

import javax.swing.Icon;

public interface Customizable
{
    CustomizationPage[] getCustomizationPages();

    Icon getCustomizationGroupIcon();

    String getCustomizationGroupTitle();
}
