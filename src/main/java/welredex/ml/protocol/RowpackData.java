/*
 * Buffers rows for upload grouped by table, in the order the tables were started; RowPacker reads
 * them back by table and row index.
 */
package welredex.ml.protocol;

import java.util.Vector;

/**
 * Rowpack data...
 */
public final class RowpackData {
    private Vector< Vector<SyncRow> > _rows;
    RowpackData() {
        _rows = new Vector< Vector<SyncRow> >(); 
    }
    public void startNextTable() {
        _rows.addElement(new Vector<SyncRow>());
    }
    /**
     * Adds to the most recently started table, so startNextTable must come first; with no table
     * started, index -1 fails. The row's opcode is overwritten with dmlOp.
     */
    public void append(int dmlOp, SyncRow row) {
        row.setOpcode(dmlOp);
        getTable(_rows.size()-1).addElement(row);
    }
    private Vector<SyncRow> getTable(int tableIndex) {
        return _rows.elementAt(tableIndex);
    }
    
    public int getNumTables() {
        return _rows.size();
    }
    public int getNumRows(int tableIndex) {
        return getTable(tableIndex).size();
    }    
    public int getNumRows() {
        int numRows = 0;
        for (int tableIndex = 0; tableIndex < getNumTables(); tableIndex++) {
            numRows += getNumRows(tableIndex);
        }
        return numRows;
    }
    public SyncRow getRow(int tableIndex, int rowIndex) {
        return getTable(tableIndex).elementAt(rowIndex);
    }
}
