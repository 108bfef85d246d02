// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's dialog window that shows a dialog controller's pages.
package com.sybase.central;

import javax.swing.JButton;
import javax.swing.JDialog;

public interface SCDialogSupport {

    /** Ids of the standard buttons, for getStandardButtonById. */
    int OK = 1;
    int CANCEL = 2;
    int HELP = 3;
    int BACK = 4;
    int NEXT = 5;
    int FINISH = 6;

    void setDialogController(SCDialogController controller);

    void setTitle(String title);

    void setModal(boolean modal);

    void setResizable(boolean resizable);

    /** Whether the standard buttons (OK and Cancel, or the wizard's, and Help) are shown. */
    void setStandardButtons(boolean show);

    void setHelpButton(boolean show);

    /** Shows the dialog; a modal one returns when it closes: true if closed with OK or Finish. */
    boolean render();

    /** Closes the dialog; ok is what render returns. */
    void closeDialog(boolean ok);

    /** Releases the controller once, and the window. */
    void releaseResources();

    JDialog getJDialog();

    JButton getStandardButtonById(int id);

    void startWait();

    void endWait();
}
