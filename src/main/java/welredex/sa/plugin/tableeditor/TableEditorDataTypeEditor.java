/*
 * Panel for choosing a data type: a combo box listing the built-in types and the database's
 * domains, plus an ellipsis button that opens the column properties. The list is loaded by
 * populate; when the domain set reports a change, the panel only marks the list stale and leaves
 * reloading to a later populate call. destroy detaches the button and, if the database is still
 * connected, the domain-set listener, then drops its references.
 */
package welredex.sa.plugin.tableeditor;

import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;

import welredex.sa.SABuiltinType;
import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SADomainSet;
import welredex.sa.SAException;
import welredex.sa.plugin.Support;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class TableEditorDataTypeEditor extends JPanel implements ActionListener, SQLAnySemanticObjectSetListener
{
	protected static final Collator COLLATOR = Collator.getInstance();

	protected static final String STR_ELLIPSES = "...";

	protected TableEditor _tableEditor;
	protected SQLAnyComboBox<String> _comboBox;
	protected SybButton _button;
	/**
	 * Set by objectSetChanged and cleared only by a populate that completes; the combo box
	 * contents are not refreshed when it becomes true.
	 */
	protected boolean _isComboBoxStale;

	public TableEditorDataTypeEditor(TableEditor tableEditor)
	{
		_tableEditor = tableEditor;

		// The table editor keeps the focus; neither this panel nor its
		// button takes it.
		//
		setFocusable(false);

		_comboBox = new SQLAnyComboBox<String>();

		_button = new SybButton(STR_ELLIPSES);
		_button.setFocusable(false);
		_button.setMargin(new Insets(2, 2, 2, 2));

		// Narrow the ellipsis button on macOS
		if (Platform.isMacOS())
		{
			_tableEditor.overrideEllipsisButtonWidth(_button, 8);
		}

		_comboBox.setBorder(BorderFactory.createLineBorder(_comboBox.getForeground()));

		setLayout(new BorderLayout());
		add(_comboBox, BorderLayout.CENTER);
		add(_button, BorderLayout.EAST);

		// The list is filled before the domain-set listener is registered in the last step, so a
		// change in between is not flagged as stale.
		populate();

		_button.addActionListener(this);

		_tableEditor.getDatabase().getDomainSet().addObjectSetListener(this);
	}

	/**
	 * Example: built-in names and a domain named like one of them are merged into one list and
	 * sorted together with the default-locale Collator, so domains appear among the built-ins
	 * rather than after them.
	 */
	public void populate()
	{
		Vector<String> vector = new Vector<String>();

		for (SABuiltinType bt : _tableEditor.getBuiltinTypes().getTypes())
		{
			vector.add(bt.getDisplayName());
		}

		try
		{
			for (SADomain domain : _tableEditor.getDatabase().getDomainSet().getObjects())
			{
				vector.add(domain.getDisplayName());
			}
		}
		catch (SAException e)
		{
			// On failure the partly built list is discarded, and the previous model and stale flag
			// stay as they were.
			Support.showSAException(e);
			return;
		}

		Collections.sort(vector, COLLATOR);
		_comboBox.setModel(new DefaultComboBoxModel<String>(vector));
		_isComboBoxStale = false;
	}

	public void destroy()
	{
		_button.removeActionListener(this);

		SADatabase sadb;
		SADomainSet domainSet;
		// sadb might not be null but be disconnected, so we need to check
		if ((sadb = _tableEditor.getDatabase()) != null &&
				sadb.isConnected() &&
				(domainSet = sadb.getDomainSet()) != null)
		{
			domainSet.removeObjectSetListener(this);
		}

		// Nulled references make later calls on this panel throw NullPointerException, so destroy
		// must be the last call made on it.
		_tableEditor = null;
		_comboBox = null;
		_button = null;
	}

	public SQLAnyComboBox<String> getComboBox()
	{
		return _comboBox;
	}

	public SybButton getButton()
	{
		return _button;
	}

	public boolean isComboBoxStale()
	{
		return _isComboBoxStale;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _button)
		{
			_tableEditor.showColumnProperties(Support.getViewerFrame(), 1);
		}
	}

	public void objectSetChanged(SQLAnySemanticObjectSetEvent e)
	{
		// Only flags the list; the combo box keeps its old entries until populate runs again.
		_isComboBoxStale = true;
	}
}
