/*
 * Shows a modal, display-only property sheet for a directory server, with one General page. The
 * controller records once whether the server's directory information is parsable. The page always
 * shows the icon, name, type and raw directory information. Only when the information is parsable
 * does it add and fill rows for root directory, subdirectory levels, directory creation, read-only
 * and file name delimiter. Nothing on the page is editable and no listeners are registered, so
 * this controller overrides no verify, deploy or cancel. onInitDialog adds a privileges warning
 * built from the PROPERTIES command's message.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SADirectoryServer;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

public class DirectoryServerProperties extends SQLAnyBasePropertiesDialogController {
    
    /**
     * Returns whatever render returns. Building the controller here declares no checked exception,
     * so there is no early false return.
     */
    public static boolean showDialog(Window owner, SADirectoryServer directoryServer) {
        SCDialogSupport support = Support.createDialogSupport(owner);
        SCDialogController dialogController = new DirectoryServerProperties(support, directoryServer);
        support.setDialogController(dialogController);
        support.setTitle(MessageText.format(Support.getString("DIRSERVER_PROP_WINT"), new Object[] {
                directoryServer.getDisplayName() }));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setModal(true);

        return support.render();
    }

    protected SADirectoryServer _directoryServer;
    /**
     * Read once in the constructor. Both the layout and _init branch on it, and when it is false
     * the five detail label pairs stay null.
     */
    protected boolean _isDirectoryInfoParsable;
    
    protected DirectoryServerProperties(SCDialogSupport support, SADirectoryServer directoryServer) {
        super(support, new SCPageController[1]);
        
        _directoryServer = directoryServer;
        _isDirectoryInfoParsable = directoryServer.isDirectoryInfoParsable();

        // Created after both fields are set because the page constructor calls _init, which reads
        // them.
        _pageControllers[0] = new GeneralPage(support);
    }
    
    public void releaseResources() {
        _directoryServer = null;
        
        super.releaseResources();
    }
    
    /**
     * Holds labels only and registers no listeners, so nothing on this page marks the dialog
     * modified.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController {

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _directoryInfoTextLabel;
        protected SQLAnyLabel _directoryInfoLabel;
        protected SQLAnyLabel _rootDirectoryTextLabel;
        protected SQLAnyLabel _rootDirectoryLabel;
        protected SQLAnyLabel _subDirectoryLevelsTextLabel;
        protected SQLAnyLabel _subDirectoryLevelsLabel;
        protected SQLAnyLabel _directoryCreationTextLabel;
        protected SQLAnyLabel _directoryCreationLabel;
        protected SQLAnyLabel _readOnlyTextLabel;
        protected SQLAnyLabel _readOnlyLabel;
        protected SQLAnyLabel _delimiterTextLabel;
        protected SQLAnyLabel _delimiterLabel;

        protected GeneralPage(SCDialogSupport support) {
            super(support, Support.getString("TABP_GENERAL"));

            // Rows 0 to 4 are always present: icon and name, separator, type, separator, and the
            // raw directory information.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(_nameLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(_typeLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 3, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _directoryInfoTextLabel = new SQLAnyLabel(Support.getString("LABC_DIRECTORY_INFORMATION"));
            _directoryInfoLabel = new SQLAnyLabel();
            
            _panel.add(_directoryInfoTextLabel, 0, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(_directoryInfoLabel, 1, 4, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Rows 5 to 9 are added only for parsable information. The spacer and glue keep rows
            // 10 and 11 either way, and GridBagLayout gives the unused rows no height.
            if (_isDirectoryInfoParsable) {
                _rootDirectoryTextLabel = new SQLAnyLabel(Support.getString("LABC_ROOT_DIRECTORY"));
                _rootDirectoryLabel = new SQLAnyLabel();

                _panel.add(_rootDirectoryTextLabel, 0, 5, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _panel.add(_rootDirectoryLabel, 1, 5, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _subDirectoryLevelsTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBDIRECTORY_LEVELS"));
                _subDirectoryLevelsLabel = new SQLAnyLabel();

                _panel.add(_subDirectoryLevelsTextLabel, 0, 6, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _panel.add(_subDirectoryLevelsLabel, 1, 6, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _directoryCreationTextLabel = new SQLAnyLabel(Support.getString("LABC_CREATE_DIRECTORIES"));
                _directoryCreationLabel = new SQLAnyLabel();
                
                _panel.add(_directoryCreationTextLabel, 0, 7, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _panel.add(_directoryCreationLabel, 1, 7, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _readOnlyTextLabel = new SQLAnyLabel(Support.getString("LABC_READ_ONLY"));
                _readOnlyLabel = new SQLAnyLabel();
                
                _panel.add(_readOnlyTextLabel, 0, 8, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

                _panel.add(_readOnlyLabel, 1, 8, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

                _delimiterTextLabel = new SQLAnyLabel(Support.getString("LABC_FILE_NAME_DELIMITER"));
                _delimiterLabel = new SQLAnyLabel();
                
                _panel.add(_delimiterTextLabel, 0, 9, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

                _panel.add(_delimiterLabel, 1, 9, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }

            // The spacer fixes a minimum page footprint of 300 by 100 pixels, and the glue below
            // absorbs any extra space when the dialog is resized.
            _panel.add(Box.createRigidArea(new Dimension(300, 100)), 0, 10, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(Box.createGlue(), 0, 11, GridBagConstraints.REMAINDER, 1, 1.0d, 1.0d, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }
        
        /**
         * Must test the same flag as the constructor, because the detail labels exist only when it
         * is true.
         */
        protected void _init() {
            _iconLabel.setIcon(_directoryServer.getLargeIcon());
            _nameLabel.setText(_directoryServer.getDisplayName());
            _typeLabel.setText(_directoryServer.getDisplayType());
            // The raw text is shown in every case, so it remains visible when it cannot be broken
            // into the detail rows.
            _directoryInfoLabel.setText(_directoryServer.getDirectoryInfo());

            if (_isDirectoryInfoParsable) {
                _rootDirectoryLabel.setText(_directoryServer.getDisplayRootDirectory());
                _subDirectoryLevelsLabel.setText(_directoryServer.getDisplaySubDirectoryLevels());
                _directoryCreationLabel.setText(_directoryServer.getDisplayDirectoryCreation());
                _readOnlyLabel.setText(_directoryServer.getDisplayReadOnly());
                _delimiterLabel.setText(_directoryServer.getDisplayDelimiter());
            }
        }

        /**
         * Adds the PROPERTIES command's insufficient-privileges message to the sheet before the
         * base class initialises the dialog. No secured-feature check is made here.
         */
        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _directoryServer));

            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DIRSERVER_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Nulls every label, including the five detail pairs that are already null when the
         * information was not parsable.
         */
        public void releaseResources() {
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _directoryInfoTextLabel = null;
            _directoryInfoLabel = null;
            _rootDirectoryTextLabel = null;
            _rootDirectoryLabel = null;
            _subDirectoryLevelsTextLabel = null;
            _subDirectoryLevelsLabel = null;
            _directoryCreationTextLabel = null;
            _directoryCreationLabel = null;
            _readOnlyTextLabel = null;
            _readOnlyLabel = null;
            _delimiterTextLabel = null;
            _delimiterLabel = null;

            super.releaseResources();
        }
    }
}
