// A small replacement for xUtils 2's HttpRequest (the library is not on Maven Central): only the
// nested HttpMethod enum that HttpUtils.send takes is used by the app.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	private HttpRequest() {
	}

	/**
	 * Only GET and POST, unlike xUtils 2's HttpMethod, which also has PUT, DELETE, HEAD and
	 * others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
