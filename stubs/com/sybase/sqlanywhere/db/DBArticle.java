// Stand-in for the plug-in utility library's database-neutral publication article.
package com.sybase.sqlanywhere.db;

public interface DBArticle
{
    String getTableName();

    String getTableOwner();

    String getWhereClause();
}
