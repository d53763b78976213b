/*
 * Event object carrying one flag that tells subscribers whether the new-alarm indicator should be
 * shown; it is set at construction and can be changed later.
 */
package com.taltalia.eye.publico.event;

/**
 * @Description  是否显示有新信息的提示
 */
public class AlarmPushEvent {
    private boolean isShowNewAlarmIcon;

    public AlarmPushEvent(boolean isShowNewMsgIcon) {
        this.isShowNewAlarmIcon = isShowNewMsgIcon;
    }

    public boolean isShowNewAlarmIcon() {
        return isShowNewAlarmIcon;
    }

    public void setShowNewAlarmIcon(boolean isShowNewAlarmIcon) {
        this.isShowNewAlarmIcon = isShowNewAlarmIcon;
    }
}
