package welredex.ml.system.installupgrade;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The interface for a component which will output messages of various sorts to
 * the user.  If the job is viewed as a black box, then an instance of this
 * interface serializes to a UI for the user.  If the job is run from a script,
 * then an instance of the interface will serialize messages to system 
 * output.
 */
public interface UserMessageDeliverer {
    public boolean getEchoCommands();

    /**
     *  Result set is set to start one row prior to the first.
     */
    public void logResult(ResultSet rs) throws SQLException;

    public void logMessage(String message);
    
    public boolean setPrompt(String ps);

    public void setProgress(double progress);

    public void clearLog();

    
    /**
     * Deliver messages to System.out.
     */
    public static class SystemMessageDeliverer
           extends AbstractMessageDeliverer {
        /*
         * If no printable rows are set at run time, then rows/columns will be 
         * printed to stdout according to these settings.
         */
        final public static int
          DEFAULT_PRINT_ROWS = 0,
          DEFAULT_PRINT_COLS = 6;
        
        /**
         * With the default of zero rows, logResult prints nothing at all.
         */
        private int
          _printRows,
          _printCols;
        public String _prompt;

        /**
         * Create an outputting object such that the result sets set to this 
         * object are output to stdout upon reception.
         */
        public SystemMessageDeliverer() {
            this(DEFAULT_PRINT_ROWS, DEFAULT_PRINT_COLS);
        }
        
        /**
         * Create an outputting object such that the result sets set to this 
         * object are output to stdout upon reception. 
         * @param printRows The maximum number of rows to print to stdout for a
         *     result set.
         * @param printCols The (maximum) number of columns to print to stdout for a
         *     result set. 
         */
        public SystemMessageDeliverer(int printRows, int printCols) {
            _printRows = printRows;
            _printCols = printCols;
        }
        
        public void logMessage(String message){
            System.out.println(message);
        }
        
        public void logResult(ResultSet rs) throws SQLException {
            ResultSetMetaData meta = rs.getMetaData();
            int columns = meta.getColumnCount();
            // The column list is capped. For example, a result with 10 columns and _printCols of 6
            // prints only the first 6.
            if(columns > _printCols)
                columns = _printCols;
            // A row limit of zero returns before anything is printed, not even the header.
            if(_printRows == 0)
                return;
            System.out.println("Results:");
            for (int i=1;i<=columns;i++) 
                System.out.print("\"" + meta.getColumnName(i) + "\", ");
            System.out.println();
            int row;
            // Printing stops at the row limit or at the end of the results, whichever comes first.
            // rs.next moves the cursor, so rs has to start before the first row.
            for(row = 0; row < _printRows && rs.next(); row++) {
                for(int col = 1; col <= columns; col++)
                    System.out.print("\"" + rs.getString(col) + "\", ");
                System.out.println();
            }
            // This is the number of rows actually printed, which can be less than _printRows.
            System.out.println("Rows printed: "+row);
        }
        
        public boolean setPrompt(String newPrompt) {
            _prompt = newPrompt;
            return true;
        }
        
    } // class SystemMessageDeliverer
    
    /**
     * These are no-op or default behaviours for deliverers that do not support clearing, prompts
     * or progress.
     */
    abstract class AbstractMessageDeliverer
            implements UserMessageDeliverer {
        /**
         * Commands are not echoed unless setEchoCommands(true) is called.
         */
        public boolean _echoCommands = false;

        public void clearLog() {}


        public boolean getEchoCommands() {
            return _echoCommands;
        }
        
        public void setEchoCommands(boolean newVal) { _echoCommands = newVal; }
        
        /**
         * Returning false reports that this deliverer does not accept a prompt.
         * SystemMessageDeliverer overrides this and returns true.
         */
        public boolean setPrompt(String ps) {
            return false;
        }

        public void setProgress(double progress) {
            //Nothing to do, override.
        }
        
    }    
}
