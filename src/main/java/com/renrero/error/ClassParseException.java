/*
 * A message-only checked exception that callers can also catch as ErrorException.
 */
package com.renrero.error;

public class ClassParseException extends ErrorException{
	private static final long serialVersionUID = 1L;

	public ClassParseException(String msg) {
		super(msg);
	}

}
