/*
 * The base checked exception for the package, with an optional extra string and two code
 * constants.
 */
package com.renrero.error;

public class ErrorException extends Exception {

	public static final String HTTP_TOKEN_ERROR_STATUS_CODE="401";
	public static final String	TOKEN_ERROR_CODE	= "4014";
	/**
	 * Stays null unless the two-argument constructor was used.
	 */
	private String				mExtra;

	private static final long	serialVersionUID	= 1L;

	public ErrorException(String msg) {
		super(msg);
	}

	public ErrorException(String msg, String extra) {
		super(msg);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}

}
