/*
 * Maps Channel objects to and from the SQLite table tb_channel_3 for DBFlow. The static Property
 * fields name the eight columns for query building, and the overrides supply SQL text plus binders
 * that fill each statement's placeholders from the model's getters. The id column is an
 * autoincrement primary key, so inserts leave it out and the generated key is written back through
 * updateAutoIncrement. Update, delete and exists all locate a row by id alone. Placeholder order
 * in every bind method must follow the column order in the matching SQL string.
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

public final class Channel_Table extends ModelAdapter<Channel> {

  public static final Property<Long> id = new Property<>(Channel.class, "id");

  public static final Property<String> cid = new Property<>(Channel.class, "cid");

  public static final Property<String> chanName = new Property<>(Channel.class, "chanName");

  public static final Property<Integer> channelNo = new Property<>(Channel.class, "channelNo");

  public static final Property<Integer> addType = new Property<>(Channel.class, "addType");

  public static final Property<Long> switchState = new Property<>(Channel.class, "switchState");

  public static final Property<String> thumbnail = new Property<>(Channel.class, "thumbnail");

  public static final Property<String> ability = new Property<>(Channel.class, "ability");

  /**
   * Same order as the columns in getCreationQuery. getAllColumnProperties hands out this shared
   * array itself, so a caller that writes into it changes it for every later caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, cid, chanName, channelNo, addType, switchState, thumbnail, ability};

  public Channel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Channel> getModelClass() {
    return Channel.class;
  }

  @Override
  public final Channel newInstance() {
    return new Channel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "cid" and "`cid`" reach the same case;
    // a name from another table falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`cid`":
        return cid;
      case "`chanName`":
        return chanName;
      case "`channelNo`":
        return channelNo;
      case "`addType`":
        return addType;
      case "`switchState`":
        return switchState;
      case "`thumbnail`":
        return thumbnail;
      case "`ability`":
        return ability;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Channel model, Number id) {
    // Receives the key the database generated on insert; longValue() turns whatever Number subtype
    // arrives into the Long the model stores.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Channel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unquoted here, unlike the backticked names used in the SQL strings and content values.
    return "id";
  }

  @Override
  public final ModelSaver<Channel> createSingleModelSaver() {
    // Pairs with the three auto-increment hooks above, so a saved Channel gets its generated id
    // back.
    AutoIncrementModelSaver<Channel> autoIncrementModelSaver = new AutoIncrementModelSaver<>();
    return autoIncrementModelSaver;
  }

  @Override
  public final String getTableName() {
    return "`tb_channel_3`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      Channel model) {
    // id is left out so the database assigns it; bindToContentValues adds it in front when the key
    // must be written too.
    values.put("`cid`", model.getCid());

    values.put("`chanName`", model.getChanName());

    // channelNo and addType come from primitive ints and are never null, while switchState is put
    // as the model's boxed value and may be null.
    values.put("`channelNo`", Integer.valueOf(model.getChannelNo()));
    values.put("`addType`", Integer.valueOf(model.getAddType()));
    values.put("`switchState`", model.getSwitchState());

    values.put("`thumbnail`", model.getThumbnail());

    values.put("`ability`", model.getAbility());

  }

  @Override
  public final void bindToContentValues(ContentValues values,
      Channel model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      Channel model,
      int start) {
    // Positions 1..7 are offset by start. With start 0 they fill the seven placeholders of
    // getInsertStatementQuery; with start 1, as bindToStatement passes, they land on 2..8 behind
    // the id.
    statement.bindStringOrNull(1 + start, model.getCid());
    statement.bindStringOrNull(2 + start, model.getChanName());
    statement.bindLong(3 + start, model.getChannelNo());
    statement.bindLong(4 + start, model.getAddType());
    statement.bindNumberOrNull(5 + start, model.getSwitchState());
    statement.bindStringOrNull(6 + start, model.getThumbnail());
    statement.bindStringOrNull(7 + start, model.getAbility());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      Channel model) {
    // id takes placeholder 1 of getCompiledStatementQuery and the other seven columns follow at
    // 2..8, matching its column list.
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      Channel model) {
    // Indices 1..8 cover the SET list in getUpdateStatementQuery and index 9 is the WHERE id, so
    // the row is matched and rewritten with the same id value.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(1 + 1, model.getCid());
    statement.bindStringOrNull(2 + 1, model.getChanName());
    statement.bindLong(3 + 1, model.getChannelNo());
    statement.bindLong(4 + 1, model.getAddType());
    statement.bindNumberOrNull(5 + 1, model.getSwitchState());
    statement.bindStringOrNull(6 + 1, model.getThumbnail());
    statement.bindStringOrNull(7 + 1, model.getAbility());
    statement.bindNumberOrNull(8 + 1, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      Channel model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Channel model) {
    // A NULL id or switchState reads back as null rather than 0 because null is passed as the
    // default; the int columns use the cursor's own default.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setCid(cursor.getStringOrDefault("cid"));
    model.setChanName(cursor.getStringOrDefault("chanName"));
    model.setChannelNo(cursor.getIntOrDefault("channelNo"));
    model.setAddType(cursor.getIntOrDefault("addType"));
    model.setSwitchState(cursor.getLongOrDefault("switchState", null));
    model.setThumbnail(cursor.getStringOrDefault("thumbnail"));
    model.setAbility(cursor.getStringOrDefault("ability"));
  }

  @Override
  public final boolean exists(Channel model, DatabaseWrapper wrapper) {
    // With id 0 or negative this returns false without touching the database. For example, id 5 or
    // a null id go on to a COUNT query filtered by getPrimaryConditionClause, and exist only if it
    // finds a row.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf()
        .from(Channel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Channel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is id alone, so rows are told apart only by it.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps this harmless when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `tb_channel_3`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cid` TEXT, `chanName` TEXT, `channelNo` INTEGER, `addType` INTEGER, `switchState` INTEGER, `thumbnail` TEXT, `ability` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `tb_channel_3`(`cid`,`chanName`,`channelNo`,`addType`,`switchState`,`thumbnail`,`ability`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_channel_3` SET `id`=?,`cid`=?,`chanName`=?,`channelNo`=?,`addType`=?,`switchState`=?,`thumbnail`=?,`ability`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_channel_3` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `tb_channel_3`(`id`,`cid`,`chanName`,`channelNo`,`addType`,`switchState`,`thumbnail`,`ability`) VALUES (?,?,?,?,?,?,?,?)";
  }
}
