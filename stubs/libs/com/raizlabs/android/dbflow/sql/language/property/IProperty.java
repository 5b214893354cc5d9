// Stand-in for DBFlow 4.x IProperty: a column usable in queries.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /**
     * The quoted column name.
     */
    String getQuery();
}
