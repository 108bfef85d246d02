/*
 * Shows a modal, read-only summary of one column: name, data type, default value, primary key,
 * unique and null flags. showDialog creates the controller, which takes the Column out of the
 * given ColumnBO before building its single page, because the page constructor reads that column
 * at once through the outer class. The page lays out label pairs in a grid, fills them in _init,
 * and provides its own OK button in place of the standard buttons; pressing it closes the dialog
 * and releases its resources.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.ultralite.Column;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JSeparator;

class ColumnDetailsDialog extends SQLAnyBaseDialogController
{
    static boolean showDialog(Window parentWindow, ColumnBO columnBO)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        dialogSupport.setDialogController(new ColumnDetailsDialog(dialogSupport, columnBO));
        dialogSupport.setTitle(Support.getString("COLUMN_DETAILS_DLG_WINT"));
        dialogSupport.setResizable(true);
        // The standard buttons are turned off because the page adds its own OK button at the
        // bottom of the grid.
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    ColumnDetailsDialog(SCDialogSupport dialogSupport, ColumnBO columnBO)
    {
        super(dialogSupport, new SCPageController[1]);

        // Must be set before the page is created on the next line, since the page constructor
        // calls _init, which reads _column.
        _column = columnBO.getColumn();

        _pageControllers[0] = new ColumnDetailsDialogPage(dialogSupport);
    }

    /** Release all resources. */
    public void releaseResources()  
    {
        // Cleared after use; neither the dialog nor its page can read the column after release.
        _column = null;

        super.releaseResources();
    }

    class ColumnDetailsDialogPage extends SQLAnyBasePageController implements ActionListener
    {
        ColumnDetailsDialogPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport);
            nameLabel   = new SybLabel();
            // nameTextLabel is created by its field initializer, which runs when super returns and
            // before this constructor body, so it already exists here. The INSETS fields are ready
            // by then for the same reason.
            _panel.add(nameTextLabel, 0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(nameLabel, 1,0, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT, 0,0);
            typeTextLabel = new SybLabel (Support.getString("LABC_TYPE"));
            typeLabel = new SybLabel();
            _panel.add(typeTextLabel, 0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(typeLabel, 1,1, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT, 0,0);
            defaultValueTextLabel = new SybLabel (Support.getString("LABC_DEFAULT_VALUE"));
            defaultValueTextField = new SQLAnyTextField();
            defaultValueTextField.setEditable(false);
            defaultValueTextField.setPreferredWidth(150);
            _panel.add(defaultValueTextLabel, 0,2, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(defaultValueTextField, 1,2, 1,1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, INSETS_RIGHT, 0,0);

            // Row 3 is left empty, so the separator is in row 4 and the flag rows run from 5 to 7.
            _panel.add(new JSeparator(), 0,4, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, INSETS_SEP, 0,0);

            primaryKeyTextLabel = new SybLabel (Support.getString("LABC_PRIMARY_KEY"));
            primaryKeyLabel     = new SybLabel();
            _panel.add(primaryKeyTextLabel, 0,5, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(primaryKeyLabel,     1,5, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT, 0,0);
            uniqueTextLabel = new SybLabel (Support.getString("LABC_UNIQUE"));
            uniqueLabel = new SybLabel();
            _panel.add(uniqueTextLabel, 0,6, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(uniqueLabel,     1,6, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT, 0,0);
            allowsNullTextLabel = new SybLabel (Support.getString("LABC_ALLOWS_NULL"));
            // Created with a placeholder text only so its preferred height can be measured for the
            // fixed 100-pixel width below; _init replaces the text.
            allowsNullLabel     = new SybLabel("Yes");
            allowsNullLabel.setPreferredSize(new Dimension(100, allowsNullLabel.getPreferredSize().height));
            allowsNullLabel.setMinimumSize(new Dimension(100, allowsNullLabel.getPreferredSize().height));
            _panel.add(allowsNullTextLabel, 0,7, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT, 0,0);
            _panel.add(allowsNullLabel,     1,7, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT, 0,0);     

            okButton = new SybButton(Support.getString("BTTN_OK"));
            // Row 0xB, that is row 11, leaves a gap below the flag rows and keeps the button below
            // every other row.
            _panel.add(okButton, 0,0xB, GridBagConstraints.REMAINDER,1, 0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, INSETS_OK, 0,0);

            labelBackground = nameTextLabel.getBackground();
            // Gives the read-only default-value field the same background as a label, so it looks
            // like one while its text can still be selected and scrolled.
            defaultValueTextField.setBackground(labelBackground);
            
            _init();
        }

        private void _init()
        {
            byte valueType = _column.getValueType();
            String defaultValue = _column.getValue();

            nameLabel.setText(_column.getName());
            typeLabel.setText(_column.getDataType());

            // Value type 0 hides the default-value row entirely; types 1 and 2 show the value with
            // its whitespace compressed. Any other value leaves the row visible with an empty
            // field.
            switch(valueType)
            {
                case 0:
                    defaultValueTextLabel.setVisible(false);
                    defaultValueTextField.setVisible(false);
                    break;
                case 1:
                case 2:
                    defaultValueTextField.setText(SQLAnyUtils.compressWhitespace(defaultValue));
                    // Moving the caret to position 0 shows the start of a long value rather than
                    // its end in the narrow field.
                    defaultValueTextField.setCaretPosition(0);
                    break;
            }

            primaryKeyLabel.setText(Support.getYesNoLabelString(_column.isInPrimaryKey()));
            uniqueLabel.setText(Support.getYesNoLabelString(_column.isUnique()));
            allowsNullLabel.setText(Support.getYesNoLabelString(_column.isNullAllowed()));

            okButton.addActionListener(this);
        }

        /**
         * Called when this controller is about to be activated for the first
         * time.
         */
        public void onInitDialog()
        {
            super.onInitDialog();
            JDialog dialog = _dialogSupport.getJDialog();
            // Making OK the default button means pressing Enter anywhere in the dialog closes it.
            dialog.getRootPane().setDefaultButton(okButton);
        }
        
        /**
         * Called when this object is being activated.
         * @return <code>true</code> to allow activation and <code>false</code> to prevent
         * activation.
         */
        public boolean onSetActive()
        {
            // Focus is moved to OK each time the page becomes active, before the base class
            // decides whether activation goes ahead.
            okButton.requestFocusInWindow();
            return super.onSetActive();
        }  

        public void releaseResources()
        {
            okButton.removeActionListener(this);

            super.releaseResources();
        }

        /**
         * OK is the only component this listener is attached to, so any event closes the dialog
         * and then releases its resources.
         */
        public void actionPerformed(ActionEvent event)
        {
            _dialogSupport.closeDialog(true);
            _dialogSupport.releaseResources();
        }

        /**
         * Left insets give a 5-pixel gap between each caption and its value; the separator and OK
         * button add vertical spacing.
         */
        Insets INSETS_LEFT  = new Insets(0, 0, 0, 5);
        Insets INSETS_RIGHT = new Insets(0, 0, 0, 0);        
        Insets INSETS_SEP   = new Insets(5, 0, 5, 0);
        Insets INSETS_OK    = new Insets(10, 0, 5, 0);

        Color labelBackground;
        
        SybLabel nameLabel;
        SybLabel typeLabel;
        SybLabel defaultValueTextLabel;
        SQLAnyTextField defaultValueTextField;
        SybLabel primaryKeyLabel;
        SybLabel uniqueLabel;
        SybLabel allowsNullLabel;
        SybButton okButton;

        SybLabel nameTextLabel      = new SybLabel(Support.getString("LABC_NAME"));
        SybLabel typeTextLabel;
        SybLabel primaryKeyTextLabel;
        SybLabel uniqueTextLabel;
        SybLabel allowsNullTextLabel;
    }

    /** Column object. */
    private Column _column;
}
