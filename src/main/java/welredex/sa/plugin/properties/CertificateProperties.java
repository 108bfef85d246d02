/*
 * Builds a modal, resizable two-tab properties dialog for a certificate. The General tab shows its
 * icon, name, type and update timestamp, an editable comment and an update button; the Attributes
 * tab lists the certificate's attribute map as name/value rows. showDialog installs a
 * CertificateProperties controller, whose constructor stores the certificate before building both
 * pages, because each page reads it while being built. The page's deploy copies the comment into
 * the certificate, the controller's deploy calls modify and cancel calls revert. The update button
 * refreshes the timestamp and refills the Attributes table through the shared _attributesPage
 * reference.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SACertificate;
import welredex.sa.SAException;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.CertificateUpdateDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog controller that owns the certificate being edited and the two page controllers, and
 * decides the outcome of OK and Cancel.
 */
public class CertificateProperties
    extends SQLAnyBasePropertiesDialogController
{
 
    /**
     * First tab; it listens to its own comment document and update button, so it must detach
     * itself in releaseResources.
     */
    protected class GeneralPage
        extends SQLAnyBasePropertiesPageController
        implements ActionListener, DocumentListener
    {
        /**
         * Stacks the rows top to bottom (icon and name, type, date modified, comment, then the
         * button), each group divided by a horizontal separator; only the comment's scroll pane
         * gets nonzero weights and fill BOTH, so it takes the extra space when the dialog is
         * resized.
         */
        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            
            
            _panel.add(_iconLabel, 0, 0, 1, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1,  
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 3, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _dateModifiedTextLabel = new SQLAnyLabel(Support.getString("LABC_DATE_MODIFIED"));
            _dateModifiedLabel = new SQLAnyLabel();
            _panel.add(_dateModifiedTextLabel, 0, 4, 1, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dateModifiedLabel, 1, 4, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 5, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 6, 1, 1, 
                       0.0, 0.0, GridBagConstraints.NORTHWEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1,
                       1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                       SQLAnyPanelConstants.INSETS);
            
            _panel.add(new JSeparator(), 0, 7, 0, 1, 
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _updateNowButton = new SybButton(Support.getString("CERTIFICATE_PROP_BTTE_UPDATE_NOW"));
            _panel.add(_updateNowButton, 1, 8, 0, 1,  
                       0.0, 0.0, GridBagConstraints.EAST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            // Runs only after every component exists, since _init writes to all of them and
            // registers the listeners.
            _init();
            
        }
        
        protected void _init()
        {
            _iconLabel.setIcon(_certificate.getLargeIcon());
            _nameLabel.setText(_certificate.getDisplayName());
            _typeLabel.setText(_certificate.getDisplayType());
            _updateDateModified();
            _commentTextArea.setText(_certificate.getComment());
            // The listener is added after setText, so loading the stored comment does not mark the
            // page modified as soon as the dialog opens.
            _commentTextArea.getDocument().addDocumentListener(this);
            _updateNowButton.addActionListener(this);
        }
        
        /**
         * Stops silently if the privilege check returns false. Otherwise it refreshes both tabs
         * only when the update dialog reports success. A failure while reloading attributes is
         * shown to the user but does not undo the update that already happened.
         */
        protected void _updateNow()
        {
            if (!SAPluginCommand.CERTIFICATE_UPDATE.reportInsufficientPrivileges(getJDialog(),
                                                                             _certificate))
                return;
            
            if (CertificateUpdateDialog.showDialog(getJDialog(), _certificate))
            {
                _updateDateModified();
                try
                {
                    // _attributesPage is assigned in the controller constructor right after this
                    // page is built, so it is set by the time the button can be clicked.
                    _attributesPage._refreshAttributes();
                }
                catch (SAException ex)
                {
                    Support.showSAException(getJDialog(), ex);
                }
            }                      
        }
        
        /**
         * Called at startup and after each successful update, so the label always reflects the
         * certificate's current update time.
         */
        protected void _updateDateModified()
        {
            _dateModifiedLabel.setText(SQLAnyUtils.getDisplayTimestamp(_certificate.getUpdateTime(),
                                                                       true));        
        }
        
        /**
         * Copies the text whether or not it changed and never rejects; nothing is saved here,
         * because the controller's deploy is what calls modify on the certificate.
         */
        public boolean deploy()
        {
            _certificate.setComment(_commentTextArea.getText());
            return true;
        }
        
        /**
         * Adds the properties command's insufficient-privileges message as a warning box on this
         * panel before the base class finishes dialog setup.
         */
        public void onInitDialog()
        {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(),
                                                                          _panel,
                                                                          SAPluginCommand.PROPERTIES.
                                                                          getInsufficientPrivilegesMessage(getJDialog(), _certificate));
            super.onInitDialog();
        }
        
        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_CERTIFICATE_PROP_GENERAL", _dialogSupport);
        }
        
        /**
         * The listeners are removed before the fields are nulled, because removal needs the text
         * area and the button; reversing the order would throw a NullPointerException.
         */
        public void releaseResources()
        {
            _commentTextArea.getDocument().removeDocumentListener(this);
            _updateNowButton.removeActionListener(this);
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _dateModifiedTextLabel = null;
            _dateModifiedLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            _updateNowButton = null;
            super.releaseResources();
        }
        
        public void actionPerformed(ActionEvent e)
        {
            _updateNow();
        }
        
        /**
         * Every kind of document change (insert, remove or attribute change) marks the page
         * modified, which is what lets the dialog treat the comment as edited.
         */
        public void changedUpdate(DocumentEvent e)
        {
            setModified(true);
        }
        
        public void insertUpdate(DocumentEvent e)
        {
            setModified(true);
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            setModified(true);
        }
        
        /**
         * These two labels are created by field initializers, which run before the constructor
         * body adds them to the panel; the remaining components are created in the constructor
         * itself.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _dateModifiedTextLabel;
        protected SQLAnyLabel _dateModifiedLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;
        protected SybButton _updateNowButton;
        
    }
    
    /**
     * Second tab, a read-only table of the certificate's attributes that the General tab can ask
     * to reload.
     */
    protected class AttributesPage
        extends SQLAnyBasePropertiesPageController
    {
        /**
         * Throws because it loads the attributes immediately; a failure propagates through the
         * controller constructor to showDialog, which reports it and returns false without showing
         * the dialog.
         */
        protected AttributesPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport, Support.getString("TABP_ATTRIBUTES"));
            
            _attributesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
                                               {
                                                   new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                                             Support.getString("TBLH_NAME_TTIP")),
                                                   new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"),
                                                                             Support.getString("TBLH_VALUE_TTIP"))
                                               });

            _attributesTable.getScrollPane().setPreferredSize(new Dimension(500, 400));
            _attributesTextLabel = new SQLAnyLabel(Support.getString("CERTIFICATE_PROP_SNCM_ATTRIBUTES"));
            _attributesTextLabel.setLabelFor(_attributesTable);
            _panel.add(_attributesTextLabel, 0, 0, 0, 1,
                       0.0, 0.0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
            _panel.add(_attributesTable.getScrollPane(), 0, 1, 0, 1,
                       1.0, 1.0, GridBagConstraints.WEST, 
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
            _refreshAttributes();
        }
  
        /**
         * Empties the table first so a refresh replaces the rows rather than appending duplicates,
         * then adds one row of key and value per map entry in the map's iteration order. For
         * example, a map with two entries yields exactly two rows; an empty map leaves the table
         * empty.
         */
        protected void _refreshAttributes()
            throws SAException
        {
            _attributesTable.clear();
            
            Map attributes = _certificate.getAttributes();
            Iterator attributeEntries =
                attributes.entrySet().iterator();
            while(attributeEntries.hasNext())
            {
                Map.Entry mapEntry = (Map.Entry) attributeEntries.next();
                Object[] row = new Object[]
                               {
                                   mapEntry.getKey(),
                                   mapEntry.getValue()
                               };
                
                _attributesTable.addRow(row);
            }
            
            // Sizes only the name column to its content, leaving the value column to take the
            // remaining width.
            _attributesTable.setColumnWidthToFit(0);
        }
        
        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_CERTIFICATE_PROP_ATTRIBUTES", _dialogSupport);
        }
        
        /**
         * The table is destroyed while the reference is still valid, and the reference is cleared
         * afterwards.
         */
        public void releaseResources()
        {
            _attributesTable.destroy();
            _attributesTextLabel = null;
            _attributesTable = null;            
            super.releaseResources();
        }
                
        protected SQLAnyLabel _attributesTextLabel;
        protected SQLAnyTable _attributesTable;        
    }
    

    /**
     * Returns false if building the controller fails with an SAException; otherwise it returns
     * whatever render returns once the modal dialog closes. The title is the formatted
     * window-title string with the certificate's display name substituted.
     */
    public static boolean showDialog(Window parent, SACertificate certificate)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try
        {
            dialogSupport.setDialogController(new CertificateProperties(dialogSupport, certificate));
        }
        catch (SAException ex)
        {
            Support.handleSAException(parent, ex);
                        
            return false;
        }
        dialogSupport.setTitle(MessageText.format(Support.getString("CERTIFICATE_PROP_WINT"), new Object[] { certificate.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }


    /**
     * Passes an empty two-slot page array to the base class and fills it afterwards. _certificate
     * must be set before either page is constructed, because both page constructors read it
     * through the enclosing instance.
     */
    protected CertificateProperties(SCDialogSupport dialogSupport, SACertificate certificate)
        throws SAException
    {        
        super(dialogSupport, new SCPageController[2]);
        _certificate = certificate;
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = _attributesPage = new AttributesPage(dialogSupport);
        
    }
    
    /**
     * On success the modified flag is cleared and the dialog may close. On SAException the error
     * is shown and false is returned, leaving the modified state as it was.
     */
    public boolean deploy()
    {
        try
        {
            _certificate.modify();
            clearModified();
            return true;
        }
        catch (SAException ex)
        {
            Support.showSAException(getJDialog(), ex);
        }
        return false;
    }
    
    /**
     * Always allows the dialog to close, calling revert on the certificate first.
     */
    public boolean cancel()
    {
        _certificate.revert();
        return true;
    }
    
    /**
     * Drops the references to the certificate and the page before the base class releases the
     * rest.
     */
    public void releaseResources()
    {
        _certificate = null;
        _attributesPage = null;
        super.releaseResources();
    }
    
    /**
     * Shared by both inner pages, which read and write it through the enclosing instance.
     */
    protected SACertificate _certificate;
    /**
     * Kept separately from _pageControllers so the General tab can call _refreshAttributes without
     * a cast.
     */
    protected AttributesPage _attributesPage;
}
