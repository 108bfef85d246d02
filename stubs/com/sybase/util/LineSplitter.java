// Stand-in for the UI library's line splitter: breaks a text into lines of at most a given width, at spaces where it can.
package com.sybase.util;

public class LineSplitter
{
    private final String _text;
    private final int _width;
    private int _pos;

    public LineSplitter( String text, int width )
    {
        _text = text == null ? "" : text;
        _width = Math.max( 1, width );
    }

    public boolean hasMoreLines()
    {
        return _pos < _text.length();
    }

    /** The next line, without its line break or the space it was broken at. */
    public String nextLine()
    {
        int end = _text.indexOf( '\n', _pos );
        if( end < 0 ) {
            end = _text.length();
        }
        if( end - _pos > _width ) {
            int space = _text.lastIndexOf( ' ', _pos + _width );
            if( space > _pos ) {
                String line = _text.substring( _pos, space );
                _pos = space + 1;
                return line;
            }
            end = _pos + _width;
            String line = _text.substring( _pos, end );
            _pos = end;
            return line;
        }
        String line = _text.substring( _pos, end );
        _pos = end + 1;
        if( line.endsWith( "\r" ) ) {
            line = line.substring( 0, line.length() - 1 );
        }
        return line;
    }
}
