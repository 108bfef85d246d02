/*
 * Shows a modal dialog that triggers one event with a parameter string typed by the user.
 * showDialog builds the controller, and its single DialogPage lays out an explanatory text, the
 * event name, a parameter field and an example line. On OK, deploy passes the trimmed field text
 * to the event's trigger and keeps the dialog result false if that call fails. Nothing is
 * validated before the call, and the OK button is never disabled by this page.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;

public class EventTriggerDialog extends SQLAnyBaseDialogController {

	// ***
	// *** Static Methods.
	// ***

	public static boolean showDialog(Window parent, SAEvent event) {
		SCDialogSupport ds = Support.createDialogSupport(parent);
		// Neither constructor here declares SAException, so unlike the duplicate dialogs no try
		// block is needed.
		ds.setDialogController(new EventTriggerDialog(ds, event));
		ds.setTitle(Support.getString("EVENT_TRIGGER_DLG_WINT"));
		ds.setResizable(true);
		ds.setStandardButtons(true);
		ds.setModal(true);
		return ds.render();
	}

	// ***
	// *** Constructors.
	// ***

	protected EventTriggerDialog(SCDialogSupport dialogSupport, SAEvent event) {
		super(dialogSupport, new SCPageController[1]);
		_event = event;
		// Must stay after _event is set, because the DialogPage constructor calls _init, which
		// reads the event's name.
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	// ***
	// *** Inherited Methods.
	// ***

	// From SCDialogController:

	public void releaseResources() {
		// Drops the event reference before the base class releases the page controllers.
		_event = null;
		super.releaseResources();
	}

	// ***
	// *** Attributes.
	// ***

	protected SAEvent _event;

	// ***
	// *** Protected Inner Classes.
	// ***

	protected class DialogPage extends SQLAnyBasePageController {

		// ***
		// *** Constructors.
		// ***

		protected DialogPage(SCDialogSupport dialogSupport) {
			// Layout: the explanatory text spans row 0; the name is on row 1; the parameter field
			// is on row 2; the example is on row 3 under the field column; glue fills row 4. A
			// gridwidth of 0 is GridBagConstraints.REMAINDER.
			super(dialogSupport);

			// Component access.

			_panel.add(_parametersMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);

			_nameTextLabel = new SQLAnyLabel(Support.getString("LABC_EVENT"));
			_nameLabel = new SQLAnyLabel();
			_panel.add(_nameTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_nameLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);

			_parametersTextField = new SQLAnyTextField();
			_parametersTextField.setPreferredWidth(350);
			_parametersTextLabel = new SQLAnyLabel(Support.getString("EVENT_TRIGGER_DLG_LBCM_PARAMETERS"));
			_parametersTextLabel.setLabelFor(_parametersTextField);
			_panel.add(_parametersTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_parametersTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);

			_parametersExampleTextLabel = new SQLAnyLabel(Support.getString("EVENT_TRIGGER_DLG_SENE_PARAMETERS_EXAMPLE"));
			_panel.add(_parametersExampleTextLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);

			// Glue with BOTH and weights 1.0 takes all the spare space, so the rows above stay at
			// the top.
			_panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS_NONE);

			// Other attributes.

			_init();
		}

		// ***
		// *** Methods.
		// ***

		protected void _init() {

			// Initialize user controls.

			_nameLabel.setText(_event.getName());
		}

		public boolean deploy() {
			try {
				// The trimmed text is passed even when it is empty, so a field of only spaces
				// triggers the event with "". A failure is shown to the user and deploy returns
				// false.
				_event.trigger(_parametersTextField.getText().trim());
			} catch (SAException ex) {
				Support.showSAException(getJDialog(), ex);
				return false;
			}
			return true;
		}

		/**
		 * Opens the help index under the key "HELP_SA_EVENT_TRIGGER_DLG", using the dialog support
		 * passed to this page.
		 */
		public void showHelp() {
			Support.showHelpIndex("HELP_SA_EVENT_TRIGGER_DLG", _dialogSupport);
		}

		// From SCPageController:

		public void releaseResources() {
			// No fields are cleared here; only the base class resources are released.
			super.releaseResources();
		}

		// ***
		// *** Attributes.
		// ***

		protected SQLAnyMultiLineLabel _parametersMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString("EVENT_TRIGGER_DLG_SENT_PARAMETERS"));
		protected SQLAnyLabel _nameTextLabel;
		protected SQLAnyLabel _nameLabel;
		protected SQLAnyLabel _parametersTextLabel;
		protected SQLAnyTextField _parametersTextField;
		protected SQLAnyLabel _parametersExampleTextLabel;
	}
}
