/*
 * Supplies SAObjectSet with what it needs to load a database's remote servers. That is the SQL to
 * run, a factory for empty SARemoteServer objects, and the localized message for a failed load.
 * The queries read SYS.SYSSERVER and skip servers of class 'directory'.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SARemoteServerSet extends SAObjectSet<SARemoteServer>
{

	/**
	 * Column positions in the result, matching the order of the SELECT list: srvid, srvname,
	 * srvclass, srvinfo, srvreadonly.
	 */
	protected static final int RSC_SRV_ID = 1;

	protected static final int RSC_NAME = 2;

	protected static final int RSC_CLASS = 3;

	protected static final int RSC_INFO = 4;

	protected static final int RSC_READ_ONLY = 5;

	protected static final String SQL_SELECT = "SELECT srvid, srvname, srvclass, srvinfo, srvreadonly FROM SYS.SYSSERVER WHERE srvclass <> 'directory'";

	protected static final String SQL_SELECT_REMSERVER = "SELECT srvid, srvname, srvclass, srvinfo, srvreadonly FROM SYS.SYSSERVER WHERE srvclass <> 'directory' AND srvname = '{0}'";

	protected static final String SQL_SELECT_REMSERVERS = "SELECT srvid, srvname, srvclass, srvinfo, srvreadonly FROM SYS.SYSSERVER WHERE srvclass <> 'directory' ORDER BY srvname";

	//override
	public String getQuerySQL()
	{
		// Passing null selects the full list ordered by name.
		return getQuerySQL(_database, null);
	}

	public static String getQuerySQL(SADatabase database, String name)
	{
		String sql;
		// With a name, the single-server query is used; the name goes through
		// database.prepareString before it replaces {0} inside the quotes. A null name returns
		// every server, sorted by srvname.
		if(name == null)
			sql = "SELECT srvid, srvname, srvclass, srvinfo, srvreadonly FROM SYS.SYSSERVER WHERE srvclass <> 'directory' ORDER BY srvname";
		else
			sql = MessageText.format("SELECT srvid, srvname, srvclass, srvinfo, srvreadonly FROM SYS.SYSSERVER WHERE srvclass <> 'directory' AND srvname = '{0}'", new Object[] {
				database.prepareString(name)
			});
		return sql;
	}


	public SARemoteServerSet(SADatabase database)
	{
		super(database);
	}

	//override
	public SARemoteServer getObjectInstance()
	{
		// Each row is loaded into a new SARemoteServer bound to this set's database.
		return new SARemoteServer(_database);
	}

	//override
	public String getQueryExceptionMessage()
	{
		return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_REMSERVER_SET_FAILED");
	}
}
