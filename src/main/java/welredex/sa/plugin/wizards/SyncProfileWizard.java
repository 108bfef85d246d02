/*
 * Runs a three-step modal wizard that creates a synchronization profile in an SADatabase. The name
 * page and comment page each write their input into one shared SASyncProfile from their deploy
 * methods. The wizard's own deploy then calls create on that profile and, only on success, stores
 * it in the OutputParm. showDialog reads the profile from that holder after render returns,
 * selects it in the database's profile folder and can open its properties dialog.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.SyncProfileI;
import welredex.sa.plugin.SyncProfileSetTC;
import welredex.sa.plugin.properties.SyncProfileProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SyncProfileWizard
extends SQLAnyBaseWizardDialogController {

  protected static final Icon
  ICON_SYNCPROF_WIZ = SAUtils.getWizardIcon("syncprofwiz");

  protected SADatabase _database;
  /**
   * Holder that showDialog reads after render; it is left unset when create fails.
   */
  protected OutputParm<SASyncProfile> _syncProfileRef;

  /**
   * The one profile that every page fills in before the wizard's deploy creates it.
   */
  protected SASyncProfile _syncProfile;

  /**
   * Copied from the comment page's checkbox in its deploy and read by showDialog after the wizard
   * closes.
   */
  protected boolean _showProperties;

  /**
   * Returns true only when the wizard finished and the profile was created; false means render
   * reported the dialog as not completed.
   */
  public static boolean showDialog(
      Window parentDialog,
      SADatabase db
  ) {
    SCDialogSupport ds = Support.createDialogSupport(parentDialog);

    OutputParm<SASyncProfile> syncProfileRef =
      new OutputParm<SASyncProfile>();

    SyncProfileWizard dc =
      new SyncProfileWizard(ds, db, syncProfileRef);
    ds.setDialogController(dc);
    ds.setTitle(Support.getString("SYNCPROF_WIZ_WINT"));
    ds.setResizable(true);
    ds.setStandardButtons(true);
    ds.setHelpButton(false);
    ds.setModal(true);

    if(! ds.render()) {
      return false;
    }

    // get the profile from the temp location.
    SASyncProfile newSyncProf = syncProfileRef.value;

    // display it in the folder tree.
    SyncProfileSetTC sptc = ProviderTC.getDatabaseTC(db).getSyncProfileSetTC();
    sptc.expand();
    // The tree item is found by the profile's display name, so this cast assumes the set folder
    // holds a SyncProfileI under that name.
    SyncProfileI spi =
      (SyncProfileI) sptc.findItem(newSyncProf.getDisplayName());
    sptc.selectListItem(spi);
    
    if(dc._showProperties) { // show the properties dialog if requested.
      // Opened with the same parent window so it stacks over the caller rather than over the
      // closed wizard.
      SyncProfileProperties.showDialog(parentDialog, newSyncProf, 1);
    }
    return true;
  }

  protected SyncProfileWizard(
      SCDialogSupport ds,
      SADatabase database,
      OutputParm<SASyncProfile> syncProfileRef
  ) {
    // The array length of three matches the three page controllers assigned below.
    super(ds, new SCPageController[3]);

    _database = database;
    _syncProfileRef = syncProfileRef;

    // Created empty here and filled by the pages; it exists in the database only after deploy
    // calls create.
    _syncProfile = new SASyncProfile(_database);

    _pageControllers[0] = new NamePage(ds);
    _pageControllers[1] = new CommentPage(ds);
    // The summary page receives the page array and the shared profile, so it is built last, after
    // the other two entries are set.
    _pageControllers[2] = new WizardSummaryPage(ds, ICON_SYNCPROF_WIZ,
        _pageControllers, Support.getString("SYNCPROF_WIZ_SENT_FINISH"),
        _syncProfile);
  }

  /**
   * Collects the profile name and keeps the proceed buttons disabled while the trimmed text is
   * empty.
   */
  protected class NamePage
  extends SQLAnyBaseWizardPageController
  implements DocumentListener {

    protected SQLAnyLabel _nameTextLabel;
    protected SQLAnyTextField _nameTextField;

    protected NamePage(SCDialogSupport ds) {
      super(ds, ICON_SYNCPROF_WIZ, Support.getString("SYNCPROF_WIZ_WIZT_NAME"),
          Support.getString("SYNCPROF_WIZ_WIZD_NAME"));

      _nameTextField = new SQLAnyTextField();
      _nameTextField.setPreferredWidth(500);
      _nameTextLabel = new SQLAnyLabel(Support.getString("SYNCPROF_WIZ_QUEM_NAME"));
      _nameTextLabel.setLabelFor(_nameTextField);

      _panel.add(_nameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_nameTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER,
          GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

      // The listener is attached only after the field exists, since each edit calls
      // enableComponents.
      _init();
    }

    protected void _init() {
      _nameTextField.getDocument().addDocumentListener(this);
    }

    public void enableComponents() {
      // For example "  P1 " trims to length 2 and enables the buttons, while an all-blank entry
      // trims to length 0 and disables them.
      setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
    }

    /**
     * Returning false keeps the user on this page with focus back in the name field.
     */
    public boolean verifyOnDeactivation() {
      if(Support.warnIfSQLReservedWord(
            getJDialog(), _database, _nameTextField.getText().trim())) {
        _nameTextField.requestFocusInWindow();
        return false;
      }
      return true;
    }

    /**
     * Rejects an invalid identifier first, then any existing profile whose name matches ignoring
     * case, so "P1" is refused when "p1" exists; a lookup failure is shown and also blocks
     * proceeding.
     */
    public boolean verify() {
      String name = _nameTextField.getText().trim();

      if(Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
        _nameTextField.requestFocusInWindow();
        return false;
      } 
      
      try {
        // Check for duplicate.
        Object existing =
          _database.getSyncProfileSet().getObjectByNameIgnoreCase(name);
        if(existing == null) {
          return true;
        }

        // Name already exists.
        Support.showError(getJDialog(), Support.getString(
            "SYNCPROF_ERRM_NAME_EXISTS"));
        _nameTextField.requestFocusInWindow();
        return false;
      } catch(SAException sae) {
        Support.showSAException(getJDialog(), sae);
        return false;
      }
    }

    /**
     * Uses the same trimmed text that verify checked, so surrounding spaces never reach the
     * profile.
     */
    public boolean deploy() {
      _syncProfile.setName(_nameTextField.getText().trim());
      return true;
    }

    public void releaseResources() {
      // The listener must come off before the field is cleared, otherwise a later document event
      // would reach a page whose field is null.
      _nameTextField.getDocument().removeDocumentListener(this);

      _nameTextLabel = null;
      _nameTextField = null;

      super.releaseResources();
    }

    public void changedUpdate(DocumentEvent de) {enableComponents();}
    public void insertUpdate(DocumentEvent de) {enableComponents();}
    public void removeUpdate(DocumentEvent de) {enableComponents();}
  }

  /**
   * Collects an optional comment and whether to open the properties dialog once the wizard ends.
   */
  protected class CommentPage
  extends SQLAnyBaseWizardPageController {

    protected SQLAnyLabel _commentTextLabel;
    protected SQLAnyTextArea _commentTextArea;
    
    protected SybCheckBox _showPropertiesCheckBox;


    protected CommentPage(SCDialogSupport ds) {
      super(ds, ICON_SYNCPROF_WIZ,
          Support.getString("SYNCPROF_WIZ_WIZT_COMMENT"),
          Support.getString("SYNCPROF_WIZ_WIZD_COMMENT"),
          16777312);

      _commentTextArea = new SQLAnyTextArea();
      _commentTextArea.getScrollPane().setPreferredSize(new Dimension(550,
            100));
      _commentTextLabel = new SQLAnyLabel(Support.getString(
            "SYNCPROF_WIZ_SNTM_COMMENT"));
      _commentTextLabel.setLabelFor(_commentTextArea);

      _panel.add(_commentTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1,
          GridBagConstraints.WEST, GridBagConstraints.BOTH,
          SQLAnyPanelConstants.INSETS);
      
      _showPropertiesCheckBox = new SybCheckBox(Support.getString(
            "SYNCPROF_WIZ_CHKB_SHOW_PROPERTIES"));
      // Checked by default, so showDialog opens the properties dialog unless the user clears it.
      _showPropertiesCheckBox.setSelected(true);
      _panel.add(_showPropertiesCheckBox, 0, 2, 0, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
    }

    public boolean deploy() {
      // The comment is stored untrimmed, unlike the name.
      _syncProfile.setComment(_commentTextArea.getText());
      
      _showProperties = _showPropertiesCheckBox.isSelected();
      return true;
    }

    public void releaseResources() {
      _commentTextLabel = null;
      _commentTextArea = null;
      
      _showPropertiesCheckBox = null;

      super.releaseResources();
    }
  }

  /**
   * Relies on the pages having already written the name and comment into the profile; a failed
   * create shows the error and leaves the output holder empty.
   */
  public boolean deploy() {
    try {
      _syncProfile.create();

      _syncProfileRef.value = _syncProfile;
      return true;

    } catch(SAException e) {
      Support.showSAException(getJDialog(), e);
      return false;
    }
  }

  public void releaseResources() {
    _database = null;
    _syncProfileRef = null;

    _syncProfile = null;

    super.releaseResources();
  }
}
