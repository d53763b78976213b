package com.taltalia.publico.entity;

/**
 * Binding state of a device on the cloud: whether its bind limit is reached, how many accounts
 * hold it and may hold it, and whether a weak bind beyond the limit is allowed.
 */
public class QvDeviceBindInfo {
    private boolean upperLimit;
    private int current;
    private int limits;
    private boolean supportWeakBind;

    public QvDeviceBindInfo() {
    }

    public QvDeviceBindInfo(boolean upperLimit, int current, int limits, boolean supportWeakBind) {
        this.upperLimit = upperLimit;
        this.current = current;
        this.limits = limits;
        this.supportWeakBind = supportWeakBind;
    }

    public boolean isUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(boolean upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public boolean isSupportWeakBind() {
        return supportWeakBind;
    }

    public void setSupportWeakBind(boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }

    @Override
    public String toString() {
        return "QvDeviceBindInfo{" + "upperLimit=" + upperLimit + ", current=" + current + ", limits=" + limits + ", supportWeakBind=" + supportWeakBind + '}';
    }
}
