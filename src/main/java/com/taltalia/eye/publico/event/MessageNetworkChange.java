package com.taltalia.eye.publico.event;

/**
 * Posted when the phone's network connection comes or goes.
 */
public class MessageNetworkChange {
	private boolean isConnect;

	public MessageNetworkChange(boolean isConnect) {
		this.isConnect = isConnect;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setConnect(boolean connect) {
		isConnect = connect;
	}
}
