// Stand-in for the plug-in framework's file filters: the file types of the browse dialogs, chosen by bits of a mask.
package com.sybase.sqlanywhere.plugin;

import com.sybase.util.SwingFileFilter;
import com.sybase.util.SybFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class SQLAnyFileFilter
{
    /** The file types: mask bit, description, extensions (the first is the default). */
    private static final Object[][] TYPES = {
        { 16L, "Text files", new String[] { "txt" } },
        { 32L, "XML files", new String[] { "xml" } },
        { 64L, "SQL files", new String[] { "sql" } },
        { 256L, "Java class files", new String[] { "class" } },
        { 2048L, "Java archive files", new String[] { "jar", "zip" } },
        { 4096L, "Certificate files", new String[] { "crt", "pem", "cer" } },
        { 1L << 32, "Database files", new String[] { "db" } },
        { 1L << 33, "Transaction log files", new String[] { "log" } },
        { 1L << 34, "Mirror log files", new String[] { "mlg" } },
        { 1L << 42, "Database files", new String[] { "db" } },
        { 1L << 49, "UltraLite database files", new String[] { "udb" } },
        { 1L << 52, "JavaScript files", new String[] { "js" } },
        { 1L << 53, "Perl files", new String[] { "pl" } },
        { 1L << 54, "PHP files", new String[] { "php" } },
        { 1L << 55, "Java source files", new String[] { "java" } },
    };

    /** The filters of the types in the mask, in the table's order. */
    public static FileFilter[] createFileFilters( long mask )
    {
        List<FileFilter> filters = new ArrayList<FileFilter>();
        for( Object[] type : TYPES ) {
            if( (mask & (Long) type[0]) != 0 ) {
                filters.add( new SwingFileFilter( new SybFileFilter( (String) type[1], (String[]) type[2] ) ) );
            }
        }
        return filters.toArray( new FileFilter[filters.size()] );
    }

    /** The extensions of the type, or null for a type with none. */
    public static String[] getExtensions( Long fileFilterType )
    {
        for( Object[] type : TYPES ) {
            if( type[0].equals( fileFilterType ) ) {
                return ((String[]) type[2]).clone();
            }
        }
        return null;
    }

    /** The type whose extensions hold the extension, or null. */
    public static Long getFileFilterTypeFromExtension( String extension )
    {
        for( Object[] type : TYPES ) {
            for( String ext : (String[]) type[2] ) {
                if( ext.equalsIgnoreCase( extension ) ) {
                    return (Long) type[0];
                }
            }
        }
        return null;
    }

    /** The path with the filter's default extension added when its name has none. */
    static String _withExtension( String path, FileFilter filter )
    {
        if( !(filter instanceof SwingFileFilter) || new File( path ).getName().contains( "." ) ) {
            return path;
        }
        String[] extensions = ((SwingFileFilter) filter).getSybFileFilter().getExtensions();
        return extensions.length > 0 ? path + '.' + extensions[0] : path;
    }
}
