// Stand-in for the database engine's procedure debugger API: a Java class in the database.
package com.sybase.asa.debugger;

public class ClassInfo
{
    public long id;
    public String name;
}
