// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's dialog window that shows a dialog controller's pages.
package com.sybase.central;

import javax.swing.JButton;
import javax.swing.JDialog;

public interface SCDialogSupport {

    /** Ids of the standard buttons, for getStandardButtonById (the numbers the plug-ins pass). */
    int OK = 1;
    int CANCEL = 2;
    int HELP = 3;
    int APPLY = 4;
    int BACK = 16;
    int NEXT = 32;
    int FINISH = 16777280;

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
