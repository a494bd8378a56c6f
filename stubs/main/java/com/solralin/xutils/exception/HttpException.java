// Stand-in for xUtils' HttpException: why a request sent by HttpUtils failed
// (an I/O error, or an answer that is not HTTP 2xx).
package com.solralin.xutils.exception;

/**
 * xUtils' exception also carries the status code; this one keeps only a message or cause.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
