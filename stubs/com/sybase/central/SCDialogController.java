// Stand-in for the host program's plug-in API (com.sybase.central): the controller of a dialog and its pages.
package com.sybase.central;

public interface SCDialogController {

    /** Types of dialog: one page with OK and Cancel, pages as tabs, pages as wizard steps. */
    int DIALOG = 0;
    int PROPERTY_SHEET = 1;
    int WIZARD = 2;

    int getType();

    SCPageController[] getPageControllers();

    /** Called once the dialog exists, before it is shown. */
    void onInitDialog();

    /** OK, or Finish in a wizard, was pressed; false keeps the dialog open. */
    boolean onOk();

    /** Cancel was pressed or the window closed; false keeps the dialog open. */
    boolean onCancel();

    /** Called once when the dialog has closed. */
    void releaseResources();
}
