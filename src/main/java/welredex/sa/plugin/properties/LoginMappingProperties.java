/*
 * Shows a modal properties dialog for one login mapping in which only the comment can be edited.
 * showDialog builds the dialog and installs the controller, whose constructor creates the single
 * General page. The page fills its labels and comment from the mapping, then marks itself modified
 * on every edit through its DocumentListener methods. The page's deploy copies the edited text
 * onto the mapping with setComment, and the controller's deploy calls modify on it, while cancel
 * asks the mapping to revert. Both classes null their references in releaseResources.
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

import welredex.sa.SAException;
import welredex.sa.SALoginMapping;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LoginMappingProperties extends SQLAnyBasePropertiesDialogController
{
    public static boolean showDialog(Window parent , SALoginMapping loginMapping)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        //Create the dialog's controller.
        dialogSupport.setDialogController(new LoginMappingProperties(dialogSupport , loginMapping));

        //Set dialog's title.
        dialogSupport.setTitle(MessageText.format(Support.getString("LOGINMAP_PROP_WINT") , new Object[]{loginMapping.getDisplayName()}));

        //Set properties for dialog.
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Target of every read and write in this dialog; set before the page is built because the
     * page's constructor calls _init, which reads it.
     */
    protected SALoginMapping _loginMapping;

    protected LoginMappingProperties(SCDialogSupport dialogSupport , SALoginMapping loginMapping)
    {
        super(dialogSupport , new SCPageController[1]);
        _loginMapping = loginMapping;
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Calls modify on the mapping; on success clears the modified state and returns true, and on
     * an SAException shows the error over this dialog and returns false, leaving the modified
     * state set.
     */
    public boolean deploy(){
        try
        {
            _loginMapping.modify();
            clearModified();
            return true;
        }
        catch(SAException sae)
        {
            Support.showSAException(getJDialog() , sae);
            return false;
        }
    }

    /**
     * Asks the mapping to revert and always lets the cancel go ahead by returning true.
     */
    public boolean cancel(){
        _loginMapping.revert();
        return true;
    }

    public void releaseResources()
    {
        _loginMapping = null;
        super.releaseResources();
    }

    /**
     * Page that listens to its own comment document so that any typing flags the page as modified.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener
    {
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _databaseUserTextLabel;
        protected SQLAnyLabel _databaseUserLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport , Support.getString("TABP_GENERAL"));
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            _panel.add(_iconLabel , 0 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel , 1 , 0 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 1 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel , 0 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel , 1 , 2 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _databaseUserTextLabel = new SQLAnyLabel(Support.getString("LABC_DATABASE_USER"));
            _databaseUserLabel = new SQLAnyLabel();
            _panel.add(_databaseUserTextLabel , 0 , 3 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_databaseUserLabel , 1 , 3 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 4 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // The preferred size is set on the scroll pane, which is what the panel lays out, not
            // on the text area itself.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250 , 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_PROP_LBCM_COMMENT"));
            // Ties the caption to the text area, so assistive tools treat it as the area's label.
            _commentTextLabel.setLabelFor(_commentTextArea);
            // Anchor NORTHWEST puts the label at the top left of the text area rather than centred on its
            // height.
            _panel.add(_commentTextLabel , 0 , 5 , 1 , 1 , 0 , 0 , GridBagConstraints.NORTHWEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            // Weight 1 in both directions with fill BOTH lets the comment area take the extra space
            // when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane() , 1 , 5 , 0 , 1 , 1 , 1 , GridBagConstraints.WEST , GridBagConstraints.BOTH , SQLAnyPanelConstants.INSETS);
            _init();
        }

        protected void _init()
        {
            _iconLabel.setIcon(_loginMapping.getLargeIcon());
            _nameLabel.setText(_loginMapping.getDisplayName());
            _typeLabel.setText(_loginMapping.getDisplayType());
            _databaseUserLabel.setText(_loginMapping.getDatabaseUserName());
            _commentTextArea.setText(_loginMapping.getComment());
            // The listener is added only after setText, so loading the stored comment does not
            // itself mark the page modified; reversing these two lines would flag every freshly
            // opened dialog as changed.
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Only stores the text on the mapping object; it is the controller's deploy that calls
         * modify.
         */
        public boolean deploy(){
            _loginMapping.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * Adds a warning box to the panel carrying the message PROPERTIES gives for this mapping,
         * before the base class's own setup runs.
         */
        public void onInitDialog(){
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog() ,
               _panel , SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog() , _loginMapping));
            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_LOGINMAP_PROP_GENERAL" , _dialogSupport);
        }

        /**
         * The listener is removed first, while _commentTextArea still refers to the area; after
         * the nulling below its document could no longer be reached.
         */
        public void releaseResources()
        {
            _commentTextArea.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _databaseUserTextLabel = null;
            _databaseUserLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * Any change to the comment document, whether an attribute change, insertion or removal,
         * sets the modified flag; in this file only a successful controller deploy clears it.
         */
        public void changedUpdate(DocumentEvent event){
            setModified(true);
        }

        public void insertUpdate(DocumentEvent event){
            setModified(true);
        }

        public void removeUpdate(DocumentEvent event){
            setModified(true);
        }
    }
}
