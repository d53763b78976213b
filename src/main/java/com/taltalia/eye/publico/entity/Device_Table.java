/*
 * Maps Device objects to rows of the SQLite table tb_device_3 for DBFlow, keyed by the text column
 * key. Static Property objects name each of the sixteen columns for query building.
 * ALL_COLUMN_PROPERTIES, the bind methods, the INSERT and UPDATE strings and the CREATE TABLE
 * string all list those columns in one order, so a column added or moved must change in all of
 * them together. The bind methods copy model values into statements or ContentValues for writing,
 * loadFromCursor copies a row back into a model, and getPrimaryConditionClause builds the key
 * match that exists uses.
 */
package com.taltalia.eye.publico.entity;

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

/**
 * Stateless apart from the base class: all column metadata is static, so every instance describes
 * the same table.
 */
public final class Device_Table extends ModelAdapter<Device> {
  /**
   * Primary Key;
   */
  public static final Property<String> key = new Property<String>(Device.class, "key");

  public static final Property<String> cid = new Property<String>(Device.class, "cid");

  public static final Property<String> deviceName = new Property<String>(Device.class, "deviceName");

  public static final Property<String> deviceType = new Property<String>(Device.class, "deviceType");

  public static final Property<String> transparentBaseData = new Property<String>(Device.class, "transparentBaseData");

  public static final Property<String> defaultOutAuthCode = new Property<String>(Device.class, "defaultOutAuthCode");

  public static final Property<Integer> deviceModel = new Property<Integer>(Device.class, "deviceModel");

  public static final Property<String> authCode = new Property<String>(Device.class, "authCode");

  public static final Property<Integer> deviceCategory = new Property<Integer>(Device.class, "deviceCategory");

  public static final Property<String> permission = new Property<String>(Device.class, "permission");

  public static final Property<Integer> cloudType = new Property<Integer>(Device.class, "cloudType");

  public static final Property<String> userId = new Property<String>(Device.class, "userId");

  public static final Property<Long> devicePropertyStatus = new Property<Long>(Device.class, "devicePropertyStatus");

  public static final Property<Long> deviceConfigState = new Property<Long>(Device.class, "deviceConfigState");

  public static final Property<Long> deviceSwitchState = new Property<Long>(Device.class, "deviceSwitchState");

  public static final Property<Integer> addType = new Property<Integer>(Device.class, "addType");

  /**
   * The order matches the column list of getCreationQuery and positions 1 to 16 in
   * bindToInsertStatement and bindToUpdateStatement. getAllColumnProperties returns this same
   * array, so callers share it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,cid,deviceName,deviceType,transparentBaseData,defaultOutAuthCode,deviceModel,authCode,deviceCategory,permission,cloudType,userId,devicePropertyStatus,deviceConfigState,deviceSwitchState,addType};

  public Device_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Device> getModelClass() {
    return Device.class;
  }

  @Override
  public final Device newInstance() {
    return new Device();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted name alone, so
    // both deviceName and `deviceName` reach the same case. The match is exact and case sensitive.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`key`": {
        return key;
      }
      case "`cid`": {
        return cid;
      }
      case "`deviceName`": {
        return deviceName;
      }
      case "`deviceType`": {
        return deviceType;
      }
      case "`transparentBaseData`": {
        return transparentBaseData;
      }
      case "`defaultOutAuthCode`": {
        return defaultOutAuthCode;
      }
      case "`deviceModel`": {
        return deviceModel;
      }
      case "`authCode`": {
        return authCode;
      }
      case "`deviceCategory`": {
        return deviceCategory;
      }
      case "`permission`": {
        return permission;
      }
      case "`cloudType`": {
        return cloudType;
      }
      case "`userId`": {
        return userId;
      }
      case "`devicePropertyStatus`": {
        return devicePropertyStatus;
      }
      case "`deviceConfigState`": {
        return deviceConfigState;
      }
      case "`deviceSwitchState`": {
        return deviceSwitchState;
      }
      case "`addType`": {
        return addType;
      }
      // Any name that is not one of the sixteen columns, such as a column of another table, ends
      // here instead of returning null.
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
  public final void bindToInsertValues(ContentValues values, Device model) {
    // The keys are backtick-quoted column names, the same form the SQL strings below use. The key
    // column is written here because the model carries its own key value rather than one the
    // database assigns.
    values.put("`key`", model.getKey());
    values.put("`cid`", model.cid);
    values.put("`deviceName`", model.getDeviceName());
    values.put("`deviceType`", model.getDeviceType());
    values.put("`transparentBaseData`", model.getTransparentBaseData());
    values.put("`defaultOutAuthCode`", model.getDefaultOutAuthCode());
    values.put("`deviceModel`", model.deviceModel);
    values.put("`authCode`", model.getAuthCode());
    values.put("`deviceCategory`", model.getDeviceCategory());
    values.put("`permission`", model.getPermission());
    values.put("`cloudType`", model.cloudType);
    values.put("`userId`", model.getUserId());
    values.put("`devicePropertyStatus`", model.getDevicePropertyStatus());
    values.put("`deviceConfigState`", model.getDeviceConfigState());
    values.put("`deviceSwitchState`", model.getDeviceSwitchState());
    values.put("`addType`", model.addType);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Device model, int start) {
    // Positions run from start+1 to start+16 in ALL_COLUMN_PROPERTIES order, matching the
    // placeholders of getCompiledStatementQuery. With start 0, key binds to 1 and addType to 16.
    // The OrNull binders write SQL NULL for a null value, while bindLong writes a number.
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindStringOrNull(2 + start, model.cid);
    statement.bindStringOrNull(3 + start, model.getDeviceName());
    statement.bindStringOrNull(4 + start, model.getDeviceType());
    statement.bindStringOrNull(5 + start, model.getTransparentBaseData());
    statement.bindStringOrNull(6 + start, model.getDefaultOutAuthCode());
    statement.bindLong(7 + start, model.deviceModel);
    statement.bindStringOrNull(8 + start, model.getAuthCode());
    statement.bindNumberOrNull(9 + start, model.getDeviceCategory());
    statement.bindStringOrNull(10 + start, model.getPermission());
    statement.bindLong(11 + start, model.cloudType);
    statement.bindStringOrNull(12 + start, model.getUserId());
    statement.bindNumberOrNull(13 + start, model.getDevicePropertyStatus());
    statement.bindLong(14 + start, model.getDeviceConfigState());
    statement.bindNumberOrNull(15 + start, model.getDeviceSwitchState());
    statement.bindLong(16 + start, model.addType);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Device model) {
    // Positions 1 to 16 fill the SET list of getUpdateStatementQuery in column order, and position
    // 17 fills its WHERE `key`=?. The row is therefore found by the model's current key, which is
    // also written back unchanged: key k1 gives SET `key`='k1', ... WHERE `key`='k1'.
    statement.bindStringOrNull(1, model.getKey());
    statement.bindStringOrNull(2, model.cid);
    statement.bindStringOrNull(3, model.getDeviceName());
    statement.bindStringOrNull(4, model.getDeviceType());
    statement.bindStringOrNull(5, model.getTransparentBaseData());
    statement.bindStringOrNull(6, model.getDefaultOutAuthCode());
    statement.bindLong(7, model.deviceModel);
    statement.bindStringOrNull(8, model.getAuthCode());
    statement.bindNumberOrNull(9, model.getDeviceCategory());
    statement.bindStringOrNull(10, model.getPermission());
    statement.bindLong(11, model.cloudType);
    statement.bindStringOrNull(12, model.getUserId());
    statement.bindNumberOrNull(13, model.getDevicePropertyStatus());
    statement.bindLong(14, model.getDeviceConfigState());
    statement.bindNumberOrNull(15, model.getDeviceSwitchState());
    statement.bindLong(16, model.addType);
    statement.bindStringOrNull(17, model.getKey());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Device model) {
    // Binds the single placeholder of getDeleteStatementQuery; since key is the primary key, at
    // most one row is removed.
    statement.bindStringOrNull(1, model.getKey());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Device model) {
    // Columns are looked up by bare name. The one-argument OrDefault readers give null for text
    // and 0 for numbers when the column is absent or NULL. The calls that pass null keep
    // deviceCategory, devicePropertyStatus and deviceSwitchState null in that case.
    model.setKey(cursor.getStringOrDefault("key"));
    model.cid = cursor.getStringOrDefault("cid");
    model.setDeviceName(cursor.getStringOrDefault("deviceName"));
    model.setDeviceType(cursor.getStringOrDefault("deviceType"));
    model.setTransparentBaseData(cursor.getStringOrDefault("transparentBaseData"));
    model.setDefaultOutAuthCode(cursor.getStringOrDefault("defaultOutAuthCode"));
    model.deviceModel = cursor.getIntOrDefault("deviceModel");
    model.setAuthCode(cursor.getStringOrDefault("authCode"));
    model.setDeviceCategory(cursor.getIntOrDefault("deviceCategory", null));
    model.setPermission(cursor.getStringOrDefault("permission"));
    model.cloudType = cursor.getIntOrDefault("cloudType");
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus", null));
    model.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
    model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState", null));
    model.addType = cursor.getIntOrDefault("addType");
  }

  @Override
  public final boolean exists(Device model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT restricted by getPrimaryConditionClause. It reports the model as
    // existing only when a row with the same key is stored.
    return SQLite.selectCountOf()
    .from(Device.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Device model) {
    // A single key equality; the table has no other primary key column to add.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(key.eq(model.getKey()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing when the table is already present, so a column change
    // here does not alter an existing table.
    return "CREATE TABLE IF NOT EXISTS `tb_device_3`(`key` TEXT, `cid` TEXT, `deviceName` TEXT, `deviceType` TEXT, `transparentBaseData` TEXT, `defaultOutAuthCode` TEXT, `deviceModel` INTEGER, `authCode` TEXT, `deviceCategory` INTEGER, `permission` TEXT, `cloudType` INTEGER, `userId` TEXT, `devicePropertyStatus` INTEGER, `deviceConfigState` INTEGER, `deviceSwitchState` INTEGER, `addType` INTEGER, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getTableName() {
    return "`tb_device_3`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Every column, key included, is in the SET list; the trailing WHERE placeholder is position
    // 17 in bindToUpdateStatement.
    return "UPDATE `tb_device_3` SET `key`=?,`cid`=?,`deviceName`=?,`deviceType`=?,`transparentBaseData`=?,`defaultOutAuthCode`=?,`deviceModel`=?,`authCode`=?,`deviceCategory`=?,`permission`=?,`cloudType`=?,`userId`=?,`devicePropertyStatus`=?,`deviceConfigState`=?,`deviceSwitchState`=?,`addType`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_device_3` WHERE `key`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Sixteen placeholders, filled by bindToInsertStatement at start+1 to start+16.
    return "INSERT INTO `tb_device_3`(`key`,`cid`,`deviceName`,`deviceType`,`transparentBaseData`,`defaultOutAuthCode`,`deviceModel`,`authCode`,`deviceCategory`,`permission`,`cloudType`,`userId`,`devicePropertyStatus`,`deviceConfigState`,`deviceSwitchState`,`addType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
