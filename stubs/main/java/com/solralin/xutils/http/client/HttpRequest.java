// Stand-in for xUtils' HttpRequest: only its HttpMethod enum is used by the app.
package com.solralin.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
