// Stand-in for the SQL documentation generator's settings: one shared map of named values; "OUTDIR" is the output folder.
package com.sybase.sqldoc;

import java.util.HashMap;
import java.util.Map;

public class Config
{
    private static final Config INSTANCE = new Config();

    private final Map<String, Object> _values = new HashMap<String, Object>();

    public static Config getInstance()
    {
        return INSTANCE;
    }

    public synchronized void put( String name, Object value )
    {
        _values.put( name, value );
    }

    /** The output folder, from "OUTDIR". */
    public synchronized String getDir()
    {
        Object dir = _values.get( "OUTDIR" );
        return dir == null ? null : dir.toString();
    }
}
