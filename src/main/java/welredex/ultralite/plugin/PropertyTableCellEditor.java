/*
 * Acts as a single cell editor that, for each edit, picks one of its pre-built components
 * according to the row's PropertyMetaData type. BOOLEAN and ENUM with a values list get the combo
 * box, STRING_WITH_BUTTON gets a text field with a "..." button, PASSWORD and INTEGER get their
 * own fields, and every other case gets the plain text field. getTableCellEditorComponent resets
 * all components, looks up the metadata for the model row and stores it in _data.
 * getCellEditorValue and stopCellEditing then read from the component chosen by that same _data,
 * so they depend on that call having run first. Edits in any component are funnelled into one
 * ChangeListener slot, and Escape on any component cancels editing.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.common.IntegerTextField;
import com.sybase.util.FontHelper;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * This class is a combination editor for different data types.
 * Editors are boolean, enumerator, string, string with button,
 * password, integer and integer with units.
 */
public class PropertyTableCellEditor
    extends AbstractCellEditor
    implements TableCellEditor, ActionListener, DocumentListener, ItemListener
{
    ///////////////////////////////////////////////////////////////////////
    //  Constructors
    ///////////////////////////////////////////////////////////////////////

    public PropertyTableCellEditor( JTable table )
    {
        super();

        // The table is kept so later edits can convert view rows to model rows and fetch metadata
        // from its model.
        this._table = table;
        this._comboBox = new SybComboBox<String>();
        // FontHelper is constructed with a JTextComponent, so the combo's editor component only
        // gets one when it is of that kind.
        Component c = this._comboBox.getEditor().getEditorComponent();
        if ( c instanceof JTextComponent )
        {
            new FontHelper( (JTextComponent) c );
        }
        this._textField = new JTextField();
        new FontHelper( this._textField );
        this._integerTextField = new IntegerTextField();
        this._passwordField = new JPasswordField();
        this._textField.setHorizontalAlignment( JTextField.LEFT );
        // Starts non-editable; getTableCellEditorComponent sets editability again for each BOOLEAN
        // or ENUM edit.
        this._comboBox.setEditable( false );
        this._textButtonField = new TextWithButtonComponent();
        // No listener until addChangeListener is called; valuesModified checks for null before
        // firing.
        this._modifiedListener = null;
        this._comboBox.setBorder( BorderFactory.createLineBorder( _comboBox.getForeground() ) );
        this._textField.setBorder( BorderFactory.createLineBorder( _textField.getForeground() ) );        
        // Escape is bound only while this field has focus, and it sends ACTN_CANCEL_EDITING to
        // this editor's actionPerformed. The same binding is repeated below for the password
        // field, the combo box, the button panel's text field and the integer field.
        this._textField.registerKeyboardAction(
                this,
                ACTN_CANCEL_EDITING,
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                JComponent.WHEN_FOCUSED );
        // Every insert or remove in the document calls valuesModified, including the setText calls
        // made while preparing the editor.
        this._textField.getDocument().addDocumentListener( this );
        this._passwordField.registerKeyboardAction(
            this,
            ACTN_CANCEL_EDITING,
            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
            JComponent.WHEN_FOCUSED );
        this._passwordField.getDocument().addDocumentListener( this );
        _comboBox.registerKeyboardAction(
            this,
            ACTN_CANCEL_EDITING,
            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
            JComponent.WHEN_FOCUSED );
        // getTableCellEditorComponent removes this listener before repopulating the combo and adds
        // it back only in the BOOLEAN and ENUM branches, so filling the list does not report a
        // modification.
        _comboBox.addItemListener( this );
        _textButtonField._editor.registerKeyboardAction(
            this,
            ACTN_CANCEL_EDITING,
            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
            JComponent.WHEN_FOCUSED
            );

        _textButtonField._editor.getDocument().addDocumentListener( this );
        this._integerTextField.registerKeyboardAction(
                this,
                ACTN_CANCEL_EDITING,
                KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                JComponent.WHEN_FOCUSED );
        this._integerTextField.getDocument().addDocumentListener( this );
    }

    ///////////////////////////////////////////////////////////////////////
    //  Inner Classes
    ///////////////////////////////////////////////////////////////////////

    /**
     * Panel with JTextField and SybButton.
     */
    class TextWithButtonComponent extends JPanel implements ActionListener
    {
        TextWithButtonComponent()
        {
            super();

            this._editor = new JTextField( );
            this._editor.setHorizontalAlignment( JTextField.LEFT );
            new FontHelper( this._editor );
            this._button = new SybButton( "..." );
            // The button cannot take focus, so clicking it leaves keyboard focus in the text
            // field.
            this._button.setFocusable( false );
            this._button.setMargin( new Insets( 2, 2, 2, 2 ) );
            // on Mac OS, size the button to fit its text
            if (Platform.isMacOS() )
            {
                // The Mac width is the pixel width of "..." plus 8, and the height stays at the
                // button's own preferred height.
                FontMetrics fm = _button.getFontMetrics( _button.getFont() );
                int width = fm.stringWidth( _button.getText() );
                _button.setPreferredSize( new Dimension(
                        width + 8,
                        _button.getPreferredSize().height ) );
            }

            this._editor.setBorder( BorderFactory.createLineBorder(_editor.getForeground() ));                  
            this.setLayout( new BorderLayout() );
            this.add( this._editor, BorderLayout.CENTER );
            this.add( this._button, BorderLayout.EAST );
            this._button.addActionListener( this );
        }

        /**
         * Request focus.
         */
        @Override
        public void requestFocus()
        {
            // Focus requests on the panel are redirected to the inner text field, so typing goes
            // straight into the value.
            this._editor.requestFocus();
        }

        /**
         * Forwards the action event to the cell editing listener if the
         * originator is our button.
         *
         * @param  e  The action event to forward.
         */
        public void actionPerformed( ActionEvent e )
        {
            if ( e.getSource() == this._button )
            {
                // The current row's metadata goes with the event, so one ButtonListener can tell
                // which property's button was pressed.
                PropertyTableCellEditor.this._buttonActionListener.buttonPressed(
                        e,
                        PropertyTableCellEditor.this._data );
            }
        }

        ///////////////////////////////////////////////////////////////////////
        //  Instance Data
        ///////////////////////////////////////////////////////////////////////

        JTextField  _editor;
        SybButton     _button;
    }

    /**
     * Interface that defines the method that will be invoked when button is clicked.
     */
    public interface ButtonListener
    {
        /**
         * Handle button click.
         */
        void buttonPressed(final ActionEvent e, PropertyMetaData data);
    }
    ///////////////////////////////////////////////////////////////////////
    //  Methods
    ///////////////////////////////////////////////////////////////////////

    /**
     * Set to receive modification notices.
     *
     * @param l the listener to set
     */
    public void addChangeListener( ChangeListener l )
    {
        // There is a single slot, so a second call replaces the first listener;
        // removeChangeListener takes no argument and simply clears the slot.
        this._modifiedListener = l;
    }

    /**
     * Remove listener from receiving modification notices.
     */
    public void removeChangeListener( )
    {
        this._modifiedListener = null;
    }

    /**
     * Set to get button actions.
     *
     * @param l the listener to set
     */
    public void addButtonListener( ButtonListener l )
    {
        // This is also a single slot; a later call replaces the earlier listener.
        this._buttonActionListener = l;
    }

    /**
     * Remove listener from receiving button actions.
     */
    public void removeButtonListener( )
    {
        this._buttonActionListener = null;
    }

    /**
     * Returns the value contained in the editor.
     * @return the value contained in the editor
     */
    public Object getCellEditorValue()
    {
        // With no metadata, the plain text field was the component shown, so its trimmed text is
        // the value.
        if ( this._data == null )
        {
            return this._textField.getText().trim();
        }
        // Each case reads the same component that getTableCellEditorComponent returned for that
        // type.
        switch ( this._data.getType() )
        {
            case BOOLEAN:
                return this._comboBox.getSelectedItem();
            case ENUM:
                // An ENUM with no values list is edited in the plain text field.
                if ( this._data.getEnumValues() == null )
                {
                    return this._textField.getText().trim();
                }
                if ( this._data.isEnumAllowsEdits() )
                {
                    // An editable combo returns the editor's current item, which may be typed text
                    // that is not in the list.
                    return this._comboBox.getEditor().getItem();
                }
                return this._comboBox.getSelectedItem();
            case STRING_WITH_BUTTON:
                return this._textButtonField._editor.getText().trim();
            case PASSWORD:
                // The password is returned exactly as entered, without the trimming that the text
                // fields get.
                return new String(this._passwordField.getPassword());
            case INTEGER:
              // An empty integer field returns the empty string rather than a number; otherwise
              // the value is read back as an int and turned into a string.
              String value = this._integerTextField.getText( false );
              if (value.isEmpty())
                 return value;
              return Integer.toString( this._integerTextField.getValue() );
            default:
                // INTEGER_WITH_UNITS and any other unlisted type are edited in the plain text
                // field, so the value is its trimmed text.
                return this._textField.getText().trim();
        }
    }

    /**
     * stop editing active cell
     *
     * @return true if editing was stopped; false otherwise
     */
    public boolean stopCellEditing()
    {
        // Validation runs before the base call, so for INTEGER_WITH_UNITS a rejected value is
        // never passed to the table; returning false keeps the editor open with the error visible.
        if ( _data == null )
        {
            return super.stopCellEditing();
        }
        // INTEGER_WITH_UNITS is the only type that is validated; every other type goes straight to
        // the base stop.
        switch ( this._data.getType() )
        {
            case INTEGER_WITH_UNITS:
                String value = this._textField.getText().trim();
                // An empty value is accepted and leaves the property unset.
                if ( value.isEmpty() )
                {
                    return super.stopCellEditing();
                }
                long l;
                try
                {
                    // A plain number such as "4096" is accepted as it is.
                    l = Long.parseLong( value );
                }
                catch ( NumberFormatException nfex )
                {
                    try
                    {
                        // The last character is dropped and the rest parsed. With "512M" the rest
                        // parses to 512 and the M suffix is accepted. With "512X" the number
                        // parses, but the default case shows the error and keeps editing open.
                        // With "abcK" or a lone "K" the parse throws, and control falls through to
                        // the error shown below.
                        l = Long.parseLong( value.substring( 0, value.length() - 1 ) );
                        switch ( value.charAt( value.length() - 1 ) )
                        {
                            case 'k' : //lowercase Kilobyte
                            case 'K' : //uppercase Kilobyte
                            case 'm' : //lowercase Megabyte
                            case 'M' : //uppercase Megabyte
                            case 'g' : //lowercase Gigabyte
                            case 'G' : //uppercase Gigabyte
                                return super.stopCellEditing();
                            default  :
                                Support.showError( MessageFormat.format(
                                        Support.getString( "ERRM_INVALID_VALUE_UNITS" ),
                                        value, 
                                        _data.getName() ) );
                                return  false;
                        }
                    }
                    catch ( NumberFormatException ex )
                    {
                        // that's not number + G,M or K
                    }
                    // This is reached only when the part before the last character is not a
                    // number.
                    Support.showError( MessageFormat.format(
                            Support.getString( "ERRM_INVALID_VALUE_UNITS" ),
                            value,
                            _data.getName() ) );
                    return false;
                }
        }
        return super.stopCellEditing();
    }


    /**
     * Returns a reference to the editor component.
     *
     * @param table     the table that asked the editor
     * @param value     the value used to initialize the component
     * @param isSelected row is selected or not
     * @param row       the row to be edited
     * @param column    the column to be edited
     * @return the component to use as an editor
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        // Every component is cleared first, so no text or list entries carry over from the
        // previous edit.
        this._textField.setText( "" );
        this._passwordField.setText( "" );
        // The listener is removed before removeAllItems and the refill, so neither fires
        // valuesModified.
        this._comboBox.removeItemListener( this );
        this._comboBox.removeAllItems();
        this._textButtonField._editor.setText( "" );
        if ( value == null )
        {
            // A null cell becomes "", so toString calls below are safe and the blank combo entry
            // matches it.
            value = "";
        }

        if ( row >= 0 )
        {
            // Metadata is indexed by model row, so the view index is converted in case the table
            // is sorted or filtered.
            row = this._table.convertRowIndexToModel( row );
            try
            {            
                this._data = ((PropertyTableModel) this._table.getModel()).getMetaDataForRow( row );
            }
            catch ( Exception e )
            {
                // Any failure in the lookup, including a model that is not a PropertyTableModel,
                // falls back to the plain text field.
                this._data = null;
            }
        }
        else
        {
            // A negative row has no metadata, so the plain text field is used.
            this._data = null;
        }
        if ( this._data  == null )
        {
            this._textField.setText( value.toString() );
            return this._textField;
        }
        switch ( this._data.getType() )
        {
            case BOOLEAN:
                // The blank first entry lets the user leave a boolean property unset alongside YES
                // and NO.
                this._comboBox.addItem( "" );
                this._comboBox.addItem( "YES" );
                this._comboBox.addItem( "NO" );
                this._comboBox.setSelectedItem( value );
                this._comboBox.addItemListener( this );                
                this._comboBox.setEditable( false );
                return this._comboBox;
            case ENUM:
                // An ENUM with no values list is edited as free text, which matches the same null
                // check in getCellEditorValue.
                String[] enums = this._data.getEnumValues();
                if ( enums == null )
                {
                    this._textField.setText( value.toString() );
                    return this._textField;
                }
                this._comboBox.addItem( "" );
                for ( String e : enums )
                {
                    this._comboBox.addItem( e );
                }
                this._comboBox.setSelectedItem( value );
                // The combo is editable only when the metadata allows free edits;
                // getCellEditorValue then reads the editor item instead of the selection.
                if ( this._data.isEnumAllowsEdits() )
                {
                    this._comboBox.setEditable( true );
                }
                else
                {
                    this._comboBox.setEditable( false );
                }
                this._comboBox.addItemListener( this );
                return this._comboBox;
            case STRING_WITH_BUTTON:
                this._textButtonField._editor.setText( value.toString() );
                return this._textButtonField;
            case PASSWORD:
                this._passwordField.setText( value.toString() );                
                return this._passwordField;
            case INTEGER:
                this._integerTextField.setText( value.toString() );
                return this._integerTextField;
        }
        // Types with no case above, such as INTEGER_WITH_UNITS, use the plain text field, whose
        // text stopCellEditing validates.
        this._textField.setText( value.toString() );

        return this._textField;
    }

    /**
     * Checks values and fire listener if changed
     */
    private void valuesModified()
    {
        if ( this._modifiedListener != null )
        {
            // The event's source is this editor, not the component that changed.
            ChangeEvent evt = new ChangeEvent( this );
            this._modifiedListener.stateChanged( evt );
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // DocumentListener methods.
    ///////////////////////////////////////////////////////////////////////

    public void changedUpdate( DocumentEvent e )
    {
        valuesModified();
    }

    public void insertUpdate( DocumentEvent e )
    {
        valuesModified();
    }

    public void removeUpdate( DocumentEvent e )
    {
        valuesModified();
    }

    public void itemStateChanged( final ItemEvent event )
    {
        // Only SELECTED events count, so changing the combo selection reports one modification
        // instead of a deselect plus a select.
        if ( event.getStateChange() == ItemEvent.SELECTED )
        {
            valuesModified();
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // ActionListener methods.
    ///////////////////////////////////////////////////////////////////////

    /**
     * Forwards the action event to the cell editing listener if the
     * originator pressed Esc key.
     * @param e the event to handle
     */
    public void actionPerformed( ActionEvent e)
    {
        Object src = e.getSource();
        // The editor cancels only when the source is one of its own five input components and the
        // command is the Escape binding's; other action events are ignored.
        if ( ( src == this._textField || src == this._comboBox ||
                src == this._textButtonField._editor ||
                src == this._passwordField || src == this._integerTextField )
             && e.getActionCommand().equals( ACTN_CANCEL_EDITING ) )
        {
            this.cancelCellEditing();
        }
    }

    /**
     * This command string only identifies the Escape key binding registered in the constructor.
     */
    private static final String ACTN_CANCEL_EDITING = "0";

    ///////////////////////////////////////////////////////////////////////
    //  Instance Data
    ///////////////////////////////////////////////////////////////////////

    private JTable              _table;
    /**
     * This is replaced on each getTableCellEditorComponent call; null means the row has no
     * metadata and the plain text field is in use.
     */
    private PropertyMetaData    _data;
    private SybComboBox<String> _comboBox;
    private JTextField          _textField;
    private JPasswordField      _passwordField;
    private TextWithButtonComponent _textButtonField;
    private IntegerTextField    _integerTextField;
    /**
     * This holds the single listener set by addChangeListener, or null when none is set.
     */
    private ChangeListener      _modifiedListener;
    /**
     * This holds the single listener set by addButtonListener, which the button panel calls with
     * _data.
     */
    private ButtonListener      _buttonActionListener;
}
