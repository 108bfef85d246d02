package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACertificate;
import welredex.sa.SAException;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CertificateUpdateDialog extends SQLAnyBaseDialogController
{
	/**
	 * Shows the certificate update dialog.
	 * @param window The dialog's owner window.
	 * @param certificate The certificate to update.
	 * @return True if the user clicks OK, false if the user clicks Cancel.
	 */
	public static boolean showDialog(Window window, SACertificate certificate)
	{
		// The controller must be attached to the dialog support before render(). render() blocks
		// because the dialog is modal, and it returns whether OK was chosen.
		SCDialogSupport sup = Support.createDialogSupport(window);
		CertificateUpdateDialog dlgCntlr = null;

		dlgCntlr = new CertificateUpdateDialog(sup, certificate);
		sup.setDialogController(dlgCntlr);
		sup.setTitle(Support.getString("CERTIFICATE_UPDATE_DLG_WINT")); //$NON-NLS-1$
		sup.setResizable(true);
		sup.setStandardButtons(true);
		sup.setModal(true);
		return sup.render();
	}

	/**
	 * A protected constructor. It's protected because clients should call on the showDialog method.
	 */
	protected CertificateUpdateDialog(SCDialogSupport dialogSupport, SACertificate certificate)
	{
		// This is a one-page dialog. The array slot is filled after the base constructor runs,
		// because DialogPage is an inner class that reads _certificate.
		super(dialogSupport, new SCPageController[1]);
		// _certificate is assigned before DialogPage is created, because the page's _init reads
		// the certificate's name.
		_certificate = certificate;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	/**
	 * Apply the certificate changes.
	 */
	public boolean deploy()
	{
		try
		{
			// This runs after the page's deploy has stored the file name. If modify fails, the
			// error is shown and the dialog stays open.
			_certificate.modify();
		}
		catch(SAException e)
		{
			Support.showSAException(getJDialog(), e);
			return false;
		}
		return true;
	}

	/**
	 * Cancel the certificate update.
	 */
	public boolean cancel()
	{
		// Cancel discards any pending change on the certificate, including a file name set by a
		// page deploy that ran before a failed modify.
		_certificate.revert();
		return true;
	}

	/**
	 * This method is invoked to release all the resources used by this object or its
	 * components. This includes deleting any references to AWT/Swing objects.
	 */
	public void releaseResources()
	{
		_certificate = null;
		super.releaseResources();
	}

	/**
	 * A protected inner class to the CertificateUpdateDialog class that controls the page.
	 */
	protected class DialogPage
		extends SQLAnyBasePageController
		implements DocumentListener
	{
		protected DialogPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport);

			_fileNameEditor.setDialogSupport(dialogSupport);
			_fileNameEditor.setConnectionLocal(true);
			_fileNameEditor.getTextField().setPreferredWidth(350);
			_locationTextLabel = new SQLAnyLabel();
			_locationTextLabel.setLabelFor(_fileNameEditor.getTextField());
			_panel.add(_locationTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_fileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		protected void _init()
		{
			_locationTextLabel.setText(MessageText.format(Support.getString("CERTIFICATE_UPDATE_DLG_QUEM_LOCATION"), new Object[]{_certificate.getName()})); //$NON-NLS-1$
			// The default file is the certificate name with ".crt" appended, for example "server"
			// becomes "server.crt".
			_fileNameEditor.setFileName(_certificate.getName() + '.' + "crt"); //$NON-NLS-1$

			// when the file name changes call enableComponents()
			_fileNameEditor.addDocumentListener(this);
		}

		public void enableComponents()
		{
			// OK stays disabled while the file name is empty or only whitespace.
			setOkButtonEnabled(_fileNameEditor.getFileName().trim().length() > 0);
		}

		public boolean deploy()
		{
			String strFileName = _fileNameEditor.getFileName().trim();

			// The trimmed name must refer to an existing file. If it does not, the error is shown,
			// focus returns to the field, and nothing is stored on the certificate.
			if (!SQLAnyUtils.isExistingFile(strFileName))
			{
				Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), //$NON-NLS-1$
					new Object[]{strFileName}));
				_fileNameEditor.getTextField().requestFocusInWindow();
				return false;
			}
			_certificate.setFileName(strFileName);
			return true;
		}

		public boolean onSetActive()
		{
			// The caret is moved to the start later on the event queue, so the beginning of a long
			// path stays visible once the page is shown.
			SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						_fileNameEditor.getTextField().setCaretPosition(0);
					}
				}
			);
			return super.onSetActive();
		}

		public void showHelp()
		{
			Support.showHelpIndex("HELP_SA_CERTIFICATE_UPDATE_DLG", _dialogSupport); //$NON-NLS-1$
		}

		public void releaseResources()
		{
			// The listener is detached before the editor reference is cleared; in the other order
			// the listener could no longer be reached.
			_fileNameEditor.removeDocumentListener(this);
			_locationTextLabel = null;
			_fileNameEditor = null;
			super.releaseResources();
		}

		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		protected SQLAnyLabel _locationTextLabel;
		protected SQLAnyFileNameEditor _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("CERTIFICATE_UPDATE_DLG_BTTE_BROWSE"), //$NON-NLS-1$
			4, true, 4096L);
	}

	// Data

	protected SACertificate _certificate;
}
