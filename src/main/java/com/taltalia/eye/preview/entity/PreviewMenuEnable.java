/*
 * Carries two flags for the preview menu: whether the smart-light entry is enabled and whether the
 * alarm-output entry is enabled. Both are given in the constructor and can be changed later
 * through the setters.
 */
package com.taltalia.eye.preview.entity;

public class PreviewMenuEnable {

    private boolean smartLightEnable;
    private boolean alarmOutEnable;

    public PreviewMenuEnable(boolean smartLightEnable, boolean alarmOutEnable) {
        this.smartLightEnable = smartLightEnable;
        this.alarmOutEnable = alarmOutEnable;
    }

    public boolean isSmartLightEnable() {
        return smartLightEnable;
    }

    public void setSmartLightEnable(boolean smartLightEnable) {
        this.smartLightEnable = smartLightEnable;
    }

    public boolean isAlarmOutEnable() {
        return alarmOutEnable;
    }

    public void setAlarmOutEnable(boolean alarmOutEnable) {
        this.alarmOutEnable = alarmOutEnable;
    }
}
