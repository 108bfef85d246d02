package welredex.ml.jdbcodbc.jdbc4;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;
import java.util.logging.Logger;

/**
* This is the SQL Anywhere JDBC driver definition.
* The class connects either through ODBC, using a connect string, or
* through JoinODBC, using handles passed in the URL.
* The JDBC driver is implemented in java, the ODBC parts by calling native
* methods.
* <p>
* If a connection is requested, it will interact with the driver's native
* library and return a <code>java.sql.Connection</code> object which is
* actually an instance of the driver class <code>IConnection</code>.
*/
public final class IDriver implements Driver {

    // connection types into which this driver can connect
    private final static int PREFIX_JOIN_CONN = 0;    // joinodbc: connections 

    // odbc: connections
    private final static int PREFIX_NEW_CONN = 1;

    // "jdbc:welredex:" connections
    private final static int PREFIX_NEW_CONN2 = 2;

    // set once the first ODBC connection has been made
    private boolean IsFirstConnection = true;

    // marks the start of a hexadecimal handle parameter in a joinodbc URL
    private final static String LONG_HEX_PARM_START = ":0x";

    private final static String[] PROTOCOL_PREFIX = {
        "jdbc:joinodbc:", // JDBC - connection via handles using JoinODBC library
        "jdbc:odbc:", // JDBC - connection via DSN using the ODBC library
        "jdbc:welredex:" // JDBC - connection via DSN using the ODBC library
    };

    private static SQLException driverInitException = null; // exception thrown when driver
                                                             // could not be instantiated
    private static UnsatisfiedLinkError linkError = null; // Link errors because native library could not be loaded
    private static Class resource_class = IResource.class;

    // Driver's static initialization
    static {
        try {
            linkError = null;
            final String dll_1 = "dbjodbc17";
            final String dll_2 = "mljodbc17";

            // When "asa.location" is given, the platform folder under it is tried in both letter
            // cases. If both fail, the code falls back to loading by name from the library path.
            String location = System.getProperty("asa.location", null);
            if (location != null) {
                // try found location
                String dirName = "bin64\\";
                String otherDirName = "Bin64\\";
                String osArch = System.getProperty("os.arch");
                // An os.arch containing "x86" (for example "x86" but not "amd64") selects the
                // 32-bit folders.
                if (osArch != null && osArch.indexOf("x86") != -1) {
                    dirName = "bin32\\";
                    otherDirName = "Bin32\\";
                }

                // A location is joined directly to the folder name, so it must end with a path
                // separator.
                linkError = try_load(dll_1, dll_2, location, dirName);
                if (linkError != null) {
                    linkError = try_load(dll_1, dll_2, location, otherDirName);
                }
                if (linkError != null) {
                    location = null;
                }
            }

            if (location == null) {
                linkError = try_load(dll_1, dll_2, null, null);
            }

            // instantiate the driver and register it
            try {
                // A failed registration is ignored; the static init goes on, and initEnv can still
                // run.
                DriverManager.registerDriver(new IDriver());
            } catch (Throwable e) {
                // don't care, if we can't register a driver
            }
        } catch (Exception e) {
            // remember the failure so that connect() can report it
            if (e instanceof SQLException) {
                driverInitException = (SQLException) e;
            } else {
                driverInitException = new SQLException(IResource.getString("DRIVER_INIT_FAILED", e.toString() + " : " + e.getMessage()));
                driverInitException.fillInStackTrace();
            }
        }

        // initialize the native environment for JDBC connections
        if (driverInitException == null && linkError == null) {
            // The native environment is set up only when the library loaded and init threw
            // nothing, since initEnv is a native method.
            initEnv(4, true);
        }
    }

    private static UnsatisfiedLinkError try_load(String dll_1, String dll_2, String location, String archDir) {
        try {
            if (location == null) {
                // The second library name is tried only when the first one fails to load.
                System.loadLibrary(dll_1);
            } else {
                System.load(location + archDir + dll_1 + ".dll");
            }
        } catch (java.lang.UnsatisfiedLinkError e) {
            try {
                if (location == null) {
                    System.loadLibrary(dll_2);
                } else {
                    System.load(location + archDir + dll_2 + ".dll");
                }
            } catch (java.lang.UnsatisfiedLinkError e1) {
                // With an explicit location, the name-based fallback is not tried; the first error
                // is returned so the caller can try the other folder.
                if (location != null) {
                    // an explicit location failed; the caller decides what to try next
                    return e;
                }
                String my_arch = null;
                String arch_of_lib = null;
                String temp = null;
                String e1String = e.toString();
                String mapLibraryName = System.mapLibraryName(dll_1);
                // pattern: e.g. ".../lib64/<library>"
                int snip = e1String.indexOf("lib64/" + mapLibraryName);
                if (snip != -1) {
                    my_arch = "lib64/";
                    arch_of_lib = "lib32/";
                    temp = "/";
                }
                if (snip == -1) {
                    snip = e1String.indexOf("lib32/" + mapLibraryName);
                    if (snip != -1) {
                        my_arch = "lib32/";
                        arch_of_lib = "lib64/";
                        temp = "/";
                    }
                }
                // pattern: e.g. "...\\bin32\\<library>"
                if (snip == -1) {
                    snip = e1String.indexOf("bin32\\" + mapLibraryName);
                    if (snip != -1) {
                        my_arch = "bin32\\";
                        arch_of_lib = "bin64\\";
                        temp = "\\";
                    }
                }
                if (snip == -1) {
                    snip = e1String.indexOf("Bin32\\" + mapLibraryName);
                    if (snip != -1) {
                        my_arch = "Bin32\\";
                        arch_of_lib = "Bin64\\";
                        temp = "\\";
                    }
                }
                if (snip == -1) {
                    snip = e1String.indexOf("bin64\\" + mapLibraryName);
                    if (snip != -1) {
                        my_arch = "bin64\\";
                        arch_of_lib = "bin32\\";
                        temp = "\\";
                    }
                }
                if (snip == -1) {
                    snip = e1String.indexOf("Bin64\\" + mapLibraryName);
                    if (snip != -1) {
                        my_arch = "Bin64\\";
                        arch_of_lib = "Bin32\\";
                        temp = "\\";
                    }
                }
                if (snip == -1) {
                    if (!loadFromPath(dll_1)) {
                        return e;
                    }
                } else {
                    // take the file path of the library named in the exception
                    // message, starting after the space before it
                    int aux_dash = e1String.indexOf(temp);
                    int the_space;

                    if (aux_dash == -1) {
                        the_space = e1String.lastIndexOf(" ", snip);
                    } else {
                        the_space = e1String.lastIndexOf(" ", aux_dash);
                    }

                    if (the_space == -1) {
                        if (!loadFromPath(dll_1)) {
                            return e;
                        }
                    } else {
                        temp = e1String.substring(the_space + 1);
                        // The search begins at index 2 so that a drive letter such as "C:" is not
                        // taken as the end of the path.
                        int the_colon = temp.indexOf(':', 2);
                        if (the_colon == -1) {
                            if (!loadFromPath(dll_1)) {
                                return e;
                            }
                        } else {
                            temp = temp.substring(0, the_colon);
                            int ix = temp.indexOf(my_arch + mapLibraryName);
                            if (ix == -1) {
                                if (!loadFromPath(dll_1)) {
                                    return e;
                                }
                            } else {
                                // try the library of the other architecture in the same installation
                                String dbjodbc = temp.substring(0, ix);
                                // The folder of the other architecture in the same install tree is
                                // tried, for example ".../lib64/" in place of ".../lib32/".
                                String dbjodbc_other_arch = dbjodbc + arch_of_lib + mapLibraryName;
                                try {
                                    System.load(dbjodbc_other_arch);
                                } catch (java.lang.UnsatisfiedLinkError e2) {
                                    // could not load this library either, use old message
                                    if (!loadFromPath(dll_1)) {
                                        return e;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // library loaded, no errors
        return null;
    }

    private static boolean loadFromPath(String dll_1) {
        String ll_path = System.getProperty("java.library.path");
        String path_separator = System.getProperty("path.separator");
        String file_separator = System.getProperty("file.separator");
        String p;
        int new_p;
        int old_p = 0;
        boolean successful_load;
        do {
            //
            // get the new substring
            //
            new_p = ll_path.indexOf(path_separator, old_p);
            if (new_p == -1) {
                return false;
            }
            p = ll_path.substring(old_p, new_p);
            p += file_separator;
            p += System.mapLibraryName(dll_1);
            successful_load = true;
            try {
                System.load(p);
            } catch (java.lang.UnsatisfiedLinkError e) {
                successful_load = false;
            }
            if (successful_load) {
                return true;
            }
            // The next search starts just after the separator; the loop ends at the first load
            // that works or when no separator is left.
            old_p = new_p + 1;
        } while (true);
    }


    // =========================================================================
    // static methods
    // =========================================================================

    /**
     * Abort the static init procedure if it did not succeed.
     */
    public static void throwIfDriverInitFailed() throws SQLException, UnsatisfiedLinkError {
        // rethrow a remembered UnsatisfiedLinkError
        if (linkError != null) {
            // The link error is checked first, because the native version call below needs the
            // library to be loaded.
            throw linkError;
        }

        // get the major version of the native library
        int nativeLibraryMajorVersion = getNativeLibraryMajorVersion();
        // if the major version of the native library does not match the JDBC driver, throw an exception
        if (nativeLibraryMajorVersion != 4) {
            // The native library's major version must equal this driver's major version, 4, which
            // getMajorVersion also returns.
            throw new SQLException(IResource.getString("MAJOR_VERSION_MISMATCH", String.valueOf(4 /*Driver major version*/), String.valueOf(nativeLibraryMajorVersion)));
        } else if (driverInitException != null) {
            throw driverInitException;
        }
    }

    // =========================================================================
    // member methods used to interact with runtime
    // =========================================================================
    /** 
     * compare the begin of connect string (URL) against the known types of
     * database connections into which this driver can connect
     */
    private int protocolNumber(String url) {
        // The prefixes are checked in array order and the index returned matches the PREFIX_*
        // constants; a URL matching none gives -1.
        for (int i = 0; i < PROTOCOL_PREFIX.length; i++) {
            if (url.startsWith(PROTOCOL_PREFIX[i])) {
                return i;
            }
        }
        return -1;
    }

    /** 
     * extract long parameter from connect URL
     * returns the hexadecimal number following the rank-th ":0x" up to the
     * next ":0x" or the end of the URL, or 0 if there is no such parameter.
     * rank starts at 1
     */
    private long extractLongParm(String url, int rank) throws SQLException {
        int ix = -1;
        int count = 0;
        while (count < rank) {
            // Each search starts one past the previous match, so the rank-th ":0x" is found. For
            // ":0x1A:0x2B" with rank 2, ix ends up at 5.
            ix = url.indexOf(LONG_HEX_PARM_START, ix + 1);
            if (ix == -1) {
                return 0;
            }
            count++;
        }

        // get begin and end of hex number
        ix += LONG_HEX_PARM_START.length();
        // The hex number runs up to the next ":0x" or to the end of the URL. Any other text in
        // between is handed to BigInteger and gives NumberFormatException, which is turned into an
        // SQLException.
        int end = url.indexOf(LONG_HEX_PARM_START, ix);
        if (end < 0) {
            end = url.length();
        }
        String sHex = url.substring(ix, end);
        try {
            // parse hex string as long value
            return new BigInteger(sHex, 16).longValue();
        } catch (NumberFormatException e) {
            throw new SQLException(IResource.getString("INVALID_HDBC", url));
        }
    }

    /** get the major version of the native library */
    public static native int getNativeLibraryMajorVersion();

    /** get the minor version of the native library */
    public static native int getNativeLibraryMinorVersion();

    /** create connection into joinODBC, called if URL names <code>joinodbc:</code> protocol */
    private static native IConnection joinODBCConnection(long hdbc, long hstmt, long henv, int chars_as_utf8) throws SQLException;

    /** create connection into plain ODBC, called if URL names <code>odbc:</code> or <code>welredex:</code> protocol */
    private static native IConnection makeODBCConnection(String connectString, String url, int chars_as_utf8) throws SQLException;

    /**
     * Define environment for JDBC connection.
     * @param jdbcConfigurationBits bit mask combining driver context
     * @param convertToIntFmt if Java driver to convert datetime strings to international format
     */
    private static native void initEnv(int jdbcConfigurationBits, boolean convertToIntFmt);

    /**
     * Restore original environment after JDBC connection.
     * (see initEnv())
     */
    public static native void finiEnv();

    // =========================================================================
    // implemented methods of interface java.sql.Driver
    // =========================================================================

    /**
    * Check if <code>submitted URL</code> 
    * names a protocol that this driver can use
    */
    public boolean acceptsURL(String str) {
        // A null URL throws NullPointerException from startsWith.
        return (protocolNumber(str) >= 0);
    }

    /**
    * Open a connection on a above supported type.
    * @param <code>str</code>  URL, which names a protocol that this driver recognises
    * @param <code>props</code> Properties, which names atributes of connection, e.g. autocommit
    * @exception throws an <code>UnsatisfiedLinkError</code> if loading the
    *            JVM native library did not succeed and a SQLException if
    *            the connect failed.
    */
    public Connection connect(String str, Properties props) throws SQLException, UnsatisfiedLinkError {

        // A URL of another driver gets null before the library is checked, so DriverManager goes
        // on to the other drivers even when the library is missing.
        int prot_num = protocolNumber(str);
        if (prot_num == -1) {
            return null;
        }

        // check whether driver is ready, here:
        // whether the database runtime library was loaded
        throwIfDriverInitFailed();

        // A URL with no '=' before the first ';' is taken as a DSN name alone. For example,
        // "jdbc:odbc:serv;uid=a" becomes "jdbc:odbc:dsn=serv;uid=a", while "jdbc:odbc:dsn=serv" is
        // left as it is.
        if ((prot_num == PREFIX_NEW_CONN) || (prot_num == PREFIX_NEW_CONN2)) {
            // the simple way to connect:
            // "jdbc:odbc:serv..." is rewritten into "jdbc:odbc:dsn=serv..."
            String protocol = str.substring(0, PROTOCOL_PREFIX[prot_num].length());
            String rest = str.substring(PROTOCOL_PREFIX[prot_num].length());
            boolean isDsn = false;
            int equals = rest.indexOf('=');
            if (equals == -1) {
                // all we got was an string without =, e.g. "serv;" or "serv"
                // this cannot be any other than a simple dsn-only string
                isDsn = true;
            } else {
                // simple check whether a semicolon comes before an equal sign.
                int semic = rest.indexOf(';');
                if (semic != -1) {
                    if (semic < equals) {
                        // "serv;foo=bar..."
                        isDsn = true;
                    }
                }
            }

            if (isDsn == true) {
                str = PROTOCOL_PREFIX[prot_num] + "dsn=" + rest;
            }
        }

        IConnection conn = null;

        switch (prot_num) {

            // An unrecognised protocol returns null, as java.sql.Driver requires, so DriverManager
            // can try other drivers.
            case -1:
                return null;

            case PREFIX_JOIN_CONN: // "jdbc:joinodbc:"

                long hdbc = extractLongParm(str, 1);
                // Without an hdbc handle the URL is not treated as a joinodbc connection, and null
                // is returned as Driver.connect allows.
                if (hdbc == 0) {
                    return null;
                }
                long hstmt = extractLongParm(str, 2);
                long henv = extractLongParm(str, 3);
                // The joinodbc handles are taken by position: hdbc is the first ":0x" parameter,
                // hstmt the second and henv the third. Parameters that are not there come through
                // as 0.
                conn = joinODBCConnection(hdbc, hstmt, henv, 7458);
                break;

            case PREFIX_NEW_CONN2: // jdbc:welredex:
            case PREFIX_NEW_CONN: // jdbc:odbc:
                // ODBC gets the connect string without the JDBC protocol prefix
                String connectStr = str.substring(PROTOCOL_PREFIX[prot_num].length());
                // transfer user and password from the props passed to the properties
                // recognized by the runtime
                if (props != null) {
                    // The user and password properties are appended after the URL's own settings,
                    // so both are in the string that is handed to ODBC.
                    Object USER = props.get("user");
                    Object PWD = props.get("password");
                    if (USER != null) {
                        connectStr += (";uid=" + USER.toString());
                    }
                    if (PWD != null) {
                        connectStr += (";pwd=" + PWD.toString());
                    }
                }
                // This flag is true only for the thread that made the first connection while
                // holding the lock. Every other caller connects outside the lock.
                boolean IsSecondThreadWithA_Problem = false;
                // the very first connection is made while holding the driver lock
                synchronized (this) {
                    // The check and the clear of IsFirstConnection are done under the same lock,
                    // so exactly one caller makes the first connection.
                    if (this.IsFirstConnection) {
                        conn = makeODBCConnection(connectStr, str, 7458);
                        IsFirstConnection = false;
                        IsSecondThreadWithA_Problem = true;
                    }
                }
                if (!IsSecondThreadWithA_Problem) {
                    // later connections are made without the lock
                    conn = makeODBCConnection(connectStr, str, 7458);
                }
        } // switch

        // Here conn is always non-null: case -1 and a zero hdbc have already returned, and the
        // native calls either return a connection or throw.
        conn.setAttributes(props);
        return conn;
    }

    /**
    * See JDBC 1.0 specification.
    * The method does not answer the question about which properties
    * can be used, but returns null instead.
    */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties props) throws SQLException {
        // No property information is provided; callers get null and not an empty array.
        return null;
    }

    public int getMajorVersion() {
        return 4;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    /**
     * The driver does not log through java.util.logging.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    //##################################################################
    // static methods used by IResultSet
    //##################################################################

    public static java.sql.Time calendarizeTo(java.sql.Time correct, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (correct == null) {
            return null;
        }
        // Grab user values
        edt.setTime(correct);
        // The deprecated constructor builds the time in the JVM default zone from the calendar's
        // fields, so the wall-clock time in edt is kept. Date parts are set to 1970-01-01.
        return new java.sql.Time(
                edt.get(Calendar.HOUR_OF_DAY),
                edt.get(Calendar.MINUTE),
                edt.get(Calendar.SECOND));
    }

    public static java.sql.Timestamp calendarizeTo(java.sql.Timestamp correct, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (correct == null) {
            return null;
        }
        edt.setTime(correct);
        // round the nanoseconds to milliseconds
        edt.set(Calendar.MILLISECOND, (int) ((float) correct.getNanos() / 1E06 + 0.5));
        return new java.sql.Timestamp(
                edt.get(Calendar.YEAR) - 1900,
                edt.get(Calendar.MONTH),
                edt.get(Calendar.DAY_OF_MONTH),
                edt.get(Calendar.HOUR_OF_DAY),
                edt.get(Calendar.MINUTE),
                edt.get(Calendar.SECOND),
                edt.get(Calendar.MILLISECOND) * 1000000);
    }

    public static java.sql.Date calendarizeTo(java.sql.Date correct, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (correct == null) {
            // A null calendar throws NullPointerException; a null value returns null before the
            // calendar is touched.
            return null;
        }
        // Grab user values
        edt.setTime(correct);
        // The year is given as an offset from 1900 and the month starts at 0, as the deprecated
        // java.sql.Date constructor requires.
        return new java.sql.Date(edt.get(Calendar.YEAR) - 1900, edt.get(Calendar.MONTH), edt.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shift the value by the difference (in minutes) between the offset of
     * the default time zone and the offset of the given calendar; the
     * difference is added twice.
     */
    public static Date calendarizeFrom(Date extim, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (extim == null) {
            return null;
        }
        edt.setTime(extim);
        Calendar java_cal = Calendar.getInstance();
        java_cal.setTime(extim);
        // The offsets are in milliseconds and /60000 turns them into minutes. For example, with a
        // default zone of UTC+2 and a calendar of UTC-5, this is 120 - (-300) = 420. Two adds of
        // 420 shift the value by 840 minutes.
        int adjusted_minutes = (java_cal.get(Calendar.ZONE_OFFSET) + java_cal.get(Calendar.DST_OFFSET)) / 60000
                - (edt.get(Calendar.ZONE_OFFSET) + edt.get(Calendar.DST_OFFSET)) / 60000;
        // The add is made twice, so the shift is two times the offset difference. With equal
        // offsets nothing moves.
        edt.add(Calendar.MINUTE, adjusted_minutes);
        edt.add(Calendar.MINUTE, adjusted_minutes);

        return new java.sql.Date(edt.get(Calendar.YEAR) - 1900, edt.get(Calendar.MONTH), edt.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same double offset shift as the Date overload; the seconds are kept and the milliseconds
     * dropped.
     */
    public static Time calendarizeFrom(Time extim, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (extim == null) {
            return null;
        }
        edt.setTime(extim);
        Calendar java_cal = Calendar.getInstance();
        java_cal.setTime(extim);
        int adjusted_minutes = (java_cal.get(Calendar.ZONE_OFFSET) + java_cal.get(Calendar.DST_OFFSET)) / 60000
                - (edt.get(Calendar.ZONE_OFFSET) + edt.get(Calendar.DST_OFFSET)) / 60000;
        edt.add(Calendar.MINUTE, adjusted_minutes);
        edt.add(Calendar.MINUTE, adjusted_minutes);

        return new Time(edt.get(Calendar.HOUR_OF_DAY), edt.get(Calendar.MINUTE), edt.get(Calendar.SECOND));
    }

    public static Timestamp calendarizeFrom(Timestamp extim, Calendar edt) {
        // A null calendar throws NullPointerException; a null value returns null before the
        // calendar is touched.
        if (extim == null) {
            return null;
        }
        edt.setTime(extim);
        // round the nanoseconds to milliseconds
        edt.set(Calendar.MILLISECOND, (int) ((float) extim.getNanos() / 1E06 + 0.5));

        Calendar java_cal = Calendar.getInstance();
        java_cal.setTime(extim);
        int adjusted_minutes = (java_cal.get(Calendar.ZONE_OFFSET) + java_cal.get(Calendar.DST_OFFSET)) / 60000
                - (edt.get(Calendar.ZONE_OFFSET) + edt.get(Calendar.DST_OFFSET)) / 60000;
        edt.add(Calendar.MINUTE, adjusted_minutes);
        edt.add(Calendar.MINUTE, adjusted_minutes);

        return new java.sql.Timestamp(
                edt.get(Calendar.YEAR) - 1900,
                edt.get(Calendar.MONTH),
                edt.get(Calendar.DAY_OF_MONTH),
                edt.get(Calendar.HOUR_OF_DAY),
                edt.get(Calendar.MINUTE),
                edt.get(Calendar.SECOND),
                // set nanoseconds (0-999999999)
                edt.get(Calendar.MILLISECOND) * 1000000);
    }
}
