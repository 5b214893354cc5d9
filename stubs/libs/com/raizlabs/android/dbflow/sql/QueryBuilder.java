// Stand-in for DBFlow 4.x QueryBuilder: only the column-name quoting the tables use.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /**
     * Wraps a name in backticks unless it already is, so "tag" and "`tag`" give the same result.
     */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
