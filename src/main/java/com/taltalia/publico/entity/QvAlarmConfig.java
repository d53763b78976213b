package com.taltalia.publico.entity;

/**
 * Settings of a detection alarm (motion or human detection). A null field is left as the device
 * has it.
 */
public class QvAlarmConfig {
    private Boolean enable;
    private Integer sensitivity;
    /** Detection area, as the device encodes it. */
    private String range;
    /** When the alarm is armed, as the device encodes it. */
    private String timePlan;

    public QvAlarmConfig() {
    }

    public QvAlarmConfig(Boolean enable, Integer sensitivity, String range, String timePlan) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.range = range;
        this.timePlan = timePlan;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getTimePlan() {
        return timePlan;
    }

    public void setTimePlan(String timePlan) {
        this.timePlan = timePlan;
    }

    @Override
    public String toString() {
        return "QvAlarmConfig{" + "enable=" + enable + ", sensitivity=" + sensitivity + ", range=" + range + ", timePlan=" + timePlan + '}';
    }
}
