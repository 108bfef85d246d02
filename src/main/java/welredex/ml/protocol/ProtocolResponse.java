package welredex.ml.protocol;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Response base class
 * 
 * ProtocolResponse defines methods to read the chunked form of a
 * protocol response.  This class may be extended to define custom
 * functionality for individual protocol responses.
 */
public class ProtocolResponse {

	public static final int MLRESP_NULL = 0; // place holder, you should never see this
	public static final int MLRESP_ERROR = 1;
	public static final int MLRESP_OK = 2;
	public static final int MLRESP_RECONNECT_ID = 3;
	public static final int MLRESP_SERV_INFO = 4;
	public static final int MLRESP_AUTH = 5;
	public static final int MLRESP_RESTART = 6;
	public static final int MLRESP_BAD_STATE = 7;
	public static final int MLRESP_SUB_MISMATCH = 8;
	public static final int MLRESP_UPLOAD = 9;
	public static final int MLRESP_ROWPACK_DOWNLOAD = 10;
	public static final int MLRESP_TIMEOUT = 11;
	public static final int MLRESP_ECHO = 12;
	public static final int MLRESP_SUB_MAX_MISMATCH = 13;
	public static final int MLRESP_DOWNLOAD_FILE_INFO = 14;
	public static final int MLRESP_XFER = 15;
	public static final int MLRESP_MONITOR_INFO = 16;
	public static final int MLRESP_XFER_AUTH = 17;
	public static final int MLRESP_SIS = 18;
	public static final int MLRESP_WARNING = 19;
	public static final int MLRESP_E2EE = 20;
	public static final int MLRESP_BLACKBOARD_VAL = 21;
	public static final int MLRESP_BLACKBOARD_STR = 22;
	public static final int MLRESP_MONITOR_EVENTS = 23;
	public static final int MLRESP_USER_DEFINED = 25;
	public static final int MLRESP_NO_SCHEMA = 26;
	public static final int MLRESP_XFER_UPLOAD_ACK = 28;
	public static final int MLRESP_XFER_UPLOAD_STATE = 29;
	public static final int MLRESP_AUTH2 = 32;
	public static final int MLRESP_CHECK_LAST_SYNC = 33;
	public static final int MLRESP_INVALID_SEQ_ID = 34;
	public static final int MLRESP_UNSUPPORTED_VERSION = 35; 
	public static final int MLRESP_SERV_INFO2 = 36;
	
	
	// Authentication success/failure codes
	public static final int MLRESP_AUTH_SUCCEEDED = 1; // normal success
	public static final int MLRESP_AUTH_SUCCEEDED_PASS_EXP_SOON = 2; //auth success but password will expire soon
	public static final int MLRESP_AUTH_FAILED_PASS_EXP = 3; //auth failed, password expired, should change password
	public static final int MLRESP_AUTH_FAILED = 4; //default auth failed code 
	public static final int MLRESP_AUTH_FAILED_USER_BUSY = 5; // auth failed because user is busy

	/**
	 * These are chunk flag bits, tested by firstChunk and lastChunk, and one chunk can carry both.
	 * They share values with response and auth codes but are checked only against _flags.
	 */
	public static final int MLRESP_CMD = 1;
	public static final int MLRESP_LST = 2;
	public static final int MLRESP_UPLOAD_WARNING_IGNORED_ROWS = 1;

	protected ProtocolStream _protocolStream; 
	protected InputStream _stream; 
	
	protected int _id;
	protected long _handle;
	protected int _length;
	protected int _remainingLen; /* for the current chunk */
	protected long _chunkIndex; /* index of the current chunk */
	protected byte _flags;

	
	/**
	 * Reads the first matching chunk header for waitHandle before returning, so _id, _handle and
	 * _flags are set on construction.
	 */
	ProtocolResponse (ProtocolStream ps, InputStream stream, long waitHandle, int maxUploadRows) throws IOException {
		_protocolStream = ps;
		_stream = stream;
		readChunk(waitHandle);
	}
	
	public byte readByte() throws IOException {
		readBytes(1, _fixedSizedBuffer);		
		return _fixedSizedBuffer[0];
	}
	
	public int readUInt8() throws IOException {
		// Java bytes are signed, while the protocol value is unsigned, so the
		// byte is converted to its equivalent unsigned integral value.
		int value = ProtocolUInt8.convertByteToInt(readByte());
		return value;
	}
	
	/**
	 * The second byte read is passed first, so the bytes are combined in the reverse of read
	 * order; the 32- and 64-bit readers do the same.
	 */
	public int readUInt16() throws IOException {
		byte[] buf = readBytes(2, _fixedSizedBuffer);
		return ProtocolUInt8.convertBytesToUInt16(buf[1], buf[0]);
	}
	
    public int readInt32() throws IOException {
    	byte[] buf = readBytes(4, _fixedSizedBuffer);
    	return ProtocolUInt8.convertBytesToInt32(buf[3], buf[2], buf[1], buf[0]);
    }
    
	public long readUInt32() throws IOException {
		byte[] buf = readBytes(4, _fixedSizedBuffer);
		return ProtocolUInt8.convertBytesToUInt32(buf[3], buf[2], buf[1], buf[0]);
	}
	
	/**
	 * Returns the shared eight-byte buffer itself, so the next fixed-size read overwrites it. Copy
	 * it before reading on.
	 */
	public byte[] readUInt64_b() throws IOException {
    	return readBytes(8, _fixedSizedBuffer);
	}

	public long readUInt64() throws IOException {
    	byte[] buf = readBytes(8, _fixedSizedBuffer);
    	return ProtocolUInt8.convertBytesToUInt64(buf[7], buf[6], buf[5], buf[4], buf[3], buf[2], buf[1], buf[0]);
	}

	public String readVerySmallString() throws IOException {
    	return readString((short)readUInt8());
	}

	public String readSmallString() throws IOException {
    	return readString(readUInt16());
	}

	public String readString() throws IOException {
    	return readString((int)readUInt32());
	}
    
    public byte[] readBinary() throws IOException {
    	return readBytes((int)readUInt32());
    }
    
    public byte[] readSmallBinary() throws IOException {
		return readBytes(readUInt16());
	}

	public int getBodyLength() {
		// Treats the 2-byte id, 1-byte flags and 2-byte handle as part of _length, which matches a
		// first chunk's layout. A length of 105 gives a 100-byte body.
		return _length - 2/*id*/- 1/*flags*/- 2/*curr handle*/;
	}
	
	/**
	 * Joins what is left of each chunk until the last chunk. Chunks for other handles met on the
	 * way are handed off inside readChunk.
	 */
	public byte[] getBody() throws IOException {
		byte[] body = null;
		byte[] part;
		do {
			part = readBytes(_remainingLen);
			if (body != null) {
				byte[] body_ = new byte[body.length + part.length];
				System.arraycopy(body, 0, body_, 0, body.length);
				System.arraycopy(part, 0, body_, body.length, part.length);
				body = body_;	
			} else {
				body = part;
			}
			if (lastChunk()) {
				break;
			}
			readChunk(_handle);
		} while (true);
		return body;
	}
	
	public int getId() {
		return _id;
	}
	
	public long getHandle() {
    	return _handle;
	}
	
	public byte getFlags() {
		return _flags;
	}
	
	public void consumeBody() throws IOException {
		do {
			readBytes(_remainingLen);
			if (lastChunk()) {
				break;
			}
			readChunk(_handle);
		} while (true);
	}
	
	private void readChunk(long waitHandle) throws IOException {
		do {
	  		// read chunk header
	    	_remainingLen = 2;
			_length = readUInt16();
	    	_remainingLen = _length;
	    	_handle = readUInt16();
	    	_flags = readByte();
	    	
	    	if (firstChunk()) {
	    		_id = readUInt16();
				_chunkIndex = 0;
	    	} else {
	    		_chunkIndex = readUInt32();
	    	}
	
	    	// Did we read chunk for the wrong command?		
	    	if (_handle != waitHandle) {
	    		_protocolStream.processAnyOrder(this);
	    	} else {
	    		break;
	    	}
		} while (true);
	}
	
	private boolean lastChunk() {
		return (_flags & MLRESP_LST) != 0;
	}
	
	private boolean firstChunk() {
		return (_flags & MLRESP_CMD) != 0;
	}

	public byte[] readBytes(int count) throws IOException {
		return readBytes(0, count, null);
	}
	
	public byte[] readBytes(int count, byte[] buf) throws IOException {
		return readBytes(0, count, buf);
	}

	public byte[] readBytes(int offset, int count, byte[] buf) throws IOException {
		_protocolStream.checkSentException();
		if (buf == null) {
			buf = new byte[count];
		}
		
		// Reads may span chunks. Each segment is capped at _remainingLen so it never reads into
		// the next header, which is loaded once the current chunk runs out. For count 10 with 4
		// left, 4 bytes come from this chunk and 6 from later ones.
		for (int done = 0; done < count; ) {
	    	if (_remainingLen == 0 && !lastChunk()) {
	    		readChunk(_handle);
	    	}
	    	// busy_count is raised here and lowered in finally, so it stays balanced even when the
	    	// read throws.
	    	synchronized (_protocolStream.busy_monitor) {
	    		++_protocolStream.busy_count;
			}
	    	try {
		    	synchronized (_protocolStream.readLock()) {
			    	int segmentLen = count - done < _remainingLen ? count - done : _remainingLen;
			    	int read = _stream.read(buf, offset, segmentLen);
					// Thread.interrupted clears the flag, and an interrupt during the read
					// surfaces as ServerDownException.
					if (Thread.interrupted()) {
						throw new InterruptedException();
					}

					_protocolStream.updateLastTime();
					
					if (read < 0) {
						throw new EOFException();
					}
	
					offset += read;
					done += read;
					_remainingLen -= read;
		    	}
	    	} catch (InterruptedException ie) {
        		throw new ServerDownException(); 
			} finally {
		    	synchronized (_protocolStream.busy_monitor) {
		    		--_protocolStream.busy_count;
				}
	    	}
		}
		return buf;
	}
    
	private String readString(int size) throws IOException {
		byte[] bytes = readBytes(size);
		return new String(bytes,0,bytes.length,StandardCharsets.UTF_8);		
	}

	protected byte[] _fixedSizedBuffer = new byte [8];



    /**
     * Returns an instance bound to this response that
     * can be used to consume a blob as a stream.
     * 
     * The input stream reads through the Response, so
     * any blocking input stream method call will also be blocking
     * on the underlying response.
     */
    public InputStream getResponseInputStream() {
    	return new ResponseInputStream();
    }
    
    /**
     * ResponseInputStream - helper class to process multiple chunks
     * along possibly mixed WaitHandle chunks.
     */
    private class ResponseInputStream extends InputStream implements SyncBlobInputStream {
    	
    	ResponseInputStream() {
    	}

		@Override
		public int read() throws IOException {
			if (_remainingLen == 0 && lastChunk()) return -1;
			int result = readByte();
			// Maps the signed byte to 0 to 255, so -1 becomes 255 and is never mistaken for end of
			// stream.
			if (result < 0) result += 256;
			return result;
		}
		
		/**
		 * read the length of the next chunk where the current chunk is expected
		 * to be consumed
		 */
		@Override
		public int getChunkLength() throws IOException {
			int readUInt16 = readUInt16();
			// Swaps the two bytes of readUInt16's result, so 0x0102 becomes 0x0201 and this length
			// is taken in the opposite byte order.
			return (readUInt16 & 0xFF00) >>> 8 | (readUInt16 & 0xFF) << 8;
		}

		/**
		 * read all bytes being available of the current chunk if the 
		 * the requested length is greater than the length that is 
		 * available.
		 */
		@Override
		public int read(byte[] b, int off, int len)	throws IOException {
			int done = 0;

			if (_remainingLen == 0 && lastChunk()) return len == 0 ? 0 : -1;
			if (_remainingLen == 0 && !lastChunk()) {
				/* read trailing end of chunk marker */
	    		readBytes(off, 1, b);
				++off;
				--len;
				++done;
			}
			// Never reads past the current chunk, so the result can be shorter than len and
			// callers must loop.
			int readLen = _remainingLen < len ? _remainingLen : len;
			if (0 != len) {
				readBytes(off, readLen, b);
	    		done += readLen;
			}
			return done;
		}
    }
}
