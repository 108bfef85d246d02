// Stand-in for the database engine's procedure debugger API: its message lookup; its messages are not available here, so a key is its own message.
package com.sybase.asa.debugger;

public class Util
{
    public static String rs( String key )
    {
        return key;
    }
}
