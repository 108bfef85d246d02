// Stand-in for the host program's plug-in API (com.sybase.central): one page of a dialog, property sheet or wizard.
package com.sybase.central;

import javax.swing.JPanel;

public interface SCPageController {

    JPanel getJPanel();

    /** The page's tab or wizard title. */
    String getTitle();

    /** Called once the dialog exists, before it is shown. */
    void onInitDialog();

    /** Called when the page is shown; false if it can't be. */
    boolean onSetActive();

    /** Called before the page is left; false keeps it. */
    boolean onKillActive();

    /** OK was pressed; false keeps the dialog open. */
    boolean onOk();

    /** The dialog is being cancelled; false keeps it open. */
    boolean onCancel();

    /** Next was pressed in a wizard: -1 stays, 0 goes to the following page, else the index of the page to show. */
    int onWizardNext();

    /** Finish was pressed in a wizard; false keeps it open. */
    boolean onWizardFinish();

    void onHelp();

    void releaseResources();
}
