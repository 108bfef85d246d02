// Stand-in for the UI library's customization dialog: one page of settings in it.
package com.sybase.customization;

import java.awt.Component;

public interface CustomizationPage
{
    void initialize();

    String getTitle();

    Component getComponent();

    CustomizerHost getCustomizerHost();

    void setCustomizerHost( CustomizerHost host );

    /** False keeps the dialog open. */
    boolean validateChanges();

    void acceptChanges();

    void rejectChanges();

    void showHelp();

    void destroy();
}
