/*
 * The cell editor for a column's data type: a combo box filled with the database's built-in type
 * names, sorted for the current locale, and a "..." button on its right that opens the column
 * properties dialog. The editor exposes both parts through getters, and this panel handles only
 * the button's clicks. destroy unhooks the listener and drops every reference.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;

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

class ULTableEditorDataTypeEditor
extends JPanel
implements ActionListener {

// *****************************************************************
// Constants.
// *****************************************************************

private static final Collator COLLATOR = Collator.getInstance();
private static final String STR_ELLIPSES = "...";

// *****************************************************************
// Data.
// *****************************************************************

private ULTableEditor     _tableEditor;
private SQLAnyComboBox<String> _comboBox;
private SybButton _button;

// *****************************************************************
// Constructors.
// *****************************************************************

ULTableEditorDataTypeEditor
( ULTableEditor tableEditor
) {
this._tableEditor = tableEditor;

// Neither the panel nor the button can take focus, so keyboard input stays with the combo box.
setFocusable(false);

_comboBox = new SQLAnyComboBox<String>();
_button   = new SybButton(STR_ELLIPSES);
_button.setFocusable(false);
_button.setMargin(new Insets(2, 2, 2, 2));
if ( Platform.isMacOS() ) {
	// On macOS the table editor overrides the button width, passing a value of 8.
	_tableEditor.overrideEllipsisButtonWidth(_button, 8);
}

// Add a line border to the combobox editor to preserve the border highlighting.
_comboBox.setBorder(BorderFactory.createLineBorder(_comboBox.getForeground()));

setLayout(new BorderLayout());
add(_comboBox, BorderLayout.CENTER);
add(_button, BorderLayout.EAST);

Vector<String> dataTypes = new Vector<String>();
dataTypes.addAll(_tableEditor.getDatabase().getBuiltinTypes().getTypeNamesVector());
// Sorts with the default-locale Collator rather than String order, so case and accents follow the
// locale's rules.
Collections.sort(dataTypes, COLLATOR);
_comboBox.setModel(new DefaultComboBoxModel<String>(dataTypes));

_button.addActionListener(this);
}

// *****************************************************************
// Methods.
// *****************************************************************

void destroy() {
// The listener is removed before the button reference is dropped, while the button can still be
// reached.
_button.removeActionListener(this);

_tableEditor = null;
_comboBox = null;
_button = null;
}

// *****************************************************************
// Getters.
// *****************************************************************

SQLAnyComboBox<String> getComboBox() {
return _comboBox;
}

SybButton getButton() {
return _button;
}

/**
 * Invoked when an action occurs.
 */

@Override
public void actionPerformed ( ActionEvent av ) {
if ( av.getSource() == _button ) {
	// Reacts only to events from its own button and passes 1 to showColumnProperties.
	_tableEditor.showColumnProperties(Support.getViewerFrame(), 1);
}
}
}
