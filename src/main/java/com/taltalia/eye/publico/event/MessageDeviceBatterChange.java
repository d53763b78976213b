package com.taltalia.eye.publico.event;

/**
 * Posted after a device's battery information was stored, for the device uid.
 */
public class MessageDeviceBatterChange {
	private String uid;

	public MessageDeviceBatterChange(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
