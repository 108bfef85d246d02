// Stand-in for the plug-in framework's file name editor: a text field with a Browse button that opens a file chooser.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

public class SQLAnyFileNameEditor extends JPanel implements ActionListener
{
    /** What the editor names: a file, a folder, a tape (no browsing). */
    protected static final byte KIND_FILE = 1;
    protected static final byte KIND_DIRECTORY = 2;
    protected static final byte KIND_TAPE = 3;

    /** Where the named file is: this machine (it can be browsed), another machine. */
    protected static final byte MACHINE_LOCAL = 1;

    protected static final String DEFAULT_BUTTON_TEXT = "Browse...";

    protected SQLAnyTextField _textField = new SQLAnyTextField();
    protected JButton _button;
    protected byte _kind;
    protected int _style;
    protected boolean _mustExist;
    protected long _fileFilterTypes;
    protected String _defaultExtension;
    protected boolean _autoAppendDefaultExtension = true;
    protected SCDialogSupport _dialogSupport;
    protected Window _parentWindow;

    public SQLAnyFileNameEditor( byte kind )
    {
        this( kind, DEFAULT_BUTTON_TEXT, 0 );
    }

    public SQLAnyFileNameEditor( byte kind, String buttonText, int style )
    {
        this( kind, buttonText, style, true, 0L, null );
    }

    public SQLAnyFileNameEditor( String buttonText, int style, boolean mustExist, long fileFilterTypes )
    {
        this( KIND_FILE, buttonText, style, mustExist, fileFilterTypes, null );
    }

    public SQLAnyFileNameEditor( String buttonText, int style, long fileFilterTypes, String defaultExtension )
    {
        this( KIND_FILE, buttonText, style, false, fileFilterTypes, defaultExtension );
    }

    public SQLAnyFileNameEditor( String buttonText, int style, long fileFilterTypes, String defaultExtension,
                                 boolean mustExist )
    {
        this( KIND_FILE, buttonText, style, mustExist, fileFilterTypes, defaultExtension );
    }

    /**
     * An editor of the kind; mustExist asks for an existing file (open) rather than a new one (save).
     * The style is the caller's layout hint; the field and button always share one row.
     */
    protected SQLAnyFileNameEditor( byte kind, String buttonText, int style, boolean mustExist, long fileFilterTypes,
                                    String defaultExtension )
    {
        super( new BorderLayout( 4, 0 ) );
        _kind = kind;
        _style = style;
        _mustExist = mustExist;
        _fileFilterTypes = fileFilterTypes;
        _defaultExtension = defaultExtension;
        _button = new SybButton( buttonText != null ? buttonText : DEFAULT_BUTTON_TEXT );
        _button.addActionListener( this );
        _button.setVisible( kind != KIND_TAPE );
        add( _textField, BorderLayout.CENTER );
        add( _button, BorderLayout.EAST );
    }

    public SQLAnyTextField getTextField()
    {
        return _textField;
    }

    public JButton getButton()
    {
        return _button;
    }

    public String getFileName()
    {
        return _textField.getText();
    }

    public void setFileName( String fileName )
    {
        _textField.setText( fileName );
    }

    public void addDocumentListener( DocumentListener listener )
    {
        _textField.getDocument().addDocumentListener( listener );
    }

    public void removeDocumentListener( DocumentListener listener )
    {
        _textField.getDocument().removeDocumentListener( listener );
    }

    /** Gives the label the field's height, so a label anchored at the top lines up with the field. */
    public void alignLeftLabel( SQLAnyLabel label )
    {
        Dimension size = label.getPreferredSize();
        label.setPreferredSize( new Dimension( size.width, Math.max( size.height, _textField.getPreferredSize().height ) ) );
    }

    public void setDialogSupport( SCDialogSupport dialogSupport )
    {
        _dialogSupport = dialogSupport;
    }

    public void setParentWindow( Window parentWindow )
    {
        _parentWindow = parentWindow;
    }

    public void setDefaultExtension( String extension )
    {
        _defaultExtension = extension;
    }

    public void setAutoAppendDefaultExtensionEnabled( boolean enabled )
    {
        _autoAppendDefaultExtension = enabled;
    }

    public void setFileFilter( Long fileFilterTypes )
    {
        _fileFilterTypes = fileFilterTypes != null ? fileFilterTypes : 0L;
    }

    /** Whether the file is on this machine: only then can it be browsed. */
    public void setConnectionLocal( boolean isLocal )
    {
        _button.setEnabled( isLocal );
    }

    public void setMachine( byte machine )
    {
        setConnectionLocal( machine == MACHINE_LOCAL );
    }

    public void releaseResources()
    {
        _button.removeActionListener( this );
        _dialogSupport = null;
        _parentWindow = null;
    }

    /** Browse: lets the user pick the file or folder, and puts its path in the field. */
    public void actionPerformed( ActionEvent e )
    {
        String current = getFileName().trim();
        JFileChooser chooser = new JFileChooser();
        if( !current.isEmpty() ) {
            chooser.setSelectedFile( new File( current ).getAbsoluteFile() );
        }
        if( _kind == KIND_DIRECTORY ) {
            chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        }
        for( FileFilter filter : SQLAnyFileFilter.createFileFilters( _fileFilterTypes ) ) {
            chooser.addChoosableFileFilter( filter );
            if( _defaultExtension != null && SQLAnyFileFilter._withExtension( "x", filter ).equals( "x." + _defaultExtension ) ) {
                chooser.setFileFilter( filter );
            }
        }
        Component parent = _parentWindow != null ? _parentWindow
            : _dialogSupport != null ? _dialogSupport.getJDialog() : this;
        int result = _mustExist || _kind == KIND_DIRECTORY ? chooser.showOpenDialog( parent ) : chooser.showSaveDialog( parent );
        if( result != JFileChooser.APPROVE_OPTION ) {
            return;
        }
        String path = chooser.getSelectedFile().getPath();
        if( _kind != KIND_DIRECTORY && _autoAppendDefaultExtension && _defaultExtension != null
            && !chooser.getSelectedFile().getName().contains( "." ) ) {
            path += '.' + _defaultExtension;
        }
        setFileName( path );
        _textField.requestFocusInWindow();
    }
}
