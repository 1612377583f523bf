/*
 * Stand-in for LitePal's query chain (LitePal cannot be had from a registry): select / where / order /
 * limit / offset, then find(Class), over the table the stand-in DataSupport keeps for the class.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps the chained clauses in fields; find folds an offset into one "offset,limit" string, using
 * -1 when no limit is set, before calling DataSupport.query.
 */
public class ClusterQuery {
    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    ClusterQuery() {
    }

    public ClusterQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = limit;
        if (offset != null) limitClause = offset + "," + (limit == null ? "-1" : limit);
        return DataSupport.query(modelClass, columns, conditions, orderBy, limitClause);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = limit(1).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, conditions);
    }

    @Override
    public String toString() {
        return "select " + Arrays.toString(columns) + " where " + Arrays.toString(conditions);
    }
}
