/*
 * Error handed to a listener's onError, carrying the failed request's message.
 */
package com.quavoto.chess.http.exception;

public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}

}
