/*
 * Exports user-defined folder definitions from a database's profile into a new profile file,
 * through a two-page modal wizard. showDialog loads the folders and stops with an error if there
 * are none, then builds and renders the dialog. The first page checks a target file name and
 * stores it in _exportFileName. The second page lists every folder in a check table and stores the
 * checked ones in _exportUserFolders. The outer deploy reads both fields to create the custom
 * profile and write the chosen definitions, so both page deploys must have run before it.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.UserFolder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//##########################################################################
//
//                FolderExportWizard
//
//##########################################################################

public class FolderExportWizard extends SQLAnyBaseWizardDialogController
{

  /**
   * Shared header icon for both pages; it is static, so it is loaded once for the class rather
   * than per wizard.
   */
  protected static final Icon ICON_FOLDER_WIZ = SAUtils.getWizardIcon("folderwiz");


  // Dialog Constructor

  public static boolean showDialog(Window parent, DatabaseTC tc)
  {
    // search for folders to export
    Set<UserFolder> userFolders = UserFolder.loadFolderDefinitions(tc.getProfile(), true);
    // With nothing to export, an error naming the database is shown and false is returned without
    // any dialog being created.
    if(userFolders.isEmpty())
    {
      Support.showError(
        parent,
        MessageText.format(
          Support.getString("FOLDER_ERRM_NO_FOLDERS_TO_EXPORT"),
          new Object[] { tc.getDisplayName() }));
      return(false);
    }

    // create dialog support
    SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

    // create the dialog controller
    FolderExportWizard dialogController = new FolderExportWizard(dialogSupport, tc, userFolders);
    // The controller is registered with the dialog support before any properties are set and
    // before render is called.
    dialogSupport.setDialogController(dialogController);

    // set dialog support properties
    dialogSupport.setTitle(Support.getString("FOLDER_EXPORT_WIZ_WINT"));
    dialogSupport.setResizable(true);
    dialogSupport.setStandardButtons(true);
    dialogSupport.setHelpButton(false);
    dialogSupport.setModal(true);

    // The boolean from render is passed straight back to the caller.
    return(dialogSupport.render());

  } // showDialog()


  // Data Members
  protected DatabaseTC     _databaseTC;
  /**
   * Full set loaded in showDialog; FoldersPage._init turns each entry into one row of the check
   * table.
   */
  protected Set<UserFolder> _userFolders;

  /**
   * Set by FileNamePage.deploy to the trimmed editor text, and null before that.
   */
  protected String         _exportFileName;
  /**
   * Replaced with a new set by FoldersPage.deploy, holding only the folders whose rows were
   * checked.
   */
  protected Set<UserFolder> _exportUserFolders;


  // Constructors

  protected FolderExportWizard(SCDialogSupport dialogSupport, DatabaseTC tc, Set<UserFolder> userFolders)
  {
    // The array length of two matches the two page controllers stored below: the file name page at
    // index 0 and the folders page at index 1.
    super(dialogSupport, new SCPageController[2]);

    // set data members
    _databaseTC  = tc;
    _userFolders = userFolders;

    // create page controllers
    _pageControllers[0] = new FileNamePage(dialogSupport);
    // FoldersPage reads _userFolders while it is being constructed, so this line must stay after
    // the assignment of _userFolders above.
    _pageControllers[1] = new FoldersPage(dialogSupport);

  } // constructor


  // Other Methods

  public boolean deploy()
  {
    // The profile is created at the path chosen on the first page; each selected folder is then
    // saved into it, one call per folder.
    SCProfile customProfile = Support.getViewerSupport().createCustomSCProfile(_exportFileName);

    // save folder definitions to custom profile
    for(UserFolder userFolder : _exportUserFolders)
      UserFolder.saveFolderDefinition(customProfile, userFolder, true);

    return(true);

  } // deploy()


  /**
   * Drops the references held by the wizard, then lets the base class release the page controllers
   * and the dialog.
   */
  public void releaseResources()
  {
    // release member data
    _databaseTC        = null;
    _userFolders       = null;
    _exportFileName    = null;
    _exportUserFolders = null;

    // allow parent class to finish
    super.releaseResources();

  } // releaseResources()


  /**
   * First page: collects a file path, keeps Next disabled while the path is blank, and checks the
   * directory and the file when the user leaves the page.
   */
  protected class FileNamePage extends SQLAnyBaseWizardPageController implements DocumentListener
  {
    private SQLAnyMultiLineLabel _fileNameTextMultiLineLabel;
    private SQLAnyLabel          _fileNameTextLabel;
    private SQLAnyFileNameEditor _fileNameEditor;


    // Constructors

    private FileNamePage(SCDialogSupport dialogSupport)
    {
      super(
        dialogSupport,
        ICON_FOLDER_WIZ,
        Support.getString("FOLDER_EXPORT_WIZ_WIZT_FILE_NAME"),
        Support.getString("FOLDER_EXPORT_WIZ_WIZD_FILE_NAME"));

      // create components
      _fileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FOLDER_EXPORT_WIZ_SENT_FILE_NAME"));
      _fileNameEditor = new SQLAnyFileNameEditor(
        Support.getString("FOLDER_EXPORT_WIZ_BTTE_BROWSE"), 3, 16L, "txt");
      _fileNameEditor.getTextField().setPreferredWidth(600);

      // text label
      _fileNameTextLabel = new SQLAnyLabel(Support.getString("FOLDER_EXPORT_WIZ_SNCM_FILE_NAME"));
      // Ties the caption to the text field so that the label's mnemonic and accessibility point at
      // the editor.
      _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());

      // add components
      _panel.add(_fileNameTextMultiLineLabel,
        0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS, 0, 0);
      _panel.add(_fileNameTextLabel,
        0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS, 0, 0);
      _panel.add(_fileNameEditor,
        0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_NONE, 0, 0);
      // Glue in row 3 with vertical weight 1.0 takes up the spare height, which keeps the label
      // and editor at the top as the dialog is resized.
      _panel.add(Box.createGlue(),
        0, 3, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE, 0, 0);

      // intialize after components created
      _init();

    } // constructor


    // Other Methods

    private void _init()
    {
      // set dialog support
      _fileNameEditor.setDialogSupport(_dialogSupport);

      // add document listener
      _fileNameEditor.addDocumentListener(this);

    } // _init()


    public void enableComponents()
    {
      // Only whitespace counts as empty: for example, "  " trims to length 0 and disables the
      // proceed buttons, while " a.txt" enables them.
      setProceedButtonsEnabled(_fileNameEditor.getFileName().trim().length() > 0);

    } // enableComponents()


    public boolean verifyOnDeactivation()
    {
      // verify file name (and create directory if requested)
      String fileName = _fileNameEditor.getFileName().trim();
      // The directory part of the trimmed path is what the existence check and the optional
      // creation below act on.
      String dir = SQLAnyUtils.getDirectoryFromPath(fileName);

      // verify directory exists
      if(!SQLAnyUtils.isExistingDirectory(dir))
      {
        // get user confirmation before creating directory
        String msg = MessageText.format(
          Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[] { dir });
        // Answering anything other than Yes returns false, which keeps the user on this page
        // without creating anything.
        if(Support.showQuestionYesNo(getJDialog(), msg) != JOptionPane.YES_OPTION)
          return(false);

        // create directory
        if(!SQLAnyUtils.createDirectory(dir))
        {
          Support.showError(getJDialog(), MessageText.format(
            Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[] { dir }));
          // Focus goes back to the text field so that the path can be corrected straight away.
          _fileNameEditor.getTextField().requestFocusInWindow();
          return(false);
        }
      }

      // verify file doesn't exist
      if(SQLAnyUtils.isExistingFile(fileName))
      {
        // An existing file is never overwritten; the page refuses to proceed until a new name is
        // entered.
        Support.showError(getJDialog(), MessageText.format(
          Support.getString("ERRM_FILE_EXISTS"), new Object[] { fileName }));
        _fileNameEditor.getTextField().requestFocusInWindow();
        return(false);
      }

      return(true);

    } // verifyOnDeactivation()


    /**
     * The path is trimmed the same way as in verifyOnDeactivation, so the stored path is the one
     * that was validated.
     */
    public boolean deploy()
    {
      // store file name
      _exportFileName = _fileNameEditor.getFileName().trim();

      return(true);

    } // deploy()


    /**
     * Removes the document listener added in _init before the base class releases the page.
     */
    public void releaseResources()
    {
      // remove document listeners
      _fileNameEditor.removeDocumentListener(this);

      // allow parent class to finish
      super.releaseResources();

    } // releaseResources()


    // DocumentListener methods
    public void changedUpdate(DocumentEvent e)    {  enableComponents();  }
    /**
     * Every kind of document change recomputes the proceed-button state from the current text.
     */
    public void insertUpdate(DocumentEvent e)     {  enableComponents();  }
    public void removeUpdate(DocumentEvent e)     {  enableComponents();  }

  } // inner class FileNamePage


  //########################################################################

  protected class FoldersPage extends SQLAnyBaseWizardPageController
    implements SQLAnyTableCheckListener, ActionListener
  {
    /**
     * Second page: a single-column check table of folders, plus Select All and Clear All buttons;
     * Finish stays disabled until at least one folder is checked.
     */
    protected SQLAnyLabel         _foldersTextLabel;
    protected SQLAnyCheckTable    _foldersCheckTable;
    protected SybButton          _selectAllButton;
    protected SybButton          _clearAllButton;
    protected SQLAnyLabel         _finishTextLabel;


    // Constructors

    protected FoldersPage(SCDialogSupport dialogSupport)
    {
      super(
        dialogSupport,
        ICON_FOLDER_WIZ,
        Support.getString("FOLDER_EXPORT_WIZ_WIZT_FOLDERS"),
        Support.getString("FOLDER_EXPORT_WIZ_WIZD_FOLDERS"),
        16777280);

      // Create components
      _foldersCheckTable = new SQLAnyCheckTable(new String[] { null });
      // The single column is created with a null name and the header is removed, so only the icon
      // and folder name of each row are shown.
      _foldersCheckTable.setTableHeader(null);
      _foldersCheckTable.getScrollPane().setPreferredSize(new Dimension(400, 300));

      // text label
      _foldersTextLabel = new SQLAnyLabel(Support.getString("FOLDER_EXPORT_WIZ_SNTM_FOLDERS"));
      _foldersTextLabel.setLabelFor(_foldersCheckTable);

      // layout components
      _panel.add(_foldersTextLabel,
        0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS);
      // The table's scroll pane spans rows 1 and 2, so it sits beside both buttons in column 1 and
      // takes all of the extra space.
      _panel.add(_foldersCheckTable.getScrollPane(),
        0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS);

      // Select all/Clear all buttons
      _selectAllButton = new SybButton(Support.getString("FOLDER_EXPORT_WIZ_BTTN_SELECT_ALL"));
      _clearAllButton = new SybButton(Support.getString("FOLDER_EXPORT_WIZ_BTTN_CLEAR_ALL"));
      _panel.add(_selectAllButton,
        1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);
      _panel.add(_clearAllButton,
        1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);

      // Finish message:
      _finishTextLabel =
        new SQLAnyLabel(Support.getString("FOLDER_EXPORT_WIZ_SENT_FINISH"));
      _panel.add(_finishTextLabel,
        0, 3, 0, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

      // Rows and listeners are set up only after every component above exists.
      _init();

    } // Constructor


    // Other Methods

    protected void _init()
    {
      // populate dialog
      for(UserFolder folder : _userFolders)
        _foldersCheckTable.addRow(
          new Object[] { new SQLAnyCheckIconTextUserData(
            false, true, SAUtils.getIcon(folder.getObjectType().getImageName()), folder.getName(), folder) });
      // Each row keeps its UserFolder as user data, so deploy can get the object back from the row
      // index after this sort by name.
      _foldersCheckTable.setSortColumn(0);
      _foldersCheckTable.setColumnWidthToFit(0);

      // add listeners
      _foldersCheckTable.addTableCheckListener(this);
      _selectAllButton.addActionListener(this);
      _clearAllButton.addActionListener(this);

    } // _init()


    public void enableComponents()
    {
      // With zero checked rows the proceed buttons are disabled, so deploy never runs with an
      // empty selection.
      setProceedButtonsEnabled(_foldersCheckTable.getCheckedRowCount() > 0);

    } // enableComponents()


    protected void _selectAllFolders()
    {
      // enableComponents is called directly after the bulk check, so the button state is refreshed
      // here whether or not the table fires check events.
      _foldersCheckTable.checkAllRows();
      enableComponents();

    } // _selectAllFolders()


    protected void _clearAllFolders()
    {
      _foldersCheckTable.uncheckAllRows();
      enableComponents();

    } // _clearAllFolders()


    public boolean deploy()
    {
      int[] rows = _foldersCheckTable.getCheckedRows();
      // A new set is built on every deploy, so running it again replaces the earlier selection
      // rather than adding to it.
      _exportUserFolders = new HashSet<UserFolder>();
      for(int i : rows)
        _exportUserFolders.add((UserFolder)_foldersCheckTable.getUserDataAt(i, 0));

      return(true);

    } // deploy()


    /**
     * Detaches the three listeners added in _init and destroys the table before the base class
     * finishes the release.
     */
    public void releaseResources()
    {
      // remove listeners
      _foldersCheckTable.removeTableCheckListener(this);
      _selectAllButton.removeActionListener(this);
      _clearAllButton.removeActionListener(this);

      // release resources
      _foldersCheckTable.destroy();

      // allow parent class to finish
      super.releaseResources();

    } // releaseResources()


    // SQLAnyTableCheckListener method
    public void valueChanged(SQLAnyTableCheckEvent event)
    {
      // Any check or uncheck in the table re-evaluates whether Finish may be enabled.
      enableComponents();

    } // valueChanged()


    // ActionListener method
    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();
      // Buttons are told apart by reference identity; events from any other source are ignored.
      if(source == _selectAllButton)
        _selectAllFolders();
      else if(source == _clearAllButton)
        _clearAllFolders();

    } // actionPerformed()

  } // inner class FoldersPage


} // class FolderExportWizard

// EOF
