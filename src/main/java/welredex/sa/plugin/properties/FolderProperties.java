/*
 * Builds and runs the modal properties dialog for a folder item. showDialog creates the dialog
 * support and a FolderProperties controller, then renders it. The controller copies the folder,
 * its user folder and that folder's two types into fields, and the inner page classes read those
 * fields. The General page always edits the name. A second page is added only when the object type
 * is not FOLDER: a Contents page for PLAIN folders, or an Expression page for SMART folders. Edits
 * on a page mark it modified, verify rejects bad input, and deploy writes the changes back through
 * rename or saveFolderDefinition.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAException;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.folders.editor.FolderEditor;
import welredex.sa.plugin.folders.editor.FolderEditorChangeEvent;
import welredex.sa.plugin.folders.editor.FolderEditorChangeListener;
import welredex.sa.plugin.folders.editor.SmartFolderEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FolderProperties extends SQLAnyBasePropertiesDialogController
{
    //***************************************************************
    // Constants
    //***************************************************************

    protected static final String ACTN_SEARCH = "0";
    protected static final String ACTN_ADD    = "1";
    protected static final String ACTN_REMOVE = "2";
    
    //***************************************************************
    // Members
    //***************************************************************

    protected Folder           _folder;
    /**
     * User-side definition of _folder; the folder and object types read from it decide how many
     * pages exist and which kind they are.
     */
    protected UserFolder       _userFolder;
    protected Folder.FolderType _folderType;
    protected Folder.ObjectType _objectType;

    //***************************************************************
    // Action
    //***************************************************************

    //
    // Displays this dialog.
    //
    public static boolean showDialog (Window parentWindow, Folder folder)
    {
        // The dialog support built here is shared by the controller and every page it creates.
        SCDialogSupport             loDialogSupport;         // Dialog support
        FolderProperties            loController;            // Properties controller for dialogs
        int                         lnControllerCount;       // Number of controllers for dialogs
        
        loDialogSupport = Support.createDialogSupport(parentWindow);
        
        // The object type alone decides the page count: FOLDER gives 1 (General only), and any
        // other object type gives 2.
        lnControllerCount = (folder.getUserFolder().getObjectType() == Folder.ObjectType.FOLDER ? 1 : 2);
        try 
        {
            // Building a Contents or Expression page populates its editor and can throw
            // SAException. In that case the error is reported and the dialog is never shown.
            loController = new FolderProperties(loDialogSupport, folder, lnControllerCount);
            loDialogSupport.setDialogController(loController);
        } 
        catch (SAException loException) 
        {
            Support.handleSAException(parentWindow, loException);
            return(false);
        }
        
        // The title is the FOLDER_PROP_WINT resource formatted with the folder's display name.
        // deploy rebuilds it the same way after a rename.
        loDialogSupport.setTitle(MessageText.format(Support.getString("FOLDER_PROP_WINT"), new Object[]{folder.getDisplayName()}));
        loDialogSupport.setResizable(true);
        loDialogSupport.setStandardButtons(true);
        loDialogSupport.setModal(true);

        // Returns whatever render reports for the modal run.
        return(loDialogSupport.render());
    }

    //***************************************************************
    // Constructor
    //***************************************************************

    //
    // Primary constructor.
    //
    protected FolderProperties (SCDialogSupport loDialogSupport, Folder folder, int pageCount) throws SAException
    {
        // The page array is created with pageCount empty cells. Cell 0 always holds the General
        // page, and cell 1 is filled only when pageCount is 2.
        super(loDialogSupport, new SCPageController [pageCount]);
        
        _folder     = folder;
        _userFolder = folder.getUserFolder();
        _folderType = _userFolder.getFolderType();
        _objectType = _userFolder.getObjectType();
        
        ((Object[]) _pageControllers) [0] = new GeneralPage(loDialogSupport);
        if (pageCount > 1)
        {
            // A PLAIN folder edits an explicit member list and a SMART folder edits an expression.
            // Any other folder type throws AssertionError instead of leaving cell 1 empty.
            switch (_folderType)
            {
            case PLAIN : // Plain folder
                ((Object[]) _pageControllers)[1] = new ContentsPage(loDialogSupport);
                break;
                
            case SMART :
                ((Object[]) _pageControllers)[1] = new ExpressionPage(loDialogSupport);
                break;
                
            default:
                throw new AssertionError("Unexpected folder type: " + _folderType);
            }
        }
    }
    
    //***************************************************************
    // Overrided methods (SQLAnyBasePropertiesDialogController)
    //***************************************************************

    //
    // Performs the deployment.
    //
    public boolean deploy()
    {
        // Clears the modified state and rebuilds the title, because the General page's deploy can
        // rename the folder and so change the display name used in it.
        clearModified();
        _dialogSupport.setTitle(MessageText.format(Support.getString("FOLDER_PROP_WINT"), new Object[]{_folder.getDisplayName()}));
        return(true);
    }
    
    //
    // Release all resources used by this instance.
    //
    public void releaseResources()
    {
        // The inner pages read these shared fields, so no page may touch them after this point.
        _folder     = null;
        _userFolder = null;
        _folderType = null;
        _objectType = null;
        
        super.releaseResources();
    }

    //***************************************************************
    // Inner class (General for all)
    //***************************************************************

    //
    // Properties page
    //
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener
    {

    //***************************************************************
    // Members
    //***************************************************************
        
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        /**
         * Holds the editable name. Its document listener marks the page modified on every change.
         */
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyLabel _typeTextLabel;           // Labels
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _contentTypeTextLabel;
        protected SQLAnyMultiLineLabel _contentTypeLabel;

    //***************************************************************
    // Constructor
    //***************************************************************

        protected GeneralPage (SCDialogSupport loDialogSupport)
        {
            // The layout is a grid with labels and the icon in column 0 and values in column 1. A
            // gridwidth of 0 equals GridBagConstraints.REMAINDER, so that cell spans the rest of
            // its row.
            super(loDialogSupport, Support.getString("TABP_GENERAL")); // Page title
            
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            // Row 1 is a separator that spans the full width between the name row and the type
            // rows.
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _contentTypeTextLabel = new SQLAnyLabel(Support.getString("FOLDER_PROP_LABC_CONTENT_TYPE"));
            _contentTypeLabel = new SQLAnyMultiLineLabel();
            _panel.add(_contentTypeTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_contentTypeLabel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            // A rigid area of 300 by 100 pixels in row 4 gives the page a minimum size. In row 5,
            // the glue takes weights of 1.0 so that extra space goes below the rows above it.
            _panel.add(Box.createRigidArea(new Dimension(300, 100)), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
            // Runs after every control is placed, so _init only fills values and attaches
            // listeners.
            _init();
        }

    //***************************************************************
    // Initialization
    //***************************************************************

        //
        // Initializes the controls.
        //
        protected void _init()
        {
            
            _iconLabel.setIcon(_folder.getLargeImage());
            
            _nameTextField.setText(_folder.getDisplayName());
            
            // Both labels show localized text taken from the folder type and object type cached by
            // the outer controller.
            _typeLabel.setText(_folderType.getLocalizedFolderType());
            _contentTypeLabel.setText(_objectType.getLocalizedContentType());
            
            // The listener is attached after setText, so filling in the initial name does not mark
            // the page modified.
            _nameTextField.getDocument().addDocumentListener(this);
        }

    //***************************************************************
    // Operation
    //***************************************************************

        //
        // Verifies this page.
        //
        public boolean verify()
        {
            String       lsCurrentName;
            String       lsName;
            Enumeration  loItems;
            
            // The comparison uses the trimmed text. For example, " Reports " against the current
            // name "Reports" counts as unchanged and passes without further checks.
            lsCurrentName = _folder.getDisplayName();
            lsName = _nameTextField.getText().trim();
            if (lsCurrentName.equals(lsName))
                return(true);
            
            // Text made only of spaces trims to empty and is rejected, and focus returns to the
            // name field.
            if (lsName.isEmpty())
            {
                Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return(false);
            }
            
            // Ensures that names don't collide.
            loItems = _folder.getParent().getItems();
            // Every item under the parent is compared with equalsIgnoreCase, so "reports" collides
            // with an existing "Reports".
            while (loItems.hasMoreElements())
            {
                if (((SQLAnyBaseItem) loItems.nextElement()).getDisplayName().equalsIgnoreCase(lsName))
                {
                    Support.showError(getJDialog(), Support.getString("FOLDER_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return(false);
                }
            }
            
            return(true);
        }
        
        //
        // Deploys this page.
        //
        public boolean deploy()
        {
            // Renames to the same trimmed text that verify checked.
            _folder.rename(_nameTextField.getText().trim());
            return(true);
        }
        
    //***************************************************************
    // Implemented interfaces
    //***************************************************************

        //
        // Display the help
        //
        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_FOLDER_PROP_GENERAL", _dialogSupport);
        }
        
        //
        // Release all resources held by the page controller.
        //
        public void releaseResources()
        {
            // The listener is removed while _nameTextField is still set, because the field is
            // nulled just below.
            _nameTextField.getDocument().removeDocumentListener(this);
            _iconLabel      = null;
            _nameTextField  = null;
            _typeTextLabel  = null;
            _typeLabel      = null;
            _contentTypeTextLabel = null;
            _contentTypeTextLabel = null;
            
            super.releaseResources();
        }
        
        //
        // Handles changes in the document of the name text field.
        //
        public void changedUpdate(DocumentEvent loEvent)
        {
            // Any edit marks the page modified, even typing the original name back in.
            setModified(true);
        }

        //
        // Handles changes in the document of the name text field.
        //
        public void insertUpdate(DocumentEvent loEvent)
        {
            setModified(true);
        }

        //
        // Handles changes in the document of the name text field.
        //
        public void removeUpdate(DocumentEvent loEvent)
        {
            setModified(true);
        }

    //***************************************************************

    } // End GeneralPage

    //***************************************************************
    // Inner class (contents of plain folder)
    //***************************************************************

    //
    // Properties page
    //
    protected class ContentsPage extends SQLAnyBasePropertiesPageController implements FolderEditorChangeListener
    {

    //***************************************************************
    // Members
    //***************************************************************
        
        protected FolderEditor _folderEditor = new FolderEditor();

    //***************************************************************
    // Constructor
    //***************************************************************

        protected ContentsPage (SCDialogSupport loDialogSupport) throws SAException
        {
            // The folder editor is the page's only component and fills it in both directions with
            // weights of 1.0.
            super(loDialogSupport, Support.getString("TABP_CONTENTS")); // Page title
            
            _panel.add(_folderEditor, 0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }

    //***************************************************************
    // Initialization
    //***************************************************************

        //
        // Initializes the controls.
        //
        protected void _init() throws SAException
        {
            // populate can throw SAException, which passes through the FolderProperties
            // constructor to showDialog.
            _folderEditor.populate(_folder);
            // The listener is registered after populate, so loading the current contents is not
            // reported through valueChanged.
            _folderEditor.addFolderChangeListener(this);
        }

    //***************************************************************
    // Operation
    //***************************************************************

        // 
        // Deploys this page.
        //
        public boolean deploy()
        {
            Set          loObjectKeys;
            
            // The editor's key set replaces the user folder's keys. The definition is then saved
            // under the folder's parent profile, and the folder is refreshed so the tree shows the
            // new members.
            loObjectKeys = _folderEditor.getObjectKeys();
            _userFolder.setObjectKeys(loObjectKeys);
            UserFolder.saveFolderDefinition(_folder.getParentProfile(), _userFolder, false);
            _folder.refresh();
            
            return(true);
        }
        
    //***************************************************************
    // Implemented interfaces
    //***************************************************************

        //
        // The page controller has been initialized.
        //
        public void onInitDialog()
        {
            super.onInitDialog();
            // The editor receives this page's dialog as its parent window once the base class has
            // finished its own dialog setup.
            _folderEditor.setParentWindow(getJDialog());
        }

        //
        // Display the help
        //
        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_FOLDER_PROP_CONTENTS", _dialogSupport);
        }
        
        //
        // Release all resources held by the page controller.
        //
        public void releaseResources()
        {
            // The listener is removed before destroy, so teardown of the editor is not reported
            // back as a change.
            _folderEditor.removeFolderChangeListener(this);
            _folderEditor.destroy();
            
            super.releaseResources();
        }

        //
        // Handles changes in the folder editor.
        //
        public void valueChanged(FolderEditorChangeEvent loEvent)
        {
            // Any change reported by the editor marks the page modified.
            setModified(true);
        }

    //***************************************************************

    } // End ContentsPage

    //***************************************************************
    // Inner class (expression definition of smart folder)
    //***************************************************************

    //
    // Properties page
    //
    protected class ExpressionPage extends SQLAnyBasePropertiesPageController implements FolderEditorChangeListener
    {

    //***************************************************************
    // Members
    //***************************************************************
        
        protected SmartFolderEditor _smartFolderEditor = new SmartFolderEditor();
        /**
         * Stays false until the page is first activated, so onSetActive verifies the expression
         * only once in the life of this page.
         */
        protected boolean _hasVerifiedOnSetActive;

    //***************************************************************
    // Constructor
    //***************************************************************

        protected ExpressionPage (SCDialogSupport loDialogSupport) throws SAException
        {
            super(loDialogSupport, Support.getString("TABP_EXPRESSION")); // Page title
            
            // The smart folder editor fills the whole page, the same way as on the Contents page.
            _panel.add(_smartFolderEditor, 0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }

    //***************************************************************
    // Initialization
    //***************************************************************

        //
        // Initializes the controls.
        //
        protected void _init() throws SAException
        {
            // As on the Contents page, populate can throw SAException, and registering after it
            // keeps the initial load from counting as an edit.
            _smartFolderEditor.populate(_folder);
            _smartFolderEditor.addFolderChangeListener(this);
        }

    //***************************************************************
    // Operation
    //***************************************************************

        //
        // Verifies this page.
        //
        public boolean verify()
        {
            // Validation is left entirely to the editor, which gets this page's dialog as the
            // window for its messages.
            if (!_smartFolderEditor.verify(getJDialog()))
                return(false);
            
            return(true);
        }

        // 
        // Deploys this page.
        //
        public boolean deploy()
        {
            String       lsText;
            
            // The editor's expression text replaces the stored one. The definition is then saved
            // under the parent profile, and the folder is refreshed so its computed contents
            // follow the new expression.
            lsText = _smartFolderEditor.getExpressionText();
            _userFolder.setExpressionText(lsText);
            UserFolder.saveFolderDefinition(_folder.getParentProfile(), _userFolder, false);
            _folder.refresh();
            
            return(true);
        }
        
    //***************************************************************
    // Implemented interfaces
    //***************************************************************

        //
        // The page controller has been initialized.
        //
        public void onInitDialog()
        {
            super.onInitDialog();
            
            _smartFolderEditor.setParentWindow(getJDialog());
        }

        //
        // The page is about to become active.
        //
        public boolean onSetActive()
        {
            // A refusal by the base class stops activation before any check runs.
            if (!super.onSetActive())
                return(false);
            
            // Verifies the expression the first time the page becomes active.
            if (!_hasVerifiedOnSetActive)
            {
                // The result is not used, so the page becomes active even when the expression
                // fails the check.
                verify();
                _hasVerifiedOnSetActive = true;
            }
            
            return(true);
        }
        
        //
        // Display the help
        //
        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_FOLDER_PROP_EXPRESSION", _dialogSupport);
        }
        
        //
        // Release all resources held by the page controller.
        //
        public void releaseResources()
        {
            // The listener is unregistered before the editor is destroyed, in the same order as on
            // the Contents page.
            _smartFolderEditor.removeFolderChangeListener(this);
            _smartFolderEditor.destroy();
            
            super.releaseResources();
        }

        //
        // Handles changes in the folder editor.
        //
        public void valueChanged(FolderEditorChangeEvent loEvent)
        {
            setModified(true);
        }

    //***************************************************************

    } // End ExpressionPage

} // End FolderProperties class
