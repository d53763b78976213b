/*
 * Stand-in for DBFlow's SQLOperator (see FlowManager): a condition with its SQL and its arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /**
     * Appends this condition's SQL, with ? for each value, and the values to args.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
