// Stand-in for the database engine's logon library: an extra tool a logon dialog page may offer; the dialog here offers none.
package com.sybase.asa.logon;

public class LogonTool
{
}
