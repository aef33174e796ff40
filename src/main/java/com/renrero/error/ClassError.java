/*
 * A checked exception that only passes its message up to ErrorException.
 */
package com.renrero.error;

public class ClassError extends ErrorException{
	private static final long serialVersionUID = 1L;

	public ClassError(String msg) {
		super(msg);
	}

}
