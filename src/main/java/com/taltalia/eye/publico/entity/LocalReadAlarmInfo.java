package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An alarm message that the user read on this phone, stored in tb_local_read_alarm through
 * LocalReadAlarmInfo_Table (id, accountId, alarmId, saveTime).
 */
public class LocalReadAlarmInfo extends BaseModel {
    private Long id;
    private String accountId;
    private String alarmId;
    /** When it was marked read, in milliseconds since 1970. */
    private long saveTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
