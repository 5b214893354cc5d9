// Stand-in for DBFlow 4.x ModelAdapter: the base of the generated *_Table classes. The generated
// part describes the table; save and delete run its statements on the table's database.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseWrapper getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    /**
     * Updates the row with the model's primary key, or inserts it when there is none.
     */
    public synchronized boolean save(T model) {
        DatabaseWrapper database = getDatabase();
        if (exists(model, database)) {
            try (DatabaseStatement statement = database.compileStatement(getUpdateStatementQuery())) {
                bindToUpdateStatement(statement, model);
                return statement.executeUpdateDelete() > 0;
            }
        }
        try (DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery())) {
            bindToInsertStatement(statement, model, 0);
            // After the insert the model is left unchanged here; DBFlow's own saver writes the new
            // row id back into the model's auto-increment field, which this stub does not do.
            return statement.executeInsert() != -1;
        }
    }

    public boolean delete(T model) {
        try (DatabaseStatement statement = getDatabase().compileStatement(getDeleteStatementQuery())) {
            bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();
}
