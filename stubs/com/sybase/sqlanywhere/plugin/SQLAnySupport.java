// Stand-in for the plug-in framework's support base class: viewer access, dialogs, message boxes, preferences, icons.
package com.sybase.sqlanywhere.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.DefaultSCDialogSupport;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProviderLoader2;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.util.SQLAnyException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * Static helpers that the plug-in's classes share for the viewer, message boxes, file choosers,
 * profile preferences, texts and icons, all working through static state: initialize stores the
 * viewer support that the status-bar, tab and selection helpers use, so it must run before them,
 * and startup records the provider loader and reads the install folder from the environment. Each
 * message box and question goes through JOptionPane and uses the title of the first visible JFrame
 * as its caption, and texts come from a fixed table of English strings, where an unknown key gives
 * null.
 */
public class SQLAnySupport
{
    /** Toolbar and menu icons: blank placeholders, as the images don't ship. */
    public static final ImageIcon ICON_BLANK = _blankIcon();
    public static final ImageIcon ICON_CONNECT = _blankIcon();
    public static final ImageIcon ICON_DISCONNECT = _blankIcon();
    public static final ImageIcon ICON_CUT = _blankIcon();
    public static final ImageIcon ICON_COPY = _blankIcon();
    public static final ImageIcon ICON_PASTE = _blankIcon();
    public static final ImageIcon ICON_DELETE = _blankIcon();
    public static final ImageIcon ICON_PROPERTIES = _blankIcon();
    public static final ImageIcon ICON_PRINT = _blankIcon();
    public static final ImageIcon ICON_FIND_IN_TEXT = _blankIcon();
    public static final ImageIcon ICON_ISQL = _blankIcon();
    public static final ImageIcon ICON_SAVE_TO_DB = _blankIcon();
    public static final ImageIcon ICON_SQLA_PROFILER = _blankIcon();

    /** Settings keys and defaults. */
    protected static final String KEY_POLLING_ENABLED = "PollingEnabled";
    protected static final String KEY_POLLING_INTERVAL = "PollingInterval";
    protected static final int DEFAULT_POLLING_INTERVAL = 60000;
    protected static final String KEY_SEARCH_OPTION = "SearchOption.";

    /** The framework's own texts. */
    private static final Map<String, String> STRINGS = new HashMap<String, String>();
    static {
        String[][] strings = {
            { "YES", "Yes" },
            { "NO", "No" },
            { "BTTN_CANCEL", "Cancel" },
            { "ERRM_UNKNOWN_ERROR", "An unknown error has occurred." },
            { "ERRM_CLIPBOARD_INACCESSIBLE",
              "The Clipboard is currently unavailable and may be in use by another application." },
            { "FILECHOOSER_DLG_WINT_BROWSE", "Browse" },
            { "DELETE_OBJECTS_DLG_WINT_DELETE", "Confirm Delete" },
            { "DELETE_OBJECTS_DLG_WINT_CUT", "Confirm Cut" },
            { "DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE", "Are you sure you want to delete the following objects?" },
            { "DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT",
              "Are you sure you want to copy the following objects to the clipboard and then delete the objects?" },
            { "DELETE_OBJECTS_DLG_BTTN_YES", "Yes" },
            { "DELETE_OBJECTS_DLG_BTTN_NO", "No" },
            { "CHKB_DO_NOT_SHOW_AGAIN", "In the future, do not show this message" },
            { "QUES_OVERWRITE_APPEND", "The file ''{0}'' already exists. Do you want to replace it or append to it?" },
            { "QUES_REPLACE", "The file ''{0}'' already exists. Do you want to replace it?" },
            { "BTTN_OVERWRITE", "Replace" },
            { "BTTN_APPEND", "Append" },
            { "INFO_HELP_NOT_INSTALLED", "The help is not installed. (Topic: {0})" },
            { "ERRM_TOOL_NOT_AVAILABLE", "Interactive SQL is not available here." },
            { "LBL_DETAILS", "Details:" },
            { "VIEWER_NAME", "Viewer" },
        };
        for( String[] s : strings ) {
            STRINGS.put( s[0], s[1] );
        }
    }

    /** The install folder, from the SQLANY17 (or SQLANY) environment variable. */
    protected static String _sqlAnyDirectory;

    protected static SCViewerSupport7 _viewerSupport;
    protected static SCProviderLoader2 _providerLoader;
    protected static boolean _isUtilityDLLLoaded;

    //
    // Start-up
    //

    public static void initialize( SCViewerSupport7 viewerSupport )
    {
        _viewerSupport = viewerSupport;
    }

    public static void startup( SCProviderLoader2 providerLoader )
    {
        _providerLoader = providerLoader;
        _sqlAnyDirectory = System.getenv( "SQLANY17" ) != null ? System.getenv( "SQLANY17" ) : System.getenv( "SQLANY" );
    }

    /** Whether only the client part is installed: no install folder is known. */
    public static boolean isClientOnlyInstallation()
    {
        return _sqlAnyDirectory == null || !new File( _sqlAnyDirectory ).isDirectory();
    }

    /** The file name of the native utility library. */
    public static String getUtilityDLLFileName()
    {
        return System.mapLibraryName( "dbutil17" );
    }

    /** Loads the native utility library from the folder; throws UnsatisfiedLinkError when it isn't there. */
    public static void loadUtilityDLL( String directory )
    {
        System.load( new File( directory, getUtilityDLLFileName() ).getAbsolutePath() );
        _isUtilityDLLLoaded = true;
    }

    public static boolean isUtilityDLLLoaded()
    {
        return _isUtilityDLLLoaded;
    }

    //
    // Viewer
    //

    public static SCViewerSupport7 getViewerSupport()
    {
        return _viewerSupport;
    }

    /** The viewer's main window: its first visible frame, or before any is shown its first frame. */
    public static JFrame getViewerFrame()
    {
        JFrame first = null;
        for( Frame frame : Frame.getFrames() ) {
            if( frame instanceof JFrame && frame.isVisible() ) {
                return (JFrame) frame;
            }
            if( frame instanceof JFrame && first == null ) {
                first = (JFrame) frame;
            }
        }
        return first;
    }

    /** The viewer's name: its main window's title. */
    public static String getViewerName()
    {
        JFrame frame = getViewerFrame();
        return frame != null && frame.getTitle() != null && !frame.getTitle().isEmpty()
            ? frame.getTitle() : getString( "VIEWER_NAME" );
    }

    /** A connection name made from the viewer's name. */
    public static String createConnectionName()
    {
        return getViewerName().replaceAll( "\\W+", "_" );
    }

    /** The copyright text for the viewer's about box; none ships with this stand-in. */
    public static String getCopyrightMessage()
    {
        return "";
    }

    public static String getTempDirectory()
    {
        return System.getProperty( "java.io.tmpdir" );
    }

    /** The connection info of the SQLCONNECT environment variable. */
    public static ASAConnectionInfo getSQLConnectConnectionInfo()
    {
        ASAConnectionInfo info = new ASAConnectionInfo();
        String sqlConnect = System.getenv( "SQLCONNECT" );
        if( sqlConnect != null ) {
            info.mergeConnectionString( sqlConnect );
        }
        return info;
    }

    public static SCDialogSupport createDialogSupport( Window owner )
    {
        return new DefaultSCDialogSupport( owner );
    }

    /**
     * A details tab that lists a container's items: its name, the details container (null: the tree
     * container itself) and an optional panel shown beside the list in a split pane.
     */
    public static DetailsListPanel createDetailsListPanel( String name )
    {
        return createDetailsListPanel( name, null );
    }

    public static DetailsListPanel createDetailsListPanel( String name, Object detailsContainer )
    {
        return createDetailsListPanel( name, detailsContainer, null, null, null );
    }

    public static DetailsListPanel createDetailsListPanel( String name, Object detailsContainer, Component panel,
                                                           JSplitPane splitPane, String panelPosition )
    {
        return new DetailsListPanel( name, detailsContainer, panel, splitPane, panelPosition );
    }

    public static void setStatusBarMessage( String message )
    {
        _viewerSupport.setStatusBarMessage( message );
    }

    public static void clearStatusBarMessage()
    {
        _viewerSupport.setStatusBarMessage( "" );
    }

    public static void setSelectedDetailsTab( String name )
    {
        _viewerSupport.setSelectedDetailsTabByName( name );
    }

    /** The name of the command constant with the id in the class, for logging. */
    public static String getCommandName( int commandId, Class commandClass )
    {
        for( Field field : commandClass.getDeclaredFields() ) {
            if( field.getType() == int.class && Modifier.isStatic( field.getModifiers() ) ) {
                try {
                    field.setAccessible( true );
                    if( field.getInt( null ) == commandId ) {
                        return field.getName();
                    }
                } catch( IllegalAccessException | RuntimeException e ) {
                    // not readable: not a command constant
                }
            }
        }
        return String.valueOf( commandId );
    }

    //
    // Tools and help
    //

    /** Interactive SQL is a tool of its own that can't be had here: says so. */
    public static void openISQL( JFrame parent, Object connectionInfo, Object sql, boolean execute, byte mode )
    {
        // In this stub the call only shows an error message and ignores the connection, statement,
        // execute flag and mode, where the framework's openISQL starts Interactive SQL.
        showError( parent, getString( "ERRM_TOOL_NOT_AVAILABLE" ) );
    }

    /** Closes the Interactive SQL windows: none are opened here. */
    public static boolean closeAllISQLWindows()
    {
        return true;
    }

    /** Shows the help topic: here a message that the help is not installed. */
    public static void showHelpIndex( String helpId, Object parent )
    {
        // In this stub any help request, including showHelpResources and showOnlineBooks, only
        // shows a message naming the topic instead of opening the help.
        showInfo( _parentComponent( parent ), MessageFormat.format( getString( "INFO_HELP_NOT_INSTALLED" ), helpId ) );
    }

    public static void showHelpResources( String title, Icon icon )
    {
        showHelpIndex( title, null );
    }

    public static void showOnlineBooks( JFrame parent )
    {
        showHelpIndex( null, parent );
    }

    //
    // Strings and images
    //

    /** The framework's text for the key, or null. */
    public static String getString( String key )
    {
        return STRINGS.get( key );
    }

    public static String getYesNoString( Boolean value )
    {
        return value == null ? "" : getString( value ? "YES" : "NO" );
    }

    public static String getYesNoLabelString( boolean value )
    {
        return getYesNoString( value );
    }

    public static String getYesNoTableString( boolean value )
    {
        return getYesNoString( value );
    }

    public static Image getErrorImage()
    {
        return _optionPaneImage( "OptionPane.errorIcon" );
    }

    public static Image getWarningImage()
    {
        return _optionPaneImage( "OptionPane.warningIcon" );
    }

    public static Image getQuestionImage()
    {
        return _optionPaneImage( "OptionPane.questionIcon" );
    }

    //
    // Preferences
    //

    /** The stored flag, or null when none is stored. */
    public static Boolean getBooleanPreference( SCProfile profile, String key )
    {
        String value = profile.readString( key );
        return value == null || value.isEmpty() ? null : Boolean.valueOf( value );
    }

    public static boolean getBooleanPreference( SCProfile profile, String key, boolean defaultValue )
    {
        Boolean value = getBooleanPreference( profile, key );
        return value != null ? value : defaultValue;
    }

    public static void setBooleanPreference( SCProfile profile, String key, boolean value )
    {
        profile.writeString( key, String.valueOf( value ) );
    }

    public static boolean isPollingEnabled( SCProfile profile )
    {
        return getBooleanPreference( profile, KEY_POLLING_ENABLED, true );
    }

    public static void setPollingEnabled( SCProfile profile, boolean enabled )
    {
        setBooleanPreference( profile, KEY_POLLING_ENABLED, enabled );
    }

    /** The refresh interval in milliseconds. */
    public static int getPollingInterval( SCProfile profile )
    {
        try {
            return Integer.parseInt( profile.readString( KEY_POLLING_INTERVAL ) );
        } catch( NumberFormatException e ) {
            return DEFAULT_POLLING_INTERVAL;
        }
    }

    public static void setPollingInterval( SCProfile profile, Integer interval )
    {
        profile.writeString( KEY_POLLING_INTERVAL, String.valueOf( interval ) );
    }

    /** The options with the selection last stored for them. */
    public static SCSearchOption[] loadSearchOptions( SCProfile profile, SQLAnySearchOption... options )
    {
        for( SQLAnySearchOption option : options ) {
            option._isSelected = getBooleanPreference( profile, KEY_SEARCH_OPTION + option._id, option._isSelected );
        }
        return options;
    }

    //
    // Message boxes
    //

    public static void showError( String message )
    {
        showError( getViewerFrame(), message );
    }

    public static void showError( Component parent, String message )
    {
        JOptionPane.showMessageDialog( parent, message, getViewerName(), JOptionPane.ERROR_MESSAGE );
    }

    public static void showWarning( String message )
    {
        showWarning( getViewerFrame(), message );
    }

    public static void showWarning( Component parent, String message )
    {
        JOptionPane.showMessageDialog( parent, message, getViewerName(), JOptionPane.WARNING_MESSAGE );
    }

    public static void showInfo( String message )
    {
        showInfo( getViewerFrame(), message );
    }

    public static void showInfo( Component parent, String message )
    {
        JOptionPane.showMessageDialog( parent, message, getViewerName(), JOptionPane.INFORMATION_MESSAGE );
    }

    /** Asks a yes/no question; 0 is Yes. */
    public static int showQuestionYesNo( String message )
    {
        return showQuestionYesNo( getViewerFrame(), message, 0, JOptionPane.QUESTION_MESSAGE );
    }

    /** Asks a yes/no question with the default button: 0 Yes, 1 No. */
    public static int showQuestionYesNo( String message, int defaultButton )
    {
        return showQuestionYesNo( getViewerFrame(), message, defaultButton, JOptionPane.QUESTION_MESSAGE );
    }

    public static int showQuestionYesNo( Component parent, String message )
    {
        return showQuestionYesNo( parent, message, 0, JOptionPane.QUESTION_MESSAGE );
    }

    public static int showQuestionYesNo( Component parent, String message, int defaultButton )
    {
        return showQuestionYesNo( parent, message, defaultButton, JOptionPane.QUESTION_MESSAGE );
    }

    /** Asks a yes/no question with the default button and the JOptionPane message type. */
    public static int showQuestionYesNo( Component parent, String message, int defaultButton, int messageType )
    {
        return _ask( parent, message, messageType, defaultButton, getString( "YES" ), getString( "NO" ) );
    }

    /** Asks a yes/no/cancel question: 0 Yes, 1 No, 2 Cancel. */
    public static int showQuestionYesNoCancel( String message )
    {
        return showQuestionYesNoCancel( getViewerFrame(), message );
    }

    public static int showQuestionYesNoCancel( Component parent, String message )
    {
        int answer = _ask( parent, message, JOptionPane.QUESTION_MESSAGE, 0, getString( "YES" ), getString( "NO" ),
                           getString( "BTTN_CANCEL" ) );
        return answer < 0 ? 2 : answer;
    }

    /** Asks what to do with an existing file: 0 replace, 1 append, 2 cancel. */
    public static int showOverwriteAppendCancelDialog( Component parent, String fileName )
    {
        int answer = _ask( parent, MessageFormat.format( getString( "QUES_OVERWRITE_APPEND" ), fileName ),
                           JOptionPane.QUESTION_MESSAGE, 0, getString( "BTTN_OVERWRITE" ), getString( "BTTN_APPEND" ),
                           getString( "BTTN_CANCEL" ) );
        return answer < 0 ? 2 : answer;
    }

    /** Whether a dialog closes after its task: when the task succeeded. */
    public static boolean closeOnSuccess( SCDialogSupport dialogSupport, boolean success )
    {
        return success;
    }

    public static void showDetailsError( Throwable t, String message )
    {
        showDetailsError( getViewerFrame(), t, message );
    }

    public static void showDetailsError( Component parent, Throwable t, String message )
    {
        StringWriter trace = new StringWriter();
        t.printStackTrace( new PrintWriter( trace ) );
        _showDetailsError( parent, message, trace.toString() );
    }

    public static void showDetailsError( Window parent, Throwable t, String message, String details )
    {
        _showDetailsError( parent, message, details );
    }

    public static void showSQLException( SQLException e, String message )
    {
        showSQLException( getViewerFrame(), e, message );
    }

    public static void showSQLException( Component parent, SQLException e, String message )
    {
        showSQLException( parent, e, message, null );
    }

    /** Shows the message and the driver's error, with SQLCODE, SQLSTATE and the statement as details. */
    public static void showSQLException( Component parent, SQLException e, String message, String sql )
    {
        String details = e.getMessage() + "\nSQLCODE: " + e.getErrorCode() + "\nSQLSTATE: " + e.getSQLState()
            + (sql != null ? "\n\n" + sql : "");
        _showDetailsError( parent, message + '\n' + e.getMessage(), details );
    }

    public static void showSQLAnyException( SQLAnyException e )
    {
        showSQLAnyException( getViewerFrame(), e );
    }

    public static void showSQLAnyException( Component parent, SQLAnyException e )
    {
        if( e.getCause() != null ) {
            showDetailsError( parent, e.getCause(), e.getMessage() );
        } else {
            showError( parent, e.getMessage() );
        }
    }

    //
    // Files
    //

    public static String browseForFile( Component parent, Object initialPath, long fileFilterTypes )
    {
        return browseForFile( parent, getString( "FILECHOOSER_DLG_WINT_BROWSE" ), initialPath, fileFilterTypes );
    }

    /** Lets the user pick an existing file; null when cancelled. */
    public static String browseForFile( Component parent, String title, Object initialPath, long fileFilterTypes )
    {
        return _browse( parent, title, initialPath, null, fileFilterTypes, false, false );
    }

    public static String browseForNewFile( Component parent, String initialPath, long fileFilterTypes )
    {
        return browseForNewFile( parent, getString( "FILECHOOSER_DLG_WINT_BROWSE" ), initialPath, fileFilterTypes );
    }

    public static String browseForNewFile( Component parent, String title, Object initialPath, long fileFilterTypes )
    {
        return browseForNewFile( parent, title, initialPath, fileFilterTypes, false );
    }

    public static String browseForNewFile( Component parent, String title, Object initialPath, long fileFilterTypes,
                                           boolean confirmOverwrite )
    {
        return browseForNewFile( parent, title, initialPath, null, fileFilterTypes, confirmOverwrite );
    }

    /**
     * Lets the user choose a file to write; the filter's extension is added to a name without one.
     * Null when cancelled, or when the user won't replace an existing file.
     */
    public static String browseForNewFile( Component parent, String title, Object initialPath, String defaultName,
                                           long fileFilterTypes, boolean confirmOverwrite )
    {
        return _browse( parent, title, initialPath, defaultName, fileFilterTypes, true, confirmOverwrite );
    }

    //
    // Helpers of the framework's classes
    //

    /** Selects the items in the viewer's details list. */
    static void _selectItems( java.util.List items )
    {
        if( _viewerSupport != null && _viewerSupport.getViewerManager() != null ) {
            _viewerSupport.getViewerManager().setSelectedDetailsItems(
                (com.sybase.central.SCItem[]) items.toArray( new com.sybase.central.SCItem[items.size()] ) );
        }
    }

    static Component _parentComponent( Object parent )
    {
        if( parent instanceof SCDialogSupport ) {
            return ((SCDialogSupport) parent).getJDialog();
        }
        return parent instanceof Component ? (Component) parent : getViewerFrame();
    }

    static int _ask( Component parent, Object message, int messageType, int defaultButton, String... buttons )
    {
        return JOptionPane.showOptionDialog( parent, message, getViewerName(), JOptionPane.DEFAULT_OPTION,
                                             messageType, null, buttons, buttons[Math.min( defaultButton, buttons.length - 1 )] );
    }

    private static void _showDetailsError( Component parent, String message, String details )
    {
        JTextArea text = new JTextArea( details, 10, 60 );
        text.setEditable( false );
        JOptionPane.showMessageDialog( parent, new Object[] { message, getString( "LBL_DETAILS" ), new JScrollPane( text ) },
                                       getViewerName(), JOptionPane.ERROR_MESSAGE );
    }

    private static String _browse( Component parent, String title, Object initialPath, String defaultName,
                                   long fileFilterTypes, boolean isNew, boolean confirmOverwrite )
    {
        JFileChooser chooser = new JFileChooser( initialPath != null ? initialPath.toString() : null );
        chooser.setDialogTitle( title );
        FileFilter[] filters = SQLAnyFileFilter.createFileFilters( fileFilterTypes );
        for( FileFilter filter : filters ) {
            chooser.addChoosableFileFilter( filter );
        }
        if( filters.length > 0 ) {
            chooser.setFileFilter( filters[0] );
        }
        if( defaultName != null ) {
            chooser.setSelectedFile( new File( chooser.getCurrentDirectory(), defaultName ) );
        }
        int result = isNew ? chooser.showSaveDialog( parent ) : chooser.showOpenDialog( parent );
        if( result != JFileChooser.APPROVE_OPTION ) {
            return null;
        }
        String path = chooser.getSelectedFile().getPath();
        if( isNew ) {
            path = SQLAnyFileFilter._withExtension( path, chooser.getFileFilter() );
            if( confirmOverwrite && new File( path ).exists()
                && showQuestionYesNo( parent, MessageFormat.format( getString( "QUES_REPLACE" ), path ), 1 ) != 0 ) {
                return null;
            }
        }
        return path;
    }

    private static Image _optionPaneImage( String key )
    {
        Icon icon = UIManager.getIcon( key );
        if( icon == null ) {
            return _blankIcon().getImage();
        }
        BufferedImage image = new BufferedImage( icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB );
        Graphics g = image.createGraphics();
        icon.paintIcon( null, g, 0, 0 );
        g.dispose();
        return image;
    }

    private static ImageIcon _blankIcon()
    {
        return new ImageIcon( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ) );
    }

    /** A details tab listing a container's items, with an optional panel beside the list. */
    public static class DetailsListPanel
    {
        public final String name;
        public final Object detailsContainer;
        public final Component panel;
        public final JSplitPane splitPane;
        public final String panelPosition;

        DetailsListPanel( String name, Object detailsContainer, Component panel, JSplitPane splitPane,
                          String panelPosition )
        {
            this.name = name;
            this.detailsContainer = detailsContainer;
            this.panel = panel;
            this.splitPane = splitPane;
            this.panelPosition = panelPosition;
        }

        public String toString()
        {
            return name;
        }
    }
}
