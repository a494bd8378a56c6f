// Stand-in for xUtils' ResponseInfo: the answer handed to RequestCallBack.onSuccess.
package com.solralin.xutils.http;

/**
 * Only the result here; xUtils also gives the status code and headers.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
