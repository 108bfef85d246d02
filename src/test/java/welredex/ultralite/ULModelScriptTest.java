/*
 * Builds model objects over a database whose connection is a JDBC proxy, and compares the SQL from
 * getScript() with what create() sends. empty() answers every call with an inert value, and the
 * connection made in connect() differs only in recording prepared statements that are run, so a
 * test reads the SQL and bound strings in sent.
 */
package welredex.ultralite;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

/**
 * The SQL the model builds for new objects, through getScript() and as create() (a wizard's Finish) sends it, over a
 * database opened the way the plug-in opens one. The connection answers every query with no rows.
 */
public class ULModelScriptTest {

    /**
     * Opened over the recording connection before each test and disconnected after it.
     */
    private Database db;

    /** A JDBC object of the given type whose queries return no rows and whose other calls do nothing. */
    public static Object empty(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            // A java.sql interface returned gets its own empty proxy, so chains like
            // createStatement().executeQuery() end in a ResultSet whose next() is false.
            if (r.isInterface() && r.getName().startsWith("java.sql.")) return empty(r);
            // getAutoCommit is the only boolean call answering true.
            if (r == boolean.class) return method.getName().equals("getAutoCommit");
            // int calls give 0 and other non-void primitives a boxed long zero; objects, strings
            // included, are null.
            if (r.isPrimitive() && r != void.class) return r == int.class ? 0 : (Object) 0L;
            return null;
        });
    }

    /** Each statement prepared and run, followed by the values set on it, as Finish sends it. */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void connect() {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo();
        info.setDatabaseFileName("sales.udb");
        info.setUserName("DBA");
        // Like empty's connection, but a prepared statement that is run adds itself and its values to sent.
        Object connection = empty(Connection.class);
        db = ULConnection.createDatabaseFromConnection((Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
            new Class<?>[] {Connection.class}, (c, m, a) -> {
                // Every call but prepareStatement goes straight to the empty connection.
                if (!m.getName().equals("prepareStatement")) return m.invoke(connection, a);
                // Each prepared statement keeps its own list, so values don't carry over between
                // statements.
                List<Object> values = new ArrayList<>();
                return Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {PreparedStatement.class}, (s, sm, sa) -> {
                    if (sm.getName().equals("setString")) values.add(sa[1]);
                    // a[0] is the SQL given to prepareStatement; only executeUpdate records, so a
                    // statement prepared but not run that way adds nothing.
                    if (sm.getName().equals("executeUpdate")) sent.add(a[0] + " " + values);
                    return sm.invoke(empty(PreparedStatement.class), sa);
                });
            }), info);
    }

    @After
    public void disconnect() {
        db.disconnect();
    }

    private static String script(String statement) {
        // Wraps one statement as the model's scripts are formatted, so the expectations state only
        // the SQL.
        return SQLAnyUtils.buildScript(new String[] {statement});
    }

    @Test
    public void newTableWithPrimaryKey() throws Exception {
        // The name comes from the file sales.udb without its extension.
        assertEquals("sales", db.getName());
        assertEquals(1, ULConnection.getNumDatabases());
        Table table = new Table(db);
        table.setName("order\"s");
        table.setSyncType(Table.SyncType.NEVER);
        Column id = new Column(db, table);
        id.setName("id");
        id.setDataType(BuiltinTypes.TYPE_INTEGER, true);
        id.setNullAllowed(false);
        Column note = new Column(db, table);
        note.setName("note");
        note.setDataType(BuiltinTypes.TYPE_LONG_VARCHAR, true);
        note.setNullAllowed(true);
        table.setColumns(new ArrayList<>(Arrays.asList(id, note)));

        Index pk = new Index(db);
        pk.setIndexType(Index.TYPE_PRIMARY_KEY);
        IndexColumn pkColumn = new IndexColumn(db, pk);
        pkColumn.setName("id");
        pkColumn.setAscending(false);
        pk.setColumns(new ArrayList<>(Arrays.asList(pkColumn)));
        table.setPrimaryKey(pk);

        // The quote in order"s is doubled inside the identifier, descending order shows as DESC,
        // and sync type NEVER gives SYNCHRONIZE OFF.
        assertEquals(script("CREATE TABLE \"order\"\"s\" (\n"
                + "\t\"id\" integer NOT NULL,\n"
                + "\t\"note\" long varchar NULL,\n"
                + "\tPRIMARY KEY ( \"id\" DESC ) WITH MAX HASH SIZE 4,\n"
                + "\tSYNCHRONIZE OFF\n"
                + ")"), table.getScript());
    }

    @Test
    public void newUser() throws Exception {
        User user = new User(db);
        user.setName("sam");
        user.setPassword("secret");
        assertEquals(script("CREATE USER \"sam\""), user.getScript());
        user.create();
        // getScript leaves the password out, while create binds it as the one parameter of
        // IDENTIFIED BY ?.
        assertEquals("[CREATE USER \"sam\" IDENTIFIED BY ? [secret]]", sent.toString());
    }

    @Test
    public void syncProfileOptionsRoundTrip() throws Exception {
        SyncProfile profile = new SyncProfile(db);
        profile.setName("nightly");
        profile.getSyncOptionList().put("MobiLinkUid", "u1");
        profile.getSyncOptionList().put("Publications", "p1,p2");
        profile.setStream("HTTP");
        profile.getProtocolOptionList().put("host", "ml.example.com");
        profile.getProtocolOptionList().put("port", "80");
        // Sync options joined by ';' in the order put, then the stream with its protocol options
        // in braces.
        String options = "MobiLinkUid=u1;Publications=p1,p2;Stream=HTTP{host=ml.example.com;port=80}";
        assertEquals(script("CREATE SYNCHRONIZATION PROFILE \"nightly\" '" + options + "'"), profile.getScript());

        SyncProfile copy = profile.duplicate();
        assertEquals(options, copy.getProfileString());
        // A key put as port is found as PORT, so protocol option lookups ignore case.
        assertEquals("80", copy.getProtocolOptionList().get("PORT"));
        copy.beginModify();
        copy.getSyncOptionList().put("ScriptVersion", "v2");
        // Between beginModify and cancelModify only changed options are listed; a changed protocol
        // option brings the whole Stream block with it.
        assertEquals("ScriptVersion=v2", copy.getModifiedOptionsAsString());
        copy.getProtocolOptionList().put("port", "8080");
        assertEquals("ScriptVersion=v2;Stream=HTTP{host=ml.example.com;port=8080}", copy.getModifiedOptionsAsString());
        copy.cancelModify();
        // cancelModify restores the profile string as it was before beginModify.
        assertEquals(options, copy.getProfileString());
        profile.create();
        // create sends the options string as a bound parameter rather than inline.
        assertEquals("[CREATE SYNCHRONIZATION PROFILE \"nightly\" ? [" + options + "]]", sent.toString());
    }
}
