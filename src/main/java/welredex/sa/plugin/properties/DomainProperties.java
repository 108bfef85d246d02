/*
 * Builds a modal, resizable properties dialog that shows a domain's details without letting the
 * user change them. showDialog checks whether the domain reports a row or array type and passes
 * that flag to the constructor. The constructor sizes the page array to one or two slots and fills
 * them. Both inner pages read the enclosing controller's _domain and _hasRowOrArrayType, so those
 * fields must be set before any page is constructed. Each page lays out its components in numbered
 * grid rows, fills them from the domain in _init, and drops its references in releaseResources.
 */
package welredex.sa.plugin.properties;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import welredex.sa.SADomain;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

/**
 * <p>
 * A controller for the properties dialog of domains. Reads the properties of a
 * domain and displays them in various pages within the dialog. Use the static
 * 'showDialog' method to display it, or extend this class and override
 * whichever methods need different behavior.
 */
@SuppressWarnings("serial")
public class DomainProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * The domain being displayed, shared by both inner pages; it is set to null when the dialog's
     * resources are released.
     */
    protected SADomain _domain;
    /**
     * True only when the domain reports a non-empty row or array type. It decides whether the
     * check constraint page exists and whether the default value row appears on the general page.
     */
    protected boolean _hasRowOrArrayType;

    /**
     * Displays a properties dialog for the domain.
     * 
     * @param parent
     *                What to parent the dialog to.
     * @param domain
     *                The domain to display properties for.
     */
    public static boolean showDialog(Window parent, SADomain domain) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // A null result and an empty string both count as having no row or array type. For
        // example, "" gives false, so the dialog gets two pages.
        String baseType = domain.getRowOrArrayType();
        // The flag is computed here and passed to the constructor because the constructor needs it
        // when it sizes the page array for the base class.
        boolean hasRowOrArrayType = (baseType != null && !baseType.isEmpty());
        // create our dialog controller
        SQLAnyBasePropertiesDialogController dialogController = new DomainProperties(dialogSupport,
                domain, hasRowOrArrayType);
        dialogSupport.setDialogController(dialogController);
        // The window title is a localized pattern with the domain's display name inserted as its
        // single argument.
        dialogSupport.setTitle(MessageText.format(Support.getString("DOMAIN_PROP_WINT"), //$NON-NLS-1$
                new Object[] { domain.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Creates the properties dialog controller. Domains with a row or array
     * type have no check constraint page.
     */
    protected DomainProperties(SCDialogSupport dialogSupport, SADomain domain, boolean hasRowOrArrayType) {
        // The array length must match the slots filled below: one slot for the general page alone,
        // or two when the check constraint page follows it.
        super(dialogSupport, new SCPageController[hasRowOrArrayType ? 1 : 2]);
        // These fields are assigned before any page is built, because each page constructor calls
        // _init, which reads _domain and _hasRowOrArrayType.
        _domain = domain;
        _hasRowOrArrayType = hasRowOrArrayType;
        _pageControllers[0] = new GeneralPage(dialogSupport);
        if (!_hasRowOrArrayType) {
            // This page is skipped for row or array domains, which matches the one-slot array
            // created above.
            _pageControllers[1] = new CheckConstraintPage(dialogSupport);
        }
    }

    public void releaseResources() {
        // The domain reference is dropped before the base class releases the pages.
        _domain = null;
        super.releaseResources();
    }

    /**
     * The 'General' page in the properties dialog.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _creatorTextLabel;
        protected SQLAnyLabel _creatorLabel;
        protected SQLAnyLabel _baseTypeTextLabel;
        protected SQLAnyLabel _baseTypeLabel;
        protected SQLAnyLabel _allowsNullTextLabel;
        protected SQLAnyLabel _allowsNullLabel;
        protected SQLAnyLabel _defaultValueTextLabel;
        protected SQLAnyLabel _defaultValueLabel;

        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL")); //$NON-NLS-1$
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // Row 0 holds the icon and name. Row 1 is a separator. Rows 2 to 7 each pair a caption
            // in column 0 with a value label in column 1.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE")); //$NON-NLS-1$
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _creatorTextLabel = new SQLAnyLabel(Support.getString("LABC_CREATOR")); //$NON-NLS-1$
            _creatorLabel = new SQLAnyLabel();
            _panel.add(_creatorTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_creatorLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _baseTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_BASE_TYPE")); //$NON-NLS-1$
            _baseTypeLabel = new SQLAnyLabel();
            _panel.add(_baseTypeTextLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_baseTypeLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _allowsNullTextLabel = new SQLAnyLabel(Support.getString("LABC_ALLOWS_NULL")); //$NON-NLS-1$
            _allowsNullLabel = new SQLAnyLabel();
            _panel.add(_allowsNullTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_allowsNullLabel, 1, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Row 7, the default value, exists only for domains without a row or array type.
            // Otherwise both of its fields stay null, and _init checks the same flag before
            // writing to them.
            if (!_hasRowOrArrayType) {
                _defaultValueTextLabel = new SQLAnyLabel(Support.getString("LABC_DEFAULT_VALUE")); //$NON-NLS-1$
                _defaultValueLabel = new SQLAnyLabel();
                _panel.add(_defaultValueTextLabel, 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
                _panel.add(_defaultValueLabel, 1, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
            }

            // The glue in row 8 takes weights of 1 and fills in both directions, so it absorbs
            // extra space when the dialog is resized and keeps the rows above it packed at the
            // top.
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // _init runs last in the constructor, after every label it writes to has been created.
            _init();
        }

        /**
         * Copies the domain's values into the value labels. It is called only from the
         * constructor, so the labels show the state of the domain at the moment the dialog was
         * built.
         */
        protected void _init() {
            _iconLabel.setIcon(_domain.getLargeIcon());
            _nameLabel.setText(_domain.getDisplayName());
            _typeLabel.setText(_domain.getDisplayType());
            _creatorLabel.setText(_domain.getCreator());
            _baseTypeLabel.setText(_domain.getDisplayBaseType());
            // The nulls setting is shown by its localized name rather than as a raw value.
            _allowsNullLabel.setText(_domain.getNulls().getLocalizedName());
            if (!_hasRowOrArrayType) {
                _defaultValueLabel.setText(_domain.getValue());
            }
        }

        public void onInitDialog() {

            // if the insufficient privilege warning is required, add it.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _domain));
            super.onInitDialog(); // to baseclass
        }
        
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DOMAIN_PROP_GENERAL", _dialogSupport); //$NON-NLS-1$
        }

        public void releaseResources() {
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _creatorTextLabel = null;
            _creatorLabel = null;
            _baseTypeTextLabel = null;
            _baseTypeLabel = null;
            _allowsNullTextLabel = null;
            _allowsNullLabel = null;
            // Setting these two fields to null is harmless when they were never created for a row
            // or array domain.
            _defaultValueTextLabel = null;
            _defaultValueLabel = null;
            super.releaseResources();
        }
    }

    /**
     * The 'Check Constraint' page in the properties dialog.
     */
    protected class CheckConstraintPage extends SQLAnyBasePropertiesPageController {

        protected SQLAnyLabel _checkConstraintTextLabel;
        protected SQLAnyEditor _checkConstraintEditor;

        protected CheckConstraintPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_CHECK_CONSTRAINT")); //$NON-NLS-1$
            // The check constraint is shown in an editor component rather than a label. This lets
            // long constraint text scroll inside the pane.
            _checkConstraintEditor = new SQLAnyEditor();
            // Support the text completer
            _checkConstraintEditor.setTextCompleterClient(new SATextCompleterClient(_domain.getDatabase().getSAConnection().getConnection()));
            // The editor is made read-only because this dialog only displays the constraint and
            // never writes it back.
            _checkConstraintEditor.setEditable(false);
            _checkConstraintEditor.getScrollPane().setPreferredSize(new Dimension(350, 250));

            _checkConstraintTextLabel = new SQLAnyLabel(Support.getString("DOMAIN_PROP_SNCM_CHECK_CONSTRAINT")); //$NON-NLS-1$
            // Binding the caption to the editor associates the label with the editor for keyboard
            // and accessibility purposes.
            _checkConstraintTextLabel.setLabelFor(_checkConstraintEditor);
            _panel.add(_checkConstraintTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // The scroll pane, not the bare editor, goes into row 1. Its weights of 1 let it take
            // the extra space when the dialog grows.
            _panel.add(_checkConstraintEditor.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {
            _checkConstraintEditor.setText(_domain.getCheckConstraint());
        }
        
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DOMAIN_PROP_CONSTRAINT", _dialogSupport); //$NON-NLS-1$
        }

        public void releaseResources() {
            // destroy is called while the reference is still held; once the field is set to null,
            // the editor can no longer be reached to release its own resources.
            _checkConstraintEditor.destroy();
            _checkConstraintTextLabel = null;
            _checkConstraintEditor = null;
            super.releaseResources();
        }
    }
}
