/*
 * Shows a modal, resizable properties sheet with one General tab for a Java class stored in the
 * database. showDialog builds the dialog support, installs this controller (whose constructor
 * creates the page), sets title and buttons, and renders. The page fills its labels from the
 * enclosing controller's _javaClass, including an extra JAR File row only when the class belongs
 * to a JAR. Every comment edit marks the sheet modified. Page deploy copies the comment into the
 * object, controller deploy calls modify(), and cancel calls revert(). Update Now opens the class
 * update dialog only after privilege and Java feature checks pass, then refreshes the modified
 * date.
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
import welredex.sa.SAJavaClass;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.JavaClassUpdateDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JavaClassProperties extends SQLAnyBasePropertiesDialogController {
    
    //####################
    //Member Variables    
    //####################
    
    protected SAJavaClass _javaClass;
    
    //####################
    //Static Methods
    //####################
    
    //-----------------------------------------------------------------------
    public static boolean showDialog(Window parent, SAJavaClass javaClass) {
    //-----------------------------------------------------------------------
        
        SCDialogSupport dlgSupport = Support.createDialogSupport(parent);
        
        // Building the controller here also builds the General page, which reads javaClass at
        // once, so the object must be fully usable before showDialog is called.
        dlgSupport.setDialogController(new JavaClassProperties(dlgSupport, javaClass));
        // The localized title pattern receives the class's display name as its single argument.
        dlgSupport.setTitle(MessageText.format(
            Support.getString("JAVACLASS_PROP_WINT"),
            new Object [] { javaClass.getDisplayName() }
        ));

        dlgSupport.setStandardButtons(true);
        dlgSupport.setModal(true);
        dlgSupport.setResizable(true);
        
        // The result of render() is returned to the caller as is.
        return dlgSupport.render();
        
    } //showDialog()
    
    
    //#################
    // Constructor
    //#################
    
    //------------------------------------------------------------------------
    protected JavaClassProperties(SCDialogSupport dlgSupport, SAJavaClass sajc) {
    //------------------------------------------------------------------------
        
        super(dlgSupport, new SCPageController[1]);
        
        _javaClass = sajc;
        
        // The array given to super has one slot, so General is the only tab.
        _pageControllers[0] = new GeneralPage(dlgSupport);
                                
    } //JavaClassProperties() constructor
    
    
    //###############################
    //SQLAnyBasePropertiesDialogController
    //###############################
    
    //----------------------
    public boolean deploy() {
    //----------------------
        try {
            // Success clears the modified flag and returns true. On SAException the error is
            // shown, false is returned, and the modified flag is left set so the edits can be
            // applied again.
            _javaClass.modify();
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
        _javaClass.revert();
        // revert() is called and true is returned every time, so cancelling is never refused.
        return true;
    } //cancel()
    

    //----------------------------
    public void releaseResources() {
    //----------------------------
        _javaClass = null;
        // After this, _javaClass is null and any controller or page method that uses it would
        // throw NullPointerException, so this must be the last call made on the dialog.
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
         * Field initializers run right after the superclass constructor, so _iconLabel and
         * _nameLabel exist before row 0 is laid out; the rest are assigned in the constructor
         * body.
         */
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _creatorTextLabel;
        protected SQLAnyLabel _creatorLabel;
        protected SQLAnyLabel _jarFileTextLabel;
        protected SQLAnyLabel _jarFileLabel;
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
            
            // This must be the first statement. It names the tab with the localized General string
            // and provides the _panel used below.
            super(dlgSupport, Support.getString("TABP_GENERAL"));
            
            // In GridBagConstraints order the numbers are column, row, width, height, x weight and
            // y weight. A width of 0 equals GridBagConstraints.REMAINDER, so each value in column
            // 1 stretches to the end of its row.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Separators start at column 0 with REMAINDER width and HORIZONTAL fill, so each spans
            // the whole row between groups.
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel(); 
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _creatorTextLabel = new SQLAnyLabel(Support.getString("LABC_CREATOR"));
            _creatorLabel = new SQLAnyLabel();
            _panel.add(_creatorTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_creatorLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // When the class is not in a JAR, row 4 gets no components and both JAR fields stay
            // null. GridBagLayout gives an empty row no height, so the fixed row numbers 5 to 11
            // below need no shifting.
            if(_javaClass.isMemberOfJar()) {//Include the "JAR File" Property
                _jarFileTextLabel = new SQLAnyLabel(Support.getString("LABC_JAR_FILE"));
                _jarFileLabel = new SQLAnyLabel();
                _panel.add(_jarFileTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_jarFileLabel, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            
            // The separator stays at row 5 whether or not the JAR row above was added.
            _panel.add(new JSeparator(), 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _dateCreatedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_CREATED"));
            _dateCreatedLabel = new SQLAnyLabel();
            _panel.add(_dateCreatedTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dateCreatedLabel, 1, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _dateModifiedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_MODIFIED"));
            _dateModifiedLabel = new SQLAnyLabel();
            _panel.add(_dateModifiedTextLabel, 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dateModifiedLabel, 1, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 8, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
           
            _commentTextArea = new SQLAnyTextArea();
            // The size is set on the scroll pane because that, not the text area, is added to the
            // panel; its starting size is 300 by 100.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("JAVACLASS_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            // NORTHWEST pins the caption to the top of row 9 when the comment area is taller than
            // the label.
            _panel.add(_commentTextLabel, 0, 9, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS); 
            // This is the only component with nonzero weights (1, 1) and BOTH fill, so it takes
            // all extra space when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, 9, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 10, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _updateNowButton = new SybButton(Support.getString("JAVACLASS_PROP_BTTE_UPDATE_NOW"));
            // The button sits at row 11 in column 1, anchored EAST, so it lines up with the right
            // edge under the comment area.
            _panel.add(_updateNowButton, 1, 11, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // This runs last because _init() fills every label created above and adds listeners to
            // the button and the text area's document.
            _init();
            
        } //GeneralPage() constructor
         
        
        //####################
        // Member Methods
        //####################
        
        //------------------
        protected void _init() {
        //------------------                        
            _iconLabel.setIcon(_javaClass.getLargeIcon());
            _nameLabel.setText(_javaClass.getDisplayName());
            _typeLabel.setText(_javaClass.getDisplayType());
            _creatorLabel.setText(_javaClass.getCreator());
            // This repeats the constructor's isMemberOfJar() test. _jarFileLabel exists only when
            // that test was true, so the two results must agree or setText would throw
            // NullPointerException. The shown text comes from SAJarFile.getDisplayName, which
            // takes the JAR's name and its creator.
            if(_javaClass.isMemberOfJar())
                _jarFileLabel.setText(
                    SAJarFile.getDisplayName(
                        _javaClass.getJarName(),
                        _javaClass.getJarCreator()
                        )
                    );
            _dateCreatedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_javaClass.getCreateTime(), true));
            // _updateNow() reuses this after a successful update so the date matches the new
            // getUpdateTime().
            _updateDateModified();
            // The stored comment is loaded before the listener is registered on the next line. In
            // the reverse order, the load itself would fire insertUpdate and mark the sheet
            // modified with no user edit.
            _commentTextArea.setText(_javaClass.getComment());
            _commentTextArea.getDocument().addDocumentListener(this);
            // Both listeners are detached again in releaseResources().
            _updateNowButton.addActionListener(this);
            
        } //_init()
        
        //----------------------------
        protected void _updateNow() {
        //----------------------------
            if(!SAPluginCommand.EXTENVOBJ_UPDATE.reportInsufficientPrivileges(getJDialog(), _javaClass))
                return;
            
            try {
                // A false result from unsecureFeature ends the method without a message here. An
                // SAException is handled and also ends it, so the update dialog opens only after
                // this check returns true.
                if(!_javaClass.getDatabase().unsecureFeature(SASecureFeature.JAVA))
                    return;
            } catch (SAException ex) {
                Support.handleSAException(getJDialog(), ex);
                return;
            }
            
            // The date label is refreshed only when the update dialog reports true; otherwise the
            // display is left unchanged.
            if( JavaClassUpdateDialog.showDialog(getJDialog(), _javaClass) )
                _updateDateModified();
            
        } //_updateNow()
        
        //----------------------------------
        protected void _updateDateModified()
        //----------------------------------
        {
            // This reads the current update time on every call, so the label always shows the
            // latest value getUpdateTime() returns.
            _dateModifiedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_javaClass.getUpdateTime(), true));
        } //_updateDateModified()
        
        
        //####################################
        //SQLAnyBasePropertiesPageController
        //####################################
        
        //----------------------
        public boolean deploy() {
        //----------------------
            
            _javaClass.setComment(_commentTextArea.getText());
            // This only stores the edited comment on the object and always returns true. modify(),
            // which can fail, runs in the controller's deploy().
            return true;
            
        } //deploy()
        
        //---------------------------
        public void onInitDialog() {
        //---------------------------
        
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _javaClass)
            );
            
            // The warning box is added to _panel before the base onInitDialog runs; its message is
            // the one SAPluginCommand.PROPERTIES returns for this class.
            super.onInitDialog();
            
        } //onInitDialog()
        
        //-----------------
        public void showHelp() {
        //-----------------
            Support.showHelpIndex("HELP_SA_JAVACLASS_PROP_GENERAL", _dialogSupport);
        } //showHelp()
        
        
        //----------------------------
        public void releaseResources() {
        //----------------------------
            _commentTextArea.getDocument().removeDocumentListener(this);
            // Listeners are detached before the fields are nulled, since these calls need the text
            // area and button. A second call would throw on the null text area, so this runs once.
            _updateNowButton.removeActionListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;            
            _typeLabel = null;
            _creatorTextLabel = null;
            _creatorLabel = null;
            // These two are already null when the class is not in a JAR, and assigning null again
            // changes nothing.
            _jarFileTextLabel = null;
            _jarFileLabel = null;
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
