/*
 * Holds one alarm event type with its name and its enable and subscribe states, and can produce a
 * detached copy of itself.
 */
package com.taltalia.eye.alarm.entity;

public class AlarmEvent {
    private int eventType;
    private String eventName;
    private int enableState;
    private int subscribeState;

    /**
     * -1 marks a state not yet set; isSubscribe treats it, like 0, as not subscribed.
     */
    public AlarmEvent() {
        enableState = -1;
        subscribeState = -1;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * A null name is replaced by an empty string and stored, so the field is non-null after the
     * first read.
     */
    public String getEventName() {
        if (eventName == null) {
            eventName = "";
        }
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEnableState() {
        return enableState;
    }

    public void setEnableState(int enableState) {
        this.enableState = enableState;
    }

    public int getSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(int subscribeState) {
        this.subscribeState = subscribeState;
    }

    /**
     * Every field is an int or an immutable String, so the copy shares nothing mutable with the
     * original; a null name becomes an empty string in both.
     */
    public AlarmEvent copy() {
        AlarmEvent alarmEvent = new AlarmEvent();
        alarmEvent.setEventType(getEventType());
        alarmEvent.setEventName(getEventName());
        alarmEvent.setEnableState(getEnableState());
        alarmEvent.setSubscribeState(getSubscribeState());
        return alarmEvent;
    }

    public boolean isSubscribe() {
        return subscribeState == 1;
    }
}
