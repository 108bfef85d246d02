/*
 * Names one procedure on a remote server by owner and name. It orders, compares and hashes by name
 * first, then owner, using the default-locale Collator. The remote server and database name take
 * no part in equality, so two procedures that differ only there are equal.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.text.Collator;

import javax.swing.Icon;

public class SARemoteProcedure
	implements Comparable<SARemoteProcedure>
{

	/**
	 * A single shared Collator for the default locale, so ordering follows that locale's rules
	 * rather than raw char codes.
	 */
	protected static final Collator COLLATOR = Collator.getInstance();

	protected SARemoteServer _remoteServer;

	protected String _databaseName;

	protected String _owner;

	protected String _name;


	public SARemoteProcedure(
		SARemoteServer remoteServer,
		String databaseName,
		String owner,
		String name)
	{
		_remoteServer = remoteServer;
		_databaseName = databaseName;
		_owner = owner;
		_name = name;
	}

	public void destroy()
	{
		_remoteServer = null;
		_databaseName = null;
		_owner = null;
		_name = null;
	}

	public Icon getIcon(boolean isLarge)
	{
		return SAUtils.getIcon("proc", isLarge);
	}

	public String getDisplayName()
	{
		return SQLAnyUtils.buildNameWithOwner(_name, _owner);
	}

	public SARemoteServer getRemoteServer()
	{
		return _remoteServer;
	}

	public String getDatabaseName()
	{
		return _databaseName;
	}

	public String getOwner()
	{
		return _owner;
	}

	public String getName()
	{
		return _name;
	}

	public boolean equals(Object object)
	{
		if(object == this)
			return true;
		// Requires the exact same class, then defers to compareTo, so equality matches the
		// ordering.
		if(object == null || !object.getClass().equals(getClass()))
			return false;
		else
			return compareTo((SARemoteProcedure)object) == 0;
	}

	public int hashCode()
	{
		int hashCode = 17;
		// Hashes collation keys rather than strings, so names the collator treats as equal also
		// hash alike, keeping hashCode consistent with equals.
		hashCode = 31 * hashCode + COLLATOR.getCollationKey(_name).hashCode();
		hashCode = 31 * hashCode + (_owner == null ? 0 : COLLATOR.getCollationKey(_owner).hashCode());
		return hashCode;
	}

	public int compareTo(SARemoteProcedure otherObject)
	{
		if(otherObject == this)
			return 0;
		String otherString = otherObject.getName();
		// Name decides first; owner only breaks ties between equal names.
		int result = COLLATOR.compare(_name, otherString);
		if(result != 0)
			return result;
		otherString = otherObject.getOwner();
		// A null owner sorts before any non-null owner. A non-null owner compared with a null one
		// sorts after it.
		result = _owner == null ? otherString != null ? -1 : 0 : otherString == null ? 1 : COLLATOR.compare(_owner, otherString);
		return result;
	}
}
