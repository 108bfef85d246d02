/*
 * Lets the user pick a new file for an external environment object and applies it. The static
 * entry point builds a modal dialog whose one page fills a file-name editor from the object's name
 * and the default extension of its built-in environment type. The page keeps OK enabled only while
 * the field holds non-blank text. On OK the page checks that the file exists and stores it on the
 * object, and the dialog's deploy then calls modify on the object. Cancel calls revert on the
 * object instead.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileFilter;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExternalEnvObjectUpdateDialog extends SQLAnyBaseDialogController {
	protected SAExternalEnvObject _externalEnvObject;
	
	/**
	 * Returns whatever render reports once the modal dialog closes.
	 */
	public static boolean showDialog(Window owner, SAExternalEnvObject externalEnvObject) {
		SCDialogSupport support = Support.createDialogSupport(owner);
		support.setDialogController(new ExternalEnvObjectUpdateDialog(support, externalEnvObject));
		support.setTitle(Support.getString("EXTENVOBJ_UPDATE_DLG_WINT"));
		support.setResizable(true);
		support.setStandardButtons(true);
		support.setModal(true);
		return support.render();
	}

	
	/**
	 * The object is stored before the page is built because the page constructor runs _init, which
	 * reads _externalEnvObject; swapping these two steps would make _init fail on a null field.
	 */
	protected ExternalEnvObjectUpdateDialog(SCDialogSupport dialogSupport, SAExternalEnvObject externalEnvObject) {
		super(dialogSupport, new SCPageController[1]);
		_externalEnvObject = externalEnvObject;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}
	

	/**
	 * A failed modify shows the exception and returns false; success returns true.
	 */
	public boolean deploy() {
		try {
			_externalEnvObject.modify();
			return true;

		} catch (SAException ex) {
			Support.showSAException(getJDialog(), ex);
			return false;
		}
	}

	/**
	 * Calls revert on the object and always lets the dialog close.
	 */
	public boolean cancel() {
		_externalEnvObject.revert();
		return true;
	}
	
	public void releaseResources() {
		_externalEnvObject = null;
		super.releaseResources();
	}
	
	
	protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {
		protected SQLAnyLabel _locationTextLabel;
		protected SQLAnyFileNameEditor _fileNameEditor;
		
		protected DialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);
			// The browse-button label and the numeric arguments pass straight through to the
			// editor.
			_fileNameEditor = new SQLAnyFileNameEditor(Support.getString("EXTENVOBJ_UPDATE_DLG_BTTE_BROWSE"), 4, true, 0L);
			_fileNameEditor.setDialogSupport(dialogSupport);
			_fileNameEditor.setConnectionLocal(true);
			_fileNameEditor.getTextField().setPreferredWidth(350);
			
			_locationTextLabel = new SQLAnyLabel();
			_locationTextLabel.setLabelFor(_fileNameEditor.getTextField());
			_panel.add(_locationTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_fileNameEditor, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			// This glue is the only cell with vertical weight, so it takes any extra height and
			// keeps the label and editor at the top when the dialog is resized.
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
			
			_init();
		}
		
		protected void _init() {
			// Identify the file type and change the file-finder object to use it.
			// The idea is to display only file of the same type as the extension as the external environment executable stored in the external environment object.
			SAExternalEnv.EnvType envType = _externalEnvObject.getBuiltinEnvType();
			// The prompt text is formatted with the object's name as its single argument.
			_locationTextLabel.setText(MessageText.format(Support.getString("EXTENVOBJ_UPDATE_DLG_QUEM_LOCATION"), new Object[] { _externalEnvObject.getName() }));
			String defaultExtension;
			Long fileFilterType;
			String[] fileFilterExtensions;
			// Every step of this chain must give a non-null value, and the filter must list at
			// least one extension. Otherwise the filter is left as it is and the bare name is
			// used. For example, a name "myenv" with default extension "ext" shows "myenv.ext".
			if (envType != null && (defaultExtension = envType.getDefaultFileExtension()) != null &&
					(fileFilterType = SQLAnyFileFilter.getFileFilterTypeFromExtension(defaultExtension)) != null && (fileFilterExtensions = SQLAnyFileFilter.getExtensions(fileFilterType)) != null && fileFilterExtensions.length > 0) {
				_fileNameEditor.setFileFilter(fileFilterType);
				_fileNameEditor.setDefaultExtension(defaultExtension);
				_fileNameEditor.setFileName(_externalEnvObject.getName() + '.' + defaultExtension);
			} else {
				_fileNameEditor.setFileName(_externalEnvObject.getName());
			}
			// The listener is added only after the initial file name is set.
			_fileNameEditor.addDocumentListener(this);
		}

		
		public void enableComponents() {
			// Whitespace-only input counts as empty, so "   " leaves OK disabled.
			setOkButtonEnabled(_fileNameEditor.getFileName().trim().length() > 0);
		}
		
		
		/**
		 * The trimmed name is checked and stored, so surrounding spaces never reach the object. A
		 * missing file keeps the dialog open and returns focus to the field.
		 */
		public boolean deploy() {
			String fileName = _fileNameEditor.getFileName().trim();
			if (!SQLAnyUtils.isExistingFile(fileName)) {
				Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[] { fileName }));
				_fileNameEditor.getTextField().requestFocusInWindow();
				return false;
			}
			_externalEnvObject.setFileName(fileName);
			return true;
		}
		
		public boolean onSetActive() {
			// Move the caret to the start of the file name once the dialog has been shown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_fileNameEditor.getTextField().setCaretPosition(0);
				}
			});
			return super.onSetActive();
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_SA_EXTENVOBJ_UPDATE_DLG", _dialogSupport);
		}

		/**
		 * The listener is removed while _fileNameEditor is still set; nulling the field first
		 * would make this call fail.
		 */
		public void releaseResources() {
			_fileNameEditor.removeDocumentListener(this);
			_locationTextLabel = null;
			_fileNameEditor = null;
			super.releaseResources();
		}

		/**
		 * All three document callbacks re-check the OK button, so typing, deleting and attribute
		 * changes are all covered.
		 */
		public void changedUpdate(DocumentEvent ev) {
			enableComponents();
		}
		
		public void removeUpdate(DocumentEvent ev) {
			enableComponents();
		}

		public void insertUpdate(DocumentEvent ev) {
			enableComponents();
		}
	}
}
