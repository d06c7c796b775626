// Stand-in for the push SDK's client error (com.lbslm.client.PushException): a refused call carries the
// server's error_code (1000 = the session is no longer valid) and text; a network failure has code -4097.
package com.lbslm.client;

public class PushException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int NETWORK = -4097;

	private final int code;

	public PushException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
