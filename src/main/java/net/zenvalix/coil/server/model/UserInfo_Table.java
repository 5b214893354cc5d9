/*
 * Maps UserInfo objects to and from the SQLite table `UserInfo` through DBFlow, keyed by UserId.
 * The static Property fields name each column for query building, and ALL_COLUMN_PROPERTIES lists
 * them in the same order the insert and update SQL uses. On writes, bindToInsertStatement fills
 * the ten placeholders in column order, and the update and delete binders reuse that order and add
 * the key. On reads, loadFromCursor copies each column back into the model. Birtyday is stored
 * through a DateConverter taken from the DatabaseHolder when the adapter is built, and the static
 * Birtyday property reaches the same converter through the adapter that FlowManager has
 * registered.
 */
package net.zenvalix.coil.server.model;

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

/**
 * This is generated code. Please do not modify
 */
public final class UserInfo_Table extends ModelAdapter<UserInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> UserId = new Property<Integer>(UserInfo.class,
      "UserId");

  public static final Property<String> UserName = new Property<String>(UserInfo.class,
      "UserName");

  public static final Property<String> Nickname = new Property<String>(UserInfo.class,
      "Nickname");

  public static final Property<String> Email = new Property<String>(UserInfo.class,
      "Email");

  public static final Property<String> AreaCode = new Property<String>(UserInfo.class,
      "AreaCode");

  public static final Property<String> Phone = new Property<String>(UserInfo.class,
      "Phone");

  public static final Property<String> UserPicutureUrl = new Property<String>(UserInfo.class,
      "UserPicutureUrl");

  public static final Property<Integer> Gender = new Property<Integer>(UserInfo.class,
      "Gender");

  public static final Property<String> Profile = new Property<String>(UserInfo.class,
      "Profile");

  /**
   * The converter is looked up only when the property asks for it, so it is available only once
   * FlowManager has created and registered this adapter.
   */
  public static final TypeConvertedProperty<Long, Date> Birtyday = new TypeConvertedProperty<Long, Date>(UserInfo.class,
      "Birtyday", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast assumes the adapter registered for modelClass is this class, so any other
          // model class passed here throws ClassCastException.
          UserInfo_Table adapter = (UserInfo_Table) FlowManager.getInstanceAdapter(modelClass);
          return adapter.dateConverter;
        }
      });

  /**
   * The order here matches the column order in getCompiledStatementQuery and
   * getUpdateStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{UserId,UserName,Nickname,Email,AreaCode,Phone,UserPicutureUrl,Gender,Profile,Birtyday};

  /**
   * One instance is shared by statement binding, ContentValues binding, cursor loading and the
   * static Birtyday property.
   */
  private final DateConverter dateConverter;

  public UserInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast fails with ClassCastException if the holder registers a Date converter of any other
    // type.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<UserInfo> getModelClass() {
    return UserInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`UserInfo`";
  }

  @Override
  public final UserInfo newInstance() {
    return new UserInfo();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "Phone" and "`Phone`" reach the
    // "`Phone`" case. Any unknown name falls to the default and throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`UserId`":
        return UserId;
      case "`UserName`":
        return UserName;
      case "`Nickname`":
        return Nickname;
      case "`Email`":
        return Email;
      case "`AreaCode`":
        return AreaCode;
      case "`Phone`":
        return Phone;
      case "`UserPicutureUrl`":
        return UserPicutureUrl;
      case "`Gender`":
        return Gender;
      case "`Profile`":
        return Profile;
      case "`Birtyday`":
        return Birtyday;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserInfo`(`UserId` INTEGER, `UserName` TEXT, `Nickname` TEXT, `Email` TEXT, `AreaCode` TEXT, `Phone` TEXT, `UserPicutureUrl` TEXT, `Gender` INTEGER, `Profile` TEXT, `Birtyday` TEXT, PRIMARY KEY(`UserId`))";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfo model,
      int start) {
    // Each position is offset by start so these values can follow parameters the caller has
    // already bound. With start 0, UserId goes to 1 and Birtyday to 10, matching the ten ? in
    // getCompiledStatementQuery. The int fields UserId and Gender are bound as longs, and a null
    // string becomes SQL NULL.
    statement.bindLong(1 + start, model.UserId);
    statement.bindStringOrNull(2 + start, model.UserName);
    statement.bindStringOrNull(3 + start, model.Nickname);
    statement.bindStringOrNull(4 + start, model.Email);
    statement.bindStringOrNull(5 + start, model.AreaCode);
    statement.bindStringOrNull(6 + start, model.Phone);
    statement.bindStringOrNull(7 + start, model.UserPicutureUrl);
    statement.bindLong(8 + start, model.Gender);
    statement.bindStringOrNull(9 + start, model.Profile);
    // A null date is bound as NULL directly, without going through the converter.
    statement.bindNumberOrNull(10 + start, model.Birtyday != null ? dateConverter.getDBValue(model.Birtyday)  : null);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfo model) {
    // Keys carry the same backticked column names that the SQL strings use.
    values.put("`UserId`", model.UserId);
    values.put("`UserName`", model.UserName);
    values.put("`Nickname`", model.Nickname);
    values.put("`Email`", model.Email);
    values.put("`AreaCode`", model.AreaCode);
    values.put("`Phone`", model.Phone);
    values.put("`UserPicutureUrl`", model.UserPicutureUrl);
    values.put("`Gender`", model.Gender);
    values.put("`Profile`", model.Profile);
    values.put("`Birtyday`", model.Birtyday != null ? dateConverter.getDBValue(model.Birtyday) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo model) {
    // Only the key is bound, at position 1, because getDeleteStatementQuery has a single ? in its
    // WHERE clause.
    statement.bindLong(1, model.UserId);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserInfo`(`UserId`,`UserName`,`Nickname`,`Email`,`AreaCode`,`Phone`,`UserPicutureUrl`,`Gender`,`Profile`,`Birtyday`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfo` WHERE `UserId`=?";
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo model) {
    // Positions 1 to 10 fill the SET list in insert order, and position 11 is the WHERE key, so
    // the row is matched by the model's current UserId.
    bindToInsertStatement(statement, model, 0);
    statement.bindLong(11, model.UserId);
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserInfo` SET `UserId`=?,`UserName`=?,`Nickname`=?,`Email`=?,`AreaCode`=?,`Phone`=?,`UserPicutureUrl`=?,`Gender`=?,`Profile`=?,`Birtyday`=? WHERE `UserId`=?";
  }

  @Override
  public final boolean exists(UserInfo model, DatabaseWrapper wrapper) {
    // Counts the rows that match the model's UserId, so this reports whether that key is already
    // stored. The other columns are not compared.
    return SQLite.selectCountOf()
    .from(UserInfo.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfo model) {
    // The OrDefault readers fill in a default when a column is absent or NULL, so a query that
    // selects only some columns still loads without error.
    model.UserId = cursor.getIntOrDefault("UserId");
    model.UserName = cursor.getStringOrDefault("UserName");
    model.Nickname = cursor.getStringOrDefault("Nickname");
    model.Email = cursor.getStringOrDefault("Email");
    model.AreaCode = cursor.getStringOrDefault("AreaCode");
    model.Phone = cursor.getStringOrDefault("Phone");
    model.UserPicutureUrl = cursor.getStringOrDefault("UserPicutureUrl");
    model.Gender = cursor.getIntOrDefault("Gender");
    model.Profile = cursor.getStringOrDefault("Profile");
    // getColumnIndex gives -1 when the cursor lacks the column. In that case, as when the value is
    // NULL, null is passed to the converter instead of a long being read.
    int index_Birtyday = cursor.getColumnIndex("Birtyday");
    if(index_Birtyday != -1 && !cursor.isNull(index_Birtyday)) {
      model.Birtyday = dateConverter.getModelValue(cursor.getLong(index_Birtyday));
    } else {
      model.Birtyday = dateConverter.getModelValue(null);
    }
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfo model) {
    // The clause is the single condition UserId = model.UserId, and exists uses it to find the
    // stored row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(UserId.eq(model.UserId));
    return clause;
  }
}
