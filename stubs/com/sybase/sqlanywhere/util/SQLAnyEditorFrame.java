// Stand-in for the plug-in utility library's editor window: the host's editor frame with a File menu (new, open, save, print, exit), added actions, help and customization.
package com.sybase.sqlanywhere.util;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import com.sybase.central.editor.EditorEvent;
import com.sybase.central.editor.EditorFrame;
import com.sybase.central.editor.EditorListener;
import com.sybase.central.editor.SCEditor;
import com.sybase.customization.Customizable;
import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizeDialog;

/** Configure it with the set* and add* methods, then call create. A replaced Save asks the editor listeners to save. */
public class SQLAnyEditorFrame extends EditorFrame implements Customizable
{
    protected List<EditorListener> _editorListeners = new ArrayList<EditorListener>();
    protected List<FileFilter> _fileFilters = new ArrayList<FileFilter>();
    protected List<Action> _actions = new ArrayList<Action>();
    protected List<Action> _helpActions = new ArrayList<Action>();
    protected String _defaultExtension;
    protected String _fileName;
    protected boolean _isChanged;
    protected boolean _isSaveReplaced;
    protected boolean _showNew = true, _showOpen = true, _showClose = true, _showSave = true, _showSaveAs = true,
        _showPrint = true, _showExit = true;
    protected Action _newAction = _action( "New", () -> newFile() );
    protected Action _openAction = _action( "Open...", () -> _open() );
    protected Action _closeAction = _action( "Close", () -> newFile() );
    protected Action _saveAction = _action( "Save", () -> _save() );
    protected Action _saveAsAction = _action( "Save As...", () -> _saveAs() );
    protected Action _printAction = _action( "Print...", () -> ( (SCEditor)getEditor() ).print( this, getTitle(), null ) );
    protected Action _exitAction = _action( "Exit", () -> destroy() );

    public SQLAnyEditorFrame()
    {
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosing( WindowEvent event )
            {
                destroy();
            }
        } );
        getEditor().getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate( DocumentEvent event )
            {
                setChanged( true );
            }

            public void removeUpdate( DocumentEvent event )
            {
                setChanged( true );
            }

            public void changedUpdate( DocumentEvent event )
            {
            }
        } );
    }

    protected static Action _action( String name, Runnable command )
    {
        return new AbstractAction( name ) {
            public void actionPerformed( ActionEvent event )
            {
                command.run();
            }
        };
    }

    /** Builds the menus and shows the window. */
    public void create()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu( "File" );
        Action[] fileActions = { _newAction, _openAction, _closeAction, _saveAction, _saveAsAction, _printAction, _exitAction };
        boolean[] shown = { _showNew, _showOpen, _showClose, _showSave, _showSaveAs, _showPrint, _showExit };
        for( int i = 0; i < fileActions.length; i++ ) {
            if( shown[ i ] ) {
                fileMenu.add( new JMenuItem( fileActions[ i ] ) );
            }
        }
        menuBar.add( fileMenu );
        if( !_actions.isEmpty() ) {
            JMenu toolsMenu = new JMenu( "Tools" );
            for( Action action : _actions ) {
                toolsMenu.add( new JMenuItem( action ) );
            }
            menuBar.add( toolsMenu );
        }
        JMenu helpMenu = new JMenu( "Help" );
        helpMenu.add( new JMenuItem( _action( "Customize...", () -> customizeActionPerformed() ) ) );
        for( Action action : _helpActions ) {
            if( action == null ) {
                helpMenu.addSeparator();
            } else {
                helpMenu.add( new JMenuItem( action ) );
            }
        }
        menuBar.add( helpMenu );
        setJMenuBar( menuBar );
        setSize( 700, 500 );
        setLocationByPlatform( true );
        setVisible( true );
    }

    public void setShowNewFileItem( boolean show )
    {
        _showNew = show;
    }

    public void setShowOpenFileItem( boolean show )
    {
        _showOpen = show;
    }

    public void setShowCloseFileItem( boolean show )
    {
        _showClose = show;
    }

    public void setShowSaveFileItem( boolean show )
    {
        _showSave = show;
    }

    public void setShowSaveAsFileItem( boolean show )
    {
        _showSaveAs = show;
    }

    public void setShowPrintFileItem( boolean show )
    {
        _showPrint = show;
    }

    public void setShowExitFileItem( boolean show )
    {
        _showExit = show;
    }

    protected static void _describe( Action action, String text, char mnemonic, Icon icon, String toolTip, String hint, KeyStroke key )
    {
        action.putValue( Action.NAME, text );
        if( mnemonic != 0 ) {
            action.putValue( Action.MNEMONIC_KEY, Integer.valueOf( mnemonic ) );
        }
        action.putValue( Action.SMALL_ICON, icon );
        action.putValue( Action.SHORT_DESCRIPTION, toolTip );
        action.putValue( Action.LONG_DESCRIPTION, hint );
        action.putValue( Action.ACCELERATOR_KEY, key );
    }

    /** Makes Save ask the editor listeners to save the text (instead of writing a file). */
    public void setSave( String text, char mnemonic, Icon icon, String toolTip, String hint, KeyStroke key )
    {
        _describe( _saveAction, text, mnemonic, icon, toolTip, hint, key );
        _isSaveReplaced = true;
    }

    public void setExit( String text, char mnemonic, Icon icon, String toolTip, String hint )
    {
        _describe( _exitAction, text, mnemonic, icon, toolTip, hint, null );
    }

    /** Adds an action to the Tools menu, with its shortcut. */
    public void addAction( Action action, KeyStroke key )
    {
        if( key != null ) {
            action.putValue( Action.ACCELERATOR_KEY, key );
        }
        _actions.add( action );
    }

    /** Adds actions to the Help menu, each with its shortcut, after a separator when asked. */
    public void addHelpAction( Action[] actions, KeyStroke[] keys, boolean separatorBefore )
    {
        if( separatorBefore ) {
            _helpActions.add( null );
        }
        for( int i = 0; i < actions.length; i++ ) {
            if( actions[ i ] != null ) {
                if( keys != null && i < keys.length && keys[ i ] != null ) {
                    actions[ i ].putValue( Action.ACCELERATOR_KEY, keys[ i ] );
                }
                _helpActions.add( actions[ i ] );
            }
        }
    }

    public void addFileFilter( FileFilter filter )
    {
        _fileFilters.add( filter );
    }

    public void setDefaultExtension( String extension )
    {
        _defaultExtension = extension;
    }

    public void setFileName( String fileName )
    {
        _fileName = fileName;
    }

    public void addEditorListener( EditorListener listener )
    {
        _editorListeners.add( listener );
    }

    public void removeEditorListener( EditorListener listener )
    {
        _editorListeners.remove( listener );
    }

    public String getText()
    {
        return ( (SCEditor)getEditor() ).getText();
    }

    public boolean isChanged()
    {
        return _isChanged;
    }

    public void setChanged( boolean changed )
    {
        _isChanged = changed;
    }

    /** Clears the text, once unsaved changes may go. */
    public void newFile()
    {
        if( isOkToClose() ) {
            ( (SCEditor)getEditor() ).setText( "" );
            ( (SCEditor)getEditor() ).getUndoManager().discardAllEdits();
            _fileName = null;
            setChanged( false );
        }
    }

    /** True when there are no unsaved changes, or the user saved them or let them go. */
    public boolean isOkToClose()
    {
        if( !isChanged() ) {
            return true;
        }
        int answer = JOptionPane.showConfirmDialog( this, "Save the changes?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION );
        if( answer == JOptionPane.YES_OPTION ) {
            _save();
            return !isChanged();
        }
        return answer == JOptionPane.NO_OPTION;
    }

    /** Closes the window, once unsaved changes may go, and tells the editor listeners; false when the user kept it open. */
    public boolean destroy()
    {
        if( !isOkToClose() ) {
            return false;
        }
        EditorEvent event = new EditorEvent( this );
        for( EditorListener listener : new ArrayList<EditorListener>( _editorListeners ) ) {
            listener.editorClosed( event );
        }
        dispose();
        return true;
    }

    protected void _save()
    {
        if( _isSaveReplaced ) {
            EditorEvent event = new EditorEvent( this );
            for( EditorListener listener : new ArrayList<EditorListener>( _editorListeners ) ) {
                listener.editorSaveRequested( event );
            }
        } else if( _fileName == null || !new File( _fileName ).isAbsolute() ) {
            _saveAs();
        } else {
            _write( new File( _fileName ) );
        }
    }

    protected JFileChooser _createFileChooser()
    {
        JFileChooser chooser = new JFileChooser();
        for( FileFilter filter : _fileFilters ) {
            chooser.addChoosableFileFilter( filter );
        }
        if( !_fileFilters.isEmpty() ) {
            chooser.setFileFilter( _fileFilters.get( 0 ) );
        }
        return chooser;
    }

    protected void _saveAs()
    {
        JFileChooser chooser = _createFileChooser();
        if( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION ) {
            File file = chooser.getSelectedFile();
            if( _defaultExtension != null && file.getName().indexOf( '.' ) < 0 ) {
                file = new File( file.getPath() + '.' + _defaultExtension );
            }
            _write( file );
        }
    }

    protected void _write( File file )
    {
        try( Writer writer = new FileWriter( file ) ) {
            ( (SCEditor)getEditor() ).write( writer );
            _fileName = file.getPath();
            setChanged( false );
        } catch( IOException ex ) {
            JOptionPane.showMessageDialog( this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE );
        }
    }

    protected void _open()
    {
        JFileChooser chooser = _createFileChooser();
        if( isOkToClose() && chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
            try( Reader reader = new FileReader( chooser.getSelectedFile() ) ) {
                getEditor().reload( reader, 0 );
                _fileName = chooser.getSelectedFile().getPath();
                setChanged( false );
            } catch( IOException ex ) {
                JOptionPane.showMessageDialog( this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE );
            }
        }
    }

    //
    // customization
    //

    /** Shows the customization pages; the pages keep or drop their changes, then acceptChanges applies them. */
    public void customizeActionPerformed()
    {
        CustomizeDialog dialog = new CustomizeDialog( this );
        dialog.addCustomizationPages( this );
        dialog.setVisible( true );
        acceptChanges();
        dialog.dispose();
    }

    public CustomizationPage[] getCustomizationPages()
    {
        return new CustomizationPage[ 0 ];
    }

    /** Applies what the pages took: the editor is redrawn with it. */
    public void acceptChanges()
    {
        getEditor().repaint();
    }

    public Icon getCustomizationGroupIcon()
    {
        return ( (SCEditor)getEditor() ).getCustomizationGroupIcon();
    }

    public String getCustomizationGroupTitle()
    {
        return getTitle();
    }
}
