package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Database;
import welredex.ultralite.ULProperty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NewDatabaseBaseWizard extends SQLAnyBaseWizardDialogController
{
	private boolean _isAESFipsEncryptionSupported; // Whether AES FIPS encryption is available
	private boolean _showOptionsPage = true;
	private boolean _enableCollationTable = true;
	private NewDatabaseParameters _newDBParameters;
	private int _nextPage;
	private int _settingsPageIndex;
	private int _certPageIndex = -1;
	
	protected boolean _enableNewDB = true;
	protected SQLAnyBaseWizardPageController _databaseFilePage;
	protected SQLAnyBaseWizardPageController _settingsPage;
	protected NewDatabaseWizCollationPage _collationPage;
	protected SQLAnyBaseWizardPageController _optionsPage;
	protected SQLAnyBaseWizardPageController _certificatePage;
	protected SQLAnyBaseWizardPageController _connectPage;

	private static final String checksumLevelChoices[] =
	{
		"0", "1", "2",
	};

	private static final String[] dateOrderChoices =
	{
		"YMD", "MDY", "DMY",
	};

	private static int getPageCount(boolean skipDetailPages)
	{
		// DatabaseFile, Settings
		int n = 2;

		if (!skipDetailPages) {
			// Collation, Options, Certificate
			n+= 3;
		}
		return n;
	}

	protected NewDatabaseBaseWizard(SCDialogSupport dialogSupport, boolean skipDetailPages, boolean singleCertPage,
			 						int pageCount, int curPageIndex, NewDatabaseParameters newDBParameters, Icon wizardIcon)
	{
		super(dialogSupport,new SCPageController[getPageCount(skipDetailPages) + pageCount]);
		_newDBParameters = newDBParameters;
		_isAESFipsEncryptionSupported = Support.isFipsDBAvailable();

		_pageControllers[curPageIndex++] =
			_databaseFilePage = new NewDatabaseWizDatabaseFilePage(dialogSupport, wizardIcon);
		_pageControllers[curPageIndex++] =
			_settingsPage = new NewDatabaseWizSettingsPage(dialogSupport, wizardIcon);
		_settingsPageIndex = curPageIndex;

		if (!skipDetailPages) {
			_pageControllers[curPageIndex++] =
				_collationPage = new NewDatabaseWizCollationPage(dialogSupport, wizardIcon);
			_pageControllers[curPageIndex++] =
				_optionsPage = new NewDatabaseWizOptionsPage(dialogSupport, wizardIcon);
			_pageControllers[curPageIndex++] =
				_certificatePage = new NewDatabaseWizCertificatePage(dialogSupport, singleCertPage, wizardIcon);
			_certPageIndex = curPageIndex;
		}

		_nextPage = curPageIndex;
	}

	protected void doNotShowOptionsPage()
	{
		_showOptionsPage = false;
	}

	protected void disableCollationTable()
	{
		_enableCollationTable = false;
	}

	protected int getNextPage()
	{
		return _nextPage;
	}

	protected NewDatabaseParameters getParameters()
	{
		return _newDBParameters;
	}

	public boolean cancel()
	{
		return true;
	}

 /** Call Support.verifyInputFile() */

	protected String verifyInputFile(String fileName, boolean excludeDBFiles, String dbErrorMessageKey)
	{
		return Support.verifyInputFile(getJDialog(), fileName, excludeDBFiles, dbErrorMessageKey);
	}

 /** Verify the file name of the new database */

	protected String verifyNewDBF(String filename)
	{
		return verifyOutputFile(filename, true , true,   //2nd & 3rd params are always true
							 "ERRM_INVALID_DATABASE_FILENAME");
	}

 /** Call Support.verifyOutputFile() */

	protected String verifyOutputFile(String filename, boolean excludeReadonlyAndDBFiles, boolean excludeLogAndMirror, String dbErrorMessageKey)
	{
		return Support.verifyOutputFile(getJDialog(), filename, excludeReadonlyAndDBFiles, excludeLogAndMirror, dbErrorMessageKey);
	}

	protected UltraLiteConnectionInfo createNewDatabaseConnectionInfo(String databaseName)
	{
		UltraLiteConnectionInfo newDbUci = new UltraLiteConnectionInfo();

		newDbUci.setDatabaseFileName(_newDBParameters.databaseFileName);
		newDbUci.setUserName("DBA");
		newDbUci.setPassword("sql");
		newDbUci.setDatabaseName(databaseName);

		if (_newDBParameters.encrypt && null != _newDBParameters.encryptionKey)
			newDbUci.setDBKey(_newDBParameters.encryptionKey);

		return newDbUci;
	}

 /** Refresh all pages */

	protected void refreshPages()
	{
		_databaseFilePage.refresh();
		_settingsPage.refresh();
		if (null != _collationPage) {
			_collationPage.setValuesFromSourceDB();
			_collationPage.refresh();
			_optionsPage.refresh();
			if (null != _certificatePage)
				_certificatePage.refresh();
		}
	}

	public void releaseResources()
	{
		_newDBParameters = null;
		_settingsPage = null;
		_collationPage = null;
		_optionsPage = null;
		_certificatePage = null;
		super.releaseResources();
	}

 /** This page is used to specify the file of the new database */

	class NewDatabaseWizDatabaseFilePage
		extends 		SQLAnyBaseWizardPageController	implements javax.swing.event.DocumentListener
	{
 /** Field file name. */
		private SQLAnyFileNameEditor _databaseFileNameEditor;
	

		NewDatabaseWizDatabaseFilePage(SCDialogSupport dialogSupport, Icon wizardIcon)
		{
			super(dialogSupport, wizardIcon, Support.getString("DATABASE_WIZ_TITLE_DATABASE_FILE"),   //title
				  Support.getString("DATABASE_WIZ_DESCR_DATABASE_FILE"),   //description
				  16777312);   //bottom button mask

			createUI();			
			initFields();
		}

 /** This method is used to create the User Interface by adding the GUI controls */

		private void createUI()
		{
			
			int row = 0;

			SybMultiLineLabel label = new SybMultiLineLabel(MessageText.format(Support.getString("DATABASE_WIZ_SENT_DATABASE_FILE"),   //text
										new Object [] {"wce:", "wce:", }));   //arguments
			_panel.add(label, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			_databaseFileNameEditor =
				new SQLAnyFileNameEditor(Support.getString("DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE"),
						 			  3, 562949953421312L, "udb");
			_databaseFileNameEditor.getTextField().setPreferredWidth(400);
			
			SybLabel databaseFileLabel = new SybLabel(Support.getString("DATABASE_WIZ_SNCM_DATABASE_FILE"));
			databaseFileLabel.setLabelFor(_databaseFileNameEditor.getTextField());
			_panel.add(databaseFileLabel, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_databaseFileNameEditor, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			 				 SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_panel.add(Box.createGlue(), 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_databaseFileNameEditor.setDialogSupport(_dialogSupport);
			_databaseFileNameEditor.addDocumentListener(this);

		}

 /** This method is used to initialize the GUI */

		private void initFields()
		{
			// Only local files can be chosen
			_databaseFileNameEditor.setConnectionLocal(true);
			_databaseFileNameEditor.setFileFilter(281474976710656L);
		}

 /** Override to reset buttons when this page becomes current */

		public void refresh()
		{
			setProceedButtonMask(16777312);
			_databaseFileNameEditor.setDefaultExtension("udb");
		}

 /** This method is used to enable or disable the controls on this wizard page */

		public void enableComponents()
		{
			if (_databaseFileNameEditor.getFileName().trim().length() > 0)
			{
				setProceedButtonMask(16777312);
				_databaseFileNameEditor.setDefaultExtension("udb");
				setProceedButtonsEnabled(true);
			}
			else
			{
				setProceedButtonsEnabled(false);
			}
		}

 /** This method is overridden to check the user input */

		public boolean verifyOnDeactivation()
		{
			if (_enableNewDB)
			{
				String fileName = _databaseFileNameEditor.getFileName().trim();

				fileName = NewDatabaseBaseWizard.this.verifyNewDBF(fileName);

				if (fileName == null)
				{
					_databaseFileNameEditor.setFileName(fileName);
					_databaseFileNameEditor.getTextField().requestFocusInWindow();
					return false;
				}
				_databaseFileNameEditor.setFileName(fileName);
				_newDBParameters.databaseFileName = fileName;
			}
			return true;
		}

 /** Nothing needs to be done here if user press Previous or Cancel button */

		public boolean deploy()
		{
			return true;
		}

 /** This method is overridden to go to specified page on Next button */

		public int onWizardNext()
		{
			if (super.onWizardNext() == -1)
			{
				return -1;
			}

			return _settingsPageIndex;
		}

 /** Call superclass method in case it does some work	 */

		public void releaseResources()
		{
			_databaseFileNameEditor.removeDocumentListener(this);

			super.releaseResources();
		}

 /** This method is used to change the page when the value of a component changed */

		public void changedUpdate(DocumentEvent e)
		{
			_connectPage.setRefresh();
			enableComponents();
		}

 /** This method is used to change the page when a value inserted in the document */

		public void insertUpdate(DocumentEvent e)
		{
			_connectPage.setRefresh();
			enableComponents();
		}

 /** This method is used to change the page when a value removed from the document */

		public void removeUpdate(DocumentEvent e)
		{
			_connectPage.setRefresh();
			enableComponents();
		}

	}


 /** This page is used to specify encryption, page size, hash size and checksum level */

	class NewDatabaseWizSettingsPage
		extends 		SQLAnyBaseWizardPageController	implements java.awt.event.ItemListener, javax.swing.event.DocumentListener, java.awt.event.ActionListener
	{
 /** Encrypt database */
		SybCheckBox encryptCheckBox;
		SybRadioButton simpleEncryptionRadioButton;
		SybRadioButton strongEncryptionRadioButton;

		SybLabel algorithmTextLabel;
		SybRadioButton aesRadioButton;
		SybRadioButton aesFipsRadioButton;

		SybLabel encryptionKeyTextLabel;
		LimitedPasswordField encryptionKeyTextField;
		SybLabel confirmEncryptionKeyTextLabel;
		LimitedPasswordField confirmEncryptionKeyTextField;

		SybRadioButton pageSize1024RadioButton;
		SybRadioButton pageSize2048RadioButton;
		SybRadioButton pageSize4096RadioButton;
		SybRadioButton pageSize8192RadioButton;
		SybRadioButton pageSize16384RadioButton;

		SybLabel maxHashSizeTextLabel;
		SQLAnyIntegerSpinner maxHashSizeSpinner;

		SybLabel checksumLevelTextLabel;
		SQLAnyComboBox<String> checksumLevelComboBox;

		SybButton asaDefaultsButton;


		NewDatabaseWizSettingsPage(SCDialogSupport dialogSupport, Icon wizardIcon)
		{
			super(dialogSupport,wizardIcon, Support.getString("DATABASE_WIZ_TITLE_SETTINGS"),
				  		"", 16777312);

			encryptCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_ENCRYPT"));
			_panel.add(encryptCheckBox, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);

			SQLAnyGridBagPanel encryptPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			simpleEncryptionRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_USE_SIMPLE_ENCRYPTION"));
			strongEncryptionRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_USE_STRONG_ENCRYPTION"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{simpleEncryptionRadioButton, strongEncryptionRadioButton});
			encryptPanel.add(simpleEncryptionRadioButton, 0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
			encryptPanel.add(strongEncryptionRadioButton, 0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE, 0, 0);
			algorithmTextLabel = new SybLabel(Support.getString("LABC_ALGORITHM"));
			aesRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_AES"));
			aesFipsRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_AES_FIPS"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{aesRadioButton, aesFipsRadioButton});
			encryptPanel.add(algorithmTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			encryptPanel.add(aesRadioButton, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			encryptPanel.add(aesFipsRadioButton, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			encryptionKeyTextField = new LimitedPasswordField('\u0001');
			encryptionKeyTextField.setPreferredWidth(200);
			encryptionKeyTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_ENCRYPTION_KEY"));
			encryptionKeyTextLabel.setLabelFor(encryptionKeyTextField);
			encryptPanel.add(encryptionKeyTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			encryptPanel.add(encryptionKeyTextField, 1, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			confirmEncryptionKeyTextField = new LimitedPasswordField('\u0001');
			confirmEncryptionKeyTextField.setPreferredWidth(200);
			confirmEncryptionKeyTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY"));
			confirmEncryptionKeyTextLabel.setLabelFor(confirmEncryptionKeyTextField);
			encryptPanel.add(confirmEncryptionKeyTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			encryptPanel.add(confirmEncryptionKeyTextField, 1, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			
			_panel.add(encryptPanel, 1, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

			SybMultiLineLabel pageSizeTextMultiLineLabel = 
				new SybMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_PAGE_SIZE"));
			_panel.add(pageSizeTextMultiLineLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			SQLAnyGridBagPanel pageSizePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			pageSize1024RadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_1024_BYTES"));
			pageSize2048RadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_2048_BYTES"));
			pageSize4096RadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_4096_BYTES"));
			pageSize8192RadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_8192_BYTES"));
			pageSize16384RadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_16384_BYTES"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
				pageSize1024RadioButton,
				pageSize2048RadioButton,
				pageSize4096RadioButton,
				pageSize8192RadioButton,
				pageSize16384RadioButton
			});
			pageSizePanel.add(pageSize1024RadioButton, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			pageSizePanel.add(pageSize2048RadioButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			pageSizePanel.add(pageSize4096RadioButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			pageSizePanel.add(pageSize8192RadioButton, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			pageSizePanel.add(pageSize16384RadioButton, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			_panel.add(pageSizePanel, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE, 0, 0);

			SQLAnyGridBagPanel hashChecksumPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			maxHashSizeSpinner = new SQLAnyIntegerSpinner(8, 0, 32);
			maxHashSizeTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_MAX_HASH_SIZE"));
			maxHashSizeTextLabel.setLabelFor(maxHashSizeSpinner);
			hashChecksumPanel.add(maxHashSizeTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			hashChecksumPanel.add(maxHashSizeSpinner, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			checksumLevelComboBox = new SQLAnyComboBox();
			checksumLevelTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_CHECKSUM_LEVEL"));
			checksumLevelTextLabel.setLabelFor(checksumLevelComboBox);
			hashChecksumPanel.add(checksumLevelTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			hashChecksumPanel.add(checksumLevelComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(hashChecksumPanel, 1, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_panel.add(Box.createGlue(), 1, 5, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);
			
			asaDefaultsButton = new SybButton(Support.getString("DATABASE_WIZ_BTTN_UL_DEFAULTS"));
			_panel.add(asaDefaultsButton, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			
			_init();
		}

		private void _init()
		{
			checksumLevelComboBox.setModel(new DefaultComboBoxModel<String>(checksumLevelChoices));
			
			encryptCheckBox.addItemListener(this);
			simpleEncryptionRadioButton.addItemListener(this);
			strongEncryptionRadioButton.addItemListener(this);
			encryptionKeyTextField.getDocument().addDocumentListener(this);
			confirmEncryptionKeyTextField.getDocument().addDocumentListener(this);
			asaDefaultsButton.addActionListener(this);
		}

		private void _setAsaDefaults()
		{
			encryptCheckBox.setSelected(false);
			pageSize4096RadioButton.setSelected(true);
			checksumLevelComboBox.setSelectedItem("0");
			maxHashSizeSpinner.setValue(4);
		}

 /** Override to reset buttons and fields when this page becomes current */

		public void refresh()
		{
			if (_newDBParameters.encryptionAlgorithm == 1) {
				encryptCheckBox.setSelected(true);
				simpleEncryptionRadioButton.setSelected(true);
			} else if (_newDBParameters.encryptionAlgorithm == 2) {
				encryptCheckBox.setSelected(true);
				strongEncryptionRadioButton.setSelected(true);
				aesRadioButton.setSelected(true);
				encryptionKeyTextField.setText(_newDBParameters.encryptionKey);
				confirmEncryptionKeyTextField.setText(_newDBParameters.encryptionKey);
			} else if (_newDBParameters.encryptionAlgorithm == 3) {
				encryptCheckBox.setSelected(true);
				strongEncryptionRadioButton.setSelected(true);
				aesFipsRadioButton.setSelected(true);
				encryptionKeyTextField.setText(_newDBParameters.encryptionKey);
				confirmEncryptionKeyTextField.setText(_newDBParameters.encryptionKey);
			}

			if (_newDBParameters.pageSize == 16384)
				pageSize16384RadioButton.setSelected(true);
			else if (_newDBParameters.pageSize == 8192)
				pageSize8192RadioButton.setSelected(true);
			else if (_newDBParameters.pageSize == 2048)
				pageSize2048RadioButton.setSelected(true);
			else if (_newDBParameters.pageSize == 1024)
				pageSize1024RadioButton.setSelected(true);
			else
				pageSize4096RadioButton.setSelected(true);

			if (aesFipsRadioButton.isSelected() && !_isAESFipsEncryptionSupported) {
				aesRadioButton.setSelected(true);
			}

			checksumLevelComboBox.setSelectedItem("0");
			if (null != _newDBParameters.checksumLevel) {
				String level = _newDBParameters.checksumLevel;
				for (String checksumLevelChoice : checksumLevelChoices) {
					if (checksumLevelChoice.equalsIgnoreCase(level)) {
						checksumLevelComboBox.setSelectedItem(checksumLevelChoice);
						break;
					}
				}
			}

			maxHashSizeSpinner.setValue(_newDBParameters.maxHashSize);
		}

 /** This method is used to enable or disable the controls on this wizard page */

		public void enableComponents()
		{
			boolean encrypt = encryptCheckBox.isSelected();
			boolean strongEncryption = strongEncryptionRadioButton.isSelected();

			simpleEncryptionRadioButton.setEnabled(encrypt);
			
			strongEncryptionRadioButton.setEnabled(encrypt);
			algorithmTextLabel.setEnabled(encrypt && strongEncryption);
			aesRadioButton.setEnabled(encrypt && strongEncryption);
			aesFipsRadioButton.setEnabled(encrypt && strongEncryption && _isAESFipsEncryptionSupported);
			encryptionKeyTextLabel.setEnabled(encrypt && strongEncryption);
			encryptionKeyTextField.setEnabled(encrypt && strongEncryption);
			confirmEncryptionKeyTextLabel.setEnabled(encrypt && strongEncryption);
			confirmEncryptionKeyTextField.setEnabled(encrypt && strongEncryption);
			
			setProceedButtonsEnabled(!encrypt || !strongEncryption ||
									 encryptionKeyTextField.getPasswordString().length() > 0 && confirmEncryptionKeyTextField.getPasswordString().length() > 0);
		}

 /** Verify the user input at this page */

		public boolean verify()
		{
			if (encryptCheckBox.isSelected() && strongEncryptionRadioButton.isSelected()) {
				String password = encryptionKeyTextField.getUnTrimmedPasswordString();
				String confirmPassword = confirmEncryptionKeyTextField.getUnTrimmedPasswordString();
				if (!confirmPassword.equals(password)) {
					Support.showError(getJDialog(), Support.getString("ERRM_ENCRYPTION_KEY_CONFIRM_FAILED"));
					encryptionKeyTextField.requestFocusInWindow();
					return	false;
				}
			}
			return true;
		}

 /** This method is used to change the parameters with user input */

		public boolean deploy()
		{
	
			boolean encrypt = encryptCheckBox.isSelected();
			boolean strongEncryption = strongEncryptionRadioButton.isSelected();
			_newDBParameters.encrypt = encrypt;
			if (encrypt && strongEncryption) {
				_newDBParameters.encryptionKey = encryptionKeyTextField.getPasswordString();
				if (aesFipsRadioButton.isSelected()) {
					_newDBParameters.encryptionAlgorithm = 3;
				} else {
					_newDBParameters.encryptionAlgorithm = 2;
				}
			} else {
				// No encryption key is specified
				_newDBParameters.encryptionKey = null;
				if (encrypt)
					_newDBParameters.encryptionAlgorithm = 1;
			}

			if (pageSize16384RadioButton.isSelected())
				_newDBParameters.pageSize = 16384;
			else if (pageSize8192RadioButton.isSelected())
				_newDBParameters.pageSize = 8192;
			else if (pageSize2048RadioButton.isSelected())
				_newDBParameters.pageSize = 2048;
			else if (pageSize1024RadioButton.isSelected())
				_newDBParameters.pageSize = 1024;
			else
				_newDBParameters.pageSize = 4096;

			_newDBParameters.checksumLevel = checksumLevelComboBox.getSelectedString();
			_newDBParameters.maxHashSize = maxHashSizeSpinner.getIntValue();

			return true;
		}

 /** Call superclass method in case it does some work	 */

		public void releaseResources()
		{
			encryptCheckBox.removeItemListener(this);
			simpleEncryptionRadioButton.removeItemListener(this);
			strongEncryptionRadioButton.removeItemListener(this);
			encryptionKeyTextField.getDocument().removeDocumentListener(this);
			confirmEncryptionKeyTextField.getDocument().removeDocumentListener(this);
			asaDefaultsButton.removeActionListener(this);
			super.releaseResources();
		}

 /** Set page description */

		public String getQuickWizardPageDescription()
		{
			String shortDatabaseName;

			if (_newDBParameters.databaseFileName != null)
				shortDatabaseName = SQLAnyUtils.getFileFromPath(_newDBParameters.databaseFileName);
			else
				shortDatabaseName = "";

			return MessageText.format(Support.getString("DATABASE_WIZ_DESCR_SETTINGS"),  //base text
									new Object [] {shortDatabaseName});   //arguments
		}

 /** Implement abstract method */

		public void itemStateChanged(ItemEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when the value of a component changed */

		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when a value inserted in the document */

		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when a value removed from the document */

		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}

	  // ActionListener interface implementation

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == asaDefaultsButton) {
			_setAsaDefaults();
		}
	}
	}

 /** This page is used to specify the collation and character set */

	class NewDatabaseWizCollationPage
		extends 		SQLAnyBaseWizardPageController	implements java.awt.event.ItemListener, javax.swing.event.ListSelectionListener
	{
		SybMultiLineLabel collationTextMultiLineLabel;

		SybRadioButton defaultCollationRadioButton;
		SybLabel defaultCollationLabel;
		SybRadioButton suppliedCollationRadioButton;
		SQLAnyTable collationsTable;
		
		SybCheckBox caseSensitiveValuesCheckBox;
		
		SybRadioButton defaultCharSetRadioButton;
		SybRadioButton utf8CharSetRadioButton;

		boolean isDefaultCollationUTF8BIN = false;

		NewDatabaseWizCollationPage(SCDialogSupport dialogSupport, Icon wizardIcon)
		{
			super(dialogSupport, wizardIcon, Support.getString("DATABASE_WIZ_TITLE_COLLATION"),
					"", 16777312);

			collationTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_COLLATION"));
			_panel.add(collationTextMultiLineLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0 /*Weight*/, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			defaultCollationRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADC_DEFAULT_COLLATION"));
			defaultCollationLabel = new SybLabel(" ");
			_panel.add(defaultCollationRadioButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			_panel.add(defaultCollationLabel, 2, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			
			suppliedCollationRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADC_SUPPLIED_COLLATION"));

			collationsTable = new SQLAnyTable(
				new SQLAnyTableColumnInfo[] {
					new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
					new SQLAnyTableColumnInfo(Support.getString("TBLH_DESCRIPTION"), Support.getString("TBLH_DESCRIPTION_TTIP"))
				}
			);
			collationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			collationsTable.getScrollPane().setPreferredSize(new Dimension(400, 100));

			_panel.add(suppliedCollationRadioButton, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			_panel.add(collationsTable.getScrollPane(), 1, 3, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT, 0, 0);

			caseSensitiveValuesCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_CASE_SENSITIVE_VALUES"));
			_panel.add(caseSensitiveValuesCheckBox, 1, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			SybMultiLineLabel charSetTextMultiLineLabel = new SybMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_CHAR_SET"));

			defaultCharSetRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_DEFAULT_CHAR_SET"));
			utf8CharSetRadioButton = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_UTF8_CHAR_SET"));

			_panel.add(charSetTextMultiLineLabel, 1, 5, GridBagConstraints.REMAINDER, 1, 1.0 /*Weight*/, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			_panel.add(utf8CharSetRadioButton, 1, 6, GridBagConstraints.REMAINDER, 1, 1.0 /*Weight*/, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(defaultCharSetRadioButton, 1, 7, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{defaultCharSetRadioButton, utf8CharSetRadioButton});
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{defaultCollationRadioButton, suppliedCollationRadioButton});
			
			_init();
		}

		private void _init()
		{
			String[][] collationsList = Support.getULNonDeprecatedCollations();
			SQLAnyIconTextData collationIconTextData;

			for (String[] collation : collationsList)
			{
				collationIconTextData = new SQLAnyIconTextData(Constants.ICON_COLLATION, collation[0]);
				collationsTable.addRow(new Object[]{
					collationIconTextData,
					collation[1]
				});
			}
			collationsTable.setSortColumn(0);
			setDefaults();
			defaultCollationRadioButton.addItemListener(this);
			suppliedCollationRadioButton.addItemListener(this);
			collationsTable.addListSelectionListener(this);
		}

 /** Set defaults for fields */

		private void setDefaults()
		{
			if (_newDBParameters.collationName == null)
			{
				defaultCollationRadioButton.setSelected(true);
			}else{
				suppliedCollationRadioButton.setSelected(true);
				int row = collationsTable.findRow(_newDBParameters.collationName, 0, collationsTable.getRowCount(), true, false);

				if (row >= 0)
				{
					collationsTable.selectRow(row);
					collationsTable.scrollRectToVisible(collationsTable.getCellRect(row, 0, true));
				}
			}
			
			caseSensitiveValuesCheckBox.setSelected(_newDBParameters.caseSensitiveValues);
			if (_newDBParameters.useUTF8CharSet)
				utf8CharSetRadioButton.setSelected(true);
			else
				defaultCharSetRadioButton.setSelected(true);
		}

 /** Override to show the default collation and reset fields when this page becomes current */

		public void refresh()
		{
			String defaultCollation = Support.getDefaultCollation();
			defaultCollationLabel.setText(defaultCollation);
			isDefaultCollationUTF8BIN = (defaultCollation != null) && defaultCollation.equalsIgnoreCase("UTF8BIN");
			setDefaults();
		}

		public void setValuesFromSourceDB()
		{
			if (!(_newDBParameters instanceof UnloadParameters))
				return;
			try {
				Database fromDB = ((UnloadParameters)_newDBParameters).fromDB.getDatabase();
				if (fromDB == null)
					return;
				Collection<ULProperty> props = fromDB.getDatabaseLevelProperties();
				for (ULProperty prop : props) {
					if (prop.name != null && prop.value != null &&
							prop.name.equalsIgnoreCase("CharSet")) {
						_newDBParameters.useUTF8CharSet = prop.value.equalsIgnoreCase("UTF8");
					}
				}
			} catch (SQLException ex) {
				Support.showSQLException(getJDialog(), ex, Support.getString("ERRM_UNKNOWN_ERROR"));	//error message
			}
		}

 /** This method is used to enable or disable the controls on this wizard page */

		public void enableComponents()
		{
			boolean isDefaultCollation = defaultCollationRadioButton.isSelected();
			boolean isCollationSelected = suppliedCollationRadioButton.isSelected();
			int selectedRow;
			boolean selectedCollationIsUTF8BIN = false;
			if ((isDefaultCollation && isDefaultCollationUTF8BIN) ||
				(isCollationSelected && (selectedRow = collationsTable.getSelectedRow()) != -1 &&
				 collationsTable.getTextAt(selectedRow, 0) != null &&
				 collationsTable.getTextAt(selectedRow, 0).equalsIgnoreCase("UTF8BIN"))) {
				// The UTF8BIN collation requires the UTF8 character set
				selectedCollationIsUTF8BIN = true;
				utf8CharSetRadioButton.setSelected(true);
			}
			
			collationTextMultiLineLabel.setEnabled(_enableCollationTable);
			defaultCollationRadioButton.setEnabled(_enableCollationTable);
			defaultCollationLabel.setEnabled(_enableCollationTable);
			suppliedCollationRadioButton.setEnabled(_enableCollationTable);
			collationsTable.setEnabled(_enableCollationTable && isCollationSelected);
			caseSensitiveValuesCheckBox.setEnabled(_enableCollationTable);
			defaultCharSetRadioButton.setEnabled(!selectedCollationIsUTF8BIN);
			utf8CharSetRadioButton.setEnabled(true);

			setProceedButtonsEnabled(!_enableCollationTable || isDefaultCollation ||
								 (isCollationSelected && collationsTable.getSelectedRow() != -1));
		}

 /** This method is used to change the parameters with user input */

		public boolean deploy()
		{
			if (defaultCollationRadioButton.isSelected())
				_newDBParameters.collationName = null;
			else
			{
				int row = collationsTable.getSelectedRow();
				if (row >= 0)
					_newDBParameters.collationName = collationsTable.getTextAt(row, 0);
				else
					_newDBParameters.collationName = null;
			}
			
			_newDBParameters.caseSensitiveValues = caseSensitiveValuesCheckBox.isSelected();
			_newDBParameters.useUTF8CharSet = utf8CharSetRadioButton.isSelected();

			return true;
		}

 /** This method is overridden to indicate whether next page should be shown or not */

		public int onWizardNext()
		{
			if (super.onWizardNext() == -1)
			{
				return -1;
			}

			if (!_showOptionsPage)
				return _certPageIndex;
			else
				return super.onWizardNext();
		}

 /** Call superclass method in case it does some work	 */

		public void releaseResources()
		{
			defaultCollationRadioButton.removeItemListener(this);
			suppliedCollationRadioButton.removeItemListener(this);
			collationsTable.removeListSelectionListener(this);
			super.releaseResources();
		}

		public String getQuickWizardPageDescription()
		{
			String shortDatabaseName;
			
			if (_newDBParameters.databaseFileName != null)
				shortDatabaseName = SQLAnyUtils.getFileFromPath(_newDBParameters.databaseFileName);
			else
				shortDatabaseName = "";
			
			return MessageText.format(Support.getString("DATABASE_WIZ_DESCR_COLLATION"),  //base text
									new Object [] {shortDatabaseName});   //arguments
		}

 /** Implement abstract method */

		public void itemStateChanged(ItemEvent e)
		{
			enableComponents();
		}

 /** Implement abstract method */

		public void valueChanged(ListSelectionEvent e)
		{
			enableComponents();
		}

	}


 /** This page is used to specify the date, time and number options of the new database */

	class NewDatabaseWizOptionsPage
		extends 		SQLAnyBaseWizardPageController	implements java.awt.event.ItemListener, javax.swing.event.DocumentListener, java.awt.event.ActionListener
	{
 /** Date format */
		SybLabel dateFormatTextLabel;
		LimitedTextField dateFormatTextField;

		SybLabel dateOrderTextLabel;
		SQLAnyComboBox<String> dateOrderComboBox;

		SybLabel nearestCenturyTextLabel;
		SQLAnyIntegerSpinner nearestCenturySpinner;

		SybLabel precisionTextLabel;
		SQLAnyIntegerSpinner precisionSpinner;

		SybLabel scaleTextLabel;
		SQLAnyIntegerSpinner scaleSpinner;

		SybLabel timeFormatTextLabel;
		LimitedTextField timeFormatTextField;

		SybLabel timestampFormatTextLabel;
		LimitedTextField timestampFormatTextField;

		SybLabel timestampTZFormatTextLabel;
		LimitedTextField timestampTZFormatTextField;

		SybLabel timestampIncrementTextLabel;
		SQLAnyIntegerSpinner timestampIncrementSpinner;

		SybCheckBox databaseIDCheckBox;
		SybLabel databaseIDTextLabel;
		SQLAnyTextField databaseIDTextField;

		Character dbID;

		SybButton ulDefaultsButton;

		NewDatabaseWizOptionsPage(SCDialogSupport dialogSupport, Icon wizardIcon)
		{
			super(dialogSupport, wizardIcon, Support.getString("DATABASE_WIZ_TITLE_OPTIONS"),
				  	"", 16777312);

			dateFormatTextField = new LimitedTextField('+');
			dateFormatTextField.setPreferredWidth(200);
			dateFormatTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATE_FORMAT"));
			dateFormatTextLabel.setLabelFor(dateFormatTextField);
			_panel.add(dateFormatTextLabel, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(dateFormatTextField, 2, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

			dateOrderComboBox = new SQLAnyComboBox();
			dateOrderTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATE_ORDER"));
			dateOrderTextLabel.setLabelFor(dateOrderComboBox);
			_panel.add(dateOrderTextLabel, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(dateOrderComboBox, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			_panel.add(Box.createGlue(), 3, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			nearestCenturySpinner = new SQLAnyIntegerSpinner(50, 0, 100);
			nearestCenturySpinner.setPreferredSize(new Dimension(50, nearestCenturySpinner.getPreferredSize().height));
			nearestCenturyTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_NEAREST_CENTURY"));
			nearestCenturyTextLabel.setLabelFor(nearestCenturySpinner);
			_panel.add(nearestCenturyTextLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(nearestCenturySpinner, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			 				 SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			precisionSpinner = new SQLAnyIntegerSpinner(30, 1, 127);
			precisionSpinner.setPreferredSize(new Dimension(50, precisionSpinner.getPreferredSize().height));
			precisionTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_PRECISION"));
			precisionTextLabel.setLabelFor(precisionSpinner);
			_panel.add(precisionTextLabel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(precisionSpinner, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			 				 SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			scaleSpinner = new SQLAnyIntegerSpinner(6, 0, 127);
			scaleSpinner.setPreferredSize(new Dimension(50, scaleSpinner.getPreferredSize().height));
			scaleTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_SCALE"));
			scaleTextLabel.setLabelFor(scaleSpinner);
			_panel.add(scaleTextLabel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(scaleSpinner, 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			 				 SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			timeFormatTextField = new LimitedTextField('+');
			timeFormatTextField.setPreferredWidth(200);
			timeFormatTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_TIME_FORMAT"));
			timeFormatTextLabel.setLabelFor(timeFormatTextField);
			_panel.add(timeFormatTextLabel, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(timeFormatTextField, 2, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			timestampFormatTextField = new LimitedTextField('+');
			timestampFormatTextField.setPreferredWidth(200);
			timestampFormatTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_TIMESTAMP_FORMAT"));
			timestampFormatTextLabel.setLabelFor(timestampFormatTextField);
			_panel.add(timestampFormatTextLabel, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(timestampFormatTextField, 2, 6, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			timestampTZFormatTextField = new LimitedTextField('+');
			timestampTZFormatTextField.setPreferredWidth(200);
			timestampTZFormatTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_TIMESTAMPZ_FORMAT"));
			timestampTZFormatTextLabel.setLabelFor(timestampTZFormatTextField);
			_panel.add(timestampTZFormatTextLabel, 1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(timestampTZFormatTextField, 2, 7, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			timestampIncrementSpinner = new SQLAnyIntegerSpinner(1, 1, 60000000);
			timestampIncrementTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_TIMESTAMP_INCREMENT"));
			timestampIncrementTextLabel.setLabelFor(timestampIncrementSpinner);
			_panel.add(timestampIncrementTextLabel, 1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			 				 SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			_panel.add(timestampIncrementSpinner, 2, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			 				 SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			_panel.add(Box.createGlue(), 4, 8, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			databaseIDCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_DATABASE_ID"));
			_panel.add(databaseIDCheckBox, 1, 9, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST, 0, 0);

			databaseIDTextField = new SQLAnyTextField();
			databaseIDTextField.setPreferredWidth(200);
			databaseIDTextLabel = new SybLabel(Support.getString("DATABASE_WIZ_LBCM_DATABASE_ID"));
			databaseIDTextLabel.setLabelFor(databaseIDTextField);
			_panel.add(databaseIDTextLabel, 1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST, 0, 0);
			_panel.add(databaseIDTextField, 2, 10, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST, 0, 0);
			
			ulDefaultsButton = new SybButton(Support.getString("DATABASE_WIZ_BTTN_UL_DEFAULTS"));
			_panel.add(ulDefaultsButton, 1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			
			_panel.add(Box.createGlue(), 1, 12, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_init();
		}

		private void setDefaults()
		{
			if (_newDBParameters.dateFormat != null)
				dateFormatTextField.setText(_newDBParameters.dateFormat);
			else
				dateFormatTextField.setText("YYYY-MM-DD");
			dateOrderComboBox.setSelectedItem("YMD");
			if (null != _newDBParameters.dateOrder) {
				String dateOrder = _newDBParameters.dateOrder;
				for (String dateOrderChoice : dateOrderChoices) {
					if (dateOrderChoice.equalsIgnoreCase(dateOrder)) {
						dateOrderComboBox.setSelectedItem(dateOrderChoice);
						break;
					}
				}
			}

			nearestCenturySpinner.setValue(_newDBParameters.nearestCentury);

			precisionSpinner.setValue(_newDBParameters.precision);

			scaleSpinner.setValue(_newDBParameters.scale);

			if (_newDBParameters.timeFormat != null)
				timeFormatTextField.setText(_newDBParameters.timeFormat);
			else
				timeFormatTextField.setText("HH:NN:SS.SSS");

			if (_newDBParameters.timestampFormat != null)
				timestampFormatTextField.setText(_newDBParameters.timestampFormat);
			else
				timestampFormatTextField.setText("YYYY-MM-DD HH:NN:SS.SSS");

			if (_newDBParameters.timestampTZFormat != null)
				timestampTZFormatTextField.setText(_newDBParameters.timestampTZFormat);
			else
				timestampTZFormatTextField.setText("YYYY-MM-DD HH:NN:SS.SSS+HH:NN");

			timestampIncrementSpinner.setValue(_newDBParameters.timestampIncrement);

			if (_newDBParameters.databaseID != -1 &&
				_newDBParameters.databaseID != Integer.MAX_VALUE)
			{
				databaseIDCheckBox.setSelected(true);
				databaseIDTextField.setText(String.valueOf(_newDBParameters.databaseID));
			}
			else
			{
				databaseIDCheckBox.setSelected(false);
				databaseIDTextField.setText("1");
			}
		}

		private void _init()
		{
			dateOrderComboBox.setModel(new DefaultComboBoxModel<String>(NewDatabaseBaseWizard.dateOrderChoices));
			setDefaults();

			dateFormatTextField.getDocument().addDocumentListener(this);
			timeFormatTextField.getDocument().addDocumentListener(this);
			timestampFormatTextField.getDocument().addDocumentListener(this);
			timestampTZFormatTextField.getDocument().addDocumentListener(this);
			databaseIDCheckBox.addItemListener(this);
			databaseIDTextField.getDocument().addDocumentListener(this);
			ulDefaultsButton.addActionListener(this);
		}

		private void _setULDefaults()
		{
			dateFormatTextField.setText("YYYY-MM-DD");
			dateOrderComboBox.setSelectedItem("YMD");
			nearestCenturySpinner.setValue(50);
			precisionSpinner.setValue(30);
			scaleSpinner.setValue(6);
			timeFormatTextField.setText("HH:NN:SS.SSS");
			timestampFormatTextField.setText("YYYY-MM-DD HH:NN:SS.SSS");
			timestampTZFormatTextField.setText("YYYY-MM-DD HH:NN:SS.SSS+HH:NN");
			timestampIncrementSpinner.setValue(1);
			databaseIDCheckBox.setSelected(false);
			databaseIDTextField.setText("1");
		}

 /** Override to reset buttons and fields when this page becomes current */

		public void refresh()
		{
			setDefaults();
		}

 /** This method is used to enable or disable the controls on this wizard page */

		public void enableComponents()
		{
			boolean enable = databaseIDCheckBox.isSelected();

			databaseIDTextField.setEnabled(enable);
			databaseIDTextLabel.setEnabled(enable);

			setProceedButtonsEnabled(dateFormatTextField.getText().length() > 0 &&
				timeFormatTextField.getText().length() > 0 &&
				timestampFormatTextField.getText().length() > 0 &&
				timestampTZFormatTextField.getText().length() > 0 &&
				(!databaseIDCheckBox.isSelected() || databaseIDTextField.getText().trim().length() > 0));
		}

		private boolean validDatabaseID()
		{
			try
			{
				String number = databaseIDTextField.getText().trim();
				dbID = number.charAt(0);
				if (number.length() == 0)
					return false;
				
				long value = Long.parseLong(number);   //throws exception
				return (value >= 0);
			}
			catch (Exception e)
			{
				return false;
			}
		}

 /** Verify the user input at this page */

		public boolean verify()
		{
			if (scaleSpinner.getIntValue() > precisionSpinner.getIntValue())
			{
				Support.showError(getJDialog(), Support.getString("ERRM_INVALID_SCALE"));  //error message
				scaleSpinner.requestFocusInWindow();
				return false;
			}

			if (databaseIDCheckBox.isSelected() && !validDatabaseID())
			{
				if (!(dbID.equals('-')))
					Support.showError(getJDialog(), Support.getString("ERRM_INVALID_DATABASE_ID_2"));
				else
					Support.showError(getJDialog(), Support.getString("ERRM_INVALID_DATABASE_ID"));  //error message
				databaseIDTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

 /** This method is used to change the parameters with user input */

		public boolean deploy()
		{
			_newDBParameters.dateFormat = dateFormatTextField.getText();
			_newDBParameters.dateOrder = dateOrderComboBox.getSelectedString();
			_newDBParameters.nearestCentury = nearestCenturySpinner.getIntValue();
			_newDBParameters.precision = precisionSpinner.getIntValue();
			_newDBParameters.scale = scaleSpinner.getIntValue();
			_newDBParameters.timeFormat = timeFormatTextField.getText();
			_newDBParameters.timestampFormat = timestampFormatTextField.getText();
			_newDBParameters.timestampTZFormat = timestampTZFormatTextField.getText();
			_newDBParameters.timestampIncrement = timestampIncrementSpinner.getIntValue();
			long databaseID;
			if (databaseIDCheckBox.isSelected())
			{
				String number = databaseIDTextField.getText().trim();
				databaseID = Long.parseLong(number);
			}
			else
				databaseID = -1;

			_newDBParameters.databaseID = databaseID;

			return true;
		}

 /** Call superclass method in case it does some work	 */

		public void releaseResources()
		{
			dateFormatTextField.getDocument().removeDocumentListener(this);
			timeFormatTextField.getDocument().removeDocumentListener(this);
			timestampFormatTextField.getDocument().removeDocumentListener(this);
			timestampTZFormatTextField.getDocument().removeDocumentListener(this);
			databaseIDCheckBox.removeItemListener(this);
			databaseIDTextField.getDocument().removeDocumentListener(this);
			ulDefaultsButton.removeActionListener(this);
			super.releaseResources();
		}

		public String getQuickWizardPageDescription()
		{
			String shortDatabaseName;

			if (_newDBParameters.databaseFileName != null)
				shortDatabaseName = SQLAnyUtils.getFileFromPath(_newDBParameters.databaseFileName);
			else
				shortDatabaseName = "";

			return MessageText.format(Support.getString("DATABASE_WIZ_DESCR_OPTIONS"),  //base text
									new Object [] {shortDatabaseName});   //arguments
		}

 /** Implement abstract method */

		public void itemStateChanged(ItemEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when the value of a component changed */

		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when a value inserted in the document */

		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

 /** This method is used to change the page when a value removed from the document */

		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		  // ActionListener interface implementation

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source == ulDefaultsButton) {
				_setULDefaults();
			}
		}

	}


 /** This page is used to specify any required certificates for server connection */

	class NewDatabaseWizCertificatePage
		extends 		SQLAnyBaseWizardPageController	
	{
 /** Specify any required certificates for server connection */
		SQLAnyFileNameEditor certificateFileNameEditor;

		NewDatabaseWizCertificatePage(SCDialogSupport dialogSupport, boolean singleTitle, Icon wizardIcon)
		{
			super(dialogSupport, wizardIcon, Support.getString(singleTitle ?
														"DATABASE_WIZ_TITLE2_CERTIFICATES" :
														"DATABASE_WIZ_TITLE_CERTIFICATES"),  //title
				  Support.getString(singleTitle ?
								 "DATABASE_WIZ_DESCR2_CERTIFICATES" :
								 "DATABASE_WIZ_DESCR_CERTIFICATES"),  //description
				  16777312);

			int row = 0;

			certificateFileNameEditor =
				new SQLAnyFileNameEditor(Support.getString("DATABASE_WIZ_BTTE_BROWSE_CERTIFICATE_FILE"),
						3, true,
						4096L);
			certificateFileNameEditor.getTextField().setPreferredWidth(400);
			
			SybLabel certificateFileLabel = new SybLabel(Support.getString("DATABASE_WIZ_SNCM_CERTIFICATE_FILE"));
			certificateFileLabel.setLabelFor(certificateFileNameEditor.getTextField());
			_panel.add(certificateFileLabel, 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(certificateFileNameEditor, 1, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			 				 SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_panel.add(Box.createGlue(), 1, row++, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			_init();
		}

		private void _init()
		{
			certificateFileNameEditor.setDialogSupport(_dialogSupport);

		}

 /** Override to reset buttons and fields when this page becomes current */

		public void refresh()
		{
			certificateFileNameEditor.setConnectionLocal(true);
		}

 /** This method is used to enable or disable the controls on this wizard page */

		public void enableComponents()
		{
		}

 /** This method is overridden to check the user input */

		public boolean verify()
		{
			String fileName = certificateFileNameEditor.getFileName().trim();

			if (null != fileName && fileName.length() > 0) {
				fileName = verifyInputFile(fileName, true, "ERRM_INVALID_CERT_FILENAME");
				if (null == fileName)
					return false;
			}
			return true;
		}

 /** This method is used to change the parameters with user input */

		public boolean deploy()
		{
			String certificateFileName = certificateFileNameEditor.getFileName().trim();

			if (null != certificateFileName && certificateFileName.length() > 0) {
				certificateFileName = verifyInputFile(certificateFileName, true, "ERRM_INVALID_CERT_FILENAME");
				_newDBParameters.certificateFileName = certificateFileName;
			} else {
				_newDBParameters.certificateFileName = null;
			}
			_newDBParameters.identityFileName = null;
			_newDBParameters.identityPassword = null;

			return true;
		}

 /** Call superclass method in case it does some work	 */

		public void releaseResources()
		{
			super.releaseResources();
		}

	}

}
