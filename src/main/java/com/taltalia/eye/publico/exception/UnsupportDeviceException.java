/*
 * Checked exception for unsupported devices, carrying only a message string.
 */
package com.taltalia.eye.publico.exception;

public class UnsupportDeviceException extends Exception{
	private static final long serialVersionUID = 1L;

	public UnsupportDeviceException(String str)
	{  
	    super(str);  
	}
}
