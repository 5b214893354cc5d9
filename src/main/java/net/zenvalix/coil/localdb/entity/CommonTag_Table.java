/*
 * Maps CommonTag objects to the `CommonTag` SQLite table for DBFlow. It provides the SQL strings,
 * binds fields into prepared statements and ContentValues, and fills models from cursors. The tag
 * text is the primary key, so saving the same tag updates its single row; createTime goes through
 * a shared DateConverter and is bound as a nullable number. Every binding method must follow the
 * column order in ALL_COLUMN_PROPERTIES and the placeholders in the SQL strings.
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

public final class CommonTag_Table extends ModelAdapter<CommonTag> {
  /**
   * Column handle used by LocalDataManager to look up a tag by its text.
   */
  public static final Property<String> tag = new Property<String>(CommonTag.class, "tag");

  /**
   * Because a static field cannot read the adapter's instance converter, the getter fetches the
   * registered CommonTag adapter at conversion time and returns its DateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> createTime = new TypeConvertedProperty<Long, Date>(CommonTag.class, "createTime", true
  ,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((CommonTag_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * All columns of the table, in binding order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{tag,createTime};

  /**
   * Filled from the holder's Date converter when the adapter is built, and shared by all binding
   * and loading methods.
   */
  private final DateConverter global_typeConverterDateConverter;

  public CommonTag_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<CommonTag> getModelClass() {
    return CommonTag.class;
  }

  @Override
  public final String getTableName() {
    return "`CommonTag`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final CommonTag newInstance() {
    return new CommonTag();
  }

  @Override
  public final Property getProperty(String name) {
    final Property property;
    // Quoting first lets both plain and backquoted names resolve; an unknown name throws
    // IllegalArgumentException.
    final String fieldName = QueryBuilder.quoteIfNeeded(name);
    switch (fieldName) {
      case "`tag`":  {
        property = tag;
        break;
      }
      case "`createTime`":  {
        property = createTime;
        break;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
    return property;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, CommonTag model,
      int start) {
    // Slots are 1-based and offset by start; with start 0 the tag fills slot 1 and createTime slot
    // 2.
    int startBindings = 1 + start;
    // A null tag binds SQL NULL even though tag is the primary key.
    databaseStatement.bindStringOrNull(startBindings, model.tag);
    startBindings++;
    // A null createTime binds NULL; otherwise the converter's Long value is bound.
    databaseStatement.bindNumberOrNull(startBindings, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, CommonTag model) {
    // The third slot repeats the tag for the WHERE clause of getUpdateStatementQuery, so the row
    // is located by its current tag.
    databaseStatement.bindStringOrNull(1, model.tag);
    databaseStatement.bindNumberOrNull(2, model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
    databaseStatement.bindStringOrNull(3, model.tag);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, CommonTag model) {
    // Fills the WHERE tag placeholder of getDeleteStatementQuery.
    databaseStatement.bindStringOrNull(1, model.tag);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CommonTag model) {
    values.put("`tag`", model.tag);
    values.put("`createTime`", model.createTime != null ? global_typeConverterDateConverter.getDBValue(model.createTime) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CommonTag model) {
    // getStringOrDefault supplies a default when the tag column is missing or null.
    model.tag = cursor.getStringOrDefault("tag");
    int index_createTime = cursor.getColumnIndex("createTime");
    // The column may be missing from the projection (-1) or hold NULL; both cases go to the
    // converter's null branch.
    if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.createTime = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createTime));
    } else {
      model.createTime = global_typeConverterDateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(CommonTag model, DatabaseWrapper wrapper) {
    // True when a count of rows matching the tag clause finds at least one.
    return SQLite.selectCountOf().from(CommonTag.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CommonTag model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(tag.eq(model.tag));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation harmless, and the tag primary key allows one row per
    // tag text.
    return "CREATE TABLE IF NOT EXISTS `CommonTag`(`tag` TEXT, `createTime` TEXT, PRIMARY KEY(`tag`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Placeholder order matches ALL_COLUMN_PROPERTIES and bindToInsertStatement.
    return "INSERT INTO `CommonTag`(`tag`,`createTime`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CommonTag` SET `tag`=?,`createTime`=? WHERE `tag`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CommonTag` WHERE `tag`=?";
  }
}
