/*
 * Runs a modal multi-page wizard that builds and creates a new view or materialized view, then
 * shows it in the viewer's tree. The outer controller allocates one shared SAView; each inner page
 * controller reads its own controls and writes name, owner, SELECT text, dbspace, free space,
 * status and comment into that object from its verify or deploy method. The name page also records
 * whether the user chose the template method, and later pages read that flag to skip their work.
 * The outer deploy builds the source from the accumulated SAView, creates it, and hands it back
 * through an output parameter. showDialog then adds it to the folder and selects it in the SQL
 * tab.
 */
package welredex.sa.plugin.wizards;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.asa.QueryEditor.DefaultQueryModel;
import com.sybase.asa.QueryEditor.ParseException;
import com.sybase.asa.QueryEditor.QueryEditor;
import com.sybase.asa.QueryEditor.QueryEditorDialog;
import com.sybase.asa.QueryEditor.QueryEditorEvent;
import com.sybase.asa.QueryEditor.QueryEditorListener;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.DbspaceTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.ViewSetTC;
import welredex.sa.plugin.ViewTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The inner page classes are non-static, so they read the outer fields (_database, _view,
 * _createMaterializedView, _useTemplate and others) directly.
 */
public class ViewWizard extends SQLAnyBaseWizardDialogController {
	protected ViewWizard(SCDialogSupport dialogSupport, ViewSetTC viewSetTC, DbspaceTC initialDbspaceTC, boolean isMaterializedView, OutputParm<SAView> viewParm, OutputParm<String> commentParm) throws SAException{
		// Java requires the super call first, so the page array is allocated empty here with a
		// size that must match the number of pages added below: 4 for a plain view, 6 for a
		// materialized view.
		super(dialogSupport, new SCPageController[isMaterializedView ? CNT_PAGES_TOTAL_MATVIEW : CNT_PAGES_TOTAL_VIEW]);
        
		// The fields must all be assigned before any page is constructed, because the page
		// constructors and their _init methods read them.
		_viewSetTC = viewSetTC;
		_dbspaceTC = initialDbspaceTC;

		_database = _viewSetTC.getDatabaseTC().getDatabase();
		_createMaterializedView = isMaterializedView;
		_viewRef = viewParm;
		_commentRef = commentParm;
        
		// This single SAView is shared by every page; the type is set now because later code, such
		// as EnablePage.deploy, asks the view for its type.
		_view = new SAView(_database);
		_view.setType(_createMaterializedView ? SAView.ViewType.MATVIEW : SAView.ViewType.VIEW);
		// Owners other than the current user are offered only when the database reports the
		// privilege set for this view kind (any-view or any-object creation) as exercisable;
		// NamePage uses this flag to fill and lock the owner list.
		_canChangeOwner = _database.areAnyExercisable(_createMaterializedView ? SYSPRIVS_OTHER_OWNER_MATVIEW : SYSPRIVS_OTHER_OWNER_VIEW);
		_encryptionScope = _database.getEncryptionScope();
        
		int pageIndex = 0;
		_pageControllers[pageIndex++] = new NamePage(dialogSupport);
		_pageControllers[pageIndex++] = new SelectStatementPage(dialogSupport);
		// Only materialized views get the dbspace and free-space pages; the two constants sizing
		// the array must change together with this branch.
		if (_createMaterializedView == true){
            _pageControllers[pageIndex++] = new DbspacePage(dialogSupport);
            _pageControllers[pageIndex++] = new PercentFreePage(dialogSupport);
		}
		_pageControllers[pageIndex++] = new EnablePage(dialogSupport);
		_pageControllers[pageIndex++] = new CommentPage(dialogSupport);
	}
    
	/**
	 * Called after the pages have stored their values in _view; any SAException from building or
	 * creating is shown to the user and false is returned, so _viewRef stays unset.
	 */
	public boolean deploy(){
		try{
			// _commentRef is handed to buildSource, and showDialog later searches the SQL editor
			// for whatever value it holds afterwards.
			_view.buildSource(_useTemplate, _commentRef);
			_view.create();
			// Publishing the view through the output parameter is the only way showDialog learns
			// of it after render returns.
			_viewRef.value = _view;
            
			return true;
		}
		catch (SAException e){
			Support.showSAException(getJDialog(), e);
			return false;
		}
	}
    
	/**
	 * Drops the references to database objects and the output parameters so the closed dialog
	 * holds nothing; the pages release their own fields separately.
	 */
	public void releaseResources(){
		_viewSetTC = null;
		_dbspaceTC = null;
		_database = null;
		_viewRef = null;
		_commentRef = null;
		_view = null;
		_encryptionScope = null;
		super.releaseResources();
	}
    
	/**
	 * Convenience overload with no initial dbspace, so DbspacePage falls back to the database's
	 * default dbspace option.
	 */
	public static boolean showDialog(Window frame, ViewSetTC viewSetTC, boolean isMaterializedView){
		return ViewWizard.showDialog(frame, viewSetTC, null, isMaterializedView);
	}
    
	/**
	 * Returns false if the controller cannot be built or the user cancels; on success it also
	 * places the new view in the folder and the tree.
	 */
	public static boolean showDialog(Window frame, ViewSetTC viewSetTC, DbspaceTC initialDbspaceTC, boolean isMaterializedView){
		SCDialogSupport dialogSupport = Support.createDialogSupport(frame);
		OutputParm<SAView> viewParm = new OutputParm<SAView>();
		OutputParm<String> commentParm = new OutputParm<String>();
		try{
			// A failure here comes from a page constructor, for example while loading owners or
			// dbspaces, and the dialog is never shown.
			dialogSupport.setDialogController(new ViewWizard(dialogSupport, viewSetTC, initialDbspaceTC, isMaterializedView, viewParm, commentParm));
		}
		catch (SAException e){
			Support.handleSAException(frame, e);
			return false;
		}
		dialogSupport.setTitle(Support.getString(isMaterializedView ? STR_VIEW_WIZ_WINT_MATVIEW : STR_VIEW_WIZ_WINT_VIEW));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);
        
		// A false render means the user cancelled or deploy failed, so viewParm.value is not read
		// in that case.
		if (dialogSupport.render() == false)
			return false;
        
		SAView newView = viewParm.value;
        
		// Plain user folders need the object added by hand; smart folders fill themselves, so the
		// lookup below may or may not find the view.
		if (viewSetTC.isPlainUserFolder() == true)
			viewSetTC.addObject(newView);
        
		// Looks the view up by its display name; a null result in a smart folder means the view
		// does not match the folder's rules, and the user is warned through a dialog that can be
		// suppressed under the WarnNewObjectNotInSmartFolder profile key.
		ViewTC newViewTC = (ViewTC)viewSetTC.getItemByName(newView.getDisplayName());
        
		if (newViewTC == null){
			if (viewSetTC.isSmartUserFolder() == true){
				DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[]{ newView.getDisplayName() }), Support.getProfile(), "WarnNewObjectNotInSmartFolder");
			}
		}
		else{
			// Selects the new node and switches to its SQL tab so the generated source is visible
			// at once.
			newViewTC.selectInTree();
			Support.setSelectedDetailsTab(Support.getString("TABP_SQL"));
            
			SQLAnyEditor editor = newViewTC.getSQLEditorPanel().getEditor();
			editor.requestFocusInWindow();
            
			// When buildSource left a comment string, the editor searches for it so the cursor
			// lands on that text.
			if (commentParm.value != null)
				editor.find(commentParm.value, true, false, false, true);
		}
        
		return true;
	}
    
    
    
	protected static final Icon ICON_VIEW_WIZ = SAUtils.getWizardIcon("viewwiz");
	protected static final Icon ICON_MATVIEW_WIZ = SAUtils.getWizardIcon("matviewwiz");
	/**
	 * Either privilege in a set is enough to create a view for another owner; the same set is
	 * listed in the error message shown when the owner list is locked.
	 */
	public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER_VIEW = EnumSet.of(SASystemPrivilege.CREATE_ANY_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT);
	public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER_MATVIEW = EnumSet.of(SASystemPrivilege.CREATE_ANY_MATERIALIZED_VIEW, SASystemPrivilege.CREATE_ANY_OBJECT);
    
	protected ViewSetTC _viewSetTC;
	protected DbspaceTC _dbspaceTC;
	protected boolean _createMaterializedView;
	protected SADatabase _database;
	protected OutputParm<SAView> _viewRef;
	protected OutputParm<String> _commentRef;
	protected SAView _view;
	protected boolean _canChangeOwner;
	protected SADatabase.EncryptionScope _encryptionScope;
	/**
	 * Set by NamePage.verify from the template radio button; SelectStatementPage.verify and
	 * CommentPage.deploy return early when it is true, and it is passed to buildSource.
	 */
	protected boolean _useTemplate;
    
	/**
	 * First page: collects name, owner and creation method, and blocks progress until the name is
	 * non-blank, not reserved, a valid identifier and not already used by a table or view.
	 */
	protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener, PopupMenuListener, ItemListener{
		protected NamePage(SCDialogSupport dialogSupport) throws SAException{
			// The last argument is a page flag value passed through unchanged to the base
			// controller; the other pages pass the same or a similar value.
			super(dialogSupport, (_createMaterializedView ? ICON_MATVIEW_WIZ : ICON_VIEW_WIZ), Support.getString("VIEW_WIZ_WIZT_NAME"), Support.getString("VIEW_WIZ_WIZD_NAME"), 16777312);
            
			_panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
			_nameTextField = new SQLAnyTextField();
			_nameTextField.setPreferredWidth(500);
			_nameTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_QUEM_NAME"));
			_nameTextLabel.setLabelFor(_nameTextField);
			_panel.add(_nameTextLabel, 0, 1, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_nameTextField, 0, 2, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
			_ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
			_ownerTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_QUEM_OWNER"));
			_ownerTextLabel.setLabelFor(_ownerComboBox);
			_panel.add(_ownerTextLabel, 0, 3, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_ownerComboBox, 0, 4, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
			_methodTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_QUES_METHOD"));
			_wizardRadioButton = new SybRadioButton(Support.getString("VIEW_WIZ_RADB_WIZARD"));
			_templateRadioButton = new SybRadioButton(Support.getString("VIEW_WIZ_RADB_TEMPLATE"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _wizardRadioButton, _templateRadioButton });
			_panel.add(_methodTextLabel, 0, 5, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_wizardRadioButton, 0, 6, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(_templateRadioButton, 0, 7, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            
			// The vertical glue at row 8 takes all spare height, pushing the finish label to the
			// bottom of the page.
			_panel.add(Box.createGlue(), 0, 8, 0, 1, 0.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
			_finishTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_SENT_FINISH"));
			_panel.add(_finishTextLabel, 0, 9, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
            
			_init();
		}
        
		/**
		 * Without the owner privilege, the list holds only the current user and the popup is
		 * blocked; popupMenuWillBecomeVisible then explains which privileges are missing.
		 */
		protected void _init() throws SAException{
			if (_canChangeOwner == true){
				for (SAUser owner : _database.getUserSet().getOwners(false))
					_ownerComboBox.addItem(Support.createITU(owner));
			}
			else{
				_ownerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
				_ownerComboBox.setPopupAllowed(false);
			}
            
			_ownerComboBox.setSelectedItem(_database.getCurrentUser());
            
			// Listeners are attached only after the lists are filled, so filling them does not
			// trigger enableComponents.
			_nameTextField.getDocument().addDocumentListener(this);
			_ownerComboBox.addPopupMenuListener(this);
			_wizardRadioButton.addItemListener(this);
			_templateRadioButton.addItemListener(this);
		}
        
		/**
		 * Proceed is enabled only for a non-blank trimmed name and a selected owner; for example a
		 * name of three spaces trims to an empty string and disables it.
		 */
		public void enableComponents(){
			boolean isWizardMethod = _wizardRadioButton.isSelected();
			// The finish hint shows only for the template method, and the proceed mask switches
			// between two values depending on the method.
			_finishTextLabel.setVisible(isWizardMethod == false);
			setProceedButtonMask(isWizardMethod ? 32 : 16777280);
            
			setProceedButtonsEnabled((_nameTextField.getText().trim().length() > 0) && (_ownerComboBox.getSelectedIndex() != -1));
		}
        
		/**
		 * The reserved-word check's result is negated, so a true result keeps the user on this
		 * page and returns focus to the name field.
		 */
		public boolean verifyOnDeactivation(){
			boolean verified = !Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim());
			if (verified == false)
				_nameTextField.requestFocusInWindow();
            
			return verified;
		}
        
		/**
		 * Checks run in order: identifier validity, then a clash with any table, then a clash with
		 * any view. Only after all pass are name, owner and method written to the shared view.
		 */
		public boolean verify(){
			String name = _nameTextField.getText().trim();
			String owner = _ownerComboBox.getSelectedString();
            
			// Collisions are checked against the owner-qualified display name, so the same name
			// under another owner is allowed.
			String displayName = SAView.getDisplayName(name, owner);
            
			if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)){
				_nameTextField.requestFocusInWindow();
				return false;
			}
            
			try{
				SATable table;
				// The lookup ignores case, so for example MyView collides with an existing table
				// named myview under the same owner; the message key depends on the existing
				// table's type, with a default for other types.
				if ((table = _database.getTableSet().getObjectByNameIgnoreCase(displayName)) != null){
					String msgKey;
					switch (table.getType()){
						case BASE:
							msgKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
							break;
						case GBLTEMP:
							msgKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";
							break;
						case PROXY:
							msgKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";
							break;
						default:
							msgKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
							break;
					}
					Support.showError(getJDialog(), Support.getString(msgKey));
					_nameTextField.requestFocusInWindow();
					return false;
				}
                
				SAView view;
				// Same case-insensitive test against existing views, with a message for a plain
				// view or a materialized view.
				if ((view = _database.getViewSet().getObjectByNameIgnoreCase(displayName)) != null){
					String msgKey;
					switch (view.getType()){
						case MATVIEW:
							msgKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";
							break;
						case VIEW:
							msgKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
							break;
						default:
							msgKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
							break;
					}
					Support.showError(getJDialog(), Support.getString(msgKey));
					_nameTextField.requestFocusInWindow();
					return false;
				}
			}
			catch (SAException e){
				Support.showSAException(getJDialog(), e);
				return false;
			}
            
			// SelectStatementPage.verify later passes these values to the syntax check, so this
			// page must be verified before that one.
			_view.setName(name);
			_view.setOwner(owner);
            
			_useTemplate = _templateRadioButton.isSelected();
            
			return true;
		}
        
		/**
		 * Listeners are detached before the fields are nulled so no late event reaches
		 * enableComponents with null components.
		 */
		public void releaseResources(){
			_nameTextField.getDocument().removeDocumentListener(this);
			_ownerComboBox.removePopupMenuListener(this);
			_wizardRadioButton.removeItemListener(this);
			_templateRadioButton.removeItemListener(this);
            
			_introTextMultiLineLabel = null;
			_nameTextLabel = null;
			_nameTextField = null;
			_ownerTextLabel = null;
			_ownerComboBox = null;
			_methodTextLabel = null;
			_wizardRadioButton = null;
			_templateRadioButton = null;
			_finishTextLabel = null;
            
			super.releaseResources();
		}
        
		public void changedUpdate(DocumentEvent e){
			enableComponents();
		}
        
		public void insertUpdate(DocumentEvent e){
			enableComponents();
		}
        
		public void removeUpdate(DocumentEvent e){
			enableComponents();
		}
        
		/**
		 * Only the owner combo shows this message, and only when the owner is locked; the message
		 * lists the privileges needed for this view kind.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e){
			if (e.getSource() == _ownerComboBox && _canChangeOwner == false){
				if (_createMaterializedView == true)
					Support.showError(getJDialog(), MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_MATVIEW"), new Object[]{ SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER_MATVIEW) }));
				else
					Support.showError(getJDialog(), MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_VIEW"), new Object[]{ SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER_VIEW) }));
			}
		}
        
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
			// do nothing
		}
        
		public void popupMenuCanceled(PopupMenuEvent e){
			// do nothing
		}
        
		public void itemStateChanged(ItemEvent e){
			enableComponents();
		}
        
		protected SQLAnyMultiLineLabel _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_WIZ_SENT_INTRO"));
		protected SQLAnyLabel _nameTextLabel;
		protected SQLAnyTextField _nameTextField;
		protected SQLAnyLabel _ownerTextLabel;
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;
		protected SQLAnyLabel _methodTextLabel;
		protected SybRadioButton _wizardRadioButton;
		protected SybRadioButton _templateRadioButton;
		protected SQLAnyLabel _finishTextLabel;
	}
	
	/**
	 * Second page: takes the SELECT statement as text or from the query editor dialog, and checks
	 * its syntax against the database unless the template method was chosen.
	 */
	protected class SelectStatementPage extends SQLAnyBaseWizardPageController implements DocumentListener, ActionListener, QueryEditorListener{
		protected SelectStatementPage(SCDialogSupport dialogSupport){
			super(dialogSupport, (_createMaterializedView ? ICON_MATVIEW_WIZ : ICON_VIEW_WIZ), Support.getString("VIEW_WIZ_WIZT_SELECT_STATEMENT"), Support.getString("VIEW_WIZ_WIZD_SELECT_STATEMENT"), 16777312);
            
			// The completer uses the live database connection, so suggestions reflect the current
			// schema.
			_selectStatementEditor.setTextCompleterClient(new SATextCompleterClient(_database.getSAConnection().getConnection()));
			_selectStatementEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));
			_selectStatementTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_SNTM_SELECT_STATEMENT"));
			_selectStatementTextLabel.setLabelFor(_selectStatementEditor);
			_panel.add(_selectStatementTextLabel, 0, 0, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_selectStatementEditor.getScrollPane(), 0, 1, 0, 1, 1.0f, 1.0f, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			_queryEditorButton = new SybButton(Support.getString("VIEW_WIZ_BTTN_QUERY_EDITOR"), SAUtils.getIcon("queryeditor"));
			_panel.add(_queryEditorButton, 0, 2, 0, 1, 0.0f, 0.0f, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
			_init();
		}
        
		protected void _init(){
			_selectStatementEditor.getDocument().addDocumentListener(this);
			_queryEditorButton.addActionListener(this);
		}
        
		/**
		 * Proceed is enabled only while the trimmed statement is non-empty.
		 */
		public void enableComponents(){
			setProceedButtonsEnabled(_selectStatementEditor.getText().trim().length() > 0);
		}
		
		/**
		 * Seeds the query editor with the current text. If it cannot be parsed, the user may start
		 * from an empty model or abort; only an OK result replaces the editor text.
		 */
		protected void _openQueryEditor(){
			Connection con = _database.getSAConnection().getConnection();
			DefaultQueryModel queryModel;
            
			try{
				queryModel = new DefaultQueryModel(_selectStatementEditor.getText().trim());
			}
			catch (ParseException e){
				// Any answer other than yes leaves the text untouched and returns without opening
				// the query editor.
				if (Support.showQuestionYesNo(getJDialog(), Support.getString("ERRM_QUERY_PARSE_FAILED")) != JOptionPane.YES_OPTION)
					return;
                
				queryModel = new DefaultQueryModel();
			}
            
			QueryEditorDialog queryEditor = new QueryEditorDialog(getJDialog(), con, QueryEditor.DatabaseType.SQL_ANYWHERE);
			// For materialized views the query editor is told not to add all columns with a star.
			if (_createMaterializedView == true)
				queryEditor.setAddAllColumnsWithStar(false);
			queryEditor.setModel(queryModel);
			// The listener is registered only for the dialog's lifetime so help requests reach
			// helpPerformed; it is removed after open returns, whatever the result.
			queryEditor.getQueryEditor().addQueryEditorListener(this);
            
			if (queryEditor.open() == JOptionPane.OK_OPTION)
				_selectStatementEditor.setText(queryEditor.getModel().getSQLQuery());
            
			queryEditor.getQueryEditor().removeQueryEditorListener(this);
		}
        
		/**
		 * In template mode the statement is neither checked nor stored, so an empty editor is
		 * accepted here.
		 */
		public boolean verify(){
			if (_useTemplate == true)
				return true;
            
			String selectStatement = _selectStatementEditor.getText().trim();
            
			try{
				// Syntax is checked with the name and owner recorded by NamePage.verify and the
				// view kind; any SAException keeps the user on the page with focus in the editor.
				SAView.verifySyntax(_database, _createMaterializedView, _view.getName(), _view.getOwner(), selectStatement);
			}
			catch (SAException e){
				Support.showSAException(getJDialog(), e);
				_selectStatementEditor.requestFocusInWindow();
				return false;
			}
            
			// The trimmed text is stored, not the raw editor content.
			_view.setSelectStatement(selectStatement);
            
			return true;
		}
        
		public void helpPerformed(QueryEditorEvent evt){
			Support.showHelpIndex(evt.getHelpID(), Support.getViewerFrame());
		}
        
		/**
		 * The editor is destroyed after its listener is removed and before the reference is
		 * dropped.
		 */
		public void releaseResources(){
			_selectStatementEditor.getDocument().removeDocumentListener(this);
			_queryEditorButton.removeActionListener(this);
            
			_selectStatementEditor.destroy();
			_selectStatementEditor = null;
            
			_selectStatementTextLabel = null;
			_queryEditorButton = null;
            
			super.releaseResources();
		}
        
		public void changedUpdate(DocumentEvent e){
			enableComponents();
		}
        
		public void insertUpdate(DocumentEvent e){
			enableComponents();
		}
        
		public void removeUpdate(DocumentEvent e){
			enableComponents();
		}
        
		public void actionPerformed(ActionEvent e){
			if (e.getSource() == _queryEditorButton)
				_openQueryEditor();
		}
        
		protected SQLAnyLabel _selectStatementTextLabel;
		protected SQLAnyEditor _selectStatementEditor = new SQLAnyEditor();
		protected SybButton _queryEditorButton;
	}
	
	/**
	 * Materialized-view-only page that picks the dbspace and, where the database's encryption
	 * scope allows, table-level encryption.
	 */
	protected class DbspacePage extends SQLAnyBaseWizardPageController implements ListSelectionListener{
		protected DbspacePage(SCDialogSupport dialogSupport) throws SAException{
			super(dialogSupport, ICON_MATVIEW_WIZ, Support.getString("VIEW_WIZ_WIZT_DBSPACE"), Support.getString("VIEW_WIZ_WIZD_DBSPACE"), 16777312);
            
			_dbspaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_dbspaceTable.getScrollPane().setPreferredSize(new Dimension(500, 150));
			_dbspaceTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_QUEM_DBSPACE"));
			_dbspaceTextLabel.setLabelFor(_dbspaceTable);
			_panel.add(_dbspaceTextLabel, 0, 0, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_dbspaceTable.getScrollPane(), 0, 1, 0, 1, 1.0f, 1.0f, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
			_encryptTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_WIZ_QUES_ENCRYPT"));
			_encryptCheckBox = new SybCheckBox(Support.getString("VIEW_WIZ_CHKB_ENCRYPT"));
            _encryptNoteMultiLineLabel = new SQLAnyMultiLineLabel();
            _panel.add(_encryptTextMultiLineLabel, 0, 2, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptCheckBox, 0, 3, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptNoteMultiLineLabel, 0, 4, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			
			_panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            
			_init();
		}
		
		/**
		 * The preselected dbspace is the one the wizard was opened from, or else the database's
		 * default dbspace option; if no row matches that name, nothing is selected and proceed
		 * stays disabled.
		 */
		protected void _init() throws SAException{
			String defaultDbspaceName = (_dbspaceTC != null) ? (_dbspaceTC.getDbspace().getName()) : (SADatabaseOption.getDefaultDbspace(_database));
            
			for (SADbspace dbspace : _database.getDbspaceSet().getObjects(false))
				_dbspaceTable.addRow(new Object[]{ Support.createITU(dbspace), dbspace.getFileName() });
            
			int defaultDbspaceRow;
			// findRow searches column 0 across all rows; -1 means no match.
			if ((defaultDbspaceRow = _dbspaceTable.findRow(defaultDbspaceName, 0, _dbspaceTable.getRowCount(), true, false)) != -1)
				_dbspaceTable.selectRow(defaultDbspaceRow);
            
			// DATABASE scope forces the box checked and shows a note; TABLE leaves the choice to
			// the user; NONE shows a different note and leaves the box as it is.
			switch (_encryptionScope){
				case DATABASE:
					_encryptCheckBox.setSelected(true);
					_encryptNoteMultiLineLabel.setText(Support.getString("VIEW_WIZ_NOTE_ENCRYPTION_SCOPE_DATABASE"));
					break;
                    
				case TABLE:
					break;
                    
				case NONE:
					_encryptNoteMultiLineLabel.setText(Support.getString("VIEW_WIZ_NOTE_ENCRYPTION_SCOPE_NONE"));
					break;
			}
            
			_dbspaceTable.addListSelectionListener(this);
		}
        
		/**
		 * The encryption controls are enabled only for TABLE scope, and proceed only while a
		 * dbspace row is selected.
		 */
		public void enableComponents(){
			boolean encryptable = (_encryptionScope == SADatabase.EncryptionScope.TABLE);
            
			_encryptTextMultiLineLabel.setEnabled(encryptable);
			_encryptCheckBox.setEnabled(encryptable);
            
			setProceedButtonsEnabled(_dbspaceTable.getSelectedRow() != -1);
		}
        
		/**
		 * Proceed is enabled only while a row is selected, so the row read here is expected to be
		 * a valid index.
		 */
		public boolean verify(){
			int dbspaceRow = _dbspaceTable.getSelectedRow();
			String dbspaceName = _dbspaceTable.getTextAt(dbspaceRow, 0);
            
			try{
				// Rejects a dbspace the current user may not create objects in; the message names
				// the dbspace, the any-object privilege and the CREATE permission keyword.
				if (_database.isCreatable(dbspaceName) == false){
					Support.showError(getJDialog(), MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OBJECT_IN_DBSPACE"), new Object[]{ dbspaceName, SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_OBJECT), SAPermType.CREATE.getSQLKeyword() }));
					_dbspaceTable.requestFocusInWindow();
					return false;
				}
			}
			catch (SAException e){
				// A failed privilege lookup also keeps the user on the page.
				Support.handleSAException(e);
				return false;
			}
            
			return true;
		}
        
		public boolean deploy(){
			int dbspaceRow = _dbspaceTable.getSelectedRow();
			// Column 0 holds the dbspace name.
			_view.setDbspace(_dbspaceTable.getTextAt(dbspaceRow, 0));
            
			// The encrypted flag is set only for TABLE scope; under the other scopes _view's flag
			// is left as it was.
			if (_encryptionScope == SADatabase.EncryptionScope.TABLE)
				_view.setEncrypted(_encryptCheckBox.isSelected());
            
			return true;
		}
        
		public void releaseResources(){
			_dbspaceTable.removeListSelectionListener(this);
            
			_dbspaceTextLabel = null;
			_dbspaceTable = null;
			_encryptTextMultiLineLabel = null;
			_encryptCheckBox = null;
			_encryptNoteMultiLineLabel = null;
            
			super.releaseResources();
		}
        
		public void valueChanged(ListSelectionEvent e){
			enableComponents();
		}
        
		protected SQLAnyLabel _dbspaceTextLabel;
		protected SQLAnyTable _dbspaceTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
																  new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
																  new SQLAnyTableColumnInfo(Support.getString("TBLH_FILE"), Support.getString("TBLH_FILE_TTIP"))
															  });
		protected SQLAnyMultiLineLabel _encryptTextMultiLineLabel;
		protected SybCheckBox _encryptCheckBox;
		protected SQLAnyMultiLineLabel _encryptNoteMultiLineLabel;
	}
	
	/**
	 * Materialized-view-only page choosing between the default free space and an explicit
	 * percentage, with a live preview of the free bytes per page.
	 */
	protected class PercentFreePage extends SQLAnyBaseWizardPageController implements ItemListener, ChangeListener{
		protected PercentFreePage(SCDialogSupport dialogSupport){
			super(dialogSupport, ICON_MATVIEW_WIZ, Support.getString("VIEW_WIZ_WIZT_PERCENT_FREE"), Support.getString("VIEW_WIZ_WIZD_PERCENT_FREE"), 16777312);
            
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _freeSpaceDefaultRadioButton, _freeSpacePercentageRadioButton });
			// The spinner is limited to 0 through 100, so the byte preview never exceeds the page
			// size.
			_freeSpacePercentageSpinner = new SQLAnyIntegerSpinner(0, 100);
			_freeSpaceBytesLabel = new SQLAnyLabel();
            
			_panel.add(_freeSpaceMultiLineLabel, 0, 0, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(_freeSpaceTextLabel, 0, 1, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_freeSpaceDefaultRadioButton, 0, 2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_freeSpacePercentageRadioButton, 1, 2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_freeSpacePercentageSpinner, 2, 2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_freeSpaceBytesLabel, 0, 3, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            
			_panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            
			_init();
		}
        
		protected void _init(){
			// Starts at 10 percent; the preview is computed once here, before the listeners are
			// added.
			_freeSpacePercentageSpinner.setValue(10);
            
			_refreshFreeSpaceBytes();
            
			_freeSpaceDefaultRadioButton.addItemListener(this);
			_freeSpacePercentageRadioButton.addItemListener(this);
            
			_freeSpacePercentageSpinner.addChangeListener(this);
		}
        
		/**
		 * The default choice always previews 200 bytes; otherwise page size times percentage
		 * divided by 100 with integer division, so a 4096-byte page at 10 percent gives 40960 /
		 * 100 = 409 bytes.
		 */
		protected void _refreshFreeSpaceBytes(){
			int freeSpaceBytes;
            
			if (_freeSpaceDefaultRadioButton.isSelected() == true)
				freeSpaceBytes = 200;
			else{
				int freeSpacePercentage = _freeSpacePercentageSpinner.getIntValue();
				freeSpaceBytes = (_database.getPageSize().getValue() * freeSpacePercentage) / 100;
			}
            
			_freeSpaceBytesLabel.setText(MessageText.format(Support.getString("VIEW_WIZ_LABL_BYTES_PER_PAGE"), new Object[]{ String.valueOf(freeSpaceBytes) }));
		}
        
		/**
		 * The spinner is editable only while the percentage choice is selected.
		 */
		public void enableComponents(){
			_freeSpacePercentageSpinner.setEnabled(_freeSpacePercentageRadioButton.isSelected());
		}
        
		/**
		 * The percentage is stored as a long, and null is stored when the default choice is
		 * selected.
		 */
		public boolean deploy(){
			if (_freeSpacePercentageRadioButton.isSelected() == true)
				_view.setPercentFree((long)_freeSpacePercentageSpinner.getIntValue());
			else
				_view.setPercentFree(null);
            
			return true;
		}
        
		public void releaseResources(){
			_freeSpaceDefaultRadioButton.removeItemListener(this);
			_freeSpacePercentageRadioButton.removeItemListener(this);
            
			_freeSpacePercentageSpinner.removeChangeListener(this);
            
			_freeSpaceMultiLineLabel = null;
			_freeSpaceTextLabel = null;
			_freeSpaceDefaultRadioButton = null;
			_freeSpacePercentageRadioButton = null;
			_freeSpacePercentageSpinner = null;
			_freeSpaceBytesLabel = null;
            
			super.releaseResources();
		}
        
		/**
		 * Either radio button changing refreshes the preview and the spinner's enabled state;
		 * spinner changes only refresh the preview.
		 */
		public void itemStateChanged(ItemEvent e){
			_refreshFreeSpaceBytes();
            
			enableComponents();
		}
        
		public void stateChanged(ChangeEvent e){
			_refreshFreeSpaceBytes();
		}
        
		protected SQLAnyMultiLineLabel _freeSpaceMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_WIZ_SENT_PCTFREE"));
		protected SQLAnyLabel _freeSpaceTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_QUEM_PCTFREE"));
		protected SybRadioButton _freeSpaceDefaultRadioButton = new SybRadioButton(Support.getString("VIEW_WIZ_RADB_PCTFREE_DEFAULT"));
		protected SybRadioButton _freeSpacePercentageRadioButton = new SybRadioButton(Support.getString("VIEW_WIZ_RABC_PCTFREE_PERCENTAGE"));
		protected SQLAnyIntegerSpinner _freeSpacePercentageSpinner;
		protected SQLAnyLabel _freeSpaceBytesLabel;
	}
	
	/**
	 * Page that sets whether the new view starts enabled and, for materialized views, whether it
	 * may be used in query optimization.
	 */
	protected class EnablePage extends SQLAnyBaseWizardPageController{
		protected EnablePage(SCDialogSupport dialogSupport){
			super(dialogSupport, (_createMaterializedView ? ICON_MATVIEW_WIZ : ICON_VIEW_WIZ), Support.getString("VIEW_WIZ_WIZT_ENABLE"), Support.getString("VIEW_WIZ_WIZD_ENABLE"), 16777312);
            
			_panel.add(_enableTextMultiLineLabel, 0, 0, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(_enableCheckBox, 0, 1, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            
			// The optimization controls exist only for materialized views and stay null otherwise,
			// so every later use is guarded by the same flag.
			if (_createMaterializedView == true){
				_enableUseInOptTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_WIZ_QUES_ENABLE_USE_IN_OPTIMIZATION"));
				_enableUseInOptCheckBox = new SybCheckBox(Support.getString("VIEW_WIZ_CHKB_ENABLE_USE_IN_OPTIMIZATION"));
                
				_panel.add(_enableUseInOptTextMultiLineLabel, 0, 2, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
				_panel.add(_enableUseInOptCheckBox, 0, 3, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			}
            
			// The glue sits at row 4 in both cases; for plain views rows 2 and 3 are simply empty.
			_panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
			_init();
		}
        
		/**
		 * Both boxes start checked.
		 */
		protected void _init(){
			_enableCheckBox.setSelected(true);
			if (_createMaterializedView == true)
				_enableUseInOptCheckBox.setSelected(true);
		}
        
		public boolean deploy(){
			// An enabled view gets the valid-or-enabled status for its type, as chosen by
			// SAView.Status; an unchecked box always yields DISABLED.
			_view.setStatus(_enableCheckBox.isSelected() ? SAView.Status.getValidOrEnabledStatus(_view.getType()) : SAView.Status.DISABLED);
            
			if (_createMaterializedView == true)
				_view.setUsedInOptimization(_enableUseInOptCheckBox.isSelected());
            
			return true;
		}
        
		public void releaseResources(){
			_enableTextMultiLineLabel = null;
			_enableCheckBox = null;
			_enableUseInOptTextMultiLineLabel = null;
			_enableUseInOptCheckBox = null;
            
			super.releaseResources();
		}
        
		protected SQLAnyMultiLineLabel _enableTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VIEW_WIZ_QUES_ENABLE"));
		protected SybCheckBox _enableCheckBox = new SybCheckBox(Support.getString("VIEW_WIZ_CHKB_ENABLE"));
		protected SQLAnyMultiLineLabel _enableUseInOptTextMultiLineLabel;
		protected SybCheckBox _enableUseInOptCheckBox;
	}
	
	/**
	 * Last page: takes an optional comment and shows the finish hint.
	 */
	protected class CommentPage extends SQLAnyBaseWizardPageController{
		protected CommentPage(SCDialogSupport dialogSupport){
			super(dialogSupport, (_createMaterializedView ? ICON_MATVIEW_WIZ : ICON_VIEW_WIZ), Support.getString("VIEW_WIZ_WIZT_COMMENT"), Support.getString("VIEW_WIZ_WIZD_COMMENT"), 16777280);
            
			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
			_commentTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_SNTM_COMMENT"));
			_commentTextLabel.setLabelFor(_commentTextArea);
			_panel.add(_commentTextLabel, 0, 0, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1.0f, 1.0f, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			_commentDocLabel = new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));
            _panel.add(_commentDocLabel, 0, 2, 0, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
			_finishTextLabel = new SQLAnyLabel(Support.getString("VIEW_WIZ_SENT_FINISH"));
			_panel.add(_finishTextLabel, 0, 3, 0, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
		}
        
		/**
		 * In template mode the comment is not stored; otherwise the text is stored untrimmed, so
		 * an empty area stores an empty string.
		 */
		public boolean deploy(){
			if (_useTemplate == true)
				return true;
            
			_view.setComment(_commentTextArea.getText());
            
			return true;
		}
        
		public void releaseResources(){
			_commentTextLabel = null;
			_commentTextArea = null;
			_commentDocLabel = null;
			_finishTextLabel = null;
            
			super.releaseResources();
		}
        
		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
		protected SQLAnyMultiLineLabel _commentDocLabel;
		protected SQLAnyLabel _finishTextLabel;
	}
    
	
    
	/**
	 * Resource keys for the dialog title, chosen in showDialog by view kind.
	 */
	protected static final String STR_VIEW_WIZ_WINT_VIEW = "VIEW_WIZ_WINT_VIEW";
	protected static final String STR_VIEW_WIZ_WINT_MATVIEW = "VIEW_WIZ_WINT_MATVIEW";
	/**
	 * Page counts that size the controller array; they must equal the number of pages the
	 * constructor adds for each kind.
	 */
	protected static final int CNT_PAGES_TOTAL_VIEW = 4;
	protected static final int CNT_PAGES_TOTAL_MATVIEW = 6;
}
