package welredex.ml.protocol;

import java.io.IOException;

/**
 * Stream that communicates with the server
 * to return sync data to a sync_client. 
 * A SyncBlobInputStream exposes methods 
 * to get the size of a blob, and to read
 * data from that blob.
 * Note, unlike the read() method of 
 * java. The SyncBlobInputStream read()
 * method cannot be assumed to return
 * as many bytes as requested. There are
 * no guarantees made by this interface.
 * 
 */
public interface SyncBlobInputStream 
{
	/**
	 * The size of the next blob chunk in the stream.
	 * 
	 * @return int that is the returned size.
	 */
	public int getChunkLength() throws IOException;
	
	/**
	 * Read method. A read may return fewer bytes than the
	 * numBytes requested; only this form of read is provided.
	 * 
	 * @param buffer buffer to read into
	 * @param offset start offset in buffer
	 * @param numBytes maximum number of bytes to read
	 * @return number of bytes read
	 * @throws IOException
	 */
	public int read(byte[] buffer, int offset, int numBytes) throws IOException;
}
