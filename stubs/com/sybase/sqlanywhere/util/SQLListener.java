// Stand-in for the plug-in utility library's listener on the SQL statements a connection sends.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLListener extends EventListener
{
    void traceSQL( String sql, String displaySql, String[] params, boolean isQuery, boolean isSpecial );

    void onStopTracing();
}
