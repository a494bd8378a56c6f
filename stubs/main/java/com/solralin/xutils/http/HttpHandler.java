// Stand-in for xUtils' HttpHandler: what HttpUtils.send returns for a request
// (the app keeps it but calls nothing on it).
package com.solralin.xutils.http;

/**
 * Unlike xUtils, whose handler can cancel its request, this one holds nothing.
 */
public class HttpHandler<T> {
}
