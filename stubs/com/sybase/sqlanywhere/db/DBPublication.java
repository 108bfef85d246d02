// Stand-in for the plug-in utility library's database-neutral publication, which the plug-ins copy and paste between them.
package com.sybase.sqlanywhere.db;

public interface DBPublication
{
    String getName();

    String getOwner();

    DBArticle[] getArticles();
}
