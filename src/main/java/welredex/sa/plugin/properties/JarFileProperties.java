/*
 * Shows a modal, resizable properties sheet for a database JAR file object, with a single General
 * tab. showDialog creates the dialog support, installs this controller (whose constructor builds
 * the page), sets the title and buttons, and renders. The page reads its display values from the
 * enclosing controller's _jarFile and marks the sheet modified whenever the comment text changes.
 * Its deploy copies the comment into the object, while the controller's deploy calls modify() and
 * cancel calls revert(). The Update Now button must pass a privilege check and a Java feature
 * check before it opens the update dialog and refreshes the modified timestamp.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SAJarFile;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.JarFileUpdateDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JarFileProperties extends SQLAnyBasePropertiesDialogController {
    
    //####################
    //Member Variables    
    //####################
    
    protected SAJarFile _jarFile;
    
    //####################
    //Static Methods
    //####################
    
    //----------------------------------------------------------------
    public static boolean showDialog(Window parent, SAJarFile jarFile) {
    //----------------------------------------------------------------
        
        SCDialogSupport dlgSupport = Support.createDialogSupport(parent);
        
        // The controller is installed before the title, the buttons and render(); constructing it
        // already builds the General page from jarFile.
        dlgSupport.setDialogController(new JarFileProperties(dlgSupport, jarFile));
        // The localized title pattern gets the object's display name as its only argument.
        dlgSupport.setTitle(MessageText.format(
            Support.getString("JARFILE_PROP_WINT"),
            new Object [] { jarFile.getDisplayName() }
        ));

        dlgSupport.setStandardButtons(true);
        dlgSupport.setModal(true);
        dlgSupport.setResizable(true);
        
        // The boolean from render() is returned to the caller unchanged.
        return dlgSupport.render();
        
    } //showDialog()
    
    
    //#################
    // Constructor
    //#################
    
    //------------------------------------------------------------------------
    protected JarFileProperties(SCDialogSupport dlgSupport, SAJarFile jarFile) {
    //------------------------------------------------------------------------
        
        super(dlgSupport, new SCPageController[1]);
        
        _jarFile = jarFile;
        
        // The array passed to super has length 1, so index 0 is the only page slot and General is
        // the only tab.
        _pageControllers[0] = new GeneralPage(dlgSupport);
                                
    } //JarFileProperties() constructor
    
    
    //###############################
    //SQLAnyBasePropertiesDialogController
    //###############################
    
    //----------------------
    public boolean deploy() {
    //----------------------
        try {
            // On success the modified flag is cleared and true is returned. An SAException is
            // shown to the user and false is returned without clearing the flag, so the pending
            // edits stay marked.
            _jarFile.modify();
            clearModified();
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    } //deploy()
    
    //-------------------------
    public boolean cancel() {
    //-------------------------
        _jarFile.revert();
        // Cancel never blocks closing: revert() is called and true is returned in every case.
        return true;
    } //cancel()
    

    //----------------------------
    public void releaseResources() {
    //----------------------------
        _jarFile = null;
        // From here on _jarFile is null, so any later deploy, cancel or page action that reaches
        // it would throw NullPointerException. This call has to be the last one in the dialog's
        // life.
        super.releaseResources();
    } //releaseResources()
    

    //##################################    
    //Inner Class for the "General" Page    
    //##################################
    
    protected class GeneralPage 
        extends SQLAnyBasePropertiesPageController 
        implements ActionListener, DocumentListener {
        
        //####################
        // Member Variables
        //####################
        
        //properties
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        /**
         * _iconLabel and _nameLabel are built by field initializers, which run right after the
         * superclass constructor, so they already exist when row 0 is laid out. The other fields
         * are assigned in the constructor body.
         */
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _creatorTextLabel;
        protected SQLAnyLabel _creatorLabel;
        protected SQLAnyLabel _dateCreatedTextLabel;
        protected SQLAnyLabel _dateCreatedLabel;
        protected SQLAnyLabel _dateModifiedTextLabel;
        protected SQLAnyLabel _dateModifiedLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;
        protected SybButton _updateNowButton;
        
        
        //####################
        // Constructor
        //####################
        
        //----------------------------------------------
        protected GeneralPage(SCDialogSupport dlgSupport)
        //----------------------------------------------
        {                
            // This must be the first statement. The tab title is the localized General string, and
            // _panel, used below, comes from this superclass.
            super(dlgSupport, Support.getString("TABP_GENERAL"));
                        
            // Read in GridBagConstraints order, the numbers are column, row, width, height, x
            // weight and y weight. Captions sit in column 0 with width 1. Values sit in column 1
            // with width 0, which equals GridBagConstraints.REMAINDER, so each value fills the
            // rest of its row.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Each separator starts at column 0 with width 0 (REMAINDER) and HORIZONTAL fill, so
            // it spans the full width between groups of rows.
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel(); 
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _creatorTextLabel = new SQLAnyLabel(Support.getString("LABC_CREATOR"));
            _creatorLabel = new SQLAnyLabel();
            _panel.add(_creatorTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_creatorLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _dateCreatedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_CREATED"));
            _dateCreatedLabel = new SQLAnyLabel();
            _panel.add(_dateCreatedTextLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dateCreatedLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _dateModifiedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_MODIFIED"));
            _dateModifiedLabel = new SQLAnyLabel();
            _panel.add(_dateModifiedTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dateModifiedLabel, 1, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
           
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("JARFILE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            // NORTHWEST keeps the caption at the top of row 8 when the text area grows taller than
            // the label.
            _panel.add(_commentTextLabel, 0, 8, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS); 
            // This is the only component with nonzero weights (1, 1) and BOTH fill, so all extra
            // space goes to the comment area when the resizable dialog grows.
            _panel.add(_commentTextArea.getScrollPane(), 1, 8, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 9, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _updateNowButton = new SybButton(Support.getString("JARFILE_PROP_BTTE_UPDATE_NOW"));
            // The button sits in column 1, row 10, anchored EAST, so it lines up with the right
            // edge below the comment area.
            _panel.add(_updateNowButton, 1, 10, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // This runs last because _init() writes into every label and the text area, and
            // registers listeners on the button and the document built above.
            _init();
            
        } //GeneralPage() constructor
         
        
        //####################
        // Member Methods
        //####################
        
        //------------------
        protected void _init() {
        //------------------            
            _iconLabel.setIcon(_jarFile.getLargeIcon());
            _nameLabel.setText(_jarFile.getDisplayName());
            _typeLabel.setText(_jarFile.getDisplayType());
            _creatorLabel.setText(_jarFile.getCreator());
            // The created and modified timestamps are both formatted with the same true flag.
            _dateCreatedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_jarFile.getCreateTime(), true));
            // _updateNow() calls this again after a successful update, so the label picks up the
            // new getUpdateTime().
            _updateDateModified();
            // The text is loaded before the listener is added on the next line. In the other
            // order, loading the stored comment would fire insertUpdate and mark an untouched
            // sheet as modified.
            _commentTextArea.setText(_jarFile.getComment());
            _commentTextArea.getDocument().addDocumentListener(this);
            // Both listeners are removed again in releaseResources().
            _updateNowButton.addActionListener(this);
            
        } //_init()
        
        //----------------------------
        protected void _updateNow() {
        //----------------------------
            
            if(!SAPluginCommand.EXTENVOBJ_UPDATE.reportInsufficientPrivileges(getJDialog(), _jarFile))
                return;
            
            // If unsecureFeature returns false, the method ends quietly. An SAException is handled
            // and also ends the method, so the update dialog opens only when this check returns
            // true.
            try {
                if(!_jarFile.getDatabase().unsecureFeature(SASecureFeature.JAVA))
                    return;
            } catch (SAException ex) {
                Support.handleSAException(getJDialog(), ex);
                return;
            }
            
            // The label is refreshed only when the update dialog returns true; a false result
            // leaves the shown date as it was.
            if( JarFileUpdateDialog.showDialog(getJDialog(), _jarFile) )
                _updateDateModified();
            
        } //_updateNow()
        
        //----------------------------------
        protected void _updateDateModified()
        //----------------------------------
        {
            // Each call reads the object's current update time, so the label always shows whatever
            // getUpdateTime() reports at that moment.
            _dateModifiedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_jarFile.getUpdateTime(), true));
        } //_updateDateModified()
        
        
        //####################################
        //SQLAnyBasePropertiesPageController
        //####################################
        
        //----------------------
        public boolean deploy() {
        //----------------------
            
            _jarFile.setComment(_commentTextArea.getText());
            // This only copies the edited text into the object and always returns true. modify(),
            // which can fail, is called in the controller's deploy().
            return true;
            
        } //deploy()
        
        //---------------------------
        public void onInitDialog() {
        //---------------------------
        
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _jarFile)
            );
            
            // The warning box is added to _panel before the base onInitDialog runs, using the
            // message SAPluginCommand.PROPERTIES builds for this object.
            super.onInitDialog();
            
        } //onInitDialog()
        
        //-----------------
        public void showHelp() {
        //-----------------
            Support.showHelpIndex("HELP_SA_JARFILE_PROP_GENERAL", _dialogSupport);
        } //showHelp()
        
        
        //----------------------------
        public void releaseResources() {
        //----------------------------
            _commentTextArea.getDocument().removeDocumentListener(this);
            // Listeners are removed first, while the text area and button are still referenced;
            // nulling them earlier would make these calls throw. A second call would fail on the
            // null text area, so this must run only once.
            _updateNowButton.removeActionListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;            
            _typeLabel = null;
            _creatorTextLabel = null;
            _creatorLabel = null;
            _dateCreatedTextLabel = null;
            _dateCreatedLabel = null;
            _dateModifiedTextLabel = null;
            _dateModifiedLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;            
            _updateNowButton = null;
            super.releaseResources();
        } //releaseResources()
        
        
        //###########################################
        //ActionListener for the "Update Now" button
        //###########################################
        
        //----------------------------------------------
        public void actionPerformed(ActionEvent evt) {
        //----------------------------------------------
            _updateNow();
        } //actionPerformed()
        
        
        //##############################################
        //DocumentListener for the "Comment" text area
        //##############################################
        
        //--------------------------------------------
        public void changedUpdate(DocumentEvent evt) {
        //--------------------------------------------
            setModified(true);
        } //changedUpdate()
        
        //----
        public void insertUpdate(DocumentEvent evt) {
        //----
            setModified(true);
        } //insertUpdate()
        
        //----
        public void removeUpdate(DocumentEvent evt) {
        //----
            setModified(true);
        } //removeUpdate()
        
    } //GeneralPage Inner Class
    
}
