/*
 * Checked exception for user errors, carrying only a message string.
 */
package com.taltalia.eye.publico.exception;

public class UserException extends Exception{
	private static final long serialVersionUID = 1L;

	public UserException(String str)
	{  
	    super(str);  
	}
}
