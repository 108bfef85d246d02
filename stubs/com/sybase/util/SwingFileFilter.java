// Stand-in for the UI library's Swing file filter: a file chooser filter over a SybFileFilter.
package com.sybase.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SwingFileFilter extends FileFilter
{
    private final SybFileFilter _filter;

    public SwingFileFilter( SybFileFilter filter )
    {
        _filter = filter;
    }

    public SybFileFilter getSybFileFilter()
    {
        return _filter;
    }

    public boolean accept( File file )
    {
        return _filter.accept( file );
    }

    public String getDescription()
    {
        return _filter.getDescription();
    }
}
