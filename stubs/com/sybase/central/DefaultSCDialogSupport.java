// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's dialog window, a JDialog showing a controller's pages.
package com.sybase.central;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class DefaultSCDialogSupport implements SCDialogSupport {

    protected JDialog _dialog;
    protected SCDialogController _controller;
    protected SCPageController[] _pages;
    protected int _current;
    protected Deque<Integer> _history = new ArrayDeque<Integer>();
    protected JTabbedPane _tabs;
    protected JPanel _cards;
    protected Map<Integer, JButton> _buttons = new LinkedHashMap<Integer, JButton>();
    protected boolean _standardButtons = true;
    protected boolean _helpButton = true;
    protected boolean _result;
    protected boolean _released;
    protected boolean _switching;
    protected int _waits;

    public DefaultSCDialogSupport(Window owner) {
        _dialog = new JDialog(owner);
        _dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        _dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _cancel();
            }

            public void windowClosed(WindowEvent e) {
                releaseResources();
            }
        });
        // The buttons exist from the start, so pages can enable them before the dialog is shown.
        _addButton(OK, "OK");
        // Apply is shown only when a page shows it.
        _addButton(APPLY, "Apply");
        _buttons.get(APPLY).setVisible(false);
        _addButton(BACK, "< Back");
        _addButton(NEXT, "Next >");
        _addButton(FINISH, "Finish");
        _addButton(CANCEL, "Cancel");
        _addButton(HELP, "Help");
        _dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        _dialog.getRootPane().getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                _cancel();
            }
        });
    }

    protected void _addButton(final int id, String text) {
        JButton button = new JButton(text);
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _onButton(id);
            }
        });
        _buttons.put(id, button);
    }

    public void setDialogController(SCDialogController controller) {
        _controller = controller;
    }

    public void setTitle(String title) {
        _dialog.setTitle(title);
    }

    public void setModal(boolean modal) {
        _dialog.setModal(modal);
    }

    public void setResizable(boolean resizable) {
        _dialog.setResizable(resizable);
    }

    public void setStandardButtons(boolean show) {
        _standardButtons = show;
    }

    public void setHelpButton(boolean show) {
        _helpButton = show;
    }

    public boolean render() {
        _pages = _controller.getPageControllers();
        boolean wizard = _controller.getType() == SCDialogController.WIZARD;
        JComponent center;
        if (!wizard && (_pages.length > 1 || _controller.getType() == SCDialogController.PROPERTY_SHEET)) {
            _tabs = new JTabbedPane();
            for (SCPageController page : _pages) {
                _tabs.addTab(page.getTitle(), page.getJPanel());
            }
            _tabs.addChangeListener(e -> _onTabChanged());
            center = _tabs;
        } else {
            _cards = new JPanel(new CardLayout());
            for (int i = 0; i < _pages.length; i++) {
                _cards.add(_pages[i].getJPanel(), String.valueOf(i));
            }
            center = _cards;
        }
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Map.Entry<Integer, JButton> entry : _buttons.entrySet()) {
            int id = entry.getKey();
            boolean shown = _standardButtons && (id == HELP ? _helpButton : id == CANCEL || wizard == (id != OK));
            if (shown) {
                buttonBar.add(entry.getValue());
            }
        }
        buttonBar.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        _dialog.getContentPane().add(center, BorderLayout.CENTER);
        _dialog.getContentPane().add(buttonBar, BorderLayout.SOUTH);
        if (_standardButtons) {
            _dialog.getRootPane().setDefaultButton(_buttons.get(wizard ? NEXT : OK));
        }
        _controller.onInitDialog();
        _showPage(0);
        _dialog.pack();
        _dialog.setLocationRelativeTo(_dialog.getOwner());
        _dialog.setVisible(true);
        // A modal dialog has closed here; one released already by its page is not released again.
        if (_dialog.isModal()) {
            releaseResources();
        }
        return _result;
    }

    protected void _showPage(int index) {
        _current = index;
        if (_tabs != null) {
            _switching = true;
            _tabs.setSelectedIndex(index);
            _switching = false;
        } else {
            ((CardLayout)_cards.getLayout()).show(_cards, String.valueOf(index));
            _buttons.get(BACK).setEnabled(!_history.isEmpty());
            _buttons.get(NEXT).setEnabled(index < _pages.length - 1);
        }
        _pages[index].onSetActive();
    }

    protected void _onTabChanged() {
        int selected = _tabs.getSelectedIndex();
        if (_switching || selected == _current) {
            return;
        }
        if (!_pages[_current].onKillActive()) {
            _switching = true;
            _tabs.setSelectedIndex(_current);
            _switching = false;
            return;
        }
        _current = selected;
        _pages[selected].onSetActive();
    }

    protected void _onButton(int id) {
        SCPageController page = _pages[_current];
        switch (id) {
            case OK:
                if (_controller.onOk()) {
                    closeDialog(true);
                }
                break;
            case FINISH:
                if (page.onWizardFinish() && _controller.onOk()) {
                    closeDialog(true);
                }
                break;
            case NEXT:
                int next = page.onWizardNext();
                // The plug-ins number their pages from 1.
                next = next == 0 ? _current + 1 : next - 1;
                if (next >= 0 && next < _pages.length && page.onKillActive()) {
                    _history.push(_current);
                    _showPage(next);
                }
                break;
            case BACK:
                if (!_history.isEmpty()) {
                    _showPage(_history.pop());
                }
                break;
            case HELP:
                page.onHelp();
                break;
            default:
                _cancel();
        }
    }

    protected void _cancel() {
        if (_controller == null || _controller.onCancel()) {
            closeDialog(false);
        }
    }

    public void closeDialog(boolean ok) {
        _result = ok;
        _dialog.dispose();
    }

    public void releaseResources() {
        if (_released) {
            return;
        }
        _released = true;
        _dialog.dispose();
        if (_controller != null) {
            _controller.releaseResources();
        }
    }

    public JDialog getJDialog() {
        return _dialog;
    }

    public JButton getStandardButtonById(int id) {
        return _buttons.get(id);
    }

    public void startWait() {
        if (_waits++ == 0) {
            _dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void endWait() {
        if (_waits > 0 && --_waits == 0) {
            _dialog.setCursor(null);
        }
    }
}
