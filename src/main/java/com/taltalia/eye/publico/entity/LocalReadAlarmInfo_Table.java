/*
 * Maps LocalReadAlarmInfo objects onto the tb_local_read_alarm table, which has the columns id (an
 * auto-increment primary key), accountId, alarmId and saveTime. DBFlow runs the SQL strings
 * returned at the bottom and calls the bind methods to fill their placeholders from a model.
 * loadFromCursor fills a model back from a query row. After an insert, AutoIncrementModelSaver
 * uses updateAutoIncrement to copy the generated id onto the model. The static Property fields act
 * as typed column references when building queries.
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

/**
 * This is generated code. Please do not modify
 */
public final class LocalReadAlarmInfo_Table extends ModelAdapter<LocalReadAlarmInfo> {
    /**
     * Typed column handles for where clauses, for example id.eq(value) in
     * getPrimaryConditionClause.
     */
    public static final Property<Long> id = new Property<Long>(LocalReadAlarmInfo.class, "id");

    public static final Property<String> accountId = new Property<String>(LocalReadAlarmInfo.class, "accountId");

    public static final Property<String> alarmId = new Property<String>(LocalReadAlarmInfo.class, "alarmId");

    public static final Property<Long> saveTime = new Property<Long>(LocalReadAlarmInfo.class, "saveTime");

    /**
     * The order matches the column order of the CREATE TABLE statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, accountId, alarmId, saveTime};

    public LocalReadAlarmInfo_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<LocalReadAlarmInfo> getModelClass() {
        return LocalReadAlarmInfo.class;
    }

    @Override
    public final LocalReadAlarmInfo newInstance() {
        return new LocalReadAlarmInfo();
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting lets both "id" and "`id`" reach the same case. Any name outside the four columns
        // throws IllegalArgumentException.
        name = QueryBuilder.quoteIfNeeded(name);
        switch (name) {
            case "`id`": {
                return id;
            }
            case "`accountId`": {
                return accountId;
            }
            case "`alarmId`": {
                return alarmId;
            }
            case "`saveTime`": {
                return saveTime;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void updateAutoIncrement(LocalReadAlarmInfo model, Number id) {
        // Receives the row id the database assigned on insert and stores it as a long on the
        // model.
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(LocalReadAlarmInfo model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final ModelSaver<LocalReadAlarmInfo> createSingleModelSaver() {
        // This saver relies on the auto-increment hooks above to write the new id back after each
        // insert.
        return new AutoIncrementModelSaver<LocalReadAlarmInfo>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, LocalReadAlarmInfo model) {
        // id is left out so that the database assigns it. The three values line up with the three
        // columns of getInsertStatementQuery.
        contentValues.put("`accountId`", model.getAccountId());
        contentValues.put("`alarmId`", model.getAlarmId());
        contentValues.put("`saveTime`", model.getSaveTime());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, LocalReadAlarmInfo model) {
        // Full-row values put id in first, then the same three columns as an insert.
        contentValues.put("`id`", model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, LocalReadAlarmInfo model,
                                            int start) {
        // Indexes are offset by start. With start 0 the values fill placeholders 1 to 3 of the
        // insert query. bindToStatement passes 1, so they land at 2 to 4 after id.
        databaseStatement.bindStringOrNull(1 + start, model.getAccountId());
        databaseStatement.bindStringOrNull(2 + start, model.getAlarmId());
        // saveTime is bound as a plain long, while the two string columns go through null-aware
        // binds.
        databaseStatement.bindLong(3 + start, model.getSaveTime());
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, LocalReadAlarmInfo model) {
        // Placeholder 1 is id, matching the four-column compiled INSERT.
        databaseStatement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, LocalReadAlarmInfo model) {
        // The update query has five placeholders. Positions 1 to 4 are the SET values, and
        // position 5 is the WHERE id, so id is bound twice.
        databaseStatement.bindNumberOrNull(1, model.getId());
        databaseStatement.bindStringOrNull(2, model.getAccountId());
        databaseStatement.bindStringOrNull(3, model.getAlarmId());
        databaseStatement.bindLong(4, model.getSaveTime());
        databaseStatement.bindNumberOrNull(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, LocalReadAlarmInfo model) {
        // id is the only placeholder in the DELETE query.
        databaseStatement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, LocalReadAlarmInfo model) {
        // The explicit null default keeps a missing id as null instead of turning it into 0.
        model.setId(cursor.getLongOrDefault("id", null));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
        model.setAlarmId(cursor.getStringOrDefault("alarmId"));
        model.setSaveTime(cursor.getLongOrDefault("saveTime"));
    }

    @Override
    public final boolean exists(LocalReadAlarmInfo model, DatabaseWrapper wrapper) {
        // When id is 0 or negative, this returns false without querying. When id is null or
        // positive, it runs a count query on the id condition and reports whether any row exists.
        return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf()
                .from(LocalReadAlarmInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LocalReadAlarmInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by id alone; accountId and alarmId play no part.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // This is the INSERT that omits id so that AUTOINCREMENT supplies it.
        return "INSERT INTO `tb_local_read_alarm`(`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_local_read_alarm`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `accountId` TEXT, `alarmId` TEXT, `saveTime` INTEGER)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This INSERT variant includes id and is filled by bindToStatement.
        return "INSERT INTO `tb_local_read_alarm`(`id`,`accountId`,`alarmId`,`saveTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`tb_local_read_alarm`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The WHERE placeholder is the fifth one, bound in bindToUpdateStatement.
        return "UPDATE `tb_local_read_alarm` SET `id`=?,`accountId`=?,`alarmId`=?,`saveTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_local_read_alarm` WHERE `id`=?";
    }
}
