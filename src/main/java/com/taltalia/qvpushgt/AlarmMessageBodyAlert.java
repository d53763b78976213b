/*
 * Serializable alert with title and body text, held by AlarmMessageBody in its alert field.
 */
package com.taltalia.qvpushgt;

import java.io.Serializable;

public class AlarmMessageBodyAlert implements Serializable {
	
	private static final long serialVersionUID = 338345599901643267L;

	public String title;
	public String body;
	
	public AlarmMessageBodyAlert() {
	}
}
