package welredex.ml.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Rowpack column data  command
 */
public class RowpackTableDataCommand extends ProtocolCommand {
	/**
	 * Creates a command carrying the given row data
	 * 
	 * @param rows row data to send
	 * @throws IOException
	 */
	public RowpackTableDataCommand (RowpackData rows) throws IOException
	{
		super(19);
		_rows = rows;
	}
	/**
     * Writes the row data to output stream
     * 
     * @param out output stream
     * @throws IOException 
     */
	@Override
	public void serialize (OutputStream out) throws IOException
	{
		writeHeader(out);
		// Then the data....
		RowPacker.writeRowpack(new DataOutputStream(out), _rows);
	}
	/**
     * Total size of the header and the row data, computed once.
     * 
     * @throws IOException 
     */
	@Override
	public int getTotalSize () throws IOException
	{
		// The size is computed once with a counting pass and then cached.
		if (_totalLen < 0) {
			// The counting pass leaves row blobs open; serialize reads and closes them, so the size
			// is taken before serialize runs.
			_totalLen =  serialized.size() + RowPacker.writeRowpack(null, _rows);
		}
        return _totalLen;
	}
	
	int _totalLen = -1;
	private RowpackData _rows;	
}
