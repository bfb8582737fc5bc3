/*
 * Accumulates a query's table, columns, grouping and an ANDed selection. The ? arguments stay in
 * the same order as the clauses that added them, and getSelectionArgs hands them out as an array.
 */
package com.selrorix.android.apps.customer_lite.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the parts of a query: the table, the selection of ANDed clauses with their arguments in
 * order, the columns, and grouping.
 */
public class QueryBuilder {

    public String table;
    public final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();
    public String[] columns;
    public String groupBy;
    public String having;

    /**
     * ANDs the clause, in parentheses, to the selection and appends its arguments; an empty
     * clause adds nothing.
     */
    public QueryBuilder where(String clause, String... args) {
        if (TextUtils.isEmpty(clause)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        // Parentheses keep an OR inside one clause from binding with the ANDs: where("a=?","1")
        // then where("b=? OR c=?","2","3") gives (a=?) AND (b=? OR c=?) with the arguments 1, 2,
        // 3.
        selection.append('(').append(clause).append(')');
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public QueryBuilder columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public String[] getSelectionArgs() {
        // A new array on each call; empty when no clause had arguments.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }
}
