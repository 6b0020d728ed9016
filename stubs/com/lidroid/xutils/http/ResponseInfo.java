// A small replacement for xUtils 2's ResponseInfo (the library is not on Maven Central): carries
// the reply body of a successful HttpUtils request in the public field `result`.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Holds only the body, unlike xUtils 2's ResponseInfo, which also gives statusCode.
	 */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
