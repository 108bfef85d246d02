// Stand-in for the database engine's procedure debugger API: a connection the debugger knows.
package com.sybase.asa.debugger;

public class DBConnectionInfo
{
    public int id;
    public String name;
}
