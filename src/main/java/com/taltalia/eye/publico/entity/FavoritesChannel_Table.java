/*
 * Maps FavoritesChannel objects to rows of tb_favorites_channel, whose id column is an
 * AUTOINCREMENT integer primary key. There are two insert forms. getInsertStatementQuery leaves id
 * out so SQLite chooses it, while getCompiledStatementQuery, bindToStatement and
 * bindToContentValues include it. updateAutoIncrement and getAutoIncrementingId set and read the
 * model's id for the AutoIncrementModelSaver that createSingleModelSaver returns.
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

public final class FavoritesChannel_Table extends ModelAdapter<FavoritesChannel> {
  public static final Property<Long> id = new Property<Long>(FavoritesChannel.class, "id");

  public static final Property<Long> favoritesId = new Property<Long>(FavoritesChannel.class, "favoritesId");

  public static final Property<String> userId = new Property<String>(FavoritesChannel.class, "userId");

  public static final Property<String> uid = new Property<String>(FavoritesChannel.class, "uid");

  public static final Property<Integer> channelNo = new Property<Integer>(FavoritesChannel.class, "channelNo");

  /**
   * The order matches the CREATE TABLE columns and the id-first layout of
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,favoritesId,userId,uid,channelNo};

  public FavoritesChannel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FavoritesChannel> getModelClass() {
    return FavoritesChannel.class;
  }

  @Override
  public final FavoritesChannel newInstance() {
    return new FavoritesChannel();
  }

  @Override
  public final Property getProperty(String name) {
    // Backtick quoting lets both channelNo and `channelNo` match; any name outside these five
    // columns throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`favoritesId`": {
        return favoritesId;
      }
      case "`userId`": {
        return userId;
      }
      case "`uid`": {
        return uid;
      }
      case "`channelNo`": {
        return channelNo;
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
  public final void bindToInsertValues(ContentValues values, FavoritesChannel model) {
    // id is left out so these values suit an insert where SQLite assigns the id;
    // bindToContentValues puts id first and then calls this.
    values.put("`favoritesId`", model.getFavoritesId());
    values.put("`userId`", model.getUserId());
    values.put("`uid`", model.getUid());
    values.put("`channelNo`", model.getChannelNo());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FavoritesChannel model,
      int start) {
    // Binds the four non-id columns from start+1. With start 0 they fill placeholders 1 to 4 of
    // getInsertStatementQuery; bindToStatement passes start 1, so they land on 2 to 5 after the
    // id. favoritesId becomes SQL NULL when null, while channelNo goes through bindLong.
    statement.bindNumberOrNull(1 + start, model.getFavoritesId());
    statement.bindStringOrNull(2 + start, model.getUserId());
    statement.bindStringOrNull(3 + start, model.getUid());
    statement.bindLong(4 + start, model.getChannelNo());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FavoritesChannel model) {
    // Position 1 rewrites id with its own value and position 6 is the WHERE `id`=? match, so the
    // update targets the row whose id the model holds. A null id binds NULL there, and `id`=NULL
    // matches no row.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindNumberOrNull(2, model.getFavoritesId());
    statement.bindStringOrNull(3, model.getUserId());
    statement.bindStringOrNull(4, model.getUid());
    statement.bindLong(5, model.getChannelNo());
    statement.bindNumberOrNull(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FavoritesChannel model) {
    // Binds the only placeholder of getDeleteStatementQuery with the model's id.
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FavoritesChannel model) {
    // Passing null as the default keeps id and favoritesId null when the column is NULL or absent,
    // whereas channelNo falls back to 0.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setFavoritesId(cursor.getLongOrDefault("favoritesId", null));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setUid(cursor.getStringOrDefault("uid"));
    model.setChannelNo(cursor.getIntOrDefault("channelNo"));
  }

  @Override
  public final boolean exists(FavoritesChannel model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without touching the database. A null or positive id runs
    // the count query against the id clause, so id 5 is reported as existing only if row 5 is
    // stored.
    return ((model.getId() != null && model.getId() > 0)
    || model.getId() == null) && SQLite.selectCountOf()
    .from(FavoritesChannel.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FavoritesChannel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `tb_favorites_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `favoritesId` INTEGER, `userId` TEXT, `uid` TEXT, `channelNo` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`tb_favorites_channel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_favorites_channel` SET `id`=?,`favoritesId`=?,`userId`=?,`uid`=?,`channelNo`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `tb_favorites_channel`(`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?)";
  }

  @Override
  public final void updateAutoIncrement(FavoritesChannel model, Number id) {
    // Stores the id handed in for the model's row; longValue accepts an Integer or a Long alike.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(FavoritesChannel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_favorites_channel` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_favorites_channel`(`id`,`favoritesId`,`userId`,`uid`,`channelNo`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final ModelSaver<FavoritesChannel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<FavoritesChannel>();
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, FavoritesChannel model) {
    // Fills position 1 of getCompiledStatementQuery with id, then the other four columns at 2 to 5
    // through bindToInsertStatement with start 1.
    statement.bindNumberOrNull(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, FavoritesChannel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }
}
