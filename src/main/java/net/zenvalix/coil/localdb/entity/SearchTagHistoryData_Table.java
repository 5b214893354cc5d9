/*
 * Maps SearchTagHistoryData objects to the SearchTagHistoryData SQLite table, keyed by keywords,
 * with imageUrl as an extra text column. Writes bind keywords, imageUrl and createTime into the
 * placeholders of the SQL strings near the bottom, always in that order. Reads copy the same
 * columns from a cursor back into a model. The createTime Date is converted by a DateConverter
 * obtained in the constructor, which the static createTime property also reaches through
 * FlowManager. The keywords value alone identifies a row for exists, delete and update.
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

public final class SearchTagHistoryData_Table extends ModelAdapter<SearchTagHistoryData> {

    /**
     * keywords serves as the key column in getPrimaryConditionClause and in the delete and update
     * WHERE clauses.
     */
    public static final Property<String> keywords = new Property<>(SearchTagHistoryData.class, "keywords");

    public static final Property<String> imageUrl = new Property<>(SearchTagHistoryData.class, "imageUrl");

    /**
     * The getter looks up the adapter that FlowManager holds for the model class and hands back
     * its instance converter. It needs that adapter to be registered first, and the cast assumes
     * it is this class.
     */
    public static final TypeConvertedProperty<Long,Date> createTime =
            new TypeConvertedProperty<Long,Date>(SearchTagHistoryData.class, "createTime", true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public TypeConverter getTypeConverter(Class<?> modelClass) {
                            SearchTagHistoryData_Table adapter = (SearchTagHistoryData_Table) FlowManager.getInstanceAdapter(modelClass);
                            return adapter.global_typeConverterDateConverter;
                        }
                    });

    /**
     * Same order as the columns in the creation, insert and update queries: keywords, imageUrl,
     * createTime.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{keywords,imageUrl,createTime};

    private final DateConverter global_typeConverterDateConverter;

    public SearchTagHistoryData_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Taken from the holder once; createTime reads and writes all use it.
        global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<SearchTagHistoryData> getModelClass() {
        return SearchTagHistoryData.class;
    }

    @Override
    public final String getTableName() {
        return "`SearchTagHistoryData`";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SearchTagHistoryData model, int i) {
        databaseStatement.bindStringOrNull(1 + i, model.keywords);
        databaseStatement.bindStringOrNull(2 + i, model.imageUrl);
        databaseStatement.bindNumberOrNull(3 + i, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SearchTagHistoryData model) {
        databaseStatement.bindStringOrNull(1, model.keywords);
        databaseStatement.bindStringOrNull(2, model.imageUrl);
        databaseStatement.bindNumberOrNull(3, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
        // Slot 4 is the WHERE placeholder; it takes the model's current keywords, so the row
        // updated is the one whose key matches the value the model holds now.
        databaseStatement.bindStringOrNull(4, model.keywords);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SearchTagHistoryData model) {
        // Fills the single placeholder of getDeleteStatementQuery, so deletion goes by keywords
        // only.
        databaseStatement.bindStringOrNull(1, model.keywords);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SearchTagHistoryData model) {
        values.put("`keywords`", model.keywords != null ? model.keywords : null);
        values.put("`imageUrl`", model.imageUrl != null ? model.imageUrl : null);
        // Keys are the backtick-quoted column names used in the SQL strings.
        values.put("`createTime`", model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SearchTagHistoryData model) {
        model.keywords = cursor.getStringOrDefault("keywords");
        model.imageUrl = cursor.getStringOrDefault("imageUrl");
        int index_createTime = cursor.getColumnIndex("createTime");
        // A column absent from the cursor (index -1) and a NULL value both go to the else branch,
        // which still overwrites the field rather than leaving a previous value.
        if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
            model.createTime = global_typeConverterDateConverter.getModelValue((cursor.getLong(index_createTime)));
        } else {
            model.createTime = global_typeConverterDateConverter.getModelValue(null);
        }
    }

    @Override
    public final boolean exists(SearchTagHistoryData model, DatabaseWrapper wrapper) {
        // True when a count query filtered by the model's keywords has data, that is, when a row
        // with this key is stored.
        return SQLite.selectCountOf()
        .from(SearchTagHistoryData.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SearchTagHistoryData model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(keywords.eq(model.keywords));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // Normalizes the name to the backtick-quoted spelling of the case labels; names outside
        // the three columns throw IllegalArgumentException.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`keywords`": {
                return keywords;
                }
            case "`imageUrl`": {
                return imageUrl;
                }
            case "`createTime`": {
                return createTime;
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
        // Safe to run when the table already exists, because of IF NOT EXISTS; PRIMARY
        // KEY(keywords) allows one row per keyword.
        return "CREATE TABLE IF NOT EXISTS `SearchTagHistoryData`(`keywords` TEXT, `imageUrl` TEXT, `createTime` TEXT, PRIMARY KEY(`keywords`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchTagHistoryData` WHERE `keywords`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SearchTagHistoryData`(`keywords`,`imageUrl`,`createTime`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SearchTagHistoryData` SET `keywords`=?,`imageUrl`=?,`createTime`=? WHERE `keywords`=?";
    }

    @Override
    public final SearchTagHistoryData newInstance() {
        return new SearchTagHistoryData();
    }
}
