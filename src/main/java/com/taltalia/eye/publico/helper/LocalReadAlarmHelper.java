/*
 * Tracks which alarms the logged-in user has read, storing records in the local database and
 * caching lookups in memory by alarm id. getCurrentUserId guards each public method: it returns
 * null when no user id exists, and it empties the cache whenever the user id changes, so cached
 * answers never cross accounts.
 */
package com.taltalia.eye.publico.helper;

import android.text.TextUtils;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.LocalReadAlarmInfo;
import com.taltalia.qvlib.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LocalReadAlarmHelper {
    /**
     * Alarm id to read flag for currentCacheUserId only; both read and unread results are cached.
     */
    private Map<String, Boolean> cacheMap = new HashMap<>();
    private String currentCacheUserId;

    private LocalReadAlarmHelper(){}

    public static LocalReadAlarmHelper getInstance(){
        return LocalReadAlarmHelper.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final LocalReadAlarmHelper instance = new LocalReadAlarmHelper();
    }

    /**
     * 查询本地读取状态信息
     * @param alarmId alarm id
     * @return true 已经读过, false 未读过
     */
    public boolean isRead(String alarmId){
        String userId = getCurrentUserId();
        if (userId == null) return false;

        Boolean isRead = cacheMap.get(alarmId);
        if (isRead != null){
            return isRead;
        }
        // Cache miss: any stored record for this user and alarm counts as read, and the answer,
        // read or not, is cached.
        LocalReadAlarmInfo saveRecord = AppDatabase.getReadAlarmInfo(userId, alarmId);
        if (null != saveRecord) {
            isRead = true;
        } else {
            isRead = false;
        }
        cacheMap.put(alarmId, isRead);
        return isRead;
    }

    /**
     * 设置本地告警信息已读
     * @param alarmId alarm id
     */
    public void setIsRead(String alarmId){
        if (getCurrentUserId() == null) return;
        // Avoids writing a duplicate record when the alarm is already marked read.
        if (isRead(alarmId)) {
            LogUtil.i("already saved: " + alarmId);
            return;
        }
        LocalReadAlarmInfo info = new LocalReadAlarmInfo();
        info.setAccountId(AppVariate.getUserIdAll());
        info.setSaveTime(System.currentTimeMillis());
        info.setAlarmId(alarmId);
        info.save();
        // Updated after saving so later isRead calls skip the database.
        cacheMap.put(alarmId, true);
    }

    /**
     * 清除所有已读信息
     */
    public void clearAllReadInfo(){
        LogUtil.i("clearAllReadInfo");
        String userId = getCurrentUserId();
        if (userId == null) return;
        AppDatabase.clearAllReadAlarmInfo(userId);
        cacheMap.clear();
    }

    public String getCurrentUserId() {
        if (AppVariate.getUser() != null && !TextUtils.isEmpty(AppVariate.getUser().getId())) {
            String userId = AppVariate.getUser().getId();
            if (!userId.equals(currentCacheUserId)) {
                currentCacheUserId = userId;
                cacheMap.clear();
            }
            return currentCacheUserId;
        } else {
            LogUtil.e("user id is null!");
            return null;
        }
    }
}
