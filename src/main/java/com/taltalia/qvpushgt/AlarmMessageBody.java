/*
 * Serializable aps block of an AlarmMessage, holding sound, badge and an alert with title and
 * body.
 */
package com.taltalia.qvpushgt;

import java.io.Serializable;

public class AlarmMessageBody implements Serializable {
	private static final long serialVersionUID = 7911065643097681072L;
	
	public String sound;
	public int badge;
	public AlarmMessageBodyAlert alert;
	
	public AlarmMessageBody() {
	}

}
