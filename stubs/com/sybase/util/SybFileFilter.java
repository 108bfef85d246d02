// Stand-in for the UI library's file filter: accepts folders and files with one of its extensions.
package com.sybase.util;

import java.io.File;
import java.io.FileFilter;

public class SybFileFilter implements FileFilter
{
    private final String _description;
    private final String[] _extensions;

    /** @param extensions without the dot, e.g. "sql" */
    public SybFileFilter( String description, String... extensions )
    {
        _description = description;
        _extensions = extensions.clone();
    }

    public String[] getExtensions()
    {
        return _extensions.clone();
    }

    public String getDescription()
    {
        return _description;
    }

    public boolean accept( File file )
    {
        if( file.isDirectory() || _extensions.length == 0 ) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for( String ext : _extensions ) {
            if( ext.equals( "*" ) || name.endsWith( "." + ext.toLowerCase() ) ) {
                return true;
            }
        }
        return false;
    }
}
