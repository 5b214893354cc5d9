/*
 * Maps SearchUserHistoryData objects to the SearchUserHistoryData SQLite table, where the int
 * userId is the primary key and keywords may repeat across users. Writes bind userId, keywords,
 * createTime and imageUrl into the placeholders of the SQL strings near the bottom in that order.
 * Reads copy the same columns from a cursor back into a model. createTime is converted by a
 * DateConverter taken from the DatabaseHolder, which the static createTime property reaches
 * through FlowManager. Row identity for exists, delete and update rests on userId alone.
 */
package net.zenvalix.coil.localdb.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class SearchUserHistoryData_Table extends ModelAdapter<SearchUserHistoryData> {

    /**
     * Integer handle for the key column; getPrimaryConditionClause compares it with the model's
     * userId.
     */
    public static final Property<Integer> userId = new Property<>(SearchUserHistoryData.class, "userId");

    public static final Property<String> keywords = new Property<>(SearchUserHistoryData.class, "keywords");

    /**
     * The static property fetches the adapter registered with FlowManager for the model class and
     * returns its converter. This only works after that adapter exists, and the cast assumes it is
     * this class.
     */
    public static final TypeConvertedProperty<Long,Date> createTime =
            new TypeConvertedProperty<Long,Date>(SearchUserHistoryData.class, "createTime", true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public TypeConverter getTypeConverter(Class<?> modelClass) {
                            SearchUserHistoryData_Table adapter = (SearchUserHistoryData_Table) FlowManager.getInstanceAdapter(modelClass);
                            return adapter.global_typeConverterDateConverter;
                        }
                    });

    public static final Property<String> imageUrl = new Property<>(SearchUserHistoryData.class, "imageUrl");

    /**
     * The order matches the creation, insert and update queries: userId, keywords, createTime,
     * imageUrl.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,keywords,createTime,imageUrl};

    private final DateConverter global_typeConverterDateConverter;

    public SearchUserHistoryData_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Obtained once; every conversion of createTime in this adapter uses it.
        global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<SearchUserHistoryData> getModelClass() {
        return SearchUserHistoryData.class;
    }

    @Override
    public final String getTableName() {
        return "`SearchUserHistoryData`";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SearchUserHistoryData model, int i) {
        // userId is a primitive int, bound with bindLong and never NULL. With i = 0 the four
        // columns fill slots 1 to 4, the placeholders of getCompiledStatementQuery.
        databaseStatement.bindLong(1 + i, model.userId);
        databaseStatement.bindStringOrNull(2 + i, model.keywords);
        // A null createTime is bound as SQL NULL without calling the converter.
        databaseStatement.bindNumberOrNull(3 + i, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
        databaseStatement.bindStringOrNull(4 + i, model.imageUrl);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SearchUserHistoryData model) {
        databaseStatement.bindLong(1, model.userId);
        databaseStatement.bindStringOrNull(2, model.keywords);
        databaseStatement.bindNumberOrNull(3, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
        databaseStatement.bindStringOrNull(4, model.imageUrl);
        // Slot 5 is the WHERE placeholder; it takes the model's current userId, so the update
        // reaches the row whose key equals the id the model holds now.
        databaseStatement.bindLong(5, model.userId);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SearchUserHistoryData model) {
        // Deletion matches only on userId, filling the one placeholder of getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.userId);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SearchUserHistoryData model) {
        // userId is put directly as an int; the other values are put under their backtick-quoted
        // column names, with nulls stored as null.
        values.put("`userId`", model.userId);
        values.put("`keywords`", model.keywords != null ? model.keywords : null);
        values.put("`createTime`", model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
        values.put("`imageUrl`", model.imageUrl != null ? model.imageUrl : null);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SearchUserHistoryData model) {
        // getIntOrDefault covers a missing or NULL userId column by falling back to the cursor's
        // default instead of throwing.
        model.userId = cursor.getIntOrDefault("userId");
        model.keywords = cursor.getStringOrDefault("keywords");
        int index_createTime = cursor.getColumnIndex("createTime");
        // A missing column (index -1) and a NULL value both reach the else branch, which still
        // assigns createTime, so a reused model keeps no old date.
        if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
            model.createTime = global_typeConverterDateConverter.getModelValue((cursor.getLong(index_createTime)));
        } else {
            model.createTime = global_typeConverterDateConverter.getModelValue(null);
        }
        model.imageUrl = cursor.getStringOrDefault("imageUrl");
    }

    @Override
    public final boolean exists(SearchUserHistoryData model, DatabaseWrapper wrapper) {
        // Builds a count query filtered by userId through getPrimaryConditionClause; true when
        // that query has data.
        return SQLite.selectCountOf()
        .from(SearchUserHistoryData.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchUserHistoryData model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(userId.eq(model.userId));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // After quoteIfNeeded, userId and `userId` match the same case; a name that matches none
        // of the four columns throws IllegalArgumentException.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`userId`": {
                return userId;
                }
            case "`keywords`": {
                return keywords;
                }
            case "`createTime`": {
                return createTime;
                }
            case "`imageUrl`": {
                return imageUrl;
                }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps repeated creation from failing; PRIMARY KEY(userId) allows one row
        // per user id.
        return "CREATE TABLE IF NOT EXISTS `SearchUserHistoryData`(`userId` INTEGER, `keywords` TEXT, `createTime` TEXT, `imageUrl` TEXT, PRIMARY KEY(`userId`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchUserHistoryData` WHERE `userId`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SearchUserHistoryData`(`userId`,`keywords`,`createTime`,`imageUrl`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SearchUserHistoryData` SET `userId`=?,`keywords`=?,`createTime`=?,`imageUrl`=? WHERE `userId`=?";
    }

    @Override
    public final SearchUserHistoryData newInstance() {
        return new SearchUserHistoryData();
    }
}
