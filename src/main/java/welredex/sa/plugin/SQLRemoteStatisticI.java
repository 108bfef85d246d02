package welredex.sa.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import welredex.sa.SAUser;

import javax.swing.Icon;

/**
 * A read-only row of SQLRemoteStatisticSetDC: one SQL Remote statistic of a user and its value.
 */
public class SQLRemoteStatisticI extends SQLAnyBaseItem
{
	protected SQLRemoteStatisticSetDC _statisticSetDC;		// DetailsContainer this item is listed in

	protected SAUser.SQLRemoteStatistic _statistic;			// The statistic this item shows

	protected Object _value;								// The statistic's value (may be null)


	/**
	 * Constructor
	 * @param parent the parent DetailsContainer.
	 * @param statistic the statistic.
	 * @param value the statistic's value.
	 */
	public SQLRemoteStatisticI(SQLRemoteStatisticSetDC parent, SAUser.SQLRemoteStatistic statistic, Object value)
	{
		// The localized name is the item label, the same text that getDisplayName returns for
		// column 0 and COL_NAME.
		super(statistic.getLocalizedName(), parent, null);

		_statisticSetDC = parent;
		_statistic = statistic;
		_value = value;
	}


	public SAUser.SQLRemoteStatistic getStatistic()
	{
		return _statistic;
	}


	public Object getValue()
	{
		return _value;
	}


	public Icon getImage(boolean open)
	{
		// Every statistic row shows the same icon, whether open or not.
		return SQLRemoteUserSetTC.ICON_SRSTAT;
	}


	public String getDisplayName(int columnIndex)
	{
		// Column 0 is the item label; any other index returns null.
		switch (columnIndex)
		{
			case 0:
			case SQLRemoteStatisticSetDC.COL_NAME:
				return _statistic.getLocalizedName();
			case SQLRemoteStatisticSetDC.COL_VALUE:
				// _value may be null; the statistic decides how a value, including null, is
				// displayed.
				return _statistic.getDisplayValue(_value);
		}
		return null;
	}


	// overriden from BaseItem
	public void releaseResources()
	{
		_statisticSetDC = null;
		_statistic = null;
		_value = null;
		super.releaseResources();
	}
}

// EOF
