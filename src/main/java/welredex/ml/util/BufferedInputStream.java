/*
 * Wraps an InputStream in a refillable byte buffer with a mark that reads can return to. The
 * buffer holds bytes from 0 to _end, with _read_pos as the next byte and _mark at or before it, or
 * negative for no mark. checkCanRead keeps enough bytes buffered: doShift moves the unread or
 * marked bytes to the front, and fillBuff tops up the rest from the source.
 */
package welredex.ml.util;

import java.io.IOException;
import java.io.InputStream;

public class BufferedInputStream extends InputStream {

    public BufferedInputStream( InputStream to_wrap ) throws IOException {
	this( to_wrap, DEFAULT_SIZE );
    }

    public BufferedInputStream( InputStream to_wrap,  
				int buffer_size ) throws IOException {
	_in = to_wrap;
	_buff = new byte[buffer_size];
	_read_pos = 0;
	_end = 0;
	_mark = -1;
        // Priming the buffer here means the constructor blocks until the buffer is full or the
        // source returns no bytes.
        checkCanRead( buffer_size );
    }

    // InputStream interface

    public int read() throws IOException {
	checkCanRead( 1 );
	return _read_pos < _end ? _buff[_read_pos++] & 0xff : -1;
    }

    public int read( byte[] b ) throws IOException {
	return read( b, 0, b.length );
    }

    public int read( byte[] b, int off, int len) throws IOException {
	// Reads larger than the buffer skip it: leftover bytes are copied out, the mark is dropped,
	// and one direct read fetches the rest. For example, with 10 bytes left and len 5000, it
	// copies 10 and returns 10 plus whatever _in gave.
	if( len > _buff.length ) {
	    int left = _end - _read_pos;
	    System.arraycopy( _buff, _read_pos, b, off, left );
	    _end = 0;
	    _read_pos = 0;
	    _mark = -1;
	    int n = _in.read( b, off + left, len - left );
	    // count the bytes already copied from the buffer as well
	    return n < 0 ? ( left > 0 ? left : -1 ) : left + n;
	}
        else {
            checkCanRead( len );
            // An empty buffer right after checkCanRead means fillBuff got nothing, so this is end
            // of stream.
            if( len > 0 && _read_pos == _end ) return -1; // the end of the stream
            len = Math.min( len, _end - _read_pos ); // near the end, fewer bytes than asked
	    System.arraycopy( _buff, _read_pos, b, off, len );
	    _read_pos += len;
	    return len;
        }
    }

    // class' own methods

    public int markedLength() throws IOException {
	if( _mark < 0 )
	    throw new IOException();
	return _read_pos - _mark;
    }

    public void setMark( int len ) throws IOException {
        // The buffer grows to hold at least len bytes before the mark goes at the current
        // position.
        if( _buff.length < len )
            adjustBuffSize( len );
	_mark = _read_pos;
    }

    public void reset() throws IOException {
	if( _mark < 0 )
	    throw new IOException();
	_read_pos = _mark;
    }

    public boolean markSuppported() {
	return true;
    }

    public void close() throws IOException {
	_in.close();
    }

    // implementation details

    private void checkCanRead( int len ) throws IOException {
	if( _end - _read_pos >= len )
	    return;
	// Passing the same array shifts in place; System.arraycopy copies correctly even when the two
	// ranges overlap.
	doShift( len, _buff, _buff );
    }

    private void doShift( int len, byte[] old, byte[] nw )
	throws IOException {
	int to_read;
	int start_pos;
	if( _mark < 0 )
	    to_read = _end - _read_pos;
	else
	    to_read = _end - _mark;

        // The mark is kept only if the marked bytes plus len fit. With a 4096-byte buffer, _mark
        // 100, _end 4000 and len 300, 3900 plus 300 is over 4096, so the mark is lost.
        if( _mark < 0 ||
            to_read + len > nw.length ) {
            start_pos = _read_pos;
            _mark = -1;
            to_read = _end - start_pos;
        }
        else
            start_pos = _mark;

	System.arraycopy( _buff, start_pos, nw, 0, to_read );
	_read_pos -= start_pos;
	_end -= start_pos;
	// A dropped mark of -1 minus start_pos stays negative, so no mark still reads as no mark.
	_mark -= start_pos;
	fillBuff( nw );
    }

    private void fillBuff( byte[] buff ) throws IOException {
	int i;
	int len = buff.length - _end;
	do {
	    // The loop stops when the buffer is full or a read returns 0 or -1.
	    i = _in.read( buff, _end, len );
	    if( i > 0 ) {
	        _end += i;
	        len -= i;
	    }
	} while( i>0 && len>0 );
    }

    private void adjustBuffSize( int len ) throws IOException {
        if( _buff.length < len ) {
            byte[] nwbuf = new byte[len];
            doShift( 0,_buff, nwbuf );
            _buff = nwbuf;
        }
    }

    private InputStream _in;
    private byte[] _buff;
    private int _end;
    private int _read_pos;
    private int _mark;

    private static final int DEFAULT_SIZE = 4096;
}
