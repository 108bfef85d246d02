// Stand-in for the plug-in utility library's SQL editor: the host's text editor with a scroll pane, a gutter for line numbers and breakpoints, find, indent and comment commands.
package com.sybase.sqlanywhere.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;

import com.sybase.central.editor.BreakPointClient;
import com.sybase.central.editor.BreakPointEvent;
import com.sybase.central.editor.BreakPointListener;
import com.sybase.central.editor.Parser;
import com.sybase.central.editor.SCEditor;
import com.sybase.central.editor.ToolTipClient;
import com.welredex.textCompleter.SATextCompleterClient;
import com.welredex.textCompleter.TextCompleter;

/**
 * Lines are numbered from 1 (as the debugger numbers them), columns shown to the user from 1; a
 * line highlighter gets lines numbered from 0. Breakpoint states: 0 enabled, 1 disabled, any
 * other cleared.
 */
public class SQLAnyEditor extends SCEditor implements Scrollable
{
    protected static final int GUTTER_WIDTH = 16;

    protected boolean _showLineNumbers;
    protected SQLAnyEditorPopupMenuGenerator _popupMenuGenerator;
    protected JScrollPane _scrollPane;
    protected Gutter _gutter = new Gutter();
    protected boolean _isChanged;
    protected boolean _isDebuggingEditor;
    protected int _currentLine = -1;
    protected Map<Integer, BreakPointEvent.BreakPoint> _breakPoints = new TreeMap<Integer, BreakPointEvent.BreakPoint>();
    protected List<BreakPointListener> _breakPointListeners = new ArrayList<BreakPointListener>();
    protected BreakPointClient _breakPointClient;
    protected ToolTipClient _toolTipClient;
    protected LineHighlighter _lineHighlighter;
    protected TextCompleter _textCompleter;
    protected String _lastFindText;

    public SQLAnyEditor()
    {
        this( false );
    }

    /** An editor whose gutter shows line numbers when asked. */
    public SQLAnyEditor( boolean showLineNumbers )
    {
        _showLineNumbers = showLineNumbers;
        _textArea.setFont( new java.awt.Font( java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, _textArea.getFont().getSize() ) );
        _textArea.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate( DocumentEvent event )
            {
                setChanged( true );
                _gutter.repaint();
            }

            public void removeUpdate( DocumentEvent event )
            {
                setChanged( true );
                _gutter.repaint();
            }

            public void changedUpdate( DocumentEvent event )
            {
            }
        } );
        _textArea.addMouseListener( new MouseAdapter() {
            @Override
            public void mousePressed( MouseEvent event )
            {
                _showPopupMenu( event );
            }

            @Override
            public void mouseReleased( MouseEvent event )
            {
                _showPopupMenu( event );
            }
        } );
        _textArea.addMouseMotionListener( new MouseAdapter() {
            @Override
            public void mouseMoved( MouseEvent event )
            {
                _textArea.setToolTipText( _toolTipClient == null ? null : _toolTipClient.getToolTipForString( _getWordAt( _textArea.viewToModel2D( event.getPoint() ) ) ) );
            }
        } );
    }

    /** An editor whose context menu comes from the generator. */
    public SQLAnyEditor( SQLAnyEditorPopupMenuGenerator popupMenuGenerator )
    {
        this( false );
        _popupMenuGenerator = popupMenuGenerator;
    }

    protected void _showPopupMenu( MouseEvent event )
    {
        if( event.isPopupTrigger() && _popupMenuGenerator != null ) {
            JPopupMenu menu = _popupMenuGenerator.getEditorPopupMenu();
            if( menu != null ) {
                menu.show( _textArea, event.getX(), event.getY() );
            }
        }
    }

    /** The run of letters, digits, '_' and '.' around the offset. */
    protected String _getWordAt( int offset )
    {
        String text = _textArea.getText();
        int start = Math.min( offset, text.length() );
        int end = start;
        while( start > 0 && _isWordChar( text.charAt( start - 1 ) ) ) {
            start--;
        }
        while( end < text.length() && _isWordChar( text.charAt( end ) ) ) {
            end++;
        }
        return text.substring( start, end );
    }

    protected static boolean _isWordChar( char c )
    {
        return Character.isLetterOrDigit( c ) || c == '_' || c == '.';
    }

    /** The scroll pane to add to a panel in place of the editor; its row header is the gutter. */
    public JScrollPane getScrollPane()
    {
        if( _scrollPane == null ) {
            _scrollPane = new JScrollPane( this );
            _scrollPane.setRowHeaderView( _gutter );
        }
        return _scrollPane;
    }

    public void destroy()
    {
        _breakPointListeners.clear();
        _breakPointClient = null;
        _toolTipClient = null;
        _lineHighlighter = null;
        _popupMenuGenerator = null;
        _textCompleter = null;
    }

    //
    // text
    //

    /** Sets the text and the scanner of its language. */
    public void setText( String text, Parser parser )
    {
        setEditorType( parser );
        setText( text );
    }

    public String getText( int offset, int length ) throws BadLocationException
    {
        return _textArea.getText( offset, length );
    }

    public boolean isChanged()
    {
        return _isChanged;
    }

    public void setChanged( boolean changed )
    {
        _isChanged = changed;
    }

    public boolean isEditable()
    {
        return _textArea.isEditable();
    }

    public int getLineCount()
    {
        return _textArea.getLineCount();
    }

    public int getTabSize()
    {
        return _textArea.getTabSize();
    }

    public Caret getCaret()
    {
        return _textArea.getCaret();
    }

    public int getCaretPosition()
    {
        return _textArea.getCaretPosition();
    }

    public void addCaretListener( CaretListener listener )
    {
        _textArea.addCaretListener( listener );
    }

    public void removeCaretListener( CaretListener listener )
    {
        _textArea.removeCaretListener( listener );
    }

    @Override
    public synchronized void addFocusListener( FocusListener listener )
    {
        if( _textArea != null ) {
            _textArea.addFocusListener( listener );
        } else {
            super.addFocusListener( listener );
        }
    }

    @Override
    public synchronized void removeFocusListener( FocusListener listener )
    {
        if( _textArea != null ) {
            _textArea.removeFocusListener( listener );
        }
        super.removeFocusListener( listener );
    }

    @Override
    public boolean requestFocusInWindow()
    {
        return _textArea.requestFocusInWindow();
    }

    public void select( int start, int end )
    {
        _textArea.select( start, end );
    }

    public void selectAll()
    {
        _textArea.selectAll();
    }

    public int viewToModel( Point point )
    {
        return _textArea.viewToModel2D( SwingUtilities.convertPoint( this, point, _textArea ) );
    }

    /** The offset of the column (from 0) of the line (from 1). */
    public int getOffset( int line, int column )
    {
        Element root = _textArea.getDocument().getDefaultRootElement();
        Element lineElement = root.getElement( Math.max( 0, Math.min( line - 1, root.getElementCount() - 1 ) ) );
        return Math.min( lineElement.getStartOffset() + column, lineElement.getEndOffset() - 1 );
    }

    /** The caret's column (x, from 1) and line (y, from 1). */
    public Point getCaretLineAndColumn()
    {
        return getCaretLineAndColumn( _textArea.getCaretPosition() );
    }

    /** The column (x, from 1) and line (y, from 1) of the offset. */
    public Point getCaretLineAndColumn( int offset )
    {
        Element root = _textArea.getDocument().getDefaultRootElement();
        int line = root.getElementIndex( offset );
        return new Point( offset - root.getElement( line ).getStartOffset() + 1, line + 1 );
    }

    /** Puts the caret at the start of the line (from 1) and shows it. */
    public void goTo( int line )
    {
        int offset = getOffset( line, 0 );
        _textArea.setCaretPosition( offset );
        _scrollToOffset( offset );
    }

    protected void _scrollToOffset( int offset )
    {
        try {
            Rectangle2D view = _textArea.modelToView2D( offset );
            if( view != null ) {
                _textArea.scrollRectToVisible( view.getBounds() );
            }
        } catch( BadLocationException ex ) {
            // the offset is inside the text
        }
    }

    //
    // commands
    //

    public boolean canUndo()
    {
        return _undoManager.canUndo();
    }

    public boolean canRedo()
    {
        return _undoManager.canRedo();
    }

    public void undo()
    {
        if( _undoManager.canUndo() ) {
            _undoManager.undo();
        }
    }

    public void redo()
    {
        if( _undoManager.canRedo() ) {
            _undoManager.redo();
        }
    }

    public boolean canCopy()
    {
        return _textArea.getSelectionStart() != _textArea.getSelectionEnd();
    }

    public boolean canCutOrDelete()
    {
        return canCopy() && _textArea.isEditable();
    }

    public boolean canPaste()
    {
        return _textArea.isEditable() && java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
            .isDataFlavorAvailable( java.awt.datatransfer.DataFlavor.stringFlavor );
    }

    public void cutActionPerformed()
    {
        _textArea.cut();
    }

    public void copyActionPerformed()
    {
        _textArea.copy();
    }

    public void pasteActionPerformed()
    {
        _textArea.paste();
    }

    public void deleteSelection()
    {
        _textArea.replaceSelection( "" );
    }

    /** Closes the name completion list, if it is open. */
    public void closeCompleter()
    {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    public void setTextCompleterClient( SATextCompleterClient client )
    {
        _textCompleter = client == null ? null : new TextCompleter( this, client );
    }

    /**
     * Selects the next place of the text, looking forward or back from the caret, matching case
     * and whole words when asked, and starting again at the other end when asked.
     */
    public void find( String text, boolean forward, boolean matchCase, boolean wholeWord, boolean wrap )
    {
        _lastFindText = text;
        String content = _textArea.getText();
        int from = forward ? _textArea.getSelectionEnd() : _textArea.getSelectionStart() - 1;
        int found = _find( content, text, from, forward, matchCase, wholeWord );
        if( found < 0 && wrap ) {
            found = _find( content, text, forward ? 0 : content.length(), forward, matchCase, wholeWord );
        }
        if( found >= 0 ) {
            _textArea.select( found, found + text.length() );
            _scrollToOffset( found );
        } else {
            java.awt.Toolkit.getDefaultToolkit().beep();
        }
    }

    protected static int _find( String content, String text, int from, boolean forward, boolean matchCase, boolean wholeWord )
    {
        for( int i = from; forward ? i <= content.length() - text.length() : i >= 0; i += forward ? 1 : -1 ) {
            if( i >= 0 && content.regionMatches( !matchCase, i, text, 0, text.length() )
                && ( !wholeWord || ( ( i == 0 || !_isWordChar( content.charAt( i - 1 ) ) )
                    && ( i + text.length() == content.length() || !_isWordChar( content.charAt( i + text.length() ) ) ) ) ) ) {
                return i;
            }
        }
        return -1;
    }

    /** Asks for a text and finds it. */
    public void findReplaceActionPerformed()
    {
        String text = JOptionPane.showInputDialog( this, null, _lastFindText );
        if( text != null && !text.isEmpty() ) {
            find( text, true, false, false, true );
        }
    }

    /** Finds the last text again. */
    public void findNextActionPerformed()
    {
        if( _lastFindText == null ) {
            findReplaceActionPerformed();
        } else {
            find( _lastFindText, true, false, false, true );
        }
    }

    /** Asks for a line number and goes there. */
    public void goToLineActionPerformed()
    {
        JSpinner line = new JSpinner( new SpinnerNumberModel( getCaretLineAndColumn().y, 1, Math.max( 1, getLineCount() ), 1 ) );
        if( JOptionPane.showConfirmDialog( this, line, null, JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION ) {
            goTo( (Integer)line.getValue() );
        }
    }

    /** Asks for the tab size. */
    public void customizeActionPerformed()
    {
        JSpinner tabSize = new JSpinner( new SpinnerNumberModel( getTabSize(), 1, 16, 1 ) );
        if( JOptionPane.showConfirmDialog( this, tabSize, null, JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.OK_OPTION ) {
            _textArea.setTabSize( (Integer)tabSize.getValue() );
        }
    }

    /** The first and last lines (from 0) the selection touches. */
    protected int[] _selectedLines()
    {
        Element root = _textArea.getDocument().getDefaultRootElement();
        int start = _textArea.getSelectionStart();
        int end = Math.max( start, _textArea.getSelectionEnd() - ( _textArea.getSelectionEnd() > start ? 1 : 0 ) );
        return new int[] { root.getElementIndex( start ), root.getElementIndex( end ) };
    }

    /** Adds a tab before, or takes one indent from, each selected line. */
    public void indentText( boolean increase )
    {
        _changeLines( increase ? "\t" : null, false );
    }

    /** Comments out the selected lines with the prefix, or, when all of them are, takes it away. */
    public void addRemoveComment( String prefix )
    {
        _changeLines( prefix, true );
    }

    protected void _changeLines( String prefix, boolean toggle )
    {
        Element root = _textArea.getDocument().getDefaultRootElement();
        int[] lines = _selectedLines();
        boolean remove = prefix == null;
        if( toggle ) {
            remove = true;
            for( int line = lines[ 0 ]; line <= lines[ 1 ]; line++ ) {
                remove &= _lineText( root.getElement( line ) ).startsWith( prefix );
            }
        }
        try {
            for( int line = lines[ 0 ]; line <= lines[ 1 ]; line++ ) {
                Element element = root.getElement( line );
                String text = _lineText( element );
                if( !remove ) {
                    _textArea.getDocument().insertString( element.getStartOffset(), prefix, null );
                } else if( prefix != null ) {
                    _textArea.getDocument().remove( element.getStartOffset(), prefix.length() );
                } else {
                    int width = 0;
                    while( width < text.length() && width < getTabSize() && text.charAt( width ) == ' ' ) {
                        width++;
                    }
                    _textArea.getDocument().remove( element.getStartOffset(), width == 0 && text.startsWith( "\t" ) ? 1 : width );
                }
            }
            _textArea.select( root.getElement( lines[ 0 ] ).getStartOffset(), root.getElement( lines[ 1 ] ).getEndOffset() - 1 );
        } catch( BadLocationException ex ) {
            // the offsets come from the document's own lines
        }
    }

    protected String _lineText( Element line )
    {
        try {
            return _textArea.getText( line.getStartOffset(), line.getEndOffset() - line.getStartOffset() );
        } catch( BadLocationException ex ) {
            return "";
        }
    }

    //
    // debugging
    //

    public boolean isDebuggingEditor()
    {
        return _isDebuggingEditor;
    }

    /** A debugging editor shows its breakpoints and current line in the gutter, where a click sets or clears a breakpoint. */
    public void setDebuggingEditor( boolean debugging )
    {
        _isDebuggingEditor = debugging;
        _gutter.repaint();
    }

    /** Marks the line (from 1) where execution stands; -1 for none. */
    public void setCurrentLine( int line )
    {
        _currentLine = line;
        _gutter.repaint();
        repaint();
    }

    public void setBreakPoint( int line, int state )
    {
        if( state == 0 || state == 1 ) {
            _breakPoints.put( line, new BreakPointEvent.BreakPoint( state ) );
        } else {
            _breakPoints.remove( line );
        }
        _gutter.repaint();
    }

    public void clearAllBreakPoints()
    {
        _breakPoints.clear();
        _gutter.repaint();
    }

    public void addBreakPointListener( BreakPointListener listener )
    {
        _breakPointListeners.add( listener );
    }

    public void removeBreakPointListener( BreakPointListener listener )
    {
        _breakPointListeners.remove( listener );
    }

    public void setBreakPointClient( BreakPointClient client )
    {
        _breakPointClient = client;
    }

    public void setToolTipClient( ToolTipClient client )
    {
        _toolTipClient = client;
    }

    /** The user toggled the breakpoint of the line: none becomes enabled, any other is cleared. */
    protected void _toggleBreakPoint( int line )
    {
        if( _breakPointClient != null && !_breakPointClient.canBreakOnLine( line ) ) {
            return;
        }
        BreakPointEvent.BreakPoint breakPoint = _breakPoints.remove( line );
        breakPoint = breakPoint == null ? new BreakPointEvent.BreakPoint( 0 ) : new BreakPointEvent.BreakPoint( -1 );
        if( breakPoint.getState() == 0 ) {
            _breakPoints.put( line, breakPoint );
        }
        _gutter.repaint();
        BreakPointEvent event = new BreakPointEvent( this, line, breakPoint );
        for( BreakPointListener listener : new ArrayList<BreakPointListener>( _breakPointListeners ) ) {
            listener.breakPointChanged( event );
        }
    }

    //
    // painting and scrolling
    //

    public void setLineHighlighter( LineHighlighter lineHighlighter )
    {
        _lineHighlighter = lineHighlighter;
        _textArea.setOpaque( lineHighlighter == null );
        setBackground( _textArea.getBackground() );
        repaint();
    }

    /** Paints the highlighted lines' (and the current line's) backgrounds under the text. */
    @Override
    protected void paintComponent( Graphics graphics )
    {
        super.paintComponent( graphics );
        int lineHeight = _textArea.getFontMetrics( _textArea.getFont() ).getHeight();
        int top = _textArea.getInsets().top;
        for( int line = 0; _lineHighlighter != null && line < getLineCount(); line++ ) {
            Color color = _lineHighlighter.getLineBackgroundColor( line );
            if( color != null ) {
                graphics.setColor( color );
                graphics.fillRect( 0, top + line * lineHeight, getWidth(), lineHeight );
            }
        }
    }

    @Override
    protected void paintChildren( Graphics graphics )
    {
        super.paintChildren( graphics );
        if( _currentLine > 0 ) {
            int lineHeight = _textArea.getFontMetrics( _textArea.getFont() ).getHeight();
            graphics.setColor( new Color( 255, 255, 0, 80 ) );
            graphics.fillRect( 0, _textArea.getInsets().top + ( _currentLine - 1 ) * lineHeight, getWidth(), lineHeight );
        }
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return _textArea.getPreferredScrollableViewportSize();
    }

    public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction )
    {
        return _textArea.getScrollableUnitIncrement( visibleRect, orientation, direction );
    }

    public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction )
    {
        return _textArea.getScrollableBlockIncrement( visibleRect, orientation, direction );
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return _textArea.getLineWrap() || ( getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width );
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }

    /** The strip left of the text: line numbers, breakpoints and the current line. */
    protected class Gutter extends JComponent
    {
        Gutter()
        {
            addMouseListener( new MouseAdapter() {
                @Override
                public void mouseClicked( MouseEvent event )
                {
                    int line = _lineAt( event.getY() );
                    if( _isDebuggingEditor && line >= 1 && line <= getLineCount() ) {
                        if( event.getClickCount() == 2 && _breakPoints.containsKey( line ) && _breakPointClient != null ) {
                            _breakPointClient.showProperties( line );
                        } else if( event.getClickCount() == 1 ) {
                            _toggleBreakPoint( line );
                        }
                    }
                }
            } );
        }

        protected int _lineAt( int y )
        {
            return ( y - _textArea.getInsets().top ) / _textArea.getFontMetrics( _textArea.getFont() ).getHeight() + 1;
        }

        @Override
        public String getToolTipText( MouseEvent event )
        {
            int line = _lineAt( event.getY() );
            return _breakPointClient != null && _breakPoints.containsKey( line ) ? _breakPointClient.getToolTipForBreakPoint( line ) : null;
        }

        @Override
        public Dimension getPreferredSize()
        {
            int digits = String.valueOf( Math.max( 1, getLineCount() ) ).length();
            int width = ( _showLineNumbers ? getFontMetrics( _textArea.getFont() ).charWidth( '0' ) * digits + 6 : 0 )
                + ( _isDebuggingEditor || !_showLineNumbers ? GUTTER_WIDTH : 0 );
            return new Dimension( width, SQLAnyEditor.this.getPreferredSize().height );
        }

        @Override
        protected void paintComponent( Graphics graphics )
        {
            int lineHeight = _textArea.getFontMetrics( _textArea.getFont() ).getHeight();
            int top = _textArea.getInsets().top;
            graphics.setFont( _textArea.getFont() );
            Rectangle clip = graphics.getClipBounds();
            int first = Math.max( 1, _lineAt( clip.y ) );
            int last = Math.min( getLineCount(), _lineAt( clip.y + clip.height ) );
            for( int line = first; line <= last; line++ ) {
                int y = top + ( line - 1 ) * lineHeight;
                if( _showLineNumbers ) {
                    graphics.setColor( Color.GRAY );
                    graphics.drawString( String.valueOf( line ), 2, y + graphics.getFontMetrics().getAscent() );
                }
                BreakPointEvent.BreakPoint breakPoint = _breakPoints.get( line );
                int x = getWidth() - GUTTER_WIDTH + 3;
                if( breakPoint != null ) {
                    graphics.setColor( breakPoint.getState() == 0 ? Color.RED : Color.GRAY );
                    graphics.fillOval( x, y + ( lineHeight - 10 ) / 2, 10, 10 );
                }
                if( line == _currentLine ) {
                    graphics.setColor( Color.YELLOW.darker() );
                    int mid = y + lineHeight / 2;
                    graphics.fillPolygon( new int[] { x, x + 10, x }, new int[] { mid - 5, mid, mid + 5 }, 3 );
                }
            }
        }
    }
}
