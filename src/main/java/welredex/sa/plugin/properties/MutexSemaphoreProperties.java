/*
 * Builds and runs a modal, two-page property sheet for one database mutex or semaphore object.
 * showDialog uses the object's type to decide between mutex and semaphore, then constructs the
 * controller, which creates a General page and a Connections page. Both pages read the outer
 * _mutexSemaphore and _isMutex. The General page loads values into widgets, marks the sheet
 * modified on user edits, and in its deploy copies the scope (mutex) or start value (semaphore)
 * into the object. The controller's deploy persists with modify(), cancel discards with revert(),
 * and each releaseResources detaches listeners and drops references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyLongSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnectedUser;
import welredex.sa.SAException;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The controller for the Mutex/Semaphore Properties dialog box.
 */
public class MutexSemaphoreProperties extends SQLAnyBasePropertiesDialogController {
    
    /**
     * Shared by both inner pages for reading and writing. It is set to null in releaseResources,
     * so no page may touch it after cleanup.
     */
    protected SAMutexSemaphore _mutexSemaphore;
    /**
     * Decides which widgets and tables get built. The fields belonging to the other kind stay
     * null, so every later branch on this flag must match the branch taken during construction.
     */
    protected boolean _isMutex;
    
    /**
     * Create the Mutex/Semaphore properties dialog box.
     * 
     * @param parent  The parent component.
     * @param mutexSemaphore  The mutex/semaphore.
     */
    public static boolean showDialog(Window parent, SAMutexSemaphore mutexSemaphore)  {
        
        // create the dialog
        
        boolean isMutex;
        String titleKey;
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        MutexSemaphoreProperties controller;
        
        // The object type fixes both the mutex flag and the title resource key. Any other type is
        // treated as a programming error and thrown as an AssertionError rather than shown to the
        // user.
        switch (mutexSemaphore.getObjectType())  {
            case MUTEX:
                isMutex = true;
                titleKey = "MUTEXSEMAPHORE_PROP_WINT_MUTEX";
                break;
            case SEMAPHORE:
                isMutex = false;
                titleKey = "MUTEXSEMAPHORE_PROP_WINT_SEMAPHORE";
                break;
            default:
                throw new AssertionError("Unexpected mutex/semaphore object type: "
                                         + mutexSemaphore.getObjectType());
        }
        
        // Construction can throw SAException because the Connections page queries owning and
        // waiting connections while it is being built. On failure the error is reported against
        // the parent window and the dialog is never rendered.
        try {
            controller = new MutexSemaphoreProperties(dialogSupport, mutexSemaphore, isMutex);
        } catch (SAException ex)  {
            Support.handleSAException(parent, ex);
            return false;
        }
        
        dialogSupport.setDialogController(controller);
        // The object's display name is passed as the single format argument to the localized title
        // template.
        dialogSupport.setTitle(MessageText.format(Support.getString(titleKey), new Object[] { mutexSemaphore.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        
        // render and return
        
        return dialogSupport.render();
    }
    
    /**
     * Create a new Mutex/Semaphore Properties dialog box.
     * 
     * @param dialogSupport  The SCDialogSupport instance for this dialog box.
     * @param mutexSemaphore  The mutex/semaphore.
     * @param isMutex  true to display a mutex, false to display a semaphore.
     */
    protected MutexSemaphoreProperties(SCDialogSupport dialogSupport, SAMutexSemaphore mutexSemaphore,
                                       boolean isMutex)
    throws SAException  {
        // The page array is created empty and filled only after both fields are assigned. The page
        // constructors read _mutexSemaphore and _isMutex through the outer instance, so creating
        // the pages before these assignments would see null and false.
        super(dialogSupport, new SCPageController[2]);
        _mutexSemaphore = mutexSemaphore;
        _isMutex = isMutex;
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ConnectionsPage(dialogSupport);
    }
    
    /**
     * Pushes the pending changes with modify(). On success it clears the modified flag and returns
     * true. On SAException it shows the error over this dialog and returns false without clearing
     * the flag, so the edits remain pending.
     */
    public boolean deploy()  {
        try  {
            _mutexSemaphore.modify();
            clearModified();
            return true;
        } catch (SAException ex)  {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    /**
     * Discards whatever values the pages' deploy calls may have set on the object, and it always
     * allows the dialog to close.
     */
    public boolean cancel()  {
        _mutexSemaphore.revert();
        return true;
    }

    @Override
    public void releaseResources()  {
        // Drops the object reference before the base class releases the page controllers.
        _mutexSemaphore = null;
        super.releaseResources();
    }
    
    /**
     * Class that implements the controller for the General page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    implements ItemListener, ChangeListener, DocumentListener  {

        /**
         * Widgets for the General page. The radio buttons exist only for a mutex, and _scopeLabel
         * plus the start-value and current-value widgets exist only for a semaphore.
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyLabel _ownerLabel;
        protected SQLAnyLabel _temporaryTextLabel;
        protected SQLAnyLabel _temporaryLabel;
        protected SQLAnyLabel _scopeTextLabel;
        protected SybRadioButton _connectionRadioButton;
        protected SybRadioButton _transactionRadioButton;
        protected SQLAnyLabel _scopeLabel;
        protected SQLAnyLabel _startValueTextLabel;
        protected SQLAnyLongSpinner _startValueSpinner;
        protected SQLAnyLabel _currentValueTextLabel;
        protected SQLAnyLabel _currentValueLabel;

        /**
         * The arguments to _panel.add follow the GridBagConstraints pattern, and a width of 0
         * equals REMAINDER. Rows run 0 to 9: name, separator, type, owner, temporary, separator,
         * scope, then start value and current value for a semaphore, and finally glue.
         */
        protected GeneralPage(SCDialogSupport dialogSupport)  {
            
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            
            // icon label, and name label
            
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // separator
            
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            // type label
            
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // owner label
            
            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _ownerLabel = new SQLAnyLabel();
            _panel.add(_ownerTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // temporary label
            
            _temporaryTextLabel = new SQLAnyLabel(Support.getString("LABC_TEMPORARY"));
            _temporaryLabel = new SQLAnyLabel();
            _panel.add(_temporaryTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_temporaryLabel, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // separator
            
            _panel.add(new JSeparator(), 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            // scope label
            
            _scopeTextLabel = new SQLAnyLabel(Support.getString("LABC_SCOPE"));
            _panel.add(_scopeTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // type-specific fields
            
            if (_isMutex)  {
                
                // scope: connection or transaction
                
                _connectionRadioButton = new SybRadioButton(Support.getString("MUTEXSEMAPHORE_PROP_RADB_CONNECTION"));
                _transactionRadioButton = new SybRadioButton(Support.getString("MUTEXSEMAPHORE_PROP_RADB_TRANSACTION"));
                // Grouping makes the two buttons mutually exclusive, which is why deploy can infer
                // TRANSACTION from the connection button alone.
                SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _connectionRadioButton, _transactionRadioButton });
                _panel.add(_connectionRadioButton, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_transactionRadioButton, 2, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            } else  {
                
                // scope: connection
                
                _scopeLabel = new SQLAnyLabel(Support.getString("LABL_CONNECTION"));
                // A semaphore shows its scope as fixed text, because this page offers no choice
                // for it.
                _panel.add(_scopeLabel, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                
                // start value
                
                _startValueSpinner = new SQLAnyLongSpinner(new Long(0), new Long(Integer.MAX_VALUE));
                _startValueTextLabel = new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_PROP_LBCM_START_VALUE"));
                _startValueTextLabel.setLabelFor(_startValueSpinner);
                _panel.add(_startValueTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_startValueSpinner, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                
                // current value
                
                _currentValueTextLabel = new SQLAnyLabel(Support.getString("LABC_CURRENT_VALUE"));
                _currentValueLabel = new SQLAnyLabel();
                _panel.add(_currentValueTextLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_currentValueLabel, 1, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            
            // glue absorbs any extra space
            
            _panel.add(Box.createGlue(), 0, 9, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
            // Runs last because it fills every widget created above.
            _init();
        }

        /**
         * Loads the values first and attaches listeners only afterward. As a result, selecting the
         * initial radio button or setting the spinner value does not call setModified and open the
         * sheet as already changed.
         */
        protected void _init()  {
            _iconLabel.setIcon(_mutexSemaphore.getLargeIcon());
            _nameLabel.setText(_mutexSemaphore.getName());
            _typeLabel.setText(_mutexSemaphore.getDisplayType());
            _ownerLabel.setText(_mutexSemaphore.getOwner());
            _temporaryLabel.setText(Support.getYesNoString(_mutexSemaphore.isTemporary()));
            if (_isMutex)  {
                
                // scope: connection or transaction
                
                switch (_mutexSemaphore.getScope())  {
                    case CONNECTION:
                        _connectionRadioButton.setSelected(true);
                        break;
                    case TRANSACTION:
                        _transactionRadioButton.setSelected(true);
                        break;
                    default:
                        // Only the CONNECTION and TRANSACTION scopes are expected for a mutex.
                        throw new AssertionError("Unexpected scope: " + _mutexSemaphore.getScope());
                }
            } else  {
                
                // start value
                
                _startValueSpinner.setValue(new Long(_mutexSemaphore.getStartValue()));
                
                // current value
                
                _currentValueLabel.setText(SQLAnyUtils.formatLong(_mutexSemaphore.getCurrentCount()));
            }
            if (_isMutex)  {
                _connectionRadioButton.addItemListener(this);
                _transactionRadioButton.addItemListener(this);
            } else  {
                _startValueSpinner.addChangeListener(this);
                // The document listener notices edits to the spinner's text field as they are
                // typed, not only when the spinner's value changes.
                _startValueSpinner.getTextField().getDocument().addDocumentListener(this);
            }
        }
        
        @Override
        public void enableComponents()  {
            // Editing is disabled for temporary objects. deploy still writes the loaded, unchanged
            // value back in that case.
            boolean isTemporary = _mutexSemaphore.isTemporary();
            if (_isMutex)  {
                _connectionRadioButton.setEnabled(!isTemporary);
                _transactionRadioButton.setEnabled(!isTemporary);
            } else  {
                _startValueSpinner.setEnabled(!isTemporary);
            }
        }
        
        /**
         * Copies widget state into _mutexSemaphore only; nothing reaches the database until the
         * controller's deploy calls modify(). It always returns true.
         */
        public boolean deploy()  {
            if (_isMutex)  {
                _mutexSemaphore.setScope(_connectionRadioButton.isSelected()
                                         ? SAMutexSemaphore.Scope.CONNECTION
                                         : SAMutexSemaphore.Scope.TRANSACTION);
            } else  {
                _mutexSemaphore.setStartValue(_startValueSpinner.getLongValue());
            }
            return true;
        }
        
        @Override
        public void onInitDialog()  {
            // Adds a warning box to this panel using the insufficient-privileges message computed
            // for the PROPERTIES command on this object, and does so before the base
            // initialization runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _mutexSemaphore));
            
            super.onInitDialog();
        }

        public void showHelp()  {
            Support.showHelpIndex("HELP_SA_MUTEXSEMAPHORE_PROP_GENERAL", _dialogSupport);
        }

        @Override
        public void releaseResources()  {
            // Listener removal mirrors the branches in _init and must happen before the fields are
            // nulled below, or the removal calls would dereference null.
            if (_isMutex)  {
                _connectionRadioButton.removeItemListener(this);
                _transactionRadioButton.removeItemListener(this);
            } else  {
                _startValueSpinner.removeChangeListener(this);
                _startValueSpinner.getTextField().getDocument().removeDocumentListener(this);
            }
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _temporaryTextLabel = null;
            _temporaryLabel = null;
            _scopeTextLabel = null;
            _connectionRadioButton = null;
            _transactionRadioButton = null;
            _scopeLabel = null;
            _startValueTextLabel = null;
            _startValueSpinner = null;
            _currentValueTextLabel = null;
            _currentValueLabel = null;
            super.releaseResources();
        }

        /**
         * Choosing the other radio button fires events for both the deselected and the selected
         * button. Calling setModified(true) twice is harmless.
         */
        public void itemStateChanged(ItemEvent event)  {
            setModified(true);
        }

        /**
         * Fires when the spinner's value changes, including arrow clicks.
         */
        public void stateChanged(ChangeEvent event)  {
            setModified(true);
        }

        public void changedUpdate(DocumentEvent event)  {
            _handleDocumentEvent(event);
        }

        public void insertUpdate(DocumentEvent event)  {
            _handleDocumentEvent(event);
        }

        public void removeUpdate(DocumentEvent event)  {
            _handleDocumentEvent(event);
        }

        /**
         * Counts only edits to the semaphore's start-value text. Events are skipped while
         * SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() returns true.
         */
        protected void _handleDocumentEvent(DocumentEvent event)  {
            Document doc = event.getDocument();
            if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent())  {
                if (!_isMutex)  {
                    if (doc == _startValueSpinner.getTextField().getDocument())  {
                        setModified(true);
                    }
                }
            }
        }
    } // end of class GeneralPage
    
    /**
     * Class that implements the controller for the Connections page.
     */
    protected class ConnectionsPage extends SQLAnyBasePropertiesPageController  {

        /**
         * The owning-connection label and table are built only for a mutex. The waiting-connection
         * pair is always built.
         */
        protected SQLAnyLabel _owningConnectionsTextLabel;
        protected SQLAnyTable _owningConnectionsTable;
        protected SQLAnyLabel _waitingConnectionsTextLabel;
        protected SQLAnyTable _waitingConnectionsTable;

        /**
         * Throws SAException when reading connection IDs or the connected-user list fails during
         * _init.
         */
        protected ConnectionsPage(SCDialogSupport dialogSupport)
        throws SAException  {
            
            super(dialogSupport, Support.getString("TABP_CONNECTIONS"));
            
            if (_isMutex)  {
                
                // owning connections table
                
                _owningConnectionsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_ID"), Support.getString("TBLH_CONNECTION_ID_TTIP"), Integer.class),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_NAME"), Support.getString("TBLH_CONNECTION_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMUNICATION_LINK"), Support.getString("TBLH_COMMUNICATION_LINK_TTIP")),
                });
                // Gives the table a preferred size of 500 by 100 so that an empty table still
                // takes visible room.
                _owningConnectionsTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
                _owningConnectionsTextLabel = new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_PROP_SENC_OWNING_CONNECTIONS"));
                _owningConnectionsTextLabel.setLabelFor(_owningConnectionsTable);
                _panel.add(_owningConnectionsTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_owningConnectionsTable.getScrollPane(), 0, 1, 0, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }

            // waiting connections table
            _waitingConnectionsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_ID"), Support.getString("TBLH_CONNECTION_ID_TTIP"), Integer.class),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_NAME"), Support.getString("TBLH_CONNECTION_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMUNICATION_LINK"), Support.getString("TBLH_COMMUNICATION_LINK_TTIP")),
            });
            _waitingConnectionsTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            // The waiting-connections heading text depends on whether the object is a mutex or a
            // semaphore.
            _waitingConnectionsTextLabel = new SQLAnyLabel(Support.getString(_isMutex
                                                             ? "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_MUTEX"
                                                             : "MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_SEMAPHORE"));
            _waitingConnectionsTextLabel.setLabelFor(_waitingConnectionsTable);
            _panel.add(_waitingConnectionsTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // A mutex has two tables, each with vertical weight 0.5, so they share extra height
            // evenly. A semaphore's single table takes all of it with weight 1.0.
            _panel.add(_waitingConnectionsTable.getScrollPane(), 0, 3, 0, 1, 1.0, _isMutex ? 0.5 : 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _init();
        }

        protected void _init()
        throws SAException  {
            if (_isMutex)  {
                // Both getter calls return connection ID arrays. A null result leaves the matching
                // table empty.
                _populateTable(_owningConnectionsTable, _mutexSemaphore.getCurrentlyOwnedBy());  // connection IDs
            }
            _populateTable(_waitingConnectionsTable, _mutexSemaphore.getCurrentlyWaitedFor());  // connection IDs
        }

        /**
         * Populate a table with information about the connections with the given connection IDs.
         * 
         * @param table  The table.
         * @param cids  The connection IDs.
         */
        protected void _populateTable(SQLAnyTable table, int[] cids)
        throws SAException  {
            // A null ID array means there is nothing to list. The table stays empty and unsorted.
            if (cids == null)  {
                return;
            }
            SAConnectedUser connectedUser;
            // IDs whose connection is no longer found are skipped, so the table can have fewer
            // rows than IDs. For example, cids {3, 7} with only connection 3 still connected
            // yields one row. A duplicate ID yields a duplicate row.
            for (int cid : cids)  {
                if ((connectedUser = _getConnectedUser(cid)) != null)  {
                    // The first cell pairs the user's icon with the connection ID as text. The
                    // remaining cells follow the column order declared in the constructor.
                    table.addRow(
                        new Object[] {
                            new SQLAnyIconTextData(connectedUser.getIcon(false), String.valueOf(connectedUser.getConnectionId())),
                            connectedUser.getUserName(),
                            connectedUser.getConnectionName(),
                            connectedUser.getCommunicationLink(),
                        }
                    );
                }
            }
            // Sorts by the connection ID column once, after all rows have been added.
            table.setSortColumn(0);
        }

        /**
         * Get the connected user with the given connection ID.
         * 
         * @param cid  The connection ID.
         * @return  The connected user, or null if the specified connection is no longer present.
         */
        protected SAConnectedUser _getConnectedUser(int cid)
        throws SAException  {
            // Does a linear scan of the database's whole connected-user list for each ID and
            // returns the first match by connection ID. The cost therefore grows with IDs times
            // connected users.
            for (SAConnectedUser connectedUser : _mutexSemaphore.getDatabase().getConnectedUserSet().getConnectedUsers())  {
                if (connectedUser.getConnectionId() == cid)  {
                    return connectedUser;
                }
            }
            return null;
        }
        
        public void showHelp()  {
            Support.showHelpIndex("HELP_SA_MUTEXSEMAPHORE_PROP_CONNECTIONS", _dialogSupport);
        }

        @Override
        public void releaseResources()  {
            if (_isMutex)  {
                // The owning table exists only for a mutex, so destroying it unconditionally would
                // throw a NullPointerException for a semaphore.
                _owningConnectionsTable.destroy();
            }
            _waitingConnectionsTable.destroy();
            // The references are nulled after the tables are destroyed and before the base class
            // cleans up the panel.
            _owningConnectionsTextLabel = null;
            _owningConnectionsTable = null;
            _waitingConnectionsTextLabel = null;
            _waitingConnectionsTable = null;
            super.releaseResources();
        }
    } // end of class ConnectionsPage
}
