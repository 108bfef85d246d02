// Stand-in for the UI library's profile file: an .ini-style file of [section] headers and key=value lines.
package com.sybase.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class Profile
{
    private final Map<String, Map<String, String>> _sections = new LinkedHashMap<String, Map<String, String>>();

    public Profile()
    {
    }

    /** Reads the file; its sections and values are added to those already held. Lines starting with ';' or '#' are comments. */
    public void open( String fileName ) throws IOException
    {
        try( BufferedReader reader = Files.newBufferedReader( Paths.get( fileName ), StandardCharsets.UTF_8 ) ) {
            String section = null;
            String line;
            while( ( line = reader.readLine() ) != null ) {
                line = line.trim();
                if( line.isEmpty() || line.startsWith( ";" ) || line.startsWith( "#" ) ) {
                    continue;
                }
                if( line.startsWith( "[" ) && line.endsWith( "]" ) ) {
                    section = line.substring( 1, line.length() - 1 ).trim();
                    _sections.computeIfAbsent( section, s -> new LinkedHashMap<String, String>() );
                } else if( section != null && line.indexOf( '=' ) > 0 ) {
                    int eq = line.indexOf( '=' );
                    addValue( section, line.substring( 0, eq ).trim(), line.substring( eq + 1 ).trim() );
                }
            }
        }
    }

    /** The section names, in the order they were first seen. */
    public String[] getSections()
    {
        return _sections.keySet().toArray( new String[0] );
    }

    /** The value of the key in the section, or null. */
    public String getValue( String section, String key )
    {
        Map<String, String> values = _sections.get( section );
        return values == null ? null : values.get( key );
    }

    /** Sets the key's value in the section; a null value is written as empty. */
    public void addValue( String section, String key, String value )
    {
        _sections.computeIfAbsent( section, s -> new LinkedHashMap<String, String>() )
                 .put( key, value == null ? "" : value );
    }

    public void saveAs( String fileName ) throws IOException
    {
        try( BufferedWriter writer = Files.newBufferedWriter( Paths.get( fileName ), StandardCharsets.UTF_8 ) ) {
            for( Map.Entry<String, Map<String, String>> section : _sections.entrySet() ) {
                writer.write( "[" + section.getKey() + "]" );
                writer.newLine();
                for( Map.Entry<String, String> value : section.getValue().entrySet() ) {
                    writer.write( value.getKey() + "=" + value.getValue() );
                    writer.newLine();
                }
                writer.newLine();
            }
        }
    }

    /** Forgets all sections. */
    public void close()
    {
        _sections.clear();
    }
}
