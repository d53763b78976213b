/*
 * Event carrying the uid of the device whose share was cancelled.
 */
package com.taltalia.eye.publico.event;

public class DeviceShareCancelEvent {
    private String uid;
    
    public DeviceShareCancelEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        // A null uid is stored back as an empty string, so this getter never returns null.
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
