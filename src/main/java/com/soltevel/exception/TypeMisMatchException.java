/*
 * Checked exception offering no-message and message constructors, both passing straight to
 * Exception.
 */
package com.soltevel.exception;

public class TypeMisMatchException extends Exception {

	public TypeMisMatchException() {
		super();
	}

	public TypeMisMatchException(String detailMessage) {
		super(detailMessage);
	}

}
