/*
 * Maps Favorites objects to rows of tb_favorites, which has an AUTOINCREMENT integer id plus
 * userId and favoritesName. getInsertStatementQuery omits id so SQLite picks one, while
 * getCompiledStatementQuery, bindToStatement and bindToContentValues carry an explicit id.
 * updateAutoIncrement and getAutoIncrementingId give the AutoIncrementModelSaver from
 * createSingleModelSaver its way to set and read that id on the model.
 */
package com.taltalia.eye.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Favorites_Table extends ModelAdapter<Favorites> {
  public static final Property<Long> id = new Property<Long>(Favorites.class, "id");

  public static final Property<String> userId = new Property<String>(Favorites.class, "userId");

  public static final Property<String> favoritesName = new Property<String>(Favorites.class, "favoritesName");

  /**
   * The order matches the CREATE TABLE columns and the three placeholders of
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,userId,favoritesName};

  public Favorites_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Favorites> getModelClass() {
    return Favorites.class;
  }

  @Override
  public final Favorites newInstance() {
    return new Favorites();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks to a bare name, so userId and `userId` both match; other names
    // throw.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`favoritesName`": {
        return favoritesName;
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
  public final void bindToInsertValues(ContentValues values, Favorites model) {
    // No id here: these values fit getInsertStatementQuery, and bindToContentValues prepends id
    // when it is needed.
    values.put("`userId`", model.getUserId());
    values.put("`favoritesName`", model.getFavoritesName());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Favorites model, int start) {
    // With start 0 the two columns fill placeholders 1 and 2 of getInsertStatementQuery; with
    // start 1, from bindToStatement, they fill 2 and 3 after the id.
    statement.bindStringOrNull(1 + start, model.getUserId());
    statement.bindStringOrNull(2 + start, model.getFavoritesName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Favorites model) {
    // Position 1 rewrites id with its own value and position 4 is the WHERE match. A null id binds
    // NULL there, and `id`=NULL matches no row.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getUserId());
    statement.bindStringOrNull(3, model.getFavoritesName());
    statement.bindNumberOrNull(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Favorites model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Favorites model) {
    // The null default keeps id null when the column is NULL or absent, instead of turning it into
    // 0.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setFavoritesName(cursor.getStringOrDefault("favoritesName"));
  }

  @Override
  public final boolean exists(Favorites model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false with no query. A null or positive id is checked by
    // counting rows that match getPrimaryConditionClause.
    return ((model.getId() != null && model.getId() > 0)
    || model.getId() == null) && SQLite.selectCountOf()
    .from(Favorites.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Favorites model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `tb_favorites`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT, `favoritesName` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`tb_favorites`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_favorites` SET `id`=?,`userId`=?,`favoritesName`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `tb_favorites`(`userId`,`favoritesName`) VALUES (?,?)";
  }

  @Override
  public final void updateAutoIncrement(Favorites model, Number id) {
    // Converts the given Number with longValue, so either integer width can be stored as the
    // model's id.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Favorites model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_favorites` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_favorites`(`id`,`userId`,`favoritesName`) VALUES (?,?,?)";
  }

  @Override
  public final ModelSaver<Favorites> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Favorites>();
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Favorites model) {
    // id goes to position 1 of getCompiledStatementQuery, then bindToInsertStatement with start 1
    // fills userId at 2 and favoritesName at 3.
    statement.bindNumberOrNull(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Favorites model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }
}
