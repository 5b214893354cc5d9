/*
 * Maps AccountData objects to the `AccountData` SQLite table for DBFlow. It supplies the table's
 * SQL text, binds model fields into insert, update and delete statements, and reads rows back from
 * cursors. userID is the primary key, and firstTimeOpenData passes through a shared DateConverter
 * and is bound as a nullable number. Binding order must match both ALL_COLUMN_PROPERTIES and the
 * placeholder order in the SQL strings below.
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

public final class AccountData_Table extends ModelAdapter<AccountData> {
  /**
   * Column handle used in query conditions such as LocalDataManager's lookups by userID.
   */
  public static final Property<Integer> userID = new Property<Integer>(AccountData.class, "userID");

  /**
   * The static property cannot reach the instance converter field directly, so the getter looks up
   * the registered adapter for the model class and reads its converter when a conversion is
   * needed.
   */
  public static final TypeConvertedProperty<Long, Date> firstTimeOpenData = new TypeConvertedProperty<Long, Date>(AccountData.class, "firstTimeOpenData", true
  ,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((AccountData_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  /**
   * All columns of the table, in binding order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userID,firstTimeOpenData};

  /**
   * Taken in the constructor from the holder's converter registered for Date, so every conversion
   * in this adapter uses that one instance.
   */
  private final DateConverter global_typeConverterDateConverter;

  public AccountData_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<AccountData> getModelClass() {
    return AccountData.class;
  }

  @Override
  public final String getTableName() {
    return "`AccountData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final AccountData newInstance() {
    return new AccountData();
  }

  @Override
  public final Property getProperty(String name) {
    final Property property;
    // Quoting first lets both the plain and the backquoted column name match; any other name
    // throws IllegalArgumentException.
    final String fieldName = QueryBuilder.quoteIfNeeded(name);
    switch (fieldName) {
      case "`userID`":  {
        property = userID;
        break;
      }
      case "`firstTimeOpenData`":  {
        property = firstTimeOpenData;
        break;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
    return property;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      AccountData model, int start) {
    // SQLite parameters are 1-based, and start shifts them when this model's values follow other
    // parameters; with start 0, userID goes to slot 1 and the date to slot 2.
    int startBindings = 1 + start;
    databaseStatement.bindLong(startBindings, model.userID);
    startBindings++;
    // A null date binds SQL NULL; otherwise the converter's Long value is bound.
    databaseStatement.bindNumberOrNull(startBindings, model.firstTimeOpenData != null ? global_typeConverterDateConverter.getDBValue(model.firstTimeOpenData) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, AccountData model) {
    // The three slots match getUpdateStatementQuery: userID for SET, then the date, then userID
    // again for the WHERE clause that finds the row.
    databaseStatement.bindLong(1, model.userID);
    databaseStatement.bindNumberOrNull(2, model.firstTimeOpenData != null ? global_typeConverterDateConverter.getDBValue(model.firstTimeOpenData) : null);
    databaseStatement.bindLong(3, model.userID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, AccountData model) {
    // The single slot fills the WHERE userID placeholder in getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.userID);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AccountData model) {
    values.put("`userID`", model.userID);
    values.put("`firstTimeOpenData`", model.firstTimeOpenData != null ? global_typeConverterDateConverter.getDBValue(model.firstTimeOpenData) : null);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AccountData model) {
    // getIntOrDefault fills a default value instead of failing when the column is missing or null.
    model.userID = cursor.getIntOrDefault("userID");
    int index_firstTimeOpenData = cursor.getColumnIndex("firstTimeOpenData");
    // An index of -1 means the column is not in the cursor's projection; that case and a stored
    // NULL both go to the converter's null branch.
    if (index_firstTimeOpenData != -1 && !cursor.isNull(index_firstTimeOpenData)) {
      model.firstTimeOpenData = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_firstTimeOpenData));
    } else {
      model.firstTimeOpenData = global_typeConverterDateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(AccountData model, DatabaseWrapper wrapper) {
    // Runs a count query with the primary-key clause and is true when at least one row matches.
    return SQLite.selectCountOf().from(AccountData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AccountData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userID.eq(model.userID));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless, and the userID primary key allows at most
    // one row per user.
    return "CREATE TABLE IF NOT EXISTS `AccountData`(`userID` INTEGER, `firstTimeOpenData` TEXT, PRIMARY KEY(`userID`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Placeholder order matches ALL_COLUMN_PROPERTIES and bindToInsertStatement.
    return "INSERT INTO `AccountData`(`userID`,`firstTimeOpenData`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AccountData` SET `userID`=?,`firstTimeOpenData`=? WHERE `userID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AccountData` WHERE `userID`=?";
  }
}
