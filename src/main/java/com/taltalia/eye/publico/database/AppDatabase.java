/*
 * Static DBFlow query helpers for devices, channels, favourites, favourite channels, read-alarm
 * records and battery info. Device lists always start with the add-type-5 devices and then add
 * devices of the given or current auth mode from AppVariate. The "info" variants then attach each
 * device's channels, matched by that device's add type and cid, and set its channel count. A
 * favourite's channel rows point to it by favoritesId and are deleted before the favourite row
 * itself. Each method runs its query directly and returns the result.
 */
package com.taltalia.eye.publico.database;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Channel_Table;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceBatterInfo;
import com.taltalia.eye.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.eye.publico.entity.Device_Table;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.FavoritesChannel_Table;
import com.taltalia.eye.publico.entity.Favorites_Table;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo_Table;
import com.taltalia.qvlib.util.LogUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class AppDatabase {

    public static final String NAME = "Main";
    public static final int VERSION = 6;

    /**
     * Matches on both account and alarm id; querySingle gives null when no row exists, so callers
     * must handle null.
     */
    public static LocalReadAlarmInfo getReadAlarmInfo(String accountId, String alarmId) {
        return SQLite.select()
                .from(LocalReadAlarmInfo.class)
                .where(LocalReadAlarmInfo_Table.accountId.eq(accountId))
                .and(LocalReadAlarmInfo_Table.alarmId.eq(alarmId))
                .querySingle();
    }

    /**
     * Removes every read-alarm row for this account only, leaving other accounts untouched.
     */
    public static void clearAllReadAlarmInfo(String accountId) {
        SQLite.delete(LocalReadAlarmInfo.class)
                .where(LocalReadAlarmInfo_Table.accountId.eq(accountId))
                .execute();
    }

    /**
     * Channels are appended to whatever the device's list already holds, and each channel gets a
     * back-reference to its device. channelNum is the count found in this query, e.g. three
     * matching channel rows give channelNum 3.
     */
    public static List<Device> getDeviceAllInfoList() {
        List<Device> deviceList = getDeviceList();
        for (Device device : deviceList) {
            LogUtil.i("device cid = "+device.getCid());
            List<Channel> channelList = getChannelList(device.getAddType(), device.getCid());
            for (Channel channel : channelList) {
                channel.setDevice(device);
            }
            device.getChannelList().addAll(channelList);
            device.setChannelNum(channelList.size());
        }
        return deviceList;
    }

    public static List<Device> getDeviceList() {
        return getDeviceList(AppVariate.getAuthMode());
    }

    /**
     * With addType 5 only the first query runs, so type-5 rows are never added twice; any other
     * value returns type-5 devices followed by that type's devices.
     */
    public static List<Device> getDeviceList(int addType) {
        List<Device> deviceList = getIpDeviceList();

        // IP devices are always included; other add types are appended
        if (addType != 5) {
            List<Device> list = SQLite.select().from(Device.class).where(Device_Table.addType.eq(addType)).queryList();

            for (Device device : list) {
                // Each loaded device gets initKey before it is returned, the same as in
                // getIpDeviceList.
                device.initKey();
            }
            deviceList.addAll(list);
        }
        return deviceList;
    }

    /**
     * Like getDeviceAllInfoList but limited to type-5 devices, whose cid is also copied into the
     * ip field before channels are attached.
     */
    public static List<Device> getIpDeviceInfoList() {
        List<Device> deviceList = getIpDeviceList();
        for (Device device : deviceList) {
            device.setIp(device.getCid());
            List<Channel> channelList = getChannelList(device.getAddType(), device.getCid());
            for (Channel channel : channelList) {
                channel.setDevice(device);
            }
            device.getChannelList().addAll(channelList);
            device.setChannelNum(channelList.size());
        }
        return deviceList;
    }

    public static List<Device> getIpDeviceList() {
        List<Device> list = SQLite.select().from(Device.class).where(Device_Table.addType.eq(5)).queryList();
        for (Device device : list) {
            device.initKey();
        }
        return list;
    }

    /**
     * Matches add type, cid and channel number together; null when no channel fits.
     */
    public static Channel getChannel(int addType, String cid, int channelNo) {

        return SQLite.select().from(Channel.class)
                .where(Channel_Table.addType.eq(addType))
                .and(Channel_Table.cid.eq(cid))
                .and(Channel_Table.channelNo.eq(channelNo))
                .querySingle();
    }

    /**
     * Empty list when the device has no stored channels.
     */
    public static List<Channel> getChannelList(int addType, String cid) {
        return SQLite.select().from(Channel.class)
                .where(Channel_Table.addType.eq(addType))
                .and(Channel_Table.cid.eq(cid))
                .queryList();
    }

    /**
     * Deletes channels with this cid under every add type, unlike deleteChannelList, which limits
     * the delete to one add type.
     */
    public static void deleteChannel(String cid) {
        SQLite.delete().from(Channel.class).where(Channel_Table.cid.eq(cid)).execute();
    }

    public static void deleteChannelList(int addType, String cid) {
        SQLite.delete().from(Channel.class).where(Channel_Table.addType.eq(addType)).and(Channel_Table.cid.eq(cid)).execute();
    }

    /**
     * Only favourites of the user id from AppVariate.getUserIdAll() are returned.
     */
    public static List<Favorites> getAllFavorites() {
        return SQLite.select().from(Favorites.class).where(Favorites_Table.userId.eq(AppVariate.getUserIdAll())).queryList();
    }

    public static List<FavoritesChannel> getAllFavoritesChannelByUserId() {
        return SQLite.select()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.userId.eq(AppVariate.getUserIdAll()))
                .queryList();
    }

    public static List<FavoritesChannel> getAllFavoritesChannelByFavoritesId(Favorites favorites) {
        return SQLite.select()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.favoritesId.eq(favorites.getId()))
                .queryList();
    }

    /**
     * Linear scan of the favourite's channel rows; a match needs the row's uid equal to the
     * channel's cid and the same channel number, e.g. cid "A" channel 2 does not match a stored
     * "A" channel 1. Rows are expected to have a non-null uid, since equals is called on it.
     */
    public static boolean alreadyExisted(Favorites favorites, Channel channel) {
        boolean flag = false;
        List<FavoritesChannel> list = getAllFavoritesChannelByFavoritesId(favorites);
        for (FavoritesChannel favoritesChannel : list) {
            if (favoritesChannel.getUid().equals(channel.getCid()) && favoritesChannel.getChannelNo() == channel.getChannelNo()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Channel rows go first so none are left pointing at the removed favourite; the favourite's
     * own delete result is logged.
     */
    public static void deleteFavorites(Favorites favorites) {
        deleteFavoritesChannelByFavorites(favorites);
        LogUtil.i("delete favorites result:" + favorites.delete());
    }

    public static void deleteFavoritesChannelByFavorites(Favorites favorites) {
        SQLite.delete()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.favoritesId.eq(favorites.getId()))
                .execute();
    }

    /**
     * Removes one channel from one favourite, matched on favourite id, uid and channel number.
     */
    public static void deleteFavoritesChannel(Long favoritesId, String uid, int channelNo) {
        SQLite.delete()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.favoritesId.eq(favoritesId))
                .and(FavoritesChannel_Table.uid.eq(uid))
                .and(FavoritesChannel_Table.channelNo.eq(channelNo))
                .execute();
    }

    /**
     * The parameter is matched against the uid column, and the delete is limited to rows of the
     * current user.
     */
    public static void deleteFavoritesChannelByUser(String userId) {
        SQLite.delete()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.uid.eq(userId))
                .and(FavoritesChannel_Table.userId.eq(AppVariate.getUserIdAll()))
                .execute();
    }

    /**
     * Same uid match as deleteFavoritesChannelByUser but across all users.
     */
    public static void deleteFavoritesChannel(String userId) {
        SQLite.delete()
                .from(FavoritesChannel.class)
                .where(FavoritesChannel_Table.uid.eq(userId))
                .execute();
    }

    /**
     * Clears only devices and channels whose add type equals the current auth mode; rows of other
     * add types stay.
     */
    public static void deleteCacheData() {
        LogUtil.i("deleteCacheData");
        SQLite.delete(Device.class).where(Device_Table.addType.eq(AppVariate.getAuthMode())).execute();
        SQLite.delete(Channel.class).where(Channel_Table.addType.eq(AppVariate.getAuthMode())).execute();
    }

    /**
     * Battery row whose uid equals the given cid; null when none is stored.
     */
    public static DeviceBatterInfo getBatterInfo(String cid) {
        return SQLite.select()
                .from(DeviceBatterInfo.class)
                .where(DeviceBatterInfo_Table.uid.eq(cid))
                .querySingle();
    }
}
