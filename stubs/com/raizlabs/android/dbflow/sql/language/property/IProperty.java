/*
 * Stand-in for DBFlow's IProperty (see FlowManager): a column of a table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The quoted column name.
     */
    String getQuery();
}
