/*
 * Maps SubscribedTagListData objects to and from a two-column SQLite table through DBFlow's
 * ModelAdapter contract. The SQL strings and the bind methods agree on one column order, name then
 * pictureUrl, so each bind method fills its query's placeholders by index. name is the primary key
 * and alone drives the update and delete WHERE clauses, exists and getPrimaryConditionClause.
 * loadFromCursor reads columns by name, so it doesn't depend on that order.
 */
package net.zenvalix.coil.localdb.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SubscribedTagListData_Table extends ModelAdapter<SubscribedTagListData> {
  /**
   * Primary Key
   */
  public static final Property<String> name = new Property<String>(SubscribedTagListData.class, "name");

  public static final Property<String> pictureUrl = new Property<String>(SubscribedTagListData.class, "pictureUrl");

  /**
   * Same order as the table's columns; getAllColumnProperties hands out this one shared array
   * rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{name,pictureUrl};

  public SubscribedTagListData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SubscribedTagListData> getModelClass() {
    return SubscribedTagListData.class;
  }

  @Override
  public final String getTableName() {
    return "`SubscribedTagListData`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      SubscribedTagListData model, int start) {
    // start shifts the 1-based placeholder indexes; with start 0 the values fill the two ? of
    // getCompiledStatementQuery as 1 = name, 2 = pictureUrl.
    sqLiteStatement.bindStringOrNull(1 + start, model.name);
    sqLiteStatement.bindStringOrNull(2 + start, model.pictureUrl);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      SubscribedTagListData model) {
    sqLiteStatement.bindStringOrNull(1, model.name);
    sqLiteStatement.bindStringOrNull(2, model.pictureUrl);
    // Index 3 is the WHERE key and gets the same current name as the SET, so an update rewrites
    // pictureUrl of the row with that name and can't move a row to a different name.
    sqLiteStatement.bindStringOrNull(3, model.name);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      SubscribedTagListData model) {
    // A null name binds NULL, and `name`=NULL matches no row in SQL, so such a delete removes
    // nothing.
    sqLiteStatement.bindStringOrNull(1, model.name);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      SubscribedTagListData model) {
    contentValues.put("`name`", model.name);
    contentValues.put("`pictureUrl`", model.pictureUrl);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SubscribedTagListData`(`name`,`pictureUrl`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SubscribedTagListData` SET `name`=?,`pictureUrl`=? WHERE `name`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SubscribedTagListData` WHERE `name`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, and the primary key on name makes the
    // plain INSERT above reject a second row with the same name.
    return "CREATE TABLE IF NOT EXISTS `SubscribedTagListData`(`name` TEXT, `pictureUrl` TEXT, PRIMARY KEY(`name`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, SubscribedTagListData model) {
    model.name = flowCursor.getStringOrDefault("name");
    model.pictureUrl = flowCursor.getStringOrDefault("pictureUrl");
  }

  @Override
  public final boolean exists(SubscribedTagListData model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(SubscribedTagListData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SubscribedTagListData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(name.eq(model.name));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so both name and `name` resolve to the same
    // Property; any other column name throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`name`":
        // Qualified with the class name because the parameter name shadows the static field.
        return SubscribedTagListData_Table.name;
      case "`pictureUrl`":
        return pictureUrl;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final SubscribedTagListData newInstance() {
    return new SubscribedTagListData();
  }
}
