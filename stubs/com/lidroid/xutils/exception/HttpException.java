// A small replacement for xUtils 2's HttpException (the library is not on Maven Central): the
// error handed to RequestCallBack.onFailure by HttpUtils (a network error or an HTTP status
// outside 2xx).
package com.lidroid.xutils.exception;

/**
 * Has no exception code, unlike xUtils 2's HttpException, whose getExceptionCode gives the HTTP
 * status of a failed reply.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
