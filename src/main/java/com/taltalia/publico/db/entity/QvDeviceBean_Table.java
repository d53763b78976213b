/*
 * Maps device records between QvDeviceBean objects and the SQLite table tb_qv_device, using
 * hand-written SQL run through QvDBService. Reads go from a raw Cursor, wrapped in FlowCursor,
 * into loadFromCursor, which fills a fresh bean column by column. Writes go the other way through
 * insert and update, which bind bean getters in the same column order as the SQL strings. The uid,
 * name, password, dataEncodeKey and passwordExpired columns are stored through
 * EncryptUtil.encodeWithAes and read back through FlowCursor's encrypted getters, while the other
 * text columns stay plain. Every read path closes its cursor before returning.
 */
package com.taltalia.publico.db.entity;

import android.database.Cursor;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.FlowCursor;
import com.taltalia.publico.db.QvDBService;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceBean_Table {
    /**
     * Table name shared by every statement below; changing it means changing each literal SQL
     * string as well, since they do not reference this constant.
     */
    public static final String TABLE_NAME = "tb_qv_device";
    /**
     * Lists 30 columns and 30 placeholders; insert binds exactly 30 values in this order, so
     * adding or moving a column means editing both places together.
     */
    public static final String TABLE_INSERT = "INSERT INTO `tb_qv_device`(" +
        "`id`,`uid`,`name`,`userName`,`password`," +
        "`streamPort`,`cgiPort`,`dataEncodeKey`,`passwordExpired`," +
        "`abilityInfo`,`authCode`,`channelNum`,`protocolType`,`deviceModel`,`model`," +
        "`deviceCategory`,`cloudType`,`addType`," +
        "`deviceConfigState`,`devicePropertyStatus`," +
        "`intValue1`,`intValue2`,`intValue3`,`intValue4`,`intValue5`," +
        "`stringValue1`,`stringValue2`,`stringValue3`,`stringValue4`,`stringValue5`" +
        ") VALUES (" +
        "?,?,?,?,?," +
        "?,?,?,?,?," +
        "?,?,?,?,?,?,?,?,?,?," +
        "?,?,?,?,?," +
        "?,?,?,?,?" +
        ")";
    /**
     * Sets all 30 columns and then takes a 31st placeholder for the WHERE clause, which is why
     * update passes getId both first and last.
     */
    public static final String TABLE_UPDATE = "UPDATE `tb_qv_device` SET " +
        "`id`=?," +
        "`uid`=?," +
        "`name`=?," +
        "`userName`=?," +
        "`password`=?," +
        "`streamPort`=?," +
        "`cgiPort`=?," +
        "`dataEncodeKey`=?," +
        "`passwordExpired`=?," +
        "`abilityInfo`=?," +
        "`authCode`=?," +
        "`channelNum`=?," +
        "`protocolType`=?," +
        "`deviceModel`=?," +
        "`model`=?," +
        "`deviceCategory`=?," +
        "`cloudType`=?," +
        "`addType`=?," +
        "`deviceConfigState`=?," +
        "`devicePropertyStatus`=?," +
        "`intValue1`=?," +
        "`intValue2`=?," +
        "`intValue3`=?," +
        "`intValue4`=?," +
        "`intValue5`=?," +
        "`stringValue1`=?," +
        "`stringValue2`=?," +
        "`stringValue3`=?," +
        "`stringValue4`=?," +
        "`stringValue5`=?" +
        " WHERE `id`=?";
    /**
     * The id column is an autoincrementing primary key, so rows inserted with a null id get a new
     * key from SQLite.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS `tb_qv_device`(" +
        "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "`uid` TEXT, " +
        "`name` TEXT, " +
        "`userName` TEXT, " +
        "`password` TEXT, " +
        "`streamPort` INTEGER, " +
        "`cgiPort` INTEGER, " +
        "`dataEncodeKey` TEXT, " +
        "`passwordExpired` TEXT, " +
        "`abilityInfo` TEXT, " +
        "`authCode` TEXT, " +
        "`channelNum` INTEGER, " +
        "`protocolType` INTEGER, " +
        "`deviceModel` INTEGER, " +
        "`model` TEXT, " +
        "`deviceCategory` INTEGER, " +
        "`cloudType` INTEGER, " +
        "`addType` INTEGER, " +
        "`deviceConfigState` INTEGER, " +
        "`devicePropertyStatus` INTEGER, " +
        "`intValue1` INTEGER, " +
        "`intValue2` INTEGER, " +
        "`intValue3` INTEGER, " +
        "`intValue4` INTEGER, " +
        "`intValue5` INTEGER, " +
        "`stringValue1` TEXT, " +
        "`stringValue2` TEXT, " +
        "`stringValue3` TEXT, " +
        "`stringValue4` TEXT, " +
        "`stringValue5` TEXT" +
        ")";
    public static final String TABLE_DELETE = "DELETE FROM `tb_qv_device` WHERE `id`=?";
    public static final String TABLE_DELETE_2 = "DELETE FROM `tb_qv_device` WHERE `id`=?";
    /**
     * The uid argument is matched against the stored encrypted value, so callers encrypt it first;
     * addType is bound as a string such as "5".
     */
    public static final String TABLE_SELECT_FORM_UID = "SELECT * FROM 'tb_qv_device' WHERE uid=? AND addType=?";
    public static final String TABLE_SELECT_LIST = "SELECT * FROM 'tb_qv_device' WHERE addType=?";
    public static final String TABLE_SELECT_LIST_CLOUD = "SELECT * FROM 'tb_qv_device' WHERE addType=? AND cloudType=?";

    /**
     * Returns the row id of the first row matching the encrypted uid and addType, or null when no
     * row matches or the id column cannot be read. A lookup only succeeds if encodeWithAes gives
     * the same output for the same uid as it did when the row was written.
     */
    public static Long isExist(String uid,int addType){
        Cursor cursor = QvDBService.getInstance().query(TABLE_SELECT_FORM_UID, new String[]{EncryptUtil.encodeWithAes(uid),String.valueOf(addType)});
        Long id;
        if (cursor.moveToNext()){
            // If getColumnIndexOrThrow fails, the exception is logged and control falls through to
            // the close and null return below, so the cursor is still closed on that path.
            try {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                cursor.close();
                return id;
            }catch (Exception e){
                LogUtil.e(e.toString());
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the first matching bean, or null on no match, without checking whether more rows
     * share the same uid and addType.
     */
    public static QvDeviceBean query(String uid,int addType){
        Cursor cursor = QvDBService.getInstance().query(TABLE_SELECT_FORM_UID, new String[]{EncryptUtil.encodeWithAes(uid),String.valueOf(addType)});
        return startQuery(cursor);
    }

    /**
     * Returns null for a null device. Otherwise the device's umid is used as the uid. For example,
     * a device that is not in local mode, while no-login mode is on, is looked up with addType 1.
     */
    public static QvDeviceBean query(QvDevice device) {
        if (device == null) {
            return null;
        }
        // add type: 5 for local mode, 1 for no-login mode, 0 otherwise
        return query(device.getUmid(), device.isLocalMode() ? 5
                : SDKConfig.isNoLoginMode() ? 1
                : 0
        );
    }

    /**
     * Reads at most one row. It closes the cursor whether or not a row was found, so callers must
     * not touch the cursor afterward.
     */
    private static QvDeviceBean startQuery(Cursor cursor){
        QvDeviceBean deviceBean = null;
        if (cursor.moveToNext()) {
            deviceBean = new QvDeviceBean();
            loadFromCursor(FlowCursor.from(cursor),deviceBean);
        }
        cursor.close();
        return deviceBean;
    }

    /**
     * Returns all rows with the given addType, whatever their cloudType.
     */
    public static List<QvDeviceBean> queryList(int addType) {
        Cursor cursor = QvDBService.getInstance().query(TABLE_SELECT_LIST, new String[]{String.valueOf(addType)});
        return startQueryList(cursor);
    }

    /**
     * Narrows queryList(addType) to rows that also have the given cloudType; both values are bound
     * as decimal strings.
     */
    public static List<QvDeviceBean> queryList(int addType, int cloudType) {
        Cursor cursor = QvDBService.getInstance().query(TABLE_SELECT_LIST_CLOUD, new String[]{String.valueOf(addType), String.valueOf(cloudType)});
        return startQueryList(cursor);
    }

    /**
     * Builds one new bean per row in cursor order. With no rows it returns an empty list rather
     * than null, then closes the cursor.
     */
    private static List<QvDeviceBean> startQueryList(Cursor cursor){
        List<QvDeviceBean> deviceBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            QvDeviceBean deviceBean = new QvDeviceBean();
            loadFromCursor(FlowCursor.from(cursor),deviceBean);
            deviceBeans.add(deviceBean);
        }
        cursor.close();
        return deviceBeans;
    }

    /**
     * Finds the stored row with the same uid and addType rules as query(QvDevice) and hands the
     * removal to the bean itself. It returns false and logs when no row matches.
     */
    public static boolean delete(QvDevice device) {
        QvDeviceBean bean = query(device);
        if (bean != null) {
            bean.delete();
            return true;
        } else {
            LogUtil.i("not found device " + device.getUmid() + " in db");
            return false;
        }
    }

    /**
     * Column names here must match TABLE_CREATE. Only id passes an explicit null default, so an
     * absent id stays null instead of taking the FlowCursor default. The five encrypted columns
     * are decoded here, mirroring the encodeWithAes calls in insert and update.
     */
    private static void loadFromCursor(FlowCursor cursor, QvDeviceBean model){
        model.setId(cursor.getLongOrDefault("id", null));
        model.setUid(cursor.getEncryptStringOrDefault("uid"));
        model.setName(cursor.getEncryptStringOrDefault("name"));
        model.setUserName(cursor.getStringOrDefault("userName"));
        model.setPassword(cursor.getEncryptStringOrDefault("password"));
        model.setStreamPort(cursor.getIntOrDefault("streamPort"));
        model.setCgiPort(cursor.getIntOrDefault("cgiPort"));
        model.setDataEncodeKey(cursor.getEncryptStringOrDefault("dataEncodeKey"));
        model.setPasswordExpired(cursor.getEncryptStringOrDefault("passwordExpired"));
        model.setAbilityInfo(cursor.getStringOrDefault("abilityInfo"));
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setProtocolType(cursor.getIntOrDefault("protocolType"));
        model.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
        model.setModel(cursor.getStringOrDefault("model"));
        model.setDeviceCategory(cursor.getIntOrDefault("deviceCategory"));
        model.setCloudType(cursor.getIntOrDefault("cloudType"));
        model.setAddType(cursor.getIntOrDefault("addType"));
        // deviceConfigState and devicePropertyStatus are read as longs, although the other INTEGER
        // status-like columns are read as ints.
        model.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
        model.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus"));
        model.setIntValue1(cursor.getIntOrDefault("intValue1"));
        model.setIntValue2(cursor.getIntOrDefault("intValue2"));
        model.setIntValue3(cursor.getIntOrDefault("intValue3"));
        model.setIntValue4(cursor.getIntOrDefault("intValue4"));
        model.setIntValue5(cursor.getIntOrDefault("intValue5"));
        model.setStringValue1(cursor.getStringOrDefault("stringValue1"));
        model.setStringValue2(cursor.getStringOrDefault("stringValue2"));
        model.setStringValue3(cursor.getStringOrDefault("stringValue3"));
        model.setStringValue4(cursor.getStringOrDefault("stringValue4"));
        model.setStringValue5(cursor.getStringOrDefault("stringValue5"));
    }

    /**
     * Binds null for id so SQLite assigns the key; the bean's own id is ignored and is not updated
     * by this method. Values must stay in the same order as the TABLE_INSERT column list.
     */
    public static void insert(QvDBService service, QvDeviceBean model) {
        service.executeSQL(TABLE_INSERT, new Object[]{
            null,
            EncryptUtil.encodeWithAes(model.getUid()),
            EncryptUtil.encodeWithAes(model.getName()),
            model.getUserName(),
            EncryptUtil.encodeWithAes(model.getPassword()),
            model.getStreamPort(),
            model.getCgiPort(),
            EncryptUtil.encodeWithAes(model.getDataEncodeKey()),
            EncryptUtil.encodeWithAes(model.getPasswordExpired()),
            model.getAbilityInfo(),
            model.getAuthCode(),
            model.getChannelNum(),
            model.getProtocolType(),
            model.getDeviceModel(),
            model.getModel(),
            model.getDeviceCategory(),
            model.getCloudType(),
            model.getAddType(),
            model.getDeviceConfigState(),
            model.getDevicePropertyStatus(),
            model.getIntValue1(),
            model.getIntValue2(),
            model.getIntValue3(),
            model.getIntValue4(),
            model.getIntValue5(),
            model.getStringValue1(),
            model.getStringValue2(),
            model.getStringValue3(),
            model.getStringValue4(),
            model.getStringValue5()
        });
    }

    /**
     * Rewrites every column of the row whose id equals the bean's id. The first id value sets id
     * to its current value, and the final one fills the WHERE clause; if no row has that id,
     * nothing is changed.
     */
    public static void update(QvDBService service, QvDeviceBean model){
        service.executeSQL(TABLE_UPDATE, new Object[]{
            model.getId(),
            EncryptUtil.encodeWithAes(model.getUid()),
            EncryptUtil.encodeWithAes(model.getName()),
            model.getUserName(),
            EncryptUtil.encodeWithAes(model.getPassword()),
            model.getStreamPort(),
            model.getCgiPort(),
            EncryptUtil.encodeWithAes(model.getDataEncodeKey()),
            EncryptUtil.encodeWithAes(model.getPasswordExpired()),
            model.getAbilityInfo(),
            model.getAuthCode(),
            model.getChannelNum(),
            model.getProtocolType(),
            model.getDeviceModel(),
            model.getModel(),
            model.getDeviceCategory(),
            model.getCloudType(),
            model.getAddType(),
            model.getDeviceConfigState(),
            model.getDevicePropertyStatus(),
            model.getIntValue1(),
            model.getIntValue2(),
            model.getIntValue3(),
            model.getIntValue4(),
            model.getIntValue5(),
            model.getStringValue1(),
            model.getStringValue2(),
            model.getStringValue3(),
            model.getStringValue4(),
            model.getStringValue5(),
            model.getId()
        });
    }

    /**
     * Removes the row by primary key alone, without looking at uid or addType.
     */
    public static void delete(QvDBService service, QvDeviceBean model){
        service.executeSQL(TABLE_DELETE, new Object[]{model.getId()});
    }
}
