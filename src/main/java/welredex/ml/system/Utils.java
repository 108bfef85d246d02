/*
 * Static helpers for loading the ml_ system schema and parsing version strings. The JDBC path of
 * loadSchema builds a SchemaLoader from DBEngine name patterns and the shared MLULNameFilter, then
 * reads tables, procedures and triggers from the live connection. The stream path reads the same
 * DSchema from XML instead. versionFromFilename turns the digit runs in a file name into an
 * MLVersion made of VersionFromString parts, and versionFromJdbcString turns a driver version
 * string into a DBVersion.
 */
package welredex.ml.system;

import welredex.ml.design.common.CLUtils;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.ProcedureFilter;
import welredex.ml.design.jdbc.ProcedureMetaData;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.jdbc.TableFilter;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaMarshaller;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Static constants and utility methods for the mlsetup classes.
 */
public class Utils
	implements PackageLogger
{


	/**
	 * Compiled once in the static block below; MULTILINE makes ^ match after each line break, and
	 * the negative lookahead skips lines that start with whitespace followed by "--".
	 */
	static Pattern _sqlLine;
	static {
		// matches the start of every line that is not already an indented comment
		_sqlLine = Pattern.compile("^(?!\\s+--)",Pattern.MULTILINE);
	}
	/**
	 * Forces all text to be treated as an SQL comment
	 * @param sql
	 * @return IN - String consisting of only sql comments, but otherwise intact
	 */
	public static String commentSql(String sql) {
		// Inserts "-- " at each line start the pattern accepts, e.g. "select 1\n  -- note" becomes
		// "-- select 1\n  -- note"; a line starting with "--" without indentation still gets the
		// prefix.
		Matcher commentize = _sqlLine.matcher(sql);
		return commentize.replaceAll("-- ");
	}

	/**
	 * Filename abbreviation for a database product, "asa" if the product is unknown.
	 */
	protected static String getAbbrev(String productName) {
		// An unknown product name gives null here, so the result falls back to "asa" and a warning
		// is logged.
		DBEngine engine = DBEngine.find(productName);
		String abbrev = "asa";
		if ( engine != null ) {
			abbrev = engine.getAbbrev();
		} else {
			logger.warning("can't find filename abbreviation for " + productName);
		}
		return abbrev;
	}

	/**
	 * Accepts a table or procedure only when its first three characters equal "ml_" under the
	 * collator; names shorter than three characters are rejected before comparing. One shared
	 * instance serves as both filters in loadSchema.
	 */
	public static class MLULNameFilter implements TableFilter, ProcedureFilter {
		private Collator _caseInsensitive = Collator.getInstance();
		private MLULNameFilter() {
			// PRIMARY strength makes the collator ignore case differences, so "ML_" and "Ml_"
			// compare equal to "ml_".
			_caseInsensitive.setStrength(Collator.PRIMARY);
		}
		public @Override boolean includeProcedure(ProcedureMetaData p) {
			String pname = p.getProcedure();
			if (pname.length() < 3) return false;
			return includePrefix(pname.substring(0, 3));
		}
		public @Override boolean includeTable(TableMetaData t) {
			String tname = t.getTable();
			if (tname.length() < 3) return false;
			return includePrefix(tname.substring(0, 3));
		}
		/**
		 * @param prefix - first 3 characters of a metadata structure's name
		 * @return IN - whether prefix equals "ml_", compared case-insensitively
		 */
		public boolean includePrefix(String prefix) {
			return _caseInsensitive.compare("ml_", prefix) == 0;
		}
		private static final MLULNameFilter _instance = new MLULNameFilter();
		public static MLULNameFilter getInstance() {
			return _instance;
		}
	}

	/**
	 * The getter and setter are synchronized, so a value set on one thread is seen by readers on
	 * another.
	 */
	public static class ResettableBoolean {
		protected boolean _val;
		public ResettableBoolean() { this(false); }
		public ResettableBoolean(boolean val) { _val = val; }
		public synchronized boolean booleanValue() { return _val; }
		public synchronized void setValue(boolean val) { _val = val; }
	}

	public static ResettableBoolean LOAD_REFERENCE_FROM_CLASS = new ResettableBoolean(false);
	public static final String REFERENCE_SCHEMA_PACKAGE = "welredex.ml.system.referenceschemas";


	public static DSchema loadSchema(Connection conn, String schemaName) throws SQLException {
		return loadSchema(conn, schemaName, null);
	}
	public static DSchema loadSchema(Connection conn, String schemaName, SchemaLoader.Callback callback) throws SQLException {
		Factory f = FactoryLoader.load(conn);
		DatabaseMetaData dbmd = conn.getMetaData();
		String escapeChar = dbmd.getSearchStringEscape();
		String pname = dbmd.getDatabaseProductName();
		DBEngine engine = DBEngine.find(pname);
		DatabaseKind kind = DatabaseKind.kindOf(pname);
		// The escape makes the first underscore literal; the next two underscores each match one
		// character and % matches the rest, so names need the engine prefix, an underscore and at
		// least two more characters.
		String mlu =  engine.getML() + escapeChar + "___%";
		String spname = engine.getML() + escapeChar + "___%";
		// DB2 stores unquoted identifiers in upper case, so the owner pattern must be upper case
		// to match.
		if ( kind == DatabaseKind.DB2) {
			schemaName = schemaName.toUpperCase(); //table name convention for unquoted IDs in DB2
		}
		SchemaLoader sl = new SchemaLoader(f, false);
		sl.setCallback(callback);
		sl.setCatalogName(null);
		sl.setOwnerPattern(schemaName);
		sl.setTablePattern(mlu);
		sl.setProcedurePattern(spname);
		// The database applies the LIKE pattern; the filter then checks the "ml_" prefix again on
		// the client side.
		sl.setTableFilter(Utils.MLULNameFilter.getInstance());
		sl.setProcedureFilter(Utils.MLULNameFilter.getInstance());
		sl.setTableTypes(null);
		sl.setReadTriggers(true);
		sl.setReadFKeys(false);
		// For MySQL the schema is found by catalog, taken from the current database, instead of by
		// owner, and procedure columns are skipped; if SELECT DATABASE() returns no row the
		// catalog stays null.
		if ( kind == DatabaseKind.MYS ) {
			sl.setReadPColumns(false);
			sl.setOwnerPattern(null);
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT DATABASE()");
			if ( rs.next() )
				sl.setCatalogName(rs.getString(1));
		}
		DSchema db = sl.readSchemaFromJDBC("mlSchema", conn);
		return db;
	}
	public static DSchema loadSchema(InputStream xml) throws XMLStreamException {
		return loadSchema(xml, FactoryLoader.load(DatabaseKind.GENERIC));
	}
	public static DSchema loadSchema(InputStream xml, Factory f) throws XMLStreamException {
		// The previous class loader is restored in finally, even when parsing throws.
		ClassLoader prevCl = CLUtils.swap();
		try {
			XMLInputFactory xmlif = XMLInputFactory.newInstance();
			// With external entities and DTD support off, the reader loads nothing the XML refers
			// to outside the stream.
			xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader rdr = xmlif.createXMLStreamReader(xml);
			XMLReader xmlReader = new XMLReader(rdr);
			return (DSchema) new DSchemaMarshaller(f).fromXML(xmlReader);
		} finally {
			CLUtils.swap(prevCl);
		}
	}

	/**
	 * Reads a compact version such as "1201" as 12.0.1: a first digit 0 to 5 starts a two-digit
	 * major, 6 to 9 a one-digit major, anything else gives -1.
	 */
	public static class VersionFromString extends Version.AbstractVersion {
		protected String _version;
		public VersionFromString(String src) { _version = src; }
		public int getMajor() { 
			try {
				if ( _version.charAt(0) < '0')
					return -1;
				// For "1201", '1' is below '6', so the major is parseInt("12") = 12; a
				// one-character string such as "5" fails substring and returns -1 through the
				// catch.
				if ( _version.charAt(0) < '6') //two-digit major version
					return Integer.parseInt(_version.substring(0, 2));
				if ( _version.charAt(0) > '9' )
					return -1;
				return (_version.charAt(0) - '0');
			} catch (IndexOutOfBoundsException ie ) {
				return -1;
			}
		}
		public int getMinor() { 
			int minor;
			try {
				// The minor digit sits at index 2 after a two-digit major and at index 1
				// otherwise; a missing character gives 0 and one above '9' gives -1.
				if ( getMajor() >= 10 ) 
					minor = _version.charAt(2) - '0';
				else
					minor = _version.charAt(1) - '0';
			} catch (IndexOutOfBoundsException ie) {
				return 0;
			}
			if ( minor >= 10)
				return -1;
			return minor;
		}
		public int getRevision() { 
			// The revision is the last character, read only when the string is longer than major
			// plus minor: "902" gives 9.0.2, while "90" gives revision 0.
			int minLength = (getMajor() >= 10) ? 3 : 2;
			if ( _version.length() <= minLength )
				return 0;
			int rev = -1;
			try {
				rev =  _version.charAt(_version.length() - 1) - '0';
			} catch (IndexOutOfBoundsException ie) {
			}
			if ( rev >= 10) 
				return -1;
			return rev;
		}
	}

	/**
	 * Parse an MLVersion from a string of the form:
	 * 
	 * 	[integerVersion][d[subDevInteger]][ptextPossibly]
	 * 
	 * @param src - the full filename we should parse 
	 * @param skip - if not null and src starts with it (case-insensitively), that prefix is skipped
	 */
	public static MLVersion versionFromFilename(String src, String skip) {
		return versionFromFilename(src, skip, null);
	}
	/**
	 * @param src - the full filename we should parse 
	 * @param skip - if not null and src starts with it (case-insensitively), that prefix is skipped
	 * @param out - out the product version substring
	 */
	public static MLVersion versionFromFilename(String src, String skip, Object[] out) {
		// Scans from after the skip prefix to the first digit, then on to the first non-digit;
		// that run is the base version. If no digit is found, the whole string is used.
		int startOfVersion = 0;
		int endOfVersion = src.length();
		int scanFrom = 0;
		// Only src is lowercased, so skip matches only when it is given in lower case.
		if ( skip != null && src.toLowerCase().startsWith(skip) )
			scanFrom = skip.length();
		int i = scanFrom;
		for ( ; i < src.length(); ++i ) {
			if ( src.charAt(i) <= '9' && src.charAt(i) >= '0' ) {
				startOfVersion = i;
				break;
			}
		}
		for ( ; i < src.length(); ++i) {
			if ( src.charAt(i) > '9' || src.charAt(i) < '0' ) {
				endOfVersion = i;
				break;
			}
		}
		String vers = src.substring(startOfVersion, endOfVersion);
		if ( out != null && out.length >= 1 )
			out[0] = vers;
		VersionFromString base = new VersionFromString(vers);
		VersionFromString dev = null;
		// A dev version is read only when 'd' directly follows the base digits and a digit follows
		// it: "mlsetup1201d3.sql" with skip "mlsetup" gives base "1201", 'd' at index 11 and dev
		// "3" from indices 12 to 13.
		int devVersion = endOfVersion+1;
		if ( src.length() > devVersion)
		if ( src.charAt(endOfVersion) == 'd' ) {
			if ( src.charAt(devVersion) <= '9' && src.charAt(devVersion) >= '0' ) {
				for ( ; devVersion < src.length(); ++devVersion ) {
					if ( src.charAt(devVersion) > '9' || src.charAt(devVersion) < '0')
						break;
				}
				dev = new VersionFromString(src.substring(endOfVersion + 1, devVersion));
			}
		}
		return new MLVersion(base, dev);
	}
	private static Pattern _jdbcVersionPattern = Pattern.compile("^(\\d+).(\\d+).(\\d+)");
	public static DBVersion versionFromJdbcString(String vs) {
		if (vs == null) {
			return new DBVersion(null);
		}
		Matcher m = _jdbcVersionPattern.matcher(vs);
		// Null input, input that does not match and digit runs too large for int all give
		// DBVersion(null) instead of an error.
		if (!m.find()) return new DBVersion(null);
 
		try {
			int major = Integer.parseInt(m.group(1));
			int minor = Integer.parseInt(m.group(2));
			int revision = Integer.parseInt(m.group(3));

			return new DBVersion(major, minor, revision);
		} catch ( NumberFormatException nf) {
			//this is what our parser sets unknown to...don't report as an error
			return new DBVersion(null);
		}
	}
}
