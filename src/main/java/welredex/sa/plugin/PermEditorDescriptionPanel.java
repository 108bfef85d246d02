/*
 * Shows a plain-language account of one selected permission row: the object and grantee on a
 * header line, a generated description, and a legend that pairs PermEditorTableModel column names
 * and grant icons with their meanings. setPermEditorRow stores the row and calls
 * _updateComponents, which looks up the object and grantee and passes them to _buildDescription.
 * That method picks a PermsResourceSet of message keys by object subtype and grantee kind, then
 * assembles a summary paragraph and a details paragraph through _appendExplicitPerms,
 * _appendInheritedPerms and the inheritance grouping helpers. All of those helpers read the shared
 * _permEditorRow field, so it must be non-null while they run. A click on the close button becomes
 * a close event for each registered listener, and destroy nulls the fields, so it must be the last
 * call on the panel.
 */
package welredex.sa.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.ImageLoader;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;
import com.sybase.util.SybToolBarButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAInheritedPerms;
import welredex.sa.SAObject;
import welredex.sa.SAPermType;
import welredex.sa.SAPermValue;
import welredex.sa.SAPerms;
import welredex.sa.SAProcedure;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.permeditor.PermEditor;
import welredex.sa.plugin.permeditor.PermEditorRow;
import welredex.sa.plugin.permeditor.PermEditorTableModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The panel is its own ActionListener. It is registered only on the close button, in the
 * constructor, and destroy removes it again.
 */
public class PermEditorDescriptionPanel extends SQLAnyGridBagPanel implements ActionListener
{
	/**
	 * Loaded once when the class initializes and shared by every panel. It is drawn between the
	 * object label and the grantee label on the header line.
	 */
	protected static final ImageIcon ICON_PERM_ARROW = SAUtils.getMiscIcon("privarrow");

	/**
	 * Legend spacing in java.awt.Insets order: top, left, bottom, right. The title, icon, text and
	 * abbreviation cells get a 3-pixel bottom gap and the separator gets 4. Icons and
	 * abbreviations have no right inset, so they sit against their text, and text cells end with 8
	 * pixels before the next entry.
	 */
	protected static final Insets INSETS_LEGEND_TITLE = new Insets(0, 6, 3, 6);
	protected static final Insets INSETS_LEGEND_ICON = new Insets(0, 4, 3, 0);
	protected static final Insets INSETS_LEGEND_TEXT = new Insets(0, 4, 3, 8);
	protected static final Insets INSETS_LEGEND_ABRV = new Insets(0, 4, 3, 0);
	protected static final Insets INSETS_LEGEND_SEP = new Insets(0, 4, 4, 4);

	/**
	 * Bottom gap in pixels under the description row. The scroll pane and the instructions label
	 * both use it, so swapping one for the other does not move the legend.
	 */
	protected static final int VERT_SPACING = 8;

	/**
	 * Listeners are told in the order they were added. Vector accepts the same listener twice, and
	 * such a listener is then told twice; removeCloseListener drops only its first occurrence.
	 * destroy sets this field to null.
	 */
	protected Vector<SybTitledPanelCloseListener> _closeListeners = new Vector<>();

	protected SybLabel _objectLabel;
	protected SybLabel _arrowLabel;
	protected SybLabel _granteeLabel;
	protected SybTextArea _descriptionTextArea;
	protected JScrollPane _descriptionScrollPane;
	protected SybLabel _instructionsLabel;
	protected LegendPanel _legendPanel;
	protected SybButton _closeButton;

	/**
	 * The row being described, or null when nothing is selected. The description helpers read
	 * perms, column data and inherited data from this field rather than taking them as parameters.
	 */
	protected PermEditorRow	_permEditorRow;

	/**
	 * Builds every child component once; later rows change only label text, icons, visibility and
	 * the description text. permEditor is read only here, for the database and the object type
	 * that decide which legend is built.
	 */
	public PermEditorDescriptionPanel(PermEditor permEditor)
	{
		super();

		setBorder(new EmptyBorder(0, 0, 0, 0));

		// Create the permission object and grantee labels.  The grantee name appears to the
		// right of an arrow icon and these labels make up the first line in the panel.

		_objectLabel = new SybLabel();
		// The labels' default font is the base for all text in the panel: bold for the object and
		// grantee names, and plain for the description so it matches ordinary label text.
		Font font = _objectLabel.getFont();
		_objectLabel.setFont(font.deriveFont(Font.BOLD));

		_arrowLabel = new SybLabel(ICON_PERM_ARROW);

		_granteeLabel = new SybLabel();
		_granteeLabel.setFont(font.deriveFont(Font.BOLD));

		// Create the description text area.  When initialized we set the text to four lines
		// just so the area reserves space for four lines of text.  The _buildDescription()
		// method will set the real text.

		_descriptionTextArea = new SybTextArea(" \n \n \n ", 4, 30);
		_descriptionTextArea.setTabMovesFocus(false);
		// Disabled and non-editable, so the area acts as a multi-line label. Setting the disabled
		// text color to the label foreground keeps the text from being drawn in the greyed
		// disabled color.
		_descriptionTextArea.setEnabled(false);
		_descriptionTextArea.setEditable(false);
		_descriptionTextArea.setFont(font);
		_descriptionTextArea.setDisabledTextColor(_objectLabel.getForeground());
		_descriptionTextArea.setBackground(_objectLabel.getBackground());
		// Not opaque, and neither are the viewport and scroll pane below, so the panel's own
		// background shows through behind the text.
		_descriptionTextArea.setOpaque(false);

		_descriptionScrollPane = new JScrollPane(_descriptionTextArea);
		_descriptionScrollPane.setBorder(BorderFactory.createEmptyBorder());
		_descriptionScrollPane.getViewport().setOpaque(false);
		_descriptionScrollPane.setOpaque(false);
		// The size is read after the font is set, because the height of the four reserved rows
		// depends on that font. The scroll pane asks for the text area's preferred width and that
		// height plus 2 pixels.
		_descriptionScrollPane.setPreferredSize(
			new Dimension(_descriptionTextArea.getPreferredSize().width,
				_descriptionTextArea.getPreferredSize().height + 2));

		// Create our instructions label, which is shown instead of the description when
		// no row is selected.

		_instructionsLabel = new SybLabel(Support.getString("PERMEDIT_DESC_SENT_SELECT_TO_VIEW_DESCRIPTION"));
		// Centered so the short prompt sits in the middle of the row that the description normally
		// fills.
		_instructionsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Starts hidden because the description starts visible; _updateComponents switches them.
		_instructionsLabel.setVisible(false);

		// Create the legend.

		_legendPanel = new LegendPanel(permEditor.getDatabase(), permEditor.getEditorType().getObjectType());

		// Create the close button.

		_closeButton = new SybToolBarButton(
			ImageLoader.getImageIcon(ImageLoader.class, "close", 1006));
		// The close button is the only component whose actions this panel handles (see
		// actionPerformed).
		_closeButton.setToolTipText(Support.getString("BTTN_CLOSE"));

		// Lay out all of the components in the main panel:
		//
		//  _objectLabel   _arrowLabel   _granteeLabel     (filler)           _closeButton
		//  ------------------------------------------------------------------------------
		//             _descriptionScrollPane             or _instructionsLabel
		//                                       _legendPanel

		add(_objectLabel, 0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
		add(_arrowLabel, 1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
		add(_granteeLabel, 2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
		// The glue is the filler in the layout sketch above, sitting between the grantee label and
		// the close button.
		add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
		add(_closeButton, 4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
		// The scroll pane and the instructions label are added at the same grid position on row 1.
		// _updateComponents keeps exactly one of them visible, so they never show together.
		add(_descriptionScrollPane, 0, 1, 0, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, VERT_SPACING, 5));
		add(_instructionsLabel, 0, 1, 0, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, VERT_SPACING, 5));
		// The vertical strut added next reads getPreferredSize with all other components already
		// placed, including this legend and the four-line description. It must therefore stay the
		// last component added, or the minimum height it fixes would leave out whatever came after
		// it.
		add(_legendPanel, 0, 2, 0, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

		// Keep the panel at least as tall as its current preferred height.

		add(Box.createVerticalStrut(getPreferredSize().height), 0, 0, 0, 0, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);

		// Add the action listeners.

		_closeButton.addActionListener(this);
	}

	/**
	 * Unregisters from the close button and nulls every field. Later calls to setPermEditorRow,
	 * addCloseListener or removeCloseListener would find these fields null, so destroy must come
	 * last. The child components stay added to the panel.
	 */
	public void destroy()
	{
		_closeButton.removeActionListener(this);

		_closeListeners = null;
		_objectLabel = null;
		_arrowLabel = null;
		_granteeLabel = null;
		_descriptionTextArea = null;
		_descriptionScrollPane = null;
		_instructionsLabel = null;
		_legendPanel = null;
		_closeButton = null;
		_permEditorRow = null;
	}

	/**
	 * Every call rebuilds the display, but only while the panel is visible. A row set while the
	 * panel is hidden is stored, and it appears only when this method or _updateComponents runs
	 * again after the panel is shown. Passing null switches the panel to the instructions text.
	 */
	public void setPermEditorRow(PermEditorRow permEditorRow)
	{
		_permEditorRow = permEditorRow;
		_updateComponents();
	}

	public void addCloseListener(SybTitledPanelCloseListener listener)
	{
		_closeListeners.add(listener);
	}

	public void removeCloseListener(SybTitledPanelCloseListener listener)
	{
		_closeListeners.remove(listener);
	}

	/**
	 * Wraps the button's ActionEvent in a single SybTitledPanelCloseEvent whose source is this
	 * panel, and hands that same event object to each listener in registration order. The Vector
	 * iterator is fail-fast, so a listener must not add or remove close listeners from inside
	 * closeRequested.
	 */
	protected void fireCloseRequested(ActionEvent event)
	{
		SybTitledPanelCloseEvent closeEvent = new SybTitledPanelCloseEvent(this, event);
		SybTitledPanelCloseListener listener;
		for (Iterator itr = _closeListeners.iterator(); itr.hasNext();)
		{
			listener = (SybTitledPanelCloseListener) itr.next();
			listener.closeRequested(closeEvent);
		}
	}

	/**
	 * Checking the source keeps actions from any other component from firing a close request.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == _closeButton)
			fireCloseRequested(event);
	}

	/**
	 * Switches between the instructions and the row view, then fills the header labels and the
	 * description. The object and grantee are looked up first because _buildDescription needs
	 * both, to choose its resource set and to put their display names into every message.
	 */
	protected void _updateComponents()
	{
		// Only update the components while the panel is visible.

		if (!isVisible())
			return;

		// Depending on whether a PermEditorRow object is currently selected, decide which
		// components we should show and which we should hide.

		boolean isEmpty = (_permEditorRow == null);
		// After these lines exactly one of the instructions and the description is visible. The
		// legend and the close button stay visible in both cases.
		_instructionsLabel.setVisible(isEmpty);
		_objectLabel.setVisible(!isEmpty);
		_arrowLabel.setVisible(!isEmpty);
		_granteeLabel.setVisible(!isEmpty);
		_descriptionScrollPane.setVisible(!isEmpty);

		if (isEmpty)
			return;

		// Get some frequently used values.

		SAPerms perms = _permEditorRow.getPerms();
		// The object type drives everything downstream: the object lookup here, the resource set,
		// and the table, column and multi-grantor branches in _buildDescription.
		SAPerms.ObjectType objectType = perms.getObjectType();
		SAUserSet userSet = perms.getDatabase().getUserSet();

		SAObject object;
		SAUser grantee;
		try
		{
			// If either lookup throws, the error is shown and the method returns after the
			// visibility switch above. The header labels and the text then still hold whatever the
			// previous row left in them.
			object = objectType.getObject(perms);
			// The grantee is found by name in the database's user set, the same name shown in the
			// grantee label below.
			grantee = userSet.getObjectByName(perms.getGranteeName());
		}
		catch (SAException e)
		{
			Support.showSAException(e);
			return;
		}

		// Update the label components.

		_objectLabel.setIcon(perms.getObjectIcon());
		_objectLabel.setText(perms.getDisplayObjectName());

		_granteeLabel.setIcon(perms.getGranteeIcon());
		// The label shows the grantee's raw name, while every description message uses the
		// grantee's display name.
		_granteeLabel.setText(perms.getGranteeName());

		// Update the description text area then position it at the top for easier reading.

		_descriptionTextArea.setText(_buildDescription(objectType, object, grantee));
		// Moving the caret to offset 0 brings the first line of the new text into view in the
		// scroll pane.
		_descriptionTextArea.setCaretPosition(0);
	}

	/////////////////////////////
	//
	// SECTION:
	//     Description Builder
	//
	////////////////////////////

	protected String _buildDescription(SAPerms.ObjectType objectType, SAObject object, SAUser grantee)
	{
		// Select the resource string set to use based on the kind of object and the kind
		// of grantee.

		PermsResourceSet rsrcSet = PermsResourceSet.getResourceSet(objectType, object, grantee);
		// Every pair of subobject and grantee kind has a set, because PermsResourceSet's static
		// block fills all cells. An unknown type fails with AssertionError inside _decode before
		// this point is reached.
		assert rsrcSet != null;

		// Get some frequently used values.

		SAPerms perms = _permEditorRow.getPerms();
		SADatabase database = perms.getDatabase();
		// Inherited perms are described only when the database supports role-based security and
		// the editor panel is showing inherited perms. When this is false the inherited sets stay
		// null and no inheritance text is written.
		boolean showingInheritance =
			(database.isRoleBasedSecurityAvailable() && PermEditorPanel.isShowingInherited());
		// When true, the summary reads the row's getPermSummaryValue instead of the primary perms'
		// own value, and the detail bullets carry each perms object's grantor name.
		boolean multiGrantorEnhancements =
			(objectType.supportsMultipleGrantors());
		// Column permissions are handled only for tables, so the column sets and column bullets
		// depend on this flag.
		boolean isTable = objectType == SAPerms.ObjectType.TABLE;

		// Data sets for the summary text.

		Set<SAPermType> exercisablePermsSet = EnumSet.noneOf(SAPermType.class);
		// EnumSet iterates in SAPermType ordinal order, which fixes the order of the perm names in
		// every list written from these sets.
		Set<SAPermType> grantablePermsSet = EnumSet.noneOf(SAPermType.class);
		Set<SAPermType> exercisableColumnPermsSet = EnumSet.noneOf(SAPermType.class);

		// Data sets for the detailed text.

		Set<SAPermType> grantedPermsSet = EnumSet.noneOf(SAPermType.class);
		// The detail sets are created once here and cleared and refilled by each helper call, so
		// the same instances serve every perms object in the row. Sets that do not apply are null,
		// and the helpers assert that each null matches its flag.
		Set<SAPermType> grantedWithPermsSet = (multiGrantorEnhancements) ? EnumSet.noneOf(SAPermType.class) : null;
		Set<SAPermType> grantedColumnPermsSet = (isTable) ? EnumSet.noneOf(SAPermType.class) : null;
		Set<SAPermType> inheritedPermsSet = (showingInheritance) ? EnumSet.noneOf(SAPermType.class) : null;
		Set<SAPermType> inheritedColumnPermsSet = (showingInheritance && isTable) ?
			EnumSet.noneOf(SAPermType.class) : null;

		// Gather the data sets for the summary text.

		StringBuilder description = new StringBuilder(256);

		SAPermValue permValue;
		// Example without multiple grantors: SELECT at GRANT and UPDATE at GRANT_WITH_GRANT_OPTION
		// give exercisable {SELECT, UPDATE} and grantable {UPDATE}. The summary then gets one
		// can-exercise bullet and one can-grant bullet.
		for (Iterator itr = perms.getSupportedPermTypes().iterator(); itr.hasNext();)
		{
			SAPermType permType = (SAPermType) itr.next();
			permValue = (multiGrantorEnhancements)
				? _permEditorRow.getPermSummaryValue(permType) : perms.getPermValue(permType);
			// Each value falls into one case. GRANT makes the type exercisable only, and
			// GRANT_WITH_GRANT_OPTION makes it both exercisable and grantable.
			switch (permValue)
			{
				case NONE:
					// No perms.
					break;
				case GRANT:
					// Simple 'can exercise'.
					exercisablePermsSet.add(permType);
					break;
				case GRANT_WITH_GRANT_OPTION:
					// 'Can grant' and presumably 'can exercise' as well.
					exercisablePermsSet.add(permType);
					grantablePermsSet.add(permType);
					break;
				default:
					throw new AssertionError("Unexpected perm value: " + perms.getPermValue(permType));
			}
			// An inherited perm makes the type exercisable even when its explicit value is NONE,
			// but it never makes it grantable.
			if (showingInheritance && _permEditorRow.hasInheritedPerm(permType))
				exercisablePermsSet.add(permType);
			// Here the row is asked with a null grantor, whereas _appendExplicitPerms passes each
			// perms object's own grantor name. An inherited column perm also counts when
			// inheritance is shown.
			if (isTable &&
				(_permEditorRow.hasColumnPerm(permType, null) ||
				(showingInheritance && _permEditorRow.hasInheritedColumnPerm(permType))))
			{
				exercisableColumnPermsSet.add(permType);
			}
		}

		// Build the summary text.  Start with unconditional text followed by text specific to 'can exercise',
		// 'can grant', and 'column can exercise'.

		if (!exercisablePermsSet.isEmpty() || !grantablePermsSet.isEmpty() || !exercisableColumnPermsSet.isEmpty())
		{
			// The summary paragraph, heading included, is written only when at least one summary
			// set has a member. Otherwise the text starts directly at the details heading.
			description.append(Support.getString("PERMEDIT_DESC_LABC_SUMMARY"));
			if (!exercisablePermsSet.isEmpty())
			{
				description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
				// Every summary message gets the same three arguments: the grantee display name,
				// the object display name and the comma-separated perm names.
				description.append(MessageText.format(
					Support.getString(rsrcSet.exercisableSummaryRsrc),
					new Object[] {grantee.getDisplayName(), object.getDisplayName(),
						_buildDisplayPermTypeList(exercisablePermsSet)}));
			}
			// This bullet is written only when some type has the grant option, and it always
			// follows the can-exercise bullet, because those types are in both sets.
			if (!grantablePermsSet.isEmpty())
			{
				description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
				description.append(MessageText.format(
					Support.getString(rsrcSet.grantableSummaryRsrc),
					new Object[] {grantee.getDisplayName(), object.getDisplayName(),
						_buildDisplayPermTypeList(grantablePermsSet)}));
			}
			// Column summaries appear only for tables, because the column set stays empty
			// otherwise.
			if (!exercisableColumnPermsSet.isEmpty())
			{
				description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
				description.append(MessageText.format(
					Support.getString(rsrcSet.exercisableColumnSummaryRsrc),
					new Object[] {grantee.getDisplayName(), object.getDisplayName(),
						_buildDisplayPermTypeList(exercisableColumnPermsSet)}));
			}
		}

		// Always add the detailed text as a separate paragraph.

		if (description.length() > 0)
			description.append("\n\n");
		// The blank line is added only when a summary was written, so the text never begins with
		// empty lines. The details heading itself is always present.
		description.append(Support.getString("PERMEDIT_DESC_LABC_DETAILS"));

		// Describe the primary perms first, then the other perms of this row.

		boolean anythingAppended = false;
		// The primary perms are described first, then each of the row's other perms in the
		// collection's iteration order. |= keeps the flag true once any call writes a bullet, and
		// it does not short-circuit, so every call still runs.
		anythingAppended |= _appendExplicitPerms(description, rsrcSet, multiGrantorEnhancements,
			isTable, perms, object, grantee, grantedPermsSet, grantedWithPermsSet, grantedColumnPermsSet);

		Collection<SAPerms> otherPerms = _permEditorRow.getOtherPerms();
		for (Iterator itr = otherPerms.iterator(); itr.hasNext();)
			anythingAppended |= _appendExplicitPerms(description, rsrcSet, multiGrantorEnhancements,
				isTable, (SAPerms) itr.next(), object, grantee, grantedPermsSet, grantedWithPermsSet,
				grantedColumnPermsSet);

		// The not-granted bullet appears only when neither the primary perms nor any of the other
		// perms produced a bullet.
		if (!anythingAppended)
		{
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(MessageText.format(Support.getString(rsrcSet.notGrantedDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
				object.getDisplayName()}));
		}
		// The inherited section is independent of the explicit one. It writes its own bullets, or
		// a not-inherited bullet when it finds nothing.
		if (showingInheritance)
		{
			if (!_appendInheritedPerms(description, rsrcSet, isTable, perms, object, grantee,
				inheritedPermsSet, inheritedColumnPermsSet))
			{
				description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
				description.append(MessageText.format(
					Support.getString(rsrcSet.notInheritedDetailsRsrc),
					new Object[] {grantee.getDisplayName(), object.getDisplayName()}));
			}
		}

		// The result holds the optional summary paragraph and then the details paragraph, each
		// bullet on its own line.
		return description.toString();
	}

	/**
	 * Joins the localized names with ", " in the set's iteration order, which is ordinal order for
	 * the EnumSets built in this class. For example, a two-member set gives "first, second", and a
	 * single member gives just its name.
	 */
	protected String _buildDisplayPermTypeList(Set<SAPermType> permsSet)
	{
		// Join the localized names of the perm types into a comma-separated list.

		StringBuilder result = new StringBuilder(64);
		for (Iterator itr = permsSet.iterator(); itr.hasNext();)
		{
			// The separator goes before every name except the first, so there is no trailing
			// comma.
			if (result.length() > 0)
				result.append(", ");
			result.append(((SAPermType) itr.next()).getLocalizedName());
		}
		return result.toString();
	}

	/**
	 * Writes the detail bullets for one perms object of the row and reports whether it wrote any.
	 * A GRANT value goes to the granted set and a GRANT_WITH_GRANT_OPTION value to the
	 * granted-with set, so each type lands in at most one of them. Column perms are checked
	 * against this perms object's grantor name.
	 */
	protected boolean _appendExplicitPerms(StringBuilder description, PermsResourceSet rsrcSet,
		boolean multiGrantorEnhancements, boolean isTable, SAPerms perms, SAObject object,
		SAUser grantee, Set<SAPermType> grantedPermsSet, Set<SAPermType> grantedWithPermsSet,
		Set<SAPermType> grantedColumnPermsSet)
	{
		// VALIDATE & INITIALIZE.

		assert multiGrantorEnhancements == (grantedWithPermsSet != null);
		// Each optional set must be non-null exactly when its flag is true; later steps rely on
		// this when they test the flag before touching the set.
		assert isTable == (grantedColumnPermsSet != null);

		// Clearing is required because _buildDescription passes the same set instances for the
		// primary perms and for every other perms in the row.
		grantedPermsSet.clear();
		if (multiGrantorEnhancements)
			grantedWithPermsSet.clear();
		if (isTable)
			grantedColumnPermsSet.clear();

		for (Iterator itr = perms.getSupportedPermTypes().iterator(); itr.hasNext();)
		{
			SAPermType permType = (SAPermType) itr.next();
			// Unlike the summary loop, this reads only the stored value of this perms object,
			// never the row's summary value.
			switch (perms.getPermValue(permType))
			{
				case NONE:
					// No perms.
					break;
				case GRANT:
					// Simple 'can exercise'.
					grantedPermsSet.add(permType);
					break;
				case GRANT_WITH_GRANT_OPTION:
					// 'Can grant' and presumably 'can exercise' as well.
					grantedWithPermsSet.add(permType);
					break;
				default:
					throw new AssertionError("Unexpected perm value: " + perms.getPermValue(permType));
			}
			// The grantor name restricts the column check to this perms object's grants. The same
			// type can therefore show up under several grantors' bullets.
			if (isTable && _permEditorRow.hasColumnPerm(permType, perms.getGrantorName()))
				grantedColumnPermsSet.add(permType);
		}
		// ASSERTION:
		//   The new perms have now been gathered into the Perms Type Set appropriate for their
		//   display.

		boolean anythingAppended = false;
		// Up to three bullets are written in a fixed order: granted, granted with grant option,
		// then column perms. Each uses the key for the current pair; for a base table and a role
		// grantee, for example, the key ends in ROLE_TABLE.
		if (!grantedPermsSet.isEmpty())
		{
			anythingAppended = true;
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			// The fourth message argument is the grantor name only when there are multiple
			// grantors, and null otherwise.
			description.append(MessageText.format(Support.getString(rsrcSet.grantedDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
				object.getDisplayName(),
				_buildDisplayPermTypeList(grantedPermsSet),
					(multiGrantorEnhancements) ? perms.getGrantorName() : null}));
		}
		// The flag is tested first because the granted-with set is null without it.
		if (multiGrantorEnhancements && !grantedWithPermsSet.isEmpty())
		{
			anythingAppended = true;
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(MessageText.format(Support.getString(rsrcSet.grantedWithDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
				object.getDisplayName(),
				_buildDisplayPermTypeList(grantedWithPermsSet),
				perms.getGrantorName()}));
		}
		// The isTable test comes first because the column set is null for other object types.
		if (isTable && !grantedColumnPermsSet.isEmpty())
		{
			anythingAppended = true;
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(MessageText.format(Support.getString(rsrcSet.grantedColumnDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
				object.getDisplayName(),
				_buildDisplayPermTypeList(grantedColumnPermsSet),
				perms.getGrantorName()}));
		}
		// The result is true if at least one of the three bullets was written.
		return anythingAppended;
	}

	/**
	 * Writes the inherited bullets and reports whether it wrote any. Which types are inherited
	 * comes from the row. perms supplies only the supported types to test, and through
	 * _buildDisplayInheritance the types to group by.
	 */
	protected boolean _appendInheritedPerms(StringBuilder description, PermsResourceSet rsrcSet,
		boolean isTable, SAPerms perms, SAObject object, SAUser grantee,
		Set<SAPermType> inheritedPermsSet, Set<SAPermType> inheritedColumnPermsSet)
	{
		// VALIDATE & INITIALIZE.

		assert isTable == (inheritedColumnPermsSet != null);

		// The sets are cleared for the same reason as in _appendExplicitPerms: the caller owns
		// them and may pass them again.
		inheritedPermsSet.clear();
		if (isTable)
			inheritedColumnPermsSet.clear();

		for (Iterator itr = perms.getSupportedPermTypes().iterator(); itr.hasNext();)
		{
			SAPermType permType = (SAPermType) itr.next();
			if (_permEditorRow.hasInheritedPerm(permType))
				inheritedPermsSet.add(permType);
			if (isTable && _permEditorRow.hasInheritedColumnPerm(permType))
				inheritedColumnPermsSet.add(permType);
		}
		// ASSERTION:
		//   Any additional inherited perms have now been gathered into the Perms Type Set appropriate for their
		//   display.

		boolean anythingAppended = false;
		// The inherited bullet is followed directly by one sub-section per group from
		// _buildDisplayInheritance. The column bullet comes after all of the groups.
		if (!inheritedPermsSet.isEmpty())
		{
			anythingAppended = true;
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(
				MessageText.format(Support.getString(rsrcSet.inheritedDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
					object.getDisplayName(),
					_buildDisplayPermTypeList(inheritedPermsSet)}));
			// TreeMap iteration visits the groups in ComparablePermTypeSet order, so they appear
			// sorted by perm types, not in the order the row returned its inherited perms.
			for (Iterator itr = _buildDisplayInheritance(perms).entrySet().iterator(); itr.hasNext();)
			{
				Map.Entry entry = (Map.Entry) itr.next();
				ComparablePermTypeSet comparePermTypeSet = (ComparablePermTypeSet) entry.getKey();
				// The value is always a TreeSet, because _buildDisplayInheritance creates one for
				// every key; the cast depends on that.
				_appendDisplayInheritance(description, (TreeSet<SAInheritedPerms>) entry.getValue(),
					MessageText.format(Support.getString("PERMEDIT_DESC_SENC_INHERITED"),
					new Object[] {_buildDisplayPermTypeList(comparePermTypeSet.permTypeSet)}));
			}
		}
		// The isTable test comes first because the inherited column set is null for other object
		// types.
		if (isTable && !inheritedColumnPermsSet.isEmpty())
		{
			anythingAppended = true;
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(MessageText.format(Support.getString(rsrcSet.inheritedColumnDetailsRsrc),
				new Object[] {grantee.getDisplayName(),
					object.getDisplayName(),
					_buildDisplayPermTypeList(inheritedColumnPermsSet)}));
		}
		return anythingAppended;
	}

	/**
	 * Groups the row's inherited perms by the exact set of perm types each one has cached values
	 * for. Two sources with equal sets share one TreeMap key, because TreeMap compares keys with
	 * compareTo. For example, two sources both providing SELECT and INSERT form one group, while a
	 * third providing only SELECT gets its own.
	 */
	protected Map<ComparablePermTypeSet, TreeSet<SAInheritedPerms>>
		_buildDisplayInheritance(SAPerms perms)
	{
		Map<ComparablePermTypeSet, TreeSet<SAInheritedPerms>> displayInheritance = new TreeMap<>();
		TreeSet<SAInheritedPerms> objectDisplayInheritance;
		ComparablePermTypeSet comparePermTypeSet;
		Set<SAPermType> permTypeSet;
		for (Iterator itr1 = _permEditorRow.getInheritedPerms().iterator(); itr1.hasNext();)
		{
			// Skip inherited perms whose perms data has not been cached.

			SAInheritedPerms inheritedPerms = (SAInheritedPerms) itr1.next();
			// Skipped entries join no group, so they are not listed in the inherited detail lines
			// even though the row may still report their types as inherited.
			if (!inheritedPerms.getPerms().hasCachedPerms())
				continue;

			// Group the inherited perms by the set of perm types they provide.

			permTypeSet = EnumSet.noneOf(SAPermType.class);
			// A fresh EnumSet is needed for each entry because it becomes a map key, and changing
			// a set already stored as a key would corrupt the map. Only the types supported by the
			// primary perms are tested.
			for (Iterator itr2 = perms.getSupportedPermTypes().iterator(); itr2.hasNext();)
			{
				SAPermType permType = (SAPermType) itr2.next();
				if (inheritedPerms.hasPermValueCache(permType))
					permTypeSet.add(permType);
			}

			// If no tested type has a cached value, the key is an empty set. An empty set sorts
			// before every non-empty one, because compareTo returns 0 minus the other size.
			comparePermTypeSet = new ComparablePermTypeSet(permTypeSet);
			// Lookup uses compareTo, so an equal set built for an earlier entry finds that entry's
			// group.
			objectDisplayInheritance = displayInheritance.get(comparePermTypeSet);
			if (objectDisplayInheritance == null)
			{
				objectDisplayInheritance = new TreeSet<>();
				displayInheritance.put(comparePermTypeSet, objectDisplayInheritance);
			}
			// The TreeSet orders sources by SAInheritedPerms' natural ordering and keeps only one
			// of any two that compare equal.
			objectDisplayInheritance.add(inheritedPerms);
		}
		return displayInheritance;
	}

	/**
	 * Writes a bullet with the group heading, then each source on its own indented hyphen line
	 * from getDisplayInheritance. Sets built by _buildDisplayInheritance always hold at least one
	 * entry, because a set is created only when an entry is added; an empty set produces no
	 * output, heading included.
	 */
	protected void _appendDisplayInheritance(StringBuilder description,
		TreeSet<SAInheritedPerms> objectDisplayInheritance, String displayInheritedText)
	{
		SAInheritedPerms inheritedPerms;
		if (!objectDisplayInheritance.isEmpty())
		{
			description.append("\n\u2022 ");	// Unicode 2022 is a large bullet.
			description.append(displayInheritedText);
			for (Iterator itr = objectDisplayInheritance.iterator(); itr.hasNext();)
			{
				inheritedPerms = (SAInheritedPerms) itr.next();
				// The two spaces of indent place each source under its group's bullet.
				description.append("\n  \u2043 ");	// Unicode 2043 is a hyphen bullet.
				description.append(inheritedPerms.getDisplayInheritance());
			}
		}
	}

	/////////////////////////////////////
	//
	// TYPE:
	//     ComparablePermTypeSet
	//
	////////////////////////////////////

	static protected class ComparablePermTypeSet implements Comparable<ComparablePermTypeSet>
	{
		/**
		 * Wraps a perm type set so it can be used as a TreeMap key. The set is stored without
		 * copying, so it must not change after the key is in a map.
		 */
		protected Set<SAPermType> permTypeSet;

		protected ComparablePermTypeSet(Set<SAPermType> permTypeSet)
		{
			this.permTypeSet = permTypeSet;
		}

		/**
		 * Both sets are walked in parallel in iteration order, which is ordinal order for
		 * EnumSets, so the comparison is lexicographic. With ordinals A=0, B=1, C=2: {A, C}
		 * against {A, B} differs at the second step and returns 2-1=1, so it sorts after. {A}
		 * against {A, B} matches on the shared prefix and returns 1-2=-1. Equal sets return 0.
		 */
		public int compareTo(ComparablePermTypeSet compare)
		{
			//
			// Returns 0 if the specified object is this object, the ordinal difference of the
			// first pair of differing perm types, or otherwise the difference in set sizes.
			//
			if (compare == this)
				return 0;

			SAPermType firstPermType, secondPermType;
			Iterator firstPermsItr = this.permTypeSet.iterator();
			Iterator secondPermsItr = compare.permTypeSet.iterator();

			int firstPermsSize = this.permTypeSet.size();
			int secondPermsSize = compare.permTypeSet.size();
			int shortestLength = Math.min(firstPermsSize, secondPermsSize);
			// Stopping at the shorter size keeps both iterators from running past their ends.
			// Ordinals and sizes are small non-negative numbers, so the subtractions cannot
			// overflow.
			for (int i = 0; i < shortestLength; i++)
			{
				firstPermType = (SAPermType) firstPermsItr.next();
				secondPermType = (SAPermType) secondPermsItr.next();
				if (firstPermType != secondPermType)
					return (firstPermType.ordinal() - secondPermType.ordinal());
			}

			return (firstPermsSize - secondPermsSize);
		}
	}	// end, inner class ComparablePermTypeSet.

	/////////////////////////////
	//
	// SECTION:
	//     Resource String Sets
	//
	////////////////////////////

	//
	// PERMSV_RSRC_SETS holds, for each kind of object and kind of grantee, the resource keys
	// used to build the description.  A null key marks text that has no resource for that
	// combination.
	//

	static protected class PermsResourceSet
	{
		/////////////////////////////////
		//
		// TYPE:
		//     SubObjectType
		//
		////////////////////////////////

		static protected enum SubObjectType
		{
			/**
			 * Constant order only sets the row index in PERMSV_RSRC_SETS. A new constant needs
			 * newInstance calls for all three grantee kinds, or its cells stay null.
			 */
			S_TABLE,
			S_GBLTEMP,
			S_PROXY,
			S_COLUMN,
			S_VIEW,
			S_MATVIEW,
			S_PROC,
			S_FUNC,
			S_REMPROC,
			S_SEQUENCE,
			S_DBSPACE;

			/**
			 * Tables, views and procedures are split by their own type; for example, a VIEW object
			 * whose SAView type is MATVIEW becomes S_MATVIEW. Columns, sequences and dbspaces map
			 * one to one, and any other value throws AssertionError.
			 */
			static protected SubObjectType _decode(SAPerms.ObjectType objectType, SAObject object)
			{
				switch (objectType)
				{
					case TABLE:
						// The cast assumes that a TABLE object type always comes with an SATable
						// object; VIEW and PROC below make the same assumption for SAView and
						// SAProcedure.
						switch (((SATable) object).getType())
						{
							case BASE:
								return S_TABLE;
							case GBLTEMP:
								return S_GBLTEMP;
							case PROXY:
								return S_PROXY;
							default:
								throw new AssertionError("Unexpected table type: " + ((SATable) object).getType());
						}

					case COLUMN:
						return S_COLUMN;

					case VIEW:
						switch (((SAView) object).getType())
						{
							case VIEW:
								return S_VIEW;
							case MATVIEW:
								return S_MATVIEW;
							default:
								throw new AssertionError("Unexpected view type: " + ((SAView) object).getType());
						}

					case PROC:
						switch (((SAProcedure) object).getType())
						{
							case PROC:
								return S_PROC;
							case FUNC:
								return S_FUNC;
							case REMPROC:
								return S_REMPROC;
							default:
								throw new AssertionError("Unexpected procedure type: " + ((SAProcedure) object).getType());
						}

					case SEQUENCEGEN:
						return S_SEQUENCE;

					case DBSPACE:
						return S_DBSPACE;

					default:
						throw new AssertionError("Unexpected object type: " + objectType);
				}
			}
		}

		/////////////////////////////////
		//
		// TYPE:
		//     GranteeType
		//
		////////////////////////////////

		static protected enum GranteeType
		{
			/**
			 * As with SubObjectType, constant order only sets the column index into
			 * PERMSV_RSRC_SETS.
			 */
			USER,
			ROLE,
			GROUP;

			/**
			 * Several user kinds share one text set. PUBLISHER, REMOTE and CONSOLIDATED are
			 * described like USER, and USEREXTROLE and SYSROLE like ROLE. Any other kind throws
			 * AssertionError.
			 */
			static protected GranteeType _decode(SAUser grantee)
			{
				switch (grantee.getType())
				{
					case USER:
					case PUBLISHER:
					case REMOTE:
					case CONSOLIDATED:
						return USER;

					case GROUP:
						return GROUP;

					case ROLE:
					case USEREXTROLE:
					case SYSROLE:
						return ROLE;

					default:
						throw new AssertionError("Unexpected user type: " + grantee.getType());
				}
			}
		}

		/////////////////////////////
		//
		// SECTION:
		//     Static Methods
		//
		////////////////////////////

		static protected final PermsResourceSet[][] PERMSV_RSRC_SETS =
			new PermsResourceSet[SubObjectType.values().length][GranteeType.values().length];

		/**
		 * This block runs after PERMSV_RSRC_SETS is created because it comes after that field in
		 * the source. It fills all 33 cells: 11 subobject rows by 3 grantee columns. Every GROUP
		 * row leaves the three inherited keys null.
		 */
		static
		{
			// The arguments are positional in newInstance's order: not granted, granted, granted
			// with, granted column, not inherited, inherited, inherited column, can exercise, can
			// exercise column, can grant. The summary keys come last, and the can-grant key
			// follows the column one.
			newInstance(SubObjectType.S_TABLE, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_USER_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_USER_TABLE",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_TABLE",
				"PERMEDIT_DESC_SENT_INHERITED_USER_TABLE",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_USER_TABLE",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_TABLE",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_USER_TABLE",
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_TABLE");

			newInstance(SubObjectType.S_TABLE, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_ROLE_TABLE",
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_TABLE");

			newInstance(SubObjectType.S_TABLE, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_TABLE",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_GROUP_TABLE",
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_TABLE",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_GROUP_TABLE",
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_TABLE");

			// Global temporary and proxy tables have the same ten keys as base tables, each ending
			// in its own subobject suffix.
			newInstance(SubObjectType.S_GBLTEMP, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_INHERITED_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_USER_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_GBLTEMP");

			newInstance(SubObjectType.S_GBLTEMP, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_ROLE_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_GBLTEMP");

			newInstance(SubObjectType.S_GBLTEMP, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_GBLTEMP",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_GROUP_GBLTEMP",
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_GROUP_GBLTEMP",
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_GBLTEMP");

			newInstance(SubObjectType.S_PROXY, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_USER_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_USER_PROXY",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_PROXY",
				"PERMEDIT_DESC_SENT_INHERITED_USER_PROXY",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_USER_PROXY",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_PROXY",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_USER_PROXY",
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_PROXY");

			newInstance(SubObjectType.S_PROXY, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_INHERITED_COLUMN_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_ROLE_PROXY",
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_PROXY");

			newInstance(SubObjectType.S_PROXY, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_PROXY",
				"PERMEDIT_DESC_SENT_GRANTED_COLUMN_GROUP_PROXY",
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_PROXY",
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_COLUMN_GROUP_PROXY",
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_PROXY");

			// Column, view and materialized view rows keep the granted-with and can-grant keys but
			// have no column-level keys.
			newInstance(SubObjectType.S_COLUMN, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_USER_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_COLUMN",
				"PERMEDIT_DESC_SENT_INHERITED_USER_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_COLUMN");

			newInstance(SubObjectType.S_COLUMN, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_COLUMN",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_COLUMN");

			newInstance(SubObjectType.S_COLUMN, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_COLUMN",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_COLUMN",
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_COLUMN",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_COLUMN");

			newInstance(SubObjectType.S_VIEW, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_USER_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_VIEW",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_VIEW",
				"PERMEDIT_DESC_SENT_INHERITED_USER_VIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_VIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_VIEW");

			newInstance(SubObjectType.S_VIEW, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_VIEW",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_VIEW",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_VIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_VIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_VIEW");

			newInstance(SubObjectType.S_VIEW, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_VIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_VIEW",
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_VIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_VIEW");

			newInstance(SubObjectType.S_MATVIEW, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_USER_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_USER_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_MATVIEW",
				"PERMEDIT_DESC_SENT_INHERITED_USER_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_USER_MATVIEW");

			newInstance(SubObjectType.S_MATVIEW, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_ROLE_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_MATVIEW",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_ROLE_MATVIEW");

			newInstance(SubObjectType.S_MATVIEW, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_MATVIEW",
				"PERMEDIT_DESC_SENT_GRANTED_WITH_GROUP_MATVIEW",
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_MATVIEW",
				null,
				"PERMEDIT_DESC_SENT_CAN_GRANT_GROUP_MATVIEW");

			// Procedure, function, remote procedure, sequence and dbspace rows have only
			// not-granted, granted, inherited and can-exercise keys; their granted-with, column
			// and can-grant keys are null.
			newInstance(SubObjectType.S_PROC, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_PROCEDURE",
				"PERMEDIT_DESC_SENT_GRANTED_USER_PROCEDURE",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_PROCEDURE",
				"PERMEDIT_DESC_SENT_INHERITED_USER_PROCEDURE",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_PROCEDURE",
				null,
				null);

			newInstance(SubObjectType.S_PROC, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_PROCEDURE",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_PROCEDURE",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_PROCEDURE",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_PROCEDURE",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_PROCEDURE",
				null,
				null);

			newInstance(SubObjectType.S_PROC, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_PROCEDURE",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_PROCEDURE",
				null,
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_PROCEDURE",
				null,
				null);

			newInstance(SubObjectType.S_FUNC, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_FUNCTION",
				"PERMEDIT_DESC_SENT_GRANTED_USER_FUNCTION",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_FUNCTION",
				"PERMEDIT_DESC_SENT_INHERITED_USER_FUNCTION",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_FUNCTION",
				null,
				null);

			newInstance(SubObjectType.S_FUNC, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_FUNCTION",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_FUNCTION",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_FUNCTION",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_FUNCTION",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_FUNCTION",
				null,
				null);

			newInstance(SubObjectType.S_FUNC, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_FUNCTION",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_FUNCTION",
				null,
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_FUNCTION",
				null,
				null);

			newInstance(SubObjectType.S_REMPROC, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_REMPROC",
				"PERMEDIT_DESC_SENT_GRANTED_USER_REMPROC",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_REMPROC",
				"PERMEDIT_DESC_SENT_INHERITED_USER_REMPROC",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_REMPROC",
				null,
				null);

			newInstance(SubObjectType.S_REMPROC, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_REMPROC",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_REMPROC",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_REMPROC",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_REMPROC",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_REMPROC",
				null,
				null);

			newInstance(SubObjectType.S_REMPROC, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_REMPROC",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_REMPROC",
				null,
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_REMPROC",
				null,
				null);

			newInstance(SubObjectType.S_SEQUENCE, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_SEQUENCEGEN",
				"PERMEDIT_DESC_SENT_GRANTED_USER_SEQUENCEGEN",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_SEQUENCEGEN",
				"PERMEDIT_DESC_SENT_INHERITED_USER_SEQUENCEGEN",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_SEQUENCEGEN",
				null,
				null);

			newInstance(SubObjectType.S_SEQUENCE, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_SEQUENCEGEN",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_SEQUENCEGEN",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_SEQUENCEGEN",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_SEQUENCEGEN",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_SEQUENCEGEN",
				null,
				null);

			newInstance(SubObjectType.S_SEQUENCE, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_SEQUENCEGEN",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_SEQUENCEGEN",
				null,
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_SEQUENCEGEN",
				null,
				null);

			newInstance(SubObjectType.S_DBSPACE, GranteeType.USER,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_USER_DBSPACE",
				"PERMEDIT_DESC_SENT_GRANTED_USER_DBSPACE",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_USER_DBSPACE",
				"PERMEDIT_DESC_SENT_INHERITED_USER_DBSPACE",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_USER_DBSPACE",
				null,
				null);

			newInstance(SubObjectType.S_DBSPACE, GranteeType.ROLE,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_ROLE_DBSPACE",
				"PERMEDIT_DESC_SENT_GRANTED_ROLE_DBSPACE",
				null,
				null,
				"PERMEDIT_DESC_SENT_NOT_INHERITED_ROLE_DBSPACE",
				"PERMEDIT_DESC_SENT_INHERITED_ROLE_DBSPACE",
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_ROLE_DBSPACE",
				null,
				null);

			newInstance(SubObjectType.S_DBSPACE, GranteeType.GROUP,
				"PERMEDIT_DESC_SENT_NOT_GRANTED_GROUP_DBSPACE",
				"PERMEDIT_DESC_SENT_GRANTED_GROUP_DBSPACE",
				null,
				null,
				null,
				null,
				null,
				"PERMEDIT_DESC_SENT_CAN_EXERCISE_GROUP_DBSPACE",
				null,
				null);
		}


		/**
		 * Stores one set at [subobject ordinal][grantee ordinal]. A second call for the same pair
		 * would replace the first one.
		 */
		static protected void newInstance(SubObjectType subObjectType, GranteeType granteeType,
			String notGrantedDetailsRsrc, String grantedDetailsRsrc, String grantedWithDetailsRsrc,
			String grantedColumnDetailsRsrc, String notInheritedDetailsRsrc, String inheritedDetailsRsrc,
			String inheritedColumnDetailsRsrc, String exercisableSummaryRsrc, String exercisableColumnSummaryRsrc,
			String grantableSummaryRsrc)
		{
			PERMSV_RSRC_SETS[subObjectType.ordinal()][granteeType.ordinal()] =
				new PermsResourceSet(
				notGrantedDetailsRsrc, grantedDetailsRsrc, grantedWithDetailsRsrc, grantedColumnDetailsRsrc,
				notInheritedDetailsRsrc, inheritedDetailsRsrc, inheritedColumnDetailsRsrc, exercisableSummaryRsrc,
				exercisableColumnSummaryRsrc, grantableSummaryRsrc);
		}

		/**
		 * Decodes both kinds, then reads the table with the same indexing newInstance used to
		 * write it. For example, a global temporary table (S_GBLTEMP, ordinal 1) with a group
		 * grantee (GROUP, ordinal 2) reads cell [1][2], the set whose keys end in GROUP_GBLTEMP.
		 */
		static protected PermsResourceSet getResourceSet(SAPerms.ObjectType objectType, SAObject object,
			SAUser grantee)
		{
			SubObjectType subObjectType = SubObjectType._decode(objectType, object);
			GranteeType granteeType = GranteeType._decode(grantee);
			return PERMSV_RSRC_SETS[subObjectType.ordinal()][granteeType.ordinal()];
		}

		/**
		 * Resource keys, each null where the pair has no text of that kind. _buildDescription
		 * reads them by field name when it formats a bullet.
		 */
		protected String	notGrantedDetailsRsrc;
		protected String	grantedDetailsRsrc;
		protected String	grantedWithDetailsRsrc;
		protected String	grantedColumnDetailsRsrc;
		protected String	notInheritedDetailsRsrc;
		protected String	inheritedDetailsRsrc;
		protected String	inheritedColumnDetailsRsrc;
		protected String	exercisableSummaryRsrc;
		protected String	exercisableColumnSummaryRsrc;
		protected String	grantableSummaryRsrc;

		/**
		 * Parameter order matches newInstance, which forwards its arguments unchanged.
		 */
		protected PermsResourceSet(String notGrantedDetailsRsrc, String grantedDetailsRsrc,
			String grantedWithDetailsRsrc, String grantedColumnDetailsRsrc, String notInheritedDetailsRsrc,
			String inheritedDetailsRsrc, String inheritedColumnDetailsRsrc, String exercisableSummaryRsrc,
			String exercisableColumnSummaryRsrc, String grantableSummaryRsrc)
		{
			this.notGrantedDetailsRsrc = notGrantedDetailsRsrc;
			this.grantedDetailsRsrc = grantedDetailsRsrc;
			this.grantedWithDetailsRsrc = grantedWithDetailsRsrc;
			this.grantedColumnDetailsRsrc = grantedColumnDetailsRsrc;
			this.notInheritedDetailsRsrc = notInheritedDetailsRsrc;
			this.inheritedDetailsRsrc = inheritedDetailsRsrc;
			this.inheritedColumnDetailsRsrc = inheritedColumnDetailsRsrc;
			this.exercisableSummaryRsrc = exercisableSummaryRsrc;
			this.exercisableColumnSummaryRsrc = exercisableColumnSummaryRsrc;
			this.grantableSummaryRsrc = grantableSummaryRsrc;
		}
	}	// end, inner class PermsResourceSet.

	/////////////////////////
	//
	// INNER CLASS:
	//     LegendPanel
	//
	/////////////////////////

	static protected class LegendPanel extends SQLAnyGridBagPanel
	{
		/**
		 * Builds one legend, fixed at construction, for the editor's object type. It has a header,
		 * then a grid of column abbreviations with their meanings for tables and views, then the
		 * grant icons with their meanings. Object types other than TABLE, VIEW, PROC, SEQUENCEGEN
		 * and DBSPACE throw AssertionError.
		 */
		LegendPanel(SADatabase database, SAPerms.ObjectType objectType)
		{
			super(SQLAnyPanelConstants.INSETS_NONE);

			// The separator string is appended to each abbreviation, and it is also the text shown
			// beside each icon.
			String legendSeparator = Support.getString("PERMEDIT_LEGEND_SEPARATOR");

			// The header stays in column 0, row 0, and every legend entry starts from column 1.
			SybLabel header = new SybLabel(Support.getString("PERMEDIT_LEGEND_LEGEND"));
			add(header, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TITLE);

			SybLabel label;
			switch (objectType)
			{
				case TABLE:
					//
					// SECTION:
					//     Table Perms
					//

					boolean loadAndTruncateTablePerms = database.areLoadAndTruncateTablePermissionsAvailable();
					// With load and truncate available there are eight table columns, four per
					// pair in rows 0 to 3; without them there are six, three per pair in rows 0 to
					// 2. COLUMN_NAMES indices 6 to 13 are matched to texts in the order Select,
					// Insert, Delete, Update, Alter, References, Load, Truncate. Any change to the
					// table model's column order must be mirrored here.
					if (loadAndTruncateTablePerms)
					{
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[6] + legendSeparator);
						add(label, 1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_SELECT"));
						add(label, 2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[7] + legendSeparator);
						add(label, 1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INSERT"));
						add(label, 2, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[8] + legendSeparator);
						add(label, 1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_DELETE"));
						add(label, 2, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[9] + legendSeparator);
						add(label, 1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_UPDATE"));
						add(label, 2, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					}
					else
					{
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[6] + legendSeparator);
						add(label, 1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_SELECT"));
						add(label, 2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[7] + legendSeparator);
						add(label, 1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INSERT"));
						add(label, 2, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[8] + legendSeparator);
						add(label, 1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_DELETE"));
						add(label, 2, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					}
					// A 5-pixel rigid area in column 3 separates the two abbreviation pairs. It is
					// added once for both branches.
					add(Box.createRigidArea(new Dimension(5, 0)), 3, 0, 1, 0, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
					if (loadAndTruncateTablePerms)
					{
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[10] + legendSeparator);
						add(label, 4, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_ALTER"));
						add(label, 5, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[11] + legendSeparator);
						add(label, 4, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_REFERENCES"));
						add(label, 5, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[12] + legendSeparator);
						add(label, 4, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_LOAD"));
						add(label, 5, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[13] + legendSeparator);
						add(label, 4, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_TRUNCATE"));
						add(label, 5, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					}
					else
					{
						// Without load and truncate, the second pair starts at UPDATE (index 9),
						// which the first branch placed in the first pair.
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[9] + legendSeparator);
						add(label, 4, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_UPDATE"));
						add(label, 5, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[10] + legendSeparator);
						add(label, 4, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_ALTER"));
						add(label, 5, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
						label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[11] + legendSeparator);
						add(label, 4, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
						label = new SybLabel(Support.getString("PERMEDIT_LEGEND_REFERENCES"));
						add(label, 5, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					}
					// The vertical separator in column 6 divides the abbreviations from the icon
					// entries in columns 7 and 8.
					add(new JSeparator(SwingConstants.VERTICAL), 6, 0, 1, 0, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, INSETS_LEGEND_SEP);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendgrant14x12"),
						SwingConstants.LEFT);
					add(label, 7, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_GRANTED_EXPLICIT"));
					add(label, 8, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendgrantwith14x12"),
						SwingConstants.LEFT);
					add(label, 7, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_GRANTED_WITH_GRANT_OPTION_EXPLICIT"));
					add(label, 8, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendinherited14x12"),
						SwingConstants.LEFT);
					add(label, 7, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INHERITED"));
					add(label, 8, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					// The two column-permission icons appear only in the table legend, matching
					// the description, which writes column bullets only for tables.
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendcolumn14x12"),
						SwingConstants.LEFT);
					add(label, 7, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_COLUMN_PERMISSIONS_EXPLICIT"));
					add(label, 8, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendcolinh14x12"),
						SwingConstants.LEFT);
					add(label, 7, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_COLUMN_PERMISSIONS_INHERITED"));
					add(label, 8, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					// Glue after the last column is placed at the far right of the legend row,
					// with the entries grouped at its left.
					add(Box.createGlue(), 9, 0, 0, 0, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
					break;

				// Views show four abbreviations, two per pair in rows 0 and 1, and three icons
				// without the column ones.
				case VIEW:
					//
					// SECTION:
					//     View Perms
					//

					label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[6] + legendSeparator);
					add(label, 1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_SELECT"));
					add(label, 2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[7] + legendSeparator);
					add(label, 1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INSERT"));
					add(label, 2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					// The same 5-pixel gap as in the table legend separates the two pairs.
					add(Box.createRigidArea(new Dimension(5, 0)), 3, 0, 1, 0, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
					label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[8] + legendSeparator);
					add(label, 4, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_DELETE"));
					add(label, 5, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(PermEditorTableModel.COLUMN_NAMES[9] + legendSeparator);
					add(label, 4, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ABRV);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_UPDATE"));
					add(label, 5, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					add(new JSeparator(SwingConstants.VERTICAL), 6, 0, 1, 0, 0.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL, INSETS_LEGEND_SEP);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendgrant14x12"),
						SwingConstants.LEFT);
					add(label, 7, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_GRANTED_EXPLICIT"));
					add(label, 8, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendgrantwith14x12"),
						SwingConstants.LEFT);
					add(label, 7, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_GRANTED_WITH_GRANT_OPTION_EXPLICIT"));
					add(label, 8, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendinherited14x12"),
						SwingConstants.LEFT);
					add(label, 7, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INHERITED"));
					add(label, 8, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					add(Box.createGlue(), 9, 0, 0, 0, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
					break;

				// These types have no abbreviation grid. Their two icons sit on row 0 right after
				// the header, with glue in column 5 after them.
				case PROC:
				case SEQUENCEGEN:
				case DBSPACE:
					//
					// SECTION:
					//     Procedure, Sequence, and Dbspace Perms
					//

					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendgrant14x12"),
						SwingConstants.LEFT);
					add(label, 1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_GRANTED_EXPLICIT"));
					add(label, 2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					label = new SybLabel(legendSeparator, SAUtils.getMiscIcon("permlegendinherited14x12"),
						SwingConstants.LEFT);
					add(label, 3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_ICON);
					label = new SybLabel(Support.getString("PERMEDIT_LEGEND_INHERITED"));
					add(label, 4, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEGEND_TEXT);
					add(Box.createGlue(), 5, 0, 0, 0, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
					break;

				// Reached only by object types with no legend layout, which fail here when the
				// panel is built.
				default:
					throw new AssertionError("Unexpected object type: " + objectType);
			}	// switch(objectType)
		}
	}	// end, inner class LegendPanel.
}
