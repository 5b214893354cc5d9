// Stand-in for DBFlow 4.x From/Where: a statement on one table with its WHERE conditions and
// ORDER BY, run on the table's database. Values go to SQLite as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike DBFlow, where where() returns a separate Where, this one class gathers the conditions and
 * ORDER BY and runs the statement; repeated where() calls join by AND, so where(a).where(b) gives
 * WHERE (a AND b).
 */
public class From<T> {
    private final String statement;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private boolean hasConditions;
    private final List<String> orders = new ArrayList<>();

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public From<T> where(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
            hasConditions = true;
        }
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    private String toSql(List<Object> args, String limit) {
        StringBuilder sql = new StringBuilder(statement).append(adapter().getTableName());
        if (hasConditions) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(TextUtils.join(",", orders));
        }
        return sql.append(limit).toString();
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private FlowCursor rawQuery(DatabaseWrapper database, String limit) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, limit);
        return database.rawQuery(sql, args.toArray());
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = rawQuery(adapter.getDatabase(), "")) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = adapter();
        try (FlowCursor cursor = rawQuery(adapter.getDatabase(), " LIMIT 1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /**
     * For a count query, true when the count is above 0; otherwise true when a row matches.
     */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = rawQuery(database, "")) {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !statement.startsWith("SELECT COUNT(*)") || cursor.getLong(0) > 0;
        }
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        adapter().getDatabase().execSQL(toSql(args, ""), args.toArray());
    }

    /**
     * Runs the statement; a SELECT hands back its cursor, anything else runs and gives null.
     */
    public Cursor query() {
        if (statement.startsWith("SELECT")) {
            return rawQuery(adapter().getDatabase(), "");
        }
        execute();
        return null;
    }
}
