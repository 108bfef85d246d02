// Stand-in for the host program's plug-in API (com.sybase.central): a dialog controller that hands each step to all its pages.
package com.sybase.central;

public class DefaultSCDialogController implements SCDialogController {

    protected SCDialogSupport _dialogSupport;
    protected SCPageController[] _pageControllers;
    protected int _type;

    /** type is one of DIALOG, PROPERTY_SHEET and WIZARD. */
    public DefaultSCDialogController(SCDialogSupport dialogSupport, SCPageController[] pageControllers, int type) {
        _dialogSupport = dialogSupport;
        _pageControllers = pageControllers;
        _type = type;
    }

    public int getType() {
        return _type;
    }

    public SCPageController[] getPageControllers() {
        return _pageControllers;
    }

    public void onInitDialog() {
        for (SCPageController page : _pageControllers) {
            page.onInitDialog();
        }
    }

    public boolean onOk() {
        for (SCPageController page : _pageControllers) {
            if (!page.onOk()) {
                return false;
            }
        }
        return true;
    }

    public boolean onCancel() {
        for (SCPageController page : _pageControllers) {
            if (!page.onCancel()) {
                return false;
            }
        }
        return true;
    }

    public void releaseResources() {
        for (SCPageController page : _pageControllers) {
            page.releaseResources();
        }
        _dialogSupport = null;
    }
}
