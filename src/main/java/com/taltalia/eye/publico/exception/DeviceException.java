/*
 * Checked exception for device errors, carrying only a message string.
 */
package com.taltalia.eye.publico.exception;

public class DeviceException extends Exception{
	private static final long serialVersionUID = 1L;

	public DeviceException(String str)
	{  
	    super(str);  
	}
}
