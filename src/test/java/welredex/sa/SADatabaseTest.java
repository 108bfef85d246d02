/*
 * Exercises the SQL Anywhere object model with no server behind it. A JDBC connection built from
 * proxies feeds the row a new SAConnection reads, and database() wraps it in an SADatabase whose
 * _init only marks it connected. Tests on that database build tables, domains, variables and
 * unload parameters and check the SQL and commands those produce. The remaining tests need no
 * connection: they check the catalog decoders, the key-string round trip and reading a class name
 * from a class file.
 */
package welredex.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.asa.logon.ASAConnectionInfo;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The object model without a server: SQL it builds, and what it decodes from the catalog.
 */
public class SADatabaseTest {

    /**
     * A JDBC connection that answers every query with one row of the given values (the one query
     * a new SAConnection asks: server, database and connection names and ids).
     */
    static Connection connection(Object... row) {
        // The three proxies must reach each other, so they sit in this array and the lambdas read
        // it at call time: holder[0] is the Statement, holder[1] the ResultSet and holder[2] its
        // metadata.
        Object[] holder = { null, null, null };
        // The counter is never reset and holder[1] is one shared ResultSet, so only the very first
        // next() across all queries returns true.
        int[] rowIndex = { 0 };
        // The metadata answers the column count with the row length, 10 for the row database()
        // passes, and null for everything else.
        holder[2] = Proxy.newProxyInstance(SADatabaseTest.class.getClassLoader(),
                new Class<?>[] { java.sql.ResultSetMetaData.class }, (p, m, a) -> m.getName().equals("getColumnCount") ? row.length : null);
        holder[1] = Proxy.newProxyInstance(SADatabaseTest.class.getClassLoader(),
                new Class<?>[] { java.sql.ResultSet.class }, (p, m, a) -> {
                    switch (m.getName()) {
                        case "next": return rowIndex[0]++ == 0;
                        case "getMetaData": return holder[2];
                        // JDBC columns are 1-based, so column n reads row[n - 1]; getString(4) on
                        // database()'s row gives "demo". A null value stays null rather than
                        // becoming the text "null".
                        case "getString": return row[(Integer) a[0] - 1] == null ? null : row[(Integer) a[0] - 1].toString();
                        // Only Integer values come back as they are; a string column read with
                        // getInt gives 0.
                        case "getInt": return row[(Integer) a[0] - 1] instanceof Integer ? row[(Integer) a[0] - 1] : 0;
                        // wasNull answers false even after a getString that returned null.
                        case "wasNull": return false;
                        // Any other method answers false if it returns boolean, and null
                        // otherwise.
                        default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // executeQuery hands out the shared ResultSet, and int-returning methods answer 0 so that
        // unboxing the result does not fail.
        holder[0] = Proxy.newProxyInstance(SADatabaseTest.class.getClassLoader(),
                new Class<?>[] { java.sql.Statement.class }, (p, m, a) -> m.getName().equals("executeQuery") ? holder[1]
                        : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        // createStatement gives the Statement proxy, every boolean method answers true, and
        // anything else null.
        return (Connection) Proxy.newProxyInstance(SADatabaseTest.class.getClassLoader(),
                new Class<?>[] { Connection.class }, (p, m, a) -> m.getName().equals("createStatement") ? holder[0]
                        : m.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }

    /** A connected database whose catalog is never read. */
    public static SADatabase database() throws SAException {
        // The SAConnection constructor runs its query against the proxy, which uses up the
        // ResultSet's only row.
        SAConnection saConnection = new SAConnection(
                connection("srv", "srv", "host", "demo", 0, 1, "conn", "local", 0, "Off"), true, new ASAConnectionInfo());
        SAServer server = new SAServer() { };
        return new SADatabase("demo", 0, server, saConnection) {
            // Overriding _init skips reading the catalog: the database only reports itself
            // connected, and its collections stay unread.
            @Override
            protected void _init() {
                _isConnected = true;
            }
        };
    }

    /**
     * The quotes in the table name are doubled inside the quoted identifier, giving "order
     * ""items""". The default keyword comes out in upper case, and the key column is listed with
     * ASC.
     */
    @Test
    public void tableScriptQuotesNamesAndListsThePrimaryKey() throws SAException {
        SADatabase database = database();
        SATable table = new SATable(database);
        table.setType(SATable.TableType.BASE);
        table.setName("order \"items\"");
        table.setOwner("dba");

        SAColumn id = new SAColumn(database, table);
        id.setName("id");
        id.setBuiltinType(SABuiltinType.INTEGER);
        id.setInPrimaryKey(true);
        SAColumn created = new SAColumn(database, table);
        created.setName("created");
        created.setBuiltinType(SABuiltinType.TIMESTAMP);
        created.setNullAllowed(true);
        // SYSTEM_DEFINED makes the value a keyword default, which is why the script writes CURRENT
        // TIMESTAMP unquoted.
        created.setValueType(SAColumn.ValueType.SYSTEM_DEFINED);
        created.setValue("current timestamp");
        table.setColumns(new ArrayList<SAColumn>(Arrays.asList(id, created)));

        SAIndex key = new SAIndex(database);
        key.setCategory(SAIndex.Category.PRIMARY);
        key.setUnique(SAIndex.Unique.UNIQUE_CONSTRAINT);
        SAIndexColumn keyColumn = new SAIndexColumn(database, key);
        keyColumn.setColumnName("id");
        keyColumn.setAscending(true);
        List<SAIndexColumn> keyColumns = new ArrayList<SAIndexColumn>(Arrays.asList(keyColumn));
        key.setColumns(keyColumns);
        table.setPrimaryKey(key);

        String script = table.getScript();
        // startsWith leaves room for whatever the script adds after the closing parenthesis.
        assertTrue(script, script.startsWith("CREATE TABLE \"dba\".\"order \"\"items\"\"\" (\n"
                + "\t\"id\" INTEGER NOT NULL,\n"
                + "\t\"created\" TIMESTAMP NULL DEFAULT CURRENT TIMESTAMP,\n"
                + "\tPRIMARY KEY ( \"id\" ASC )\n)"));
    }

    /**
     * The domain's width of 1000 must not carry into the variable once it takes NUMERIC: the
     * expected 127 and 0 are NUMERIC's own precision and scale.
     */
    @Test
    public void variableLeavingADomainTakesTheBuiltinTypesLimits() throws SAException {
        SADatabase database = database();
        SADomain domain = new SADomain(database);
        domain.setName("amount");
        domain.setBaseType(SABuiltinType.VARCHAR);
        domain.setWidth(1000);
        // Marked loaded so the domain is not read from the catalog.
        domain._isLoaded = true;
        SAVariable variable = new SAVariable(database);
        variable.setDomain(domain);
        variable.setBuiltinType(SABuiltinType.NUMERIC);
        assertEquals("NUMERIC(127,0)", variable.getSQLDataType());
    }

    @Test
    public void unloadCommandAddsOnlyGivenExtraParameters() throws SAException {
        SADatabase database = database();
        database.getConnectionInfo().otherParms = "CharSet=UTF-8";
        SAServerUtils.UnloadParms params = new SAServerUtils.UnloadParms();
        params.database = database;
        params.reloadType = SAServerUtils.ReloadType.EXISTING_DATABASE;
        params.existingDatabase = database;
        // The user's otherParms appear both after -c and after -ac, the connection for the
        // existing target database, and nothing else is appended.
        assertEquals("dbunload -v -c \"CharSet=UTF-8\" -ac \"CharSet=UTF-8\"", SAServerUtils.getDbunloadCommand(params));
    }

    @Test
    public void catalogValuesDecode() {
        // Filled by the static block of SADatabase, after the maps it fills exist.
        assertEquals(SADatabase.EncryptionType.AES256, SADatabase.EncryptionType.decode("AES256"));
        // An empty encryption string decodes to NONE.
        assertEquals(SADatabase.EncryptionType.NONE, SADatabase.EncryptionType.decode(""));
        // Scope decoding takes two values: with "Table" as the second, "None" gives NONE and
        // "Simple" gives TABLE.
        assertEquals(SADatabase.EncryptionScope.NONE, SADatabase.EncryptionScope.decode("None", "Table"));
        assertEquals(SADatabase.EncryptionScope.TABLE, SADatabase.EncryptionScope.decode("Simple", "Table"));
        // A null dialect decodes to UNKNOWN rather than failing.
        assertEquals(SADatabase.Dialect.UNKNOWN, SADatabase.Dialect.decode(null));
        assertEquals(SADatabase.PageSize.PS_8192, SADatabase.PageSize.decode(8192));

        // System privileges come as their system role or as the name written after GRANT.
        assertEquals(SASystemPrivilege.CHANGE_PASSWORD, SASystemPrivilege.decode("SYS_CHANGE_PWD_ROLE"));
        assertEquals(SASystemPrivilege.ALTER_ANY_INDEX, SASystemPrivilege.decode("ALTER ANY INDEX"));
        assertEquals("CHANGE PASSWORD", SASystemPrivilege.CHANGE_PASSWORD.getPrivilegeName());
        // A system role that maps to no privilege decodes to null.
        assertNull(SASystemPrivilege.decode("SYS_SPATIAL_ADMIN_ROLE"));
        assertEquals(SASystemPrivilege.UPGRADE_ROLE, SASystemPrivilege.decode("UPGRADE ROLE"));

        // A stored default keeps its partition size; the longest matching name wins.
        assertEquals("GLOBAL AUTOINCREMENT(1000)", SASystemDefinedDefault.getSQLValue("global autoincrement(1000)"));
        // Decoding accepts the lower-case catalog text.
        assertEquals(SASystemDefinedDefault.CURRENT_TIMESTAMP, SASystemDefinedDefault.decode("current timestamp"));
    }

    @Test
    public void keyStringComponentsParseBack() {
        // An empty owner and a name holding a quote come back as they went in.
        List<String> components = Arrays.asList("", "order \"items\"", "id");
        // Building a key string and parsing it again must give back all three components, the
        // empty owner included.
        assertEquals(components, SAUtils.parseKeyString(SAUtils.buildKeyString(components.toArray(new String[0]))));
    }

    @Test
    public void classNameIsReadFromAClassFileWithLambdas() throws Exception {
        // This class's own file: its constant pool holds method handles and invoke-dynamic entries.
        String path = new java.io.File(SADatabaseTest.class.getResource("SADatabaseTest.class").toURI()).getPath();
        // The class name comes back dotted, as Class.getName gives it.
        assertEquals(SADatabaseTest.class.getName(), SAJavaClass.retrieveClassNameFromFile(path));
    }
}
