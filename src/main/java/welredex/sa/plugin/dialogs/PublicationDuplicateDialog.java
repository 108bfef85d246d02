/*
 * Shows a modal dialog that copies an existing publication into the same database under a new name
 * and owner. showDialog builds the controller, whose single DialogPage shows the original's name
 * and owner read-only beside a proposed copy name and an owner picker. Each edit to the name
 * re-checks whether OK may be enabled. On OK, deploy validates the name and rejects one the chosen
 * owner already uses, then duplicates and creates the publication and hands it back through the
 * output parameter.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PublicationDuplicateDialog
    extends SQLAnyBaseDialogController
{

    /**
     * Shared with the inner DialogPage, which reads these outer fields while it is built and
     * deployed; _newObject is the caller's holder and receives the copy only after a successful
     * create.
     */
    protected SAPublication                          _publication;
    protected SADatabase                             _database;
    protected OutputParm<SQLAnySemanticObject>       _newObject;

    /**
     * Returns false without showing anything when the page cannot be built, since DialogPage
     * queries the database in its constructor; otherwise returns the value of render() for the
     * modal dialog.
     */
    public static boolean showDialog(Window window,
                                     SAPublication publication,
                                     SADatabase database,
                                     OutputParm<SQLAnySemanticObject> newObject)
    {
        SCDialogSupport dialog_support = Support.createDialogSupport(window);
        PublicationDuplicateDialog dialog_controller;

        try
        {
            dialog_controller = new PublicationDuplicateDialog(dialog_support,
                publication,
                database,
                newObject);
        }
        catch( SAException e )
        {
            // Reported against the parent window, because the dialog has no controller yet.
            Support.handleSAException(window, e);
            return false;
        }

        dialog_support.setDialogController(dialog_controller);
        dialog_support.setTitle(Support.getString("PUB_DUP_DLG_WINT"));
        dialog_support.setResizable(true);
        dialog_support.setStandardButtons(true);
        dialog_support.setHelpButton(false);
        dialog_support.setModal(true);

        return dialog_support.render();
    }

    protected PublicationDuplicateDialog(SCDialogSupport dialogSupport,
                                         SAPublication publication,
                                         SADatabase database,
                                         OutputParm<SQLAnySemanticObject> newObject)
        throws SAException
    {
        // The single page slot is filled only after the fields are assigned: DialogPage's
        // constructor calls _init, which reads _publication and _database, so building the page
        // earlier would dereference null.
        super(dialogSupport, new SCPageController[1]);

        _publication = publication;
        _database = database;
        _newObject = newObject;

        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    @Override
    public void releaseResources()
    {
        // After this the page can no longer reach the publication or database through the outer
        // instance, so it must not be deployed again.
        _publication = null;
        _database = null;
        _newObject = null;

        super.releaseResources();
    }

    /**
     * The only page of the dialog; it listens to the copy-name document so the OK button tracks
     * whether a name is present.
     */
    protected class DialogPage
        extends SQLAnyBasePageController
        implements DocumentListener
    {

        /**
         * Only the icon label exists at declaration, because the constructor places it first; the
         * other components are created as the two group boxes are laid out.
         */
        protected SQLAnyLabel                            _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel             _originalPanel;
        protected SQLAnyLabel                            _originalNameTextLabel;
        protected SQLAnyLabel                            _originalNameLabel;
        protected SQLAnyLabel                            _originalOwnerTextLabel;
        protected SQLAnyLabel                            _originalOwnerLabel;
        protected SQLAnyGroupBoxGridBagPanel             _copyPanel;
        protected SQLAnyLabel                            _copyNameTextLabel;
        protected SQLAnyTextField                        _copyNameTextField;
        protected SQLAnyLabel                            _copyOwnerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;

        protected DialogPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport);

            // The numbers read as column, row, width, height, horizontal weight and vertical
            // weight; the icon sits in column 0, anchored to the top beside both group boxes.
            _panel.add(_iconLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            // A width of 0 equals GridBagConstraints.REMAINDER, so the value label takes the rest
            // of its row.
            _originalPanel.add(_originalNameLabel,
                1, 0,
                0, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerTextLabel,
                0, 1,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel,
                1, 1,
                0, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            // This glue in column 3 carries the box's only horizontal weight, so spare width
            // collects on the right and the name and owner stay left-aligned.
            _originalPanel.add(Box.createGlue(),
                3, 0,
                1, 1,
                1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel,
                1, 0,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("PUB_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                0, 0,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            // The name field spans two columns and holds the horizontal weight, while the owner
            // combo box below keeps weight 0 in column 1 alone.
            _copyPanel.add(_copyNameTextField,
                1, 0,
                2, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST);
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(Support.getString("PUB_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel,
                0, 1,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox,
                1, 1,
                1, 1,
                0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_copyPanel,
                1, 1,
                0, 1,
                1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // Vertical glue in row 2 takes all spare height, keeping both group boxes at the top
            // when the dialog is resized.
            _panel.add(Box.createGlue(),
                0, 2,
                0, 1,
                0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init()
            throws SAException
        {
            String publicationName = _publication.getName();
            // The suggested copy name is derived from the original name and the database's
            // publication set; it is only a starting value, and deploy checks whatever ends up
            // typed.
            String duplicatePublicationName = SAUtils.generateDuplicateObjectName(
                _database.getPublicationSet(),
                publicationName);

            // Every owner from the user set becomes a picker entry; the initial selection is the
            // current user, not the original publication's owner.
            for( SAUser owner : _database.getUserSet().getOwners(false) )
                _copyOwnerComboBox.addItem(Support.createITU(owner));

            _iconLabel.setIcon(_publication.getLargeIcon());

            _originalNameLabel.setText(publicationName);
            _originalOwnerLabel.setText(_publication.getOwner());

            _copyNameTextField.setText(duplicatePublicationName);
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());

            // Attached after setText, so placing the suggested name does not call
            // enableComponents.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // OK is enabled only when the name has a non-blank character: "   " trims to length 0
            // and disables it, while " p2 " trims to "p2" and enables it.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        public boolean deploy()
        {
            // The same trim as enableComponents, so surrounding spaces never reach the new
            // publication's name.
            String destDuplicatePublicationName = _copyNameTextField.getText().trim();
            String destOwner = _copyOwnerComboBox.getSelectedString();

            // Checks run in order: identifier syntax, reserved word, then a clash in the
            // publication set; any failure returns false with focus back in the name field and
            // nothing created.
            if( Support.errorIfIdentifierInvalid(
                getJDialog(), _database, destDuplicatePublicationName) )
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            if( Support.warnIfSQLReservedWord(
                getJDialog(), _database, destDuplicatePublicationName) )
            {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                Iterator iterator = _database.getPublicationSet().getObjects().iterator();

                while( iterator.hasNext() )
                {
                    SAPublication publication = (SAPublication)iterator.next();

                    // A clash needs the exact same owner string and a name equal ignoring case:
                    // with "Sales" owned by DBA present, "SALES" for DBA is rejected, while
                    // "SALES" for another owner passes.
                    if( publication.getOwner().equals(destOwner)
                        && publication.getName().equalsIgnoreCase(
                            destDuplicatePublicationName) )
                    {
                        Support.showError(getJDialog(),
                            Support.getString("PUB_ERRM_NAME_AND_OWNER_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // The copy is renamed and re-owned before create(), so the database object is
                // created under the new identity rather than the original's.
                SAPublication duplicate = _publication.duplicate();

                duplicate.setDatabase(_database);
                duplicate.setName(destDuplicatePublicationName);
                duplicate.setOwner(destOwner);
                duplicate.create();

                // The holder is set only after create() succeeds; on any SAException it keeps its
                // previous value.
                _newObject.value = duplicate;

                return true;
            }
            catch( SAException e )
            {
                // The error is shown on this dialog's window and false is returned, so no copy is
                // reported back.
                Support.showSAException(getJDialog(), e);

                return false;
            }
        }

        public void releaseResources()
        {
            // Must run before _copyNameTextField is nulled, since the document is reachable only
            // through the field.
            _copyNameTextField.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _originalOwnerTextLabel = null;
            _originalOwnerLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            _copyOwnerTextLabel = null;
            _copyOwnerComboBox = null;

            super.releaseResources();
        }

        /*-- Begin DocumentListener Interface Implementation --*/

        public void changedUpdate(DocumentEvent e)
        {
            // Each of the three document callbacks calls enableComponents, so insertions, removals
            // and attribute changes all re-evaluate the OK button.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        /*-- End DocumentListener Interface Implementation --*/

    }

}
