// Stand-in for the host program's plug-in API (com.sybase.central): a page showing a panel, that accepts every step.
package com.sybase.central;

import javax.swing.JPanel;

public class DefaultSCPageController implements SCPageController {

    protected SCDialogSupport _dialogSupport;
    protected JPanel _panel;
    protected String _title;

    public DefaultSCPageController(SCDialogSupport dialogSupport, JPanel panel) {
        _dialogSupport = dialogSupport;
        _panel = panel;
    }

    public JPanel getJPanel() {
        return _panel;
    }

    public String getTitle() {
        return _title;
    }

    public void onInitDialog() {
    }

    public boolean onSetActive() {
        return true;
    }

    public boolean onKillActive() {
        return true;
    }

    public boolean onOk() {
        return true;
    }

    public boolean onCancel() {
        return true;
    }

    public int onWizardNext() {
        return 0;
    }

    public boolean onWizardFinish() {
        return true;
    }

    public void onHelp() {
    }

    public void releaseResources() {
        _panel = null;
        _dialogSupport = null;
    }
}
