/*
 * Lets the user edit a query in a graphical query-editor dialog and writes the result back into a
 * text editor. createAction splits a label with an embedded mnemonic into its text and key, and
 * the constructor keeps the editor frame and database connection for later use. Each
 * actionPerformed looks up the frame's current editor and builds a query model from the selected
 * text, or an empty one. It then opens the dialog with this action as its listener, and replaces
 * the selection only when open() returns 0.
 */
package welredex.sa.plugin;

import com.sybase.asa.QueryEditor.DefaultQueryModel;
import com.sybase.asa.QueryEditor.QueryEditor;
import com.sybase.asa.QueryEditor.QueryEditorDialog;
import com.sybase.asa.QueryEditor.QueryEditorEvent;
import com.sybase.asa.QueryEditor.QueryEditorListener;
import com.sybase.central.editor.Editor;
import com.sybase.central.editor.EditorFrame;
import com.sybase.util.EmbeddedMnemonic;

import welredex.sa.SAUtils;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class QueryEditorAction extends AbstractAction implements QueryEditorListener {
	public static final ImageIcon ICON_QUERY_EDITOR_TOOLBAR =
	    SAUtils.getToolBarIcon("queryeditor");

	EditorFrame _editorFrame;
	/**
	 * Fetched again from the frame on every actionPerformed, so it holds the editor that was
	 * current at the last invocation.
	 */
	Editor _editor;
	Connection _connection;

	public static QueryEditorAction createAction(String actionString, EditorFrame editorFrame, Connection connection) {
		EmbeddedMnemonic actionEmb = EmbeddedMnemonic.getEmbeddedMnemonic(actionString);
		return new QueryEditorAction(
			actionEmb.getTextWithoutMnemonic(),
			actionEmb.getMnemonic(),
			editorFrame,
			connection);
	}

	protected QueryEditorAction(String actionText, char mnemonic, EditorFrame editorFrame, Connection connection) {
		super(actionText, ICON_QUERY_EDITOR_TOOLBAR);
		this.putValue(AbstractAction.MNEMONIC_KEY, Integer.valueOf(mnemonic));
		this.putValue(AbstractAction.SHORT_DESCRIPTION, Support.getString("SQLEDIT_CTXT_TTIP_QUERY_EDITOR"));
		this.putValue(AbstractAction.LONG_DESCRIPTION, Support.getString("SQLEDIT_CTXT_MHNT_QUERY_EDITOR"));
		this._editorFrame = editorFrame;
		this._connection = connection;
	}

	public void actionPerformed(ActionEvent ie) {
		JFrame ancestor = null;
		// Dialogs are parented to the frame itself when it is a JFrame, and otherwise to the
		// viewer frame.
		if (_editorFrame instanceof JFrame) {
			ancestor = (JFrame)_editorFrame;
		} else {
			ancestor = Support.getViewerFrame();
		}
		_editor = _editorFrame.getEditor();
		if (_editor == null || _editor.getDocument() == null)
			return;

		DefaultQueryModel defQueryModel;
		String text = _editor.getSelectedText();

		if (text != null && text.length() > 0) {
			try {
				defQueryModel = new DefaultQueryModel(text);
			} catch (Exception e) {
				// A selection that fails to parse does not abort outright: the user may continue
				// with an empty model, and any answer other than yes returns without opening the
				// dialog.
				if (Support.showQuestionYesNo(ancestor, Support.getString("ERRM_QUERY_PARSE_FAILED")) != JOptionPane.YES_OPTION) {
					return;
				}
				defQueryModel = new DefaultQueryModel();
			}
		} else {
			defQueryModel = new DefaultQueryModel();
		}

		QueryEditorDialog queryEditorDialog =
			new QueryEditorDialog(ancestor, _connection, QueryEditor.DatabaseType.SQL_ANYWHERE);
		queryEditorDialog.addQueryEditorListener(this);
		queryEditorDialog.setModel(defQueryModel);
		int result = queryEditorDialog.open();
		if (result == 0) {
			_editor.replaceSelection(queryEditorDialog.getModel().getSQLQuery());
		}
	}

	public void helpPerformed(QueryEditorEvent event) {
		Support.showHelpIndex(event.getHelpID(), Support.getViewerFrame());
	}
}
