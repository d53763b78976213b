/*
 * Event describing a change to one device, identified by uid, with flags for whether its password
 * changed and whether its channel count went down.
 */
package com.taltalia.eye.publico.event;

public class MessageDeviceChangeEvent {
	private String uid;
	private boolean haveChangePassword;
	/**
	 * Stays false when the two-argument constructor is used; only the three-argument constructor
	 * or the setter changes it.
	 */
	private boolean isChannelNumReduce = false;

	public MessageDeviceChangeEvent(String uid, boolean haveChangePassword){
		this.uid = uid;
		this.haveChangePassword = haveChangePassword;
	}

	public MessageDeviceChangeEvent(String uid, boolean haveChangePassword, boolean isChannelNumReduce){
		this.uid = uid;
		this.haveChangePassword = haveChangePassword;
		this.isChannelNumReduce = isChannelNumReduce;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isHaveChangePassword() {
		return haveChangePassword;
	}

	public void setHaveChangePassword(boolean haveChangePassword) {
		this.haveChangePassword = haveChangePassword;
	}

	public boolean isChannelNumReduce() {
		return isChannelNumReduce;
	}

	public void setChannelNumReduce(boolean channelNumReduce) {
		isChannelNumReduce = channelNumReduce;
	}
}
