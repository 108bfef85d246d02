/*
 * Shows a modal options dialog for one privilege row of the privilege editor and writes the user's
 * choices back into that row's SAPriv. showDialog builds the dialog support, installs one of two
 * controllers depending on what the privilege supports, sets the title and buttons, and renders
 * it. Each controller owns a single DialogPage whose constructor lays out components and then
 * calls _init to load the current values from the privilege. deploy copies the edited state back
 * into the same SAPriv object. The scope page also re-runs enableComponents on check box,
 * selection, button and Delete-key events, and detaches those listeners in releaseResources.
 */
package welredex.sa.plugin.priveditor;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPriv;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Options dialog for a privilege.
 */
public class PrivEditorOptionsDialog
{
    /**
     * Show the "Options" dialog.
     *
     * @param       parentWindow Parent window
     * @param       row The row to show the dialog for
     * @return      the result of rendering the dialog, false on error
     */
    public static boolean showDialog(Window parentWindow, PrivEditorRow row)
    {
        SAPriv priv;
        boolean systemPrivilege;
        boolean scopeOK;
        SCDialogSupport dialogSupport;

        // The privilege is read once from the row; its two applicability flags decide which
        // controller is built and whether the dialog may be resized.
        priv = row.getPriv();
        systemPrivilege = priv.isSystemPrivilegeInheritanceApplicable();
        scopeOK = priv.isScopeApplicable();
        // At least one kind of option must apply; when both apply, the inheritance controller is
        // used because it is tested first below.
        assert systemPrivilege || scopeOK;

        dialogSupport = Support.createDialogSupport(parentWindow);
        try
        {
            // Only one controller is installed per dialog, so a privilege never shows both pages
            // at once.
            if (systemPrivilege)
            {
                dialogSupport.setDialogController(new SystemPrivilegeInheritanceOptionsDialog(dialogSupport, row));
            }
            else
            {
                dialogSupport.setDialogController(new ScopeOptionsDialog(dialogSupport, row));
            }
        }
        catch (SAException e)
        {
            // Both controller constructors declare SAException; the error is reported against the
            // parent window and false is returned without rendering anything.
            Support.handleSAException(parentWindow, e);

            return false;
        }
        // The title is a formatted resource string whose one argument is supplied by the editor
        // type for this privilege.
        dialogSupport.setTitle(MessageText.format(Support.getString("PRIVEDIT_OPTIONS_DLG_WINT"), new Object[] { row.getPrivEditor().getEditorType()._getOptionsDialogTitle(priv) }));
        // Resizing follows scopeOK; on the scope page the two tables absorb extra space through
        // their 0.5 vertical weights.
        dialogSupport.setResizable(scopeOK);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(true);
        dialogSupport.setModal(true);

        // The result comes straight from render; the earlier return covers the construction
        // failure.
        return dialogSupport.render();
    }

    /**
     * System privilege inheritance options dialog.
     */
    protected static class SystemPrivilegeInheritanceOptionsDialog
        extends SQLAnyBaseDialogController
    {
        /**
         * Kept so the page's enableComponents can ask the row's privilege whether exercise is
         * mutable; cleared in releaseResources.
         */
        protected PrivEditorRow _privEditorRow;
        /** Priv */
        protected SAPriv _priv;

        /**
         * Construct an SystemPrivilegeInheritanceOptionsDialog.
         *
         * @param       dialogSupport Dialog support
         * @param       row The row to edit the privilege inheritance for
         * @exception   SAException Thrown on error
         */
        protected SystemPrivilegeInheritanceOptionsDialog(SCDialogSupport dialogSupport, PrivEditorRow row)
            throws SAException
        {
            // The base controller gets a one-slot array that is filled at the end of this
            // constructor.
            super(dialogSupport, new SCPageController[1]);
            _privEditorRow = row;
            _priv = row.getPriv();
            // Created last because the inner page's constructor reads _priv from this enclosing
            // instance, which would still be null before the assignments above.
            _pageControllers[0] = new DialogPage(dialogSupport);
        }

        /**
         * Drops the row and privilege references before delegating to the base release.
         */
        public void releaseResources()
        {
            _privEditorRow = null;
            _priv = null;
            super.releaseResources();
        }

        /**
         * System privilege inheritance options dialog page.
         */
        protected class DialogPage
            extends SQLAnyBasePageController
        {

            //
            // System privilege inheritance topic
            //
            /** System privilege inheritance multiline label */
            protected SQLAnyMultiLineLabel _systemPrivilegeInheritanceMultiLineLabel;
            /** Enable radio button */
            protected SybRadioButton _enableRadioButton;
            /** Enable multiline label */
            protected SQLAnyMultiLineLabel _enableMultiLineLabel;
            /** Disable radio button */
            protected SybRadioButton _disableRadioButton;
            /** Disable multiline label */
            protected SQLAnyMultiLineLabel _disableMultiLineLabel;

            /**
             * Construct an options dialog page.
             *
             * @param       dialogSupport Dialog support
             * @exception   SAException Thrown on error
             */
            protected DialogPage(SCDialogSupport dialogSupport)
                throws SAException
            {
                super(dialogSupport);

                //
                // System privilege inheritance topic
                //
                _systemPrivilegeInheritanceMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PRIVEDIT_OPTIONS_DLG_SENT_SYSTEM_PRIVILEGE_INHERITANCE"));
                // Components are stacked down one column, with the second coordinate rising from 0
                // for this heading to 5 for the spacer.
                _panel.add(_systemPrivilegeInheritanceMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

                _enableRadioButton = new SybRadioButton(Support.getString("PRIVEDIT_OPTIONS_DLG_RADB_ENABLE_INHERITANCE"));
                _enableMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PRIVEDIT_OPTIONS_DLG_SENT_ENABLE_INHERITANCE"));
                _panel.add(_enableRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                // The explanation uses the indented insets so it reads as belonging to the radio
                // button above it.
                _panel.add(_enableMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

                _disableRadioButton = new SybRadioButton(Support.getString("PRIVEDIT_OPTIONS_DLG_RADB_DISABLE_INHERITANCE"));
                // The disable explanation is formatted with the legacy authority name of the
                // privilege's predefined role.
                _disableMultiLineLabel = new SQLAnyMultiLineLabel(MessageText.format(Support.getString("PRIVEDIT_OPTIONS_DLG_SENT_DISABLE_INHERITANCE"), new Object[] { _priv.getRolePredefinedRole().getLegacyAuthorityName() }));
                _panel.add(_disableRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_disableMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

                // Grouping makes the two radio buttons mutually exclusive, which lets deploy read
                // only the enable button.
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _enableRadioButton, _disableRadioButton });

                //
                // Horizontal spacer
                _panel.add(Box.createRigidArea(new Dimension(400, 1)), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

                // Runs after every component exists, since it selects one of the radio buttons.
                _init();
            }

            /**
             * Init.
             */
            protected void _init()
            {
                // Exactly one button is selected from the current inheritance flag, so the page
                // never opens with neither chosen.
                if (_priv.hasSystemPrivilegeInheritance())
                {
                    _enableRadioButton.setSelected(true);
                }
                else
                {
                    _disableRadioButton.setSelected(true);
                }
            }

            public void enableComponents()
            {
                boolean enable;

                // Both buttons are disabled when exercise is not mutable; the loaded selection
                // stays visible, but the user cannot change it.
                enable = _privEditorRow.getPriv().isExerciseMutable();
                _enableRadioButton.setEnabled(enable);
                _disableRadioButton.setEnabled(enable);
            }

            public boolean deploy()
            {
                // Not selected here means the disable button was chosen, because of the group; the
                // method always returns true and performs no validation.
                _priv.setHasSystemPrivilegeInheritance(_enableRadioButton.isSelected());

                return true;
            }

            public void showHelp()
            {
                // The help topic key is specific to the inheritance page; the scope page uses its
                // own key.
                Support.showHelpIndex("HELP_SA_PRIV_OPTIONS_DLG_SYSTEM_PRIVILEGE_INHERITANCE", _dialogSupport);
            }

            public void releaseResources()
            {
                // References are cleared before the base release; these components have no
                // listeners attached, so nothing needs detaching.
                _systemPrivilegeInheritanceMultiLineLabel = null;
                _enableRadioButton = null;
                _enableMultiLineLabel = null;
                _disableRadioButton = null;
                _disableMultiLineLabel = null;
                super.releaseResources();
            }
        }
    }

    /**
     * Scope options dialog.
     */
    protected static class ScopeOptionsDialog
        extends SQLAnyBaseDialogController
    {
        protected PrivEditorRow _privEditorRow;
        /** Priv */
        protected SAPriv _priv;
        /** Database */
        protected SADatabase _database;

        /**
         * Construct an ScopeOptionsDialog.
         *
         * @param       dialogSupport Dialog support
         * @param       row The row to edit the Scope for
         * @exception   SAException Thrown on error
         */
        protected ScopeOptionsDialog(SCDialogSupport dialogSupport, PrivEditorRow row)
            throws SAException
        {
            // Same ordering rule as the inheritance controller: _priv and _database must be set
            // before the inner page is constructed.
            super(dialogSupport, new SCPageController[1]);
            _privEditorRow = row;
            _priv = row.getPriv();
            _database = _priv.getDatabase();
            // The inner page's constructor calls _init, which reads _priv and _database from this
            // enclosing instance.
            _pageControllers[0] = new DialogPage(dialogSupport);
        }

        /**
         * Releases the three references held by this controller before the base release.
         */
        public void releaseResources()
        {
            _privEditorRow = null;
            _priv = null;
            _database = null;
            super.releaseResources();
        }

        /**
         * Scope options dialog page.
         */
        protected class DialogPage
            extends SQLAnyBasePageController
            implements ItemListener, ListSelectionListener, ActionListener
        {

            //
            // Top label
            //
            /** Top multiline label */
            protected SQLAnyMultiLineLabel _multiLineLabel;

            //
            // Scope group
            //
            /** All check box */
            protected SybCheckBox _allCheckBox;

            //
            // Scope users
            //
            /** Users check box */
            protected SybCheckBox _usersCheckBox;
            /** Users table */
            protected SQLAnyTable _usersTable;
            /** Users add button */
            protected SybButton _usersAddButton;
            /** Users remove button */
            protected SybButton _usersRemoveButton;

            //
            // Scope roles
            //
            /** Roles check box */
            protected SybCheckBox _rolesCheckBox;
            /** Roles table */
            protected SQLAnyTable _rolesTable;
            /** Roles add button */
            protected SybButton _rolesAddButton;
            /** Roles remove button */
            protected SybButton _rolesRemoveButton;

            /**
             * Construct an options dialog page.
             *
             * @param       dialogSupport Dialog support
             * @exception   SAException Thrown on error
             */
            protected DialogPage(SCDialogSupport dialogSupport)
                throws SAException
            {
                super(dialogSupport);

                //
                // Top label
                //
                _multiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PRIVEDIT_OPTIONS_DLG_SENC_USERS"));
                _panel.add(_multiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

                //
                // Scope group
                //
                _allCheckBox = new SybCheckBox(Support.getString("PRIVEDIT_OPTIONS_DLG_CHKB_ALL_USERS"));
                // The all check box is independent of the other two; enableComponents ignores it,
                // so checking it does not disable either table.
                _panel.add(_allCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

                //
                // Scope users
                //
                _usersCheckBox = new SybCheckBox(Support.getString("PRIVEDIT_OPTIONS_DLG_CHKC_USERS"));
                // Both tables share the name, type and comment columns; deploy reads column 0's
                // text back as the target name.
                _usersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
                });
                // 550 by 150 only sets the initial preferred size of the scroll pane.
                _usersTable.getScrollPane().setPreferredSize(new Dimension(550, 150));
                _usersAddButton = new SybButton(Support.getString("PRIVEDIT_OPTIONS_DLG_BTTE_USERS_ADD"));
                _usersRemoveButton = new SybButton(Support.getString("PRIVEDIT_OPTIONS_DLG_BTTN_USERS_REMOVE"));

                _panel.add(_usersCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
                // The table spans two grid rows so the add and remove buttons can stack beside it
                // in the next column.
                _panel.add(_usersTable.getScrollPane(), 0, 3, 1, 2, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);
                _panel.add(_usersAddButton, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _panel.add(_usersRemoveButton, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

                //
                // Scope roles
                //
                _rolesCheckBox = new SybCheckBox(Support.getString("PRIVEDIT_OPTIONS_DLG_CHKC_ROLES"));
                _rolesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
                });
                _rolesTable.getScrollPane().setPreferredSize(new Dimension(550, 150));
                _rolesAddButton = new SybButton(Support.getString("PRIVEDIT_OPTIONS_DLG_BTTE_ROLES_ADD"));
                _rolesRemoveButton = new SybButton(Support.getString("PRIVEDIT_OPTIONS_DLG_BTTN_ROLES_REMOVE"));

                _panel.add(_rolesCheckBox, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
                _panel.add(_rolesTable.getScrollPane(), 0, 6, 1, 2, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);
                _panel.add(_rolesAddButton, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _panel.add(_rolesRemoveButton, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

                // Loads the current values and then wires the listeners.
                _init();
            }

            /**
             * Init.
             *
             * @exception   SAException Thrown on error
             */
            protected void _init()
                throws SAException
            {
                Set targetUsers;
                Set targetRoles;
                String userName;
                SAUserSet userSet;
                SAUser user;

                // Both target sets hold names, which the loops below cast to String.
                targetUsers = _priv.getTargetUsers();
                targetRoles = _priv.getTargetRoles();
                // The database user set resolves each stored name into the user object that
                // supplies the row's icon item, type and comment.
                userSet = _database.getUserSet();

                //
                // Scope group
                //
                _allCheckBox.setSelected(_priv.hasTargetAll());

                //
                // Users
                //
                _usersCheckBox.setSelected(!targetUsers.isEmpty());
                // Each name becomes one row; the comment has its whitespace compressed so it fits
                // on a single table line.
                for (Iterator iter = targetUsers.iterator(); iter.hasNext(); )
                {
                    userName = (String) iter.next();
                    user = userSet.getObjectByName(userName);
                    _usersTable.addRow(new Object[] {
                        Support.createITU(user),
                        user.getDisplayType(),
                        SQLAnyUtils.compressWhitespace(user.getComment())
                    });
                }
                // Sorting by the name column happens once, after all rows are added.
                _usersTable.setSortColumn(0);

                //
                // Roles
                //
                _rolesCheckBox.setSelected(!targetRoles.isEmpty());
                // Same loading as for users, applied to the target roles.
                for (Iterator iter = targetRoles.iterator(); iter.hasNext(); )
                {
                    userName = (String) iter.next();
                    user = userSet.getObjectByName(userName);
                    _rolesTable.addRow(new Object[] {
                        Support.createITU(user),
                        user.getDisplayType(),
                        SQLAnyUtils.compressWhitespace(user.getComment())
                    });
                }
                _rolesTable.setSortColumn(0);

                // Listeners are attached only after the boxes and tables are filled, so the state
                // changes made above do not reach this page's handlers during loading.
                _allCheckBox.addItemListener(this);

                _usersCheckBox.addItemListener(this);
                _usersTable.addListSelectionListener(this);
                // Pressing Delete while the table has focus calls actionPerformed with the table
                // as the source, and that removes the selected rows.
                _usersTable.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
                _usersAddButton.addActionListener(this);
                _usersRemoveButton.addActionListener(this);

                _rolesCheckBox.addItemListener(this);
                _rolesTable.addListSelectionListener(this);
                _rolesTable.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
                _rolesAddButton.addActionListener(this);
                _rolesRemoveButton.addActionListener(this);
            }

            /**
             * Example: with the users box checked and no row selected, the table and Add are
             * enabled but Remove is not; selecting one row enables Remove.
             */
            public void enableComponents()
            {
                boolean usersEnable;
                boolean rolesEnable;

                usersEnable = _usersCheckBox.isSelected();
                rolesEnable = _rolesCheckBox.isSelected();

                _usersTable.setEnabled(usersEnable);
                _usersAddButton.setEnabled(usersEnable);
                // Remove needs both the checked box and at least one selected row.
                _usersRemoveButton.setEnabled(usersEnable && _usersTable.getSelectedRowCount() > 0);

                _rolesTable.setEnabled(rolesEnable);
                _rolesAddButton.setEnabled(rolesEnable);
                _rolesRemoveButton.setEnabled(rolesEnable && _rolesTable.getSelectedRowCount() > 0);
            }

            /**
             * Add targets to a table.
             *
             * @param       table Table
             * @param       targetType Target type
             */
            protected void _addTargets(SQLAnyTable table, PrivEditorNewPrivsDialog.ObjectType targetType)
            {
                List users;
                String userName;
                SAUser user;

                // The picker fills this list with the chosen users and returns false when nothing
                // should be added.
                users = new ArrayList();
                // On a false return the table is left exactly as it was.
                if (!PrivEditorNewPrivsDialog.showDialog(getJDialog(), _database, targetType, users))
                {
                    return;
                }
                for (Iterator iter = users.iterator(); iter.hasNext(); )
                {
                    user = (SAUser) iter.next();
                    userName = user.getDisplayName();
                    // Duplicates are detected by display name: picking a user whose name is
                    // already a row adds nothing, and findRow returns -1 only when the name is
                    // absent.
                    if (table.findRow(userName) != -1)
                    {
                        // Skip duplicates
                        continue;
                    }
                    table.addRow(new Object[] {
                        Support.createITU(user),
                        user.getDisplayType(),
                        SQLAnyUtils.compressWhitespace(user.getComment())
                    });
                }
                // Refreshes the button states, since the row count and selection may have changed.
                enableComponents();
            }

            /**
             * Remove the selected targets from a table.
             *
             * @param       table Table
             */
            protected void _removeTargets(SQLAnyTable table)
            {
                int[] selectedRows;

                selectedRows = table.getSelectedRows();
                // Indices are removed from last to first so that earlier removals do not shift
                // rows still to be removed. For example, if rows 1 and 3 are selected, row 3 goes
                // first; removing row 1 first would move the old row 3 to index 2.
                for (int i = selectedRows.length - 1; i >= 0; i--)
                {
                    table.removeRow(selectedRows[i]);
                }
                // After removal the selection is typically empty, so Remove becomes disabled
                // again.
                enableComponents();
            }

            public boolean deploy()
            {
                Set targetUsers;
                Set targetRoles;

                // The all flag is saved on its own, whatever the state of the users and roles
                // boxes.
                _priv.setTargetAll(_allCheckBox.isSelected());

                //
                // Target users
                //
                if (_usersCheckBox.isSelected())
                {
                    targetUsers = new HashSet();
                    for (int i = 0, n = _usersTable.getRowCount(); i < n; i++)
                    {
                        targetUsers.add(_usersTable.getTextAt(i, 0));
                    }
                    _priv.setTargetUsers(targetUsers);
                }
                else
                {
                    // Unchecking discards whatever rows the table still shows; those names are not
                    // saved.
                    _priv.setTargetUsers(Collections.EMPTY_SET);
                }

                //
                // Target roles
                //
                if (_rolesCheckBox.isSelected())
                {
                    targetRoles = new HashSet();
                    for (int i = 0, n = _rolesTable.getRowCount(); i < n; i++)
                    {
                        targetRoles.add(_rolesTable.getTextAt(i, 0));
                    }
                    _priv.setTargetRoles(targetRoles);
                }
                else
                {
                    _priv.setTargetRoles(Collections.EMPTY_SET);
                }

                // No validation is done here, so the dialog always accepts the page.
                return true;
            }

            public void showHelp()
            {
                // This help topic key belongs to the scope page.
                Support.showHelpIndex("HELP_SA_PRIV_OPTIONS_DLG_SCOPE", _dialogSupport);
            }

            public void releaseResources()
            {
                // These calls mirror the registrations in _init and must run before the fields are
                // nulled below, because they dereference those fields.
                _allCheckBox.removeItemListener(this);
                _usersCheckBox.removeItemListener(this);
                _usersTable.removeListSelectionListener(this);
                // The Delete binding is removed by keystroke, matching the one registered in
                // _init.
                _usersTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                _usersAddButton.removeActionListener(this);
                _usersRemoveButton.removeActionListener(this);
                _rolesCheckBox.removeItemListener(this);
                _rolesTable.removeListSelectionListener(this);
                _rolesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                _rolesAddButton.removeActionListener(this);
                _rolesRemoveButton.removeActionListener(this);

                // Component references are cleared once they are detached, and then the base
                // release runs.
                _multiLineLabel = null;
                _allCheckBox = null;
                _usersCheckBox = null;
                _usersTable = null;
                _usersAddButton = null;
                _usersRemoveButton = null;
                _rolesCheckBox = null;
                _rolesTable = null;
                _rolesAddButton = null;
                _rolesRemoveButton = null;
                super.releaseResources();
            }

            /**
             * Any check box toggle changes which tables and buttons are usable, so the enabled
             * state is recomputed.
             */
            public void itemStateChanged(ItemEvent e)
            {
                enableComponents();
            }

            /**
             * A table selection change only affects whether its Remove button is enabled.
             */
            public void valueChanged(ListSelectionEvent e)
            {
                enableComponents();
            }

            public void actionPerformed(ActionEvent e)
            {
                Object source;

                // Sources are matched by identity; the tables themselves arrive as the source only
                // through the Delete key binding.
                source = e.getSource();
                if (source == _usersAddButton)
                {
                    // The picker is told to offer target users for the users table and target
                    // roles for the roles table.
                    _addTargets(_usersTable, PrivEditorNewPrivsDialog.ObjectType.TARGET_USERS);
                }
                else if (source == _usersRemoveButton || source == _usersTable)
                {
                    _removeTargets(_usersTable);
                }
                else if (source == _rolesAddButton)
                {
                    _addTargets(_rolesTable, PrivEditorNewPrivsDialog.ObjectType.TARGET_ROLES);
                }
                else if (source == _rolesRemoveButton || source == _rolesTable)
                {
                    _removeTargets(_rolesTable);
                }
            }
        }
    }
}
